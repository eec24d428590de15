/*
 * Hosts the SDK's payment and support screens. onCreate picks the fragment for the pays_empty
 * container from the intent. The back key closes the screen and reports onCancel to the pay
 * callback. onDestroy clears the item type and hides any progress dialog.
 */
package com.weltario.play.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.weltario.play.coutomer.CostomerHome;
import com.weltario.play.fragment.NutsFacebookFragment;
import com.weltario.play.fragment.NutsFragmentViewPay;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;

public class NutsPayActivity extends BaseActivity {

	protected final static int REQUEST_CODE_ASK_CALL_PHONE = 1000260;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NutsGameUtils.FullScreen(this);
		setContentView(NutsResUtils.getResId(this, "nuts_activity_null",
				"layout"));
		// The action NutsUIPay opens the pay fragment with argument 1. Otherwise the "Action"
		// string extra selects the Facebook or customer screens; both CostomerHome and
		// NutsCustomer lead to the same fragment.
		if (getIntent().getAction() != null
				&& getIntent().getAction().equals("NutsUIPay")) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							NutsResUtils.getResId(this, "pays_empty", "id"),
							NutsFragmentViewPay.newInstance(1)).commit();
		} else if (getIntent().getStringExtra("Action") != null
				&& getIntent().getStringExtra("Action").equals("Facebook")) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(NutsResUtils.getResId(this, "pays_empty", "id"),
							NutsFacebookFragment.newInstance()).commit();
		} else if (getIntent().getStringExtra("Action") != null
				&& getIntent().getStringExtra("Action").equals("CostomerHome")) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(NutsResUtils.getResId(this, "pays_empty", "id"),
							CostomerHome.newInstance()).commit();
		} else if (getIntent().getStringExtra("Action") != null
				&& getIntent().getStringExtra("Action").equals("NutsCustomer")) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(NutsResUtils.getResId(this, "pays_empty", "id"),
							CostomerHome.newInstance()).commit();
		} else {
			// With no recognized action or extra, the pay fragment opens with argument 2.
			showUIFragment();
		}
	}

	private void showUIFragment() {
		getSupportFragmentManager().beginTransaction()
				.replace(NutsResUtils.getResId(this, "pays_empty", "id"),
						NutsFragmentViewPay.newInstance(2)).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tests the event's own key code. Any back key-down event, held repeats included, finishes
		// the screen and calls onCancel on the pay callback.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			NutsGameSDK.getNutsPayCallback().onCancel();
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This cleanup runs on every destroy, whichever fragment was shown.
		NutsSDKConfig.setItemTypy(null);
		NutsGameUtils.hideProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
