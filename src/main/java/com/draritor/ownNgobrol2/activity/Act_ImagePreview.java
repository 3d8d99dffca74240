/*
 * Shows one avatar full screen with a name caption, for the user, a contact or a group, chosen
 * from the intent extras. On Lollipop and later a circular image view is used with a
 * circle-to-rectangle shared-element transition in and out; on older versions a plain image view
 * is used, and every later image assignment picks between the two by the same version check. The
 * image comes from a local cache, a reserved in-memory bitmap, or a background fetch that replaces
 * a small placeholder. Tapping the image or the back button closes the screen after the
 * transition.
 */
package com.draritor.ownNgobrol2.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import de.hdodenhof.circleimageview.CircleImageView;
import com.draritor.ownNgobrol2.ui.CircleToRectTransition;

public class Act_ImagePreview extends Act_Base {

    private CircleImageView previewAvaCircle;
    private ImageView previewAvaNormal;
    private String previewFrom, targetID, targetName;
    private boolean idIsGroup;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Transition circleToRectTransition = new CircleToRectTransition();
            // Enter and exit use separate transition instances with the same 200 ms duration, one
            // per direction.
            circleToRectTransition.setDuration(200);
            getWindow().setSharedElementEnterTransition(circleToRectTransition);

            Transition circleToRectTransition2 = new CircleToRectTransition();
            circleToRectTransition2.setDuration(200);
            getWindow().setSharedElementExitTransition(circleToRectTransition2);

            previewAvaCircle = (CircleImageView) findViewById(R.id.preview_ava_circle);
            previewAvaCircle.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onBackPressed();
                }
            });

            previewAvaCircle.setTag("SECOND");
            previewAvaCircle.setVisibility(View.VISIBLE);
        } else {
            // Only the plain view is made visible and clickable here, while on the Lollipop branch
            // previewAvaNormal is never looked up and stays null, so later code always checks
            // isMinVersionSupport before using an image view.
            previewAvaCircle = (CircleImageView) findViewById(R.id.preview_ava_circle);
            previewAvaNormal = (ImageView) findViewById(R.id.preview_ava_normal);
            previewAvaNormal.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onBackPressed();
                }
            });

            previewAvaNormal.setVisibility(View.VISIBLE);
        }


        previewFrom = getIntent().getStringExtra("preview_from");
        targetID = getIntent().getStringExtra("id");
        idIsGroup = getIntent().getBooleanExtra("id_is_group", false);
        // A missing id, or one equal to the stored phone number, means the user's own avatar, so
        // the stored name is shown.
        if (targetID == null || targetID.equals(App.getContext().pref.getPhone())) {
            targetName = App.getContext().pref.getName();
        } else {
            // Otherwise id_is_group, which defaults to false, decides whether the name is read
            // from the group table or the contact table.
            targetName = idIsGroup ? App.getContext().dbGroup.getGroupName(targetID) : App.getContext().dbContact.getUsername(targetID);
        }
        final TextView previewName = (TextView) findViewById(R.id.preview_name);
        de.hdodenhof.circleimageview.CircleImageView btnBack = (de.hdodenhof.circleimageview.CircleImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();
            }
        });

        // A null or empty name leaves whatever text the layout gives the caption.
        if (targetName != null && !targetName.equals(""))
            previewName.setText(targetName);

        final boolean isMinVersionSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // The null check matters because a switch on a null String throws; an unrecognised value
        // matches no case and leaves the image unset.
        if (previewFrom != null) {
            switch (previewFrom) {
                case "chatroom":
                    Log.d("WIW", "From Act_Chatroom");
                    Bitmap preAva = ImageCoder.loadBigAvatar(targetID);
                    final boolean isCircle = isMinVersionSupport;

                    if (preAva != null) {
                        if (isMinVersionSupport) {
                            previewAvaCircle.setImageBitmap(preAva);
                        } else previewAvaNormal.setImageBitmap(preAva);
                    } else {

                        // With no big avatar cached, the small one is shown at once, and the
                        // background task below may replace it.
                        if (isMinVersionSupport)
                            previewAvaCircle.setImageBitmap(ImageCoder.loadSmallAvatar(targetID));
                        else previewAvaNormal.setImageBitmap(ImageCoder.loadSmallAvatar(targetID));

                        // getAvatar runs off the main thread, while onPostExecute runs on the main
                        // thread, where the views may be changed.
                        new AsyncTask<Integer, Boolean, String>() {
                            @Override protected String doInBackground(Integer... params) {
                                return SyncAvatar.getInstance().getAvatar(targetID);
                            }

                            @Override protected void onPostExecute(String update) {
                                super.onPostExecute(update);
                                // A null or empty result means nothing new came back, so the small
                                // avatar stays; otherwise the returned string is decoded to a
                                // bitmap.
                                if (update != null && update.length() > 0) {
                                    if (isCircle)
                                        previewAvaCircle.setImageBitmap(ImageCoder.decodeToBitmap(update));
                                    else previewAvaNormal.setImageBitmap(ImageCoder.decodeToBitmap(update));
                                }
                            }
                        }.execute();
                    }

                    break;
                case "new_group":
                    Log.d("WIW", "From Act_CreateGroup");
                    // For a group being created, the image is the bitmap held in AvatarReserver
                    // rather than anything on disk.
                    if (isMinVersionSupport)
                        previewAvaCircle.setImageBitmap(AvatarReserver.getInstance().getAvatar());
                    else previewAvaNormal.setImageBitmap(AvatarReserver.getInstance().getAvatar());
                    break;
                case "detail_group":
                    Log.d("WIW", "From Detail Group");
                    // An existing group shows its cached big avatar when one exists and otherwise
                    // falls back to the reserved bitmap.
                    if (ImageCoder.bigAvatarExist(targetID)) {
                        if (isMinVersionSupport)
                            previewAvaCircle.setImageBitmap(ImageCoder.loadBigAvatar(targetID));
                        else
                            previewAvaNormal.setImageBitmap(ImageCoder.loadBigAvatar(targetID));
                        Log.d("WIW", "Big avatar group is exist.");
                    } else {
                        if (isMinVersionSupport)
                            previewAvaCircle.setImageBitmap(AvatarReserver.getInstance().getAvatar());
                        else
                            previewAvaNormal.setImageBitmap(AvatarReserver.getInstance().getAvatar());
                        Log.d("WIW", "Big avatar group is not exist !");
                    }
                    break;
            }
        } else {
            String avatarStatus = getIntent().getStringExtra("changeAvatar");
            // Without previewFrom, the reserved temporary bitmap is shown when changeAvatar is
            // "new" or no id was given; otherwise the user's own stored avatar is loaded.
            if ((avatarStatus != null && avatarStatus.equals("new")) || targetID == null) { //user load avatar from temp
                Bitmap preAva = AvatarReserver.getInstance().getAvatar();
                if (isMinVersionSupport)
                    previewAvaCircle.setImageBitmap(preAva);
                else previewAvaNormal.setImageBitmap(preAva);
            } else {
                Bitmap preAva = ImageCoder.loadUserAvatar();
                if (isMinVersionSupport)
                    previewAvaCircle.setImageBitmap(preAva);
                else previewAvaNormal.setImageBitmap(preAva);
            }
        }

    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override public void onBackPressed() {
        // Closing goes through supportFinishAfterTransition so the shared-element exit transition
        // plays before the activity finishes; the image and back-button listeners all come through
        // here.
        supportFinishAfterTransition();
    }
}
