/*
 * Restores the chat database from a backup kept in the Google Drive app folder of a chosen Google
 * account, then moves on to Act_Publish. Picking an account leads to connectGoogle, whose client
 * reports to onConnected, which searches the app folder by file name and keeps the match in
 * driveFile. The main button's text then switches from find to restore, and a second press
 * downloads the file over the local database. The chosen account is kept in default preferences
 * under mail_account, and XmppService is started shortly after creation for a profile check and
 * stopped when leaving.
 */
package com.draritor.ownNgobrol2.activity;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.model.GooglePlayServiceUtils;
import com.draritor.ownNgobrol2.service.XmppService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is itself the Google API client's connection and failure listener, so every client
 * built in connectGoogle reports back here.
 */
public class Act_RestoreDB extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = Act_RestoreDB.class.getSimpleName();

    @Bind(R.id.desc_restore) TextView descriptionText;
    @Bind(R.id.btn_findBackup_or_restore) Button btn_findBackupOrRestore;
    @Bind(R.id.btn_next) Button btn_next;
    @Bind(R.id.retry_text) TextView retryText;
    @Bind(R.id.layoutAccount) LinearLayout layoutAccount;
    @Bind(R.id.tv_googleAccountChosen) TextView tv_account;

    /**
     * Holds the intent that starts XmppService in fetchExistingProfile; goToPublish stops the
     * service through it, and it stays null until the delayed start has run.
     */
    private Intent xmppService;
    ProgressDialog downloadDialog;
    /**
     * Replaced on every connectGoogle call and set to null by resetAllInformation, so callers
     * check it for null and for a live connection before use.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Set only when a search finds a backup; it is cleared on each new connection and on reset,
     * and while it is null a restore press shows a not-found toast instead of downloading.
     */
    DriveFile driveFile;

    /**
     * Last chosen account, taken from the account text or the picker; onActivityResult reuses it
     * to reconnect after a resolution, and resetAllInformation does not clear it.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_db);
        ButterKnife.bind(this);

        // Retry stays hidden until a Drive search has answered.
        retryText.setVisibility(View.GONE);

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying only searches again; it never opens a new connection, so it needs an
                // already connected client.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    retriveIdFileBackupFromDrive();
                } else {
                    Toast.makeText(Act_RestoreDB.this, "You have not connected your drive account", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_findBackupOrRestore.setText(R.string.find_backup);
        descriptionText.setText(R.string.initial_wording_restore_act);
        btn_findBackupOrRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's two modes are told apart only by its current text: while it reads
                // find_backup a press connects, or asks for an account first, and once a search
                // has set the text to restore, a press downloads.
                if (btn_findBackupOrRestore.getText().toString().equalsIgnoreCase(getString(R.string.find_backup))) {
                    account = tv_account.getText().toString();
                    if(account.length() == 0) {
                        // With no account shown, this opens the account picker through the
                        // layout's own click listener.
                        layoutAccount.performClick();
                    } else {
                        connectGoogle(account);
                    }
                } else {
                    if (driveFile == null) {
                        Toast.makeText(Act_RestoreDB.this, "File backup was not found in your Drive folder", Toast.LENGTH_SHORT).show();
                    } else {
                        downloadBackupData();
                    }
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_RestoreDB.this)
                .setTitle("Info")
                .setMessage("Anda akan langsung diarahkan ke data profil Anda.")
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving while the profile fetch is still running is refused; the dialog
                        // closes and the user must press next again.
                        if(!App.getContext().isOnFetchingProfile()) {
                            goToPublish();
                        } else {
                            Toast.makeText(
                                    Act_RestoreDB.this,
                                    "Please wait until fetching your profile is done!",
                                    Toast.LENGTH_LONG).show();
                            dialog.cancel();
                        }
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the account remembered from an earlier run; with none stored the text stays empty,
        // which makes the find press open the picker.
        String googleAccount = myPref.getString("mail_account", null);
        tv_account.setText(googleAccount);

        layoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker only lists Google accounts. Request code Key.REQ_ACC_PICK must match
                // the case in onActivityResult.
                String accountType = "com.google";
                String[] temp = {accountType};
                Intent AccountChooser = AccountPicker.newChooseAccountIntent(
                        null,
                        null,
                        temp,
                        true,
                        null,
                        null,
                        null,
                        null
                );
                startActivityForResult(AccountChooser, Key.REQ_ACC_PICK);
            }
        });


        // Created once here and shown for the whole download; each outcome of downloadBackupData
        // dismisses it.
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setMessage("Downloading File");
        downloadDialog.setIndeterminate(true);

    }

    /*
    * this method below are used to retrive existing backup data file from Drive
    */
    private void retriveIdFileBackupFromDrive() {
        descriptionText.setText(R.string.searching_backup_data);
        // The backup name embeds the user's phone, so each phone number has its own backup file in
        // the app folder.
        String filename = "db_ngobrol_chat_" + App.getContext().pref.getPhone() + ".db";
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, filename))
                .build();

        // The query is asynchronous: its callback runs later with the matching children and
        // updates the screen from there.
        Drive.DriveApi.getAppFolder(mGoogleApiClient).queryChildren(mGoogleApiClient, query)
            .setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
                @Override
                public void onResult(@NonNull DriveApi.MetadataBufferResult metadataBufferResult) {
                    // Retry is offered after any answer, whether it succeeded or not.
                    retryText.setVisibility(View.VISIBLE);
                    if(!metadataBufferResult.getStatus().isSuccess()) {
                        descriptionText.setText("Gagal mengambil data dari Drive");
                        return;
                    }
                    int jumlahData = metadataBufferResult.getMetadataBuffer().getCount();
                    if(jumlahData == 0) {
                        Toast.makeText(Act_RestoreDB.this, "File Backup tidak ditemukan", Toast.LENGTH_SHORT).show();
                        descriptionText.setText(R.string.no_backup_file_found);
                    } else {    // that means jumlahData > 0
                        // When several files share the name, only the first match is used.
                        Metadata metadata = metadataBufferResult.getMetadataBuffer().get(0);
                        if (metadata == null) {
                            Toast.makeText(Act_RestoreDB.this, "Data kosong", Toast.LENGTH_SHORT).show();
                            metadataBufferResult.release();
                            return;
                        }
                        driveFile = metadata.getDriveId().asDriveFile();
                        descriptionText.setText(R.string.backup_file_has_been_found);
                        btn_findBackupOrRestore.setText(R.string.restore);
                    }
                    // Frees the metadata buffer; the early return for a null entry releases it
                    // itself before leaving.
                    metadataBufferResult.release();
                }
            });

    }

    private void downloadBackupData() {
        downloadDialog.show();
        DriveFile file = driveFile;
        PendingResult<DriveApi.DriveContentsResult> pendingResult =
                file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null);
        pendingResult.setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(DriveApi.DriveContentsResult driveContentsResult) {
                if (!driveContentsResult.getStatus().isSuccess()) {
                    Toast.makeText(Act_RestoreDB.this, "cannot open the file", Toast.LENGTH_SHORT).show();
                    downloadDialog.dismiss();
                    return;
                }
                retryText.setVisibility(View.GONE);
                DriveContents contents = driveContentsResult.getDriveContents();
                InputStream inputStream = contents.getInputStream();
                OutputStream outputStream = null;
                try {
                    // The target is the app's database file of that name; a FileOutputStream
                    // opened without append truncates it, so the backup fully replaces the local
                    // database.
                    File backupFile = getDatabasePath("db_ngobrol_chat.db");
                    String path = backupFile.getAbsolutePath();
                    Log.d(TAG, "output file path : " + path);
                    outputStream = new FileOutputStream(path);
                    // Copies in 1024-byte chunks until read returns -1; a 2500-byte file, for
                    // example, is written as 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    int count;
                    String tes = "";
                    while ((count = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                        tes += (char) count;
                    }
                    Log.d(TAG, "content afasdfs : " + tes);
                    outputStream.flush();
                    inputStream.close();
                    outputStream.close();

                    Toast.makeText(Act_RestoreDB.this, "Success save file backup", Toast.LENGTH_SHORT).show();
                    btn_next.setText("NEXT >>");
                    descriptionText.setText("Success to save file backup");
                    downloadDialog.dismiss();
                    // A successful copy leaves this activity at once.
                    goToPublish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(Act_RestoreDB.this, "Cannot create file backup", Toast.LENGTH_SHORT).show();
                    descriptionText.setText("Cannot create file backup");
                    downloadDialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Act_RestoreDB.this, "Fail save file backup", Toast.LENGTH_SHORT).show();
                    descriptionText.setText("Fail to save file backup");
                    downloadDialog.dismiss();
                } finally {
                    // Whatever happened, both streams are closed again with close errors ignored,
                    // and the contents are handed back to Drive with discard since they were only
                    // read.
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    contents.discard(mGoogleApiClient);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the Drive connection along with the activity; the client is null if no account was
        // ever connected.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Toast.makeText(Act_RestoreDB.this, "Connected to Drive successfully", Toast.LENGTH_SHORT).show();
        // Each successful connection starts a new search, so connecting alone is enough to look
        // for the backup; the account text is then refreshed from the preference that
        // connectGoogle stored before connecting.
        retriveIdFileBackupFromDrive();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String googleAccount = pref.getString("mail_account", null);
        tv_account.setText(googleAccount);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // The resolution returns under request code Key.REQ_RESOLUTION_GOOGLE_CLIENT. On RESULT_OK,
        // onActivityResult reconnects with the remembered account.
        if(connectionResult.hasResolution()){
            try {
                connectionResult.startResolutionForResult(this, Key.REQ_RESOLUTION_GOOGLE_CLIENT);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                Toast.makeText(this, "Gagal terhubung dengan akun Google anda", Toast.LENGTH_SHORT).show();
            }

        }
        // Without a resolution, the platform's error dialog is shown with request code 0, which
        // onActivityResult does not handle, and the screen is left as it is. With a resolution,
        // the resolution has already been started and the screen and client are reset, while the
        // account field is kept for the reconnect.
        if (!connectionResult.hasResolution()) {
            Toast.makeText(this, "Gagal terhubung dengan akun Google anda", Toast.LENGTH_SHORT).show();
            // show the localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult.getErrorCode(), 0).show();
            return;
        }
        else{
            resetAllInformation();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // account picker result
            case Key.REQ_ACC_PICK:
                if (resultCode == RESULT_OK) {
                    // A picker result with an empty name resets the screen instead of connecting;
                    // a cancelled picker changes nothing.
                    account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if(account != null && account.length() != 0) {
                        connectGoogle(account);
                    } else {
                        resetAllInformation();
                    }
                }
                break;

            // connection resolution result
            case Key.REQ_RESOLUTION_GOOGLE_CLIENT:
                if (resultCode == RESULT_OK) {
                    // Reconnects only if an account is remembered; a cancelled resolution leaves
                    // the screen in its reset state.
                    if(account != null && account.length() != 0) {
                        connectGoogle(account);
                    }
                }
                break;
        }
    }

    private void connectGoogle(String email) {
        // Stops early when Play Services is unavailable, leaving the previous client and any found
        // file untouched.
        if (!GooglePlayServiceUtils.checkPlayServices(this)) {
            Toast.makeText(Act_RestoreDB.this, "Google Play Service is not installed on your device", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any earlier search result belongs to the old connection, so it is dropped before
        // reconnecting.
        driveFile = null;
        SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The account is saved before connecting so that onConnected can show it.
        myPref.edit().putString("mail_account", email).apply();
        // The old client is disconnected so that only the new one reports to this activity.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        // Requests the file and app-folder scopes for the given account; connect is asynchronous
        // and ends in onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(Act_RestoreDB.this)
                .addApi(Drive.API).addScope(Drive.SCOPE_FILE)
                .addScope(Drive.SCOPE_APPFOLDER).setAccountName(email)
                .addConnectionCallbacks(Act_RestoreDB.this)
                .addOnConnectionFailedListener(Act_RestoreDB.this)
                .build();

        mGoogleApiClient.connect();
    }

    private void resetAllInformation(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Storing null through the editor removes the mail_account key, so the next launch shows
        // no account.
        pref.edit().putString("mail_account", null).apply();
        descriptionText.setText(R.string.initial_wording_restore_act);
        tv_account.setText("");
        btn_findBackupOrRestore.setText(R.string.find_backup);
        // The client is disconnected and dereferenced here.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = null;
        driveFile = null;
    }

    private void goToPublish(){
        // The service intent exists only once the delayed fetchExistingProfile has run.
        if(xmppService!=null){
            stopService(xmppService);
        }
        Intent i = new Intent(this, Act_Publish.class);
        startActivity(i);
        // finish removes this screen, so pressing back does not return to the restore step.
        finish();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The profile check is posted to the main thread's handler to run 100 ms later rather than
        // during creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchExistingProfile();
            }
        }, 100);
    }

    private void fetchExistingProfile() {
        // Starts XmppService with the stored phone as username and the stored password, flagged
        // with onProfileCheck; the next button separately checks App's isOnFetchingProfile before
        // leaving.
        xmppService = new Intent(this, XmppService.class);
        String username = App.getContext().pref.getPhone();
        String password = App.getContext().pref.getPassword();
        xmppService.putExtra("username", username);
        xmppService.putExtra("password", password);
        xmppService.putExtra("onProfileCheck", true);
        startService(xmppService);
    }

}
