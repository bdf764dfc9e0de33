/*
 * Click listener for the avatar choice dialog that starts either the camera or the image picker
 * for a result and then closes the dialog.
 */
package com.solbevo.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.solbevo.app.R;
import com.solbevo.app.util.CameraUtil;
import com.solbevo.app.util.MessageDialog;

import java.io.File;

/**
 * 
 * 此类描述的是：个人页面--》头像
 */
final class PersonalScreenPhotoListener implements View.OnClickListener {
    final PersonalScreen screen;

    PersonalScreenPhotoListener(PersonalScreen personalscreen) {
        super();
        screen = personalscreen;
    }

    @Override
    public final void onClick(View view) {
        // The handbb directory under external storage is created, if absent, on every click before
        // the id is checked.
        File file = new File((new StringBuilder()).append(Environment
                .getExternalStorageDirectory()).append("/handbb").toString()); // 图片保存目录
        if (!file.exists()) {
            file.mkdirs();
        }
        switch (view.getId()) {
        case R.id.take_picture: // 点击拍照
        	// The camera is used only when some activity answers IMAGE_CAPTURE; otherwise a
        	// message says no camera was found.
        	if (CameraUtil.isIntentAvailable(screen.context, "android.media.action.IMAGE_CAPTURE")) {
        		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        		// photoUri is kept on PersonalScreen so that the result for request 104 can find
        		// the file the camera was told to write through the "output" extra.
        		screen.photoUri = Uri.fromFile(CameraUtil.createPhotoFile());
        		intent.putExtra("output", screen.photoUri);// 将拍取的照片保存到指定URI
        		screen.startActivityForResult(intent, 104);
        		PersonalScreen.dismissPasswordDialog(screen); // 关闭窗口
        	} else {
        		new MessageDialog(screen.context, "没有找到相机，不能拍照");
        	}  
            return;

        case R.id.select_from_lib: // 点击相册选择
        	// If no app handles GET_CONTENT for images, the ActivityNotFoundException is caught
        	// and the dialog stays open, because the dismiss comes after the launch.
        	try {
                Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT");
                galleryIntent.setType("image/*");
                screen.startActivityForResult(galleryIntent, 105);
                PersonalScreen.dismissPasswordDialog(screen); // 关闭窗口
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                new MessageDialog(screen.context, "没有找到照片");
            }
            break;
        }
    }
    
}
