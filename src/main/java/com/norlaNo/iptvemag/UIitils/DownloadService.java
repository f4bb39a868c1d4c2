package com.norlaNo.iptvemag.UIitils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the "url" extra to AbelcoXtreme.Json on external storage and tells the
 * "receiver" extra: UPDATE_PROGRESS with "progress" 100 once the file is written,
 * DOWNLOAD_FAILED when the url can't be fetched.
 */
public class DownloadService extends IntentService {
	public static final int UPDATE_PROGRESS = 8344;
	public static final int DOWNLOAD_FAILED = 8345;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ResultReceiver receiver = intent.getParcelableExtra("receiver");
		Bundle resultData = new Bundle();
		try {
			InputStream input = new BufferedInputStream(new URL(intent.getStringExtra("url")).openStream());
			OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/AbelcoXtreme.Json");
			byte data[] = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.close();
			input.close();
		} catch (Exception e) {
			receiver.send(DOWNLOAD_FAILED, resultData);
			return;
		}
		resultData.putInt("progress", 100);
		receiver.send(UPDATE_PROGRESS, resultData);
	}
}
