/*
 * Keeps pictures as PNG files in a folder under external storage, "ds/" followed by
 * FileUtil.pkName and "cache", each file named after its address's hash code, so two addresses
 * with equal hash codes share one file.
 */
package com.welneto.android.publiclib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * Pictures kept as files in the app's folder, under cache/, named after their address.
 */
public class ImageFileCache {
	/**
	 * The folder is made on every call, and mkdirs does nothing if it exists; a hash code of -1
	 * gives the name "ffffffff".
	 */
	private static File fileOf(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(), "ds/" + FileUtil.pkName + "cache");
		dir.mkdirs();
		return new File(dir, Integer.toHexString(url.hashCode()));
	}

	public static Bitmap getImage(String url) {
		File file = fileOf(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static void saveBitmap(Bitmap bitmap, String url) {
		try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
			// PNG is lossless, so the quality 100 has no effect; a write error is only printed.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
