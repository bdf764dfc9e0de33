package com.solbevo.app.util;

/**
 * 限时免费拨打的剩余时间：mainText 天数，subText 时:分:秒
 */
public final class Time {
	public String mainText;
	public String subText;
}
