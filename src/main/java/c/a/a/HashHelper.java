package c.a.a;

import java.security.MessageDigest;

/**
 * Hash helper.
 */
public class HashHelper {

	/**
	 * SHA-256 of the UTF-8 text, as 64 lower-case hex digits.
	 */
	public static String sha256Hex(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
