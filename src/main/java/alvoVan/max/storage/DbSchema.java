/*
 * Describes one settings table as three parallel arrays: column names, default values and SQL
 * column types. columnNames and columnTypes line up index for index, while defaultValues skips the
 * id column, so its entries start one place later.
 */
package alvoVan.max.storage;

import alvoVan.max.db.config.DomainConfig;

public final class DbSchema
{
	/**
	 * 47 names; defaultValues[k] belongs to columnNames[k + 1], e.g. defaultValues[5], "-1", is
	 * the default for userlevel at index 6. Adding a column means inserting at the matching
	 * position in all three arrays.
	 */
	public static final String[] columnNames = { "id", "VERSION", "f", "userPhone", "account", "password", "userlevel", "usersetinfo", "nickname", "userhead", "proxy", "voipAddress", "voipFlag", "vMastDomain", "vSlaveDomain", "dMastDomain", "dSlaveDomain", "cMastDomain", "cSlaveDomain", "proxyDomain", "domainPage", "talkMastDomain", "talkSlaveDomain", "contactMastDomain", "contactSlaveDomain", "missingCallMastDomain", "missingCallSlaveDomain", "telecomCmwapdomain", "snsMastDomain", "snsSlaveDomain", "snsDomainPage", "runTimes", "regMastDomain", "regSlaveDomain", "smsDomainPage", "lottryRegister", "lottryLogin", "field1", "field2", "field3", "field4", "field5", "field6", "field7", "field8", "field9", "field10" };
	// Default values for every column except "id"
	public static final String[] defaultValues = { "608290000", DomainConfig.AGENT_KEY, "", "", "", "-1", "", "", "", "", "203.0.113.86", "1",  DomainConfig.V_MASTER_DOMAIN, DomainConfig.V_SLAVE_DOMAIN, DomainConfig.D_MASTER_DOMAIN, DomainConfig.D_SLAVE_DOMAIN, DomainConfig.C_MASTER_DOMAIN, DomainConfig.C_SLAVE_DOMAIN, 
		"http://10.0.0.172:80", DomainConfig.DOMAIN_PAGE, DomainConfig.TALK_MASTER_DOMAIN, DomainConfig.TALK_SLAVE_DOMAIN, DomainConfig.M_UPLOAD_CONTACTS, DomainConfig.S_UPLOAD_CONTACTS, DomainConfig.D_MASTER_DOMAIN, 
		DomainConfig.D_SLAVE_DOMAIN, "http://10.0.0.200:80", DomainConfig.SNS_MASTER_DOMAIN, DomainConfig.SNS_SLAVE_DOMAIN, DomainConfig.SNS_DOMAIN_PAGE, "0", DomainConfig.REG_MASTER_DOMAIN,
		DomainConfig.REG_SLAVE_DOMAIN, "/pull", DomainConfig.LOTTERY_REGISTER_MASTER_DOMAIN, DomainConfig.LOTTERY_LOGIN_MASTER_DOMAIN, DomainConfig.PUSH_ACTION_MASTER_DOMAIN, "", "", "", "", "", "", "", "", "" };
	/**
	 * Also 47 entries; only id is an autoincrementing integer key, so SQLite fills it and it needs
	 * no default, while every other column is VARCHAR.
	 */
	public static final String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
		"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR" };
}
