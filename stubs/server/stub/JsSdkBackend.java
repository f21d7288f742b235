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

    /** Tokens the ticket endpoint knows, with the tickets it issued. */
    public static final Map<String, String> TOKENS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Files received by the upload endpoints: part name, file name and bytes. */
    public static final List<String[]> FILES = Collections.synchronizedList(new ArrayList<>());

    static void register(StubServer s) {
        TOKENS.clear();
        TOKENS.put("token-zhang", "");
        FILES.clear();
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
        s.route("/jssdk/upload", ex -> upload(ex, false));
        s.route("/jssdk/fileup", ex -> upload(ex, true));
        s.route("/jssdk/ticket", ex -> {
            String token = StubServer.form(StubServer.body(ex)).getOrDefault("token", "");
            if (!TOKENS.containsKey(token)) {
                StubServer.json(ex, "{\"result\":\"false\",\"msg\":\"unknown token\"}");
                return;
            }
            String ticket = "ST-" + md5(token + System.nanoTime()).substring(0, 16);
            TOKENS.put(token, ticket);
            StubServer.json(ex, "{\"result\":\"true\",\"ticket\":\"" + ticket + "\"}");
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

    /** Parts of a multipart/form-data body: name, filename (null for fields) and content. */
    static List<Object[]> parts(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(StubServer.bytes(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        List<Object[]> parts = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, head));
            if (m.find()) {
                String content = part.substring(head + 4, part.length() - 2);
                parts.add(new Object[]{m.group(1), m.group(3), content.getBytes(StandardCharsets.ISO_8859_1)});
            }
        }
        return parts;
    }

    /** Stores the file parts; answers false when the sign does not match the appid's scheme. */
    static void upload(com.sun.net.httpserver.HttpExchange ex, boolean fileup) throws java.io.IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        StringBuilder names = new StringBuilder();
        StringBuilder pics = new StringBuilder();
        String video = "";
        for (Object[] p : parts(ex)) {
            if (p[1] == null) {
                fields.put((String) p[0], new String((byte[]) p[2], StandardCharsets.UTF_8));
                continue;
            }
            FILES.add(new String[]{(String) p[0], (String) p[1], new String((byte[]) p[2], StandardCharsets.ISO_8859_1)});
            String url = "files/" + FILES.size() + "/" + p[1];
            names.append(names.length() == 0 ? "" : ",").append("{\"name\":\"").append(p[1])
                    .append("\",\"size\":").append(((byte[]) p[2]).length).append('}');
            if (((String) p[0]).startsWith("videofile")) {
                video = url;
            } else {
                pics.append(pics.length() == 0 ? "" : ",").append("\\\"").append(url).append("\\\"");
            }
        }
        String appid = fields.getOrDefault("appid", ""), time = fields.getOrDefault("time", "");
        String expect = "APP_ID_PLACEHOLDER".equals(appid) ? md5(time + "SIGN_SALT_PLACEHOLDER" + appid) : md5(time + "YOUR_SIGN_KEY");
        if (!expect.equalsIgnoreCase(fields.getOrDefault("sign", ""))) {
            StubServer.json(ex, "{\"result\":\"false\",\"msg\":\"sign error\"}");
        } else if (fileup) {
            StubServer.json(ex, "{\"result\":\"true\",\"picjsonArray\":\"[" + pics + "]\",\"videojson\":\"" + video + "\"}");
        } else {
            StubServer.json(ex, "{\"result\":\"true\",\"files\":[" + names + "]}");
        }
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
