/*
 * Converts avatar and sticker images between Bitmap, text and files under the app's data
 * directory, and computes MD5 digests. Outgoing images are compressed to JPEG at quality 30 and
 * passed through Base64Coder.encodeLines; incoming text goes back through decodeToBitmap and is
 * written as PNG by saveBitmapFromString. Per-user avatars live at dataDir/app_avatar/ava_<name>
 * (big) and ava_t_<name> (small), the current user's images in app_user and stickers in
 * app_sticker, and the load, exists and remove methods and clearImageFiles all build their paths
 * from these folders. Most failures are printed and turned into null or false rather than thrown.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCoder {

    /**
     * Returns null when the file is missing or is not a decodable image, because decodeFile then
     * yields null and encodeToString turns the resulting NullPointerException into null.
     */
    public static String encodeToStringFromFile(String fileDirectory){

        String strImage = null;

        Bitmap bitmap = BitmapFactory.decodeFile(fileDirectory);
        strImage = encodeToString(bitmap);

        return strImage;
    }

    /**
     * Returns true only after the decoded image has been compressed and flushed to filePath.
     * Missing parent folders are created; if that fails, a Toast names the path and false is
     * returned.
     */
    public static boolean saveBitmapFromString(ContentResolver cr, String filePath, String stringImage)  {

        File dir = new File(App.getContext().getApplicationInfo().dataDir);
        if (!dir.exists()){
            dir.mkdirs();
        }

        FileOutputStream fileOutputStream = null;
        Boolean bool = false;
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                boolean isDirCreated = file.getParentFile().mkdirs();
                if (!isDirCreated) {
                    Toast.makeText(App.getContext(),
                            "Dir " + file.getAbsolutePath()
                                    + " cannot be created", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // If stringImage is null or is not an image, bitmap is null and compress throws a
            // NullPointerException. That exception is caught below, so the method returns false,
            // though the stream opened first has already created an empty file at filePath.
            Bitmap bitmap = decodeToBitmap(stringImage);
            fileOutputStream = new FileOutputStream(file);

            // PNG is lossless, and Android ignores the quality argument for it, so 60 has no
            // effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();
            bool = true;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            // Closes again in case an exception skipped the close above; closing an already closed
            // FileOutputStream has no effect.
            try {
                if (fileOutputStream!=null){
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bool;

    }

    /**
     * Writes bitmapImage at quality 100 in the given format. Unlike saveBitmapFromString it
     * reports nothing back, and every exception inside the try, including one from a null bitmap
     * or null file, is only printed.
     */
    public static void saveBitmap(Bitmap bitmapImage, File file, Bitmap.CompressFormat compressFormat) {

        File dir = new File(App.getContext().getApplicationInfo().dataDir);

        if (!dir.exists()){
            dir.mkdirs();
        }
        
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.getParentFile().exists()){
                boolean isDirCreated = file.getParentFile().mkdirs();
                if (!isDirCreated){
                    Toast.makeText(App.getContext(),
                            "File " + file.getAbsolutePath()
                                    + " cannot be created",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            fileOutputStream = new FileOutputStream(file);
            bitmapImage.compress(compressFormat, 100, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the string's bytes in the platform default charset, replacing any existing file. The
     * parent folder is not created, so a missing folder gives FileNotFoundException and a false
     * result.
     */
    public static boolean writeFile(String string, String fileDirectory){

        FileOutputStream fileOutputStream = null;
        boolean bool = false;
        try {
            File file = new File(fileDirectory);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(string.getBytes());
            fileOutputStream.close();
            bool = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bool;
	}

    /**
     * JPEG at quality 30 keeps the text small at a visible cost in detail. A null bitmap throws
     * NullPointerException inside the try, so the method returns null.
     */
    public static String encodeToString(Bitmap bitmap){
        String encodedImage = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            encodedImage = Base64Coder.encodeLines(byteArray);
            byteArrayOutputStream.close();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }

        return encodedImage;
    }

    @Nullable
    public static Bitmap decodeToBitmap(String encodedImage){
        Bitmap bitmap = null;
        byte[] decodedByte = null;
        try {
            decodedByte = Base64Coder.decodeLines(encodedImage);
            bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * The 16-byte MD5 digest of avatar's default-charset bytes goes through
     * Base64Coder.encodeLines, so for the same input the result differs in form from generateMD5's
     * hex string. A null avatar throws NullPointerException, which is not caught here.
     */
    public static String generateHashFromString (String avatar){

        String hashedAvatar = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(avatar.getBytes());
            hashedAvatar = Base64Coder.encodeLines(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hashedAvatar;
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, two for each of the 16 bytes.
     */
    public static String generateMD5(String str){
        String result = null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {

                // Converts the unsigned byte value to lowercase hexadecimal
                String hex = Integer.toHexString(0xFF & b);

                // Make sure the hex string is 2 chars long - this pads with a 0 if needed
                while (hex.length() < 2)  hex = "0" + hex;
                // Example: byte -16 masks to 240 and becomes f0, while byte 5 becomes 5 and is
                // padded to 05.
                sb.append(hex);
            }

            result = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks only that the file exists, not that it decodes; username is appended as is after the
     * ava_t_ prefix.
     */
    public static boolean smallAvatarExist(String username){
        String fileDirectory = App.getContext().getApplicationInfo().dataDir+"/app_avatar/ava_t_" + username;
        File file = new File(fileDirectory);
        return file.exists();
    }

    /**
     * Same check for the big avatar at app_avatar/ava_<username>.
     */
    public static boolean bigAvatarExist(String username){
        String fileDirectory = App.getContext().getApplicationInfo().dataDir+"/app_avatar/ava_" + username;
        File file = new File(fileDirectory);
        return file.exists();
    }

    public static Bitmap loadUserSmallAvatar(){
        Bitmap bitmap = null;
        // Unlike the other loaders, this one reads the data directory through
        // Act_Home.getInstance(). decodeFile returns null if user_small is missing or unreadable.
        String fileDirectory = Act_Home.getInstance().getApplicationInfo().dataDir+"/app_user/user_small";
        bitmap = BitmapFactory.decodeFile(fileDirectory);
        return bitmap;
    }

    public static Bitmap loadUserAvatar(){
        Bitmap bitmap = null;
        // decodeFile returns null when app_user/user is absent or cannot be decoded.
        String fileDirectory = App.getContext().getApplicationInfo().dataDir+"/app_user/user";
        bitmap = BitmapFactory.decodeFile(fileDirectory);
        return bitmap;
    }

    /**
     * Returns null without decoding when the small avatar file is missing; a file that exists but
     * cannot be decoded also gives null from decodeFile.
     */
    public static Bitmap loadSmallAvatar(String username){
        Bitmap bitmap = null;

        String fileDirectory = App.getContext().getApplicationInfo().dataDir+"/app_avatar/ava_t_" + username;
        File f = new File(fileDirectory);
        if (!f.exists()) return null;

        bitmap = BitmapFactory.decodeFile(fileDirectory);
        return bitmap;
    }

    /**
     * Same as loadSmallAvatar, but for the big avatar file ava_<username>.
     */
    public static Bitmap loadBigAvatar(String username){
        Bitmap bitmap = null;
        String fileDirectory = App.getContext().getApplicationInfo().dataDir+"/app_avatar/ava_" + username;
        File f = new File(fileDirectory);
        if (!f.exists()) return null;
        bitmap = BitmapFactory.decodeFile(fileDirectory);
        return bitmap;
    }

    /**
     * Loads app_avatar/default_small. clearImageFiles deletes everything in app_avatar, so this
     * returns null after a clear until the file is written again.
     */
    public static Bitmap loadDefaultAvatar(){
        Bitmap bitmap = null;
        String fileDirectory = App.getContext().getApplicationInfo().dataDir+"/app_avatar/default_small";
        bitmap = BitmapFactory.decodeFile(fileDirectory);
        return bitmap;
    }

    /**
     * Returns false when no context or application info is available, when the file is absent, or
     * when delete fails; it returns true only if an existing big avatar was removed. It targets
     * the same path as removeBigImage and removeNormalImage.
     */
    public static boolean removeBigAvatarFile(String filename) {
        File file;
        boolean result = false;
        if (App.getContext() == null || App.getContext().getApplicationInfo() == null) return false;

        file = new File(App.getContext().getApplicationInfo().dataDir +"/app_avatar/ava_"+ filename);

        if(file.exists()) {
            result = file.delete();
        }
        return result;
    }

    public static Bitmap loadSticker(String sticker){
        Bitmap bitmap = null;
        String fileDirectory = App.getContext().getApplicationInfo().dataDir+"/app_sticker/"+ sticker;
        Log.d("ImageCoder","file name of loaded sticker : "+fileDirectory);
        bitmap = BitmapFactory.decodeFile(fileDirectory);
        return bitmap;
    }

    /**
     * Deletes the small avatar ava_t_<name> if it is present; whether the delete succeeded is not
     * reported.
     */
    public static void removeSmallImage(String name){
        File fileToRemove = new File(App.getContext().getApplicationInfo().dataDir + "/app_avatar/ava_t_"+name);
        if (fileToRemove!=null){
            if (fileToRemove.exists()) {
                fileToRemove.delete();
            }
        }
    }

    /**
     * removeBigImage and removeNormalImage both delete app_avatar/ava_<name>, the file that
     * loadBigAvatar reads.
     */
    public static void removeBigImage(String name){
        File fileToRemove = new File(App.getContext().getApplicationInfo().dataDir+"/app_avatar/ava_"+name);
        if (fileToRemove!=null){
            if (fileToRemove.exists()) {
                fileToRemove.delete();
            }
        }
    }

    public static void removeNormalImage(String name){
        File fileToRemove = new File(App.getContext().getApplicationInfo().dataDir+"/app_avatar/ava_"+name);
        if (fileToRemove!=null){
            if (fileToRemove.exists()) {
                fileToRemove.delete();
            }
        }
    }



    /**
     * Deletes the direct entries of app_user, app_avatar and app_sticker. listFiles gives null for
     * a missing folder, and that folder is skipped. A non-empty subfolder stays in place because
     * File.delete fails on it, and delete results are ignored.
     */
    public static void clearImageFiles(){
        File userDir = new File(App.getContext().getApplicationInfo().dataDir+"/app_user/");
        File[] userFiles = userDir.listFiles();
        if (userFiles!=null){
            for (File fileToRemove : userFiles) {
                fileToRemove.delete();
            }
        }

        File avatarDir = new File(App.getContext().getApplicationInfo().dataDir+"/app_avatar/");
        File[] avatarFiles = avatarDir.listFiles();

        if (avatarFiles!=null) {
            for (File fileToRemove : avatarFiles) {
                fileToRemove.delete();
            }
        }

        File stickerDir = new File(App.getContext().getApplicationInfo().dataDir+"/app_sticker/");
        File[] stickerFiles = stickerDir.listFiles();

        if (stickerFiles!=null) {
            for (File fileToRemove : stickerFiles) {
                fileToRemove.delete();
            }
        }
    }
}
