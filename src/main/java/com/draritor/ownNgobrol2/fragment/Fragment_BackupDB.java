/*
 * Backs up the app's chat database file to the Drive app folder of a chosen Google account, and
 * shows when the last backup was made. An account comes from the "mail_account" preference or
 * through onAccountChange and goes to connectGoogle. That method builds a GoogleApiClient that
 * reports back to this fragment, and onConnected then reads the backup time from Drive. Once
 * connected, the backup button runs deleteAnotherFiles, which deletes files with the backup's
 * title and, through uploadFileCallback and createFileCallback, copies the database into a new
 * Drive file. A static instance field lets callers reach the live fragment.
 */
package com.draritor.ownNgobrol2.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Settings;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.listener.GoogleAccountListener;
import com.draritor.ownNgobrol2.model.GooglePlayServiceUtils;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

public class Fragment_BackupDB extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleAccountListener {

    private final String TAG = Fragment_BackupDB.class.getSimpleName();
    /**
     * Holds the most recently constructed fragment. The constructor sets it, and onDestroy decides
     * whether to clear it.
     */
    private static Fragment_BackupDB instance = null;

    /**
     * A non-null frag lowers App's isInstanceValidToDestroy flag, so the next onDestroy keeps the
     * instance. Passing null only clears the field.
     */
    public static void setInstance(Fragment_BackupDB frag) {
        if(frag != null) {
            //kalo ini bukan destroy aktivitas
            App.getContext().isInstanceValidToDestroy = false;
        }
        instance = frag;
    }

    public static Fragment_BackupDB getInstance() {
        return instance;
    }

    /**
     * Registers itself as the static instance on every construction, which also lowers the destroy
     * flag.
     */
    public Fragment_BackupDB() {
        setInstance(this);
    }

    /**
     * Host activity, set by either onAttach overload. Both overloads cast it, so the host must be
     * Act_Settings or attaching throws ClassCastException.
     */
    private Act_Settings activity;

    @Bind(R.id.btn_backup)
    Button btnBackup;
    @Bind(R.id.time_backup)
    TextView lastTimeBackup;
    @Bind(R.id.layoutAccount)
    LinearLayout layoutAccount;
    @Bind(R.id.tv_googleAccountChosen)
    TextView tv_googleAccount;
    @Bind(R.id.progressbar_backup)
    ProgressBar progressBar;

    /**
     * Account name last passed in from onViewCreated or onAccountChange. reconnectGoogle reuses
     * it.
     */
    private String googleAccount;

