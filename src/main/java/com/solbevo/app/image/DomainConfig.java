package com.solbevo.app.image;

import android.content.ContentValues;
import android.database.Cursor;

import alvoVan.max.storage.DbSchema;
import alvoVan.max.storage.SqlStore;

/**
 * 域名配置
 */
public final class DomainConfig {
	private static SqlStore database = new SqlStore();

	/**
	 * 获取注册增值业务的主域
	 * 
	 * @return
	 */
	public static String getRegMastDomain() {
		return queryField("regMastDomain");
	}

	/**
	 * 保存未接来电增值业务的主域
	 */
	public static void setMissingCallMastDomain(String url) {
		saveDomainUrl("missingCallMastDomain", url);
	}

	/**
	 * 保存域名Url
	 * 
	 * @param columnName
	 * @param url
	 */
	private static void saveDomainUrl(String columnName, String url) {
		if (url == null || "".equals(url))
			return;
		if (url.indexOf("http") == -1)
			updateSystemField(columnName, "http://" + url);
		else
			updateSystemField(columnName, url);
	}

	/**
	 * 获取注册增值业务的备域
	 * 
	 * @return
	 */
	public static String getRegSlaveDomain() {
		return queryField("regSlaveDomain");
	}

	/**
	 * 保存未接来电增值业务的备域
	 */
	public static void setMissingCallSlaveDomain(String url) {
		saveDomainUrl("missingCallSlaveDomain", url);
	}

	/**
	 * 更新表数据
	 * 
	 * @param columnName
	 * @param columnValue
	 * @return true 更新成功
	 */
	private static boolean updateSystemField(String columnName,
			String columnValue) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(columnName, columnValue);
		int i = database.update("HBSystem", contentValues, null, null);
		if (i > 0)
			return true;
		return false;
	}

	/**
	 * 获取语音增值业务的主域
	 * 
	 * @return
	 */
	public static String getVMastDomain() {
		return queryField("vMastDomain");
	}

	private static String queryField(String columnName) {
		String queryResult = "";
		try{
			Cursor cursor = database.query("HBSystem", DbSchema.columnNames,
					null, null, null);
			if (cursor.moveToFirst()) 
				queryResult = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queryResult ;
	}

	/**
	 * 获取语音增值业务的备域
	 * 
	 * @return
	 */
	public static String getVSlaveDomain() {
		return queryField("vSlaveDomain");
	}

	public static String getCMastDomain() {
		return queryField("cMastDomain");
	}

	public static String getCSlaveDomain() {
		return queryField("cSlaveDomain");
	}

	public static String getDMastDomain() {
		return queryField("dMastDomain");
	}

	public static String getDSlaveDomain() {
		return queryField("dSlaveDomain");
	}

	public static String getSnsMastDomain() {
		return queryField("snsMastDomain");
	}

	public static String getSnsSlaveDomain() {
		return queryField("snsSlaveDomain");
	}

	/**
	 * 获取联系人增值业务的主域
	 * 
	 * @return
	 */
	public static String getContactMastDomain() {
		return queryField("contactMastDomain");
	}

	/**
	 * 获取联系人增值业务的备域
	 * 
	 * @return
	 */
	public static String getContactSlaveDomain() {
		return queryField("contactSlaveDomain");
	}

	/**
	 * 获取彩票注册域名
	 * 
	 * @return
	 */
	public static String getLottryRegister() {
		return queryField("lottryRegister");
	}

	public static String getLottryLogin() {
		return queryField("lottryLogin");
	}

	public static String getDomainPage() {
		return queryField("domainPage");
	}

	public static String getSnsDomainPage() {
		return queryField("snsDomainPage");
	}

	public static String getSmsDomainPage() {
		return alvoVan.max.db.config.DomainConfig.SMS_DOMAIN_PAGE;
	}

	public static String getCxllMasterDomain() {
		return alvoVan.max.db.config.DomainConfig.CXLL_MASTER_DOMAIN;
	}
}
