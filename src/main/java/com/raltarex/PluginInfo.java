/*
 * Describes one plugin as delivered with the app list. It holds an identifier, a display name, a
 * version, a package name, a class name, a download URL and an expiry time. Every field is set
 * once by the constructor and read through a getter. The class has no setters, so an instance does
 * not change after it is built.
 */
package com.raltarex;

/**
 * 插件信息(由应用列表接口下发)
 */
public final class PluginInfo {

    private String id;
    private String name;
    private String version;
    private String packageName;
    private String className;
    private String downloadUrl;
    private long expiryTime;

    public PluginInfo(String id, String name, String version, String packageName, String className,
            String downloadUrl, long expiryTime) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.packageName = packageName;
        this.className = className;
        this.downloadUrl = downloadUrl;
        this.expiryTime = expiryTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getExpiryTime() {
        return expiryTime;
    }
}
