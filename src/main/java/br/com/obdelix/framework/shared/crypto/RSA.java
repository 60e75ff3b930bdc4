/*
 * Generates an RSA key pair when constructed and keeps the modulus and private exponent. The
 * modulus is handed out for encryption under the fixed exponent, and decrypt undoes that
 * encryption with one modular exponentiation.
 */
package br.com.obdelix.framework.shared.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Textbook RSA. The public exponent is the fixed 65537, so the client needs only the modulus to
 * encrypt.
 */
public class RSA {

	private static final BigInteger PUBLIC_EXPONENT = BigInteger.valueOf(65537);

	private final BigInteger modulus;
	private final BigInteger privateExponent;

	public RSA(int bits, SecureRandom rnd) {
		BigInteger p, q, phi;
		do {
			p = BigInteger.probablePrime(bits / 2, rnd);
			// q takes the remaining bits, so an odd size such as 1025 splits into 512 and 513.
			q = BigInteger.probablePrime(bits - bits / 2, rnd);
			phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
		} while (p.equals(q) || !phi.gcd(PUBLIC_EXPONENT).equals(BigInteger.ONE));
		modulus = p.multiply(q);
		privateExponent = PUBLIC_EXPONENT.modInverse(phi);
	}

	public BigInteger getModulus() {
		return modulus;
	}

	public BigInteger decrypt(BigInteger cipher) {
		return cipher.modPow(privateExponent, modulus);
	}
}
