/*
 * Parses a four-part dotted version string into major, minor, patch and build numbers, and orders
 * two versions field by field.
 */
package com.raltarex;

import com.solbevo.app.util.LogUtil;

final class PluginVersion {
	final PluginManager manager;
	private int build;
	private int major;
	private int minor;
	private int patch;

	public PluginVersion(PluginManager manager, String versionString) {
		this.manager = manager;
		try {
			// Fewer than four parts or a non-numeric part sets all four fields to -1, so two
			// unparsable versions compare as equal.
			String[] versionNumber = versionString.split("\\.");
			this.major = Integer.parseInt(versionNumber[0]);
			this.minor = Integer.parseInt(versionNumber[1]);
			this.patch = Integer.parseInt(versionNumber[2]);
			this.build = Integer.parseInt(versionNumber[3]);
		} catch (Exception e) {
			LogUtil.error("PluginManager", "error for parse version");
			this.major = -1;
			this.minor = -1;
			this.patch = -1;
			this.build = -1;
		}
	}

	// Returns 0 when equal, -1 when this version is newer, 1 when it is older
	public final int compareTo(PluginVersion another) {
		int code = 1;

		if (this.major == another.major) {
			if (this.minor == another.minor) {
				if (this.patch == another.patch) {
					if (this.build == another.build) {
						code = 0;
					} else if (this.build > another.build) {
						code = -1;
					}
				} else if (this.patch > another.patch) {
					code = -1;
				}
			} else if (this.minor > another.minor) {
				code = -1;
			}
		} else if (this.major > another.major) {
			code = -1;
		}

		return code;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(major).append(".").append(minor).append(".").append(patch).append(".").append(build);
		return sb.toString();
	}
}
