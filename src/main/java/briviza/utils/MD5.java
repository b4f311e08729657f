/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters, masking each byte so it
 * prints as two digits.
 */
package briviza.utils;

import java.security.MessageDigest;

public class MD5 {

	/** UTF-8 字节的 MD5，32 位小写十六进制 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
