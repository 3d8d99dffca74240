/*
 * Finds a phone-book contact by phone number and copies that contact's photo into the Pictures
 * folder on external storage. The constructor stores the ContentResolver in a static field that
 * getContactID and openPhoto both query, so an instance must exist before either is called, the
 * static getContactID included. savePhoto chains them on a background task: number to contact id,
 * id to photo stream, stream to file.
 */
package com.draritor.ownNgobrol2.core.events;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class AndroidLocalContact {
    /**
     * Shared by every instance; each new instance replaces it.
     */
    private static ContentResolver cr;
    /*
     * Constructor
     * Set ContentResolver before start
     */
    public AndroidLocalContact(ContentResolver cr){
        this.cr = cr;
    }


    public static int getContactID(String contactNumber){

        String phoneNumber = Uri.encode(contactNumber);
        // If no contact matches the number, -1 is what gets returned.
        int phoneContactID = -1;

        // Looks contacts up by the URI-encoded number; only the _ID column is read below.
        Cursor c = cr.query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNumber),
                new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID},
                null,
                null,
                null);

        // When several contacts match, the loop keeps the id from the last row, so with two
        // matches the second wins.
        while (c.moveToNext())
        {
            phoneContactID = c.getInt(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }

        c.close();
        return phoneContactID;
    }

    public InputStream openPhoto(long contactId) {
        InputStream photoDataStream = null;
        byte[] data = null;
        Uri currentContactPhotoUri;
        Uri photoUri = null;

        currentContactPhotoUri = ContactsContract.Contacts
                .CONTENT_URI;
        photoUri = ContentUris.withAppendedId(currentContactPhotoUri,
                contactId);
        // Appends the contact id and then the photo sub-directory to the contacts URI, and asks
        // only for the photo blob column.
        Uri thumbUri = Uri.withAppendedPath(photoUri,
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = cr.query(thumbUri,
                new String[]{
                        ContactsContract.CommonDataKinds.Photo.PHOTO},
                null, null, null);
        // Null is returned when the query gives no cursor, when there is no row, or when the blob
        // is null; the finally block closes the cursor on every path, early returns included.
        try {
            if (null == cursor) {
                return photoDataStream;
            }
            if (cursor.moveToFirst()) {
                data = cursor.getBlob(0);
                if (data != null) {
                    return new ByteArrayInputStream(data);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoDataStream;
    }


    public void savePhoto(final String contactNumber, final String filename){
        // The lookup, the query and the file write all run off the main thread.
        AsyncTask<Boolean,String,Boolean> storePhoto = new AsyncTask<Boolean,String,Boolean>(){

            @Override
            protected Boolean doInBackground(Boolean... booleen) {
                String parrentDirName = "/Pictures";
                File parrentDir, file;
                FileOutputStream outputStream = null;

                int bufferedLength;
                byte[] buffer = new byte[1024];
                int contactId = getContactID(contactNumber);
                // A number with no contact gives id -1, which is passed on as is.
                InputStream is = openPhoto(contactId);
                // contact has no photo
                if (is == null) {
                    return false;
                }
                File SDCardRoot = Environment.getExternalStorageDirectory();
                parrentDir = new File(SDCardRoot + parrentDirName);

                if (!parrentDir.exists()) {
                    parrentDir.mkdirs();
                }

                // An existing file of the same name in that folder is overwritten.
                file = new File(parrentDir, filename);

                try {
                    outputStream = new FileOutputStream(file);
                    // Copies in 1024-byte chunks until read signals end of stream; a 2500-byte
                    // photo goes in chunks of 1024, 1024 and 452.
                    while (true) {
                        bufferedLength = is.read(buffer);
                        if (bufferedLength <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, bufferedLength);
                    }
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // True is returned even after an IOException, because the catch only logs it.
                return true;
            }

        };

        storePhoto.execute();
    }

}
