package com.solbevo.app.image;

/**
 * HTTPS连接设置，AllowAllHostnameVerifier 属于它
 */
final class SslConnector {
}
