/*
 * Lets the user set a QQ number on the single-field layout the nickname screen also uses. The
 * field is prefilled from the "qq" intent extra and uses a number input type. Saving checks the
 * length, shows a progress dialog and starts an EditQqResult thread with the EditQqHandler. The
 * title-bar back button hides the keyboard and closes the screen.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.KeyboardHelper;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.net.EditQqResult;

/**
 * 设置QQ
 *
 */
public class HBEditQQActivity extends Activity implements View.OnClickListener {
    Handler handler = new EditQqHandler(this);
    EditText qqInput;
    Context context;
    CustomDialog progressDialog;

    private String qqNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_user_common_app);
        context = this;
        qqInput = (EditText) findViewById(R.id.setting_item_tv);
        qqInput.addTextChangedListener(new EditQqTextWatcher(this));
        // Sets a numeric input type; the minimum length is checked only when saving.
        qqInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        qqInput.setHint("输入QQ号码");
        ((TextView) findViewById(R.id.hint_tv))
                .setText("为了您账号的安全，请填写您的QQ号码，便于免费找回密码");
        Bundle extras = getIntent().getExtras();

        //获取QQ
        if (extras != null && extras.containsKey("qq")) {
            qqInput.setText(extras.getString("qq"));
            // Moves the cursor to the end of the prefilled number.
            qqInput.setSelection(qqInput.getText().toString().length());
        }
        Button saveButton = (Button) findViewById(R.id.right1_text);
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(View.VISIBLE);
        findViewById(R.id.left_img_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText("设置QQ号码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img_layout:
                KeyboardHelper.hideSoftInput(this, null);
                finish();
                break;
            case R.id.right1_text:
                qqNumber = qqInput.getText().toString();
                // Empty input and too-short input get the same prompt. For example, "1234" is
                // rejected and "12345" is sent. The third EditQqResult argument is always an empty
                // string here.
                if (qqNumber != null && !"".equals(qqNumber)) {
                    if (qqNumber.length() < 5) {
                        new MessageDialog(context, "请输入至少五位的QQ号码");
                    } else {
                        EditQqResult editQqResult = new EditQqResult(handler, qqNumber, "");
                        new Thread(editQqResult).start();
                        progressDialog = DialogUtil.showProgressDialog(context, "正在处理，请稍后...");
                    }
                } else {
                    new MessageDialog(context, "请输入至少五位的QQ号码");
                }
                break;
            default:
                break;
        }

    }

}
