/*
 * Finds the location of a phone number in the app-private file NUMBER_DATA. It uses an offset
 * table loaded once in the constructor. lookupNumber removes dashes and sends mobile,
 * international and landline numbers to different searches. Each search returns a two-element
 * array, which is {"", ""} when nothing is found. Most paths also pass the phone and the location
 * text to MaxApplication.putNumberLocation.
 */
package alvoVan.max.storage;

import android.content.Context;

import alvoVan.max.project.im.MaxApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class PhoneLocator {
	/**
	 * Stays null if loading fails. Entries 0 to 4 bound the mobile sections, 4 also starts the
	 * region records, 5 starts the country records, 6 to 8 are the indexes where the prefix
	 * shortens, and 9 is the country count.
	 */
	private int[] offsets = null;
	private Context context;

	public PhoneLocator(Context context) {
		this.context = context;
		try {
			offsets = NumberDataOffsets.load(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception, including a bad number or a read error, is caught here and gives the empty
	 * result. Numbers whose second digit has no section return early without calling
	 * putNumberLocation.
	 */
	private String[] lookupMobile(String phone) {
		String[] result = {"", ""};
		try {
			// For "13812345678" the prefix is 1381234, and 1381234 / 100000 = 13, which selects
			// the section from 0 to offsets[0].
			Integer prefix = Integer.valueOf(phone.substring(0,7));
			int index;
			if(prefix.intValue() / 100000 == 13)
				index = com.solbevo.app.util.NumberDataIndex.search(context, "NUMBER_DATA", 0, offsets[0], prefix);
			else
			if(prefix.intValue() / 100000 == 14)
				index = com.solbevo.app.util.NumberDataIndex.search(context, "NUMBER_DATA", offsets[0], offsets[1], prefix);
			else
			if(prefix.intValue() / 100000 == 15)
				index = com.solbevo.app.util.NumberDataIndex.search(context, "NUMBER_DATA", offsets[1], offsets[2], prefix);
			else
			if(prefix.intValue() / 100000 == 17)
				index = com.solbevo.app.util.NumberDataIndex.search(context, "NUMBER_DATA", offsets[2], offsets[3], prefix);
			else
			if(prefix.intValue() / 100000 == 18)
				index = com.solbevo.app.util.NumberDataIndex.search(context, "NUMBER_DATA", offsets[3], offsets[4], prefix);
			else
				return result;
			// the lower three digits hold the 1-based record number in the region table
			int offset = index % 1000;
			if (offset > 0) {
				DataInputStream in = new DataInputStream(context.openFileInput("NUMBER_DATA"));
				// Jumps straight to the selected 44-byte record: record 3 starts at offsets[4] +
				// 88.
				in.skip(offsets[4] + 44 * (offset - 1));
				String[] parts = in.readUTF().split(",");
				// When the first two fields are equal, only one is shown. Otherwise they are
				// joined with a space, and the third field is returned as result[1].
				if (parts[0].equals(parts[1]))
					result[0] = parts[0];
				else
					result[0] = parts[0] + " " + parts[1];
				result[1] = parts[2];
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MaxApplication.getInstance().putNumberLocation(phone, result[0]);
		return result;
	}

	private String[] lookupPrefix(String phone)
		throws IOException
	{
		String[] result = (new String[] {
			"", ""
		});
		String region;
		// "01012345678" gives the region "010", and any other number uses four digits, for example
		// "0755".
		if(phone.startsWith("01") || phone.startsWith("02"))
			region = phone.substring(0, 3);
		else
			region = phone.substring(0, 4);
		File numberDataFile = context.getFileStreamPath("NUMBER_DATA");
		RandomAccessFile rndFile = new RandomAccessFile(numberDataFile, "r");
		// region records are 44 bytes each, starting at offsets[4]
		for(int i = 0; i < 413;)
		{
			rndFile.seek(offsets[4] + 44 * i);
			String parts[] = rndFile.readUTF().split(",");
			// A linear scan over the first 413 region records that compares the third field. With
			// no match the result stays {"", ""} and is still passed to putNumberLocation.
			if(!region.equals(parts[2]))
			{
				i++;
				continue;
			}
			if(parts[0].equals(parts[1]))
				result[0] = parts[0];
			else
				result[0] = parts[0] + " " + parts[1];
			result[1] = parts[2];
			break;
		}
		rndFile.close();
		MaxApplication.getInstance().putNumberLocation(phone, result[0]);
		return result;
	}

	/**
	 * The number is chosen in this order: it starts with "1" and has at least 10 digits, or it
	 * starts with "00" and has more than 12 digits, or it has at least 10 digits. Shorter numbers
	 * return {"", ""}. Only IOException is caught here.
	 */
	public final String[] lookupNumber(String phone) {
		String[] result = {"", ""};
		try {
			phone = phone.replace("-", "");
			if (phone.startsWith("1") && phone.length() >= 10) {
				result = lookupMobile(phone);
			} else if (phone.startsWith("00") && phone.length() > 12) {
				String[] parts = { "", "" };
				// For "0086...", the search starts with the four characters "8613". The prefix
				// loses its last character at each listed index, so shorter country codes are
				// matched later in the scan.
				String prefix = phone.substring(2, 6);
				File file = context.getFileStreamPath("NUMBER_DATA");
				RandomAccessFile raf = new RandomAccessFile(file, "r");
				// country records are 35 bytes each, starting at offsets[5]; the prefix shortens at the listed indexes
				for (int i = 0; i < offsets[9]; i++) {
					raf.seek(offsets[5] + 35 * i);
					String[] countryParts = raf.readUTF().split(",");
					if (i == offsets[6] || i == offsets[7] || i == offsets[8]) {
						prefix = prefix.substring(0, prefix.length() - 1);
					}
					if (prefix.equals(countryParts[1])) {
						parts[0] = countryParts[0];
						parts[1] = countryParts[1];
						break;
					}
				}
				raf.close();
				result = parts;
				MaxApplication.getInstance().putNumberLocation(phone, parts[0]);
			} else if (phone.length() >= 10) {
				result = lookupPrefix(phone);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
