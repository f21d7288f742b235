/*
 * Turns loosely typed Map values into numbers by parsing their toString text, and returns the
 * given default on null or parse failure.
 */
package lansatec.live.api;

class CwUtils {


    /**
     * Example: Integer 5 gives 5, but Float 3.0 gives the text "3.0", which Integer.valueOf
     * rejects, so the stack trace is printed and def is returned.
     */
    public static int getIntVal(Object val, int def){
        int ret = def;
        if (val == null) {
            return ret;
        }
        try {
            ret = Integer.valueOf(val.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static long getLongVal(Object val, long def){
        long ret = def;
        if (val == null) {
            return ret;
        }
        try {
            ret = Long.valueOf(val.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static float getFloatVal(Object val, float def){
        float ret = def;
        if (val == null) {
            return ret;
        }
        try {
            ret = Float.valueOf(val.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
