package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.MaxVoipDialPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.voip.VoipProxy;
import alvoVan.max.voip.VoipService;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {

    private ServiceController<VoipService> controller;

    @Before
    public void setUp() throws Exception {
        // VoipProxy keeps its binding in statics: start unbound.
        for (String name : new String[] { "bound", "service" }) {
            Field f = VoipProxy.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("bound") ? Boolean.FALSE : null);
        }
        AccountStore.setUserId("12345678");
        AccountStore.setPassword("secret");
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(VoipService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VoipService.class), controller.get().onBind(null));
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void voipModeDialsThroughTheSipStandInAndTheInCallScreenHangsUp() throws Exception {
        MaxApplication.callMode = 273;
        new VoipProxy(new Handler(Looper.getMainLooper())); // the main screen's link to the service
        MaxVoipDialPanel panel = Robolectric.buildActivity(MaxVoipDialPanel.class).setup().get();
        waitFor(() -> VoipProxy.isRegistered());
        for (int id : new int[] { R.id.dial_key_1, R.id.dial_key_3, R.id.dial_key_8 }) {
            panel.findViewById(id).performClick();
        }
        panel.findViewById(R.id.dial_call).performClick();
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals(HBInCallActivity.class.getName(), started.getComponent().getClassName());
        waitFor(() -> MaxApplication.getInstance().isInCall());

        HBInCallActivity screen = Robolectric.buildActivity(HBInCallActivity.class, started).setup().get();
        TextView state = (TextView) screen.findViewById(R.id.incall_state);
        waitFor(() -> "通话中".equals(state.getText().toString()));
        assertEquals("138", ((TextView) screen.findViewById(R.id.incall_number)).getText().toString());

        screen.findViewById(R.id.incall_hangup).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals("通话已结束", state.getText().toString());
        waitFor(() -> !MaxApplication.getInstance().isInCall());
    }
}
