/*
 * Opens the invite-rewards screen as NutsPayActivity with Action "Facebook" and reads its ListView
 * rows through the adapter: rows() collects one text per row, and row() builds row i fresh and
 * finds a view in it. The test invites a friend through the Facebook screens with answer() and
 * reopens the screen so the new count is loaded. It then claims the first tier's bonus twice,
 * expecting the second claim to be refused. Starting with play() gives a signed-in guest account.
 */
package com.weltario.play.fragment;

import static android.app.Activity.RESULT_OK;
import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltario.play.activity.NutsPayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NutsFacebookFragmentTest {

    // The invite screen (as the user centre's gift item opens it) shows the server's invite tiers and count
    // (a recycled row too);
    // inviting a friend counts on the server; a reached tier's bonus is claimed once, a second claim is refused
    @Test
    public void inviteInfoAndBonus() throws Exception {
        MainGame game = play();
        Activity gifts = gifts(game);
        // Each row reads "tier: bonus[invited/needed]", and all three tiers start at 0.
        assertEquals(List.of("Invite 1 friend: 10 diamonds[0/1]", "Invite 5 friends: 60 diamonds[0/5]",
                "Invite 10 friends: 150 diamonds[0/10]"), rows(gifts, "facebook_message"));
        // A tier that has not been reached cannot be claimed.
        assertFalse(row(gifts, 0, "facebook_btn1").isClickable());
        ListView list = view(gifts, "listview_facebook");
        // A row is built without a convertView, then hidden to stand for a bonus that is not
        // shown.
        View hidden = list.getAdapter().getView(0, null, list);
        hidden.setVisibility(View.GONE); // as for a bonus not shown: the recycled row shows the next bonus
        // The hidden row is passed as the convertView for row 1, and the adapter must make it
        // visible again.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, hidden, list).getVisibility());

        // The first row's invite button opens the Facebook screen, which asks for login and then a
        // game request.
        row(gifts, 0, "facebook_btn2").performClick();
        Activity facebook = next();
        answer(facebook, "login", RESULT_OK, new Intent().putExtra("id", "fb-3").putExtra("name", "Cy"));
        answer(facebook, "game_request", RESULT_OK, new Intent().putStringArrayListExtra("to", new ArrayList<>(List.of("f1"))));
        // Waits over a second of wall-clock time before reopening, so the invite has time to be
        // counted on the server.
        long sent = System.currentTimeMillis();
        Host.idleUntil(() -> System.currentTimeMillis() - sent > 1000);

        // A new screen loads the count fresh, and 1/1 means the first tier has been reached.
        Activity again = gifts(game);
        assertEquals("Invite 1 friend: 10 diamonds[1/1]", rows(again, "facebook_message").get(0));
        View claim = row(again, 0, "facebook_btn1");
        claim.performClick();
        // endsWith is used because the SDK's toasts put a sign before the text.
        assertTrue(Host.idleUntil(() -> toast().endsWith("Reward claimed!")));
        // The same button clicked again must get the refusal toast.
        claim.performClick();
        assertTrue(Host.idleUntil(() -> toast().endsWith("Invalid request.")));
    }

    private static Activity gifts(MainGame game) throws Exception {
        // The screen is built directly, as the user centre's gift item opens it, and the wait
        // lasts until the list has an adapter.
        Activity a = Robolectric.buildActivity(NutsPayActivity.class, new Intent(game, NutsPayActivity.class).putExtra("Action", "Facebook")).setup().get();
        Host.idleUntil(() -> ((ListView) view(a, "listview_facebook")).getAdapter() != null);
        return a;
    }

    private static View row(Activity a, int i, String id) {
        ListView list = view(a, "listview_facebook");
        // Each call builds a new row view, so what is read does not depend on what the ListView
        // has laid out.
        return list.getAdapter().getView(i, null, list).findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static List<String> rows(Activity a, String id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ListView) view(a, "listview_facebook")).getAdapter().getCount(); i++)
            texts.add(((TextView) row(a, i, id)).getText().toString());
        return texts;
    }
}
