/*
 * Runs at launch as a splash screen that gates the app on four runtime permissions, then chooses
 * where to go. onCreate builds two reusable dialogs in init, then checks permissions on Android
 * 6.0 and later; the system result comes back through onRequestPermissionsResult, which either
 * continues to startApp or shows one of those dialogs. startApp may force a one-time reset through
 * migrate and doLogout, which wipes local databases, preferences and files in the background. In
 * every case intent() routes to force-update, home, intro or login, and the splash closes itself.
 */
package com.draritor.ownNgobrol2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.BuildConfig;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.permission.PermissionsConfig;
import com.ralretra.insurance.InsuranceDatabase;
import com.ralretra.insurance.InsurancePreference;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;

import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Act_Splash extends Activity{
	private static final String	TAG = Act_Splash.class.getSimpleName();

	/**
	 * Shown after a plain denial; OK runs the permission check again, so the user can be asked
	 * repeatedly until they grant or tap "no thanks".
	 */
	private AlertDialog.Builder permDialog;
	/**
	 * Shown when a required permission was denied and the system will no longer ask; OK sends the
	 * user to this app's system settings page.
	 */
	private AlertDialog.Builder goToSettingsDialog;
	/**
	 * Kept as a field so onPostExecute can dismiss the dialog that onPreExecute showed.
	 */
	private ProgressDialog pdLogout;

	/**
	 * Must run before any permission result arrives, because onRequestPermissionsResult calls
	 * show() on these builders; each show() creates a fresh dialog, so a builder can be shown
	 * again after a later denial.
	 */
	private void init() {
		// Alert dialog permission level 1
		permDialog = new AlertDialog.Builder(this);
		permDialog.setCancelable(false);
		// Every literal "Ngobrol" in the resource text is replaced by app_name, so the message
		// follows the configured app name.
		permDialog.setMessage(getString(R.string.need_access)
				.replace("Ngobrol", getString(R.string.app_name)));
		permDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				checkContactPermission();
			}
		});
		permDialog.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// Declining closes the splash, so the app does not start without the permissions.
				finish();
			}
		});

		// Alert dialog permission level 2
		// ALERT DIALOG
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with a null parent because the dialog supplies its own container through
		// setView.
		View dialogAlert = inflater.inflate(R.layout.dialog_permission_help, null);

		TextView message = (TextView) dialogAlert.findViewById(R.id.dialog_message);
		message.setText(getString(R.string.dialog_text_help).replace("Ngobrol", getString(R.string.app_name)));

		goToSettingsDialog = new AlertDialog.Builder(this);
		goToSettingsDialog.setCancelable(false);
		goToSettingsDialog.setMessage(getString(R.string.need_grants).replace("Ngobrol", getString(R.string.app_name)));
		goToSettingsDialog.setView(dialogAlert);
		goToSettingsDialog.setPositiveButton(R.string.go_to_settings,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The "package" URI with this app's package name makes the settings intent
						// open this app's own details page.
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						i.setData(uri);
						startActivity(i);
						// The splash closes instead of waiting, so the permission check runs again
						// only on the next launch.
						finish();
					}
				});
		goToSettingsDialog.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * Not cancelable and has only a positive button, so the only way forward is doLogout; the user
	 * cannot skip the reset.
	 */
	private void migrate(){
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(R.drawable.img_nochat2)
				.setTitle(R.string.relogin_title)
				.setMessage(R.string.relogin_confirmation)
				.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doLogout();
					}
				})
				.show();
	}

	/**
	 * A reset is forced only when the build's version name matches one of four strings and that
	 * version's flag is still unset. Example: with VERSION_NAME "2.7.2" and isMigrationV2() false,
	 * migrate runs; doLogout then sets all four flags, so the next launch goes straight to
	 * intent(). Any other version name always goes straight to intent().
	 */
	private void startApp(){
		if(BuildConfig.VERSION_NAME.equals("2.6.0") && !App.getContext().pref.isMigration()){
			migrate();
		} else if(BuildConfig.VERSION_NAME.equals("2.7.2") && !App.getContext().pref.isMigrationV2()){
			migrate();
		} else if(BuildConfig.VERSION_NAME.equals("2.8.1") && !App.getContext().pref.isMigrationV3()){
			migrate();
		} else if(BuildConfig.VERSION_NAME.equals("2.9.0") && !App.getContext().pref.isMigrationV4()){
			migrate();
		} else {
			intent();
		}
	}
	
	/**
	 * Logged-in users go to force update when it is flagged, otherwise to home; logged-out users
	 * see the intro once, then login. finish() removes the splash so Back does not return to it.
	 */
	private void intent(){
		if(App.getContext().pref.isLoggedIn()){
			if(App.getContext().pref.isForceUpdate()){
				startActivity(new Intent(this, Act_Force_Update.class));
			} else {
				startActivity(new Intent(this, Act_Home.class));
			}
		} else {
			if(!App.getContext().pref.isSawIntro()){
				startActivity(new Intent(this, Act_Intro.class));
			} else {
				startActivity(new Intent(this, Act_Login.class));
			}
		}
		finish();
	}

	/**
	 * The wipe runs in an anonymous AsyncTask that holds a reference to this activity, which is
	 * what the lint suppression covers.
	 */
	@SuppressLint("StaticFieldLeak")
	public void doLogout(){
		new AsyncTask<Void, Boolean, Boolean>(){
			// Runs on the background thread from doInBackground. It deletes three SQLite files,
			// clears the named and default preference files, drops the shop and insurance stores,
			// clears image files and finally deletes the Firebase instance ID, which blocks and
			// must stay off the main thread.
			private synchronized void proccessLogout() {
				// delete sqlite database
				deleteDatabase("db_ngobrol.db");
				deleteDatabase("db_ngobrol_chat.db");

				SharedPreferences prefs = getSharedPreferences("Ngobrol_Preferences", Context.MODE_PRIVATE);
				prefs.edit().clear().apply();

				deleteDatabase("belibayar.db");

				PreferenceManager.getDefaultSharedPreferences(Act_Splash.this).edit().clear().apply();

				ShopDatabase.getInstance(Act_Splash.this).dropAShopTables();
				ShopPreference.getInstance(Act_Splash.this).clear();

				InsuranceDatabase.getInstance(Act_Splash.this).dropInsuranceTables();
				InsurancePreference.getInstance(Act_Splash.this).clear();

				ImageCoder.clearImageFiles();

				try {
					FirebaseInstanceId.getInstance().deleteInstanceId();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				pdLogout = new ProgressDialog(Act_Splash.this);
				pdLogout.setCancelable(false);
				pdLogout.setMessage(getResources().getString(R.string.logging_out));
				pdLogout.show();
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				proccessLogout();
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
				// The progress dialog is dismissed before navigating so it is not left over the
				// finished activity.
				pdLogout.dismiss();
				// Clears the unread-count badge on the launcher icon.
				ShortcutBadger.removeCount(Act_Splash.this);

				// All four flags are set, not only the one for the running version, so a later
				// update to another listed version does not force another reset.
				App.getContext().pref.setIsMigration(true);
				App.getContext().pref.setIsMigrationV2(true);
				App.getContext().pref.setIsMigrationV3(true);
				App.getContext().pref.setIsMigrationV4(true);
				intent();
			}
			
		}.execute();
	}

	/**
	 * When all four are already granted, the app starts with no system prompt. On Android 13 and
	 * later, READ_EXTERNAL_STORAGE is never granted, so the request is always made there;
	 * allGranted then ignores that one denial.
	 */
	private void checkContactPermission() {
		// All four permissions must be granted to continue. If any is missing, all four are
		// requested with code PermissionsConfig.CONTACT; both branches below make the same request.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
				== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
			startApp();
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_CONTACTS) || ActivityCompat
					.shouldShowRequestPermissionRationale(this,
							Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat
					.shouldShowRequestPermissionRationale(this,
							Manifest.permission.CAMERA) || ActivityCompat
					.shouldShowRequestPermissionRationale(this,
							Manifest.permission.READ_SMS)) {
				ActivityCompat.requestPermissions(this,
						new String[] {Manifest.permission.READ_CONTACTS,
								Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
								Manifest.permission.READ_SMS},
						PermissionsConfig.CONTACT);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] {Manifest.permission.READ_CONTACTS,
								Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
								Manifest.permission.READ_SMS},
						PermissionsConfig.CONTACT);
			}
		}
	}

	/** From Android 13 the system never grants READ_EXTERNAL_STORAGE to this app's target SDK. */
	private static boolean isRequired(String permission) {
		// Example: on SDK 33, READ_EXTERNAL_STORAGE gives false and CAMERA gives true; on SDK 30,
		// every permission gives true.
		return Build.VERSION.SDK_INT < 33 || !Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission);
	}

	/**
	 * Only a denied permission that isRequired fails the check, and the loop stops at the shorter
	 * of the two arrays. Example: for [CONTACTS, STORAGE, CAMERA, SMS] with results [granted,
	 * denied, granted, granted], the result is true on SDK 33 and false on SDK 30.
	 */
	private static boolean allGranted(String[] permissions, int[] grantResults) {
		if (grantResults.length == 0) {
			return false;
		}
		for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED && isRequired(permissions[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		// Only the CONTACT request code is handled; any other code is ignored.
		switch (requestCode) {
			case PermissionsConfig.CONTACT:
				// Every required permission (see isRequired) must be granted to continue. An empty result
				// array, for example from an interrupted request, does nothing and leaves the
				// splash open.
				if (allGranted(permissions, grantResults)) {
					Log.d(TAG, "[Marshmallow] - Request permission granted.");
					startApp();
				} else if (grantResults.length > 0) {
					// check "never ask again"
					boolean showRationale = true;
					for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
						if (grantResults[i] == PackageManager.PERMISSION_DENIED && isRequired(permissions[i])
								&& !ActivityCompat.shouldShowRequestPermissionRationale(this,
								permissions[i])) {
							showRationale = false;
						}
					}
					if (!showRationale) {
						Log.d(TAG, "[Marshmallow] - Request permission denied with flags 'Never Ask Again'.");
						goToSettingsDialog.show();
					} else {
						Log.d(TAG, "[Marshmallow] - Request permission denied only.");
						permDialog.show();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		// Below Android 6.0 permissions are granted at install time, so the app starts without a
		// runtime check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			checkContactPermission();
		} else {
			startApp();
		}
	}
}
