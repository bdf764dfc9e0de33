package com.solbevo.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.raltarex.PluginInfo;

import alvoVan.max.net.AppListRequest;

import java.util.List;

/**
 * Receives the app list result for the About screen.
 */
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
            AppListRequest applistrequest = (AppListRequest)message.obj;
            // Only a successful reply with code "3" is used. A null or empty plugin list leaves
            // selectedPlugin unchanged.
            if(applistrequest.isSuccess() && applistrequest.getCode().equals("3"))
            {
                List list = applistrequest.getPlugins();
                if(list != null && list.size() > 0)
                {
                    // The first plugin becomes the target of the About click listener.
                    activity.selectedPlugin = (PluginInfo)list.get(0);
                    activity.pluginManager.addPlugins(list);
                    activity.pluginManager.loadPluginAsync(activity, activity.pluginLoadHandler, ((PluginInfo)list.get(0)).getName());
                }
            }
            break;

        default:
            break;
        }
    }

    final HBAboutActivity activity;
}
