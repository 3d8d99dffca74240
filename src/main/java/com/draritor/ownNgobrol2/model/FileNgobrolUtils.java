/*
 * Static file helpers: copyFile copies a file into a directory under a name stamped with the
 * current time, openFile hands a file to another app through a FileProvider URI with a MIME type
 * picked from the extension, and checkFileExtensionAllowed tests a name against a list of
 * suffixes. Each helper reports problems to the user with a Toast instead of throwing.
 */
package com.draritor.ownNgobrol2.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileNgobrolUtils {

	/**
	 * Returns the full path of the new copy, or null on any failure; the source is read from in +
	 * "/" + fileName and the copy is written under out.
	 */
	public static String copyFile(Context mContext, String in, String fileName, String out) {
        String outFullPath = null;
		try {
			File dir = new File(out);
			// Missing output directories are created, parents included; if mkdirs fails the method
			// stops before touching the source file.
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					Toast.makeText(mContext, "Error, cannot create directory : " + dir.getAbsolutePath(), Toast.LENGTH_SHORT).show();
					return null;
				}
			}

			// A missing source file throws FileNotFoundException here, caught below to return
			// null; the output directory may already have been created by then.
			InputStream fis = new FileInputStream(in + "/" + fileName);
			//Change filename will add timestamp
			int dotIdx = fileName.lastIndexOf(".");
			// A name without a dot cannot be split into base and extension, so the already opened
			// stream is closed before returning null.
			if(dotIdx < 0){
				fis.close();
				Toast.makeText(mContext, "Error occured. Please report to us", Toast.LENGTH_SHORT).show();
				return null;
			}

			String extensionName = fileName.substring((dotIdx + 1), fileName.length());
			// Splits on the last dot, so "report.v2.pdf" copied at millis 1700 becomes
			// "report.v2_1700.pdf"; this keeps repeated copies of the same name from overwriting
			// each other.
			String finalFileName = fileName.substring(0, dotIdx) + "_" + System.currentTimeMillis() + "." + extensionName;

			try {
				OutputStream fos = new FileOutputStream(out+ "/" + finalFileName);
				try {
					// Copies in 1 KB chunks until read returns -1 and writes only the bytes
					// actually read in each pass.
					byte[] buf = new byte[1024];
					int len;
					while((len = fis.read(buf)) != -1){
						fos.write(buf, 0, len);
					}
					fos.flush();
				} finally {
					fos.close();
				}
			} finally {
				// The nested finally blocks close the output and then the input even when a read
				// or write throws.
				fis.close();
			}

            // Set only after both streams have closed without error, so a partial copy still leads
            // to null.
            outFullPath = out + "/" + finalFileName;
		}catch (FileNotFoundException fnfe1) {
			return null;
		}catch (Exception e) {
            return null;
		}

        return outFullPath;
	}

	public static void openFile(Context context, File url) {
		// The authority is the app package name plus ".provider", which must match the
		// FileProvider declared in the manifest or this call throws.
		Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Checks are case-sensitive suffix tests tried top to bottom, so "Photo.JPG" matches none
		// and falls to the generic type.
		if (url.toString().endsWith(".doc") || url.toString().endsWith(".docx")) {
			// Word document
			intent.setDataAndType(uri, "application/msword");
		} else if(url.toString().endsWith(".pdf")) {
			// PDF file
			intent.setDataAndType(uri, "application/pdf");
		} else if(url.toString().endsWith(".ppt") || url.toString().endsWith(".pptx")) {
			// Powerpoint file
			intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		} else if(url.toString().endsWith(".xls") || url.toString().endsWith(".xlsx")) {
			// Excel file
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if(url.toString().endsWith(".zip") || url.toString().endsWith(".rar")) {
			// Archive file
			intent.setDataAndType(uri, "application/zip");
		} else if(url.toString().endsWith(".rtf")) {
			// RTF file
			intent.setDataAndType(uri, "application/rtf");
		} else if(url.toString().endsWith(".wav") || url.toString().endsWith(".mp3") || url.toString().endsWith(".ogg")) {
			// Audio file
			intent.setDataAndType(uri, "audio/x-wav");
		} else if(url.toString().endsWith(".gif")) {
			// GIF file
			intent.setDataAndType(uri, "image/gif");
		} else if(url.toString().endsWith(".jpg") || url.toString().endsWith(".jpeg") || url.toString().endsWith(".png") || url.toString().endsWith(".webp")) {
			// Image file
			intent.setDataAndType(uri, "image/jpeg");
		} else if(url.toString().endsWith(".txt")) {
			// Text file
			intent.setDataAndType(uri, "text/plain");
		} else if(url.toString().endsWith(".3gp") || url.toString().endsWith(".mpg") || url.toString().endsWith(".mpeg") || url.toString().endsWith(".mpe") || url.toString().endsWith(".mp4") || url.toString().endsWith(".avi")) {
			// Video files
			intent.setDataAndType(uri, "video/*");
		} else {
			// The wildcard type leaves the choice of viewer to the system.
			intent.setDataAndType(uri, "*/*");
		}
		// NEW_TASK lets a non-activity context start the viewer, and the read grant lets the
		// receiving app open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Without this check startActivity would throw ActivityNotFoundException when no installed
		// app handles the type.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "There is no application to open this file", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true at the first suffix the name ends with; otherwise it shows the allowed list in
	 * a Toast and returns false, which always happens for an empty list.
	 */
	public static boolean checkFileExtensionAllowed(Context mContext, String file, List<String>extensionAllowedList){
		for (String extension : extensionAllowedList) {
			if (file.endsWith(extension)){
				return true;
			}
		}

		String fileAllowed = "";
		for (int i = 0; i < extensionAllowedList.size(); i++) {
			String s = extensionAllowedList.get(i);
			// Adds a comma separator after every entry but the last, so ["jpg", "png", "pdf"]
			// gives "jpg, png, pdf".
			fileAllowed += s + ((i == extensionAllowedList.size() -1) ? "" : ", ");
		}

		Toast.makeText(mContext, "Only file with extensions " + fileAllowed + " can be sent", Toast.LENGTH_SHORT).show();
		return false;
	}
}
