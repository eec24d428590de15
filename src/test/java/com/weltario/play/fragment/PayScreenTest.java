/*
 * Robolectric tests that drive the SDK's product and payment screens the way the game does.
 * products() opens the product screen through startNutsPay and waits for the diamond list and the
 * balance, tab() switches the product category, buy() presses a product's buy button and returns
 * the screen that opens, and answer() confirms the result popup. Every outcome passes through the
 * shared `game` callback, which appends to `heard`, so each test checks the order of outcomes as a
 * list.
 */
package com.weltario.play.fragment;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltador.game.brige.DYBrigeJni;
import com.weltario.play.callback.NutsPayCallback;
import com.weltario.play.support.NutsGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty in each one; entries
     * are kept in callback order, for example "[success, cancel]".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Handed to startNutsPay in products(); each outcome becomes one string, and a failure keeps
     * its message after "fail:".
     */
    private final NutsPayCallback game = new NutsPayCallback() {
        public void onSuccess(Bundle bundle) {
            heard.add("success");
        }

        public void onFail(String message) {
            heard.add("fail:" + message);
        }

        public void onCancel() {
            heard.add("cancel");
        }
    };

    // Product screen (tabs filter the products, balance, back = cancel) → buy → card page → card recharge pays
    @Test
    public void productScreenSellsThroughCardRecharge() throws Exception {
        MainGame main = play();
        Activity products = products(main);
        // A new player's balance reads "0" before anything is bought.
        assertEquals("0", text(products, "pai_iu_ncoin"));
        // The monthly tab must list only the monthly card before the starter pack tab is picked.
        tab(products, "pai_iu_yueka", "Monthly Card,");
        Activity card = buy(tab(products, "pai_iu_libao", "Starter Pack,"), "Starter Pack");
        type(card, "nuts_pay_mumber", "30000000002"); // dtac, 300
        click(card, "nuts_pay_pay");
        // The popup's OK is pressed before the callback list is checked.
        answer("Payment successful!");
        assertEquals("[success]", heard.toString());
        assertTrue(card.isFinishing());
        // Reopening the product screen reloads the balance: the card worth 300 paid the starter
        // pack of 120, leaving 300 - 120 = 180.
        Activity again = products(main);
        // The balance arrives asynchronously, so the test waits for it instead of reading it once.
        assertTrue(Host.idleUntil(() -> "180".equals(text(again, "pai_iu_ncoin"))));
        // Back on the product screen is reported as a cancel, added after the earlier success.
        click(again, "nuts_pay_back");
        assertEquals("[success, cancel]", heard.toString());
    }

    // Ncoin needs enough balance; card refusals (empty, invalid, too small: its value goes to the balance, which Ncoin then spends)
    @Test
    public void ncoinAndCardRefusals() throws Exception {
        MainGame main = play();
        Activity pay = buy(products(main), "60 Diamonds");
        click(pay, "nuts_pay_ncoin_tv");
        // With a balance of 0, the Ncoin button must not start a request: no loading dialog stays
        // open and no result popup appears.
        click(pay, "nuts_pay_nco_btn");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); // no request
        assertNull(popup());
        click(pay, "nuts_pay_card_tv");
        click(pay, "nuts_pay_pay");
        // Empty card fields are refused with a toast before any request is made.
        assertTrue(toasted("Please enter the card number and password."));
        cardFails(pay, "12345", "fail:card number or password invalid");

        // The same variable takes the new payment screen; the one before has finished inside
        // cardFails.
        pay = buy(tab(products(main), "pai_iu_libao", "Starter Pack,"), "Starter Pack");
        click(pay, "nuts_pay_mob"); // truemoney
        cardFails(pay, "30000000001", "fail:card value saved to the balance"); // 100 < 120
        pay = buy(products(main), "60 Diamonds");
        click(pay, "nuts_pay_ncoin_tv");
        // The refused card's 100 is now on the balance, shown with a leading space.
        assertEquals(" 100", text(pay, "nuts_pay_nco_tv2"));
        click(pay, "nuts_pay_nco_btn");
        answer("Payment successful!");
        // Only the last entry is checked, because the two card failures above were recorded first.
        assertEquals("success", heard.get(heard.size() - 1));
    }

    // Vietnam card recharge: carrier, card number and password go to pay.do
    @Test
    public void vietnamCardRecharge() throws Exception {
        MainGame main = play();
        // The language is switched before the product screen opens, so the card page follows the
        // Vietnam flow.
        DYBrigeJni.static_SdkSwitchLanguage("vi_vn");
        Activity card = buy(products(main), "60 Diamonds");
        // Picks a carrier before the card number and password are typed.
        click(card, "nuts_pay_mob");
        type(card, "nuts_pay_mumber", "10000000003"); // mobifone, 300
        type(card, "nuts_pay_pw", "20000000003");
        click(card, "nuts_pay_pay");
        answer("Payment successful!");
        assertEquals("[success]", heard.toString());
    }

    // A recycled product row shows its new product: shown again after an inactive one, without the last
    // product's description
    @Test
    public void recycledRowShowsItsOwnProduct() throws Exception {
        Activity products = tab(products(play()), "pai_iu_yueka", "Monthly Card,");
        GridView grid = products.findViewById(id("nuts_pay"));
        // A new row for position 0, the monthly card, whose description is visible.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(id("pay_item_mes")).getVisibility());
        // Hides the row to make it look like one left over from an inactive product.
        row.setVisibility(View.GONE); // as for an inactive product
        tab(products, "pai_iu_zhuanshi", "60 Diamonds,300 Diamonds,");
        // Passing the old row back as convertView makes the adapter reuse it; it must become
        // visible again and hide the description that the diamond product lacks.
        row = grid.getAdapter().getView(0, row, grid);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.GONE, row.findViewById(id("pay_item_mes")).getVisibility());
    }

    /** The game opens the product screen (NutsUIPay) and waits for the diamond products. */
    private Activity products(MainGame main) throws Exception {
        // The shared callback receives every outcome of this product screen.
        NutsGameSDK.startNutsPay(main, "7", "", "G-1", game);
        Activity products = next();
        // The diamond tab is the one shown first; the wait ends only when exactly those two
        // products are listed.
        assertTrue(Host.idleUntil(() -> "60 Diamonds,300 Diamonds,".equals(names(products))));
        // The result is not asserted: this waits for the balance text to be filled but carries on
        // after a timeout.
        Host.idleUntil(() -> !text(products, "pai_iu_ncoin").isEmpty());
        return products;
    }

    /** Picks a product tab; only its products are listed. */
    private static Activity tab(Activity products, String tab, String names) throws Exception {
        click(products, tab);
        // The tab id is used as the assertion message, so a failure names the tab.
        assertTrue(tab, Host.idleUntil(() -> names.equals(names(products))));
        return products;
    }

    /** Presses a product's buy button; returns the payment-method screen that opens. */
    private static Activity buy(Activity products, String name) throws Exception {
        GridView grid = products.findViewById(id("nuts_pay"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row is built fresh with no convertView; every row whose name matches gets its
            // buy button clicked.
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.equals(text(item, "pay_item_info")))
                click(item, "pay_item_oays");
        }
        // next() is called even when no row matched.
        return next();
    }

    /**
     * Types only the card number, pays, confirms the failure popup, then checks the last callback
     * entry and that the card screen finished.
     */
    private void cardFails(Activity pay, String pass, String result) throws Exception {
        type(pay, "nuts_pay_mumber", pass);
        click(pay, "nuts_pay_pay");
        answer("Payment failed.");
        assertEquals(result, heard.get(heard.size() - 1));
        assertTrue(pay.isFinishing());
    }

    /** Waits for the result popup showing the text and presses its OK. */
    private static void answer(String text) throws Exception {
        // popup() can be null while the wait runs, so it is null-checked before its texts are
        // read.
        assertTrue(text, Host.idleUntil(() -> popup() != null && texts(popup()).contains(text)));
        click(popup(), "info_yes");
    }

    private static String names(Activity products) {
        // The adapter is null until the screen sets it; the loop then yields "", so the waits keep
        // polling.
        ListAdapter items = ((GridView) products.findViewById(id("nuts_pay"))).getAdapter();
        String s = "";
        for (int i = 0; items != null && i < items.getCount(); i++)
            s += text(items.getView(i, null, null), "pay_item_info") + ",";
        return s;
    }

    private static String text(Activity screen, String id) {
        // The search starts at the decor view so it covers the whole window.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(id(id))).getText().toString();
    }
}
