package app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open screens, each with its page params. A screen opened with data gets that map as its params; one
 * opened by a plain Intent gets an empty map. The current screen is the last one created and not yet destroyed.
 */
public class ActivityManager2 {
    /**
     * Parallel lists: params entry i belongs to screen i, so add and remove must change both
     * together.
     */
    private static final List<Activity> screens = new ArrayList<>();
    private static final List<Map<String, Object>> params = new ArrayList<>();
    private static Map<String, Object> pending;

    /** Hands the data to the next screen that is added. */
    public static void setNextParams(Map<String, Object> data) {
        // Copied, so later changes to the caller's map do not reach the screen; null clears
        // pending data.
        pending = data == null ? null : new HashMap<>(data);
    }

    public static void add(Activity activity) {
        screens.add(activity);
        // Pending data goes to this one screen only, then resets.
        params.add(pending != null ? pending : new HashMap<String, Object>());
        pending = null;
    }

    public static void remove(Activity activity) {
        int i = screens.indexOf(activity);
        if (i >= 0) {
            screens.remove(i);
            params.remove(i);
        }
    }

    public static Activity getCurrentActivity() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    public static Map<String, Object> getCurrentParams() {
        // Returns the screen's own map, so puts into it persist; with no screen open, a throwaway
        // map.
        return params.isEmpty() ? new HashMap<String, Object>() : params.get(params.size() - 1);
    }

    public static String getCurrentParamString(String key) {
        Object value = getCurrentParams().get(key);
        return value == null ? "" : value.toString();
    }
}
