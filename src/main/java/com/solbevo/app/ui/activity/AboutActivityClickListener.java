/*
 * Dispatches taps on the about screen by view id, reading and writing fields of the
 * HBAboutActivity it was built with. One id counts taps in the activity's clickCount and time
 * fields to switch on debug mode. The other ids open a plugin page or a help page, open feedback
 * after login and network checks, view a URI from a string resource, open an in-app web view, or
 * close the screen.
 */
package com.solbevo.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.raltarex.PluginsBlankActivity;
import com.solbevo.app.util.ConnectionUtil;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.project.im.MaxApplication;

final class AboutActivityClickListener implements View.OnClickListener {
    AboutActivityClickListener(HBAboutActivity hbaboutactivity)
    {
        activity = hbaboutactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case 2131361794:
            // two taps within one second switch on the debug mode
            if(activity.clickCount > 2)
                activity.clickCount = 0;
            // The count cycles 1, 2, 3 and resets on the fourth tap. Taps at 0 ms and 600 ms give
            // a gap of 600, under 1000, and enable debug mode. A third tap only raises the count
            // to 3, so the fourth tap starts a new pair. A slow pair, such as 0 and 1500 ms,
            // enables nothing, and the next tap is ignored in the same way.
            activity.clickCount++;
            if(activity.clickCount == 1)
            {
                activity.firstClickTime = System.currentTimeMillis();
                break;
            }
            if(activity.clickCount == 2)
            {
                activity.secondClickTime = System.currentTimeMillis();
                if(activity.secondClickTime - activity.firstClickTime < 1000L)
                {
                    activity.enableDebugMode();
                }
            }
            break;

        case 2131361797:
            // The plugin page opens only when the plugin manager reports ready and selectedPlugin
            // is set, which AboutActivityHandler does after a plugin list arrives. Otherwise
            // control falls through to the help page.
            if(activity.pluginManager.isReady() && activity.selectedPlugin != null)
            {
                Bundle bundle = new Bundle();
                bundle.putString("title", activity.selectedPlugin.getName());
                bundle.putBoolean("hide_right_button", true);
                IntentUtil.startActivity(activity, PluginsBlankActivity.class, bundle);
                break;
            }
            Bundle helpBundle = new Bundle();
            helpBundle.putString("title", activity.getResources().getString(2131427398));
            Intent helpIntent = new Intent(activity, HBHelpActivity.class);
            helpIntent.putExtras(helpBundle);
            activity.startActivity(helpIntent);
            break;

        case 2131361798:
            // Feedback opens only if the login check passes and the network is available;
            // otherwise this listener starts nothing.
            if(activity.accessChecker.checkLogin(activity.context) && !ConnectionUtil.getInstance(activity.context).isNetworkUnavailable())
            {
                IntentUtil.startActivity(activity, HBFeedBackActivity.class, null);
            }
            break;

        case 2131361800:
            // Opens the URI held in an application string resource through an ACTION_VIEW intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(MaxApplication.getInstance().getString(2131427474)));
            activity.startActivity(intent);
            break;

        case 2131361803:
            // The title and the URL from a string resource are passed as the "title" and "url"
            // extras.
            Intent termsIntent = new Intent(activity.context, HBMyInnerWebView.class);
            termsIntent.putExtra("title", "\u4F7F\u7528\u6761\u7EA6\u548C\u9690\u79C1\u653F\u7B56");
            termsIntent.putExtra("url", MaxApplication.getInstance().getString(2131427473));
            activity.startActivity(termsIntent);
            break;

        case 2131362729:
            activity.finish();
            break;

        default:
            break;
        }
    }

    /**
     * Activity whose tap counter, times and plugin fields this listener reads and updates.
     */
    final HBAboutActivity activity;
}
