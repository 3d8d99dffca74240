/*
 * Moves chat attachments and a chat-database backup to and from an ownCloud server with Basic
 * credentials, and turns each successful chat upload into an XMPP chat or group message. Each
 * upload and full download is registered in fileUploadToTableChatMap under its bare local file
 * name. The progress and finish callbacks look the entry up by that name to decide whether to
 * repaint the open chatroom, write the chat table, or drive the backup screen. Until the folder
 * flag in the preferences is set, a folder check runs first: the pending upload's paths are parked
 * in fields, the read and optional folder-create results arrive in onRemoteOperationFinish, and
 * the parked upload starts from there. Entries are removed when their transfer finishes, so the
 * map also serves as the set of files still busy in the background.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.Fragment_BackupDB;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.service.XmppService;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * Passes itself both as the finish listener of every operation it starts and as the byte-progress
 * listener of every upload and full download. Both handlers are synchronized on the same monitor
 * as the upload and download entry points.
 */
public class CloudListener implements OnRemoteOperationListener, OnDatatransferProgressListener {
    private final String TAG = CloudListener.class.getSimpleName();
    /**
     * Set by every constructor call, so the most recently built object is the one getInstance
     * returns; volatile makes that write visible across threads.
     */
    private static volatile CloudListener instance = null;
    /**
     * Built once in init from the server URI and credentials in ConfigCore. It is public so
     * callers can pass it to cloudCreateFolder and cloudReadBackupDB.
     */
    public OwnCloudClient cloudClient;

    /**
     * These three fields hold a single parked upload while the folder check runs. Each upload call
     * that takes the check path overwrites them, and the read and create-folder results start an
     * upload from whatever they hold at that moment.
     */
    private String uploadFilePath;
    private String remoteFilePath;
    private String mimeType;

    /**
     * Glide requests do not go through cloudClient, so the same Basic credentials are attached
     * here as a header for thumbnail loads.
     */
    private Headers auth;
    /**
     * Holds the last thumbnail URL built by downloadThumbImage; each call replaces it.
     */
    private GlideUrl glideUrl;

    private Context context;

    /**
     * The key is the text after the last slash of the file path, and the value ties that transfer
     * to its chat table, message and operation. Two transfers with the same file name share one
     * slot, and the later put replaces the earlier entry.
     */
    public ConcurrentHashMap<String, RelatedFileInfo> fileUploadToTableChatMap = new ConcurrentHashMap<>();
    /**
     * Created with no Looper argument, so it uses the constructing thread's Looper. It is handed
     * to every execute call as the handler through which finish results reach this listener.
     */
    private Handler cloudHandler;
    /**
     * Minimum rise, in percentage points, between two progress reports after the first one.
     */
    private final int MIN_PROGRESS_DIFF = 5;

    /**
     * Points to cache/upload.jpg, the only file that trimCache deletes after a chat upload
     * finishes.
     */
    private File uploadCacheFile;

    /**
     * Stays true until the first contact message is sent through this object; that single send
     * also carries the active chat state.
     */
    private boolean onChatActiveFirstTime;

    /**
     * Needs a Context for the cache directory, the ownCloud client, Toasts and Glide. Because of
     * new Handler(), it must run on a thread that has a Looper.
     */
    public CloudListener(Context context) {
        this.context = context;
        this.cloudHandler = new Handler();
        this.uploadCacheFile = new File(context.getCacheDir(), "upload.jpg");
        this.onChatActiveFirstTime = true;

        init();

        //Singleton
        instance = this;
    }

