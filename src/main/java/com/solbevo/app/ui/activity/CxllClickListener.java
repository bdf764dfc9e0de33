/*
 * Routes taps on the HBCxllActivity screen by view id. Two ids send a query SMS with type 2 or 1,
 * and one opens HBOperatorsActivity with three of the activity's values. The close id breaks out
 * of the switch to finish the screen.
 */
package com.solbevo.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.solbevo.app.util.IntentUtil;

final class CxllClickListener
    implements android.view.View.OnClickListener
{

    CxllClickListener(HBCxllActivity hbcxllactivity)
    {
        activity = hbcxllactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        // Unknown ids return early, so only the close case reaches finish().
        default:
            return;

        case 2131361807: 
            HBCxllActivity.sendQuerySms(activity, 2);
            return;

        case 2131361808: 
            HBCxllActivity.sendQuerySms(activity, 1);
            return;

        // The bundle keys differ from the field names: carrierTag goes under province, queryTag
        // under carrierBrand and pageSize under carrierCode.
        case 2131362242: 
            Bundle bundle = new Bundle();
            bundle.putString("province", activity.carrierTag);
            bundle.putString("carrierBrand", activity.queryTag);
            bundle.putInt("carrierCode", activity.pageSize);
            IntentUtil.startActivity(activity, HBOperatorsActivity.class, bundle);
            return;

        case 2131362729: 
            break;
        }
        activity.finish();
    }

    final HBCxllActivity activity;
}
