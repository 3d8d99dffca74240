/*
 * Covers choosing a product: the number of categories, a category with subcategories, and the
 * first category's product screen, where the provider and products follow the prefix of the number
 * typed. type sets the number, waits for the expected product count and returns the provider shown
 * in the header. The test also checks that a number that is too short is refused before payment,
 * and that a number bought for is remembered for its category.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopProductTest {

    /** Types a number into the product header and waits for the provider it leads to. */
    static String type(Act_ShopProduct screen, String number, int products) {
        ((EditText) screen.findViewById(R.id.headerInputText)).setText(number);
        // The product count is the wait condition, so the header is read only after the list for
        // the new prefix has arrived.
        ShopUser.waitFor(() -> ShopUser.list(screen, R.id.list_data).getAdapter().getItemCount() == products);
        return ((TextView) screen.findViewById(R.id.headerSubtitle)).getText().toString();
    }

    @Test
    public void browsesCategoriesSubcategoriesAndProductsByTheNumbersProvider() throws Exception {
        Act_Home home = ShopUser.openShop("6281311110002");
        RecyclerView categories = ShopUser.list(home, R.id.list_shop_categories);
        assertEquals(6, categories.getAdapter().getItemCount());

        // Row 5 opens a subcategory screen with three entries, not a product list.
        ShopUser.tap(categories, 5);  // Asuransi has subcategories
        Act_ShopSubCategory sub = ShopUser.next();
        ShopUser.waitFor(() -> ShopUser.list(sub, R.id.list_subcat).getAdapter().getItemCount() == 3);
        assertTrue(ShopUser.shown(sub).contains("Asuransi Motor"));

        ShopUser.tap(categories, 0);  // Pulsa: the user's own number picks the first provider
        Act_ShopProduct pulsa = ShopUser.next();
        ShopUser.waitFor(() -> ShopUser.list(pulsa, R.id.list_data).getAdapter().getItemCount() == 3);
        assertEquals("Telkomsel", ((TextView) pulsa.findViewById(R.id.headerSubtitle)).getText().toString());
        assertEquals("Indosat", type(pulsa, "0856", 2));
        assertEquals("XL", type(pulsa, "087812345678", 2));
        // Stock state arrives with the products: for this provider, one row is shown as sold out.
        ShopUser.waitFor(() -> ShopUser.shown(pulsa).contains("Stok habis"));
        assertEquals("", type(pulsa, "0999", 0));           // no provider owns this prefix
        assertEquals("Telkomsel", type(pulsa, "081", 3));   // under four digits: the own number

        type(pulsa, "0811", 3);                             // too short to buy for
        ShopUser.tap(ShopUser.list(pulsa, R.id.list_data), 0);
        // The product list shows for four digits, but buying is refused: the notice under the
        // input becomes visible and a toast gives the warning.
        assertEquals(View.VISIBLE, pulsa.findViewById(R.id.headerInputNotif).getVisibility());
        assertEquals(pulsa.getString(R.string.warning_input_id), ShadowToast.getTextOfLatestToast());

        type(pulsa, "081122223333", 3);
        ShopUser.tap(ShopUser.list(pulsa, R.id.list_data), 2);
        Act_ShopPayment payment = ShopUser.next();
        assertTrue(ShopUser.shown(payment).contains("081122223333"));

        // the number is remembered for this category, the user's own never is
        Act_ShopProduct again = (Act_ShopProduct) LaunchApp.start(pulsa.getIntent());
        ShopUser.waitFor(() -> ShopUser.list(again, R.id.list_number).getAdapter().getItemCount() == 1);
        ShopUser.tap(ShopUser.list(again, R.id.list_number), 0);
        assertEquals("081122223333", ((EditText) again.findViewById(R.id.headerInputText)).getText().toString());
    }
}