    /**
     * Local database file that addTextfileToOutputStream copies. It is resolved in onCreateView.
     */
    private File dbFile;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Act_Settings) getActivity();
    }

    /**
     * Fills activity only if the Context overload has not already done so, which covers platform
     * versions that call only this overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(this.activity == null)
            this.activity = (Act_Settings) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_backup_db, container, false);
        // Binding must come before any use of the view fields below, including the setText calls
        // later in this method.
        ButterKnife.bind(this, rootView);

        // Registers for account-picker results so that Act_Settings can call onAccountChange.
        activity.setGoogleAccountListener(this);

        dbFile = getActivity().getDatabasePath("db_ngobrol_chat.db");

        // The bar starts hidden, and updateProgressBar(boolean) hides it and resets it again.
        progressBar.setVisibility(View.INVISIBLE);
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed account text decides whether an account was chosen, not
                // googleAccount. resetAllInformation empties this text.
                String accUsed = tv_googleAccount.getText().toString();
                if (accUsed.length() == 0) {
                    Toast.makeText(activity, "Please choose your Google account first", Toast.LENGTH_SHORT).show();
                    // Simulates a tap on the account row, which opens the account picker.
                    layoutAccount.performClick();
                } else {
                    // mGoogleApiClient is null after resetAllInformation, and it is not connected
                    // while a connection is pending or has failed.
                    if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                        Toast.makeText(activity, "You have not connected your Google account. Please change your account below", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        deleteAnotherFiles();
                    }

                }
            }
        });

        // Shows the stored account right away. onViewCreated and onConnected set the same text
        // again.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String mailAcc = prefs.getString("mail_account", null);
        tv_googleAccount.setText(mailAcc);
        layoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, true,
                        null, null, null, null);
                // Started from the activity, so request code Key.REQ_ACC_PICK arrives in the
                // activity's result handler, not this fragment's.
                activity.startActivityForResult(intent, Key.REQ_ACC_PICK);
            }
        });

        // Used by the upload path. deleteAnotherFiles shows it, and either the copy-failure branch
        // or createFileCallback dismisses it.
        uploadDialog = new ProgressDialog(activity);
        uploadDialog.setMessage("Uploading File");
        uploadDialog.setIndeterminate(true);

        ProgressDialog tempDialog = new ProgressDialog(getActivity());
        // dialogManager shows the final success or failure alert of an upload.
        dialogManager = new DialogManager(getActivity(), false, tempDialog);

        return rootView;
    }

    /**
     * Sets the progress without making the bar visible, so visibility is left to callers.
     */
    public void updateProgressBar(int value) {
        progressBar.setProgress(value);
    }

    /**
     * Ends a progress display. The bar is hidden and reset to 0 whatever the outcome, and only a
     * success stamps the current device time, formatted with Key.DCF3, as the last backup.
     */
    public void updateProgressBar(boolean success) {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        Log.d("LogX fBackup", "success ? " + success);
        if (success) {
            String lastTimeBack = Key.DCF3.format(Calendar.getInstance().getTime());
            lastTimeBackup.setText(lastTimeBack);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //cari mail account
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Account stored in an earlier session. When one is present the fragment connects
        // automatically; without it the user must pick an account before backing up.
        googleAccount = prefs.getString("mail_account", null);

        if (googleAccount != null) {
            tv_googleAccount.setText(googleAccount);
            connectGoogle(googleAccount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the views and drops the Drive connection before deciding about the static
        // instance.
        ButterKnife.unbind(this);
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        // A true flag means no fragment was constructed since the last reset, so this fragment is
        // the instance and the field is cleared. A false flag means a newer fragment replaced it;
        // the field is kept and the flag is set back to true for that fragment's own destroy.
        if(App.getContext().isInstanceValidToDestroy) {
            instance = null;
        } else {
            App.getContext().isInstanceValidToDestroy = true;
        }
    }

    ProgressDialog uploadDialog;
    /**
     * Expects mGoogleApiClient to be connected, which the backup button checks. Builds the title
     * "db_ngobrol_chat_" + phone + ".db", the same title the upload gives its file, and deletes
     * the app-folder files with that title. It walks from the last match down and stops at the
     * first null metadata.
     */
    public void deleteAnotherFiles() {
        uploadDialog.show();
        String dbFileName = "db_ngobrol_chat_" + App.getContext().pref.getPhone() + ".db";
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, dbFileName))
                .build();
        DriveFolder driveFolder = Drive.DriveApi.getAppFolder(mGoogleApiClient);
        driveFolder.queryChildren(mGoogleApiClient, query).setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
            @Override
            public void onResult(@NonNull DriveApi.MetadataBufferResult metadataBufferResult) {
                if(metadataBufferResult.getStatus().isSuccess()) {
                    int metadataSize = metadataBufferResult.getMetadataBuffer().getCount();
                    for(int i=metadataSize-1; i >= 0; i--) {
                        Metadata metadata = metadataBufferResult.getMetadataBuffer().get(i);
                        if(metadata == null) {
                            Log.d(TAG, "metadata for position : " + i + " null");
                            break;
                        } else {
                            DriveFile df = metadata.getDriveId().asDriveFile();
                            // Each delete is sent without waiting for the one before, and its
                            // result is only logged.
                            df.delete(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    if(status.isSuccess()) {
                                        Log.d(TAG, "file has been deleted successfully");
                                    } else {
                                        Log.d(TAG, "file cannot be deleted");
                                    }
                                }
                            });
                        }
                    }
                    // The buffer is released only on success. The failure branch just asks the
                    // user to retry.
                    metadataBufferResult.release();
                } else {
                    Toast.makeText(activity, "fail to retrieve meta data from drive. try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The upload is requested right after the query is sent, not from its callback, so the
        // deletion of matching files and the new upload proceed independently.
        Drive.DriveApi.newDriveContents(mGoogleApiClient).setResultCallback(uploadFileCallback);
    }

    /**
     * Receives fresh Drive contents and hands the copy and the file creation to a worker thread.
     * If the contents cannot be created, it only logs.
     */
    final private ResultCallback<DriveApi.DriveContentsResult> uploadFileCallback =
            new ResultCallback<DriveApi.DriveContentsResult>() {
                @Override
                public void onResult(DriveApi.DriveContentsResult result) {
                    if (!result.getStatus().isSuccess()) {
                        Log.d(TAG, "Error creating new file contents");
                        return;
                    }
                    final DriveContents driveContents = result.getDriveContents();

                    // Perform I/O off the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            // write content to DriveContents
                            OutputStream outputStream = driveContents.getOutputStream();
                            // Writes and closes the stream before createFile commits the contents.
                            // A copy that failed is not uploaded, and is reported as a failed
                            // upload is.
                            if (!addTextfileToOutputStream(outputStream)) {
                                driveContents.discard(mGoogleApiClient);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadDialog.dismiss();
                                        dialogManager.showAlert(false, "Error adding file to Drive");
                                    }
                                });
                                return;
                            }

                            // Must match the title that deleteAnotherFiles and
                            // retrieveLastBackupTimeFromDrive search for. Otherwise later backups
                            // will not replace this file, and its time will not be shown.
                            String fileName = "db_ngobrol_chat_" + App.getContext().pref.getPhone() + ".db";

                            MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                    .setTitle(fileName)
                                    .setMimeType("file/*")
                                    .setDescription("This is a backup file from Ngobrol Apps")
                                    .build();

                            // Creating the file in the app folder keeps it where both queries
                            // look.
                            DriveFolder folder = Drive.DriveApi.getAppFolder(mGoogleApiClient);
                            folder.createFile(mGoogleApiClient, changeSet, driveContents)
                                    .setResultCallback(createFileCallback);
                        }
                    }.start();
                }
            };

    /**
     * Runs when Drive has finished creating the file. Both branches dismiss uploadDialog and show
     * an alert through dialogManager.
     */
    private final ResultCallback<DriveFolder.DriveFileResult> createFileCallback =
            new ResultCallback<DriveFolder.DriveFileResult>() {
                @Override
                public void onResult(DriveFolder.DriveFileResult result) {
                    if (!result.getStatus().isSuccess()) {
                        Log.d(TAG, "Error creating the file");
                        Toast.makeText(activity, "Error adding file to Drive", Toast.LENGTH_SHORT).show();
                        uploadDialog.dismiss();
                        dialogManager.showAlert(false, "Error adding file to Drive");
                        return;
                    }
                    Log.d(TAG, "File added to Drive");
                    Log.d(TAG, "Created a file with content: " + result.getDriveFile().getDriveId());
                    Toast.makeText(activity, "File successfully uploaded to your Drive Account", Toast.LENGTH_SHORT).show();
                    dialogManager.showAlert(false, "File successfully added to Drive");
                    // The shown time is the device clock at completion, not the Drive modified
                    // date that retrieveLastBackupTimeFromDrive reads.
                    String backupDate = Key.DCF3.format(Calendar.getInstance().getTime());
                    lastTimeBackup.setText(backupDate);
                    uploadDialog.dismiss();
                }
            };

    /**
     * Copies dbFile in 1024-byte chunks. False on an IO error, such as a missing file, so that the
     * copy is not uploaded. Streams are flushed and closed only when the input was opened.
     */
    private boolean addTextfileToOutputStream(OutputStream os) {
        Log.d(TAG, "adding text file to outputstream...");

        BufferedInputStream bufin = null;
        try {
            byte[] buffer = new byte[1024];
            int len;
            // When the database does not exist, opening throws an IOException (a
            // FileNotFoundException) and bufin stays null.
            bufin = new BufferedInputStream(new FileInputStream(dbFile));
            // Writes only len bytes per read because the last chunk is usually partial. A
            // 2500-byte file goes out as 1024, 1024 and 452 bytes, and then read returns -1.
            while ((len = bufin.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.d(TAG, "problem converting input stream to output stream: " + e);
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (bufin != null) {
                    os.flush();
                    os.close();
                    bufin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Shows the backup time of this phone's file in the app folder. It shows "-" when the query
     * fails, finds nothing, or the first entry is null. Only the first match is read: its modified
     * date is used, falling back to the created date when that is null.
     */
    private void retrieveLastBackupTimeFromDrive() {
        String dbFileName = "db_ngobrol_chat_" + App.getContext().pref.getPhone() + ".db";
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, dbFileName))
                .build();
        DriveFolder driveFolder = Drive.DriveApi.getAppFolder(mGoogleApiClient);
        driveFolder.queryChildren(mGoogleApiClient, query).setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
            @Override
            public void onResult(@NonNull DriveApi.MetadataBufferResult metadataBufferResult) {
                if (!metadataBufferResult.getStatus().isSuccess()) {
                    Log.d(TAG, "fail to query file");
                    lastTimeBackup.setText("-");
                } else {
                    int metadataSize = metadataBufferResult.getMetadataBuffer().getCount();
                    if (metadataSize == 0) {
                        Log.d(TAG, "there is no file found");
                        lastTimeBackup.setText("-");
                    } else {
                        Metadata metadata = metadataBufferResult.getMetadataBuffer().get(0);
                        if (metadata == null) {
                            Log.d(TAG, "metadata null");
                            lastTimeBackup.setText("-");
                        } else {
                            Date date = metadata.getModifiedDate();
                            if (date == null) {
                                date = metadata.getCreatedDate();
                            }
                            String lastTimeBackupFromDrive = Key.DCF3.format(date);
                            lastTimeBackup.setText(lastTimeBackupFromDrive);
                        }
                    }
                    // Released only after a successful query.
                    metadataBufferResult.release();
                }
            }
        });
    }

    /**
     * Called once the client connects. It refreshes the account label from the preference saved in
     * connectGoogle and loads the last backup time.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "API Drive connected");
        Toast.makeText(activity, "connected successfully!", Toast.LENGTH_SHORT).show();

        String accUsed;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        accUsed = prefs.getString("mail_account", null);
        tv_googleAccount.setText(accUsed);

        retrieveLastBackupTimeFromDrive();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs, and no reconnect is attempted here.
        Log.d(TAG, "API Drive suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // With a resolution, the resolution flow starts and resetAllInformation clears the
        // account, the client and the labels, so no account stays selected until a new one
        // connects. Without a resolution, a Play services error dialog for the error code is shown
        // and the stored state is kept.
        if (connectionResult.hasResolution()) {
            try {
                // Request code Key.REQ_RESOLUTION_GOOGLE_CLIENT returns to the activity; the stored
                // account is still cleared below while the resolution runs.
                connectionResult.startResolutionForResult(getActivity(), Key.REQ_RESOLUTION_GOOGLE_CLIENT);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Gagal terhubung dengan akun Google anda", Toast.LENGTH_SHORT).show();
            }
        }

        if (!connectionResult.hasResolution()) {
            // show dialog using GoogleApiAvailability.getErrorDialog()
            Toast.makeText(activity, "Gagal terhubung dengan akun Google anda", Toast.LENGTH_SHORT).show();
            GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), 0).show();
        } else {
            resetAllInformation();
        }
    }

    /**
     * Replaced on each connectGoogle call and nulled by resetAllInformation. Every Drive call goes
     * through it.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onAccountChange(String result) {
        // Keeps the new account so that reconnectGoogle can reuse it.
        googleAccount = result;
        connectGoogle(googleAccount);
    }

    private void connectGoogle(String googleAccount) {
        // When Play services are unavailable, this only shows a toast. Otherwise it saves the
        // account to "mail_account" first, disconnects any previous client and builds a new one
        // for this account with the Drive file and app-folder scopes. The outcome arrives in
        // onConnected or onConnectionFailed.
        if (!GooglePlayServiceUtils.checkPlayServices(activity)) {
            Toast.makeText(activity, "Google Play Service is not available on your device", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            prefs.edit().putString("mail_account", googleAccount).apply();
            if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .setAccountName(googleAccount)
                    .addConnectionCallbacks(Fragment_BackupDB.this)
                    .addOnConnectionFailedListener(Fragment_BackupDB.this)
                    .build();
            mGoogleApiClient.connect();
        }
    }

    public void reconnectGoogle() {
        // Skips a null or empty account, so it acts only after an account was set in this
        // fragment.
        if(googleAccount != null && googleAccount.length() != 0) {
            connectGoogle(googleAccount);
        }
    }

    /**
     * Built in onCreateView and used for the final upload alert.
     */
    DialogManager dialogManager;

    private void resetAllInformation() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Putting null removes the "mail_account" key, so later reads return null and
        // onViewCreated will not connect automatically. Nulling the client makes the backup button
        // report that no account is connected.
        prefs.edit().putString("mail_account", null).apply();
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        mGoogleApiClient = null;
        tv_googleAccount.setText("");
        lastTimeBackup.setText("-");
    }
}
