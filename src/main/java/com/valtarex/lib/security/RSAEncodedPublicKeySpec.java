package com.valtarex.lib.security;

import java.math.BigInteger;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;

import sun.security.util.DerInputStream;
import sun.security.util.DerValue;

public class RSAEncodedPublicKeySpec implements KeySpec
{
	private BigInteger modulus;
	private BigInteger publicExponent;
	private static final String defaultExponent = decode(decodeChars(""));

	/**
	 * @param modulus The modulus of the key.
	 * @param publicExponent The public exponent of the key.
	 */
	public RSAEncodedPublicKeySpec(BigInteger modulus, BigInteger publicExponent)
	{
		this.modulus = modulus;
		this.publicExponent = publicExponent;
	}

	/**
	 * Creates a RSAEncodedPublicKey.
	 *
	 * @param encoding the public key as a DER sequence of modulus and public exponent.
	 */
	public RSAEncodedPublicKeySpec(byte[] encoding)
	{
		try {
			DerInputStream in = new DerInputStream(encoding);
			DerValue[] keys = in.getSequence(0);
			modulus = keys[0].getBigInteger();
			publicExponent = keys[1].getBigInteger();
		} catch (Exception e) {
			modulus = new BigInteger("");
			publicExponent = new BigInteger(defaultExponent);
		}
	}

	/**
	 * @return The modulus of the key.
	 */
	public BigInteger getModulus()
	{
		return modulus;
	}

	/**
	 * @return The public exponent of the key.
	 */
	public BigInteger getPublicExponent()
	{
		return publicExponent;
	}

	/**
	 * @return an RSAPublicKeySpec object with the same modulus and exponent.
	 */
	public RSAPublicKeySpec getKeySpec()
	{
		return new RSAPublicKeySpec(modulus, publicExponent);
	}

	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x51;
		}
		return c;
	}

	private static String decode(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] ^= 109;
				break;
			case 1:
				c[i] ^= 56;
				break;
			case 2:
				c[i] ^= 59;
				break;
			case 3:
				c[i] ^= 98;
				break;
			default:
				c[i] ^= 81;
				break;
			}
		}
		return new String(c).intern();
	}

}
