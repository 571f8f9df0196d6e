/*
 * Downloads and decodes a picture with HttpURLConnection, allowing 10 s to connect and 30 s to
 * read; any IOException gives null.
 */
package com.welneto.android.publiclib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Fetches a picture from its address; null when that fails.
 */
public class ImageGetFormHttp {
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// The stream is closed before the finally block disconnects.
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
