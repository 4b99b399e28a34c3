/*
 * Starts a camera capture whose output uri is remembered in a static field, and decodes that
 * picture or any other at reduced size. dispatchTakePictureIntent must run first.
 * getCurrentPhotoPath then gives the uri string of that capture, which Uri.parse turns back into a
 * uri for decodeUri. The static path is shared by all callers, so a second capture replaces the
 * uri of the first.
 */
package com.lannefen.cmlmonitor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Camera capture and scaled decoding of pictures for the profile picture screens.
 */
public class TakePictureUtils {

	private static final String TAG = "TakePictureUtils";

	/** Uri string of the output of the last capture started, as given to the camera. */
	private static String currentPhotoPath;

	/**
	 * Decodes the picture at uri (content: or file:) with a power-of-two subsampling, so that its
	 * larger side is at most maxSize. Throws if the uri cannot be read or holds no image.
	 */
	public static Bitmap decodeUri(Context context, Uri uri, int maxSize) throws IOException {
		ContentResolver resolver = context.getContentResolver();

		// First pass reads only the dimensions.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// The stream is opened twice because this pass consumes it. With inJustDecodeBounds set,
		// no bitmap is returned, only the sizes, and these are not positive when the data is not
		// an image.
		decode(resolver, uri, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			throw new IOException("Not an image: " + uri);

		int largest = Math.max(bounds.outWidth, bounds.outHeight);
		int sampleSize = 1;
		// Example: 3000x2000 with maxSize 1000 tries 1, then 2, then 4, and stops because 3000 >
		// 2000 but not > 4000, giving about 750x500. maxSize must be positive, or the loop never
		// ends.
		while (largest > maxSize * sampleSize)
			sampleSize *= 2;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = decode(resolver, uri, options);
		if (bitmap == null)
			throw new IOException("Cannot decode " + uri);
		return bitmap;
	}

	private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = resolver.openInputStream(uri);
		if (in == null)
			throw new IOException("Cannot open " + uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * Starts the camera for a result, with the full-size picture written to a new MediaStore
	 * entry (a content: uri every camera app can write to), or, if that cannot be created, to a
	 * new file in the app's external pictures folder. getCurrentPhotoPath then gives its uri.
	 */
	public static void dispatchTakePictureIntent(Activity activity, int requestCode) {
		// The timestamp goes to the second, so in the file fallback two captures in the same
		// second share a file name.
		String name = "cmlmonitor_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		Uri output = null;
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, name);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			// Any exception from the insert falls through to the file fallback, as does a null
			// uri.
			Log.w(TAG, "No MediaStore entry: " + e);
		}
		if (output == null) {
			File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null)
				dir = activity.getExternalCacheDir();
			if (dir != null && (dir.isDirectory() || dir.mkdirs()))
				output = Uri.fromFile(new File(dir, name + ".jpg"));
		}
		// Without an output the camera returns only a thumbnail in the result's data.
		currentPhotoPath = (output != null) ? output.toString() : null;

		// currentPhotoPath is already set here, even when no camera app is found below.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (output != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			// Lets the camera app write to, and read, a content uri it did not create.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "No camera application", e);
		}
	}

	/**
	 * Uri string (content:// or file://) of the picture of the last capture started, for
	 * Uri.parse; null if none was started.
	 */
	public static String getCurrentPhotoPath() {
		return currentPhotoPath;
	}
}
