// Stand-in for the Alimama MMU ad SDK's com.alimama.mobile.sdk.MmuSDK. No ads are served here:
// the SDK is set up and keeps the slots attached to it.
package com.alimama.mobile.sdk;

import android.app.Application;

import com.alimama.mobile.sdk.config.HandleProperties;

import java.util.ArrayList;
import java.util.List;

public class MmuSDK {
	private Application application;
	private final List<HandleProperties> slots = new ArrayList<HandleProperties>();

	public void init(Application app) {
		application = app;
	}

	public void attach(HandleProperties properties) {
		slots.add(properties);
	}
}
