package com.solbevo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.solbevo.app.TestWait.waitForAdvancingClock;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevo.app.R;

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

/** The change-password screen against the local server. */
@RunWith(RobolectricTestRunner.class)
public class HBAccUpdatePwdAppTest {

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

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void changePasswordChecksTheInputsThenStoresTheNewOne() throws Exception {
		Store.Account a = store.register("13800000024", "123456");
		AccountStore.setAccount("13800000024");
		AccountStore.setPassword("123456");
		final HBAccUpdatePwdApp app = Robolectric.buildActivity(HBAccUpdatePwdApp.class).setup().get();
		app.findViewById(R.id.right1_text).performClick();
		assertEquals("输入的新密码为空，请重新输入。", dialogText());
		type(app, R.id.new_pwd, "2468");
		type(app, R.id.confirm_pwd, "2469");
		app.findViewById(R.id.right1_text).performClick();
		assertEquals("您输入的修改密码不一致，请核对后再修改。", dialogText());

		type(app, R.id.confirm_pwd, "2468");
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
}
