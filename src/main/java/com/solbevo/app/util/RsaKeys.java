package com.solbevo.app.util;

/**
 * 支付结果验签用的RSA公钥
 */
public final class RsaKeys {

	/**
	 * 支付方的公钥(Base64的X.509公钥)不在本项目中，这里不放任何密钥：
	 * 验签仍然进行，但每个签名都被拒绝(SignatureChecker.verifySignature 只会得到1或0，不会得到2)。
	 */
	public static final String PUBLIC_KEY = "";
}
