/*
 * Serializable holder for one news item's URL, written and read with Java serialization.
 */
package com.solbevo.app.bean;

import java.io.Serializable;

/**
 * 活动资讯信息
 */
public final class NewsInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String url;

    public NewsInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
