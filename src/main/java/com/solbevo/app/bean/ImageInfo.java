/*
 * Public mutable fields; unassigned longs read as zero and the URL as null.
 */
package com.solbevo.app.bean;

/**
 * 启动图片：下载地址和有效期
 */
public final class ImageInfo {
    public String imageUrl;
    public long startTime;
    public long endTime;
}
