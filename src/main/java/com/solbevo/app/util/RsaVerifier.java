/*
 * Checks a SHA1withRSA signature over the UTF-8 bytes of content. The public key is a Base64 X.509
 * SubjectPublicKeyInfo and the signature is Base64. Every failure, whether a bad key, bad Base64
 * or any other exception, is reported as false, the same as a signature that does not match.
 */
package com.solbevo.app.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 使用RSA操作
 */
public final class RsaVerifier {

    public static boolean verify(String content, String sign, String publicKey) {
        
        boolean verifyResult = false;//验证签名结果

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64Util.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            verifyResult = signature.verify(Base64Util.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
            verifyResult = false;
        }

        return verifyResult;
    }

}
