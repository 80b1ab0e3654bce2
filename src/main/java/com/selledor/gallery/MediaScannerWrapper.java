/*
 * Runs one media-scanner pass over a single file and, when asked, then removes that file and its
 * media content entry. scan() opens the connection, the connected callback scans the stored path
 * with the given MIME type, and the completion callback disconnects before any deletion.
 */
package com.selledor.gallery;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Wrapper for the MediaScannerConnection that will let you clean up the thumbnail and
 * gallery database entry.
 */
public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection mConnection;
	private String mMimeType;
	private String mPath;
	private boolean mDoDelete;
	private Context mContext;

	public MediaScannerWrapper(Context ctx, String filePath, String mime, boolean doDelete) {
		mContext = ctx;
		mPath = filePath;
		mMimeType = mime;
		mConnection = new MediaScannerConnection(ctx, this);
		mDoDelete = doDelete;
	}

	public void scan() {
		mConnection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		mConnection.scanFile(mPath, mMimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		mConnection.disconnect();

		if(mDoDelete == true) {
			File file = new File(path);
			if(file.exists() == true) {
				file.delete();
			}

			// Deletes the content row at the URI the scan reported, so the file and its media
			// database entry are removed together.
			mContext.getContentResolver().delete(uri, null, null);        	
		}
	}

}
