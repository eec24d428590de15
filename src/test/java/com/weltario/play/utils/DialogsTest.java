/*
 * Robolectric tests that drive the game's toast, dialog and popup helpers on a started MainGame
 * and check what reaches the screen, along with a few utilities (screenshot, animation,
 * serialization, permission request) along the way. Each test starts its own game through
 * Host.startGame. heard gathers the values that popup callbacks receive, in the order they fire,
 * so one string comparison can check the whole sequence. parentToken and dialog read back which
 * window a popup is attached to and which dialog is showing.
 */
package com.weltario.play.utils;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.core.CheckPermission;
import com.weltario.play.db.utilities.SerializeUtil;
import com.weltario.play.db.utilities.Trace;
import com.weltario.play.fragment.NutsProgressDialogFragment;
import com.weltario.play.view.anim.AnimUtils;
import com.weltario.play.view.infinitecards.transformer.DefaultTransformerToFront;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty each time; only
     * popupsTellButtonsFromDismissal adds to it.
     */
    private final List<Object> heard = new ArrayList<>();

    // Each dialog/toast helper shows once
    @Test
    public void eachHelperShows() throws Exception {
        MainGame game = Host.startGame();
        NutsToastBoard.getInstence().ToastShow(game, "board");
        // Waits until more than one toast has been shown, so the board is known to repeat before
        // its dismiss view is pressed.
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() > 1));
        View stop = ShadowToast.getLatestToast().getView().findViewById(id("board_dismiss"));
        stop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // After the press the count must not grow during the 50 ms sleep, which shows that the
        // board has stopped repeating.
        int shown = ShadowToast.shownToastCount();
        Thread.sleep(50);
        assertEquals(shown, ShadowToast.shownToastCount());
        assertTrue(toasted("board"));

        // Shows kinds 0 to 4 once each; the check below expects kinds 0 and 2 to share a prefix.
        for (int kind = 0; kind <= 4; kind++)
            NutsToast.getInstence().ToastShow(game, "kind" + kind, kind);
        assertTrue(toasted("i  kind0") && toasted("✔ kind1") && toasted("i  kind2") && toasted("!  kind3") && toasted("✖ kind4"));
        // Code -3 is expected to show the wrong-password message with the same prefix as kind 4.
        NutsGameUtils.showServiceInfo(game, -3);
        NutsToast.getInstence().ToastShows(game, "custom");
        assertTrue(toasted("✖ Wrong password.") && toasted("custom"));
        Trace.show(game, "trace");
        assertEquals("trace", ShadowToast.getTextOfLatestToast());

        NutsGameUtils.showProgrssDialog(game, true, "Paying");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Paying"));
        // The latest dialog is read again after the hide, so the progress dialog must be
        // dismissed, not merely replaced.
        NutsGameUtils.hideProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        NutsProgrssDialogAuto.createProgrssDialog(game, "Auto", null).show();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Auto"));
        NutsProgressDialogFragment.snewInstance("Fragment").show(game.getFragmentManager(), "progress");
        // The fragment's dialog appears only once the main looper runs the pending fragment
        // transaction.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Fragment"));

        File shot = new File(game.getCacheDir(), "shots/screen.png");
        NutsScreenShot.shoot(game, shot);
        assertTrue(shot.length() > 0);

        View v = new View(game);
        AnimUtils.doAnimateOpen(v, 2, 3, 100);
        // Advances the main looper by 500 ms so the animation has ended before its final
        // translation of -100 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-100f, v.getTranslationX(), 0.5f);
        new DefaultTransformerToFront().transformAnimation(v, 1f, 100, 200, 1, 0);
        assertEquals(0.8f, v.getScaleX(), 0.001f);

        assertEquals("kept", SerializeUtil.deserialize(SerializeUtil.serialize("kept")));
        // Gives null because a plain Object does not implement Serializable.
        assertNull(SerializeUtil.serialize(new Object()));

        new CheckPermission(game).checkSDKPermission();
        // Only the first requested permission is checked.
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
    }

    // Popups tell their buttons from a dismissal
    @Test
    public void popupsTellButtonsFromDismissal() throws Exception {
        MainGame game = Host.startGame();
        // Clicking nuts_dialog_all must reach this callback with false, the first value expected
        // in heard.
        NutsGameUtils.showInfoDialog(game, "Info", "OK", ok -> heard.add(ok));
        click(popup(), "nuts_dialog_all");

        NutsPayDialog pay = NutsPayDialog.getInstance(game);
        pay.setDialogCallback(new NutsDialogCallback() {
            public void bind() { }
            public void onCancel() { heard.add("pay cancel"); }
            public void inGame() { }
        });
        pay.showDialog(game.getWindow().getDecorView());
        assertEquals(9, ((ListView) popup().findViewById(id("payList"))).getAdapter().getCount());
        // Dismissing the popup window directly, without a button, must call onCancel and add pay
        // cancel.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        AccountDailog accounts = new AccountDailog(game);
        AccountDailog.AccountCount count = new AccountDailog.AccountCount() {
            public void onSucess(int which) { heard.add(which); }
            public void onCancel() { heard.add("account cancel"); }
        };
        accounts.showDialog(count);
        // Showing the account dialog twice gives two dialogs; first and account hold them so that
        // the clicks in each can be told apart.
        Dialog first = dialog();
        accounts.showDialog(count);
        Dialog account = dialog();
        // A click in the first dialog reports 1 and leaves the second showing; after the click in
        // the second reports 2, neither is showing.
        click(first.getWindow().getDecorView(), "img_01");
        assertTrue(account.isShowing());
        click(account.getWindow().getDecorView(), "img_02");
        assertFalse(first.isShowing() || account.isShowing());
        // There is no account cancel here, so neither click may count as a dismissal.
        assertEquals("[false, pay cancel, 1, 2]", heard.toString());
    }

    // The popups show over the view given (here a dialog's), and in the screen they are asked from when it
    // is built again
    @Test
    public void popupsShowOverTheirViewInTheirScreen() throws Exception {
        MainGame game = Host.startGame();
        Dialog over = new Dialog(game);
        over.show();
        // The dialog must be shown and the looper idled before its decor view has a window token
        // to compare with.
        idle();
        View root = over.getWindow().getDecorView();
        NutsPayDialog.getInstance(game).showDialog(root);
        assertSame(root.getWindowToken(), parentToken(popup()));
        NutsPopuDialog.getInstance(game).showDialog(root, "Exit?", "Exit", "Cancel");
        assertSame(root.getWindowToken(), parentToken(popup()));

        // A second MainGame stands for the screen being built again; getInstance with it must give
        // popups whose context is the new activity, not the first game.
        MainGame again = Robolectric.buildActivity(MainGame.class).setup().get();
        NutsPayDialog.getInstance(again).showDialog(again.getWindow().getDecorView());
        assertSame(again, popup().getContext());
        NutsPopuDialog.getInstance(again).showDialog(again.getWindow().getDecorView(), "Leave?", "Exit", "Cancel");
        assertSame(again, shown("Leave?").getRootView().getContext());
    }

    /**
     * The token in the popup root's layout parameters is that of the window the popup was attached
     * over.
     */
    private static IBinder parentToken(View popup) {
        return ((WindowManager.LayoutParams) popup.getRootView().getLayoutParams()).token;
    }

    /**
     * Fails the test unless a dialog has been shown and is still showing.
     */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }
}
