/*
 * Sends coupon ids on a new thread as one "coupon" action joined with semicolons, so {"a","b"} is
 * sent as "a;b"; setCouponIds must be called before request.
 */
package com.solbevo.app.wxapi;

import android.text.TextUtils;

import alvoVan.max.net.ActionRequestTask;

/**
 * 领取分享附带的优惠券：把优惠券编号作为 coupon 动作上报
 */
final class CouponTask {

	private String[] couponIds;

	final void setCouponIds(String[] ids) {
		this.couponIds = ids;
	}

	final void request() {
		new Thread(new ActionRequestTask(null, "coupon", TextUtils.join(";", couponIds))).start();
	}
}
