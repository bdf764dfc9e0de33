/*
 * Runs calls end to end through VoipService, VoipProxy and the in-call screen that the dial panel
 * starts for each call. setUp resets VoipProxy's static binding and the call log, starts the
 * service and registers its binder so the app's bindService calls reach it; tearDown destroys it.
 * The single test walks four calls: answered, hung up while ringing, released by the 60 s timeout,
 * and an answered incoming call. Timed steps advance the main looper's clock, and the test ends by
 * checking the four call-log entries.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.MaxVoipDialPanel;
import com.solbevo.app.ui.TestContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.CallRecordDao;
import alvoVan.max.db.model.CallRecord;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.voip.VoipProxy;
import alvoVan.max.voip.VoipService;
import localserver.Store;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {

    private ServiceController<VoipService> controller;

    @Before
    public void setUp() throws Exception {
        // VoipProxy keeps its binding in statics: start unbound.
        for (String name : new String[] { "bound", "service" }) {
            // Each static is written by reflection with a null target: bound becomes FALSE and
            // service becomes null.
            Field f = VoipProxy.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("bound") ? Boolean.FALSE : null);
        }
        AccountStore.setUserId("12345678");
        AccountStore.setPassword("secret");
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) delivers one start with no flags and start id 1; the controller is
        // kept so tearDown can destroy this instance.
        controller = Robolectric.buildService(VoipService.class).create().startCommand(0, 1);
        // Any bindService for VoipService in this application now receives this instance's binder,
        // so the app and the test talk to one service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VoipService.class), controller.get().onBind(null));
        CallRecordDao.clearRecords(); // the call log's database outlives a test
    }

    @After
    public void tearDown() {
        controller.destroy();
        CallRecordDao.clearRecords();
    }

    private static String state(HBInCallActivity screen) {
        return ((TextView) screen.findViewById(R.id.incall_state)).getText().toString();
    }

    /** Dials from the dial tab and opens the in-call screen once the call is in the given state. */
    private static HBInCallActivity dial(MaxVoipDialPanel panel, String number, int status) throws Exception {
        ((EditText) panel.findViewById(R.id.dial_input)).setText(number);
        // The tap must start HBInCallActivity by intent. The screen is built from that same intent
        // only after VoipProxy reports the wanted status, so its first render reflects that state.
        panel.findViewById(R.id.dial_call).performClick();
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals(HBInCallActivity.class.getName(), started.getComponent().getClassName());
        waitFor(() -> VoipProxy.getStatus() == status);
        return Robolectric.buildActivity(HBInCallActivity.class, started).setup().get();
    }

    @Test
    public void voipCallsShowTheirStateOnTheInCallScreenAndEndInTheCallLog() throws Exception {
        MaxApplication.callMode = 273;
        Store.get().clear();
        // Registering this number on the servers makes it a callee that answers; the loaded
        // contacts give two of the dialled numbers names in the log.
        Store.get().register("13800000001", "pw");
        TestContacts.load(RuntimeEnvironment.getApplication(), "周杰", "13800000001", "王小明", "13712345670");
        new VoipProxy(new Handler(Looper.getMainLooper())); // the main screen's link to the service
        MaxVoipDialPanel panel = Robolectric.buildActivity(MaxVoipDialPanel.class).setup().get();
        // Dialling waits until the service reports registration.
        waitFor(() -> VoipProxy.isRegistered());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // A number the servers know answers; the call talks 5 s and is hung up on the screen.
        HBInCallActivity screen = dial(panel, "13800000001", 3);
        // dial waited for status 3; the screen then shows the talking text and the dialled number.
        // Five idle seconds later the hangup leaves a 5 s duration in the log.
        assertEquals("通话中", state(screen));
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.incall_number)).getText().toString());
        looper.idleFor(Duration.ofSeconds(5));
        screen.findViewById(R.id.incall_hangup).performClick();
        // Waiting for both the screen to finish and the application to leave its in-call state
        // keeps the next dial from starting while this call is still up.
        waitFor(() -> screen.isFinishing());
        waitFor(() -> !MaxApplication.getInstance().isInCall());

        // A contact who does not answer is hung up while it rings.
        HBInCallActivity hungUp = dial(panel, "13712345670", 1);
        // dial returned at status 1, while the contact rings; hanging up here ends the call
        // unanswered.
        hungUp.findViewById(R.id.incall_hangup).performClick();
        waitFor(() -> !MaxApplication.getInstance().isInCall());

        // A number that is not in the contacts rings until the 60 s timeout releases it.
        HBInCallActivity ringing = dial(panel, "13900000002", 1);
        // Idling 59 s and then 1 s pins the timeout at exactly 60 s: still calling after 59,
        // released at 60. One more second lets the screen show the call-ended text.
        assertEquals("正在呼叫...", state(ringing));
        looper.idleFor(Duration.ofSeconds(59));
        assertEquals("正在呼叫...", state(ringing));
        looper.idleFor(Duration.ofSeconds(1));
        waitFor(() -> !MaxApplication.getInstance().isInCall());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("通话已结束", state(ringing));

        // An incoming call opens the screen: 接听 connects it, 挂断 ends it.
        Field account = VoipService.class.getDeclaredField("accountId");
        account.setAccessible(true);
        pjsua.incoming_call(account.getInt(controller.get()), "sip:87654321@127.0.0.1");
        // A one-element array holds the intent because a lambda can only capture effectively final
        // locals.
        Intent[] incoming = new Intent[1];
        waitFor(() -> (incoming[0] = shadowOf(panel).getNextStartedActivity()) != null);
        HBInCallActivity answering = Robolectric.buildActivity(HBInCallActivity.class, incoming[0]).setup().get();
        assertEquals("来电", state(answering));
        assertEquals("87654321", ((TextView) answering.findViewById(R.id.incall_number)).getText().toString());
        answering.findViewById(R.id.incall_answer).performClick();
        // After answering, the status reaches 3. One idle second lets the screen switch to the
        // talking text and hide the answer button while staying open.
        waitFor(() -> VoipProxy.getStatus() == 3);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("通话中", state(answering));
        assertFalse(answering.isFinishing());
        assertEquals(View.GONE, answering.findViewById(R.id.incall_answer).getVisibility());
        answering.findViewById(R.id.incall_hangup).performClick();
        waitFor(() -> answering.isFinishing());
        waitFor(() -> !MaxApplication.getInstance().isInCall());

        // The dial tab's call log lists the four calls, newest first, under the numbers as dialled
        // (the SIP side was asked for them with a leading 0) and the contacts' names.
        ListView log = (ListView) panel.findViewById(R.id.dial_record_list);
        // Entries come newest first: the incoming call, the timed-out call, the contact hung up
        // while ringing, then the answered call. The unknown number's name is its own number. The
        // incoming entry has status 1 and the three dialled ones status 2, and only the answered
        // call's 5 s duration is checked.
        waitFor(() -> log.getAdapter().getCount() == 4);
        CallRecord in = (CallRecord) log.getAdapter().getItem(0);
        CallRecord rang = (CallRecord) log.getAdapter().getItem(1);
        CallRecord contact = (CallRecord) log.getAdapter().getItem(2);
        CallRecord talked = (CallRecord) log.getAdapter().getItem(3);
        assertEquals(Arrays.asList("87654321", 1, "13900000002", "13900000002", 2,
                        "王小明", "13712345670", 2, "周杰", "13800000001", 2, 5L),
                Arrays.asList(in.getPhone(), in.getStatus(), rang.getName(), rang.getPhone(), rang.getStatus(),
                        contact.getName(), contact.getPhone(), contact.getStatus(),
                        talked.getName(), talked.getPhone(), talked.getStatus(), talked.getDuration()));
        // The DAO's record count matches the list's four rows.
        assertEquals(4, CallRecordDao.getAllRecords(panel).size());
    }
}
