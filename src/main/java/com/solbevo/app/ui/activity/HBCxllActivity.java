/*
 * Lets the user ask the carrier for account balance or data usage by SMS and lists the stored
 * replies, paging older ones in when the list is scrolled to the top. onCreate loads the stored
 * records. If a SIM is ready it shows a progress dialog and starts an IdentityCheckResult thread;
 * otherwise it shows an alert. Each onResume starts an AccountInfoResult thread until
 * markQueryDone is called. The background runnables receive the CxllHandler, and the static
 * helpers act on the activity passed to them. While the screen exists ReceiverRegistry is cleared
 * and disabled, and onDestroy enables it again.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.receiver.ReceiverRegistry;
import com.solbevo.app.ui.adapter.CxllAdapter;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.LogUtil;
import com.solbevo.app.util.SimUtil;

import alvoVan.max.db.config.CxllRecordDao;
import alvoVan.max.db.storage.CxllMessage;
import alvoVan.max.net.AccountInfoResult;
import alvoVan.max.net.IdentityCheckResult;
import alvoVan.max.net.SmsCodeResult;
import alvoVan.max.project.im.MaxApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 短信查询话费余额与流量
 */
public class HBCxllActivity extends Activity implements AbsListView.OnScrollListener {
    int pageSize;
    /**
     * Paging cursor holding the number of records still to page in. It drops by up to 10 after
     * each query and never goes below zero; 0 means no older records remain.
     */
    int messageCount;
    private ListView listView;
    /**
     * First visible list position from the last onScroll call; onScrollStateChanged reads it to
     * tell whether the list is at the top.
     */
    private int scrollFirstItem = 0;
    TextView emptyView;
    ProgressBar progressBar;
    CxllAdapter cxllAdapter;
    SharedPreferences prefs;
    CustomDialog progressDialog;
    CustomDialog alertDialog;
    CustomDialog firstDialog, secondDialog;
    String title, simNumber, operatorName, queryCode;
    String sendTag;
    String queryTag;
    String replyTag;
    /**
     * Once markQueryDone sets queryDone, onResume stops starting account-info threads.
     */
    boolean alertShown, queryDone;
    /**
     * Time of the last query SMS in epoch milliseconds, also saved under "sendTime".
     */
    long lastSendTime;

    /**
     * Cached service number and SMS bodies, where empty means not yet known. sendQuerySms tests
     * them with length(), so they must never be null.
     */
    String serviceNumber = "";
    String carrierTag = "";
    String flowSmsBody = "";
    String balanceSmsBody = "";

    Timer refreshTimer;

    private View.OnClickListener clickListener = new CxllClickListener(this);

    /**
     * Keeps the dialog in progressDialog so dismissProgress can close it later.
     */
    final void showProgress() {
        progressDialog = DialogUtil.showProgressDialog(this, getResources().getString(R.string.confirming_message));
    }

