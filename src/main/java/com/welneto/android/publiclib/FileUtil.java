package com.welneto.android.publiclib;

import android.content.Context;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * Process-wide settings shared by the screens, and small file helpers.
 */
public class FileUtil {
	public static String pkName = "";
	public static boolean isCloseAll;
	public static int CfgClienteNo;
	public static int pantallaW, pantallaH, pantallaH2;
	public static boolean JxEmpSet;
	/** Default password of the salesperson section in settings. */
	public static String JxEmpSetPW = "6688";
	public static float TextBoxYunA0, TextBoxYunA1;
	public static String CfgFtpAdress = "";
	public static String CfgEmployee = "";
	public static String CfgServerAddr = "";
	public static String CfgServerAddr2 = "";
	public static String CfgEmail = "";
	public static boolean CfgFtpSync, AutoUpdate, CfgV14;
	public static String url = "";
	public static BitmapFactory.Options optionsIndex = new BitmapFactory.Options();
	public static BitmapFactory.Options optionsIndexBig = new BitmapFactory.Options();
	public static int updatehomeDate;
	public static String SCAN_RESULT = "";
	public static String about = "dpos order taking/nCatalogue, cart and orders synced with the shop's server.";
	public static boolean isReadOnly;
	public static int isclient_listClose;
	public static String OrderPhone = "";
	public static String downLoadPicURLString = "";
	public static boolean productPhotoSyncNameMd5;

	/** Log tag: the calling class and method. */
	public static String _FILE_() {
		StackTraceElement e = new Throwable().getStackTrace()[1];
		return e.getFileName() + ":" + e.getMethodName() + ":" + e.getLineNumber();
	}

	public static String TAG() {
		return "dsorder";
	}

	public static boolean Exist(String path) {
		return path != null && new File(path).exists();
	}

	/** True for a non-empty string of digits, the only form that Integer.valueOf then takes. */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** Deletes the folder and all that it holds. */
	public static boolean deleteDirectory(String dir) {
		File folder = new File(dir);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory())
					deleteDirectory(f.getPath());
				else
					f.delete();
			}
		}
		return folder.delete();
	}

	/** The app's folder on external storage, made with its home/ and photo/ sub-folders. */
	public static String setMkdir(Context context) {
		return ((dsorderAppDelegate) context.getApplicationContext()).setMkdir(context);
	}

	public static void putfile(String content, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
