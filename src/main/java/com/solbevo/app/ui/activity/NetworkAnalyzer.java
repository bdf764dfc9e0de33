/*
 * Runs a staged network check on a background thread and stores each finding in the activity's
 * fields for the result screen. Each pass of the run loop picks the next stage from which activity
 * fields are still null, sets the activity's progress range for that stage and starts a thread on
 * the shared ProgressPoller, which counts the percentage and posts it to the activity handler. The
 * stages gather the local address and SIM operator, then the active network's type and state, then
 * a masked server address, the DNS address, a masked domain and test URLs. The loop ends when
 * activity.running is false or progress has reached 100.
 */
package com.solbevo.app.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.DomainConfig;
import alvoVan.max.net.ChannelCodes;

public final class NetworkAnalyzer implements Runnable {
    final AnalysisNetworkActivity activity;
    /**
     * A single poller instance is reused for the thread started by every stage.
     */
    Runnable updater;
    /**
     * This is the last percentage set by the poller, and the loop reads it after each pause to
     * decide whether to stop.
     */
    int progress;

    public NetworkAnalyzer(AnalysisNetworkActivity activity) {
        this.activity = activity;
        this.progress = 0;
        this.updater = new ProgressPoller(this);
    }

    @Override
    public final void run() {
        // Each pass performs the first diagnostic step whose result is still missing.
        while (activity.running) {
            try {
                // The first stage sets localInetAddress and the second sets connectivityManager,
                // so these null checks move the loop forward one stage per pass.
                if (activity.localInetAddress != null) {
                    if (activity.connectivityManager != null) {
                        activity.serverInetAddress = InetAddress.getByName(activity.serverHostName);
                        if (activity.serverInetAddress != null) {
                            String addr = activity.serverInetAddress.getHostAddress();
                            String[] ips = addr.split("\\.");
                            activity.serverAddress = new StringBuilder(String.valueOf(ips[0])).append(".*.*.").append(ips[3]).toString() + activity.ipSuffix;
                            int ipAddress = activity.dhcpInfo.dns1;
                            activity.dnsAddress = new StringBuilder(String.valueOf(ipAddress & 255)).append(".").append((ipAddress >> 8) & 255).append(".").append((ipAddress >> 16) & 255).append(".").append((ipAddress >> 24) & 255).toString();
                            activity.serverDomain = maskDomain(activity.serverInetAddress.getHostName());
                            activity.openWangyeUrl = AnalysisNetworkActivity.formatUrl("http://www.baidu.com/");
                            activity.progressStage = 41;
                            activity.progressEnd = 70;
                            new Thread(updater).start();
                            // The pause gives the poller time to count through the stage, about 40
                            // ms per step, before progress is checked.
                            Thread.sleep(1500);
                            // The poller sets progress to 100 when the network drops, and this
                            // check ends the run instead of building the URLs.
                            if (progress == 100 || !activity.running) {
                                activity.running = false;
                            } else {
                                // The query string is built from the configured domain and page,
                                // and its ap value is the encrypted and encoded "account,token"
                                // pair.
                                activity.connServerUrl = AnalysisNetworkActivity.formatUrl(new StringBuilder(String.valueOf(DomainConfig.V_MASTER_DOMAIN)).append(DomainConfig.DOMAIN_PAGE).append("?cd=0020&si=6&vi=608290000&vc=").append(DomainConfig.AGENT_KEY).append("&ap=").append(ChannelCodes.encode(ChannelCodes.encrypt("" + AccountStore.getAccount() + "," + AccountStore.getToken()))).append("&lw=2").toString());
                                activity.connCallServerUrl = AnalysisNetworkActivity.formatUrl(new StringBuilder(String.valueOf(DomainConfig.V_MASTER_DOMAIN)).append(DomainConfig.DOMAIN_PAGE).append("?si=5&cd=0001&pn=").append(AccountStore.getPhoneNumber()).append("&vi=608290000&tk=").append(System.currentTimeMillis()).append("&ap=").append(ChannelCodes.encode(ChannelCodes.encrypt(",,,null"))).toString());
                                activity.progressStage = 71;
                                activity.progressEnd = 100;
                                new Thread(updater).start();
                                Thread.sleep(1500);
                                if (progress == 100 || !activity.running) {
                                    activity.running = false;
                                }
                            }
                        }
                    } else {
                        // connectivityManager is assigned before the null check on the network, so
                        // the next pass goes on to the server stage even when no network was
                        // found.
                        activity.connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
                        activity.networkInfo = activity.connectivityManager.getActiveNetworkInfo();
                        if (activity.networkInfo != null) {
                            activity.netType = new StringBuilder(String.valueOf(activity.networkInfo.getTypeName())).append("-->").append(getNetworkTypeName(activity)).toString();
                            activity.netState = "" + activity.networkInfo.getDetailedState();
                            activity.progressStage = 21;
                            activity.progressEnd = 40;
                            new Thread(updater).start();
                            Thread.sleep(1500);
                            if (progress == 100 || !activity.running) {
                                activity.running = false;
                            }
                        } else {
                            // With no active network the poller's range is 99 to 100, so it
                            // reports 100 at once and the handler opens the result screen.
                            activity.netState = "网络不可用";
                            activity.progressStage = 99;
                            activity.progressEnd = 100;
                            new Thread(updater).start();
                            Thread.sleep(500);
                            if (progress == 100 || !activity.running) {
                                activity.running = false;
                            }
                        }
                    }
                } else {
                    activity.localInetAddress = InetAddress.getLocalHost();
                    activity.localIp = getLocalIp();
                    activity.simType = getOperatorName(activity);
                    activity.progressStage = 0;
                    activity.progressEnd = 20;
                    new Thread(updater).start();
                    Thread.sleep(1500);
                    if (progress == 100 || !activity.running) {
                        activity.running = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.progressStage = 99;
                activity.progressEnd = 100;
                new Thread(updater).start();
                return;
            }
        }
    }

    /**
     * Returns null when the platform has no info for that network type.
     */
    private static NetworkInfo.State getNetworkState(Context ctx, int networkType) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService("connectivity")).getNetworkInfo(networkType);
        return info == null ? null : info.getState();
    }

