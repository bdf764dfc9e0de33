package com.solbevo.app.ui.activity;

import android.app.Activity;

/**
 * 应用内网页界面（界面本身属于它自己的需求，这里只有其他界面打开它所需的类）
 */
public class HBMyInnerWebView extends Activity {
}
