/*
 * Shows the avatar of a contact, a group or the user full screen, and closes on any tap. onCreate
 * reads the id, name, "official" flag and source code from the intent. It picks a bitmap by
 * source: a stored large avatar, a small one, the user's own, the app icon or a bitmap held in
 * AvatarReserver. It passes that bitmap to loadAvatar. On Lollipop and later the circular view is
 * used and animated with a circle-to-rectangle shared-element transition, and on older versions
 * the plain ImageView is used.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import de.hdodenhof.circleimageview.CircleImageView;
import com.draritor.ownNgobrol2.ui.CircleToRectTransition;

public class Act_PreviewAvatar extends Act_Base {
    /**
     * Set in onCreate before any avatar is loaded; loadAvatar and the visibility step both read
     * it, so they always pick the same one of the two image views.
     */
    private boolean isTargetAPILollipopOrAbove;
    private Bitmap avatarBigSize;
    /**
     * Taken from the intent's "id" extra and passed to every ImageCoder lookup here.
     */
    private String targetID;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.layout_image_preview)
    FrameLayout layoutPreviewAvatar;
    @Bind(R.id.preview_ava_circle)
    CircleImageView previewAvaCircle;
    @Bind(R.id.preview_ava_normal)
    ImageView previewAvaNormal;

    private void init() {
        previewAvaCircle.setTag("SECOND");
    }

    /**
     * All three views close the screen the same way the back key does, so a tap also runs the exit
     * transition.
     */
    private void initFunction() {
        layoutPreviewAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        previewAvaCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        previewAvaNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadAvatar(Bitmap avatar) {
        if (isTargetAPILollipopOrAbove) {
            previewAvaCircle.setImageBitmap(avatar);
        } else {
            previewAvaNormal.setImageBitmap(avatar);
        }
    }

    /**
     * Uses the large avatar that onCreate already loaded into avatarBigSize, and falls back to the
     * small one when ImageCoder reports no large one for targetID.
     */
    private void loadContactAvatar() {
        if (ImageCoder.bigAvatarExist(targetID)) {
            loadAvatar(avatarBigSize);
        } else {
            loadAvatar(ImageCoder.loadSmallAvatar(targetID));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview_avatar);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        init();
        initFunction();

        boolean isOfficial = getIntent().getBooleanExtra("official", false);
        targetID = getIntent().getStringExtra("id");
        String targetName = getIntent().getStringExtra("name");
        int previewFrom = getIntent().getIntExtra("preview_from", 0);

        int targetAPIVersion = Build.VERSION.SDK_INT;
        isTargetAPILollipopOrAbove = !(targetAPIVersion < Build.VERSION_CODES.LOLLIPOP);

        Bitmap avatarReserve = AvatarReserver.getInstance().getAvatar();
        avatarBigSize = ImageCoder.loadBigAvatar(targetID);

        // A missing or empty name falls back to a fixed title.
        if(targetName == null || targetName.equals(""))
            getSupportActionBar().setTitle("Image Preview");
        else
            getSupportActionBar().setTitle(targetName);
        // A source value that matches none of the cases leaves both image views without a bitmap.
        // Group previews fall back to AvatarReserver's bitmap, the edit-profile case prefers that
        // bitmap over the stored user avatar, and the new-group case uses it alone.
        switch (previewFrom) {
            case Key.PREVIEW_AVA_GROUP:
                if (ImageCoder.bigAvatarExist(targetID)) {
                    loadAvatar(avatarBigSize);
                } else {
                    loadAvatar(avatarReserve);
                }
                break;
            case Key.PREVIEW_AVA__EDIT_PROFILE:
                if (AvatarReserver.getInstance().getAvatar() != null) {
                    loadAvatar(AvatarReserver.getInstance().getAvatar());
                } else {
                    loadAvatar(ImageCoder.loadUserAvatar());
                }
                break;

            case Key.PREVIEW_AVA__CHATROOM:
                loadContactAvatar();
                break;

            case Key.PREVIEW_AVA_CONTACT:
                if (isOfficial) {
                    loadAvatar(App.ICON_NGOBROL);
                } else {
                    // A contact whose id equals the user's own phone number shows the user's
                    // avatar rather than a contact avatar.
                    if (targetID.equals(App.getContext().pref.getPhone())){
                        loadAvatar(ImageCoder.loadUserAvatar());
                    } else {
                        loadContactAvatar();
                    }
                }
                break;

            case Key.PREVIEW_AVA__NEW_GROUP:
                loadAvatar(avatarReserve);
                break;
        }

        if (isTargetAPILollipopOrAbove) {
            // The same 150 ms transition type is set for entry and exit, and only the view chosen
            // here is made visible.
            Transition circleToRectTransition = new CircleToRectTransition();
            circleToRectTransition.setDuration(150);
            getWindow().setSharedElementEnterTransition(circleToRectTransition);
            getWindow().setSharedElementExitTransition(new CircleToRectTransition().setDuration(150));
            previewAvaCircle.setVisibility(View.VISIBLE);
        } else {
            previewAvaNormal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes after running the shared-element exit transition where the platform supports
        // one, and simply finishes otherwise.
        supportFinishAfterTransition();
    }
}
