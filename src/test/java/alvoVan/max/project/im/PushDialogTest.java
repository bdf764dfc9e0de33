/*
 * Drives the application's push dialog through the push agent under Robolectric. Each test
 * delivers a custom-display message and idles the main looper so the dialog can appear. It then
 * reads the title and content views off the application's pushDialog field and clicks one of its
 * buttons. OK is expected to close the dialog and start the top-up list screen with a notify flag,
 * while cancel only closes it and starts nothing.
 */
package alvoVan.max.project.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.fill.HBFillListApp;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {

    /**
     * Builds a custom-display message with a fixed body text. Extra is spliced in just before the
     * closing brace, so it must be empty or begin with a comma; push("") yields the bare message
     * with no extra object.
     */
    private static UMessage push(String extra) throws Exception {
        return new UMessage(new JSONObject("{\"display_type\":\"custom\",\"body\":{\"custom\":\"话费余额不足，请充值\"}"
                + extra + "}"));
    }

    @Test
    public void customPushShowsTheDialogAndOkOpensTopUp() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        MaxApplication app = (MaxApplication) RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).enable();

        PushAgent.getInstance(app).deliver(push(",\"extra\":{\"title\":\"充值提醒\"}"));
        // Running the main looper's queued work lets whatever the delivery posted there run before
        // the dialog is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // The title is expected to come from the extra's title key and the content from the body's
        // custom text.
        assertTrue(app.pushDialog.isShowing());
        assertEquals("充值提醒", ((TextView) app.pushDialog.findViewById(R.id.message_title)).getText());
        assertEquals("话费余额不足，请充值",
                ((TextView) app.pushDialog.findViewById(R.id.message_content)).getText());

        app.pushDialog.findViewById(R.id.message_ok).performClick();
        assertFalse(app.pushDialog.isShowing());
        // The shadow records start requests instead of launching them; the one popped here must
        // name the top-up list screen and carry notify=true.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HBFillListApp.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("notify", false));
    }

    @Test
    public void pushWithoutTitleUsesTheDefaultAndCancelOnlyCloses() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        MaxApplication app = (MaxApplication) RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).enable();

        // With no extra object there is no title key, so the default title checked below is
        // expected.
        PushAgent.getInstance(app).deliver(push(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("温馨提示", ((TextView) app.pushDialog.findViewById(R.id.message_title)).getText());

        app.pushDialog.findViewById(R.id.message_cancel).performClick();
        assertFalse(app.pushDialog.isShowing());
        // A null here means cancel started no activity at all.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
