package alvoVan.max.project.im;

/**
 * 短信库有变化时由SmsObserver回调
 */
public interface SmsChangeListener {
	void onSmsChanged();
}
