/*
 * Provides the request/retry engine that every server call in this package extends. A subclass
 * sets its codes and server pair in its constructor, then runs execute. execute calls buildParams,
 * resolves the base URL, and loops sendRequest over the primary and backup domains with delays
 * between attempts. After an HTTP 200 it calls parseResponse, and then it posts the outcome to the
 * handler. State passes between these steps only through the protected fields, so each instance
 * serves one request.
 */
package alvoVan.max.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.solbevo.app.image.DomainConfig;
import com.solbevo.app.util.LogUtil;

import alvoVan.max.db.account.AccountStore;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * API请求类，封装HTTP网络访问接口功能。
 *
 */
public abstract class ApiRequest implements Runnable {

    /**
     * Shared by all requests; while it is null, sendRequest skips the network check and never uses
     * a proxy.
     */
    protected static Context appContext;
    
    public static void setContext(Context ctx) {
    	appContext = ctx;
    }

    // 访问交易服务器域名配置
    private String domain;

    // 重试机制相关数据
    protected int maxRetries = 2;
    /**
     * Milliseconds to sleep after each failed attempt, including the last one before giving up.
     */
    protected int retryDelay = 3000;
    /**
     * Used only as the connection timeout; the read timeout is fixed at 6000 ms in sendRequest.
     */
    protected int connectTimeout = 3000;

    // 错误状态码
    protected int lastErrorCode = -101;

    // 请求访问状态码
    protected int httpStatus;
    // 请求结果码
    protected int resultCode = -101;
    /**
     * Starts as the same text that getErrorMessage gives for -101, so a request that never got
     * parsed still has a message.
     */
    protected String resultMessage = "亲，您的网络不太给力喔，请稍后重试";

    // 用来通知请求结果的回调监听器
    protected Handler handler;

    // 请求链接时使用的URL参数
    protected String primaryUrl;
    protected String backupUrl;
    protected String urlSuffix;
    /**
     * Set by buildFullUrl as domain plus urlSuffix; queryString is appended to it for every
     * method.
     */
    protected String baseUrl;
    protected String queryString;

    // 接口代码(请求唯一标识)
    protected int interfaceCode;

    // 渠道号
    protected String channelCode;

    // 业务号
    protected int serviceId;

    // 终端环境码(附加信息)
    protected String apInfo;

    // 请求方式(0:GET 1:POST文本 2:POST文件 3:POST字节数组)
    protected int requestMode = 0;

    // HTTP请求响应内容
    protected String responseBody;

    // HTTP POST Body 内容
    protected String postBody;

    // HTTP POST 的文件信息
    protected File uploadFile;
    protected String fileContentType;

    // HTTP POST Body 的byte数组
    protected byte[] postBytes;

    // 标识是否已经取消了请求
    protected boolean cancelled = false;

    /**
     * Subclasses must fill queryString here, and may also fill postBody, uploadFile or postBytes;
     * execute calls it once, before the first attempt.
     */
    protected abstract void buildParams();

    /**
     * Called only when the last attempt returned HTTP 200, with responseBody holding the decoded
     * text.
     */
    protected abstract void parseResponse();

    protected ArrayList<String> pendingLogs = new ArrayList<String>();
    /**
     * Rebuilt on every sendRequest call, so a saved log holds only the request and response of one
     * attempt.
     */
    StringBuffer logBuffer = null;
    /**
     * Stays empty for interfaces other than 4544, 4816, 5760 and 5728.
     */
    String logFileName = "";

    /**
     * 加密并编码数据
     */
    protected String encodeString(final String str) {
        // Encrypts first and then encodes the result, both through ChannelCodes; the subclasses
        // use it for the ap and pc values.
        return ChannelCodes.encode(ChannelCodes.encrypt(str));
    }

