/*
 * Builds X.509 v3 certificates and PKCS#10 signing requests with the JDK's internal sun.security
 * classes, and writes RSA private keys as base64 text in 64-character lines. Key pairs are taken
 * from and returned to the pool held in keyPairs2048. Certificate generation fills an X509CertInfo
 * with version, serial, algorithm, names, public key, validity and optional non-critical
 * extensions, then signs it; failures are logged through Trace and reported as null. CSR
 * generation picks a signature algorithm from the private key's algorithm, then copies the public
 * key and subject from a certificate and signs. Private key export hand-writes DER through
 * writeInteger and writeLength.
 */
package com.valtarex.lib.security;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.util.StringUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.security.pkcs10.PKCS10;
import sun.security.util.DerInputStream;
import sun.security.util.DerOutputStream;
import sun.security.util.ObjectIdentifier;
import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateExtensions;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.Extension;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * This is a helper class that provides functions for generating signed
 * certificates and certificate signing requests within the resource's embedded
 * PKI.
 */

public class PKIHelper
{
	/**
	 * One SecureRandom instance is shared by every caller of getRandom.
	 */
	private static SecureRandom random = new SecureRandom();
	/**
	 * Integer.getInteger reads a system property and falls back to 10 when it is unset or not a
	 * valid integer. Because it is declared above the static block, it is already set when the
	 * pool constructors run.
	 */
	private static final int poolSize = Integer.getInteger(decode(prepare("")), 10);

	private static RsaKeyPair1024Pool keyPairs;
	private static RsaKeyPair2048Pool keyPairs2048;

	// Control flag: when non-zero, some branches fall through and loops stop after one pass.
	public static int flowCounter;
	/**
	 * Static initializers run in textual order, so random and poolSize are set before the pools
	 * are built, but strings is declared further down and is still null here; code reached from
	 * these constructors must not use strings.
	 */
	static
	{
		keyPairs = new RsaKeyPair1024Pool(new PoolAccessToken());
		keyPairs2048 = new RsaKeyPair2048Pool(new PoolAccessToken());
	}

	/**
	 * Only static members exist, so instances are never needed.
	 */
	private PKIHelper()
	{
	}

	/**
	 * Takes a key pair from the default key pair pool.
	 * 
	 * @return a pooled <code>KeyPair</code>
	 */
	public static KeyPair getKeyPair()
	{
		return RsaKeyPair2048Pool.takeFrom(keyPairs2048);
	}

	/**
	 * Takes a key pair from the 2048-bit pool, whatever the key size: no
	 * weaker key pairs are issued.
	 * 
	 * @return a pooled <code>KeyPair</code>
	 */
	
	public static KeyPair getKeyPair(int keysize)
	{
		return RsaKeyPair2048Pool.takeFrom(keyPairs2048);
	}
	
	/**
	 * Takes from the same pool as getKeyPair() and getKeyPair(int).
	 */
	public static KeyPair getKeyPairFor2048()
	{
		return RsaKeyPair2048Pool.takeFrom(keyPairs2048);
	}


	/**
	 * Marks the specified keypair as available for re-use.
	 */
	public static void recycleKeyPair(KeyPair keyPair)
	{
		// The pair goes to the pool's addTo whatever its key size, so it can later be handed out
		// again by any of the getKeyPair methods.
		RsaKeyPair2048Pool.addTo(keyPairs2048, keyPair);
		return;
	}

	/**
	 * Self-signed: the pair's own private key signs, and no extensions are added.
	 */
	public static X509Certificate generateCertificate(final String subject, final KeyPair certificateKeyPair)
	{
		return generateSignedCertificate(subject, certificateKeyPair, certificateKeyPair.getPrivate(), null);
	}

	/**
	 * Self-signed, with the given extensions.
	 */
	public static X509Certificate generateCertificate(final String subject, final KeyPair certificateKeyPair, final Map extensions)
	{
		return generateSignedCertificate(subject, certificateKeyPair, certificateKeyPair.getPrivate(), extensions);
	}

	/**
	 * Signed by signingKey, which may belong to another party, with no extensions.
	 */
	public static X509Certificate generateSignedCertificate(final String subject, final KeyPair certificateKeyPair, final PrivateKey signingKey)
	{
		return generateSignedCertificate(subject, certificateKeyPair, signingKey, null);
	}

