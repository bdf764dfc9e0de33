package com.solbevo.app.ui.fill;

import android.app.Activity;

/**
 * 充值列表界面（界面本身属于充值的需求，这里只有其他界面打开它所需的类）
 */
public class HBFillListApp extends Activity {
}
