package com.lansavel.slg2.en.ccgg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltador.game.brige.DYBrigeJni;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

/**
 * The start (not part of the test suite): does the host's part. It starts the game-server stand-in,
 * lets Android create MainApp and MainGame, waits for the SDK's init answer to reach the native game,
 * then logs in as the native game does and prints the screen that opens.
 * Run: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		Host.prepare();
		final ByteArrayOutputStream seen = new ByteArrayOutputStream();
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream() {
			@Override
			public synchronized void flush() {
				console.print(toString());
				seen.write(toByteArray(), 0, size());
				reset();
			}
		}, true));
		try {
			Robolectric.buildActivity(MainGame.class).setup();
			idleUntil(seen, "J2CInitBack");
			DYBrigeJni.static_SdkLogin("");
			Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			console.println("Screen: " + screen.getClass().getName());
			print(screen.getWindow().getDecorView(), console);
		} finally {
			System.setOut(console);
			GameServer.stop();
		}
	}

	private static void idleUntil(final ByteArrayOutputStream seen, final String text) throws InterruptedException {
		if (!Host.idleUntil(() -> seen.toString().contains(text)))
			throw new AssertionError(text + " did not arrive");
	}

	private static void print(View view, PrintStream out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), out);
	}
}
