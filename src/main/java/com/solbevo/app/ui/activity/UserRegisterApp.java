package com.solbevo.app.ui.activity;

import android.app.Activity;

/**
 * 注册界面（界面本身属于它自己的需求，这里只有主界面打开它所需的类）
 */
public class UserRegisterApp extends Activity {
}
