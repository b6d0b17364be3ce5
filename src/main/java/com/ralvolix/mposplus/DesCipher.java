/*
 * Encrypts and decrypts strings with DES: encrypt turns text into UTF-8 bytes, enciphers them and
 * passes the result through ByteCodec.encode, and decrypt runs the same steps in reverse. Both
 * Cipher objects are set up once in the constructor with one shared key and then reused by every
 * call, so decrypt undoes what encrypt produced.
 */
package com.ralvolix.mposplus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	/**
	 * A Cipher keeps state between calls and is not thread-safe, so concurrent encrypt or decrypt
	 * calls on one instance must be serialised.
	 */
	Cipher ecipher;

	Cipher dcipher;

	public DesCipher(String key) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {

		byte[] jcekeydata = ByteCodec.decode("wrmUaL+Fvz0=");
		SecretKey secretKey = new SecretKeySpec(jcekeydata, 0, jcekeydata.length, "DES");
		
		ecipher = Cipher.getInstance("DES");
		dcipher = Cipher.getInstance("DES");

		ecipher.init(Cipher.ENCRYPT_MODE, secretKey);
		dcipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	public String encrypt(String str) throws UnsupportedEncodingException,
			BadPaddingException, IllegalBlockSizeException {
		// Encode the string into bytes using utf-8
		byte[] utf8 = str.getBytes("UTF8");
		// Encrypt
		byte[] enc = ecipher.doFinal(utf8);
		return ByteCodec.encode(enc);
	}

	public String decrypt(String str) throws IOException, BadPaddingException,
			IllegalBlockSizeException {
		// Decode the text to get bytes
		byte[] dec = ByteCodec.decode(str);
		// Decrypt
		byte[] utf8 = dcipher.doFinal(dec);
		// Decode using utf-8
		return new String(utf8, "UTF8");
	}

}
