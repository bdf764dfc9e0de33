/*
 * Checks a signed response and returns 0 if parsing or verification threw, 1 if the type is not
 * RSA or the signature fails, and 2 if it verifies. The response is parsed with ";" as the
 * separator and its "result" field is taken. The outer character is dropped on each side, and
 * everything before "&sign_type=" becomes the signed content. The remainder is parsed with "&" as
 * the separator to get sign_type and sign with their quotes removed.
 */
package com.solbevo.app.util;

import org.json.JSONObject;

/**
 * 校验响应数据签名
 */
public final class SignatureChecker {

    String response;

    public SignatureChecker(String response) {
        this.response = response;
    }

    public final int verifySignature() {
        String content;// 签名内容
        String sign;// 签名
        String sign_type;// 签名类型
        int result = 0;//返回结果：0-出错throw exception;1-验证失败;2-验证成功

        try {
            JSONObject resultJson = JsonUtil.toJson(response, ";");
            String tempString = resultJson.getString("result");
            // Drops one character from each end, the outer wrapping around the signed text.
            tempString = tempString.substring(1, tempString.length() - 1);
            // If "&sign_type=" is absent, indexOf returns -1, substring throws, and the method
            // returns 0.
            content = tempString.substring(0, tempString.indexOf("&sign_type="));
            resultJson = JsonUtil.toJson(tempString, "&");
            sign_type = resultJson.getString("sign_type").replace("\"", "");
            sign = resultJson.getString("sign").replace("\"", "");
            
            // The type is compared without regard to case, so "rsa" is accepted too.
            if(sign_type.equalsIgnoreCase("RSA")){
                //验证签名
                if(!RsaVerifier.verify(content, sign, RsaKeys.PUBLIC_KEY)){
                    result = 1;
                }else{
                    result = 2;
                }
            }else{
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }

        return result;
    }

}
