package com.solbevo.app.image;

import android.graphics.drawable.Drawable;

final class CacheEntry {
	long size;
	Drawable drawable;
}
