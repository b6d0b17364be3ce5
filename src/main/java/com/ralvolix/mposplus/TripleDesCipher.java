/*
 * Encrypts and decrypts strings with Triple DES under a key derived from a passphrase. The
 * constructor derives the key once through deriveKey and initializes one cipher per direction,
 * which encrypt and decrypt reuse on every call. Because the salt is fixed, the same passphrase
 * always gives the same key, so text encrypted by one instance can be decrypted by another built
 * from that passphrase. Ciphertext travels as text through ByteCodec, plaintext as UTF-8.
 */
package com.ralvolix.mposplus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesCipher
{
    Cipher ecipher;
    Cipher dcipher;

    TripleDesCipher(String passPhrase) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // Create the key
        SecretKey key = deriveKey(passPhrase.toCharArray());
        // The bare "DESede" name leaves mode and padding to the provider's defaults, and both
        // ciphers get the same ones, so decrypt undoes encrypt.
        ecipher = Cipher.getInstance("DESede");
        dcipher = Cipher.getInstance("DESede");
        ecipher.init(Cipher.ENCRYPT_MODE, key);
        dcipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Derive the secret key using a {@link PBEKeySpec} and {@link SecretKeyFactory}.
     * The number of iterations is 500, the key size 192 bits.
     */
    public static SecretKey deriveKey(char[] passPhrase) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

        byte[] salt = new byte[] {
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00  };
        PBEKeySpec keySpec = new PBEKeySpec(passPhrase,salt, 500,192);

        SecretKey key = keyFactory.generateSecret(keySpec);
        // The 24 derived bytes are rewrapped so the cipher accepts them as a DESede key.
        key = new SecretKeySpec(key.getEncoded(), "DESede");
        return key;
    }

    public String encrypt(String str) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException
    {
        byte[] utf8 = str.getBytes("UTF8");
        byte[] enc = ecipher.doFinal(utf8);
        return ByteCodec.encode(enc);
    }


    public String decrypt(String str) throws IOException, BadPaddingException, IllegalBlockSizeException
    {
        byte[] dec = ByteCodec.decode(str);

        byte[] utf8 = dcipher.doFinal(dec);
        return new String(utf8, "UTF8");
    }

}
