/*
 * Renames one saved favourite. The screen shows a text field, pre-filled from the launching
 * Intent. Saving a non-blank name writes it to the favourites store for the position passed in.
 * Cancel, the Up button, Back and a successful save each start a new TransaksiFavoriteActivity and
 * then finish this screen.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;

public class EditItemFavNameActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText etFavName;
    private Button btnCancel, btnSave;
    /**
     * Overwritten by getIntentExtra, where it becomes null if the launching Intent carries no
     * "favName" extra.
     */
    private String favName = "";
    /**
     * Identifies the favourite passed to updateFavName; it falls back to 0 when the extra is
     * absent.
     */
    private int itemFavPos;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_item_fav_name);

        setToolbar();
        initControl();
        // Must run after initControl, because it writes into etFavName, which is looked up there.
        getIntentExtra();
    }

    private void initControl() {
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSave = (Button) findViewById(R.id.btn_save);
        etFavName = (EditText) findViewById(R.id.et_fav_name);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.change_fav_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // show the title
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void getIntentExtra() {
        itemFavPos = getIntent().getIntExtra("itemFavPosition", 0);
        favName = getIntent().getStringExtra("favName");

        // A name equal to the change_fav_name text, which is the same string as the toolbar title,
        // counts as a placeholder. It is not copied in, so the field starts empty.
        if (favName != null && !favName.equals(getString(R.string.change_fav_name)))
            etFavName.setText(favName);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the Up case reports the event as handled; any other item takes super's
        // answer.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens the favourites list explicitly instead of relying on a declared parent
                // activity.
                startActivity(new Intent(this, TransaksiFavoriteActivity.class));
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_cancel:
                startActivity(new Intent(this, TransaksiFavoriteActivity.class));
                finish();
                break;

            case R.id.btn_save:
                String newFavName = etFavName.getText().toString();
                // Blank names are rejected: "   " trims to length 0 and shows the dialog. The
                // stored value is the untrimmed text, so " Pulsa " is saved with its spaces.
                if (newFavName.trim().length() > 0) {
                    // Writes through the application-wide query object; the row is chosen by the
                    // position received in the Intent.
                    App.getContext().dbBeliBayarFavQuery.updateFavName(itemFavPos, newFavName);
                    Toast.makeText(getApplicationContext(), "sukses", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(this, TransaksiFavoriteActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Non-cancelable, so only OK dismisses it, leaving the user on this screen to
                    // type a name.
                    builder.setMessage("Isi nama favorit terlebih dahulu")
                            .setCancelable(false)
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
                break;

            default :

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like Cancel, returning to a new favourites list rather than the
        // previous back-stack entry.
        startActivity(new Intent(this, TransaksiFavoriteActivity.class));
        finish();
    }
}
