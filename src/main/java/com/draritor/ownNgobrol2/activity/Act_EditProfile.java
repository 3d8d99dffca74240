/*
 * Lets the user edit their display name, status and avatar, then saves the changes to preferences,
 * local avatar files and the XMPP server. onCreate binds the views, init loads the current values
 * and builds the dialogs and avatar popup, and initFunction then attaches handlers that use them,
 * so init must run first. Avatar picks return through onActivityResult, which records the pending
 * change in avatarStatus and the flags. The update button reads that state, compares the labels
 * with the startup snapshots, and finishes from an AsyncTask after any avatar upload.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.Fragment_NewAvatar;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.ImagePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;

public class Act_EditProfile extends Act_Base
{
    // Debug
    private static final String TAG = Act_EditProfile.class.getSimpleName();
    // Using PopUpMenu
    private PopupMenu avatarMenu;
    /**
     * Pending avatar change: "nothing" at start, "new" after a cropped pick, "remove" after the
     * menu removal. It is passed to the preview screen and the result intent, and it chooses
     * whether update writes, deletes or leaves the avatar files.
     */
    private String avatarStatus = "nothing";
    /**
     * Whether an avatar is showing right now. An avatar click uses it to choose between the popup
     * menu and the picker, and update stores it as the isAvatar preference.
     */
    private boolean hasAvatar = false;
    /**
     * Set to true by any pick or removal and never reset here, so from then on back press always
     * asks whether to discard.
     */
    private boolean hasAvatarModified = false;
    // bind view with ButterKnife
    @Bind(R.id.edit_ava)  CircleImageView accAvatar;
    @Bind(R.id.edit_name)  TextView accName;
    @Bind(R.id.edit_status)  TextView accStatus;
    @Bind(R.id.edit_phone)  MaskedEditText accPhone;
    @Bind(R.id.btn_edit_name)  ImageView btnEditName;
    @Bind(R.id.btn_edit_status)  ImageView btnEditStatus;
    @Bind(R.id.btn_cancel)  Button btnCancel;
    @Bind(R.id.btn_update)  Button btnUpdate;
    private Context context;
    private AppCompatEditText editTextName;
    private AppCompatEditText editTextStatus;
    private AlertDialog.Builder editName;
    private AlertDialog.Builder editStatus;
    /**
     * Startup snapshot taken from preferences in init. The update and back-press handlers compare
     * the current label text with these two values to decide what changed.
     */
    private String oldName;
    private String oldStatus;
    private String newName;
    private String newStatus;
    private Bitmap saveAva;
    private ProgressDialog pDialog;
    /**
     * Kept in a field so that a later tap on update can cancel the previous task if it is still
     * running.
     */
    private AsyncTask<Boolean, Integer, Boolean> uploadingAvatarTask;
    // Length limitation
    private final int MAX_INPUT_TEXT = 25;

    private void init ()
    {
        // The saved avatar file is loaded only when the isAvatar preference is set. Otherwise the
        // layout's default image stays and hasAvatar stays false.
        if (App.getContext().pref.isAvatar())
        {
            accAvatar.setImageBitmap(ImageCoder.loadUserAvatar());
            hasAvatar = true;
        }

        // for Profile Name
        View inputView = getLayoutInflater().inflate(R.layout.customview_edittext, null);
        final TextView textCount = (TextView)inputView.findViewById(R.id.text_length);
        // The counter starts from the stored name, so a 7-character name shows "(18)" before any
        // typing.
        textCount.setText("(" + String.valueOf(MAX_INPUT_TEXT - App.getContext().pref.getName().length()) + ")");
        editTextName = (AppCompatEditText) inputView.findViewById(R.id.edit_name);
        editTextName.setText(App.getContext().pref.getName());
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int startIndex, int before, int count)
            {
                // Recomputed from the whole current length on each change rather than from the
                // edit delta, so pasting or deleting several characters still gives the right
                // number.
                textCount.setText("(" + String.valueOf(MAX_INPUT_TEXT - charSequence.length()) + ")");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editName = new AlertDialog.Builder(this);
        editName.setTitle("Nama Anda");
        editName.setView(inputView);
        editName.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });
        editName.setPositiveButton(R.string.done, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Done only copies the trimmed text into the on-screen label. Preferences and the
                // server are touched only when the update button is pressed.
                accName.setText(editTextName.getText().toString().trim());
            }
        });

        // for Display Status
        View inputStatus = getLayoutInflater().inflate(R.layout.customview_edittext, null);
        final TextView countStatus = (TextView)inputStatus.findViewById(R.id.text_length);
        countStatus.setText("(" + String.valueOf(MAX_INPUT_TEXT - App.getContext().pref.getStatus().length()) + ")");
        editTextStatus = (AppCompatEditText) inputStatus.findViewById(R.id.edit_name);
        editTextStatus.setText(App.getContext().pref.getStatus());
        editTextStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int startIndex, int before, int count)
            {
                // Same counter rule as the name dialog, applied to the status text.
                countStatus.setText("(" + String.valueOf(MAX_INPUT_TEXT - charSequence.length()) + ")");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editStatus = new AlertDialog.Builder(this);
        editStatus.setTitle("Display Status");
        editStatus.setView(inputStatus);
        editStatus.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });
        editStatus.setPositiveButton(R.string.done, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // As with the name, trimming here means spaces alone never count as a change when
                // update compares against oldStatus.
                accStatus.setText(editTextStatus.getText().toString().trim());
            }
        });

        // Taken from the same preferences that seeded the dialogs, so at start the labels, the
        // dialog fields and the snapshots all match.
        oldName = App.getContext().pref.getName();
        oldStatus = App.getContext().pref.getStatus();
        accName.setText(oldName);
        accStatus.setText(oldStatus);

        // The mask puts the stored country code first and then groups the digits 3-4-6. The
        // watcher is added before setText so the stored phone is formatted as it is set.
        accPhone.addTextChangedListener(new MaskedWatcher("+" + App.getContext().pref.getPhoneCode() + " ### #### ######"));
        accPhone.setText(App.getContext().pref.getPhone());

        // progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Updating Profile...");
        // Not cancelable, so the user cannot dismiss it while saving runs. It is dismissed only
        // when the home instance is missing or in the task's onPostExecute.
        pDialog.setCancelable(false);

        // PopUp Menu for Avatar
        avatarMenu = new PopupMenu(this, accAvatar);
        avatarMenu.getMenuInflater().inflate(R.menu.menu_profile_avatar, avatarMenu.getMenu());
        avatarMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.menu_preview:
                    {
                        Intent i = new Intent(Act_EditProfile.this, Act_ImagePreview.class);
                        // The preview is keyed by the user's phone and told the pending
                        // avatarStatus. On Lollipop and later, accAvatar is the shared element
                        // named "ava_contact" for the transition.
                        i.putExtra("id", App.getContext().pref.getPhone());
                        i.putExtra("changeAvatar", avatarStatus);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            ActivityOptionsCompat options = ActivityOptionsCompat.
                                    makeSceneTransitionAnimation(Act_EditProfile.this, accAvatar, "ava_contact");
                            ActivityCompat.startActivity(Act_EditProfile.this, i, options.toBundle());
                        }
                        else
                        {
                            startActivity(i);
                        }
                        break;
                    }
                    case R.id.menu_set:
                    {
                        // Replacing the avatar uses the same picker as a click with no avatar. The
                        // chosen image comes back through onActivityResult.
                        ImagePicker.chooseImage(Act_EditProfile.this, null);
                        break;
                    }
                    case R.id.menu_remove:
                    {
                        // Removal only changes what is shown at this point. The files and the
                        // isAvatar preference change only in the update handler's "remove" case.
                        accAvatar.setImageResource(R.drawable.ic_profile);
                        avatarStatus = "remove";
                        hasAvatar = false;
                        hasAvatarModified = true;
                        break;
                    }
                    default:
                        break;
                }
                // Returns true for every item, unknown ids included, so each click counts as
                // handled.
                return true;
            }
        });
    }

    private void initFunction()
    {
        accAvatar.setTag("FIRST");
        accAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClicked();
            }
        });

        // Each dialog is created once and reused. Before each show, the field is reloaded from the
        // label, so text typed into a cancelled dialog is thrown away.
        final AlertDialog dName = editName.create();
        btnEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextName.setText(accName.getText().toString().trim());
                dName.show();
            }
        });

        final AlertDialog dStatus = editStatus.create();
        btnEditStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextStatus.setText(accStatus.getText().toString().trim());
                dStatus.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The whole update needs an online XMPP connection. When offline, nothing is
                // saved, not even the local avatar files, and only a toast appears.
                if(XmppService.isOnlineToServer())
                {
                    newName = accName.getText().toString().trim();
                    newStatus = accStatus.getText().toString().trim();

                    // ensure the user has a name to be called with
                    if(newName.length() > 0)
                    {
                        pDialog.show();
                        final Intent returnIntent = new Intent();
                        returnIntent.putExtra("changeAvatar", avatarStatus);
                        // Two files under the app's data directory: the full-size avatar and a
                        // small copy. The "new" case writes both and the "remove" case deletes
                        // both.
                        final String userAvaPath = App.getContext().getApplicationInfo().dataDir + "/app_user/user";
                        final String userSmallAvaPath = App.getContext().getApplicationInfo().dataDir + "/app_user/user_small";

                        switch (avatarStatus)
                        {
                            case "new":
                            {
                                // Requires AvatarReserver to still hold the cropped bitmap that
                                // onActivityResult showed. The same bitmap is scaled twice without
                                // filtering, to 512x512 and 92x92, and each copy is saved as PNG.
                                App.getContext().pref.setIsAvatar(hasAvatar);

                                saveAva = Bitmap.createScaledBitmap(AvatarReserver.getInstance().getAvatar(), 512, 512, false);
                                ImageCoder.saveBitmap(saveAva, new File(userAvaPath), Bitmap.CompressFormat.PNG);

                                saveAva = Bitmap.createScaledBitmap(AvatarReserver.getInstance().getAvatar(), 92, 92, false);
                                ImageCoder.saveBitmap(saveAva, new File(userSmallAvaPath), Bitmap.CompressFormat.PNG);
                                break;
                            }
                            case "remove":
                            {
                                // hasAvatar is false here. File.delete returns false for a missing
                                // file instead of throwing, so a missing file passes silently.
                                App.getContext().pref.setIsAvatar(hasAvatar);
                                try
                                {
                                    new File(userAvaPath).delete();
                                    new File(userSmallAvaPath).delete();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            default:
                                break;
                        }

                        // At most one of the three flags is true. For example, name "Budi" changed
                        // to "Budi S" with the same status sets only changeName, and if both match
                        // all three stay false.
                        final boolean changeName;
                        final boolean changeStatus;
                        final boolean changeBoth;

                        if (!newName.equals(oldName) && newStatus.equals(oldStatus))
                            changeName = true;
                        else
                            changeName = false;

                        if (newName.equals(oldName) && !newStatus.equals(oldStatus))
                            changeStatus = true;
                        else
                            changeStatus = false;

                        if (!newName.equals(oldName) && !newStatus.equals(oldStatus))
                            changeBoth = true;
                        else
                            changeBoth = false;

                        // When no home instance exists, the name and status are not saved and the
                        // task is not started. The avatar files and the isAvatar preference above
                        // have already been changed by then.
                        final Act_Home home = Act_Home.getInstance();
                        if (home == null)
                        {
                            pDialog.dismiss();
                            Toast.makeText(Act_EditProfile.this, "home has been destroyed by GC", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (changeName)
                            {
                                // The name is stored in preferences before home.getUploadNickname
                                // runs.
                                App.getContext().pref.setName(newName);
                                home.getUploadNickname();
                            }
                            if (changeStatus)
                            {
                                App.getContext().pref.setStatus(newStatus);
                                // An emptied status is still stored in preferences but is not sent
                                // as presence.
                                if(newStatus.trim().length() > 0) {
                                    updateStatusToServer(newStatus);
                                }
                            }
                            if (changeBoth)
                            {
                                App.getContext().pref.setName(newName);
                                App.getContext().pref.setStatus(newStatus);
                                home.getUploadNickname();
                                if(newStatus.trim().length() > 0) {
                                    updateStatusToServer(newStatus);
                                }
                            }

                            // Only a task that is still RUNNING is cancelled; a finished or
                            // pending one is simply replaced.
                            if(uploadingAvatarTask != null
                                    && uploadingAvatarTask.getStatus().equals(AsyncTask.Status.RUNNING))
                            {
                                uploadingAvatarTask.cancel(true);
                            }

                            // A task starts on every update, but it only does work when
                            // avatarStatus is "new". In that case it calls home's upload off the
                            // main thread. In every other case it returns false at once.
                            uploadingAvatarTask = new AsyncTask<Boolean, Integer, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Boolean... booleen) {
                                    boolean status = false;
                                    if (avatarStatus.equals("new"))
                                    {
                                        Act_Home home = Act_Home.getInstance();
                                        if (home != null)
                                        {
                                            status = home.getUploadingMethod();
                                        }
                                        Log.d(TAG, status ? "success uploading" : "fail uploading");
                                    }
                                    return status;
                                }

                                @Override
                                protected void onPostExecute(Boolean aBoolean)
                                {
                                    // The dialog is dismissed before the result is read. Without a
                                    // new avatar, the false result is ignored and the screen
                                    // closes. With one, RESULT_OK and returnIntent are set only on
                                    // success; on failure the screen stays open with a toast.
                                    pDialog.dismiss();
                                    super.onPostExecute(aBoolean);
                                    if (avatarStatus.equals("new"))
                                    {
                                        if (aBoolean)
                                        {
                                            setResult(Activity.RESULT_OK, returnIntent);
                                            // This check is strictly greater than Lollipop, so on
                                            // API 21 itself plain finish() is used here.
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                                            {
                                                finishAfterTransition();
                                            }
                                            else
                                            {
                                                finish();
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(Act_EditProfile.this, "fail update ava", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else
                                    {
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                                        {
                                            finishAfterTransition();
                                        }
                                        else
                                        {
                                            finish();
                                        }
                                    }
                                }
                            };
                            uploadingAvatarTask.execute();
                        }
                    }
                    else
                    {
                        new AlertDialog.Builder(Act_EditProfile.this)
                                .setCancelable(false).setMessage("Please provide your display name.")
                                .setIcon(R.drawable.icon_account)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dName.show();
                                    }
                                }).show();
                    }
                }
                else
                {
                    Toast.makeText(Act_EditProfile.this, "No network connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With no avatar, a click goes straight to the picker. With one, it opens the popup for
     * preview, replace or remove.
     */
    private void onAvatarClicked() {
        if (hasAvatar) {
            avatarMenu.show();
        } else {
            ImagePicker.chooseImage(this, null);
        }
    }

    /**
     * Builds an available presence carrying the status text with priority 0. It is sent only when
     * online and the core's service exists. A NotConnectedException is only printed, and the
     * status is not sent again.
     */
    private void updateStatusToServer(String newStatus) {
        Presence presence = new Presence(Presence.Type.available, newStatus, 0, Presence.Mode.available);
        if (XmppService.isOnlineToServer() && XmppService.xmppCore.getXmppService() != null) {
            try {
                XmppService.xmppCore.getConnection().sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The content-transitions feature has to be requested before setContentView adds content,
        // because requestFeature fails after that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        // Views must be bound before init, because init reads and configures them straight away.
        ButterKnife.bind(this);
        context = this;
        init();
        initFunction();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A successful pick opens the circular cropper with the image URI. The request code 12345
        // is not checked when the result returns.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, result);

            Intent i = new Intent(this, Act_NewAvatar.class)
                    .putExtra("IMAGE_URI", imageUri)
                    .putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.CIRCULAR);

            startActivityForResult(i, 12345);
        }

        // Only resultCode is checked, whatever the request. RESULT_CROPPED means the cropped
        // bitmap is waiting in AvatarReserver; it becomes the pending "new" avatar.
        if (resultCode == Fragment_NewAvatar.RESULT_CROPPED)
        {
            accAvatar.setImageBitmap(AvatarReserver.getInstance().getAvatar());
            avatarStatus = "new";
            hasAvatar = true;
            hasAvatarModified = true;
        }
    }

    @Override
    public void onBackPressed()
    {
        final boolean hasModified;

        // Compares the label text directly with the snapshots. Because edits are trimmed, retyping
        // the original value counts as unchanged.
        if (accName.getText().toString().equals(oldName) && accStatus.getText().toString().equals(oldStatus))
        {
            hasModified = false;
        }
        else
        {
            hasModified = true;
        }

        if(!hasModified && !hasAvatarModified)
        {
            // super.onBackPressed already finishes the activity. The reserved avatar is then
            // cleared so an unsaved crop is not left behind.
            super.onBackPressed();
            AvatarReserver.getInstance().setAvatar(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                finishAfterTransition();
            }
            else
            {
                finish();
            }
        }
        else
        {
            new AlertDialog.Builder(this)
                    .setMessage("Discard changes ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id){
                            // Discarding puts back the saved avatar and drops the reserved bitmap.
                            // Preferences and files were not touched, so nothing else has to be
                            // undone.
                            accAvatar.setImageBitmap(ImageCoder.loadUserAvatar());
                            AvatarReserver.getInstance().setAvatar(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                finishAfterTransition();
                            }
                            else
                            {
                                finish();
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id){
                            // "No" only closes the prompt and leaves all pending edits in place.
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit animation is replaced on every pause, not only when the activity finishes.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_left);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        ButterKnife.unbind(this);
        // Clears the shared reserved avatar so a crop that was never saved does not outlive this
        // screen.
        AvatarReserver.getInstance().setAvatar(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        View v = getCurrentFocus();

        // hide the soft keyboard when touching outside the focused EditText
        if (v != null &&(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText &&!v.getClass().getName().startsWith("android.webkit."))
        {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the view's parent coordinates. For example, with
            // left 20, screen x 100 and raw x 90: x = 90 + 20 - 100 = 10, which is less than 20,
            // so the touch is outside and the keyboard hides.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }

        // The event is always passed on, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }
}
