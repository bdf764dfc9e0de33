package com.solbevo.app.image;

/**
 * HTTPS连接设置，PlatformHostnameVerifier 属于它
 */
final class SslConnector {
}
