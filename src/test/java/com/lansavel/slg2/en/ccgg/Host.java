package com.lansavel.slg2.en.ccgg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.weltario.play.bean.SDKConfig;
import com.weltario.play.db.DBManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

/**
 * The host's part of a run: what Android and Play give an installed app, the server stand-in, and
 * an ear on what the native game prints.
 */
public class Host {
	private static final ByteArrayOutputStream s_Heard = new ByteArrayOutputStream();

	/** Starts the server stand-in, signs the package as an install does, and binds Play's billing stand-in. */
	public static void prepare(BillingServiceStandIn billing) throws Exception {
		GameServer.start();
		ShadowToast.reset();
		synchronized (s_Heard) {
			s_Heard.reset();
		}
		if (!(System.out instanceof Tee))
			System.setOut(new Tee(System.out));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820100") };
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()), billing.onBind(null));
	}

	/** Starts the game as Android does and waits until the SDK's init answer has reached it. */
	public static MainGame startGame(BillingServiceStandIn billing) throws Exception {
		prepare(billing);
		MainGame game = Robolectric.buildActivity(MainGame.class).setup().get();
		if (!idleUntil(() -> !"NutsToken".equals(DBManager.getInstance().getDao(SDKConfig.class).queryById("1").getToken())))
			throw new AssertionError("the SDK's init answer did not arrive");
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	public static void prepare() throws Exception {
		prepare(Robolectric.setupService(BillingServiceStandIn.class));
	}

	public static MainGame startGame() throws Exception {
		return startGame(Robolectric.setupService(BillingServiceStandIn.class));
	}

	/** Idles the main looper until the condition holds (or about 15 s pass). */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Whether the native game has printed this (e.g. "J2CLoginBack(0|") since the last start or the last print heard. */
	public static boolean heard(String text) {
		synchronized (s_Heard) {
			String printed = s_Heard.toString();
			int at = printed.indexOf(text);
			if (at < 0)
				return false;
			byte[] after = printed.substring(at + text.length()).getBytes();
			s_Heard.reset();
			s_Heard.write(after, 0, after.length);
			return true;
		}
	}

	private static class Tee extends PrintStream {
		Tee(PrintStream console) {
			super(console, true);
		}

		@Override
		public void write(byte[] buf, int off, int len) {
			super.write(buf, off, len);
			synchronized (s_Heard) {
				s_Heard.write(buf, off, len);
			}
		}
	}
}