    Handler handler = new CxllHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_com_cxll_app);
        title = getString(R.string.back_to_home);

        // Without extras, the title keeps whatever the layout defines.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            ((TextView) findViewById(R.id.center_text)).setText(bd.getString("title"));
        }

        findViewById(R.id.left_img_layout).setOnClickListener(clickListener);
        Button settingsButton = (Button) findViewById(R.id.right1_text);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setText("设置");
        settingsButton.setOnClickListener(clickListener);
        findViewById(R.id.send_btn).setOnClickListener(clickListener);
        findViewById(R.id.send_content).setOnClickListener(clickListener);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        emptyView = (TextView) findViewById(R.id.empty_tips);
        listView = (ListView) findViewById(R.id.cxll_list);
        // Example: with 25 stored records the first query is made with 25 and the cursor drops to
        // 15; with 4 records it drops to 0.
        messageCount = CxllRecordDao.count();
        List<CxllMessage> sms = new ArrayList<CxllMessage>();
        if (messageCount > 0) {
            sms.addAll(CxllRecordDao.query("id",
             messageCount));
            if (messageCount >= 10) {
                messageCount -= 10;
            } else {
                if (messageCount > 0) {
                    messageCount -= messageCount;
                }
            }
        }
        int loadedCount = sms.size();
        cxllAdapter = new CxllAdapter(this, sms);
        listView.setAdapter(cxllAdapter);
        listView.setOnScrollListener(this);
        // Selects the last loaded item, so the list opens at its bottom.
        listView.setSelection(loadedCount - 1);

        LogUtil.info("init------");

        if (hasSim()) {
            showProgress();
            // The progress dialog shown just before this stays up until dismissProgress is called.
            new Thread(new IdentityCheckResult(handler, this)).start();
        } else {
            alertDialog = DialogUtil.showConfirmDialog(this, handler, "",
                    "免费查询短信发送失败，请检测是否插入SIM卡！！！", "确定", null, 100, 0);
            alertShown = true;
        }

        // The same receiver is registered under two filters; the single unregisterReceiver call in
        // onDestroy removes both.
        registerReceiver(smsReceiver, new IntentFilter("CXLL_GET_PHONE"));
        registerReceiver(smsReceiver, new IntentFilter("CXLL_GET_SMS_ACTION"));

        // Clears the app-wide registry and keeps it disabled for the life of this screen.
        // onDestroy only re-enables it and registers nothing back.
        ReceiverRegistry.getInstance().unregisterAll();
        ReceiverRegistry.getInstance().setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info("HBCxllActivity-----onDestroy");

        if (smsReceiver != null)
            unregisterReceiver(smsReceiver);

        ReceiverRegistry.getInstance().setEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen; repeats from a held key are ignored, and
        // every other key returns false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats on every resume, including returns from the messaging app opened by
        // sendSms, until queryDone is set.
        if (!queryDone) {
            new Thread(new AccountInfoResult(handler, this)).start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.scrollFirstItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {
        // Coming to rest at the top posts message 203 to the handler. Any scroll-state change away
        // from the top hides the empty tip that loadMoreMessages shows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollFirstItem == 0) {
            handler.sendEmptyMessage(203);
        } else if (scrollFirstItem != 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts the reply into the DAO first. Then, only if the list and adapter exist, it appends
     * the reply and scrolls to it. The stamp is month-day hour:minute with no year.
     */
    final void saveReply(String message) {
        CxllMessage csm = new CxllMessage();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String date = dateFormat.format(new Date());
        csm.setTime(date);
        csm.setContent(message);
        CxllRecordDao.insert(csm);
        LogUtil.info("cxllAdapter=" + cxllAdapter);
        if (listView != null && cxllAdapter != null) {
            cxllAdapter.addMessage(csm);
            listView.setSelection(cxllAdapter.getCount() - 1);
            LogUtil.debug("jsmith", "个数：(" + cxllAdapter.getCount() + ")   ");
            LogUtil.debug("jsmith", "个数："
                    + ((CxllMessage) cxllAdapter.getItem(cxllAdapter.getCount() - 1)).getContent());
        }

    }

    BroadcastReceiver smsReceiver = new CxllPhoneReceiver(this);

    /**
     * Opens the messaging app's compose screen with the number and body filled in; the SMS is sent
     * only if the user sends it there.
     */
    final void sendSms(String phoneNumber, String body) {
        Uri smsUri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsUri);
        intent.putExtra("sms_body", body);
        startActivity(intent);
    }

    /**
     * Any state other than SIM_STATE_READY, or an exception from the telephony service, counts as
     * no SIM.
     */
    private boolean hasSim() {
        boolean hasSim = false;
        try {
            hasSim = (TelephonyManager.SIM_STATE_READY == ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                    .getSimState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSim;
    }

    // type 1 查询余额，type 2 查询流量；按运营商服务号选择查询指令
    static void sendQuerySms(HBCxllActivity activity, int type) {
        // The service number is looked up once and cached in the field, and later calls reuse it.
        if (activity.serviceNumber.length() == 0) {
            activity.serviceNumber = SimUtil.getServiceNumber(activity);
        }
        String number = activity.serviceNumber;
        String carrier = "";
        // Example: type 2 with number "10010" sets queryCode to "1071" and the carrier to "2". A
        // number that matches none of the three leaves the carrier as "" and keeps whatever
        // queryCode held before.
        switch (type) {
            case 1:
                if (number.equals("10086")) {
                    activity.queryCode = "YE";
                    carrier = "1";
                    break;
                }
                if (number.equals("10010")) {
                    activity.queryCode = "YE";
                    carrier = "2";
                    break;
                }
                if (number.equals("10001")) {
                    activity.queryCode = "102";
                    carrier = "3";
                }
                break;
            case 2:
                if (number.equals("10086")) {
                    activity.queryCode = "CXll";
                    carrier = "1";
                    break;
                }
                if (number.equals("10010")) {
                    activity.queryCode = "1071";
                    carrier = "2";
                    break;
                }
                if (number.equals("10001")) {
                    activity.queryCode = "108";
                    carrier = "3";
                }
                break;
            default:
                break;
        }
        activity.carrierTag = carrier;
        // If the cached body for this type is empty, a SmsCodeResult thread is started with the
        // handler and nothing is sent now. Types other than 1 and 2 send nothing but still record
        // the send time below.
        if (type == 2) {
            if (activity.flowSmsBody.length() == 0) {
                new Thread(new SmsCodeResult(activity.handler, activity.carrierTag, type, activity.simNumber,
                        activity.operatorName)).start();
            } else {
                activity.sendSms(activity.serviceNumber, activity.flowSmsBody);
            }
        } else if (type == 1) {
            if (activity.balanceSmsBody.length() == 0) {
                new Thread(new SmsCodeResult(activity.handler, activity.carrierTag, type, activity.simNumber,
                        activity.operatorName)).start();
            } else {
                activity.sendSms(activity.serviceNumber, activity.balanceSmsBody);
            }
        }
        activity.lastSendTime = System.currentTimeMillis();
        // commit writes synchronously before returning.
        activity.prefs = activity.getSharedPreferences("mes_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putLong("sendTime", activity.lastSendTime);
        editor.commit();
    }

    /**
     * An empty message is dropped, but null still reaches saveReply, since "".equals(null) is
     * false.
     */
    static void saveNonEmptyReply(HBCxllActivity activity, String message) {
        if (!"".equals(message)) {
            activity.saveReply(message);
        }
    }

    /**
     * Saves only while the application's pending flag is set, then clears the flag, so another
     * call does nothing until the flag is set again.
     */
    static void savePendingReply(HBCxllActivity activity, String message) {
        if (MaxApplication.getInstance().isCxllReplyPending()) {
            activity.saveReply(message);
            MaxApplication.getInstance().clearCxllReplyPending();
        }
    }

    // 下拉加载更早的10条记录
    static void loadMoreMessages(HBCxllActivity activity) {
        // Example: with the cursor at 15 this queries with 15 and leaves 5. The next call queries
        // with 5 and leaves 0, and the call after that shows the empty tip instead of loading.
        activity.progressBar.setVisibility(View.VISIBLE);
        List<CxllMessage> sms = new ArrayList<CxllMessage>();
        // 与 onCreate 一样先按当前计数取记录，再减去这一页
        if (activity.messageCount > 0) {
            sms.addAll(CxllRecordDao.query("id", activity.messageCount));
            activity.cxllAdapter.addMessages(sms);
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        if (activity.messageCount >= 10) {
            activity.messageCount -= 10;
        } else if (activity.messageCount > 0) {
            activity.messageCount -= activity.messageCount;
        }
    }

    static void dismissProgress(HBCxllActivity activity) {
        // Does nothing if showProgress never ran.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    static void openRegister(HBCxllActivity activity) {
        // Sets the application's register source and passes the cxll and fromset flags to
        // UserRegisterApp.
        MaxApplication.getInstance().setRegisterSource("2");
        Bundle bundle = new Bundle();
        bundle.putBoolean("cxll", true);
        bundle.putString("fromset", "1");
        IntentUtil.startActivity(activity, UserRegisterApp.class, bundle);
    }

    static void markQueryDone(HBCxllActivity activity) {
        // Nothing here clears the flag again, so account-info lookups stop for the rest of this
        // instance.
        activity.queryDone = true;
    }

}
