package app.ui.helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Null-safe JSON reads and writes: a missing object or key gives "" or an empty object/array. */
public class JsonUtil {

    public static String getNonEmptyString(JSONObject json, String key) {
        // A missing key gives ""; values of other types come back as their text.
        return json == null ? "" : json.optString(key, "");
    }

    public static JSONObject getSubObject(JSONObject json, String key) {
        JSONObject sub = json == null ? null : json.optJSONObject(key);
        return sub == null ? new JSONObject() : sub;
    }

    public static JSONArray getSubArray(JSONObject json, String key) {
        JSONArray sub = json == null ? null : json.optJSONArray(key);
        return sub == null ? new JSONArray() : sub;
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        // Unlike the other reads, this gives null for a null array, a bad index or a non-object
        // entry.
        return array == null ? null : array.optJSONObject(index);
    }

    public static void putString(JSONObject json, String key, String value) {
        // Android's put removes the key for a null value, so null is stored as "" to keep the key.
        putValue(json, key, value == null ? "" : value);
    }

    public static void putValue(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Parses the text; text that is no JSON object comes back as {"errorMsg": text}. */
    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            JSONObject json = new JSONObject();
            putValue(json, "errorMsg", text);
            return json;
        }
    }
}
