/*
 * Reads the AGENT_KEY entry from the app's manifest meta-data once, when the class is first
 * loaded, and exposes it as a constant.
 */
package alvoVan.max;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import alvoVan.max.project.im.MaxApplication;

public final class ChannelConfig 
{
	/**
	 * 读取AndroidManifest.xml的META-DATA部分数据中的"AGENT_KEY"的值，并去掉其中的"n"
	 */
	private static String loadAgentKey()
	{
		String key = null;
		try 
		{
			ApplicationInfo applicationinfo = MaxApplication.getInstance().getPackageManager().getApplicationInfo(
					MaxApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationinfo.metaData;
			key = "";
			if(bundle != null)
			{
				if(bundle.getString("AGENT_KEY")==null)
					key = "";
				else
					key = bundle.getString("AGENT_KEY");
			}
			// Every lowercase n is removed, so "a1n2" becomes "a12". A missing bundle or entry
			// leaves the empty string, while any exception yields null.
			if(key.length()>0){
				key = key.replace("n", "");
			}
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
			key = null;
		}catch (Exception e) {
			e.printStackTrace();
			key = null;
		}
		return key;
	}

    public static final String agentKey = loadAgentKey();

    public static int counter = 0;
}
