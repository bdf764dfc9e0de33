/*
 * Maps numeric interface codes to readable names for log output. The table is filled once in the
 * static initializer and is only read afterwards through getInterfaceName.
 */
package alvoVan.max.net;

import android.util.SparseArray;

/**
 * 接口代码对应的名称(日志用)
 */
final class InterfaceNames {

    /**
     * SparseArray keys by int, so the codes are not boxed; each code appears once here, and a
     * second put for the same key would replace the earlier name.
     */
    private static final SparseArray<String> NAMES = new SparseArray<String>();

    static {
        NAMES.put(4112, "CardType");
        NAMES.put(4144, "Register");
        NAMES.put(4145, "RegTime");
        NAMES.put(4160, "Login");
        NAMES.put(4208, "ContactList");
        NAMES.put(4432, "ContactCount");
        NAMES.put(4448, "ContactBackup");
        NAMES.put(4544, "CallBack");
        NAMES.put(4608, "PhoneBind");
        NAMES.put(4624, "GetPassword");
        NAMES.put(4640, "Balance");
        NAMES.put(4641, "PushRegister");
        NAMES.put(4656, "UserInfo");
        NAMES.put(4672, "PayItems");
        NAMES.put(4704, "Share");
        NAMES.put(4752, "AvatarUpload");
        NAMES.put(4768, "ChangePassword");
        NAMES.put(4784, "ModifyName");
        NAMES.put(4800, "EditQq");
        NAMES.put(4832, "FeedBack");
        NAMES.put(4896, "SmsKey");
        NAMES.put(5008, "AccountRegister");
        NAMES.put(5024, "AccountInfo");
        NAMES.put(5040, "BlackList");
        NAMES.put(5152, "ImageList");
        NAMES.put(5168, "Statistics");
        NAMES.put(5184, "Action");
        NAMES.put(5456, "AppList");
        NAMES.put(5648, "Account");
        NAMES.put(5664, "NewsPic");
        NAMES.put(5696, "PushRequest");
        NAMES.put(5728, "OnlinePay");
    }

    static String getInterfaceName(final int interfaceCode) {
        // Unknown codes fall back to the code's decimal text, so the result is never null: 4624
        // gives "GetPassword", while 6101 gives "6101".
        return NAMES.get(interfaceCode, String.valueOf(interfaceCode));
    }
}
