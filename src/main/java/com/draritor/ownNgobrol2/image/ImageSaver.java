/*
 * Writes, reads and deletes one bitmap file inside an app-private folder taken from
 * Context.getDir, which creates the folder when it is absent. The folder and file names are fields
 * with defaults "images" and "image.webp", changed through chained setters. save, saveTo_WEBP,
 * load and deleteFile rebuild the path on every call, so the setters must run first. I/O failures
 * are printed rather than thrown, and load then returns null. The folder helpers take folder names
 * as arguments and ignore the fields.
 */
package com.draritor.ownNgobrol2.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.content.Context.MODE_PRIVATE;

public class ImageSaver {

    private Context context;
    private String directoryName = "images";
    private String fileName = "image.webp";

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Returns this so calls chain, e.g. new
     * ImageSaver(ctx).setDirectoryName(ImageDirectory.AVATAR).setFileName("a.webp").load().
     */
    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    /**
     *  cek apakah folder avatar ada
     * @param bitmapImage tidak dipakai
     * @return true folder ada, false folder tidak ada
     */
    public boolean notNull (Bitmap bitmapImage){
        // Always looks at ImageDirectory.AVATAR, never at the name set with setDirectoryName. The
        // path is the one getDir gives, built here because getDir would create the folder.
        File directory = new File(context.getApplicationInfo().dataDir, "app_" + ImageDirectory.AVATAR);
        return directory.exists();
    }

    //save pic from local to local jpeg.
    public void save(Bitmap bitmapImage) {
        FileOutputStream fos = null;
        try {
            // Opening truncates any existing file. On failure the exception is only printed and
            // any partial or empty file is removed, so load() then finds no image.
            fos = new FileOutputStream(createFile());
            // A false result from compress becomes an IOException, so it reaches the same catch
            // that deletes the file.
            if (!bitmapImage.compress(Bitmap.CompressFormat.JPEG,100, fos)) {
                throw new IOException("bitmap compress failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null)
                createFile().delete();
        } finally {
            try {
                if(fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works the same as save, but the format depends on the device: WEBP on API 19 and up, and PNG
     * on API 18 and below, where PNG ignores the quality of 100.
     */
    public void saveTo_WEBP(Bitmap bitmapImage) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(createFile());
            // createFile runs again here and returns the same path as long as the name fields are
            // unchanged.
            Log.d("ImageSaver", "file name of saved bitmap : " + createFile().getAbsolutePath());
            if (!bitmapImage.compress(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                    Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("bitmap compress failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null)
                createFile().delete();
        } finally {
            try {
                if(fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private File createFile() {
        // getDir adds an "app_" prefix, so "avatar" resolves to app_avatar under the app's data
        // folder. It also creates that folder if it is missing.
        File directory = context.getDir(directoryName, MODE_PRIVATE);
        return new File(directory, fileName);
    }

    /**
     * Returns null when the file does not exist, because the FileNotFoundException is caught. It
     * also returns null when BitmapFactory cannot decode the bytes. The finally block still closes
     * the stream after the return value is taken.
     */
    public Bitmap load() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(createFile());
            return BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns false when there is no file to delete.
     */
    public boolean deleteFile(){
        File file = createFile();
        return file.delete();
    }

    /**
     * Gives the folder's last-modified time in milliseconds since the epoch. Calling it creates
     * the folder if it is absent.
     */
    public long notNull(String dirF){
        File directory = context.getDir(dirF, MODE_PRIVATE);
        return directory.lastModified();
    }

    /**
     * Deletes only the entries directly inside the folder and keeps the folder itself. A non-empty
     * subfolder stays, because File.delete fails on it.
     */
    public void deleteFolder(String dirF){
        File directory = context.getDir(dirF, MODE_PRIVATE);
        File[] files = directory.listFiles();
        for (File file: files){
            file.delete();
        }
    }

    /**
     * Empties three folders the same way and skips any whose listing comes back null. The folders
     * themselves are kept.
     */
    public void deleteAllFolder(String dirF, String dirF1, String dirF2){
        File dir_f = context.getDir(dirF, MODE_PRIVATE);
        File dir_f1 = context.getDir(dirF1, MODE_PRIVATE);
        File dir_f2 = context.getDir(dirF2, MODE_PRIVATE);
        File[] files = dir_f.listFiles();
        File[] files1 = dir_f1.listFiles();
        File[] files2 = dir_f2.listFiles();

        if(files!= null){
            for (File file : files){
                file.delete();
            }
        }
        if(files1 != null){
            for (File file : files1){
                file.delete();
            }
        }

        if(files2 != null){
            for (File file : files2){
                file.delete();
            }
        }
    }
}
