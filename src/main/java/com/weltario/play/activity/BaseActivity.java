package com.weltario.play.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the SDK's activities. They switch their fragments through the support
 * FragmentManager, so the base is a support FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {
}
