package stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the direct-bank servers (com.qualenex.directbank): the token gateway, the login and the wallet
 * opening services. It issues access tokens, gateway tokens (header "token"), session Tokens (Login.do),
 * one-time _RdsTokenName values and SMS codes, checks each request against them, and keeps the accounts it
 * opens. Refusals are HTTP 400 with {"errorCode","errorMsg"}; a stale gateway token is answered with
 * errorCode 100033 and a stale access token with 100034 (HTTP 200), as the app's renewal chain expects.
 */
public class BankBackend {
    public static final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    public static final Set<String> gatewayTokens = ConcurrentHashMap.newKeySet();
    /** Session Token → IdNo. */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();
    public static final Set<String> rdsTokens = ConcurrentHashMap.newKeySet();
    /** GenMessage → the SMS code sent. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** IdNo → the reference face (the Img FaceCompare.do accepts for that user). */
    public static final Map<String, String> faces = new ConcurrentHashMap<>();
    /** IdNo → account numbers opened. */
    public static final Map<String, List<String>> accounts = new ConcurrentHashMap<>();
    /** The encrypted crash logs received. */
    public static final List<String> crashLogs = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<String, String[]> BINS = new LinkedHashMap<>();
    private static final Map<String, String> DEPTS = new HashMap<>();

    static {
        BINS.put("622202", new String[]{"中国工商银行", "102"});
        BINS.put("622848", new String[]{"中国农业银行", "103"});
        BINS.put("621661", new String[]{"中国银行", "104"});
        BINS.put("621700", new String[]{"中国建设银行", "105"});
        DEPTS.put("0001", "示例银行直销银行");
        DEPTS.put("0002", "示例银行城东支行");
    }

