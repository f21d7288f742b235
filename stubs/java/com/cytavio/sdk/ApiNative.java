package com.cytavio.sdk;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the security SDK's native command entry (the real one is a vendor .so). It keeps the SDK's
 * per-process state in memory: the session id issued per user (33102), the users logged in (33103 with a
 * login key made from that id, see {@link #loginKey}) and the tokens issued. Answers use the forms
 * BankApi.parseResponse reads: "status@content", plain status text or JSON text. An authorisation key given
 * to init (cmd 0) is refused: this stand-in accepts no key.
 */
public final class ApiNative {
    private static final Map<String, String> sids = new HashMap<>();
    private static final Set<String> loggedIn = new HashSet<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private ApiNative() {
    }

    public static synchronized Object processCmd(int cmd, Context context, Object[] args) {
        String a0 = args.length > 0 ? (String) args[0] : null;
        String a1 = args.length > 1 ? (String) args[1] : null;
        switch (cmd) {
            case 0: // init {appId, authzKey}
                return a1 == null ? "0" : "-1001@authorization key refused";
            case 32784: // login state {userId}
                return loggedIn.contains(a0) ? "1000" : "1001";
            case 32800: // logout {userId}
                loggedIn.remove(a0);
                sids.remove(a0);
                return "0";
            case 33102: // session id {userId, addition, opt}
                if (a0 == null || a0.isEmpty()) {
                    return "-2@no user";
                }
                sids.put(a0, newToken(null));
                return "0@" + sids.get(a0);
            case 33103: // login with the server's key {userId, ukeyAuthToken}
                String sid = sids.get(a0);
                if (sid == null || !loginKey(a0, sid).equals(a1)) {
                    return "-3@login key refused";
                }
                loggedIn.add(a0);
                return "0@" + newToken(a0);
            case 32789: // registration token {userId, null, null, opt}
            case 32790: // token from the token API's reply {response_body}
                return a0 == null || a0.isEmpty() ? "-2@empty" : "0@" + newToken(a0);
            case 1: // user info {token}
                String user = tokens.get(a0);
                return user == null ? "-4@unknown token" : "{\"status\":\"0\",\"info\":\"{\\\"userId\\\":\\\"" + user + "\\\"}\"}";
            case 28963: // user token {uuid, token}
                return tokens.containsKey(a1) ? "0@" + newToken(a0) : "-4@unknown token";
            case 28964: // plain request {content, key}
                return "0@" + a0;
            case 32791: // encrypt log {appId, content}
                return "0@" + encrypt(a0, a1);
            default:
                return "-9@unknown command " + cmd;
        }
    }

    /** The login key that the bank server makes for a user from the session id (SHA-256 hex of "userId:sid"). */
    public static String loginKey(String userId, String sid) {
        return sha256(userId + ":" + sid);
    }

    private static String newToken(String user) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        String token = sha256(Base64.encodeToString(b, Base64.NO_WRAP)).substring(0, 32);
        tokens.put(token, user);
        return token;
    }

    private static String encrypt(String appId, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha256(String.valueOf(appId)).substring(0, 16).getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
