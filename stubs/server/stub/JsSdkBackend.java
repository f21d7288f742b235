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

    /** Gov portal users by token: name, cardid, uuid, authlevel, mobile. */
    public static final Map<String, Map<String, String>> USERS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Reference faces for the face compare, by token or ID card number. */
    public static final Map<String, String> FACES = Collections.synchronizedMap(new LinkedHashMap<>());

    static void register(StubServer s) {
        USERS.clear();
        Map<String, String> zhang = new LinkedHashMap<>();
        zhang.put("name", "张三");
        zhang.put("cardid", "320102199001011234");
        zhang.put("uuid", "u-1001");
        zhang.put("authlevel", "3");
        zhang.put("mobile", "13800000000");
        USERS.put("token-zhang", zhang);
        FACES.clear();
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
        s.route("/jsjis/gateway/interface.do", ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            String sign = md5(f.getOrDefault("appmark", "") + APPWORD + f.getOrDefault("time", ""));
            java.util.regex.Matcher token = java.util.regex.Pattern.compile("\"token\":\"([^\"]*)\"").matcher(f.getOrDefault("params", ""));
            Map<String, String> user = token.find() ? USERS.get(token.group(1)) : null;
            if (!sign.equalsIgnoreCase(f.getOrDefault("sign", "")) || !"findUserByToken".equals(f.get("servicename"))) {
                StubServer.json(ex, "{\"retcode\":\"900001\",\"msg\":\"sign or service error\"}");
            } else if (user == null) {
                StubServer.json(ex, "{\"retcode\":\"100001\",\"msg\":\"token invalid\"}");
            } else {
                StringBuilder json = new StringBuilder();
                for (Map.Entry<String, String> e : user.entrySet()) {
                    json.append(json.length() == 0 ? "{" : ",").append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
                }
                StubServer.json(ex, "{\"retcode\":\"000000\",\"data\":\"" + aes(json + "}", APPWORD) + "\"}");
            }
        });
        s.route("/jmportal/interfaces/changeAuthLevel.do", ex -> {
            Map<String, String> q = StubServer.form(ex.getRequestURI().getRawQuery());
            Map<String, String> user = null;
            synchronized (USERS) {
                for (Map<String, String> u : USERS.values()) {
                    user = u.get("uuid").equals(q.get("jisuuid")) ? u : user;
                }
            }
            String answer = "{\"errorCode\":\"404\"}";
            if (user != null && "4".equals(q.get("authlevel"))) {
                user.put("authlevel", "4");
                answer = "{\"isSuccess\":\"true\"}";
            }
            StubServer.reply(ex, 200, "text/plain;charset=UTF-8", aes(answer, "AES_KEY_16_BYTES").getBytes(StandardCharsets.UTF_8));
        });
        s.route("/lansatec/checktoken", ex -> {
            String token = StubServer.form(StubServer.body(ex)).getOrDefault("token", "");
            StubServer.json(ex, "{\"msg\":\"" + (USERS.containsKey(token) ? "令牌未失效" : "令牌已失效") + "\"}");
        });
        s.route("/lansatec/facecompare", ex -> {
            Map<String, String> f = StubServer.form(StubServer.body(ex));
            String ref = FACES.get(f.containsKey("token") ? f.get("token") : f.getOrDefault("cardId", ""));
            boolean same = ref != null && ref.equals(f.get("face"));
            StubServer.json(ex, "{\"code\":" + (same ? 10 : 20) + ",\"sessionId\":\"fc-" + md5(f.toString()).substring(0, 8) + "\"}");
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

    static final String APPWORD = "APPWORD_16_BYTES";

    /** AES/ECB/PKCS5 with a 16-byte key, as Base64: how the gov portal seals its answers. */
    static String aes(String text, String key) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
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
