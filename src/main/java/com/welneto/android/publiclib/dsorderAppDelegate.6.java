package com.welneto.android.publiclib;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class dsorderAppDelegate extends Application {

	private int isdebug = 0;
	public float progressValue;
	
	public int sync_status;

	public float getIOSVersion() {
		return 0.0f;
	}

	// 连接主机信息
	public String syncServerAdress = "u1518";

	public String EmpID = "";
	String EmpPW;

	public String LastUpdate;
	public String URL_ddns;
	public String syncServerAdressReal = "";
	public int cusid = 9999;
	public String netStatus = "wifi";
	public int BarcodeScanCode;

	public boolean RegOK, isMultifunIndexVer = true, isInit, isActulizarUser, is1stLoadingArray_index, isOrderFtp,
			isVIP;

	public home.MyHandlerNew mHandler;

	public String GUID = "snxxxxxxxx";
	public String P_LibraryCaches;
	public boolean FJSON_ForceLogin = false;
	
	
	public void syncOrg() {
		Log.w(FileUtil._FILE_(),  " sync 开始");

		if (netStatus.equals("net_off")) {// 没网络
			sync_status = 120;
			aut_user(false);
			return;
		}

		SharedPreferences defaults = getSharedPreferences("dsOrder2013", 0);
		SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", 0).edit();

		punblic_msg = "";

		if (!FJSON_ForceLogin) {
			if ((cusid == 1) || (cusid >= 1000)) {
				if (EmpID.length() == 0) {
					EmpID = "no";
				}
			}
		}

		if (EmpID == null) {
			return;
		}

		Log.w(FileUtil._FILE_(),  String.format(
				"\n\n\n########################################\n#                 同步开始              #\n########################################\n\n\n\n"));
		DSLog("同步开始");
		postNotificationName(2);
		String data_CatalogPhoto = null;

		// 同步URL真实地址 syncServerAdressReal
		isActulizarUser = false;
		String syncurl = String.format("%s/?user=%s", URL_ddns, syncServerAdress);
		String syncurlstr = "";
		try {
			syncurlstr = downloadFileFromHttp2Str(syncurl, null, null, null);
		} catch (IOException e1) {
			Log.w(FileUtil._FILE_(),  "出错:");e1.printStackTrace();
		}
		if (syncurlstr.length() == 0) {
			punblic_msg = NSLocalizedString("DDNS连接错误", "DDNS连接错误");
			postNotificationName(2);
			sync_status = 99;
			netStatus = "net_off";
			isActulizarUser = false;
		} else if (syncurlstr.length() != 0) {

			is1stLoadingArray_index = true;

			String SyncPath = splitURLDS(syncurlstr, 3);

			SyncPath = String.format("%s/sync/", SyncPath);
			syncServerAdressReal = SyncPath;
			sharedata.putString("syncServerAdressReal", syncServerAdressReal);
			sharedata.commit();

			if (isVIP) {
				RegOK = true;
			} else {
				String uuid = GUID;
				String syncurluuid = String.format("%s/?user=%s", URL_ddns, uuid);
				String syncurlstruuid = "";
				try {
					syncurlstruuid = downloadFileFromHttp2Str(syncurluuid, null, null, null);
				} catch (IOException e1) {
					Log.w(FileUtil._FILE_(),  "出错:");e1.printStackTrace();
				}
				if (syncurlstruuid.length() == 0) {
					if (isdebug == 1) {
						Log.w(FileUtil._FILE_(),
								"更新中. 点货版验证，无授权");
					}
				} else {
					RegOK = (((syncurlstruuid.equals("点货版")) || (isMultifunIndexVer)));
				}
			}

			isActulizarUser = true;
			// 数据库始终在当前线程中同步
			if (true) {
				if ((isInit) || (true)) {
					if (true) {
						downloadDbAndSetIsOrderFtp();
					} else {
						new Thread(new Runnable() {
							public void run() {
								downloadDbAndSetIsOrderFtp();
							}
						}).start();
					}
				} else {
					new Thread(new Runnable() {
						public void run() {
							downloadDbAndSetIsOrderFtp();
						}
					}).start();
				}
			}

			// 获取 home 的 md5
			syncurl = String.format("%s%s", syncServerAdressReal, "home/md5-product.php");
			syncurlstr = "";
			try {
				syncurlstr = downloadFileFromHttp2Str(syncurl, null, null, null);
			} catch (IOException e) {
				Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
			}

			if (syncurlstr.length() == 0) {
				if (isdebug == 1) {
					Log.w(FileUtil._FILE_(),  "home/md5-product.php 更新中. 错误4");
				}
				// 没有home/md5-product.php 文件
				isActulizarUser = false;
			} else {
				String md5home = defaults.getString("md5home", "");
				String md5product = syncurlstr;
				if (!syncurlstr.equals(md5home)) {
					if (isdebug == 1) {
						Log.w(FileUtil._FILE_(),  "sync-md5 home比较 需同步  times: %.3fs (%.3fs) ");
					}

					syncurl = String.format("%s%s", syncServerAdressReal, "home/ziphome.php");
					String syncurl2 = String.format("%s%s", syncServerAdressReal, "home/ziphome.zip");
					syncurlstr = "";
					try {
						syncurlstr = downloadFileFromHttp2Str(syncurl, "ziphome.zip", syncurl2, P_LibraryCaches);
					} catch (IOException e) {
						Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
					}

					if (syncurlstr.length() == 0) {
						if (isdebug == 1) {
							Log.w(FileUtil._FILE_(),
									"ziphome.php 更新中. 错误5");
						}
					} else {
						if (syncurlstr.equals("ok")) {
							if (isdebug == 1) {
								Log.w(FileUtil._FILE_(),
										"ziphome.zip   下载保存成功.  times: %.3fs (%.3fs) ");
							}
							try {
								if (new File(P_LibraryCaches + "/CatalogPhoto.txt").exists()) {
									InputStreamReader reader = new InputStreamReader(
											new FileInputStream(new File(P_LibraryCaches + "/CatalogPhoto.txt")));

									BufferedReader br = new BufferedReader(reader);
									StringBuffer sb = new StringBuffer();
									String s = null;
									while ((s = br.readLine()) != null) {
										sb.append(s);
									}
									data_CatalogPhoto = sb.toString();
								}

							} catch (FileNotFoundException e) {
								Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
							} catch (IOException e) {
								Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
							}

							try {
								if (new File(P_LibraryCaches + "/home.txt").exists()) {
									InputStreamReader reader = new InputStreamReader(
											new FileInputStream(new File(P_LibraryCaches + "/home.txt")));

									BufferedReader br = new BufferedReader(reader);
									StringBuffer sb = new StringBuffer();
									String s = null;
									while ((s = br.readLine()) != null) {
										sb.append(s);
									}
									sb.toString();
								}
							} catch (FileNotFoundException e) {
								Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
							} catch (IOException e) {
								Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
							}

							if (true) {

								Log.w(FileUtil._FILE_(),
										"ziphome.zip   处理完毕.  times: %.3fs (%.3fs) ");
								punblic_msg = NSLocalizedString("更新进程, 2.1 同步类别.", "更新进程, 2.1 同步类别.");
								if (data_CatalogPhoto != null) {
									postNotificationName(6);
								}

								sharedata.putString("md5home", md5product);
								sharedata.commit();
							}
						}
					}
				} else {
					if (isdebug == 1) {
						Log.w(FileUtil._FILE_(),  "sync-md5－home 比较 无需同步  times: %.3fs (%.3fs) ");
					}
				}
			}
		}
	}

	public void download_catapic() {
		new Thread(new Runnable() {
			public void run() {
				download_catapicOrg();
			}
		}).start();
	}

	public void download_catapicOrg() {
		String data_CatalogPhoto = null;
		try {
			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(new File(P_LibraryCaches + "/CatalogPhoto.txt")));
			BufferedReader br = new BufferedReader(reader);
			StringBuffer sb = new StringBuffer();
			String s = null;

			while ((s = br.readLine()) != null) {
				sb.append(s + "\n");
			}
			data_CatalogPhoto = sb.toString();
		} catch (FileNotFoundException e2) {
			Log.w(FileUtil._FILE_(),  "出错:");e2.printStackTrace();
		} catch (IOException e) {
			Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
		}
		if (data_CatalogPhoto != null) {
			data_CatalogPhoto = data_CatalogPhoto.replace("\r\n", "\n");
			String[] rows = data_CatalogPhoto.split("\n");
			progressValue = 0;
			for (String row : rows) {
				String[] cols = String.valueOf(row).split(";");
				if (cols.length > 1) {
					final String categoryName;
					if (cols.length < 2) {
						categoryName = cols[0];
					} else {
						categoryName = cols[1];
					}

					final String filename = String.format("%shome/%s.jpg", syncServerAdressReal, categoryName)
							.replace("\n", "");
					final String savefilename = cols[0].equals("") ? "新产品" : cols[0].replace("\n", "");
					new Thread(new Runnable() {
						public void run() {
							try {
								downloadFileFromHttp2Str(filename, savefilename, null, null);
							} catch (IOException e) {
								Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
							}

						}
					}).start();
				}
			}
			if (isdebug == 1) {
				Log.w(FileUtil._FILE_(),  "categories  处理完毕.  times: %.3fs (%.3fs) ");
			}
		}
	}

	public boolean downloadDbAndSetIsOrderFtp() {
		boolean result = false;
		try {
			String newurl;
			String user = syncServerAdress;
			if (syncServerAdress.equals("jx")) {
				user = "sync";
			}
			newurl = syncServerAdressReal.replace(String.format("/%s/sync/", user), "");
			newurl = String.format("%s/2017/?useraut=%s&file=index/db&timestamp=%s", newurl, user,
					getSharedPreferences("dsOrder2013", 0).getString("db", ""));
			Log.w(FileUtil._FILE_(),  String.format("downloadDbAndSetIsOrderFtp：   %s", newurl));
			try {
				newurl = downloadFileFromHttp2Str(newurl, "db.zip", null, P_LibraryCaches);
			} catch (IOException e) {
				Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
			}
			if (newurl.length() == 0) {
				Log.w(FileUtil._FILE_(),  "db 更新中. 错误8");
			} else if (newurl.startsWith("ok")) {
				isInit = false;
				isOrderFtp = true;

				if (isMultifunIndexVer) {
					InitHome();
					Log.w(FileUtil._FILE_(),
							 "呼叫刷新首页：Notification_IndexSync - [tableViewMain reloadData].");
					postNotificationName(3);

				}

				Log.w(FileUtil._FILE_(),
						 "Quick版本刷新.呼叫刷新首页：同步信息更新 Notification_SyncMsg - reloadDates。");
				InitCategoriesTop();
				postNotificationName(2);

				Log.w(FileUtil._FILE_(),  "[+downloadDbAndSetIsOrderFtp] db 更新重载完毕.");

				String md5 = md5HashOfPath(P_LibraryCaches + "/db.zip");
				SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", 0).edit();
				sharedata.putString("db", md5);
				LastUpdate = stringFromDate();
				sharedata.putString("LastUpdate", LastUpdate);
				sharedata.commit();

				result = true;
			} else if (newurl.startsWith("keep")) {
				postNotificationName(2);
				Log.w(FileUtil._FILE_(),  "[+downloadDbAndSetIsOrderFtp] db 比较 无需同步 ");
			} else {
				// 错误
				postNotificationName(2);
				Log.w(FileUtil._FILE_(),  "[+downloadDbAndSetIsOrderFtp] db 下载解压失败 ");
			}
		} catch (Exception ev) {
			Log.w(FileUtil._FILE_(),  "出现错误" + ev);
		}
		return result;
	}

	public void postNotificationName(int id) {
		Message m = new Message();
		m.what = id;
		handlerdw.sendMessage(m);
		mHandler.handleMessage(m);
	}

	public void ConfigDBCheck() {

	}

	public void InitFamiy() {

	}

	public void InitDB() {
		SharedPreferences defaults = getSharedPreferences("dsOrder2013", 0);
		EmpID = defaults.getString("RemeberEmpID", "");
		EmpPW = defaults.getString("RemeberEmpPW", "");

		BarcodeScanCode = 0;
		InitConfig();
		Initfjson();
	}

	public void downloadFileFromSyncDir(String filename, String savefilename) {

	}

	public String downloadFileFromHttp(String Httpfilename, String savefilename) {
		return "";
	}

	public String downloadFileFromHttp2Str(String Httpfilename, String savefilename, String Httpfilename2,
			String UnzipPath) throws IOException {
		Log.w(FileUtil._FILE_(),  Httpfilename);
		if (savefilename == null) {

			StringBuffer sb = new StringBuffer();
			// 创建远程url连接对象
			URL url2 = new URL(Httpfilename);
			if (!Httpfilename.startsWith("https")) {
				// 通过远程url连接对象打开HTTP连接
				HttpURLConnection httpconn = (HttpURLConnection) url2.openConnection();
				InputStreamReader inputReader = new InputStreamReader(httpconn.getInputStream());
				BufferedReader bufReader = new BufferedReader(inputReader);

				String line = null;

				while ((line = bufReader.readLine()) != null) {
					sb.append(line);
				}

				return sb.toString();
			} else {
				// 通过远程url连接对象打开HTTPS连接
				HttpsURLConnection Httpsconn = (HttpsURLConnection) url2.openConnection();
				Httpsconn.setConnectTimeout(10000);
				Httpsconn.setReadTimeout(30000);
				Httpsconn.setRequestMethod("GET");
				Httpsconn.setDoInput(true);

				InputStreamReader inputReader = new InputStreamReader(Httpsconn.getInputStream());
				BufferedReader bufReader = new BufferedReader(inputReader);

				String line = null;

				while ((line = bufReader.readLine()) != null) {
					sb.append(line);
				}

				return sb.toString();
			}
		} else {

			if (Httpfilename != null && Httpfilename.length() != 0) {

				Log.w(FileUtil._FILE_(), " downloadFileFromHttp2StrSave : " + Httpfilename + "\n" + savefilename);
				if (savefilename.equals("config.ini")) {
					Log.w(FileUtil._FILE_(),  savefilename);
				}
				if (!isPlainFileName(savefilename)) {
					Log.w(FileUtil._FILE_(),  "DownloadfileAndUnzip 文件名无效: " + savefilename);
					return "no";
				}

				try {
					URL url = new URL(Httpfilename);
					// 打开http连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					// 如果连接响应码为200，则请求成功
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(P_LibraryCaches + savefilename);
						// 创建缓冲区
						byte buffer[] = new byte[1024];
						while (true) {
							int len = 0;
							// 从输入流中读取数据
							len = is.read(buffer);
							if (len != -1) {
								// 将数据写入到文件中
								fos.write(buffer, 0, len);
							} else {
								break;
							}
						}
						// 关闭输入流
						is.close();
						// 关闭输出流
						fos.close();
					} else if (conn.getResponseCode() == 404) {
						// 状态为404，请求失败
						Log.w(FileUtil._FILE_(),  "DownloadfileAndUnzip 下载 404");
						return "no";
					} else {
						Log.w(FileUtil._FILE_(),  "DownloadfileAndUnzip 下载 err");
						return "no";
					}
				} catch (ProtocolException e) {
					Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
					return "no";
				} catch (MalformedURLException e) {
					Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
					return "no";
				} catch (IOException e) {
					Log.w(FileUtil._FILE_(),  "出错:");e.printStackTrace();
					return "no";
				}

				Log.w(FileUtil._FILE_(),  " \n" + Httpfilename + "\ndownloadFileFromHttp2Str 下载成功."
						 + savefilename);

				if (Httpfilename2 != null) {
					Log.w(FileUtil._FILE_(),  "downloadFileFromHttp2Str. 下载第二文件");
					return downloadFileFromHttp2Str(Httpfilename2, savefilename, null, UnzipPath);
				} else {
					if (UnzipPath != null) {

						Log.w(FileUtil._FILE_(),
								 " \ndownloadFileFromHttp2Str. 解压数据文件." + savefilename);

						dsorderAppDelegate.Unzip(P_LibraryCaches + savefilename, P_LibraryCaches);
					}
					return "ok";
				}

			}
		}
		return "no";
	}

	private static boolean isPlainFileName(String name) {
		return name.length() != 0 && !name.equals(".") && !name.equals("..")
				&& new File(name).getName().equals(name);
	}

	public String punblic_msg;

}
