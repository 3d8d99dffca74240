/*
 * Hosts one description-attachment fragment under a toolbar and applies an edited image that comes
 * back from a crop-and-rotate request. onCreate binds the toolbar, makes it the action bar, then
 * adds the fragment to the container unless one was restored. On the edit result, the bitmap held
 * by the AvatarReserver singleton is written to the external cache under a name derived from the
 * current photo. That photo entry is then pointed at the new file and the fragment is asked to
 * refresh. The fragment's listSendingPhoto and currentPos are shared state that this activity
 * reads and writes.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.Fragment_Desc_Attachment;
import com.draritor.ownNgobrol2.fragment.Fragment_NewAvatar;
import com.draritor.ownNgobrol2.model.AvatarReserver;

import java.io.File;

public class Act_Desc_Attachment extends Act_Base {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private Fragment_Desc_Attachment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc_attachment);
        // Binding must come after setContentView, because the binder looks the toolbar up in the
        // inflated layout; setSupportActionBar then receives the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        addFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addFragment() {
        // After recreation the restored fragment keeps its saved list and position, so it is reused.
        mFragment = (Fragment_Desc_Attachment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (mFragment != null)
            return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = new Fragment_Desc_Attachment();
        // replace clears anything already in the container; commit is asynchronous, so the
        // fragment may not be attached yet when onCreate returns.
        ft.replace(R.id.container, mFragment);
        ft.commit();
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
        // Clears the bound toolbar reference once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the image edit request: save the edited bitmap next to the original name
        if (requestCode == Key.CROP_AND_ROTATE_PHOTO && resultCode == Fragment_NewAvatar.RESULT_CROPPED) {
            // The edited bitmap is handed over through the AvatarReserver singleton rather than
            // the result intent, so null here means nothing was stored and the photo entry is left
            // unchanged.
            Bitmap bitmap = AvatarReserver.getInstance().getAvatar();
            if(bitmap == null) {
                Toast.makeText(this, "something is wrong when saving edited image", Toast.LENGTH_SHORT).show();
                return;
            }

            // The edit applies to the entry at the fragment's currentPos; mFragment is always
            // assigned by addFragment during onCreate.
            File selectedImageFile = new File(mFragment.listSendingPhoto.get(mFragment.currentPos).path);

            String filename = selectedImageFile.getName();
            int lastIndexOfDot = selectedImageFile.getName().lastIndexOf(".");
            Log.d("LogX AttachmentDA", "last index of dot " + lastIndexOfDot);
            // Keeps the extension after an "_edited" suffix: "photo.jpg" becomes
            // "photo_edited.jpg", and "a.b.png" becomes "a.b_edited.png" (saved as PNG). Other
            // extensions are saved as JPEG under "jpg". A name with no dot, such
            // as "scan", becomes "scan_edited".
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if(lastIndexOfDot >= 0) {
                String ext = filename.substring(lastIndexOfDot + 1);
                if(ext.equalsIgnoreCase("png")) format = Bitmap.CompressFormat.PNG;
                else if(!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("jpeg")) ext = "jpg";
                filename = filename.substring(0, lastIndexOfDot) + "_edited." + ext;
            }
            else {
                filename = filename + "_edited";
            }

            // Repeated edits chain the suffix: once the entry below points at photo_edited.jpg,
            // the next edit writes photo_edited_edited.jpg into the same cache directory.
            File avatarFile = new File(getExternalCacheDir(), filename);
            // The entry is repointed before the write, so the list holds the new path even while
            // the file is being saved.
            mFragment.listSendingPhoto.get(mFragment.currentPos).path = avatarFile.getAbsolutePath();

            ImageCoder.saveBitmap(bitmap, avatarFile, format);
            // Refresh runs only after saveBitmap returns, so the viewer is updated after the
            // edited file has been written.
            mFragment.refreshImageViewer();
        }
    }
}
