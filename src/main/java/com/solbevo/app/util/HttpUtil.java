/*
 * Sends a GET through Apache HttpClient. A new client is built per call, with a 3 second connect
 * timeout and a 6 second socket read timeout. Connection failures and timeouts reach the caller as
 * IOException, and the raw response is returned unread.
 */
package com.solbevo.app.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP访问工具
 */
public final class HttpUtil {

    /**
     * 发送GET请求并返回响应
     */
    public static HttpResponse executeGet(String url) throws IOException {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 6000);
        return new DefaultHttpClient(params).execute(new HttpGet(url));
    }
}