    /**
     * 分析服务器XML格式的响应内容
     */
    protected void parseXmlResponse() {
        // This is the base parser that subclasses can reuse instead of writing their own loop: it
        // reads error and description from the response element and hands every start tag to
        // readTag.
        String strValue;
        try {
            StringReader sr = new StringReader(responseBody);
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(sr);

            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(xpp.getName())) {
                        strValue = xpp.getAttributeValue("", "error");
                        if (strValue != null && !"".equals(strValue)) {
                            // A missing or empty error attribute keeps the HTTP status already in
                            // resultCode.
                            resultCode = Integer.parseInt(strValue);
                        }
                        resultMessage = xpp.getAttributeValue("", "description");
                    }
                    // readTag runs for each start tag, the response element included, so an
                    // override must check the tag name itself.
                    readTag(xpp);
                    break;
                default:
                    break;
                }
                event = xpp.next();
            }
        } catch (XmlPullParserException e) {
            resultCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            resultCode = -102;
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A null responseBody makes the StringReader constructor throw, which lands here as
            // -102.
            resultCode = -102;
            e.printStackTrace();
        }
    }

    /**
     * 读取每个开始标签的附加内容(属性、子元素)，默认不读
     */
    protected void readTag(XmlPullParser xpp) throws XmlPullParserException, IOException {
    }

    /**
     * Default server pair for requests that do not override it; subclasses call their own version
     * from their constructors.
     */
    protected void loadServerConfig() {
        primaryUrl = DomainConfig.getRegMastDomain();
        backupUrl = DomainConfig.getRegSlaveDomain();
        urlSuffix = DomainConfig.getDomainPage() + "?";
    }

    /**
     * When domain is null, baseUrl keeps whatever it held before and only a warning is logged.
     */
    private final void buildFullUrl() {
        if (domain != null) {
            baseUrl = domain + urlSuffix;
        } else {
            LogUtil.warn(InterfaceNames.getInterfaceName(interfaceCode),
                    "Server Domain has not set yet");
        }
    }

    /**
     * 发送网络请求
     */
    protected final boolean sendRequest() {
        // Makes one HTTP attempt against baseUrl plus queryString and stores the body and status
        // in fields. It returns true only for status 200; any exception is printed and yields
        // false while httpStatus keeps its old value.
        boolean isConnected = false;
        // 确定保存日志文件名称
        if(4816 == interfaceCode
        		|| 5760 == interfaceCode
        		|| 5728 == interfaceCode) {
        	// The suffix after the account is "0" for these three interfaces and "3" for 4544,
        	// followed by the date stamp and ".log".
        	logFileName = AccountStore.getAccount() + "_" + "0" + "_" + LogUtil.getDateStamp() + ".log";
        } else if (4544 == interfaceCode) {
        	logFileName = AccountStore.getAccount() + "_" + "3" + "_" + LogUtil.getDateStamp() + ".log";
        }
        HttpClient httpclient = null;
        try {

            HttpParams httpParams = new BasicHttpParams();
            // 设置HTTP协议版本
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

            // 创建Client实例
            HttpConnectionParams.setConnectionTimeout(httpParams,connectTimeout);
            // 默认6秒
            HttpConnectionParams
                    .setSoTimeout(
                            httpParams,
                            6000);
            // A new client is built for every attempt and its connection manager is shut down in
            // finally, so no connection is kept between retries.
            httpclient = new DefaultHttpClient(httpParams);

            LogUtil.debug(
                    "MAX INTERFACE -->"
                            + InterfaceNames.getInterfaceName(interfaceCode),
                    baseUrl + queryString);
            logBuffer = new StringBuffer();
            logBuffer.append(LogUtil.getTimestamp()
                                + "  MAX INTERFACE -->"
                                + InterfaceNames.getInterfaceName(interfaceCode)
                                + "->" + baseUrl + queryString);

            // 检测是否需要设置代理(cmwap/uniwap接入点)
            boolean proxyRequired = false;
            // When the active network's extra info matches either of the two access-point names,
            // the request is routed through a fixed HTTP proxy on port 80.
            if (appContext != null) {
                NetworkInfo networkInfo = ((ConnectivityManager) appContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (networkInfo != null) {
                    String extraInfo = networkInfo.getExtraInfo();
                    proxyRequired = "cmwap".equalsIgnoreCase(extraInfo)
                            || "uniwap".equalsIgnoreCase(extraInfo);
                }
            }

            // 设置代理服务器
            if (proxyRequired) {
            	HttpHost proxy;
                proxy = new HttpHost("10.0.0.172", 80);
                httpclient.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            // 根据请求参数创建请求
            HttpResponse response = null;
            HttpGet httpGet;
            HttpPost httpPost;
            StringEntity strData;
            FileEntity fileEntity;
            ByteArrayEntity byteEntity;
            // Chooses the HTTP method by requestMode: 0 sends a GET, 1 posts postBody as UTF-8
            // form data, 2 posts uploadFile with fileContentType, and 3 posts postBytes as
            // octet-stream.
            switch (requestMode) {
            case 1:
                LogUtil.logBody(
                        "MAX INTERFACE -->"
                                + InterfaceNames
                                        .getInterfaceName(interfaceCode),
                        postBody);
                httpPost = new HttpPost(baseUrl + queryString);
                strData = new StringEntity(postBody, "UTF-8");
                strData.setContentType("application/x-www-form-urlencoded");
                httpPost.setEntity(strData);
                response = httpclient.execute(httpPost);
                break;

            case 0:
                httpGet = new HttpGet(baseUrl + queryString);
                response = httpclient.execute(httpGet);
                break;

            case 2:
                LogUtil.logBody(
                        "MAX INTERFACE -->"
                                + InterfaceNames
                                        .getInterfaceName(interfaceCode),
                        postBody);

                httpPost = new HttpPost(baseUrl + queryString);
                fileEntity = new FileEntity(uploadFile, fileContentType);
                httpPost.setEntity(fileEntity);
                response = httpclient.execute(httpPost);
                break;

            case 3:
                LogUtil.logBody("MAX INTERFACE -->" + InterfaceNames.getInterfaceName(interfaceCode), postBody);
                byteEntity = new ByteArrayEntity(postBytes);
                byteEntity.setContentType("application/octet-stream");
                httpPost = new HttpPost(baseUrl + queryString);
                httpPost.setEntity(byteEntity);
                response = httpclient.execute(httpPost);
                break;
            }

            // 取出服务器发回的响应内容
            HttpEntity entity = response.getEntity();
	    	// A gzip Content-Encoding swaps the entity for a GzipEntity wrapper, so the toString
	    	// call below reads decompressed text.
	    	Header contentEncoding = entity.getContentEncoding();
	    	
	    	if (contentEncoding != null) {
		    	HeaderElement[] codecs = contentEncoding.getElements();
		    	for (int i = 0; i < codecs.length; i++) {
		    		if (codecs[i].getName().equalsIgnoreCase("gzip")) {
		    			response.setEntity(new GzipEntity(entity));
		    		}
		    	}
	    	}
            // The body is always read as UTF-8, whatever charset the response names.
            responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");

            httpStatus = response.getStatusLine().getStatusCode();
            LogUtil.debug(
                    "MAX INTERFACE <--"
                            + InterfaceNames.getInterfaceName(interfaceCode),
                    httpStatus + " " + responseBody);
            logBuffer.append("\n" + LogUtil.getTimestamp()
                    + "  MAX INTERFACE <--"
                    + InterfaceNames.getInterfaceName(interfaceCode) + "->"
                    + httpStatus + " " + responseBody
                    + "\n\n\n");
            // 指定接口返回错误时保存日志
            ArrayList<Integer> loggedCodes = new ArrayList<Integer>();
            loggedCodes.add(4544);
            loggedCodes.add(4816);
            loggedCodes.add(5760);
            loggedCodes.add(5728);
            // The log file is written only for the listed interfaces and only when the body does
            // not contain the literal text error="0", for example when it carries error="-1001".
            if (loggedCodes.contains(interfaceCode) && !(responseBody).contains("error=\"0\"")) {
            	LogUtil.saveLog(logFileName, logBuffer);
            }

            // resultCode holds the raw HTTP status until parseResponse replaces it with the
            // server's error attribute.
            resultCode = httpStatus;
            isConnected = isHttpOk();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
       
        return isConnected;
    }

    /**
     * Maps the fixed error codes to fixed texts; 0 and any other code fall back to resultMessage,
     * which is null if the response element had no description attribute.
     */
    public final String getErrorMessage(final int errorCode) {
        String message;
        switch (errorCode) {
        case -1005:
            message = "您的账号已过期，请联系客服";
            break;

        case -1004:
            message = "您的账户无充值记录，无法进行该业务";
            break;

        case -1003:
            message = "账号错误";
            break;

        case -1002:
            message = "余额不足";
            break;

        case -1001:
            message = "密码错误";
            break;

        case -102:
            message = "您的网络访问出现异常，请稍后重试";
            break;

        case -101:
            message = "亲，您的网络不太给力喔，请稍后重试";
            break;

        case 0:
            message = resultMessage;
            break;

        default:
            message = resultMessage;
            break;
        }

        return message;
    }

    public final boolean isHttpOk() {
        return httpStatus == HttpStatus.SC_OK;
    }

    /**
     * True only when parsing set resultCode to 0; an HTTP 200 with no error attribute leaves 200
     * here.
     */
    public final boolean isSuccess() {
        return resultCode == 0;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final String getResultMessage() {
        return resultMessage;
    }

    /**
     * The message carries interfaceCode in what, resultCode in arg1, httpStatus in arg2 and the
     * request in obj; nothing is sent when handler is null.
     */
    protected final void notifyHandler() {
        if (handler != null) {
            final Message msgObj = handler.obtainMessage();
            msgObj.what = interfaceCode;
            msgObj.arg1 = resultCode;
            msgObj.arg2 = httpStatus;
            msgObj.obj = this;
            handler.sendMessage(msgObj);
        }

    }

    /**
     * Runs the whole request on the calling thread. With maxRetries 2, it makes three attempts on
     * the primary domain, then switches to the backup and makes three more, sleeping retryDelay
     * after each failure.
     */
    protected final void execute() {
        buildParams();
        boolean requestOk = false;
        int i = 0;
        boolean backupCanUsed = false;
        // 切换域名
        domain = primaryUrl;
        buildFullUrl();
        // cancelled is checked only before each attempt, so an attempt or sleep already in
        // progress finishes first.
        for (i = 0; i <= maxRetries && !cancelled; i++) {
            requestOk = sendRequest();
            if (requestOk) {
                break;
            }
            LogUtil.debug("HTTP Request failed", "----> retry: " + i
                    + " Request Interface :["
                    + InterfaceNames.getInterfaceName(interfaceCode)
                    + "] errCode: " + httpStatus);
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 切换域名
            if (i == maxRetries) {
                if (!backupCanUsed) {
                    // Setting i to -1 lets the loop increment restart the count at 0, so the
                    // backup domain gets the full maxRetries + 1 attempts.
                    i = -1;
                    backupCanUsed = true;
                    // Since domain equals primaryUrl at this point, this picks backupUrl; the
                    // primary branch is taken only if domain had become null or different.
                    if (domain == null || !domain.equals(primaryUrl)) {
                        domain = primaryUrl;
                    } else {
                        domain = backupUrl;
                    }
                    buildFullUrl();
                } else {
                    break;
                }
            }
            // 404时不再重试
            if(httpStatus == HttpStatus.SC_NOT_FOUND) {
                break;
            }
        }

        // A cancelled request neither parses nor notifies; a failed one still notifies with the
        // last resultCode and httpStatus.
        if (!cancelled) {
            if (isHttpOk()) {
                parseResponse();
            }
            notifyHandler();
        }
    }

}
