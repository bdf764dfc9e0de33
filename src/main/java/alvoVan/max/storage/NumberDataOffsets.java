package alvoVan.max.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Section offsets of NUMBER_DATA, kept as ten ints at the end of the file: the ends of the 13, 14,
 * 15, 17 and 18 index sections (the last is also where the 44-byte region records start), the start
 * of the 35-byte country records, the three record indexes where the country code gets one digit
 * shorter, and the number of country records. The file ships in the assets and is copied into the
 * app's files on first use.
 */
final class NumberDataOffsets {

	static int[] load(Context context) throws IOException {
		File file = context.getFileStreamPath("NUMBER_DATA");
		if (!file.exists()) {
			InputStream in = context.getAssets().open("NUMBER_DATA");
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		}
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			int[] offsets = new int[10];
			raf.seek(raf.length() - 4 * offsets.length);
			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = raf.readInt();
			}
			return offsets;
		} finally {
			raf.close();
		}
	}
}