	public static X509Certificate generateSignedCertificate(final String subject, final KeyPair certificateKeyPair, final PrivateKey signingKey, final Map extensions)
	{
		try
		{
			// X500Name parses subject as a distinguished name and throws IOException on malformed
			// input, which ends in the null return below.
			X500Name issuer = new X500Name(subject);

			// The Signature object is never used to sign; initSign makes an unknown algorithm or
			// an unfitting key fail early, and its algorithm name feeds the AlgorithmId.
			Signature signature = Signature.getInstance(strings[25]);
			signature.initSign(signingKey);

			long now = System.currentTimeMillis();
			// 315360000000 ms is 10 × 365 × 86,400,000, so leap days are not counted.
			long tenYears = 315360000000l;

			CertificateValidity certificateValidity = new CertificateValidity(new Date(now), new Date(now + tenYears));
			X509CertInfo certificateInformation = new X509CertInfo();

			certificateInformation.set(strings[24], new CertificateVersion(CertificateVersion.V3));
			// The current time in whole seconds is narrowed to int, so two certificates made in
			// the same second get the same serial, and a seconds value above 2147483647 would wrap
			// to a negative serial.
			certificateInformation.set(strings[21], new CertificateSerialNumber((int) (now / 1000)));
			AlgorithmId certificateId = AlgorithmId.get(signature.getAlgorithm());
			try
			{
				certificateInformation.set(strings[28], new CertificateAlgorithmId(certificateId));
				certificateInformation.set(strings[23], issuer);
				certificateInformation.set(strings[29], new CertificateX509Key(certificateKeyPair.getPublic()));
				certificateInformation.set(strings[19], certificateValidity);
				// The same X500Name is stored under two fields, so the certificate names one party
				// in both places.
				certificateInformation.set(strings[30], issuer);
				// Each entry maps a dotted OID string to a byte[] or String value; the value is
				// wrapped in a DER OCTET STRING and added as a non-critical extension. A value of
				// any other type throws ClassCastException, which is not caught here and reaches
				// the caller, and a malformed OID ends in the null return.
				if ((extensions != null) && (extensions.size() > 0))
				{
					CertificateExtensions certificateExtensions = new CertificateExtensions();
					Iterator iter = extensions.entrySet().iterator();

					while (iter.hasNext())
					{
						Map.Entry entry = (Map.Entry) iter.next();
						DerOutputStream derBytes = new DerOutputStream();
						if (entry.getValue() instanceof byte[])
							derBytes.putOctetString((byte[]) entry.getValue());
						if (!(entry.getValue() instanceof byte[]) || flowCounter != 0)
							derBytes.putOctetString(((String) entry.getValue()).getBytes(strings[20]));

						certificateExtensions.set((String) entry.getKey(), new Extension(ObjectIdentifier.of((String) entry.getKey()), false, derBytes.toByteArray()));
						if (flowCounter != 0)
							break;
					}
					certificateInformation.set(strings[27], certificateExtensions);
				}
			}
			catch (GeneralSecurityException x)
			{
				throw x;
			}
			X509CertImpl certificate = new X509CertImpl(certificateInformation);
			// X509CertImpl encodes the collected info and signs it with signingKey, which need not
			// match certificateKeyPair.
			certificate.sign(signingKey, strings[16]);
			return certificate;
		}
		catch (GeneralSecurityException x)
		{
			// Security and encoding failures are only logged, so callers must test the result for
			// null.
			Trace.logError(strings[26], strings[17], x);
		}
		catch (IOException x)
		{
			Trace.logError(strings[22], strings[18], x);
		}
		return null;
	}

	/**
	 * Generates a self-signed certificate for the given subject using the
	 * given signature algorithm.
	 * 
	 * @param subject
	 *            - The subject and issuer name
	 * @param certificateKeyPair
	 *            - The key pair whose public key is certified and whose
	 *            private key signs the certificate
	 * @param algorithm
	 *            - The signature algorithm
	 * @return the certificate, or null if it could not be generated
	 */
	public static X509Certificate generateCertificate(final String subject, final KeyPair certificateKeyPair, final String algorithm)
	{
		return generateSignedCertificate(subject, certificateKeyPair, certificateKeyPair.getPrivate(), null, algorithm);
	}

