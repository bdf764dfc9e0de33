/*
 * Crash-report screen that shows the text of CrashLog.log, from the handbb folder on external
 * storage, in the exception_msg view. It gives the close button to ExceptionCloseListener.
 */
package com.solbevo.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;

import java.io.File;
import java.io.FileInputStream;

public class ExceptionActivity extends Activity {
    
    /**
     * Reads the whole log into one buffer sized by available() and decodes the bytes with the
     * platform default charset. It returns an empty string when the file is absent or any
     * exception is thrown.
     */
    private static String readCrashLog() {
        String value = "";
        try {
            String folderName = "handbb";
            File sdRoot = new File(Environment.getExternalStorageDirectory() + "/"
                    + folderName + "/");
            File file = new File(sdRoot, "CrashLog.log");
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                int length = fis.available();
                byte[] buf = new byte[length];
                fis.read(buf);
                fis.close();
                value = new String(buf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exception_view);
        TextView tv = (TextView) findViewById(R.id.exception_msg);
        tv.setText(readCrashLog());
        View close = findViewById(R.id.exception_close);
        close.setOnClickListener(new ExceptionCloseListener(this));
    }
}
