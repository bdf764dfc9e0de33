/*
 * Exercises the redial screen. A number is picked from the city dialog, and the grab button starts
 * ACTION_CALL intents that repeat every SpringTransportHandler.REDIAL_INTERVAL until the end
 * button is pressed. The voice hint toggle then updates the image tags and background.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpringTransportTest {

    @Test
    public void chosenNumberIsRedialedUntilStoppedAndTogglesKeepTheirState() {
        SpringTransportApp app = Robolectric.buildActivity(SpringTransportApp.class).setup().get();

        app.findViewById(R.id.transport_num_select).performClick();
        ListView cities = ((CustomDialog) app.cityDialog).getListView();
        // Item 1 of the city list selects 021-95105105, which becomes the title, and the dialog
        // closes.
        shadowOf(cities).performItemClick(1);
        assertEquals("021-95105105", app.titleView.getText().toString());
        assertFalse(app.cityDialog.isShowing());

        app.findViewById(R.id.grab_tickets).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI is the title number without its dash: 021-95105105 becomes
        // tel:02195105105.
        assertEquals("tel:02195105105", call.getDataString());
        // Advancing the main looper by one REDIAL_INTERVAL yields the next call to the same
        // number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SpringTransportHandler.REDIAL_INTERVAL));
        assertEquals("tel:02195105105", shadowOf(app).getNextStartedActivity().getDataString());

        app.findViewById(R.id.end_grab_tickets).performClick();
        // After the end button, two full intervals pass and no new call is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SpringTransportHandler.REDIAL_INTERVAL * 2));
        assertNull(shadowOf(app).getNextStartedActivity());

        app.findViewById(R.id.voice_hint).performClick();
        // The toggle sets leftImage's tag to false with the off background, while rightImage's tag
        // is true.
        assertEquals(false, app.leftImage.getTag());
        assertEquals(R.drawable.toggle_btn_off, shadowOf(app.leftImage.getBackground()).getCreatedFromResId());
        assertEquals(true, app.rightImage.getTag());
    }
}
