/*
 * Holds the logged-in account for the whole process in static fields, so every caller sees and
 * changes the same values, and nothing here saves them across restarts. Strings start as "", ints
 * as 0 and the three Object fields as null.
 */
package alvoVan.max.db.account;

/**
 * 当前登录账号的信息
 */
public final class AccountStore {

	/**
	 * These five fields are public, so code can assign them directly and bypass the null-to-""
	 * handling in their setters.
	 */
	public static String account = "";
	public static String password = "";
	public static String userId = "";
	public static String deviceModel = "";
	public static String domainSuffix = "";

	private static String userKey = "";
	private static String loginName = "";
	private static String token = "";
	private static String phoneNumber = "";
	/**
	 * This is the only non-empty default. There is no setter, so getVersionId always returns this
	 * value, which the request classes send as vi=.
	 */
	private static String versionId = "608290000";
	private static String versionCode = "";
	private static String extension = "";
	private static String nickname = "";
	private static String level = "";
	private static String serverIp = "";
	private static int serverPort;
	private static String mailSuffix = "";
	private static int mailPort;
	private static String primaryServer = "";
	private static int primaryPort;
	private static String secondaryServer = "";
	private static int secondaryPort;
	/**
	 * These are typed as Object, so their setters accept any value without conversion.
	 */
	private static Object missingCallStatus;
	private static Object mailOption;
	private static Object serverOption;

	public static String getAccount() {
		return account;
	}

	public static void setAccount(String value) {
		// A null argument becomes "", so after this setter the field is not null; setPassword,
		// setUserId and setPhoneNumber do the same.
		account = value == null ? "" : value;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String value) {
		password = value == null ? "" : value;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String value) {
		userId = value == null ? "" : value;
	}

	public static void setUserKey(String value) {
		// Unlike the account setters, this setter and the other remaining setters store null as
		// they receive it.
		userKey = value;
	}

	public static String getLoginName() {
		return loginName;
	}

	public static void setLoginName(String value) {
		loginName = value;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String value) {
		token = value;
	}

	public static String getPhoneNumber() {
		return phoneNumber;
	}

	public static void setPhoneNumber(String value) {
		phoneNumber = value == null ? "" : value;
	}

	public static String getVersionId() {
		return versionId;
	}

	public static String getVersionCode() {
		return versionCode;
	}

	public static String getExtension() {
		return extension;
	}

	public static String getNickname() {
		return nickname;
	}

	public static String getLevel() {
		return level;
	}

	public static void setLevel(String value) {
		level = value;
	}

	public static void setServerIp(String value) {
		serverIp = value;
	}

	public static void setServerPort(int value) {
		serverPort = value;
	}

	public static void setMissingCallStatus(Object value) {
		missingCallStatus = value;
	}

	public static void setMailSuffix(String value) {
		mailSuffix = value;
	}

	public static void setMailPort(int value) {
		mailPort = value;
	}

	public static void setMailOption(Object value) {
		mailOption = value;
	}

	/**
	 * Host and port are written together, so the pair always comes from one call; the secondary
	 * server setter works the same way.
	 */
	public static void setPrimaryServer(String host, int port) {
		primaryServer = host;
		primaryPort = port;
	}

	public static void setSecondaryServer(String host, int port) {
		secondaryServer = host;
		secondaryPort = port;
	}

	public static void setServerOption(Object value) {
		serverOption = value;
	}

	public static String getServerIp() {
		return serverIp;
	}

	public static int getServerPort() {
		return serverPort;
	}

	public static void setNickname(String value) {
		nickname = value;
	}
}
