/*
 * Lets the user edit their nickname. The field is prefilled from AccountStore with the cursor at
 * the end. Saving a non-empty name shows a progress dialog and starts a ModifyNameResult thread
 * that is given the EditNameHandler. The back key and the title-bar back button both close the
 * screen, and the button hides the soft keyboard first.
 */
package com.solbevo.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.BaseActivity;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.KeyboardHelper;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.ModifyNameResult;

/**
 * 昵称页面
 */
public class HBEditNameApp extends BaseActivity implements View.OnClickListener {

    EditText nameInput;
    Context context;
    String nickname;
    CustomDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_user_common_app);
        context = this;
        nameInput = (EditText) findViewById(R.id.setting_item_tv);
        nameInput.addTextChangedListener(new EditNameTextWatcher(this));
        Button saveButton = (Button) findViewById(R.id.right1_text);
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(View.VISIBLE);
        findViewById(R.id.left_img_layout).setOnClickListener(this);

        String lastNickname = AccountStore.getNickname();
        if (lastNickname != null && !"".equals(lastNickname)) {
            nameInput.setText(lastNickname);
            // Puts the cursor after the last character of the prefilled name.
            nameInput.setSelection(lastNickname.length());
        }
        ((TextView) findViewById(R.id.center_text)).setText("设置昵称");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created along with the activity and passed to each ModifyNameResult thread.
     */
    Handler handler = new EditNameHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen; repeats from a held key are ignored and
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right1_text:
                nickname = nameInput.getText().toString();
                // Only the empty string is rejected, so a name made of spaces is sent as typed.
                // The dialog is kept in progressDialog so it can be dismissed later.
                if (nickname != null && !"".equals(nickname)) {
                    ModifyNameResult checkNameResult = new ModifyNameResult(handler, nickname);
                    new Thread(checkNameResult).start();
                    progressDialog = DialogUtil.showProgressDialog(context, "正在处理，请稍后...");
                } else {
                    new MessageDialog(context, "请输入昵称");
                }
                break;
            case R.id.left_img_layout:
                KeyboardHelper.hideSoftInput(this, null);
                finish();
                break;
            default:
                break;
        }
    }
}
