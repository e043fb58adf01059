package vitamins.samsung.activity.util;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import vitamins.samsung.activity.R;

public class CryptoUtil {
	private static volatile CryptoUtil instance = null;
	static String secretKey = "";
	static String iv = "";

	private CryptoUtil(Context context) {
		iv = context.getString(R.string.iv);
		secretKey = context.getString(R.string.secretKey);
	}

	public static String encrypt(String plainText)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] raw = secretKey.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
				new IvParameterSpec(iv.getBytes()));
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
		return new String(Base64.encode(encrypted, Base64.NO_WRAP));
	}

	public static CryptoUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (CryptoUtil.class) {
				if (instance == null) {
					instance = new CryptoUtil(context);
				}
			}
		}
		return instance;
	}
}
