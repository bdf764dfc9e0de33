/*
 * Stores a single-line configuration string in a fixed file under a "root" directory on external
 * storage, encrypting it with DesCipher on write and decrypting it on read. A static initializer
 * checks once, at class load, whether external storage is mounted. If it is not, writes do nothing
 * and reads return "". Errors never propagate: a failed read returns "", and a failed write
 * deletes the file.
 */
package com.solbevo.app.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * 配置文件操作
 */
public final class ConfigFile {

    /**
     * Assigned only when storage was mounted at class load and null otherwise, which is why both
     * methods test available before touching it.
     */
    private static File file;
    private static boolean available = false;
    private static final DesCipher cipher = new DesCipher("12345678");

    static {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            available = true;
            // 先确定存储卡中root目录存在
            String path = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "root/voice_product.cfg";
            // Takes the path up to and including the last "/" as the directory to create; the
            // result of mkdirs is not checked.
            File temp = new File(path.substring(0, path.lastIndexOf("/") + 1));
            if (!temp.exists()) {
                temp.mkdirs();
            }

            file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator + "root/voice_product.cfg");
        }
    }

    /**
     * 读取配置信息
     */
    public static String readConfig() {
        String result = "";
        try {
            // Only the first line is read and decrypted. A missing, empty or blank file gives "".
            if (available && file.exists()) {
                if (file.isFile() && file.length() > 0) {
                    FileReader fr = new FileReader(file);
                    BufferedReader reader = new BufferedReader(fr);
                    result = reader.readLine();
                    reader.close();
                    if (result != null && result.length() > 0) {
                        // 读取配置文件需要解密
                        result = cipher.decrypt(result);
                    } else {
                        result = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 写配置信息
     * 
     * @param cfg
     */
    public static void writeConfig(String cfg) {
        try {
            if (available) {
                // 加密
                cfg = PhoneFormatter.format(cfg);
                cfg = cipher.encrypt(cfg);
                // FileWriter opened without the append flag truncates the file, so only the latest
                // config is kept.
                FileWriter writer = new FileWriter(file);
                writer.append(cfg);
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the write fails, any file left behind is removed, so a later readConfig finds no
            // file and returns "".
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }
}
