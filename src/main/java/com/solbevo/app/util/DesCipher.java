/*
 * Encrypts and decrypts UTF-8 text with DES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 without line breaks. A new Cipher is built on every call.
 */
package com.solbevo.app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密，密文为一行Base64文本
 */
public final class DesCipher {

	private final byte[] key;

	public DesCipher(String key) {
		// Uses the platform default charset; DESKeySpec takes the first 8 bytes and throws if
		// there are fewer.
		this.key = key.getBytes();
	}

	public String encrypt(String text) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")),
				Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)),
				"UTF-8");
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		return cipher;
	}
}
