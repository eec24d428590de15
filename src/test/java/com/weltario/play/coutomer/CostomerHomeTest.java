/*
 * Checks the float menu that NutsGameSDK.showNutsFloat adds as a window. The test counts window
 * views before and after the call to see whether the menu was added, then finds its items by their
 * shown text with shown(). The customer-service item must open a FragmentActivity whose "empty"
 * container first holds the question list and, after a question is tapped, its replies. The
 * user-centre item, with no one signed in, must lead to the login screen.
 */
package com.weltario.play.coutomer;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltario.play.support.NutsGameSDK;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class CostomerHomeTest {

    // The float menu shows only when the app may draw over other apps; its customer-service item opens the
    // service screen: the question list, then a question's replies; its user-centre item, with nobody signed in, the login screen
    @Test
    public void floatMenuOpensCustomerService() throws Exception {
        MainGame game = Host.startGame();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // This is the window count before the first call; with overlays disallowed, no window may
        // be added.
        int before = windows.size();
        ShadowSettings.setCanDrawOverlays(false);
        NutsGameSDK.showNutsFloat(game, null);
        // Five seconds of looper time let delayed work in showNutsFloat run, so a late window
        // would still be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before, WindowManagerGlobal.getInstance().getWindowViews().size());

        ShadowSettings.setCanDrawOverlays(true);
        NutsGameSDK.showNutsFloat(game, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The float menu is the newest window, the last one in the list.
        ViewGroup menu = (ViewGroup) windows.get(windows.size() - 1);
        // The items are not shown until the menu is opened.
        assertNull(shown("Customer service"));
        // The last child of the menu window is tapped to open the item list.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        shown("Customer service").performClick();

        FragmentActivity service = (FragmentActivity) next();
        // The fragment container is found by its resource name, "empty", because the fragments are
        // looked up by that id.
        int empty = service.getResources().getIdentifier("empty", "id", service.getPackageName());
        assertTrue(service.getSupportFragmentManager().findFragmentById(empty) instanceof Costomerproblem);
        ListView questions = view(service, "coustomser_list");
        // The question list holds five questions.
        assertEquals(5, questions.getAdapter().getCount());
        // The first row is built and tapped; after the looper runs, the container must hold
        // CostomerReply instead of the list.
        questions.getAdapter().getView(0, null, questions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getSupportFragmentManager().findFragmentById(empty) instanceof CostomerReply);

        // The menu is opened again to reach the User Center item.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        shown("User Center").performClick();
        assertTrue(view(next(), "login_btn_guest").isShown());
    }
}