	/**
	 * Generates a certificate for the public key of the given
	 * <code>KeyPair</code>, signed with the given private key and signature
	 * algorithm.
	 * 
	 * @param subject
	 *            - The subject and issuer name
	 * @param certificateKeyPair
	 *            - The key pair whose public key is certified
	 * @param signingKey
	 *            - The private key that signs the certificate
	 * @param extensions
	 *            - Extension values keyed by OID, or null
	 * @param algorithm
	 *            - The signature algorithm
	 * @return the certificate, or null if it could not be generated
	 */
	public static X509Certificate generateSignedCertificate(final String subject, final KeyPair certificateKeyPair, final PrivateKey signingKey, final Map extensions, final String algorithm)
	{
		try
		{
			X500Name issuer = new X500Name(subject);

			// Unlike the overload above, the caller's algorithm is used both here and at signing
			// time; an unknown name throws NoSuchAlgorithmException here and the method returns
			// null.
			Signature signature = Signature.getInstance(algorithm);
			signature.initSign(signingKey);

			long now = System.currentTimeMillis();
			long tenYears = 315360000000l;

			CertificateValidity certificateValidity = new CertificateValidity(new Date(now), new Date(now + tenYears));
			X509CertInfo certificateInformation = new X509CertInfo();

			certificateInformation.set(strings[10], new CertificateVersion(CertificateVersion.V3));
			certificateInformation.set(strings[8], new CertificateSerialNumber((int) (now / 1000)));
			AlgorithmId certificateId = AlgorithmId.get(signature.getAlgorithm());
			try
			{
				certificateInformation.set(strings[14], new CertificateAlgorithmId(certificateId));
				certificateInformation.set(strings[7], issuer);
				certificateInformation.set(strings[5], new CertificateX509Key(certificateKeyPair.getPublic()));
				certificateInformation.set(strings[2], certificateValidity);
				certificateInformation.set(strings[6], issuer);
				if ((extensions != null) && (extensions.size() > 0))
				{
					CertificateExtensions certificateExtensions = new CertificateExtensions();
					Iterator iter = extensions.entrySet().iterator();

					while (iter.hasNext())
					{
						Map.Entry entry = (Map.Entry) iter.next();
						DerOutputStream derBytes = new DerOutputStream();
						if (entry.getValue() instanceof byte[])
							derBytes.putOctetString((byte[]) entry.getValue());
						if (!(entry.getValue() instanceof byte[]) || flowCounter != 0)
							derBytes.putOctetString(((String) entry.getValue()).getBytes(strings[4]));

						certificateExtensions.set((String) entry.getKey(), new Extension(ObjectIdentifier.of((String) entry.getKey()), false, derBytes.toByteArray()));
						if (flowCounter != 0)
							break;
					}
					certificateInformation.set(strings[12], certificateExtensions);
				}
			}
			catch (GeneralSecurityException x)
			{
				throw x;
			}
			X509CertImpl certificate = new X509CertImpl(certificateInformation);
			certificate.sign(signingKey, algorithm);
			return certificate;
		}
		catch (GeneralSecurityException x)
		{
			Trace.logError(strings[9], strings[13], x);
		}
		catch (IOException x)
		{
			Trace.logError(strings[11], strings[3], x);
		}
		return null;
	}

	/**
	 * Builds a request for cert's public key and subject, signed by pKey; the caller must supply
	 * the private key matching that public key, as nothing here checks it.
	 */
	public static PKCS10 generateCSR(final X509Certificate cert, final PrivateKey pKey, final String algorithm) throws NoSuchAlgorithmException, CertificateException, InvalidKeyException, SignatureException, IOException
	{
		Trace.logInfo(strings[53], strings[54]);

		String strKeyAlgo = pKey.getAlgorithm();
		String signature_algorithm = "";
		selection:
		{
			// Keys matching either name in the first test get a fixed signature algorithm, keys
			// matching the second test use the caller's algorithm, and any other key algorithm
			// throws NoSuchAlgorithmException.
			if (strKeyAlgo.equalsIgnoreCase(strings[44]) || strKeyAlgo.equalsIgnoreCase(strings[46]))
			{
				signature_algorithm = strings[45];
				if (flowCounter == 0)
					break selection;
			}
			if (strKeyAlgo.equalsIgnoreCase(strings[50]))
			{
				signature_algorithm = algorithm;
				if (flowCounter == 0)
					break selection;
			}
			throw new NoSuchAlgorithmException(strings[48] + signature_algorithm);
		}

		Trace.logInfo(strings[52], strings[51] + strKeyAlgo);
		PKCS10 pkcs10 = new PKCS10(cert.getPublicKey());

		Trace.logInfo(strings[47], strings[49]);
		// This Signature is not passed on; creating and initializing it makes an unavailable
		// algorithm or unfitting key fail before encoding.
		Signature signature = Signature.getInstance(signature_algorithm);
		signature.initSign(pKey);

		// The certificate's subject DN is reparsed so the request carries the same subject.
		X500Name x500Name = new X500Name(cert.getSubjectDN().toString());
		pkcs10.encodeAndSign(x500Name, pKey, signature_algorithm);
		return pkcs10;
	}

