/*
 * Stand-in for a plug-in of another maker: the one example plug-in. It is not part of the app: the
 * build makes it a jar of its own (target/plugins/sampleplugin.jar, see the pom), which the local
 * server (localserver.ApiServer, /plugins/<name>.jar) serves and PluginManager downloads and loads.
 */
package sampleplugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarex.PluginInterface;

import dalvik.system.DexClassLoader;

public class SamplePlugin implements PluginInterface {

    private DexClassLoader classLoader;
    private String greeting;

    public String getName() {
        return "示例插件";
    }

    public String getVersion() {
        return "1.0.0.0";
    }

    public void setDexClassLoader(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void preparePlugin() {
        greeting = "示例插件 " + getVersion();
    }

    public void performLaunch(Activity activity, Handler handler, View layout, Bundle params) {
        TextView text = new TextView(activity);
        text.setText(greeting + "：" + params.getString("account"));
        ((ViewGroup) layout).addView(text);
        handler.sendEmptyMessage(1);
    }
}
