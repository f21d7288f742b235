package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app server's update and menu routes (ClientVersionQry.do, GetMenuData.do) and
 * the host of the web zips it offers (zip/<ZipId>). The zips are real password-protected zips
 * built here; their size and MD5 are computed from their bytes.
 */
public class NetworkBackend {

    /** The newest client version the server knows; a lower ClientVersionId is offered it. */
    public static int clientVersion = 0;
    /** The lowest client version still supported; a lower ClientVersionId is told ForceUpdate "1". */
    public static int lowestClientVersion = 0;
    /** The APK MD5 the server expects (null: not known, so no tamper flag). */
    public static String clientSignature;
    /** "00" asks the user before the zips are fetched. */
    public static String zipDiaFlag = "01";
    /** The zips on offer, by ZipId. */
    public static final Map<String, Zip> zips = new LinkedHashMap<>();

    public static final String MENU = "{"
            + "\"UI_Home_MenuList\":["
            + "{\"ActionId\":\"Balance\",\"ActionName\":\"账户查询\",\"MenuId\":\"M01\",\"ActionDisplayId\":\"Account_Balance\",\"LoginType\":\"1\",\"Clickable\":\"1\",\"EntryType\":\"N\"},"
            + "{\"ActionId\":\"Transfer\",\"ActionName\":\"转账汇款\",\"MenuId\":\"M02\",\"ActionDisplayId\":\"Transfer_Transfer\",\"LoginType\":\"1\",\"Clickable\":\"1\",\"EntryType\":\"N\"}],"
            + "\"UI_MyFavorite_MenuList\":["
            + "{\"ActionId\":\"Balance\",\"ActionName\":\"账户查询\",\"MenuId\":\"M01\",\"ActionDisplayId\":\"Account_Balance\",\"LoginType\":\"1\",\"Clickable\":\"1\",\"EntryType\":\"N\"},"
            + "{\"ActionId\":\"Add\",\"ActionName\":\"添加\",\"MenuId\":\"M00\",\"Clickable\":\"1\",\"MenuList\":[{\"ActionId\":\"UI_Home_MenuList\",\"ActionName\":\"首页\",\"MenuId\":\"M10\"}]}]}";

    public static class Zip {
        public final String id;
        public final String version;
        public final String password;
        public final byte[] bytes;

        public Zip(String id, String version, String password, byte[] bytes) {
            this.id = id;
            this.version = version;
            this.password = password;
            this.bytes = bytes;
        }
    }

    public static void register(StubServer server) {
        if (zips.isEmpty()) {
            offer("web.zip", "1", "web123", "index.html", "<html><body>web zip v1</body></html>");
        }
        server.route("/ClientVersionQry.do", NetworkBackend::clientVersionQry);
        server.route("/GetMenuData.do", ex -> StubServer.json(ex, MENU));
        server.route("/zip/", NetworkBackend::zip);
    }

    /** Builds a zip holding one file, encrypted with the password, and offers it. */
    public static void offer(String id, String version, String password, String name, String content) {
        try {
            File file = File.createTempFile("stub", ".zip");
            file.delete();
            ZipParameters params = new ZipParameters();
            params.setFileNameInZip(name);
            params.setSourceExternalStream(true);
            params.setEncryptFiles(true);
            params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            params.setPassword(password);
            new ZipFile(file).addStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), params);
            zips.put(id, new Zip(id, version, password, Files.readAllBytes(file.toPath())));
            file.delete();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(byte[] bytes) throws IOException {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static void clientVersionQry(HttpExchange ex) throws IOException {
        JsonObject req;
        try {
            req = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            reject(ex, "请求报文格式错误");
            return;
        }
        String type = str(req, "ClientType");
        if (!"0".equals(type) && !"1".equals(type)) {
            reject(ex, "不支持的客户端类型：" + type);
            return;
        }
        int version;
        try {
            version = Integer.parseInt(str(req, "ClientVersionId"));
        } catch (NumberFormatException e) {
            reject(ex, "客户端版本号错误");
            return;
        }
        Map<String, JsonObject> local = new LinkedHashMap<>();
        if (req.has("LocalZipList") && req.get("LocalZipList").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("LocalZipList")) {
                local.put(str(e.getAsJsonObject(), "ZipId"), e.getAsJsonObject());
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("_RejCode", "000000");
        boolean newer = version < clientVersion;
        res.addProperty("ClientUpdate", newer ? "0" : "1");
        res.addProperty("ClientVersionName", clientVersion + ".0");
        res.addProperty("HintMessage", newer ? "发现新版本 " + clientVersion + ".0" : "");
        res.addProperty("ClientVersionURL", host(ex) + "client.apk");
        res.addProperty("ForceUpdate", version < lowestClientVersion ? "1" : "0");
        boolean tampered = clientSignature != null && !clientSignature.equals(str(req, "ClientSignature"));
        res.addProperty("InterpolatedFlag", tampered ? "1" : "0");
        JsonArray list = new JsonArray();
        int updates = 0;
        for (Zip zip : zips.values()) {
            String size = Integer.toString(zip.bytes.length);
            String md5 = md5(zip.bytes);
            JsonObject have = local.get(zip.id);
            boolean same = have != null && zip.version.equals(str(have, "ZipVersionId"))
                    && size.equals(str(have, "ZipSize")) && md5.equalsIgnoreCase(str(have, "ZipSignature"));
            JsonObject entry = new JsonObject();
            entry.addProperty("ZipId", zip.id);
            entry.addProperty("ZipVersionId", zip.version);
            entry.addProperty("ZipUpdate", same ? "1" : "0");
            entry.addProperty("ZipVersionURL", host(ex) + "zip/" + zip.id);
            entry.addProperty("ZipPassword", zip.password);
            entry.addProperty("ZipSize", size);
            entry.addProperty("ZipSignature", md5);
            entry.addProperty("ZipForceUpdate", "0");
            list.add(entry);
            updates += same ? 0 : 1;
        }
        res.add("ZipList", list);
        res.addProperty("ZipDiaFlag", zipDiaFlag);
        res.addProperty("ZipDescription", updates + " 个网页包有更新");
        StubServer.json(ex, res.toString());
    }

    static void zip(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/zip/".length());
        Zip zip = zips.get(id);
        if (zip == null) {
            StubServer.reply(ex, 404, "text/plain", ("no zip " + id).getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.reply(ex, 200, "application/zip", zip.bytes);
        }
    }

    private static void reject(HttpExchange ex, String message) throws IOException {
        JsonObject res = new JsonObject();
        res.addProperty("_RejCode", "999999");
        JsonArray errors = new JsonArray();
        JsonObject error = new JsonObject();
        error.addProperty("_exceptionMessage", message);
        errors.add(error);
        res.add("jsonError", errors);
        StubServer.json(ex, res.toString());
    }

    private static String host(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
