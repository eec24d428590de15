package com.weltario.play.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltador.game.brige.DYBrigeJni;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Test helper of the user-centre tests: a signed-in player, the screens the app opens, what they show. */
public class Centre {

    /** Starts the game and, as the native game does, asks for login; the player taps "Play as guest". */
    public static MainGame guest() throws Exception {
        return guest(Host.startGame());
    }

    public static MainGame guest(MainGame game) throws Exception {
        DYBrigeJni.static_SdkLogin("");
        Activity login = next();
        click(login, "login_btn_guest");
        if (!Host.idleUntil(login::isFinishing)) throw new AssertionError("guest login did not finish");
        Host.idleUntil(() -> true);
        return game;
    }

    /** Builds the next screen the app started (waits for one). */
    public static Activity next() throws Exception {
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    public static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    public static void click(Activity a, String id) throws Exception {
        view(a, id).performClick();
        Host.idleUntil(() -> true);
    }

    /** Answers the screen this activity started for result (the Facebook stand-in doing the asked action) as the user would. */
    public static void answer(Activity a, String action, int result, Intent data) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        if (!action.equals(asked.intent.getStringExtra("action"))) throw new AssertionError("asked: " + asked.intent.getExtras());
        shadowOf(a).receiveResult(asked.intent, result, data);
        Host.idleUntil(() -> true);
    }

    public static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /** A shown view, in any window (popups too), newest window first, whose text is this; or null. */
    public static TextView shown(String text) {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = find(windows.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The text of the latest toast (the SDK's toasts carry a sign before it), or "". */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView()).getText().toString();
    }
}