    /**
     * Creates the client for the configured server URI with Basic credentials, then prepares the
     * matching header object that downloadThumbImage gives to Glide.
     */
    private void init() {
        Uri serverUri = Uri.parse(ConfigCore.OWNCLOUD_SERVER_NAME);
        cloudClient = OwnCloudClientFactory.createOwnCloudClient(serverUri, context, true);
        cloudClient.setCredentials(
                OwnCloudCredentialsFactory.newBasicCredentials(ConfigCore.OWNCLOUD_USERNAME, ConfigCore.OWNCLOUD_PASSWORD));

        //untuk glide
        auth = new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> auth = new HashMap<>();
                // NO_WRAP keeps the Base64 text on one line, since a line break inside a header
                // value would break the header.
                auth.put("Authorization", "Basic " + Base64.encodeToString((ConfigCore.OWNCLOUD_USERNAME + ":" +
                        ConfigCore.OWNCLOUD_PASSWORD).getBytes(), Base64.NO_WRAP));
                return auth;
            }
        };
    }

    /**
     * Returns the existing object, or builds one on Act_Home when that activity is alive. It
     * returns null when neither exists, so callers must check the result.
     */
    public static CloudListener getInstance() {
        if (instance == null && Act_Home.getInstance() != null) {
            synchronized (CloudListener.class) {
                instance = new CloudListener(Act_Home.getInstance());
            }
        }
        return instance;
    }

    /**
     * Throttles progress per file. The percentage is a whole number from long division and is 0
     * when the total is zero or unknown; for example, 3,000 of 40,000 bytes gives 7. The first
     * report needs a rise of 1 point and later reports need 5. From a stored 0, a reading of 1 is
     * shown; from 1, readings 2 to 5 are dropped and 6 is shown.
     */
    @Override
    public synchronized void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileAbsoluteName) {
        long percentage = (totalToTransfer > 0) ? 100 * totalTransferredSoFar / totalToTransfer : 0;
        // With no separator, lastIndexOf returns -1 and the whole name is used as the key.
        String fileName = fileAbsoluteName.substring(fileAbsoluteName.lastIndexOf(File.separator) + 1);
        final RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);

        if (relatedFileInfo != null) {
            final String content = fileName;

            if (percentage - relatedFileInfo.percentageProgress >= ((relatedFileInfo.percentageProgress == 0) ? 1 : MIN_PROGRESS_DIFF)) {
                // The database backup from uploadDB is stored with neither a room type nor a
                // message, and that is what sends it to the backup screen.
                if (relatedFileInfo.fileRoomType == null && relatedFileInfo.messageToReceiver == null) {
                    Fragment_BackupDB fragmentBackupDB = Fragment_BackupDB.getInstance();

                    // Progress is recorded only while the backup screen exists. With the screen
                    // closed, each callback keeps comparing against the old value.
                    if (Fragment_BackupDB.getInstance() != null) {
                        fragmentBackupDB.updateProgressBar((int) percentage);
                        relatedFileInfo.percentageProgress = (int) percentage;
                    }
                } else {
                    final Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();

                    // The screen is repainted only when the open chatroom shows the same chat
                    // table as the entry; otherwise the percentage is written to dbChat for that
                    // table.
                    if (chatroom != null && chatroom.getActivity() != null && relatedFileInfo.fileTableChat.equals("CHAT_" + Act_Chatroom.currentChatId)) {
                        final long progressPercent = percentage;
                        // updateResult is posted to the activity's UI thread, where the fragment's
                        // views are changed.
                        chatroom.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chatroom.updateResult(relatedFileInfo, content, Integer.toString((int) progressPercent));
                            }
                        });
                    } else {
                        App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, content, Integer.toString((int) percentage));
                    }

                    // Recorded on both the screen path and the database path, so throttling
                    // carries on whichever path was taken.
                    relatedFileInfo.percentageProgress = (int) percentage;
                }
            }
        }
    }

    /**
     * Routes each finished operation by its class. Uploads and downloads also drop their map entry
     * here.
     */
    @Override
    public synchronized void onRemoteOperationFinish(RemoteOperation caller, RemoteOperationResult result) {
        if (caller instanceof UploadRemoteFileOperation) {
            //berhasil upload
            onUploadSucces(result);

            // Removal comes only after onUploadSucces, which needs the entry. From this point,
            // isFileStillOperatedInBg returns false for the file.
            String fileName = result.getFileName();
            fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
            fileUploadToTableChatMap.remove(fileName);

            // A missing remote path means the cached folder flag was stale. The flag is cleared
            // and the user and backup folders are requested again; the failed upload itself was
            // already reported above.
            if (result.getCode() == RemoteOperationResult.ResultCode.FILE_NOT_FOUND) {
                App.getContext().pref.setCloudFolderExist(false);
                cloudCreateFolder(cloudClient, XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR);
            }
        } else if (caller instanceof ReadRemoteFolderOperation) {
            //read folder or read db
            if (result.getFileName().contains("/" + XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR + "/db_ngobrol_chat.db")) {
                // A read whose result name contains the backup file path is the check started by
                // uploadDB, so the parked upload starts directly from the stored fields.
                UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFilePath, remoteFilePath, mimeType);
                uploadOperation.addDatatransferProgressListener(this);
                uploadOperation.execute(cloudClient, this, cloudHandler);

                // The parked path may belong to a chat file or to the backup. The operation is
                // attached so that cancelRemoteOperation can stop it.
                RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(uploadFilePath.substring(uploadFilePath.lastIndexOf("/") + 1));
                if (relatedFileInfo != null)
                    relatedFileInfo.remoteOperation = uploadOperation;
            } else {
                onReadFolder(result);
            }
        } else if (caller instanceof CreateRemoteFolderOperation) {
            // onCreateFolder either starts the parked chat upload or marks it failed.
            onCreateFolder(result);
        } else if (caller instanceof DownloadRemoteFileOperation) {
            //berhasil download
            onDownloadSucces(result);

            // Downloads were registered under the name given to downloadFull*, which is the last
            // segment of their remote path, so the same strip finds them.
            String fileName = result.getFileName();
            fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
            fileUploadToTableChatMap.remove(fileName);
        }
    }

    /**
     * Uploads a chat image and builds the JSON body that is sent once the upload succeeds.
     * Example: uri "/sdcard/a/pic.jpg" with timestamp "1700" gives key "pic.jpg", remote path
     * "/<user>/IMG_<user>_1700.jpg" and content "1700.jpg". roomType decides later between a group
     * send and a contact send.
     */
    public synchronized void uploadImage(String uri, String attachmentDesc, final String roomType, String timestamp) {
        String mimetype = "image/*";
        File uploadImageFile = new File(uri);

        // Without a slash, lastIndexOf is -1 and the whole uri becomes the name.
        String fileName = uri.substring(uri.lastIndexOf("/") + 1);
        String[] splits = fileName.split("\\.");
        // Takes the last dot-separated part, so "a.b.jpg" gives "jpg"; a name with no dot becomes
        // its own extension.
        String extension = splits[splits.length - 1];

        Log.d(TAG, "extension : " + extension);

        String remotePath = "/" + XmppCore.getUsername() + "/IMG_" + XmppCore.getUsername() + "_" + timestamp + "." + extension;

        BodyMessageJSON message = new BodyMessageJSON();
        message.type = "img";
        message.content = timestamp + "." + extension;
        message.description = attachmentDesc;
        // Size in whole kilobytes by integer division: 2047 bytes gives "1", and a missing file
        // has length 0 and gives "0".
        message.fileSize = "" + (uploadImageFile.length() / 1024);

        // The receiver gets this JSON string as the message body, not the local path.
        String uploadContent = new GsonBuilder().setVersion(1.0).create().toJson(message);

        // Without an open chat there is no table to tie the upload to, so nothing is registered or
        // uploaded.
        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
        } else {
            // Registered before any operation starts so the callbacks can find it. remoteOperation
            // stays null until the upload itself begins.
            fileUploadToTableChatMap.put(fileName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, attachmentDesc, roomType, uploadContent, timestamp));

            UploadRemoteFileOperation uploadOperation;

            //check apakah salah satu folder sudah pernah dibuat / tidak
            if (!App.getContext().pref.isCloudFolderExist()) {
                // check if folder exist

                uploadFilePath = uploadImageFile.getAbsolutePath();
                // Parks this upload and reads the user folder first. The upload then starts from
                // onReadFolder, or from onCreateFolder after the folders are made.
                remoteFilePath = remotePath;
                mimeType = mimetype;
                cloudReadFolder(cloudClient);

                // The flag is set as soon as the check starts, so later uploads go straight to the
                // server; an upload result of FILE_NOT_FOUND clears it again.
                App.getContext().pref.setCloudFolderExist(true);
            } else {
                // The folder is known to exist, so the upload starts now and its operation is
                // attached for cancelling.
                uploadOperation = new UploadRemoteFileOperation(uploadImageFile.getAbsolutePath(), remotePath, mimetype);
                uploadOperation.addDatatransferProgressListener(this);
                uploadOperation.execute(cloudClient, this, cloudHandler);

                RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
                if (relatedFileInfo == null)
                    Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                else
                    relatedFileInfo.remoteOperation = uploadOperation;
            }
        }
    }

    public synchronized void uploadVideo(String uri, String attachmentDesc, final String roomType, String timestamp) {
        String mimetype = "video/*";
        File uploadVideoFile = new File(uri);

        String fileName = uri.substring(uri.lastIndexOf("/") + 1);
        String[] splits = fileName.split("\\.");
        String extension = splits[splits.length - 1];

        String remotePath = "/" + XmppCore.getUsername() + "/VID_" + XmppCore.getUsername() + "_" + timestamp + "." + extension;

        BodyMessageJSON message = new BodyMessageJSON();
        message.type = "vid";
        message.content = timestamp + "." + extension;
        message.description = attachmentDesc;
        message.fileSize = "" + (uploadVideoFile.length() / 1024);

        String uploadContent = new GsonBuilder().setVersion(1.0).create().toJson(message);

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
        } else {
            fileUploadToTableChatMap.put(fileName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, attachmentDesc, roomType, uploadContent, timestamp));

            UploadRemoteFileOperation uploadOperation;

            //check apakah salah satu folder sudah pernah dibuat / tidak
            if (!App.getContext().pref.isCloudFolderExist()) {
                // check if folder exist

                uploadFilePath = uploadVideoFile.getAbsolutePath();
                remoteFilePath = remotePath;
                mimeType = mimetype;
                cloudReadFolder(cloudClient);

                App.getContext().pref.setCloudFolderExist(true);
            } else {
                uploadOperation = new UploadRemoteFileOperation(uploadVideoFile.getAbsolutePath(), remotePath, mimetype);
                uploadOperation.addDatatransferProgressListener(this);
                uploadOperation.execute(cloudClient, this, cloudHandler);

                RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
                if (relatedFileInfo == null)
                    Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                else
                    relatedFileInfo.remoteOperation = uploadOperation;
            }
        }
    }

    public synchronized void uploadDoc(String uri, String attachmentDesc, final String roomType, String timestamp) {
        String mimetype = "file/*";
        File uploadDocFile = new File(uri);
        String fileName;
        int splitterIdx = uri.lastIndexOf("/");
        if (splitterIdx == -1)
            fileName = uri;
        else
            fileName = uri.substring(splitterIdx + 1);
        // For example, "report.v2.pdf" splits into three parts, and the last one, "pdf", becomes
        // the extension.
        String[] splits = fileName.split("\\.");
        String extension = splits[splits.length - 1];

        String remotePath = "/" + XmppCore.getUsername() + "/DOC_" + XmppCore.getUsername() + "_" + timestamp + "." + extension;

        BodyMessageJSON message = new BodyMessageJSON();
        message.type = "doc";
        message.content = timestamp + "." + extension;
        message.description = attachmentDesc;
        message.fileSize = "" + (uploadDocFile.length() / 1024);

        String uploadContent = new GsonBuilder().setVersion(1.0).create().toJson(message);

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
        } else {
            fileUploadToTableChatMap.put(fileName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, attachmentDesc, roomType, uploadContent, timestamp));

            UploadRemoteFileOperation uploadOperation;

            //check apakah salah satu folder sudah pernah dibuat / tidak
            if (!App.getContext().pref.isCloudFolderExist()) {
                // check if folder exist

                uploadFilePath = uploadDocFile.getAbsolutePath();
                remoteFilePath = remotePath;
                mimeType = mimetype;
                cloudReadFolder(cloudClient);

                App.getContext().pref.setCloudFolderExist(true);
            } else {
                uploadOperation = new UploadRemoteFileOperation(uploadDocFile.getAbsolutePath(), remotePath, mimetype);
                uploadOperation.addDatatransferProgressListener(this);
                uploadOperation.execute(cloudClient, this, cloudHandler);

                RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
                if (relatedFileInfo == null)
                    Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                else
                    relatedFileInfo.remoteOperation = uploadOperation;
            }
        }
    }


    public synchronized void uploadAudio(String uri, String attachmentDesc, final String roomType, String timestamp) {
        String mimetype = "audio/*";
        File uploadAudioFile = new File(uri);
        String fileName;
        int splitterIdx = uri.lastIndexOf("/");
        if (splitterIdx == -1)
            fileName = uri;
        else
            fileName = uri.substring(splitterIdx + 1);
        String[] splits = fileName.split("\\.");
        String extension = splits[splits.length - 1];

        String remotePath = "/" + XmppCore.getUsername() + "/AUD_" + XmppCore.getUsername() + "_" + timestamp + "." + extension;

        BodyMessageJSON message = new BodyMessageJSON();
        message.type = "aud";
        message.content = timestamp + "." + extension;
        message.description = attachmentDesc;
        message.fileSize = "" + (uploadAudioFile.length() / 1024);

        final String uploadContent = new GsonBuilder().setVersion(1.0).create().toJson(message);

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
        } else {
            fileUploadToTableChatMap.put(fileName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, attachmentDesc, roomType, uploadContent, timestamp));

            UploadRemoteFileOperation uploadOperation;

            //check apakah salah satu folder sudah pernah dibuat / tidak
            if (!App.getContext().pref.isCloudFolderExist()) {
                // check if folder exist

                uploadFilePath = uploadAudioFile.getAbsolutePath();
                remoteFilePath = remotePath;
                mimeType = mimetype;
                cloudReadFolder(cloudClient);

                App.getContext().pref.setCloudFolderExist(true);
            } else {
                uploadOperation = new UploadRemoteFileOperation(uploadAudioFile.getAbsolutePath(), remotePath, mimetype);
                uploadOperation.addDatatransferProgressListener(this);
                uploadOperation.execute(cloudClient, this, cloudHandler);

                RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
                if (relatedFileInfo == null)
                    Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
                else
                    relatedFileInfo.remoteOperation = uploadOperation;
            }
        }
    }

    /**
     * Uploads the chat database to a fixed file in the user's backup folder. The entry has every
     * field null, which is how the progress and finish handlers tell a backup from a chat upload,
     * and no chat message follows it.
     */
    public synchronized void uploadDB(String uri) {
        String mimetype = "file/*";
        File uploadFile = new File(uri);
        String fileName;
        int splitterIdx = uri.lastIndexOf("/");
        if (splitterIdx == -1)
            fileName = uri;
        else
            fileName = uri.substring(splitterIdx + 1);
        String[] splits = fileName.split("\\.");
        String extension = splits[splits.length - 1];

        // The remote path does not depend on the local name, so every backup targets the same
        // remote file.
        String remotePath = "/" + XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR + "/db_ngobrol_chat.db";

        // No chat table is involved, so unlike the chat uploads this runs without an open chat.
        fileUploadToTableChatMap.put(fileName, new RelatedFileInfo(null, null, null, null, null, null));

        UploadRemoteFileOperation uploadOperation;

        //check apakah salah satu folder sudah pernah dibuat / tidak
        if (!App.getContext().pref.isCloudFolderExist()) {
            // check if folder exist

            uploadFilePath = uploadFile.getAbsolutePath();
            remoteFilePath = remotePath;
            mimeType = mimetype;
            // Reads the backup file path instead of the user folder, and onRemoteOperationFinish
            // then starts the stored upload for that path.
            cloudReadBackupDB(cloudClient);

            App.getContext().pref.setCloudFolderExist(true);
        } else {
            // The folder is known to exist, so the upload starts now; its progress reaches the
            // backup screen through onTransferProgress.
            uploadOperation = new UploadRemoteFileOperation(uploadFile.getAbsolutePath(), remotePath, mimetype);
            uploadOperation.addDatatransferProgressListener(this);
            uploadOperation.execute(cloudClient, this, cloudHandler);

            RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
            if (relatedFileInfo == null)
                Toast.makeText(context, "unexpected error when uploading", Toast.LENGTH_SHORT).show();
            else
                relatedFileInfo.remoteOperation = uploadOperation;
        }
    }

    /**
     * Handles both successful and failed uploads, and result.isSuccess decides the outcome.
     */
    private void onUploadSucces(final RemoteOperationResult result) {
        String fileName = result.getFileName();
        fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
        final RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);

        if (relatedFileInfo != null) {
            // A missing message marks the backup entry; its outcome goes to the backup screen and
            // a Toast.
            if (relatedFileInfo.messageToReceiver == null) {
                //Kondisi apakah hasilnya Backup berhasil / tidak
                if (Fragment_BackupDB.getInstance() != null)
                    Fragment_BackupDB.getInstance().updateProgressBar(result.isSuccess());

                Toast.makeText(context, (result.isSuccess() ? "Success to backup chat" : "Fail to backup chat"), Toast.LENGTH_SHORT).show();
            } else {
                final String content = fileName;

                if (result.isSuccess()) {
                    String uploadContent = relatedFileInfo.messageToReceiver;
                    // The receiver id is everything after the first underscore, which is the one
                    // in "CHAT_": "CHAT_team_7" gives "team_7".
                    String receiverID = relatedFileInfo.fileTableChat.substring(relatedFileInfo.fileTableChat.indexOf("_") + 1);
                    String timestamp = relatedFileInfo.timestamp;
                    // Only the exact room type "chat_group" is sent to the group; any other value
                    // is sent to a contact.
                    if (relatedFileInfo.fileRoomType.equals("chat_group")) {
                        sendChatToGroup(uploadContent, receiverID, timestamp);
                    } else {
                        sendChatToContact(uploadContent, receiverID, timestamp);
                    }
                }

                // Deletes cache/upload.jpg after every chat upload, whether it succeeded or
                // failed.
                trimCache(context);

                final Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();

                // An open chat for the same table shows the result, with a completion time on
                // success; otherwise dbChat stores the same status.
                if (chatroom != null && chatroom.getActivity() != null && relatedFileInfo.fileTableChat.equals("CHAT_" + Act_Chatroom.currentChatId)) {
                    chatroom.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.isSuccess())
                                chatroom.updateResult(relatedFileInfo, content, "success", "" + System.currentTimeMillis());
                            else
                                chatroom.updateResult(relatedFileInfo, content, "failed");
                        }
                    });
                } else if (result.isSuccess()) {
                    App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, content, "success", "" + System.currentTimeMillis());
                } else
                    App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, content, "failed");
            }
        }
    }

    /**
     * Handles the result of reading the user folder. FILE_NOT_FOUND means the folder is missing,
     * so the user and backup folders are created and onCreateFolder continues; a found folder
     * starts the parked upload now.
     */
    private void onReadFolder(RemoteOperationResult result) {
        if (result.getCode() == RemoteOperationResult.ResultCode.FILE_NOT_FOUND) {
            cloudCreateFolder(cloudClient, XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR);
        } else if (!result.getFileName().contains(XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR)) {
            // there is files
            UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFilePath, remoteFilePath, mimeType);
            // Reached when the result name lies outside the backup folder, that is, when the
            // user-folder read succeeded. The parked fields are used as they stand at this moment.
            uploadOperation.addDatatransferProgressListener(this);
            uploadOperation.execute(cloudClient, this, cloudHandler);

            int splitter = uploadFilePath.lastIndexOf("/");

            // A parked path without a slash cannot be mapped to an entry, so the upload runs but
            // cannot be cancelled or tracked from the chat.
            if (splitter == -1) {
                Toast.makeText(context, "Please check your upload path of file", Toast.LENGTH_SHORT).show();
            } else {
                String fileName = uploadFilePath.substring(splitter + 1);

                RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
                if (relatedFileInfo != null)
                    relatedFileInfo.remoteOperation = uploadOperation;
            }
        }
    }

    /**
     * Both outcomes set the folder flag to true, so the next upload goes direct even after a
     * failure here.
     */
    private void onCreateFolder(RemoteOperationResult result) {
        if (result.isSuccess()) {
            //created
            App.getContext().pref.setCloudFolderExist(true);

            // The stored upload starts when paths were stored for a chat file, not for the backup.
            if (uploadFilePath != null && remoteFilePath != null && !remoteFilePath.contains(XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR)) {
                UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(uploadFilePath, remoteFilePath, mimeType);
                uploadOperation.addDatatransferProgressListener(this);
                uploadOperation.execute(cloudClient, this, cloudHandler);

                int splitter = uploadFilePath.lastIndexOf("/");

                if (splitter == -1) {
                    Toast.makeText(context, "Please check your upload path of file", Toast.LENGTH_SHORT).show();
                } else {
                    String fileName = uploadFilePath.substring(splitter + 1);

                    RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);
                    if (relatedFileInfo != null)
                        relatedFileInfo.remoteOperation = uploadOperation;
                }
            }
        } else {
            App.getContext().pref.setCloudFolderExist(true);

            // The stored chat upload cannot start, so it is marked failed.
            if (uploadFilePath != null && remoteFilePath != null && !remoteFilePath.contains(XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR)) {
                // The entry key is the last path segment of the parked local path.
                final String content = uploadFilePath.substring(uploadFilePath.lastIndexOf("/") + 1);
                final RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(content);
                // Only an entry whose upload never started is failed here; an entry that already
                // has an operation is left to its own finish callback.
                if (relatedFileInfo != null && relatedFileInfo.remoteOperation == null) {
                    fileUploadToTableChatMap.remove(content);
                    final Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();
                    if (chatroom != null && chatroom.getActivity() != null && relatedFileInfo.fileTableChat.equals("CHAT_" + Act_Chatroom.currentChatId)) {
                        chatroom.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chatroom.updateResult(relatedFileInfo, content, "failed");
                            }
                        });
                    } else
                        App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, content, "failed");
                }
                // Clearing the parked local path stops a later create-folder success from starting
                // this upload.
                uploadFilePath = null;
            }

            // Every failure code except UNHANDLED_HTTP_CODE is shown to the user in a Toast.
            if (result.getCode() != RemoteOperationResult.ResultCode.UNHANDLED_HTTP_CODE) {
                Toast.makeText(context, "fail to create folder in server with code " + result.getCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scans the cache folder and deletes only the entry equal to uploadCacheFile, keeping other
     * cache files. A missing folder or a failed listing does nothing.
     */
    private void trimCache(Context context) {
        File dir = context.getCacheDir();

        if (dir != null && dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles != null) {
                File temp;
                for (int i = 0; i < listFiles.length; i++) {
                    temp = listFiles[i];
                    if (temp.equals(uploadCacheFile)) {
                        temp.delete();
                    }
                }
            }
        }
    }

    /**
     * The true argument asks the library to create the full path, so onReadFolder can create the
     * user folder and the backup folder in one call. The result returns to
     * onRemoteOperationFinish.
     */
    public void cloudCreateFolder(OwnCloudClient client, String newFolderPath) {
        CreateRemoteFolderOperation createOperation = new CreateRemoteFolderOperation(newFolderPath, true);
        createOperation.execute(client, this, cloudHandler);
    }

    /**
     * Reads "/<user>/". The result goes to onReadFolder unless its name contains the backup file
     * path.
     */
    private void cloudReadFolder(OwnCloudClient client) {
        ReadRemoteFolderOperation refreshOperation = new ReadRemoteFolderOperation("/" + XmppCore.getUsername() + "/");
        refreshOperation.execute(client, this, cloudHandler);
    }

    /**
     * Reads the backup file path itself; onRemoteOperationFinish routes the result by its name.
     */
    public void cloudReadBackupDB(OwnCloudClient client) {
        ReadRemoteFolderOperation refreshOperation = new ReadRemoteFolderOperation("/" + XmppCore.getUsername() + "/" + Key.BACKUP_DB_CLOUD_DIR + "/db_ngobrol_chat.db");
        refreshOperation.execute(client, this, cloudHandler);
    }

    /**
     * Starts a download with progress reports and returns the operation so that the caller can
     * store it for cancelling.
     */
    private RemoteOperation cloudDownloadMedia(final String remoteName, final String outputParentDir) {
        final DownloadRemoteFileOperation downloadOperation = new DownloadRemoteFileOperation(remoteName, outputParentDir);
        downloadOperation.addDatatransferProgressListener(this);
        downloadOperation.execute(cloudClient, this, cloudHandler);

        return downloadOperation;
    }

    /**
     * Canonical paths resolve ".." and links before the compare, and the trailing separator stops
     * a sibling with a longer name from matching. For example, dir /d and file /dx/f compare
     * "/dx/f" with "/d/", which is false. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reports any finished download as "saved" or "failed", on screen when its chat is open and in
     * dbChat otherwise.
     */
    private void onDownloadSucces(final RemoteOperationResult result) {
        String fileName = result.getFileName();
        fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
        final RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(fileName);

        if (relatedFileInfo != null) {
            final String content = fileName;

            final Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();

            if (chatroom != null && chatroom.getActivity() != null && relatedFileInfo.fileTableChat.equals("CHAT_" + Act_Chatroom.currentChatId)) {
                chatroom.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatroom.updateResult(relatedFileInfo, content, result.isSuccess() ? "saved" : "failed");
                    }
                });
            } else {
                App.getContext().dbChat.updateInfoUploadMedia(relatedFileInfo.fileTableChat, content, (result.isSuccess()) ? "saved" : "failed");
            }
        }
    }

    /**
     * Fetches a 100x100 server thumbnail through Glide in an AsyncTask, saves it as JPEG in the
     * thumbnail folder, then asks the chatroom to load it. Nothing is put in the map, so it
     * reports no progress and cannot be cancelled. Example: ph "bob" and name "IMG_1.jpg" request
     * ".../thumbnail/100/100/bob/IMG_1.jpg".
     */
    public synchronized void downloadThumbImage(String ph, String imageNameServer, String time, String descAttach) {
        Dimensions dimensions = new Dimensions(100, 100);
        final String imageName = imageNameServer;
        final String remotePath = "/" + ph + "/" + imageName;

        // Uri.encode with "/" allowed keeps the path separators and escapes other characters, such
        // as spaces.
        String url = String.valueOf(cloudClient.getBaseUri() + "/index.php/apps/files/api/v1/thumbnail/"
                + dimensions.getWidth() + "/" + dimensions.getHeight() + Uri.encode(remotePath, "/"));

        final File ngobrolExtDir = new File(Key.BASE_DIR_THUMB_DOWNLOAD);
        final File thumbFile = new File(ngobrolExtDir, imageName);
        // Rejects names that would place the file outside the thumbnail folder, such as ones
        // containing "..", before any request is made.
        if (!isInsideDir(ngobrolExtDir, thumbFile))
            return;

        glideUrl = new GlideUrl(url, auth);
        // Copied to a final local because the task reads it later, and glideUrl may be replaced by
        // another call by then.
        final GlideUrl requestUrl = glideUrl;
        if (!ngobrolExtDir.exists())
            if (ngobrolExtDir.mkdirs()) ;

        new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    // get() blocks until the bitmap arrives, so the load runs in doInBackground
                    // rather than on the UI thread.
                    Bitmap thumBitmap = Glide
                            .with(context)
                            .load(requestUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();

                    ImageCoder.saveBitmap(thumBitmap, thumbFile, Bitmap.CompressFormat.JPEG);

                } catch (InterruptedException | ExecutionException e) {
                    // A failed load returns false and saves nothing.
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // Runs on the UI thread whether or not the save worked; only the image name is
                // passed to the chatroom.
                String contentMessage = imageName;
                if (Fragment_Chatroom.getInstance() != null)
                    Fragment_Chatroom.getInstance().loadImage(contentMessage);
            }
        }.execute();
    }

    /**
     * Downloads a full image into the image download folder and registers it for progress, finish
     * and cancel.
     */
    public synchronized void downloadFullImage(String ph, String imageName, String desc) {
        File ngobrolExtDir = new File(Key.BASE_DIR_IMAGE_DOWNLOAD);
        if (!ngobrolExtDir.exists())
            if (ngobrolExtDir.mkdirs()) ;

        String remotePath = "/" + ph + "/" + imageName;
        // Checks the folder joined with remotePath, the same pair handed to the download. It stops
        // before any request when a segment climbs out with "..".
        if (!isInsideDir(ngobrolExtDir, new File(ngobrolExtDir.getAbsolutePath() + remotePath)))
            return;
        // The download starts before its entry is put. Without an open chat no entry is put at
        // all, so that download changes no chat row.
        RemoteOperation operation = cloudDownloadMedia(remotePath, ngobrolExtDir.getAbsolutePath());

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
        } else {
            // Keyed by the bare image name, which is what onDownloadSucces recovers from the
            // result name.
            fileUploadToTableChatMap.put(imageName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, desc, Act_Chatroom.roomType, operation));
        }

    }

    /**
     * Follows the same flow as downloadFullImage, using the audio download folder.
     */
    public synchronized void downloadFullAudio(String ph, String audioName, String desc) {
        File ngobrolExtDir = new File(Key.BASE_DIR_AUDIO_DOWNLOAD);
        if (!ngobrolExtDir.exists())
            if (ngobrolExtDir.mkdirs()) ;

        String remotePath = "/" + ph + "/" + audioName;
        if (!isInsideDir(ngobrolExtDir, new File(ngobrolExtDir.getAbsolutePath() + remotePath)))
            return;
        RemoteOperation operation = cloudDownloadMedia(remotePath, ngobrolExtDir.getAbsolutePath());

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
        } else {
            fileUploadToTableChatMap.put(audioName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, desc, Act_Chatroom.roomType, operation));
        }

    }

    /**
     * Follows the same flow as downloadFullImage, using the video download folder.
     */
    public synchronized void downloadFullVideo(String ph, String videoName, String desc) {
        File ngobrolExtDir = new File(Key.BASE_DIR_VIDEO_DOWNLOAD);
        if (!ngobrolExtDir.exists())
            if (ngobrolExtDir.mkdirs()) ;

        String remotePath = "/" + ph + "/" + videoName;
        if (!isInsideDir(ngobrolExtDir, new File(ngobrolExtDir.getAbsolutePath() + remotePath)))
            return;
        RemoteOperation operation = cloudDownloadMedia(remotePath, ngobrolExtDir.getAbsolutePath());

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
        } else {
            fileUploadToTableChatMap.put(videoName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, desc, Act_Chatroom.roomType, operation));
        }

    }

    /**
     * Follows the same flow as downloadFullImage, using the document download folder.
     */
    public synchronized void downloadFullDoc(String ph, String docName, String desc) {
        File ngobrolExtDir = new File(Key.BASE_DIR_DOC_DOWNLOAD);
        if (!ngobrolExtDir.exists())
            if (ngobrolExtDir.mkdirs()) ;

        String remotePath = "/" + ph + "/" + docName;
        if (!isInsideDir(ngobrolExtDir, new File(ngobrolExtDir.getAbsolutePath() + remotePath)))
            return;
        RemoteOperation operation = cloudDownloadMedia(remotePath, ngobrolExtDir.getAbsolutePath());

        if (Act_Chatroom.currentChatId == null) {
            Toast.makeText(context, "current chat id null", Toast.LENGTH_SHORT).show();
        } else {
            fileUploadToTableChatMap.put(docName, new RelatedFileInfo("CHAT_" + Act_Chatroom.currentChatId, desc, Act_Chatroom.roomType, operation));
        }

    }

    /**
     * Cancels the transfer registered under content and marks it failed in the chatroom. An upload
     * still waiting for the folder check has no operation yet and is left alone, and the entry is
     * not removed here.
     */
    public void cancelRemoteOperation(final Context context, String content) {
        RelatedFileInfo relatedFileInfo = fileUploadToTableChatMap.get(content);
        if (relatedFileInfo != null) {
            Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();

            if (relatedFileInfo.remoteOperation != null) {
                // Any operation that is not a download is treated as an upload.
                if (relatedFileInfo.remoteOperation instanceof DownloadRemoteFileOperation) {
                    DownloadRemoteFileOperation operation = (DownloadRemoteFileOperation) relatedFileInfo.remoteOperation;
                    operation.cancel();
                } else {
                    UploadRemoteFileOperation operation = (UploadRemoteFileOperation) relatedFileInfo.remoteOperation;
                    operation.cancel();
                }
                // Uses the chatroom fragment and its activity directly, so both must exist
                // whenever an operation is being cancelled.
                chatroom.updateResult(relatedFileInfo, content, "failed");
                chatroom.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Process was cancelled", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * The group id goes in the message ID field and the receiver is the group service; the
     * timestamp is passed separately to sendGroupMessage.
     */
    public boolean sendChatToGroup(String content, String receiverID, String timestamp) {
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(ConfigCore.GROUP_SERVICENAME);
        message.setMessagesType("groupchat");
        message.setMessagesID(receiverID);
        message.setMessages(content);

        return XmppService.xmppCore.sendGroupMessage(message, timestamp);
    }

    /**
     * For contacts, the timestamp serves as the message ID.
     */
    public boolean sendChatToContact(String content, String receiverID, String timestamp) {
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(receiverID);
        message.setMessagesType("chat");
        message.setMessagesID(timestamp);
        message.setMessages(content);

        boolean statusSentMessage;
        // The flag is shared by all contacts, so only the first contact message sent through this
        // object carries ChatState.active.
        if (onChatActiveFirstTime) {
            statusSentMessage = XmppService.xmppCore.sendMessage(message, ChatState.active);
            onChatActiveFirstTime = false;
        } else {
            statusSentMessage = XmppService.xmppCore.sendMessage(message);
        }
        return statusSentMessage;
    }

    /**
     * True while the name has an entry: from the upload or download call until its finish
     * callback, or until a failed folder create drops a parked upload.
     */
    public boolean isFileStillOperatedInBg(String fileName) {
        return (fileUploadToTableChatMap.get(fileName) != null);
    }

    /**
     * Holds one record per transfer. Backup entries have every field null, uploads carry a message
     * and timestamp, and downloads carry their operation from the start. percentageProgress starts
     * at 0, which gives the first progress report its 1-point threshold.
     */
    public class RelatedFileInfo {
        /**
         * Holds "CHAT_" plus the chat id at registration time, compared with the open chat to
         * choose between the screen and the database.
         */
        public String fileTableChat;
        public String fileDescAttach;
        public String fileRoomType;
        public RemoteOperation remoteOperation;
        /**
         * The JSON body sent to the receiver after a successful upload; null for backups and
         * downloads.
         */
        public String messageToReceiver;
        public int percentageProgress;
        public String timestamp;

        /**
         * Download form: the operation is known and there is no message.
         */
        public RelatedFileInfo(String tableChat, String descAttach, String roomType, RemoteOperation operation) {
            this(tableChat, descAttach, roomType, operation, null, null);
        }

        /**
         * Upload form: the operation is attached once the upload actually starts.
         */
        public RelatedFileInfo(String tableChat, String descAttach, String roomType, String messageToReceiver, String timestamp) {
            this(tableChat, descAttach, roomType, null, messageToReceiver, timestamp);
        }

        public RelatedFileInfo(String tableChat, String descAttach, String roomType, RemoteOperation operation, String message, String timestamp) {
            this.fileTableChat = tableChat;
            this.fileDescAttach = descAttach;
            this.fileRoomType = roomType;
            this.remoteOperation = operation;
            this.messageToReceiver = message;
            this.percentageProgress = 0;
            this.timestamp = timestamp;
        }
    }

    /**
     * Width and height that downloadThumbImage puts into the thumbnail URL path.
     */
    private static class Dimensions {
        private int width, height;

        public Dimensions() {
        }

        Dimensions(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public void setWidth(int w) {
            this.width = w;
        }

        public void setHeight(int h) {
            this.height = h;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
    }
}
