package com.lantanor.com.google.gwt.dev.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

	/**
	 * The MD5 of the content as 32 upper-case hex digits, usable as a file name.
	 */
	public static String computeStrongName(byte[] content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content);
			// Signum 1 reads the digest as unsigned, and %032X pads with leading zeros, so the
			// name is always 32 characters.
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException exn) {
			throw new RuntimeException(exn);
		}
	}
}
