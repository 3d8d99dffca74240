/*
 * Checks the local favourites table through DbBeliBayarFavQuery: which inserts it keeps, how
 * conditional lookups match, renaming by id and deleting by account, invoice and product name. The
 * second test writes a version 12 database file by hand, without the favourite-name column, and
 * checks that opening it through the query class keeps the old row and allows a rename.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.TransaksiFavoritModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbBeliBayarFavQueryTest {
    private final App app = App.getContext();

    /**
     * The subgroup id equals the product id, the subgroup equals the invoice, and the product code
     * is "C" plus the id, so fav(..., 5) gets code C5.
     */
    private static BeliBayarFavModel fav(String account, String invoice, String name, int productId) {
        BeliBayarFavModel f = new BeliBayarFavModel();
        f.setAccountNo(account);
        f.setInvoice(invoice);
        f.setProductName(name);
        f.setProductID(productId);
        f.setProductSubGroupID(productId);
        f.setProductSubGroup(invoice);
        f.setProductCode("C" + productId);
        return f;
    }

    @Test
    public void favouritesNeedTheirKeyAndAreFoundRenamedAndDeletedByIt() {
        DbBeliBayarFavQuery q = app.dbBeliBayarFavQuery;
        q.insertFavItem(fav("081234567890", "PULSA", "10500", 1));
        q.insertFavItem(fav("081234567890", "PULSA", "10500", 1));
        q.insertFavItem(fav("O'Neil 7", "Telepon", "Telkom PSTN", 5));
        q.insertFavItem(fav(" ", "PULSA", "10500", 1));
        q.insertFavItem(fav("081234567891", "PULSA", "10500", 0));
        // Of the five inserts, the blank account " " and the product id 0 are expected to be
        // dropped while the exact duplicate is kept: 2 + 1 = 3 rows.
        assertEquals(3, q.getAllFavourite().size());
        assertEquals(2, q.getAllFavouriteWithCondition(fav("081234567890", "PULSA", "10500", 0)).size());
        // With null invoice and product name, the row is still found by account alone, apostrophe
        // included.
        assertEquals(1, q.getAllFavouriteWithCondition(fav("O'Neil 7", null, null, 0)).size());
        // A lookup with no match yields null, not an empty list.
        assertNull(q.getAllFavouriteWithCondition(fav("081234567890", "PULSA", "25000", 0)));

        // Relies on rows coming back in insertion order, so index 2 is the phone entry.
        TransaksiFavoritModel phone = q.getAllFavourite().get(2);
        q.updateFavName(phone.getId(), "Telepon rumah");
        q.deleteFavItem("081234567890", "PULSA", "10500");
        // With an empty invoice this delete matches nothing, so the phone entry survives with its
        // new name and its product code as item type.
        q.deleteFavItem("O'Neil 7", "", "Telkom PSTN");
        List<TransaksiFavoritModel> left = q.getAllFavourite();
        assertEquals(1, left.size());
        assertEquals("Telepon rumah", left.get(0).getFavName());
        assertEquals("C5", left.get(0).getItemType());
    }

    @Test
    public void anOlderFavouritesTableGainsTheNameColumnOnUpgrade() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("belibayar.db"), null);
        old.execSQL("CREATE TABLE beliBayarFav ( id INTEGER PRIMARY KEY AUTOINCREMENT, customerid TEXT NOT NULL, invoice TEXT NOT NULL,"
                + " invoiceid INTEGER NOT NULL, productname TEXT NOT NULL, productcode TEXT, productsubgroupid INTEGER,"
                + " productsubgroup TEXT, datecreated TEXT, period TEXT )");
        old.execSQL("INSERT INTO beliBayarFav (customerid, invoice, invoiceid, productname, productsubgroupid) VALUES ('100200300', 'Air/PDAM', 7, 'PDAM Jakarta', 7)");
        // The file is closed before the query class opens it, so that open sees version 12 and
        // upgrades the table.
        old.setVersion(12);
        old.close();

        DbBeliBayarFavQuery q = new DbBeliBayarFavQuery(app);
        TransaksiFavoritModel kept = q.getAllFavourite().get(0);
        assertNull(kept.getFavName());
        q.updateFavName(kept.getId(), "Rumah");
        assertEquals("Rumah", q.getAllFavourite().get(0).getFavName());
    }
}
