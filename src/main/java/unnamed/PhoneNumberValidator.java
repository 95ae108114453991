package unnamed;

public final class PhoneNumberValidator {
	/**
	 * Accepts numbers that start with + or 00, are at least 7 chars long and contain no *, #, p or
	 * w, e.g. "+123456".
	 */
	public static boolean isValidNumber(String number) {
		if(!number.startsWith("+") && !number.startsWith("00")) {
			return false;
		}
		if (number.length() < 7) {
			return false;
		}

		if(!number.startsWith("00")) {
			if(number.indexOf("+") != 0) {
				return false;
			}
		}
		// dial control characters are not accepted
		if(number.indexOf("*") >= 0) {
			return false;
		}
		if(number.indexOf("#") >= 0) {
			return false;
		}
		if(number.indexOf("p") >= 0) {
			return false;
		}
		if(number.indexOf("w") >= 0) {
			return false;
		}
		return true;
	}
}
