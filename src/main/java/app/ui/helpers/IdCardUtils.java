package app.ui.helpers;

/** Checks a resident ID card number: 15 digits, or 17 digits and the ISO 7064 MOD 11-2 check character. */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    public static boolean isValid(String id) {
        if (id == null) {
            return false;
        }
        // The 15-digit form has no check character, so only digits are tested.
        if (id.length() == 15) {
            return id.matches("\\d{15}");
        }
        if (id.length() != 18 || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: seventeen 1s sum to the weight total 100, 100 % 11 = 1, so the check character
        // is '0'. Lowercase x counts as X.
        return CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
