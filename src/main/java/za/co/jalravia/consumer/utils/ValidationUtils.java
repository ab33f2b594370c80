package za.co.jalravia.consumer.utils;

import android.util.Pair;
import android.util.Patterns;

/** South African numbers: 0 or +27 (27) followed by nine digits; mobiles start with 6, 7 or 8. */
public class ValidationUtils {
    /**
     * Example: "082 123-4567" cleans to "0821234567" and matches. "+27821234567" matches too.
     */
    private static final String RSA_MOBILE = "^(\\+27|27|0)[6-8][0-9]{8}$";
    /**
     * The first digit after the prefix may be anything but 0.
     */
    private static final String RSA_NUMBER = "^(\\+27|27|0)[1-9][0-9]{8}$";

    private static String clean(String number) {
        // Only whitespace and hyphens are removed, so brackets or dots fail the match. Null
        // becomes "" and fails.
        return number == null ? "" : number.replaceAll("[\\s-]", "");
    }

    public static boolean validEmailAddress(String email) {
        // Surrounding spaces are trimmed before matching.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean validatePhoneIsRSA(String phone) {
        return clean(phone).matches(RSA_MOBILE);
    }

    /** Whether the mobile number is valid, and the message to show when it is not. */
    public static Pair<Boolean, String> validatePhone(String phone) {
        // Null or blank input gets "Required" rather than the format message.
        if (clean(phone).isEmpty()) return new Pair<>(false, "Required");
        if (!validatePhoneIsRSA(phone)) return new Pair<>(false, "Enter a valid South African mobile number");
        return new Pair<>(true, "");
    }

    public static boolean validateEmergencyContactNumber(String number) {
        return clean(number).matches(RSA_NUMBER);
    }
}
