package com.lansavel.slg2.en.ccgg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

/** The host's part of a run: what Android and Play give an installed app, and the server stand-in. */
public class Host {

	/** Starts the server stand-in, signs the package as an install does, and binds Play's billing stand-in. */
	public static void prepare(BillingServiceStandIn billing) throws Exception {
		GameServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820100") };
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()), billing.onBind(null));
	}

	public static void prepare() throws Exception {
		prepare(Robolectric.setupService(BillingServiceStandIn.class));
	}

	/** Idles the main looper until the condition holds (or about 15 s pass). */
	public static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}
}
