package com.ixrenia.energylease.RSA;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the server with its RSA public key.
 */
public class RsaUtils {

    /**
     * The server's public key, Base64 of its X.509 encoding.
     */
    public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkLl862AR6h+DFrvjoBlonp/d1h6BjknYEttDa5VB0W1HoAy1u0RbfoHm5zXMCLVXmcFSRUTyI6AyD39P0RU95wPrwXYWX/Aw5KkRogyBlDk2GFBP7y/lQ/Uxx+hq0rn2fqC5mOx3dL/WwqqBTi3HS7YLQS/fQFu2ewzKFCXtwa//snW2N1ZYEOg2acuwpxn8YYBIHGr5aqchPIUM2js23d1GJ/IhHTLqz1I9lRKeB/pN42+ELOWO0ShijoeUIE03Iu5cg9OhBdSaK+v9NruhZw2MBvZtjdCHR4pN627ctwgeekc1FmhA0hamYvxHdgEaD38VHS1DJqyVkYm8g3xvcwIDAQAB";

    /**
     * Returns Base64 of the RSA/ECB/PKCS1Padding ciphertext of data's UTF-8 bytes.
     */
    public static String encryptByPublicKey(String key, String data) throws Exception {
        PublicKey rsaKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
