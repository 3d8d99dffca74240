/*
 * Receives incoming file transfers. Each request is accepted and read on an AsyncTask background
 * thread into memory, then written to a Ngobrol/Files folder on external storage under the last
 * segment of the sender's file name, replacing any file of that name. The service passed to the
 * constructor and the last received bytes are held in static fields, so they are shared by all
 * instances.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.os.AsyncTask;
import android.os.Environment;

import com.draritor.ownNgobrol2.service.XmppService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

public class NgobrolFileListener implements FileTransferListener {
	private static XmppService context;

	private static byte[] dataReceived;

	public NgobrolFileListener(XmppService context) {
		NgobrolFileListener.context = context;
	}

	@Override
	public void fileTransferRequest(final FileTransferRequest fileTransferRequest) {
		AsyncTask<Boolean, Integer, Boolean> fileTransfer = new AsyncTask<Boolean, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... booleen) {
				// Accepting inside doInBackground keeps the blocking receive off the calling
				// thread.
				IncomingFileTransfer transfer = fileTransferRequest.accept();
				try {
					InputStream is = transfer.recieveFile();
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();


					// Copies in 1024-byte chunks until read returns -1, so a 2,500-byte file takes
					// three reads of 1024, 1024 and 452 bytes.
					byte[] buf = new byte[1024];
					int nRead;
					try {
						while ((nRead = is.read(buf, 0, buf.length)) != -1) {
							outStream.write(buf, 0, nRead);
						}
						outStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
						// A read error returns before anything is saved; the input stream is
						// closed in finally either way.
						return false;
					} finally {
						try {
							is.close();
						} catch (IOException ignored) {
						}
					}

					dataReceived = outStream.toByteArray();
					createDirectoryAndSaveFile(dataReceived, fileTransferRequest.getFileName());
					processMessage(fileTransferRequest);

				} catch (XMPPException xe) {
					xe.printStackTrace();
					return false;
				} catch (SmackException e) {
					e.printStackTrace();
				}
				// Also reached after a SmackException, which is logged but still yields true.
				return true;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Boolean aBoolean) {
				super.onPostExecute(aBoolean);
			}
		};

		fileTransfer.execute();

	}

	private void processMessage(FileTransferRequest request) {
	}

	/**
	 * Creates the folder if it is absent, deletes any existing file with the same name, and writes
	 * the whole array. Write errors are only logged.
	 */
	private void createDirectoryAndSaveFile(byte[] imageToSave, String fileName) {

		File direct = new File(Environment.getExternalStorageDirectory() + "/Ngobrol/Files/");

		if (!direct.exists()) {
			File fileDir = direct;
			fileDir.mkdirs();
		}

		// keep only the last path segment of the sender-supplied name
		File file = new File(direct, new File(fileName).getName());
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(imageToSave);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
