/*
 * Click listener for the install and close buttons of its activity.
 */
package com.solbevo.app.ui;

import android.view.View;

import com.solbevo.app.R;

/**
 * 
 * 此类描述的是：360按钮监听
 */
final class Qihoo360ClickListener implements View.OnClickListener {
    final Qihoo360Activity activity;

    Qihoo360ClickListener(Qihoo360Activity qihoo360activity) {
        super();
        activity = qihoo360activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.qihoo360_install:
        	// There is no break, so an install click falls into the close case; both buttons close
        	// the screen and disable the tapped view.
        	Qihoo360Activity.installOrDownload(activity);
            // 继续执行关闭
        case R.id.qihoo360_close:
        	activity.closeScreen();
        	view.setEnabled(false);
            return;
        }
    }
}
