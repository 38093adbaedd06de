package applock.parttern.locker.password;

import android.content.Context;
import android.util.Base64;

import group.pals.android.lib.ui.lockpattern.IEncrypter;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
 * Encrypts the lock pattern with AES under a key made from the package name. The same pattern
 * always gives the same text, so a stored pattern can be compared with a drawn one.
 */
public class LPEncrypter implements IEncrypter {

	public char[] encrypt(Context context, String pattern) {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
			byte[] encrypted = cipher.doFinal(pattern.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP).toCharArray();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
