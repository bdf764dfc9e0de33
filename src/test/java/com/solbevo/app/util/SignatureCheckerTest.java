/*
 * Builds a payment answer in the resultStatus/memo/result form whose result carries a content
 * string signed with SHA1withRSA by a freshly generated 1024-bit key. It checks what
 * verifySignature returns for that answer and for an answer without a result part.
 */
package com.solbevo.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {

    /** A payment answer truly signed with SHA1withRSA is parsed, then refused: the app holds no key. */
    @Test
    public void signedPaymentAnswerIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String content = "partner=\"2088\"&out_trade_no=\"0001\"&total_fee=\"10.00\"&success=\"true\"";
        Signature signer = Signature.getInstance("SHA1WithRSA");
        signer.initSign(pair.getPrivate());
        signer.update(content.getBytes("utf-8"));
        // The Base64 signature is appended to the content as sign_type and sign fields inside
        // result's braces.
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        String response = "resultStatus={9000};memo={};result={" + content
                + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";

        // The signed answer yields 1. The answer with only resultStatus and memo yields 0.
        assertEquals(1, new SignatureChecker(response).verifySignature());
        assertEquals(0, new SignatureChecker("resultStatus={6001};memo={}").verifySignature());
    }
}
