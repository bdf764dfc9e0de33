/*
 * Looks up one value in a properties file among the app's assets and logs it under the file name.
 * It returns null when the key is missing or the file can't be opened or parsed.
 */
package alvoVan.max;

import com.solbevo.app.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AssetConfig 
{
	/**
	 * 读取配置文件
	 * @param fileName assets名称
	 * @param key
	 * @return 值
	 */
	public static String readAsset(String fileName, String key) {
		String str = null;
		Properties localProperties = new Properties();
		// These calls are made before the try, so null arguments throw to the caller.
		fileName = fileName.trim();
		key = key.trim();
		InputStream is = null;
		try {
			is = MaxApplication.getInstance().getResources()
					.getAssets().open(fileName);
			localProperties.load(is);
			str = localProperties.getProperty(key);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil.debug("------>" + fileName, str + "");
		return str;
	}
}
