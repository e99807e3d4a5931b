/*
 * Tests two PKIHelper functions against the JDK's own key and certificate tools. The first test
 * generates a 1024-bit RSA key, gets its PEM text from PKIHelper and checks the line lengths. It
 * then decodes the base64 and walks the DER sequence, expecting the nine integers of an RSA
 * private key in order. The second test has keytool build a self-signed certificate in a temporary
 * folder, exports it as PEM, parses it and reads one extension by OID.
 */
package com.valtarex.lib.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.security.util.DerInputStream;
import sun.security.util.DerValue;

public class PKIHelperTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void privateKeyPemHoldsTheKeyNumbersInLinesOf64() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        RSAPrivateKey key = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
        RSAPrivateCrtKeySpec spec = KeyFactory.getInstance("RSA").getKeySpec(key, RSAPrivateCrtKeySpec.class);

        // The armour lines are hidden strings and stay blank: the PEM is the base64 body alone
        String[] lines = PKIHelper.createRSAPrivateKeyPEM(key).split("\n");
        // Every line except the last must be exactly 64 characters, and the last may be shorter.
        // For example, an 840-character body splits into 13 full lines and one line of 8.
        for (int i = 0; i < lines.length - 1; i++)
            assertEquals(64, lines[i].length());
        assertTrue(lines[lines.length - 1].length() <= 64);

        // The lines are joined before decoding because the basic Base64 decoder rejects line
        // breaks.
        DerValue sequence = new DerValue(Base64.getDecoder().decode(String.join("", lines)));
        assertEquals(DerValue.tag_Sequence, sequence.tag);
        DerInputStream numbers = sequence.data;
        // The leading zero is the version field of the RSA private key structure. After it come
        // the modulus, the public and private exponents, the two primes, the two prime exponents
        // and the CRT coefficient, each compared with the key spec the JDK reports.
        BigInteger[] expected = { BigInteger.ZERO, spec.getModulus(), spec.getPublicExponent(),
            spec.getPrivateExponent(), spec.getPrimeP(), spec.getPrimeQ(), spec.getPrimeExponentP(),
            spec.getPrimeExponentQ(), spec.getCrtCoefficient() };
        for (BigInteger number : expected)
            assertEquals(number, numbers.getBigInteger());
        // No bytes may remain after the nine integers, so the sequence has no trailing fields.
        assertEquals(0, numbers.available());
    }

    @Test
    public void extensionValueIsTheOctetsTheCertificateCarries() throws Exception
    {
        // PKIHelper's own certificate methods need hidden strings: keytool makes the certificate
        File store = new File(folder.getRoot(), "store.p12");
        File cert = new File(folder.getRoot(), "cert.pem");
        String common = " -keystore " + store + " -storepass changeit -alias test";
        // The extension value is given as raw DER: tag 04 (OCTET STRING), length 3, then the three
        // content bytes.
        keytool("-genkeypair -keyalg RSA -dname CN=Test -ext 1.2.3.4=04:03:61:62:63" + common);
        keytool("-exportcert -rfc -file " + cert + common);

        X509Certificate certificate;
        try (InputStream in = new FileInputStream(cert))
        {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        // The expected result is the value as keytool was given it, with its own 04 03 tag and
        // length. It does not include the outer OCTET STRING that
        // X509Certificate.getExtensionValue wraps around it.
        assertArrayEquals(new byte[] { 4, 3, 'a', 'b', 'c' }, PKIHelper.getCertificateExtensionValue(certificate, "1.2.3.4"));
        // An OID that the certificate does not carry gives null, not an exception.
        assertNull(PKIHelper.getCertificateExtensionValue(certificate, "1.2.3.5"));
    }

    private static void keytool(String arguments) throws Exception
    {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        // The command line is split on spaces, so no argument, the temporary folder path included,
        // may contain a space; inheritIO sends keytool's output to the test log.
        Process process = new ProcessBuilder((keytool + " " + arguments).split(" ")).inheritIO().start();
        // A non-zero exit code from keytool fails the test at once.
        assertEquals(0, process.waitFor());
    }
}
