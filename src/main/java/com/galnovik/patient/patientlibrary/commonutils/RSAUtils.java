/*
 * Encrypts bytes with an RSA public key held in the class as Base64 X.509 text. getPublicKey turns
 * that text into a PublicKey. The three-argument encrypt runs one Cipher pass in a transformation
 * the caller chooses. The two-argument encrypt fixes PKCS#1 v1.5 padding in ECB mode and returns
 * the ciphertext as Base64 text.
 */
package com.galnovik.patient.patientlibrary.commonutils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA安全编码组件
 */

public class RSAUtils {
        //base64编码公钥
        private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDh1AF4MmCIC2QWFVYIQKKiVOVzm5G1/kr2OJE8nFJFi2tEg/vBkgiC7mKS5kdCaYpXYz2WFGm/Fif7qNALYbuHThVyzwAam81p7dlKJilcOH80cZwy3C+6WkM6HU7MgrUmQ6XJkdYJNbehv9v2NpiWNtAj4wnfAZWLk49iFy0bqQIDAQAB";

        /**
         * NO_WRAP decoding fits the single-line key text; if the key bytes are malformed,
         * generatePublic throws to the caller.
         */
        public static PublicKey getPublicKey() throws Exception {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY, Base64.NO_WRAP));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey   publicKey = keyFactory.generatePublic(keySpec);
            return publicKey;
        }

        /**
         * doFinal encrypts the whole input as one block, so data must fit a single RSA block for
         * the chosen padding or the call throws.
         */
        public static byte[] encrypt(byte[] data, PublicKey publicKey, String RSA_MODE) throws Exception {
            Cipher cipher = Cipher.getInstance(RSA_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        }

        // 公钥加密
        public static String encrypt(byte[] data, PublicKey publicKey) throws Exception {
            return EncodeUtils.base64Encode2String(encrypt(data, publicKey, "RSA/ECB/PKCS1Padding"));
        }
}
