/*
 * Builds the DER encoding of an RSA public key by hand, as a SEQUENCE of two INTEGERs: the modulus
 * and then the public exponent. It wraps the bytes in an RSAEncodedPublicKeySpec and checks that
 * the JDK key factory rebuilds an equal key from the spec that getKeySpec returns.
 */
package com.valtarex.lib.security;

import static org.junit.Assert.assertEquals;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;

import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;

public class RSAEncodedPublicKeySpecTest
{
    @Test
    public void derSequenceOfModulusAndExponentGivesBackTheKey() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();

        DerOutputStream numbers = new DerOutputStream();
        numbers.putInteger(key.getModulus());
        numbers.putInteger(key.getPublicExponent());
        DerOutputStream encoding = new DerOutputStream();
        // The integers are written to a separate stream first so that this write can prefix them
        // with the SEQUENCE tag and their total length.
        encoding.write(DerValue.tag_Sequence, numbers);

        RSAEncodedPublicKeySpec spec = new RSAEncodedPublicKeySpec(encoding.toByteArray());
        PublicKey decoded = KeyFactory.getInstance("RSA").generatePublic(spec.getKeySpec());
        assertEquals(key, decoded);
    }
}
