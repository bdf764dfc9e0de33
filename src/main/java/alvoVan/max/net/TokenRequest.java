/*
 * Requests a token from a separate register service and builds signed login URLs, outside the
 * ApiRequest pipeline. Each call stamps a new sequence made of the account and the current time.
 * It then signs the query by hashing the same fields plus the app key. run does a single GET
 * through HttpUtil, with no retries, reads ret, token and errorMsg from the JSON reply, and
 * reports 5200 with this object or 5232 to the handler.
 */
package alvoVan.max.net;

import android.os.Handler;
import android.os.Message;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.CryptoUtil;
import com.solbevo.app.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRequest implements Runnable {

    public static String defaultAppId = "YOUR_APP_ID";
    public static String defaultAppKey = "YOUR_APP_KEY";

    private String appId;
    private String appKey;
    /**
     * Overwritten by every buildSignedUrl or run call, so getSequence returns the one from the
     * latest call.
     */
    private String sequence;
    private String credential;
    private String responseToken;
    private String account;
    private String errorMessage;
    /**
     * Starts at -1, so isOk stays false when the reply has no ret field or run never got a reply.
     */
    private int returnCode = -1;
    private Handler handler = null;

    /**
     * credential is sent as the token value by buildSignedUrl and as the phone value by run.
     */
    public TokenRequest(final String appId, final String account,
            final String credential, final String appKey) {
        this.credential = credential;
        this.appId = appId;
        this.appKey = appKey;
        this.account = account;

    }

    // 结果(5200成功/5232失败)发给此处理器
    public void setHandler(final Handler handler) {
        // Set this before run, because run sends its messages without checking the handler for
        // null.
        this.handler = handler;
    }

    public String getResponseToken() {
        return this.responseToken;
    }

    public String getSequence() {
        return this.sequence;
    }

    /**
     * Builds the login URL without any network call. The sequence is the account followed by a
     * 14-digit local time, and sign is the CryptoUtil hash of the appid, account, seq, token and
     * appkey pairs.
     */
    public String buildSignedUrl() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sequence = account
                + sdf.format(new Date(System.currentTimeMillis()));

        StringBuilder sb = new StringBuilder();
        StringBuilder sb_md5 = new StringBuilder();
        sb_md5.append("appid=").append(appId);
        sb_md5.append("&account=").append(account);
        sb_md5.append("&seq=").append(sequence);
        sb_md5.append("&token=").append(credential);
        // The app key is part of the hashed text only; it never appears in the returned query.
        sb_md5.append("&appkey=").append(appKey);
        
        sb.append("appid=").append(appId);
        sb.append("&account=").append(account);
        sb.append("&seq=").append(sequence);
        sb.append("&token=").append(credential);
        sb.append("&sign=")
                .append(CryptoUtil.hash(sb_md5.toString()));

        // The query is appended straight after the login prefix from DomainConfig, so that prefix
        // must already end where parameters start.
        return DomainConfig.getLottryLogin() + sb.toString();
    }

    public boolean isOk() {
        return this.returnCode == 0;
    }

    /**
     * Blocks the calling thread for the whole request, signs it the same way as buildSignedUrl and
     * reports through the handler.
     */
    @Override
    public void run() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            sequence = account
                    + sdf.format(new Date(System.currentTimeMillis()));

            StringBuilder sb = new StringBuilder();
            StringBuilder sb_md5 = new StringBuilder();
            sb_md5.append("appid=").append(appId);
            sb_md5.append("&account=").append(account);
            sb_md5.append("&seq=").append(sequence);
            // run signs a phone pair in place of the token pair used by buildSignedUrl, so the two
            // signatures differ even for the same inputs.
            sb_md5.append("&phone=").append(credential);
            sb_md5.append("&appkey=").append(appKey);
            
            sb.append("appid=").append(appId);
            sb.append("&account=").append(account);
            sb.append("&seq=").append(sequence);
            sb.append("&phone=").append(credential);
            sb.append("&sign=").append(CryptoUtil.hash(sb_md5.toString()));
            
            HttpResponse response = HttpUtil.executeGet(DomainConfig
                    .getLottryRegister() + sb.toString());

            int status_code = response.getStatusLine().getStatusCode();
            if (status_code == HttpStatus.SC_OK) {
                // The body is read with EntityUtils' default charset, since no charset is passed.
                String result = EntityUtils.toString(response.getEntity());
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("ret"))
                        this.returnCode = json.getInt("ret");
                    // 获取返回的Token值
                    if (json.has("token"))
                        this.responseToken = json.getString("token") == null ? ""
                                : json.getString("token");
                    // An empty errorMsg is stored as "0".
                    if (json.has("errorMsg"))
                        this.errorMessage = json.getString("errorMsg") == null
                                || json.getString("errorMsg").equals("") ? "0"
                                : json.getString("errorMsg");
                    // 发送信息给处理器
                    Message msg = Message.obtain();
                    msg.what = 5200;
                    msg.obj = this;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON reports 5232 without obj, just as a transport
                    // failure does.
                    handler.sendEmptyMessage(5232);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 status is turned into an exception so that the outer catch sends the
                // same 5232 message.
                throw new Exception("StatusCode is " + status_code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 5232;
            handler.sendMessage(msg);
        }
    }
}
