/*
 * Listener that receives the letter picked on an index bar as text to show.
 */
package com.solbevo.app.ui.view;

/**
 * 字母索引条点到一个字母
 */
public interface HintListener {
	void showTip(String tip);
}
