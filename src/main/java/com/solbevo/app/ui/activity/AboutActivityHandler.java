/*
 * Handles messages on the about screen's handler; only what 5456 is acted on, and its obj is an
 * AppListRequest. A successful request with code "3" and a non-empty plugin list makes the first
 * plugin the selected one. It also registers the whole list with the plugin manager and starts
 * loading that first plugin asynchronously, reporting to the activity's pluginLoadHandler.
 */
package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.raltarex.PluginInfo;

import alvoVan.max.net.AppListRequest;

import java.util.List;

final class AboutActivityHandler extends Handler
{

    AboutActivityHandler(HBAboutActivity hbaboutactivity)
    {
        activity = hbaboutactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 5456: 
            AppListRequest request = (AppListRequest)message.obj;
            // Any other outcome, or a null or empty list, leaves selectedPlugin as it was.
            if(request.isSuccess() && request.getCode().equals("3"))
            {
                List<PluginInfo> plugins = request.getPlugins();
                if(plugins != null && plugins.size() > 0)
                {
                    activity.selectedPlugin = plugins.get(0);
                    activity.pluginManager.addPlugins(plugins);
                    activity.pluginManager.loadPluginAsync(activity, activity.pluginLoadHandler, plugins.get(0).getName());
                }
            }
            break;

        default:
            break;
        }
    }

    final HBAboutActivity activity;
}
