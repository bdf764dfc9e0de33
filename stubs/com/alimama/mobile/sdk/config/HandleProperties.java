// Stand-in for the Alimama MMU ad SDK's com.alimama.mobile.sdk.config.HandleProperties: an ad slot
// id and the view group the SDK fills.
package com.alimama.mobile.sdk.config;

import android.view.ViewGroup;

public class HandleProperties {
	private final String slotId;
	private final ViewGroup container;

	public HandleProperties(String slotId, ViewGroup container) {
		this.slotId = slotId;
		this.container = container;
	}
}
