// Stand-in for the Alimama MMU ad SDK's com.alimama.mobile.sdk.config.MmuSDKFactory.
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MmuSDK;

public class MmuSDKFactory {
	private static MmuSDK sdk;

	public static synchronized MmuSDK getMmuSDK() {
		if (sdk == null) {
			sdk = new MmuSDK();
		}
		return sdk;
	}
}
