package com.altavo.utils.Library;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @info Security : Algorihtm (MD5 , SHA256..)
 */
public class SecurityUtils {

	/**
	 * Work MD5 Process
	 * 
	 * @param str
	 *            text to hash
	 * @return
	 * 			lowercase hex digest, or null if the algorithm is unavailable
	 */
	public static String MD5(String str) {
		// Stays null when MD5 is unavailable, so callers must handle a null result.
		String MD5 = null;

		try {
			// Create a hashing object with the MD5 algorithm
			MessageDigest md = MessageDigest.getInstance("MD5");

			// Update the byte array with the string passed in
			md.update(str.getBytes());

			// Get the hashed value (in the form of bytes)
			byte[] byteData = md.digest();

			// Set StringBuffer
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading one. So
				// 0x0a becomes "10a" and then "0a", keeping two digits per byte.
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16)
						.substring(1));
			}

			// Return the MD5 digest string
			MD5 = sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return MD5;
	}

	/**
	 * Work SHA-256 Process
	 * 
	 * @param str
	 *            text to hash
	 * @return
	 * 			lowercase hex digest, or null if the algorithm is unavailable
	 */
	public static String SHA256(String str) {

		String SHA256 = null;

		try {
			// Create a hashing object with the SHA-256 algorithm
			MessageDigest md = MessageDigest.getInstance("SHA-256");

			// Update the byte array with the string passed in
			md.update(str.getBytes());

			// Get the hashed value (in the form of bytes)
			byte[] byteData = md.digest();

			// Set StringBuffer
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Same padding as MD5: 0x100 is added and the first digit is stripped, so each
				// byte gives two hex digits. The result is always 64 characters.
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16)
						.substring(1));
			}

			// Return the SHA-256 digest string
			SHA256 = sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return SHA256;

	}
}
