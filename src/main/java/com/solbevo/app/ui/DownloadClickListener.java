/*
 * Click listener for the update dialog that closes the dialog and then asks DownloadManager to
 * fetch the APK from the download URL in the application's version info.
 */
package com.solbevo.app.ui;

import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.util.download.DownloadManager;

/**
 * 
 * 此类描述的是：下载监听
 */
final class DownloadClickListener implements View.OnClickListener {
    final HBMainScreen screen;

    DownloadClickListener(HBMainScreen hbmainscreen) {
        super();
        screen = hbmainscreen;
    }

    @Override
    public final void onClick(View view) {
    	// The dialog is dismissed first, so it is gone even if starting the download throws.
    	screen.updateDialog.dismiss();
        //下载apk
    	DownloadManager.getInstance().download(HBMainScreen.context, HBMainScreen.app.getVersionInfo().getDownloadUrl(), screen.getResources().getString(R.string.app_name));
    }
}
