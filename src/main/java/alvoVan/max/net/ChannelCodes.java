/*
 * Two static helpers for request parameters: encrypt XORs the UTF-8 bytes of a text with a fixed
 * key and Base64-encodes the result, and encode URL-encodes a text.
 */
package alvoVan.max.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数(ap=/pc=)的加密与编码
 */
public final class ChannelCodes {

    // 加密密钥(与服务器约定)
    private static final byte[] KEY = { 0x38, 0x0D, 0x3A, 0x18, 0x20, 0x25, 0x5A, 0x76 };

    /**
     * 加密：UTF-8字节与密钥循环异或后做Base64
     */
    public static String encrypt(final String str) {
        try {
            // String.valueOf turns null into "null", which is then handled like any other text.
            byte[] data = String.valueOf(str).getBytes("UTF-8");
            for (int i = 0; i < data.length; i++) {
                // The key repeats every KEY.length bytes, so once the index passes the end of the
                // key it starts again at the first key byte.
                data[i] ^= KEY[i % KEY.length];
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 编码：URL编码，结果可直接放入查询串
     */
    public static String encode(final String str) {
        try {
            return URLEncoder.encode(String.valueOf(str), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
