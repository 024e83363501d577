/*
 * Turns short strings into RSA ciphertext for sending to the server. getInstance parses the
 * RSA_PUBLIC_KEY string resource once and keeps one shared instance for the process, and
 * encryptData encrypts UTF-8 text with that key and returns Base64. A bad resource value shows up
 * as IllegalStateException from getInstance, not from encryptData.
 */
package tw.solvetro.android.utils;

import android.util.Base64;

import fl.cust.android.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.xutils.x;

/**
 * RSA加密工具类: encrypts the verification code with the public key in string RSA_PUBLIC_KEY
 * (X.509, Base64); the server holds the matching private key.
 */
public class RSAUtils {
    private static RSAUtils instance;

    private final PublicKey publicKey;

    private RSAUtils(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public static synchronized RSAUtils getInstance() {
        if (instance == null) {
            try {
                byte[] key = Base64.decode(x.app().getString(R.string.RSA_PUBLIC_KEY), Base64.DEFAULT);
                // If decoding or key parsing throws, instance stays null, so the next getInstance
                // call parses the resource again.
                instance = new RSAUtils(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            } catch (Exception e) {
                throw new IllegalStateException("RSA_PUBLIC_KEY", e);
            }
        }
        return instance;
    }

    /**
     * 公钥加密, RSA/ECB/PKCS1Padding, result as Base64 text without line breaks
     */
    public String encryptData(String data) {
        try {
            // A new Cipher is made on every call, so the shared instance holds no cipher state
            // between calls.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA", e);
        }
    }
}