	public static byte[] getCertificateExtensionValue(X509Certificate x509Certificate, String extensionIdentifier) throws IOException
	{
		// getExtensionValue returns the extension's extnValue wrapped in a DER OCTET STRING, or
		// null when the certificate has no extension with that OID.
		byte[] xByteExtensionValue = x509Certificate.getExtensionValue(extensionIdentifier);
		if (xByteExtensionValue == null)
			return null;

		// One getOctetString strips that outer wrapper and returns the extnValue bytes.
		DerInputStream derValue = new DerInputStream(xByteExtensionValue);
		return derValue.getOctetString();
	}

	public static String getCertificateExtensionUTFValue(X509Certificate x509Certificate, String extensionIdentifier) throws IOException
	{
		byte[] xByteExtensionValue = getCertificateExtensionValue(x509Certificate, extensionIdentifier);
		if (xByteExtensionValue == null)
			return null;

		// Bytes are turned into text with the charset named by strings[15]; a missing extension
		// gives null rather than an exception.
		return new String(xByteExtensionValue, strings[15]);
	}

	public static String getCertificateSubjectCommonName(X509Certificate x509Certificate)
	{
		String subject = x509Certificate.getSubjectDN().getName();
		// The pattern must match the whole subject name, since matches is used rather than find;
		// the group indexes below depend on that pattern's group layout.
		Pattern pattern = Pattern.compile(strings[43]);
		Matcher m = pattern.matcher(subject + "");
		if (m.matches())
		{
			// Group 3 is preferred; group 4 is used only when group 3 did not take part in the
			// match.
			return (m.group(3) == null ? m.group(4) : m.group(3));
		}
		return null;
	}

	/**
	 * @param cert
	 *            - The X509 certificate for which we wish to obtain a CSR
	 * @param pKey
	 *            - The private key of the key pair
	 * @return pkcs10 object that represents the CertificateRequest
	 */
	public static PKCS10 generateCSR(final X509Certificate cert, final PrivateKey pKey) throws NoSuchAlgorithmException, CertificateException, InvalidKeyException, SignatureException, IOException
	{
		Trace.logInfo(strings[34], strings[35]);

		String strKeyAlgo = pKey.getAlgorithm();
		String signature_algorithm = "";
		selection:
		{
			// Same selection as the three-argument overload, except the second key algorithm gets
			// a fixed signature algorithm instead of a caller-supplied one.
			if (strKeyAlgo.equalsIgnoreCase(strings[32]) || strKeyAlgo.equalsIgnoreCase(strings[39]))
			{
				signature_algorithm = strings[41];
				if (flowCounter == 0)
					break selection;
			}
			if (strKeyAlgo.equalsIgnoreCase(strings[42]))
			{
				signature_algorithm = strings[33];
				if (flowCounter == 0)
					break selection;
			}
			throw new NoSuchAlgorithmException(strings[38] + signature_algorithm);
		}

		Trace.logInfo(strings[31], strings[40] + strKeyAlgo);
		PKCS10 pkcs10 = new PKCS10(cert.getPublicKey());

		Trace.logInfo(strings[36], strings[37]);

		Signature signature = Signature.getInstance(signature_algorithm);
		signature.initSign(pKey);

		X500Name x500Name = new X500Name(cert.getSubjectDN().toString());
		pkcs10.encodeAndSign(x500Name, pKey, signature_algorithm);

		if (Trace.logCount != 0)
		{
			flowCounter = flowCounter + 1;
		}
		return pkcs10;
	}
 
	private static void writeLength(OutputStream os, int length) throws IOException
	{
		// DER short form: a length up to 127 fits in one byte.
		if (length <= 0x7F)
		{
			os.write(length);
		}
		else
		{
			// Long form is 0x80 plus the byte count, then the big-endian length. toByteArray adds
			// a sign byte when the top bit is set, and that leading 0x00 is dropped: 200 gives
			// {0x00, 0xC8} and is written 0x81 0xC8, while 300 gives {0x01, 0x2C} and is written
			// 0x82 0x01 0x2C.
			byte[] lengthBytes = new BigInteger(length + "").toByteArray();
			if (lengthBytes[0] == 0x00)
			{
				os.write(0x80 | ((lengthBytes.length - 1) & 0xFF));
				os.write(lengthBytes, 1, (lengthBytes.length - 1));
				if (flowCounter == 0)
					return;
			}
			os.write(0x80 | (lengthBytes.length & 0xFF));
			os.write(lengthBytes);
		}
	}