    // Proxy of the preferred APN; an empty value means a direct connection.
    private static String getApnProxy(Context ctx) {
        String proxy;
        // A null context gives an empty proxy, which counts as a direct connection.
        if (ctx == null) {
            proxy = "";
        } else {
            try {
                Cursor cursor = ctx.getContentResolver()
                        .query(AnalysisNetworkActivity.preferApnUri, new String[]{"_id", "apn", "type", "proxy"}, null, null, null);
                cursor.moveToFirst();
                // If the query returns no row, the proxy is left empty.
                if (cursor.isAfterLast()) {
                    proxy = "";
                } else {
                    // Index 3 is the "proxy" column in the projection above.
                    proxy = cursor.getString(3);
                    if (proxy == null) {
                        proxy = "";
                    }
                }
                cursor.close();
            } catch (SecurityException e) {
                e.printStackTrace();
                proxy = "";
            }
        }
        return proxy;
    }

    /**
     * Returns "WIFI", one of two mobile labels chosen by whether the preferred APN has a proxy, or
     * the no-network label. On the mobile path it also sets the static simOperatorType.
     */
    private static String getNetworkTypeName(Context ctx) {
        String proxy;
        if (ctx != null) {
            // Wi-Fi is checked first, so it wins when both are connected.
            if (NetworkInfo.State.CONNECTED == getNetworkState(ctx, ConnectivityManager.TYPE_WIFI)) {
                return "WIFI";
            }
            // A null state counts as not connected.
            if (NetworkInfo.State.CONNECTED == getNetworkState(ctx, ConnectivityManager.TYPE_MOBILE)) {
                String str = ((TelephonyManager) ctx.getSystemService("phone")).getSimOperator();
                // Three of the codes map to 0, the next two map to 1 and 2, and any other or empty
                // code maps to 3.
                if (str.length() > 0) {
                    if (str.equals("46000")) {
                        AnalysisNetworkActivity.simOperatorType = 0;
                    } else if (str.equals("46002")) {
                        AnalysisNetworkActivity.simOperatorType = 0;
                    } else if (str.equals("46007")) {
                        AnalysisNetworkActivity.simOperatorType = 0;
                    } else if (str.equals("46001")) {
                        AnalysisNetworkActivity.simOperatorType = 1;
                    } else if (str.equals("46003")) {
                        AnalysisNetworkActivity.simOperatorType = 2;
                    } else {
                        AnalysisNetworkActivity.simOperatorType = 3;
                    }
                } else {
                    AnalysisNetworkActivity.simOperatorType = 3;
                }
                proxy = getApnProxy(ctx);
                // A non-empty proxy selects the first label and an empty one the second.
                if (proxy == null || !proxy.equals("")) {
                    return "CMWAP";
                }
                return "CMNET";
            }
            return "无网络";
        }
        return "无网络";
    }

    /**
     * Masks every occurrence of the five characters after the first dot. Needs a dot followed by
     * at least five more characters, or charAt throws.
     */
    private static String maskDomain(String domain) {
        int idx = domain.indexOf(".");
        String masked = domain;
        for (int i = 1; i < 6; i++) {
            Log.i("=====", String.valueOf(domain.charAt(idx + i)));
            masked = masked.replace(domain.charAt(idx + i), '*');
            Log.i("=====", masked);
        }
        return masked;
    }

    /**
     * Maps the SIM operator code to the same groups as simOperatorType, but returns display names,
     * and an unknown label for any other code, an empty code or an exception.
     */
    private static String getOperatorName(Context ctx) {
        String simOperatorName;
        try {
            String simCode = ((TelephonyManager) ctx.getSystemService("phone")).getSimOperator();
            Log.i("sim卡编码=", simCode);
            if (simCode.length() > 0) {
                if (simCode.equals("46000")) {
                    simOperatorName = " 中国移动";
                } else if (simCode.equals("46002")) {
                    simOperatorName = " 中国移动";
                } else if (simCode.equals("46007")) {
                    simOperatorName = " 中国移动";
                } else if (simCode.equals("46001")) {
                    simOperatorName = "中国联通";
                } else if (simCode.equals("46003")) {
                    simOperatorName = "中国电信";
                } else {
                    simOperatorName = "未知";
                }
            } else {
                simOperatorName = "未知";
            }
        } catch (Exception e) {
            simOperatorName = "未知";
        }
        return simOperatorName;
    }

    private static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                Enumeration<InetAddress> ias = nis.nextElement().getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (!ia.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ia.getHostAddress())) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "0.0.0.0";
    }
}
