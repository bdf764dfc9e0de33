/*
 * Holds, as static final strings, the server addresses and page locations read from the
 * "domain_config" asset, plus an agent key taken from ChannelConfig. Each value is read once, by
 * AssetConfig.readAsset with the section "domain_config" and one key, when the class is first
 * initialized. A value stays fixed for the life of the loaded class, so later changes to the asset
 * are not seen here.
 */
package alvoVan.max.db.config;

import alvoVan.max.AssetConfig;

import alvoVan.max.ChannelConfig;

// Server addresses read from the "domain_config" settings.
public final class DomainConfig {

  /**
   * Taken from ChannelConfig at class initialization, not read from the asset like the fields
   * below.
   */
  public static final  String AGENT_KEY =ChannelConfig.agentKey;

  /**
   * Field names and asset keys are spelled differently (MASTER in the field, MAST in the key), so
   * trace a value by its key string, not by the field name.
   */
  public static final  String V_MASTER_DOMAIN =  AssetConfig.readAsset("domain_config", "VMASTDOMAIN");
  public static final  String V_SLAVE_DOMAIN = AssetConfig.readAsset("domain_config", "VSLAVEDOMAIN");
  public static final  String D_MASTER_DOMAIN = AssetConfig.readAsset("domain_config", "DMASTDOMAIN");
  public static final  String D_SLAVE_DOMAIN = AssetConfig.readAsset("domain_config", "DSLAVEDOMAIN");
  public static final  String C_MASTER_DOMAIN = AssetConfig.readAsset("domain_config", "CMASTDOMAIN");
  public static final  String C_SLAVE_DOMAIN =AssetConfig.readAsset("domain_config", "CSLAVEDOMAIN");
  public static final  String DOMAIN_PAGE =AssetConfig.readAsset("domain_config", "DOMAINPAGE");
  public static final  String SNS_MASTER_DOMAIN =AssetConfig.readAsset("domain_config", "SNS_MASTDOMAIN");
  public static final  String SNS_SLAVE_DOMAIN =AssetConfig.readAsset("domain_config", "SNS_SLAVEDOMAIN");
  public static final  String SNS_DOMAIN_PAGE =AssetConfig.readAsset("domain_config", "SNS_DOMAINPAGE");
  public static final  String REG_MASTER_DOMAIN =AssetConfig.readAsset("domain_config", "REG_MASTDOMAIN");
  public static final  String REG_SLAVE_DOMAIN =AssetConfig.readAsset("domain_config", "REG_SLAVEDOMAIN");
  public static final  String SMS_DOMAIN_PAGE = AssetConfig.readAsset("domain_config", "SMS_DOMAINPAGE");
  public static final  String TALK_MASTER_DOMAIN = AssetConfig.readAsset("domain_config", "TALK_MASTDOMAIN");
  public static final  String TALK_SLAVE_DOMAIN =AssetConfig.readAsset("domain_config", "TALK_SLAVEDOMAIN");
  public static final  String M_UPLOAD_CONTACTS =AssetConfig.readAsset("domain_config", "M_UPLOAD_CONTACTS");
  public static final  String S_UPLOAD_CONTACTS =AssetConfig.readAsset("domain_config", "S_UPLOAD_CONTACTS");
  /**
   * The asset key is FEED_BACK_DOMIN exactly; a rename of the field must leave this key string as
   * it is.
   */
  public static final  String FEEDBACK_DOMAIN =AssetConfig.readAsset("domain_config", "FEED_BACK_DOMIN");
  public static final  String REPORT_FAILED_URL_DOMAIN_MOBILE =AssetConfig.readAsset("domain_config", "REPORT_FAILED_URL_DOMAIN_MOBILE");
  public static final  String REPORT_FAILED_URL_DOMAIN_UNICOM=AssetConfig.readAsset("domain_config", "REPORT_FAILED_URL_DOMAIN_UNICOM");
  public static final  String REPORT_FAILED_URL_DOMAIN_TELECOM =AssetConfig.readAsset("domain_config", "REPORT_FAILED_URL_DOMAIN_TELECOM");
  /**
   * The asset keys for both lottery fields begin with LOTTRY, so they do not match the field names
   * letter for letter.
   */
  public static final  String LOTTERY_REGISTER_MASTER_DOMAIN=AssetConfig.readAsset("domain_config", "LOTTRY_REGISTER_MASTER_DOMAIN");
  public static final  String LOTTERY_LOGIN_MASTER_DOMAIN = AssetConfig.readAsset("domain_config", "LOTTRY_LOGIN_MASTER_DOMAIN");
  public static final  String CXLL_MASTER_DOMAIN =AssetConfig.readAsset("domain_config", "CXLL_MASTDOMAIN");
  public static final  String APP_UPLOAD_MASTER_DOMAIN =AssetConfig.readAsset("domain_config", "APP_UPLOAD_MASTDOMAIN");
  public static final  String SINA_SHARE_MASTER_DOMAIN = AssetConfig.readAsset("domain_config", "SINA_SHARE_MASTDOMAIN");
  public static final  String PUSH_ACTION_MASTER_DOMAIN = AssetConfig.readAsset("domain_config", "PUSH_ACTION_MASTDOMAIN");

}
