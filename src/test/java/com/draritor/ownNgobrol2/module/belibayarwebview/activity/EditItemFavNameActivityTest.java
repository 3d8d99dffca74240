package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.PayFixture;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditItemFavNameActivityTest {

    @Test
    public void renameRefusesABlankNameAndSavesTheNewOne() {
        BeliBayarFavModel fav = new BeliBayarFavModel();
        fav.setAccountNo("7700112233");
        fav.setInvoice("TV Berbayar");
        fav.setProductName("TV Kabel Nusantara");
        fav.setProductID(8);
        App.getContext().dbBeliBayarFavQuery.insertFavItem(fav);
        int id = App.getContext().dbBeliBayarFavQuery.getAllFavourite().get(0).getId();

        Activity edit = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), EditItemFavNameActivity.class)
                .putExtra("itemFavPosition", id).putExtra("favName", "TV"));
        EditText name = (EditText) edit.findViewById(R.id.et_fav_name);
        assertEquals("TV", name.getText().toString());
        name.setText("  ");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(PayFixture.dialogText().contains("Isi nama favorit terlebih dahulu"));
        name.setText("TV kamar");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("TV kamar", App.getContext().dbBeliBayarFavQuery.getAllFavourite().get(0).getFavName());
        assertEquals(TransaksiFavoriteActivity.class.getName(), PayFixture.next().getComponent().getClassName());
    }
}
