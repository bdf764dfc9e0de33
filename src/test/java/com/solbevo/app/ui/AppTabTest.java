/*
 * Exercises the app tab of MaxAppScreen against the local test servers. Each test seeds the server
 * store with apps, opens the screen, waits for the grid to fill, then clicks a cell by its label
 * and checks what starts. setUp registers one account and marks the app logged in, so the screen's
 * requests go out as that account. Web apps start the in-app web view with the url and title from
 * the store. Plug-ins are fetched as jars and started in PluginsBlankActivity. The lottery entry
 * first needs a token from the server.
 */
package com.solbevo.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarex.PluginsBlankActivity;
import com.solbevo.app.image.DrawableManager;
import com.solbevo.app.R;
import com.solbevo.app.ui.activity.HBMyInnerWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.TokenRequest;
import alvoVan.max.project.im.MaxApplication;
import localserver.LocalServers;
import localserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AppTabTest {

    /**
     * The account every test registers and logs in as; the plug-in test expects this number at the
     * end of the plug-in's text, which shows the plug-in sees the logged-in account.
     */
    private static final String PHONE = "13800000031";
    private Store store;

    @Before
    public void setUp() throws Exception {
        // LocalServers.start hands back the shared store, which is cleared before registering so
        // each test seeds apps, icons and partners from the start.
        store = LocalServers.start();
        store.clear();
        store.register(PHONE, "pw");
        AccountStore.setAccount(PHONE);
        AccountStore.setPhoneNumber(PHONE);
        MaxApplication.getInstance().setLoggedIn(true);
    }

    private MaxAppScreen open() throws Exception {
        // setup drives the activity through create, start and resume, and the window is then given
        // focus as on a real launch.
        ActivityController<MaxAppScreen> controller = Robolectric.buildActivity(MaxAppScreen.class).setup();
        controller.windowFocusChanged(true);
        final MaxAppScreen screen = controller.get();
        // The grid fills from a background request, so the test waits until at least one cell is
        // there instead of asserting right after setup.
        waitFor(() -> screen.gridContainer.getChildCount() > 0);
        return screen;
    }

    /**
     * Finds a grid cell by the text of its name label; an absent name fails with that name as the
     * message, so a missing app shows which one.
     */
    private static View cell(ViewGroup container, String name) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View cell = container.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.app_item_name)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void menusAndServerAppsShowWithIconsAndAWebAppOpensItsPage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8×8 PNG followed by 2048 zero bytes makes an icon over 1 KB; the saved file must
        // equal these bytes exactly, padding included.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.write(new byte[2048]); // an icon over 1 KB
        store.putAppIcon("news", png.toByteArray());
        // A web app whose icon key matches the icon stored above.
        store.addApp("1", "news", "news", "新闻", "2", "http://127.0.0.1:18080/page/news");
        MaxAppScreen screen = open();

        // Five menu entries are expected, and the bottom-bar tab tagged KEY_CXLL must be visible.
        assertEquals(5, screen.menuContainer.getChildCount());
        assertEquals(View.VISIBLE, screen.bottomBar.findViewWithTag(MaxAppScreen.KEY_CXLL).getVisibility());
        final ImageView icon = (ImageView) cell(screen.gridContainer, "新闻").findViewById(R.id.app_item_icon);
        // Icons load off the main thread, so wait until the image view has a drawable.
        waitFor(() -> icon.getDrawable() != null);
        // The icon is written to external storage when that file exists, otherwise under the cache
        // directory; whichever copy is found must equal the server's bytes.
        File saved = new File(Environment.getExternalStorageDirectory(), "handbb/images/news.png");
        assertArrayEquals(store.getAppIcon("news"), Files.readAllBytes((saved.exists() ? saved
                : new File(screen.getCacheDir(), "images/news.png")).toPath()));
        // loaded once more (as by a second row), the icon is counted in the cache's size once
        DrawableManager.loadImage("http://127.0.0.1:18080/appicon/news.png");
        // Reads DrawableManager's private static cache map and its running cacheSize by
        // reflection; if the repeated load above added its bytes again, cacheSize would exceed the
        // sum of the entries' sizes.
        long held = 0;
        for (Object entry : ReflectionHelpers.<Map<?, ?>>getStaticField(DrawableManager.class, "cache").values()) {
            held += ReflectionHelpers.<Long>getField(entry, "size");
        }
        assertEquals(held, (long) ReflectionHelpers.<Long>getStaticField(DrawableManager.class, "cacheSize"));

        // Clicking a web app starts the web view at once, so the next started activity is read
        // without waiting.
        cell(screen.gridContainer, "新闻").performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(HBMyInnerWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/news", page.getStringExtra("url"));
        assertEquals("新闻", page.getStringExtra("title"));
    }

    @Test
    public void pluginsAreLoadedFromTheirJarsAndOpenWithTheirTitlesAndAMissingJarShowsItsMessage() throws Exception {
        // Three plug-ins: two share the same package and class but have different jar urls, and
        // the third's jar cannot be fetched, as the error dialog below shows.
        store.addApp("1", "p1", "sample", "示例插件", "1", "http://127.0.0.1:18080/plugins/sample.jar",
                "1.0.0.0", "sampleplugin", "SamplePlugin");
        store.addApp("1", "p2", "other", "另一插件", "1", "http://127.0.0.1:18080/plugins/other.jar",
                "1.0.0.0", "sampleplugin", "SamplePlugin");
        store.addApp("1", "p3", "broken", "坏插件", "1", "http://127.0.0.1:18080/plugins/missing.jar",
                "1.0.0.0", "sampleplugin", "SamplePlugin");
        final MaxAppScreen screen = open();
        // The plug-in class must not resolve from the test class path, so a working open proves
        // the class came from the downloaded jar.
        try {
            Class.forName("sampleplugin.SamplePlugin");
            fail("the plug-in is on the app's class path");
        } catch (ClassNotFoundException expected) {
        }

        // Both working plug-ins show the same text from the shared plug-in class but keep their
        // own title on the host's title bar.
        for (String title : new String[] { "示例插件", "另一插件" }) {
            cell(screen.gridContainer, title).performClick();
            // The jar is fetched in the background before the activity starts, so wait for the
            // start intent.
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(PluginsBlankActivity.class.getName(), opened.getComponent().getClassName());
            // The start intent is handed to a freshly built PluginsBlankActivity, which puts the
            // plug-in's view into plugins_content.
            PluginsBlankActivity plugin = Robolectric.buildActivity(PluginsBlankActivity.class, opened).setup().get();
            assertEquals(title, ((TextView) plugin.findViewById(R.id.top_view_title)).getText().toString());
            ViewGroup content = (ViewGroup) plugin.findViewById(R.id.plugins_content);
            // The plug-in's first view reads its name, its version and the logged-in phone number.
            assertEquals("示例插件 1.0.0.0：" + PHONE, ((TextView) content.getChildAt(0)).getText().toString());
        }
        // The cached jar of the first plug-in must equal the jar built under target/plugins, so
        // the download is stored byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("target/plugins/sampleplugin.jar").toPath()),
                Files.readAllBytes(new File(screen.getCacheDir(), "handbb/plugins/sample.jar").toPath()));

        cell(screen.gridContainer, "坏插件").performClick();
        // The progress dialog closes when the download fails; only then is the error dialog the
        // latest one, and no activity may have started.
        waitFor(() -> !screen.progressDialog.isShowing());
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("网络不给力，请重试!", ((TextView) message.findViewById(R.id.dialog_message)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void lotteryGetsATokenAndOpensTheSignedPageOrShowsTheServerError() throws Exception {
        // The lottery entry is keyed by KEY_LOTTERY and has an empty url; its page url comes from
        // the token request instead.
        store.addApp("1", "lottery", MaxAppScreen.KEY_LOTTERY, "彩票", "2", "");
        final MaxAppScreen screen = open();

        // With no partner registered on the server the token request fails and the server's error
        // text appears as a toast.
        cell(screen.gridContainer, "彩票").performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("服务器登录异常", ShadowToast.getTextOfLatestToast());

        // Registering the app's default app id and key as a partner lets the same click succeed.
        store.addPartner(TokenRequest.defaultAppId, TokenRequest.defaultAppKey);
        cell(screen.gridContainer, "彩票").performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("幸运彩票", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        // The signed url starts with the lottery login path and the app id, and carries the token
        // the server stored on the account.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/lottery/login?appid=" + TokenRequest.defaultAppId));
        assertNotNull(store.findAccount(PHONE).token);
        assertTrue(url.contains("&token=" + store.findAccount(PHONE).token));
    }
}
