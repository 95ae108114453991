/*
 * Static helpers that strip phone-number punctuation and check that what remains holds only digits
 * and plus signs.
 */
package unnamed;

public final class PhoneNumberUtil {

    /**
     * Empty input gives false, and a null input throws inside the try and also gives false. A plus
     * is accepted at any position, so "1+2" passes.
     */
    public static boolean isNumeric(String s) {
        try {
            char chars[] = s.toCharArray();
            if(chars.length == 0)
                return false;
            for(int i = 0; i < chars.length; i++) {
                char ca = chars[i];
                if(!Character.isDigit(ca) && ca != '+')
                    return false;
            }

        }
        catch(RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * Removes spaces, hyphens, parentheses and dots, so "+1 (555) 123-4567" becomes
     * "+15551234567"; null stays null.
     */
    public static String normalizePhoneNumber(String value) {
        if(null == value)
            return null;
        value = replace(value, " ", "");
        value = replace(value, "-", "");
        value = replace(value, "(", "");
        value = replace(value, ")", "");
        value = replace(value, ".", "");
        return value;
    }

    private static String replace(String str, String find, String replace) {
        return replaceUpTo(str, find, replace, -1);
    }

    /**
     * A negative count never reaches zero on decrement, so -1 replaces every occurrence; a
     * positive count stops after that many replacements.
     */
    private static String replaceUpTo(String str, String find, String replace, int times) {
        if(str == null || find == null || replace == null || find.length() == 0 || times == 0) {
            return str;
        } else {
            StringBuffer sb = new StringBuffer(str.length());
            int end = 0;
            int start;
            for(start = 0; (end = str.indexOf(find, start)) != -1;) {
                sb.append(str.substring(start, end)).append(replace);
                start = end + find.length();
                if(--times == 0)
                    break;
            }

            sb.append(str.substring(start));
            return sb.toString();
        }
    }
}
