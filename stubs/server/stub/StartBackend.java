package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app server's login route (UserLogin.do): checks LoginId and Password against the
 * users this server holds and answers with the app's _RejCode reply.
 */
public class StartBackend {

    /** Known users: LoginId to password. Empty until a caller adds one. */
    public static final Map<String, String> users = new ConcurrentHashMap<>();

    public static void register(StubServer server) {
        server.route("/UserLogin.do", StartBackend::login);
    }

    static void login(HttpExchange ex) throws IOException {
        Map<String, String> form = StubServer.form(StubServer.body(ex));
        String id = form.get("LoginId");
        String password = users.get(id == null ? "" : id);
        JsonObject res = new JsonObject();
        if (password != null && password.equals(form.get("Password"))) {
            res.addProperty("_RejCode", "000000");
            res.addProperty("LoginId", id);
        } else {
            res.addProperty("_RejCode", "999999");
            JsonArray errors = new JsonArray();
            JsonObject error = new JsonObject();
            error.addProperty("_exceptionMessage", "用户名或密码错误");
            errors.add(error);
            res.add("jsonError", errors);
        }
        StubServer.json(ex, res.toString());
    }
}