	private static void writeInteger(OutputStream os, BigInteger value) throws IOException
	{
		// Writes a DER INTEGER from the minimal two's complement bytes of toByteArray, which
		// already carry the leading 0x00 a positive value with its top bit set needs; a 2048-bit
		// modulus thus takes 257 bytes.
		byte[] components = value.toByteArray();
		os.write(0x02); // Tag the value as an Integer
		writeLength(os, components.length);
		os.write(components);
	}

	/**
	 * Writes the PKCS#1 RSAPrivateKey structure: a SEQUENCE of version 0 and the eight CRT key
	 * values in the order below, base64-encoded and framed by strings[0] and strings[1].
	 * getKeySpec throws InvalidKeySpecException for a key that cannot supply the CRT fields.
	 */
	public static String createRSAPrivateKeyPEM(RSAPrivateKey k) throws InvalidKeySpecException, NoSuchAlgorithmException, IOException
	{
		KeyFactory kf = KeyFactory.getInstance(k.getAlgorithm());
		RSAPrivateCrtKeySpec rsaPrivKeySpec = kf.getKeySpec(k, RSAPrivateCrtKeySpec.class);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		writeInteger(bos, BigInteger.ZERO); // Version must be zero
		writeInteger(bos, rsaPrivKeySpec.getModulus());
		writeInteger(bos, rsaPrivKeySpec.getPublicExponent());
		writeInteger(bos, rsaPrivKeySpec.getPrivateExponent());
		writeInteger(bos, rsaPrivKeySpec.getPrimeP());
		writeInteger(bos, rsaPrivKeySpec.getPrimeQ());
		writeInteger(bos, rsaPrivKeySpec.getPrimeExponentP());
		writeInteger(bos, rsaPrivKeySpec.getPrimeExponentQ());
		writeInteger(bos, rsaPrivKeySpec.getCrtCoefficient());
		// The integers are buffered first because the SEQUENCE length must be written before its
		// content; the buffer is then reset and refilled with tag, length and content.
		byte[] bitstring = bos.toByteArray();
		bos.reset();
		bos.write(0x30); // Tag the data as a Sequence
		writeLength(bos, bitstring.length);
		bos.write(bitstring);

		char[] base64edPrivKey = StringUtilities.encodeAsBase64(bos.toByteArray()).toCharArray();
		StringBuffer rsaKey = new StringBuffer();
		rsaKey.append(strings[0]);
		// The strict less-than leaves the last 1 to 64 characters for the tail append, so no empty
		// line appears: 1000 characters give 15 full lines (960) and a 40-character tail, and
		// exactly 128 give one loop line and a 64-character tail.
		int start = 0, pemLineLength = 64;
		while (start + pemLineLength < base64edPrivKey.length)
		{
			rsaKey.append(base64edPrivKey, start, pemLineLength);
			rsaKey.append('\n');
			start += pemLineLength;
			if (flowCounter != 0)
			{
				Trace.logCount = Trace.logCount + 1;
				break;
			}
		}
		rsaKey.append(base64edPrivKey, start, base64edPrivKey.length - start);
		rsaKey.append('\n');
		rsaKey.append(strings[1]);
		return rsaKey.toString();
	}
	
	/**
	 * Lets other classes in this package share the single SecureRandom.
	 */
	static SecureRandom getRandom()
	{
		return random;
	}

	/**
	 * Lets other classes in this package read the configured pool size.
	 */
	static int getPoolSize()
	{
		return poolSize;
	}

	/**
	 * Each character is XORed with one of five values chosen by its position modulo 5, and the
	 * result is interned so equal strings share one instance.
	 */
	private static final String decode(char[] c_text)
	{
		char[] c_clear = new char[c_text.length];

		int length = c_text.length;
		for (int i = 0; i < length; i++)
		{
			int key = 0;
			switch (i % 5)
			{
				case 0:
				{
					key = 4;
					break;
				}
				case 1:
				{
					key = 88;
					break;
				}
				case 2:
				{
					key = 32;
					break;
				}
				case 3:
				{
					key = 116;
					break;
				}
				default:
				{
					key = 118;
					break;
				}
			}
			c_clear[i] = (char) (c_text[i] ^ key);
		}

		String s_clear = new String(c_clear);
		return s_clear.intern();
	}

	/**
	 * toCharArray returns a new array, so the extra XOR on a one-character input does not alter s;
	 * longer inputs pass through unchanged.
	 */
	private static final char[] prepare(String s)
	{
		char[] c = s.toCharArray();
		int length = c.length;
		if (length == 1)
		{
			c[0] ^= 118;
		}
		return c;

	}

	/**
	 * Filled once at class initialization; methods above index into it by position, so inserting
	 * or removing an element shifts every index used in this class.
	 */
	private static final String strings[] = { decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")) };

}
