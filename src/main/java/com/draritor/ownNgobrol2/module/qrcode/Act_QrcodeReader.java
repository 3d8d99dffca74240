/*
 * Scans QR codes with the camera and returns the decoded contact to the caller. onCreate binds the
 * views, then either asks for camera permission or builds the reader at once. initQRCodeReaderView
 * sets cameraGranted; onResume adds the reader view to the layout the first time and restarts the
 * camera on later resumes, and onPause stops it. Each decoded text goes to onQRCodeRead, which
 * finishes with a result only for the "nqt" type.
 */
package com.draritor.ownNgobrol2.module.qrcode;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.ralretra.qrcode.reader.QRCodeReaderView;

import org.json.JSONObject;

public class Act_QrcodeReader extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.switch_flash) ImageView btnSwitchFlash;

	private FrameLayout rootView;
	private QRCodeReaderView qrCodeReaderView;
	/**
	 * cameraGranted gates camera use in onResume, isReaderAttached keeps the reader view from
	 * being added twice, isFlashEnabled tracks the torch, and isDialogShown stops repeated reads
	 * from stacking dialogs.
	 */
	private boolean cameraGranted, isReaderAttached, isFlashEnabled, isDialogShown;
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSION_REQUEST_CAMERA = 0;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_reader);

		ButterKnife.bind(this);
		toolbar.setTitle("Scan QR-Code");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		rootView = (FrameLayout) findViewById(R.id.rootView);

		// Runtime permission checks apply from API 23; on older versions the camera is granted at
		// install, so the reader is built straight away.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestCameraPermission();
			} else {
				initQRCodeReaderView();
			}
		} else {
			initQRCodeReaderView();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == MY_PERMISSION_REQUEST_CAMERA) {
			// Only a single granted result builds the reader. A denial leaves cameraGranted false,
			// so the camera never starts; after a grant, the next onResume adds the view.
			if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				initQRCodeReaderView();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		/* start camera */
		if (cameraGranted) {
			// The first resume after the reader is built adds it at index 0 of rootView, so it is
			// drawn beneath the other children. Later resumes only restart the camera that onPause
			// stopped.
			if (!isReaderAttached) {
				attachReader();
			} else if (qrCodeReaderView != null) {
				qrCodeReaderView.startCamera();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		/* stop camera */
		if (qrCodeReaderView != null) {
			qrCodeReaderView.stopCamera();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	/**
	 * Expects JSON such as {"type":"nqt","qrcode":"A1-555"}, which gives udinid "A1" and phone
	 * "555"; any parts after a second dash are ignored. A parse failure, a missing key or a qrcode
	 * without a dash ends in the catch and is only logged, so scanning continues. "nqp" does
	 * nothing, and unknown types show one dialog at a time.
	 */
	@Override
	public void onQRCodeRead(String text, PointF[] points) {
		try {
			JSONObject obj = new JSONObject(text);
			String type = obj.getString("type");
			String qrcode = obj.getString("qrcode");
			String[] code = qrcode.split("-");
			String udinId = code[0];
			String phoneNumber = code[1];

			switch (type) {

				case "nqp":
					break;

				case "nqt":
					Intent intent = new Intent();
					intent.putExtra("udinid", udinId);
					intent.putExtra("phone", phoneNumber);
					// The caller receives the two parts as the "udinid" and "phone" extras with
					// RESULT_OK.
					setResult(RESULT_OK, intent);
					finish();
					break;

				default:

					// Decoding keeps running while the dialog is open. isDialogShown, which only
					// OK resets, prevents a new dialog for each frame, and the dialog cannot be
					// cancelled, so OK must be pressed.
					if (!isDialogShown) {
						isDialogShown = true;
						new AlertDialog.Builder(this)
								.setCancelable(false)
								.setTitle("Invalid QR Code !")
								.setMessage(text)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int id) {
										isDialogShown = false;
									}
								})
								.show();
					}

					break;
			}

		} catch (Throwable t) {
			Log.d("WKL", "Could not parse malformed JSON: \"" + text + "\"");
		}
	}

	private void requestCameraPermission() {

		// Clears cameraGranted before asking for the camera; the answer arrives in
		// onRequestPermissionsResult.
		cameraGranted = false;

		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, MY_PERMISSION_REQUEST_CAMERA);
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, MY_PERMISSION_REQUEST_CAMERA);
		}
	}

	private void attachReader() {

		isReaderAttached = true;
		rootView.addView(qrCodeReaderView, 0);
	}

	/**
	 * Builds and configures the reader with the back camera, autofocus every 2000 ms, decoding on
	 * and the torch off; it does not put the view on screen, which attachReader does. It also
	 * wires the flash button, whose first tap turns the torch on because isFlashEnabled starts
	 * false.
	 */
	private void initQRCodeReaderView() {

		cameraGranted = true;

		qrCodeReaderView = new QRCodeReaderView(this);
		qrCodeReaderView.setAutofocusInterval(2000L);
		qrCodeReaderView.setOnQRCodeReadListener(this);
		qrCodeReaderView.setBackCamera();
		qrCodeReaderView.setQRDecodingEnabled(true);
		qrCodeReaderView.setTorchEnabled(false);

		btnSwitchFlash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isFlashEnabled) {
					btnSwitchFlash.setImageResource(R.drawable.ic_flash_off);
					qrCodeReaderView.setTorchEnabled(false);
				} else {
					btnSwitchFlash.setImageResource(R.drawable.ic_flash_on);
					qrCodeReaderView.setTorchEnabled(true);
				}

				isFlashEnabled = !isFlashEnabled;
			}
		});
	}
}
