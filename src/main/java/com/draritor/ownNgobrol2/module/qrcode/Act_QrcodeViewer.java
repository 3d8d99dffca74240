/*
 * Shows the user's own QR code. It reads type, udinid and phone from the intent and builds the
 * same JSON text that Act_QrcodeReader parses. That text is rendered as a 300 by 300 image and
 * loaded into the image view with Picasso.
 */
package com.draritor.ownNgobrol2.module.qrcode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.ralretra.qrcode.QRCode;
import com.squareup.picasso.Picasso;

public class Act_QrcodeViewer extends AppCompatActivity {

	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.qrcode) ImageView qrCodeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_viewer);

		ButterKnife.bind(this);
		toolbar.setTitle("QR Code Saya");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String type = getIntent().getStringExtra("type");
		String udinId = getIntent().getStringExtra("udinid");
		String phoneNumber = getIntent().getStringExtra("phone");
		// Type "nqt", udinid "A1" and phone "555" give {"type":"nqt","qrcode":"A1-555"}; a missing
		// extra is written as the text null.
		String qrText = "{\"type\":\"" + type + "\",\"qrcode\":\"" + udinId + "-" + phoneNumber + "\"}";

		Picasso.with(this)
				.load(QRCode.from(qrText).withSize(300, 300).file())
				.into(qrCodeImage);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// The view fields are cleared only after super.onDestroy has run.
		super.onDestroy();
		ButterKnife.unbind(this);
	}
}
