package stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JS-SDK service (the URL given to ElderoJSSDK.initJSSDK): the app-validity check
 * (a licence server, so it always answers not valid), key/secret with module switches from its own
 * table, and the two statistics endpoints, which record what they receive.
 */
public class JsSdkBackend {

    /** Module switches per unicodeId (1 = open) that the key/secret request answers with. */
    public static final Map<String, Integer> MODULES = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Forms received by jssdk/count and jssdk/sncount, in order. */
    public static final List<Map<String, String>> COUNTS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> SN_COUNTS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> APP_CHECKS = Collections.synchronizedList(new ArrayList<>());

    static void register(StubServer s) {
        MODULES.clear();
        for (String id : new String[]{"pagewindow", "user", "pageview", "equipment", "media", "share", "network"}) {
            MODULES.put(id, 1);
        }
        COUNTS.clear();
        SN_COUNTS.clear();
        APP_CHECKS.clear();
        s.route("/jssdk/checkapp", ex -> {
            APP_CHECKS.add(StubServer.form(StubServer.body(ex)));
            StubServer.json(ex, "{\"isvalid\":\"false\"}");
        });
        s.route("/jssdk/keysecret", ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            String time = f.getOrDefault("time", "");
            if (!md5(time + "YOUR_APP_SECRET").equalsIgnoreCase(f.getOrDefault("sign", ""))) {
                StubServer.json(ex, "{\"code\":\"401\",\"msg\":\"sign error\"}");
                return;
            }
            StringBuilder modules = new StringBuilder();
            synchronized (MODULES) {
                for (Map.Entry<String, Integer> e : MODULES.entrySet()) {
                    modules.append(modules.length() == 0 ? "" : ",")
                            .append("{\"unicodeId\":\"").append(e.getKey()).append("\",\"isopen\":").append(e.getValue()).append('}');
                }
            }
            String page = f.getOrDefault("pageUrl", "");
            StubServer.json(ex, "{\"key\":\"key-" + md5(page).substring(0, 8) + "\",\"secret\":\"secret-"
                    + md5("s" + page).substring(0, 8) + "\",\"modules\":[" + modules + "]}");
        });
        s.route("/jssdk/count", ex -> {
            COUNTS.add(StubServer.form(StubServer.body(ex)));
            StubServer.json(ex, "{\"result\":\"true\"}");
        });
        s.route("/jssdk/sncount", ex -> {
            SN_COUNTS.add(StubServer.form(StubServer.body(ex)));
            StubServer.json(ex, "{\"result\":\"true\"}");
        });
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
