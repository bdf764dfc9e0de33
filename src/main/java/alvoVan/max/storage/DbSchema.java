package alvoVan.max.storage;

import alvoVan.max.db.config.DomainConfig;

/**
 * Names, defaults and types of one settings table, matched by index. columnNames and columnTypes
 * hold 47 entries each, and defaultValues holds 46.
 */
public final class DbSchema
{
	/**
	 * defaultValues[k] belongs to columnNames[k+1], so defaultValues[0] fills "VERSION" and
	 * defaultValues[36] fills "field1". To add or remove a column, change all three arrays at the
	 * same position, or values shift into the wrong columns.
	 */
	public static final String[] columnNames = { "id", "VERSION", "f", "userPhone", "account", "password", "userlevel", "usersetinfo", "nickname", "userhead", "proxy", "voipAddress", "voipFlag", "vMastDomain", "vSlaveDomain", "dMastDomain", "dSlaveDomain", "cMastDomain", "cSlaveDomain", "proxyDomain", "domainPage", "talkMastDomain", "talkSlaveDomain", "contactMastDomain", "contactSlaveDomain", "missingCallMastDomain", "missingCallSlaveDomain", "telecomCmwapdomain", "snsMastDomain", "snsSlaveDomain", "snsDomainPage", "runTimes", "regMastDomain", "regSlaveDomain", "smsDomainPage", "lottryRegister", "lottryLogin", "field1", "field2", "field3", "field4", "field5", "field6", "field7", "field8", "field9", "field10" };
	// Default values for every column except "id"
	public static final String[] defaultValues = { "608290000", DomainConfig.defaultDomain, "", "", "", "-1", "", "", "", "", "203.0.113.86", "1",  DomainConfig.vMasterDomain, DomainConfig.vSlaveDomain, DomainConfig.dMasterDomain, DomainConfig.dSlaveDomain, DomainConfig.cMasterDomain, DomainConfig.cSlaveDomain, 
		"http://10.0.0.172:80", DomainConfig.domainPage, DomainConfig.talkMasterDomain, DomainConfig.talkSlaveDomain, DomainConfig.mUploadContacts, DomainConfig.sUploadContacts, DomainConfig.dMasterDomain, 
		DomainConfig.dSlaveDomain, "http://10.0.0.200:80", DomainConfig.snsMasterDomain, DomainConfig.snsSlaveDomain, DomainConfig.snsDomainPage, "0", DomainConfig.regMasterDomain,
		DomainConfig.regSlaveDomain, "/pull", DomainConfig.lotteryRegisterMasterDomain, DomainConfig.lotteryLoginMasterDomain, DomainConfig.pushActionMasterDomain, "", "", "", "", "", "", "", "", "" };
	/**
	 * Only the first column is the auto-increment key, which is why it has no default. The other
	 * 46 columns are VARCHAR.
	 */
	public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR" };
}
