/*
 * Implementations put their post-login work in onReady, which takes no arguments and returns
 * nothing.
 */
package alvoVan.max.project.im;

/**
 * 等待登录完成的界面，登录完成后得到通知
 */
public interface ClientCallback {

	void onReady();
}
