/*
 * Builds a feedback screen from a text field watched by a FeedBackTextWatcher and seven reason
 * rows created in code from reasonLabels. Each row is an icon plus a label, tagged with its index,
 * with its own FeedBackTypeClickListener. selectedIndex starts at -1, outside the row indexes. The
 * submit and back buttons share one FeedBackClickListener, and a FeedBackHandler is created along
 * with the activity.
 */
package com.solbevo.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.BaseActivity;
import com.solbevo.app.ui.view.CustomDialog;

/**
 * 意见反馈
 */
public class HBFeedBackActivity extends BaseActivity {
    private LinearLayout reasonLayoutOne;
    private LinearLayout reasonLayoutTwo;
    private LinearLayout reasonLayoutThree;
    private Button submitButton;
    TextView counterText;
    EditText contentInput;
    Context context;
    String selectedReason;
    CustomDialog progressDialog;
    private LinearLayout[] reasonRows;
    ImageView[] reasonIcons;
    private TextView reasonText;
    /**
     * The array order sets the row indexes 0 to 6 stored as tags, and the three-way layout split
     * in onCreate depends on those indexes.
     */
    String[] reasonLabels = new String[]{"充值有异常", "赠送未到账", "通话质量差", "电话打不通", "去电不显号", "奖励没收到",
            "其他问题"};

    /**
     * -1 lies outside the 0 to 6 range of row indexes.
     */
    int selectedIndex = -1;

    private View.OnClickListener clickListener = new FeedBackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a 32-bit RGBA window surface.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.hb_com_feedback);

        context = this;
        ((TextView) findViewById(R.id.center_text)).setText("反馈奖励");
        findViewById(R.id.left_img_layout).setOnClickListener(clickListener);
        submitButton = (Button) findViewById(R.id.right1_text);
        submitButton.setText("提交");
        submitButton.setOnClickListener(clickListener);
        submitButton.setVisibility(View.VISIBLE);

        // 计数
        counterText = (TextView) findViewById(R.id.counter_tv);
        contentInput = (EditText) findViewById(R.id.content_et);
        contentInput.addTextChangedListener(new FeedBackTextWatcher(this));

        reasonLayoutOne = (LinearLayout) findViewById(R.id.reason_layout);
        reasonLayoutTwo = (LinearLayout) findViewById(R.id.reason_layout2);
        reasonLayoutThree = (LinearLayout) findViewById(R.id.reason_layout3);

        // Both arrays take their size from reasonLabels, so adding a label adds a row and an icon.
        this.reasonRows = new LinearLayout[reasonLabels.length];
        reasonIcons = new ImageView[reasonLabels.length];

        // One params object, 30 by 30 pixels with a 3-pixel right margin, is reused for every
        // icon.
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(30, 30);
        iconLayout.rightMargin = 3;
        iconLayout.gravity = Gravity.CENTER_VERTICAL;

        for (int i = 0; i < reasonLabels.length; i++) {
            // reasonText is overwritten on each pass, so after the loop it refers only to the last
            // label.
            reasonText = new TextView(context);

            reasonRows[i] = new LinearLayout(context);
            reasonIcons[i] = new ImageView(context);
            // The tag is a boxed Integer index into reasonLabels.
            reasonRows[i].setTag(i);

            reasonRows[i].setOrientation(LinearLayout.HORIZONTAL);
            reasonRows[i].setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            reasonIcons[i].setBackgroundResource(R.drawable.btn_anniversary_setto_normal);

            reasonText.setText(reasonLabels[i]);
            reasonText.setTextColor(Color.parseColor("#000000"));
            reasonRows[i].addView(reasonIcons[i], iconLayout);
            reasonRows[i].addView(reasonText);
            reasonRows[i].setOnClickListener(new FeedBackTypeClickListener(this));
            // Indexes 0 to 2 go to the first layout, 3 to 5 to the second, and 6 or more to the
            // third; index 4, for example, lands in the second.
            if (i < 3) {
                reasonLayoutOne.addView(reasonRows[i]);
            } else if (i < 6) {
                reasonLayoutTwo.addView(reasonRows[i]);
            } else {
                reasonLayoutThree.addView(reasonRows[i]);
            }

        }
    }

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

    Handler handler = new FeedBackHandler(this);
}
