package com.weltario.play.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavel.slg2.en.ccgg.Host;
import com.weltador.game.brige.DYBrigeSDK;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user's part in the login tests: open the screen the SDK started, press its buttons, read what it shows. */
public class LoginSteps {

    /** Builds the screen the code started with startActivity, as Android would. */
    public static Activity nextScreen() throws Exception {
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        return screen;
    }

    /** Plays the sign-in screen (Facebook, Google) that the activity started for result: hands back its result. */
    public static void answer(Activity a, int resultCode, Intent data) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, as the app saw it
        shadowOf(a).receiveResult(started, resultCode, data);
    }

    public static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    public static void click(Activity a, String id) {
        assertTrue(id + " did not react", view(a, id).performClick());
        idle();
    }

    public static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run on (the SDK's delayed steps). */
    public static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for a toast holding the text. */
    public static boolean toast(String text) throws InterruptedException {
        return Host.idleUntil(() -> {
            Toast t = ShadowToast.getLatestToast();
            return t != null && t.getView() instanceof TextView && ((TextView) t.getView()).getText().toString().contains(text);
        });
    }

    /** The texts of the popup shown last (NutsInfoDialog, NutsPopuDialog), or "". */
    public static String popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null || !p.isShowing() ? "" : texts(p.getContentView());
    }

    /** Presses a button of the popup shown last. */
    public static void clickPopup(String id) {
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName())).performClick());
        idle();
    }

    private static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** Waits until the game has been told of a login with the saved account's ticket: J2CLoginBack, or J2CDoSomething(1919) after a change of account. */
    public static boolean gameGot(String answer) throws InterruptedException {
        return Host.idleUntil(() -> saved() != null && saved().getTicket() != null && (answer.equals("J2CLoginBack")
                ? Host.heard("J2CLoginBack(0|" + saved().getTicket() + ")")
                : Host.heard(answer) && saved().getTicket().equals(DYBrigeSDK.s_GameUID)));
    }

    /** The saved account (UserConfig row "1"). */
    public static UserConfig saved() {
        return DBManager.getInstance().getDao(UserConfig.class).queryById("1");
    }
}
