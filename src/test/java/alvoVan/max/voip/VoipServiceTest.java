/*
 * Runs VoipService against the pjsua bindings, reaching it through VoipProxy as the main screen
 * does. setUp resets VoipProxy's static binding, sets the account, creates the service and
 * registers its binder, so the proxy's bind resolves to this instance. Each test then starts the
 * service through startProxy, which waits until the account has registered. Messages sent to the
 * screen handler are logged in whats, and tests poll with waitFor on that log or on service and
 * pjsua state, since registration and calls complete asynchronously.
 */
package alvoVan.max.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.pjsip.pjsua.pjsua_call_info;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.project.im.MaxApplication;
import localserver.LocalServers;
import localserver.Store;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoipServiceTest {

    /**
     * Every what value the screen handler has received, in arrival order; count tallies one value
     * in it.
     */
    private final List<Integer> whats = new ArrayList<Integer>();
    /**
     * Bound to the main looper, so messages land only when that looper runs its queue.
     */
    private final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            whats.add(msg.what);
        }
    };
    private Application app;
    private ServiceController<VoipService> controller;
    private VoipService service;

    @Before
    public void setUp() throws Exception {
        // VoipProxy keeps its binding in statics for the whole process: start each test unbound.
        Field bound = VoipProxy.class.getDeclaredField("bound");
        bound.setAccessible(true);
        bound.setBoolean(null, false);
        VoipProxy.service = null;
        AccountStore.setUserId("12345678");
        AccountStore.setPassword("secret");
        app = RuntimeEnvironment.getApplication();
        // What the system does for bindService: create the service and hand its binder over.
        controller = Robolectric.buildService(VoipService.class).create();
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VoipService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        controller.destroy();
        CallRecordDao.clearRecords(); // calls leave records in a database that outlives the test
    }

    /** The main screen's proxy: started, bound, then the start registers the account. */
    private VoipProxy startProxy() throws Exception {
        // Constructing the proxy requests a service start. The shadow only records that start, so
        // the recorded intent is delivered to the controller by hand.
        VoipProxy proxy = new VoipProxy(screen);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VoipService.class.getName(), started.getComponent().getClassName());
        controller.withIntent(started).startCommand(0, 1);
        // Startup is complete once the screen has received message 4353 and the proxy reports the
        // account registered.
        waitFor(() -> whats.contains(4353) && VoipProxy.isRegistered());
        return proxy;
    }

    /**
     * Number of messages with the given what seen so far, e.g. two dials give count(0) == 2.
     */
    private int count(int what) {
        int n = 0;
        for (int w : whats) {
            if (w == what) {
                n++;
            }
        }
        return n;
    }

    /** the number the SIP side was asked to call */
    private static String sipTarget(int callId) {
        pjsua_call_info info = new pjsua_call_info();
        pjsua.call_get_info(callId, info);
        return info.getRemote_info().replaceAll("^sip:|@.*$", "");
    }

    @Test
    public void proxyStartsAndBindsTheServiceAndRegisters() throws Exception {
        startProxy();
        assertNotNull(VoipProxy.service);
        assertTrue(VoipProxy.isConnected());
        assertEquals(ConnectionState.online, service.connectionState);
    }

    @Test
    public void dialAppliesTheNumberRuleAndHangsUpTheCallInProgress() throws Exception {
        VoipProxy proxy = startProxy();
        // Spaces and dashes are dropped and a leading 0 is added, so " 138-0013-8000 " is called
        // as "013800138000", while "12345678" below goes out unchanged.
        proxy.dial(" 138-0013-8000 ");
        waitFor(() -> count(0) == 1);
        int first = service.currentCallId;
        assertTrue(pjsua.call_is_active(first));
        assertEquals("013800138000", sipTarget(first));

        // Dialing while the first call is active hangs that one up. The test waits for a second
        // message 0 and for the first call to end, then checks that the new call is the live one.
        proxy.dial("12345678");
        waitFor(() -> count(0) == 2 && !pjsua.call_is_active(first));
        assertEquals("12345678", sipTarget(service.currentCallId));
        assertTrue(pjsua.call_is_active(service.currentCallId));
        assertTrue(service.isInCall());
    }

    @Test
    public void incomingCallIsAnsweredAndHungUpAndAnUnansweredCallTimesOut() throws Exception {
        VoipProxy proxy = startProxy();
        // Simulates an incoming call on the service's account from this SIP URI; the caller name
        // shown is the URI's user part.
        int call = pjsua.incoming_call(service.accountId, "sip:87654321@127.0.0.1");
        waitFor(() -> service.isInCall());
        assertEquals("87654321", service.getCallerName());
        // Answer and hang-up both go through the proxy; the waits confirm the call becomes
        // established and then ends on the SIP side too.
        proxy.answer();
        waitFor(() -> service.isCallEstablished());
        proxy.hangUp();
        waitFor(() -> !service.isInCall());
        assertFalse(pjsua.call_is_active(call));

        proxy.dial("12345678");
        waitFor(() -> service.isInCall());
        int unanswered = service.currentCallId;
        // Advancing the main looper's clock by CALL_TIMEOUT fires the service's timeout for the
        // unanswered outgoing call, which then ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VoipService.CALL_TIMEOUT));
        waitFor(() -> !service.isInCall());
        assertFalse(pjsua.call_is_active(unanswered));
    }

    @Test
    public void networkChangeReRegistersAndTheAppHearsOfIt() throws Exception {
        startProxy();
        List<Integer> states = new ArrayList<Integer>();
        // The application's call event manager reports each state change to this handler in arg1.
        MaxApplication.getInstance().getCallEventManager().addCallback(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                states.add(msg.arg1);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        int transport = service.transportId;
        // Losing the network yields one state event but keeps the same transport; only closing
        // that transport drops the registration.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> states.size() == 1);
        assertEquals(transport, service.transportId);
        // The old network's socket goes away and the registration with it.
        pjsua.transport_close(transport, 1);
        waitFor(() -> !VoipProxy.isRegistered());

        // Restoring the network re-registers on a new transport and goes online, so the states
        // seen are 2 and then 3.
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> VoipProxy.isRegistered());
        assertEquals(Arrays.asList(2, 3), states);
        assertTrue(transport != service.transportId);
        assertEquals(ConnectionState.online, service.connectionState);
    }

    @Test
    public void refusedRegistrationLeavesCallsFailingWithTheTableMessage() throws Exception {
        // With an empty password, registration is expected to fail, leaving the service offline
        // once message 4353 has arrived.
        AccountStore.setPassword("");
        new VoipProxy(screen);
        controller.startCommand(0, 1);
        waitFor(() -> whats.contains(4353) && service.connectionState == ConnectionState.offline);
        assertFalse(VoipProxy.isRegistered());
        // makeCall returns false while unregistered, and no call starts.
        assertFalse(VoipProxy.makeCall("12345678", ""));
        assertFalse(service.isInCall());
        VoipServiceHooks hooks = new VoipServiceHooks(service, (byte) 0);
        // getErrorMessage maps the code that call returns while unregistered to its table text,
        // and a code outside the table, such as -99, to the generic text.
        assertEquals("账号未注册", hooks.getErrorMessage(hooks.call(0, "12345678")));
        assertEquals("未知错误", hooks.getErrorMessage(-99));
    }

    @Test
    public void pushAlarmPollsMessagesAndMainHandlerCountsThemUnread() throws Exception {
        // The local servers supply the push backend. The store is cleared and a fresh account
        // registered, so only the two queued pushes are waiting.
        Store store = LocalServers.start();
        store.clear();
        Store.Account account = store.register("13800000001", "secret");
        AccountStore.setUserId(account.userId);
        AccountStore.setPhoneNumber("13800000001");
        store.queuePush(account.userId, "news", "show", "优惠", "a");
        store.queuePush(account.userId, "news", "show", "优惠", "b");
        // The repeating alarm the service set: its broadcast is what polls.
        Intent poll = null;
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Looks for the service's repeating alarm with action "pushnews". Its interval must be
        // pushInterval minutes in milliseconds.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("pushnews".equals(intent.getAction())) {
                poll = intent;
                assertEquals(VoipService.pushInterval * 60000L, alarm.interval);
            }
        }

        // Sending that saved intent by hand triggers the poll. Both messages then count as unread
        // under "news" and sit in pushMessages in queue order, "a" first.
        app.sendBroadcast(poll);
        waitFor(() -> MaxApplication.getUnreadCount("news") == 2);
        assertEquals(2, MaxApplication.getInstance().pushMessages.size());
        assertEquals("a", MaxApplication.getInstance().pushMessages.get(0).getText());
    }
}
