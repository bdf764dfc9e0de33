/*
 * Click listener for the personal screen's profile area: after the login and network checks it
 * opens the activity that matches the view id, covering profile editing, charging, balance
 * queries, name editing and the avatar dialog.
 */
package com.solbevo.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.ui.activity.HBEditNameApp;
import com.solbevo.app.ui.activity.HBQueryBalance;
import com.solbevo.app.ui.activity.PersonalInfoActivity;
import com.solbevo.app.ui.fill.HBFillListApp;
import com.solbevo.app.util.ConnectionUtil;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.project.im.MaxApplication;

/**
 * 
 * 此类描述的是：个人页面点击监听 
 */
final class PersonalScreenActionListener implements View.OnClickListener {
    final PersonalScreen personalScreen;

    PersonalScreenActionListener(PersonalScreen personalscreen) {
        super();
        personalScreen = personalscreen;
    }

    @Override
    public final void onClick(View view) {
    	//判断是否登录
        if (!MaxApplication.getInstance().checkLogin(personalScreen.context)
            || ConnectionUtil.getInstance(personalScreen.context).isNetworkUnavailable())
            return;
        Bundle chargeBundle;
        int id = view.getId();
        // Ids not listed leave the switch without any action.
        switch (id) {
        case R.id.login_profile_layout:// 点击个人资料
            // The current nickname text is passed as "nick", and request code 263 identifies the
            // result when PersonalInfoActivity returns.
            Bundle bundle = new Bundle();
            bundle.putString("nick", personalScreen.nicknameView.getText()
                    .toString());
            Intent intent = new Intent(personalScreen.context,
                    PersonalInfoActivity.class);
            intent.putExtras(bundle);
            personalScreen.startActivityForResult(intent, 263);
            return;

        case R.id.account_itor:// 充值
        {
            // The same CHARGE_SELF flag the notice popup uses to open the charge list.
            chargeBundle = new Bundle();
            chargeBundle.putBoolean("CHARGE_SELF", true);
            IntentUtil.startActivity(personalScreen.context, HBFillListApp.class,
                    chargeBundle);
            return;
        }
            
        case R.id.balance_layout:// 查询余额
        {
            IntentUtil.startActivity(personalScreen.context, HBQueryBalance.class, null);
            return;
        }

        // Does the same as balance_layout, so both views open the balance query.
        case R.id.phone_in_layout:// 查询余额
        	 IntentUtil.startActivity(personalScreen.context, HBQueryBalance.class, null);
        	 return;
        case R.id.login_nickname_tv:// 修改名称
        	 IntentUtil.startActivity(personalScreen.context, HBEditNameApp.class, null);
        	 return;
        case R.id.login_avatar_icon:// 换头像
        	PersonalScreen.showPasswordDialog(personalScreen);
			return;
        }
    }
}