    public static void register(StubServer server) {
        server.route("/CrashLogUpload.do", BankBackend::crashUpload);
        server.route("/getAccessToken.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            if (!p.getOrDefault("payload", "").contains("getAccessToken")) {
                refuse(ex, "400001", "bad payload");
                return;
            }
            String at = issue(accessTokens);
            ok(ex, obj("payload", at));
        });
        server.route("/getToken.do", ex -> {
            StubServer.body(ex);
            if (!accessTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("accessToken")))) {
                ok(ex, obj("errorCode", "100034", "errorMsg", "access token expired"));
                return;
            }
            ok(ex, obj("payload", issue(gatewayTokens)));
        });
        // Type 4: login; issues the session Token
        server.route("/Login.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            String idNo = p.getOrDefault("IdNo", "");
            if (idNo.isEmpty() || !DEPTS.containsKey(p.get("DeptId"))) {
                refuse(ex, "400002", "IdNo and a known DeptId are required");
                return;
            }
            ok(ex, obj("IdNo", idNo, "Token", login(idNo), "DeptName", DEPTS.get(p.get("DeptId"))));
        });
        server.route("/CreateAppLoginKey.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            if (p.getOrDefault("UserId", "").isEmpty() || p.getOrDefault("Sid", "").isEmpty() || !DEPTS.containsKey(p.get("DeptId"))) {
                refuse(ex, "400003", "UserId, Sid and a known DeptId are required");
                return;
            }
            ok(ex, obj("ukeyAuthToken", sha256(p.get("UserId") + ":" + p.get("Sid"))));
        });
        // Type 3: needs a live gateway token; lists the accounts opened for IdNo
        server.route("/QueryAccount.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            if (!gatewayTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("token")))) {
                ok(ex, obj("errorCode", "100033", "errorMsg", "token expired"));
                return;
            }
            List<String> list = accounts.getOrDefault(p.getOrDefault("IdNo", ""), new ArrayList<>());
            ok(ex, obj("errorCode", "0", "IdNo", p.getOrDefault("IdNo", ""), "AcList", new JSONArray(list)));
        });
        // Type 5: the name of a bank branch
        server.route("/QueryDept.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            String name = DEPTS.get(p.get("DeptId"));
            if (name == null) {
                refuse(ex, "400004", "unknown DeptId");
                return;
            }
            ok(ex, obj("DeptId", p.get("DeptId"), "DeptName", name));
        });
        server.route("/FaceCompare.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            String idNo = session(ex, p);
            if (idNo == null) {
                return;
            }
            if (!p.getOrDefault("Img", "").equals(faces.get(idNo))) {
                refuse(ex, "400005", "not the user's face");
                return;
            }
            ok(ex, obj("errorCode", "0"));
        });
        server.route("/GetTransRedisToken.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            if (session(ex, p) != null) {
                ok(ex, obj("_RdsTokenName", issue(rdsTokens)));
            }
        });
        server.route("/CarBinQry.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            if (session(ex, p) == null || !rds(ex, p)) {
                return;
            }
            String card = p.getOrDefault("BindCardNo", "");
            JSONArray list = new JSONArray();
            String[] bank = card.length() >= 16 ? BINS.get(card.substring(0, 6)) : null;
            if (bank != null) {
                list.put(obj("BankName", bank[0], "BankSeq", bank[1]));
            }
            ok(ex, obj("Result", obj("CardList", list)));
        });
        server.route("/GenPhoneTokenForPublic.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            if (session(ex, p) == null || !rds(ex, p)) {
                return;
            }
            if (!p.getOrDefault("MobileNo", "").matches("1\\d{10}")) {
                refuse(ex, "400006", "bad mobile number");
                return;
            }
            String id = UUID.randomUUID().toString();
            smsCodes.put(id, String.format("%06d", (int) (Math.random() * 1000000)));
            ok(ex, obj("GenMessage", id, "GenPhone", p.get("MobileNo")));
        });
        server.route("/OpenAccountForTd.do", ex -> {
            Map<String, String> p = StubServer.form(StubServer.body(ex));
            String idNo = session(ex, p);
            if (idNo == null || !rds(ex, p)) {
                return;
            }
            String code = smsCodes.get(p.getOrDefault("GenMessage", ""));
            if (code == null || !code.equals(p.get("_pTokenName"))) {
                refuse(ex, "400007", "wrong SMS code");
                return;
            }
            if (!idNo.equals(p.get("IdNo")) || p.getOrDefault("TrsPassWord", "").isEmpty() || p.getOrDefault("BindCardNo", "").length() < 16) {
                refuse(ex, "400008", "IdNo, password and bank card are required");
                return;
            }
            if (!p.get("TrsPassWord").equals(p.get("ConfirmTrsPassword"))) {
                refuse(ex, "400009", "passwords differ");
                return;
            }
            smsCodes.remove(p.get("GenMessage"));
            String acNo = "6230" + String.format("%012d", Math.abs(UUID.randomUUID().getMostSignificantBits()) % 1000000000000L);
            accounts.computeIfAbsent(idNo, k -> new ArrayList<>()).add(acNo);
            ok(ex, obj("errorCode", "0", "AcNo", acNo));
        });
    }

    /** Crash logs of com.cytavio.sdk.dfs.CrashHandler: {"params": the encrypted log}; status 1000 when one came. */
    private static void crashUpload(HttpExchange ex) throws IOException {
        String params;
        try {
            params = new JSONObject(StubServer.body(ex)).optString("params");
        } catch (org.json.JSONException e) {
            params = "";
        }
        if (params.isEmpty() || params.startsWith("-")) {
            ok(ex, obj("status", 1001));
            return;
        }
        crashLogs.add(params);
        ok(ex, obj("status", 1000));
    }

    /** Issues the session Token of a login. */
    public static String login(String idNo) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, idNo);
        return token;
    }

    private static String session(HttpExchange ex, Map<String, String> p) throws IOException {
        String idNo = sessions.get(p.getOrDefault("Token", ""));
        if (idNo == null) {
            refuse(ex, "400010", "not logged in");
        }
        return idNo;
    }

    /** Consumes the one-time _RdsTokenName. */
    private static boolean rds(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!rdsTokens.remove(p.getOrDefault("_RdsTokenName", ""))) {
            refuse(ex, "400011", "bad _RdsTokenName");
            return false;
        }
        return true;
    }

    private static String issue(Set<String> set) {
        String t = UUID.randomUUID().toString().replace("-", "");
        set.add(t);
        return t;
    }

    private static JSONObject obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return new JSONObject(map);
    }

    private static void ok(HttpExchange ex, JSONObject json) throws IOException {
        StubServer.json(ex, json.toString());
    }

    private static void refuse(HttpExchange ex, String code, String msg) throws IOException {
        byte[] b = ("{\"errorCode\":\"" + code + "\",\"errorMsg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8);
        StubServer.reply(ex, 400, "application/json;charset=UTF-8", b);
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
