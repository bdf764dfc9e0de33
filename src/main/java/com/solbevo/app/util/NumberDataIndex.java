package com.solbevo.app.util;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Binary search in an index section of a number data file: 8-byte entries, the seven-digit number
 * prefix and its value (the lower three digits are the 1-based region record), sorted by prefix.
 */
public final class NumberDataIndex {

	/**
	 * @return the value stored for prefix between the byte offsets start and end, or 0 when absent
	 */
	public static int search(Context context, String fileName, int start, int end, Integer prefix) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(context.getFileStreamPath(fileName), "r");
		try {
			int low = 0;
			int high = (end - start) / 8 - 1;
			while (low <= high) {
				int mid = (low + high) >>> 1;
				raf.seek(start + 8L * mid);
				int key = raf.readInt();
				if (key < prefix) {
					low = mid + 1;
				} else if (key > prefix) {
					high = mid - 1;
				} else {
					return raf.readInt();
				}
			}
			return 0;
		} finally {
			raf.close();
		}
	}
}
