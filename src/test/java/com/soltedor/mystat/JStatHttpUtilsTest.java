package com.soltedor.mystat;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import stub.StubServer;

public class JStatHttpUtilsTest {

    @Test
    public void formPostValuesReachTheServerAsGiven() throws Exception {
        StubServer server = new StubServer();
        // Echoes the decoded form fields, so the assertion sees what the server parsed.
        server.route("/form", ex -> StubServer.json(ex, StubServer.form(StubServer.body(ex)).toString()));
        String base = server.start();
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            // These values contain &, =, space and +, so they only arrive intact if each one is
            // encoded.
            params.put("q", "a&b=c d");
            params.put("r", "x+y");
            assertEquals("{q=a&b=c d, r=x+y}", new JStatHttpUtils().httpPostRequest(base + "form", params));
        } finally {
            server.stop();
        }
    }
}
