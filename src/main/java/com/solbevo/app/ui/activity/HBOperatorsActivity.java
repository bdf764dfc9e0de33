/*
 * Shows the brand from the carrierBrand extra, or a string resource when it is absent, and lists
 * the brand names from one array chosen by the province extra.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;

/**
 * 运营商设置：显示本机的运营商和它的品牌
 */
public class HBOperatorsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cxll_operators);
		Bundle extras = getIntent().getExtras();
		String carrier = extras == null ? "" : extras.getString("province");
		String brand = extras == null ? null : extras.getString("carrierBrand");
		((TextView) findViewById(R.id.operator_name)).setText(brand == null ? getString(R.string.operator_unknown) : brand);
		// "2" picks the cucc array, "3" the ctcc array, and any other value, including null or no
		// extras, the cmcc array.
		int brands = "2".equals(carrier) ? R.array.carrier_brand_cucc
				: "3".equals(carrier) ? R.array.carrier_brand_ctcc : R.array.carrier_brand_cmcc;
		((ListView) findViewById(R.id.operator_brands)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources().getStringArray(brands)));
	}
}
