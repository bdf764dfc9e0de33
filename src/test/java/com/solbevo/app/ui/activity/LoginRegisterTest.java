/*
 * Exercises the account screens against the local server: one-tap and phone registration, login
 * with its input checks, password change, password retrieval by SMS and phone binding. setUp
 * clears the server store and blanks the AccountStore account, password, user id, phone and login
 * name, so each test starts logged out. It also keeps the default SharedPreferences to check what
 * a login saves. Steps that depend on server replies wait with waitForAdvancingClock. Results are
 * read from toasts, the latest dialog's message view, activity results and the store.
 */
package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solbevo.app.TestWait.waitForAdvancingClock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.HBMain;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;

import java.util.concurrent.Callable;

import localserver.LocalServers;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, change and retrieve the password, bind a phone: the screens against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

	private Store store;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		store = LocalServers.start();
		store.clear();
		AccountStore.setAccount("");
		AccountStore.setPassword("");
		AccountStore.setUserId("");
		AccountStore.setPhoneNumber("");
		AccountStore.setLoginName("");
		prefs = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance());
	}

	/**
	 * Fails the test when no dialog has been shown; otherwise returns the text of its
	 * dialog_message view, so it suits only dialogs built with that view.
	 */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void oneTapRegisterSendsTheKeyBySmsThenLogsInTheNewAccount() throws Exception {
		final UserRegisterApp app = Robolectric.buildActivity(UserRegisterApp.class).setup().get();
		// reg_btn2 is the one-tap path: the screen texts a key to the registration number. Idling
		// the main looper lets that send happen before the last sent SMS is read.
		app.findViewById(R.id.reg_btn2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String key = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		assertEquals(app.getString(R.string.register_sms_number),
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

		// the SMS reaches the server from this phone; the screen's poll finds the new account
		store.receiveSms("13800000021", key);
		// The screen finishes only once its poll sees the account the server created for that
		// phone.
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return app.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(app).getResultCode());
		// The new account is found by the sender's phone. Its id and server-made password must be
		// what the app logged in with and saved under the acc and pwd preference keys.
		Store.Account a = store.findAccount("13800000021");
		assertEquals(a.userId, AccountStore.getUserId());
		assertTrue(MaxApplication.getInstance().isLoggedIn());
		assertEquals(a.userId, prefs.getString("acc", ""));
		assertEquals(a.password, prefs.getString("pwd", ""));
		// The pending SMS key kept in shared_temp_data is emptied once registration completes.
		assertEquals("", app.getSharedPreferences("shared_temp_data", 0).getString("last_sms_key", ""));
	}

	@Test
	public void phoneRegisterLogsInANewPhoneAndSendsAKnownOneToLogin() throws Exception {
		final UserRegisterApp app = Robolectric.buildActivity(UserRegisterApp.class).setup().get();
		// The number is typed with spaces; finding the account under 13800000022 shows the screen
		// strips them before sending.
		type(app, R.id.reg_phone, "138 0000 0022");
		app.findViewById(R.id.reg_btn1).performClick();
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return MaxApplication.getInstance().isLoggedIn();
			}
		});
		Store.Account a = store.findAccount("13800000022");
		// The server texts the new account's password to that phone.
		assertTrue(store.smsSentTo("13800000022").get(0).contains(a.password));
		assertEquals(a.userId, prefs.getString("acc", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(app).getResultCode());

		// Blanking the phone number lets the last assertion show that the second attempt stores it
		// again.
		AccountStore.setPhoneNumber("");
		final UserRegisterApp again = Robolectric.buildActivity(UserRegisterApp.class).setup().get();
		type(again, R.id.reg_phone, "13800000022");
		// A second registration with the same number does not log in: the screen toasts that the
		// number is already registered, opens UserLoginApp and finishes.
		again.findViewById(R.id.reg_btn1).performClick();
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return again.isFinishing();
			}
		});
		assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginApp.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13800000022", AccountStore.getPhoneNumber());
	}

	@Test
	public void loginRefusesEmptyFieldsShowsTheServersMessageAndSavesTheLogin() throws Exception {
		Store.Account a = store.register("13800000023", "123456");
		final UserLoginApp app = Robolectric.buildActivity(UserLoginApp.class).setup().get();
		type(app, R.id.account, "13800000023");
		type(app, R.id.password, "");
		// An empty password is refused locally with a toast before any request, so no dialog
		// exists yet.
		app.findViewById(R.id.login).performClick();
		assertEquals("密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		type(app, R.id.password, "654321");
		app.findViewById(R.id.login).performClick();
		// The wrong password is refused by the server. The wait ends when the loading dialog
		// closes; the error dialog then shows and the screen stays open.
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return !app.loadingDialog.isShowing();
			}
		});
		assertEquals("密码错误，请重新输入", dialogText());
		assertFalse(app.isFinishing());

		type(app, R.id.password, "123456");
		// With the right password the screen finishes, and the user id from the server becomes the
		// current one.
		app.findViewById(R.id.login).performClick();
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return app.isFinishing();
			}
		});
		assertEquals(a.userId, AccountStore.getUserId());
		assertTrue(MaxApplication.getInstance().isLoggedIn());
		// the next start reads the saved login
		AccountStore.setAccount("");
		AccountStore.setPassword("");
		// Blanking the in-memory account and password, then starting the main screen with
		// ACTION_MAIN, checks that the login was saved and is read back at start.
		Robolectric.buildActivity(HBMain.class, new Intent(Intent.ACTION_MAIN)).setup();
		assertEquals("13800000023", AccountStore.getAccount());
		assertEquals("123456", AccountStore.getPassword());
	}

	@Test
	public void changePasswordChecksTheInputsThenStoresTheNewOne() throws Exception {
		Store.Account a = store.register("13800000024", "123456");
		AccountStore.setAccount("13800000024");
		AccountStore.setPassword("123456");
		final HBAccUpdatePwdApp app = Robolectric.buildActivity(HBAccUpdatePwdApp.class).setup().get();
		// right1_text submits the form; with empty fields the tap is refused with a dialog.
		app.findViewById(R.id.right1_text).performClick();
		assertEquals("输入的新密码为空，请重新输入。", dialogText());
		type(app, R.id.new_pwd, "2468");
		type(app, R.id.confirm_pwd, "2469");
		// Differing new and confirmation passwords are refused with their own dialog.
		app.findViewById(R.id.right1_text).performClick();
		assertEquals("您输入的修改密码不一致，请核对后再修改。", dialogText());

		type(app, R.id.confirm_pwd, "2468");
		// Once they match, the request goes out. Afterwards the new password is in the server
		// account, AccountStore and the pwd preference, while the account name is unchanged.
		app.findViewById(R.id.right1_text).performClick();
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return app.isFinishing();
			}
		});
		assertEquals("2468", a.password);
		assertEquals("2468", AccountStore.getPassword());
		assertEquals("13800000024", AccountStore.getAccount());
		assertEquals("2468", prefs.getString("pwd", ""));
		assertEquals("密码修改成功", dialogText());
	}

	@Test
	public void forgottenPasswordIsSentByTextAndAnAccountWithoutPhoneBindsOne() throws Exception {
		store.register("13800000025", "112233");
		final UserLoginApp app = Robolectric.buildActivity(UserLoginApp.class).setup().get();
		type(app, R.id.account, "13800000025");
		// The forgotten-password request texts the stored password to the account's phone and
		// names that number in a dialog.
		app.findViewById(R.id.forget_pwd).performClick();
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return !app.loadingDialog.isShowing();
			}
		});
		assertEquals("密码已发送到您的手机13800000025，请注意查收", dialogText());
		assertTrue(store.smsSentTo("13800000025").get(0).contains("112233"));

		// an account without a phone is asked to bind one after logging in
		final Store.Account b = store.register(null, "445566");
		type(app, R.id.account, b.userId);
		type(app, R.id.password, "445566");
		app.findViewById(R.id.login).performClick();
		// After this login the screen shows a dialog with bind controls; the wait ends when the
		// latest dialog has the bind button.
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.bind_phone_btn) != null;
			}
		});
		Dialog bind = ShadowDialog.getLatestDialog();
		((EditText) bind.findViewById(R.id.bind_phone_input)).setText("13800000026");
		// Binding sets the phone on the server account, and then the login screen finishes.
		bind.findViewById(R.id.bind_phone_btn).performClick();
		waitForAdvancingClock(new Callable<Boolean>() {
			public Boolean call() {
				return app.isFinishing();
			}
		});
		assertEquals("13800000026", b.phone);
	}
}
