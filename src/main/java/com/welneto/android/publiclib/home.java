/*
 * Runs the launcher screen of an ordering app: on create it publishes screen metrics, preferences
 * and storage paths into static state in FileUtil and the application object, deletes the local
 * data files on a first run, starts the splash screen, creates the database helpers, and then
 * continues start-up on a background thread that syncs data and polls until the product database
 * file appears. Once data is ready it routes to the login screen or the category screen and tells
 * the splash to close through postNotificationName. The home page is built from rows of layout
 * configuration held by the application object, on worker threads that decode or download images
 * and post their view insertions to the UI thread. Several handlers turn message codes into sync
 * calls, home rebuilds and status text, while menu items and configured buttons lead to other
 * screens through jumpto.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welneto.dpos2017.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Most sync and download state sits in static fields, so it is shared by every instance of this
 * activity and survives a recreation within the process; instance fields such as the record
 * counters, loadFinish and the view formats start again at their defaults with each new instance.
 */
@SuppressWarnings("deprecation")
public class home extends Activity {
    
    private static final String TAG = "home FORM";
    /**
     * Message codes sent to the splash handler through postNotificationName or to handlerdw and
     * MyHandlerNew; MyHandlerNew acts on Notification_IndexSync and Notification_Sync, while
     * handlerdw logs the first two and forwards Notification_Sync to the application object.
     */
    public static final int Notification_SyncMsg = 2;
    public static final int Notification_IndexSync = 3;
    public static final int Notification_Sync = 4;
    public static final int Notification_CloseSplash = 5;
    public static final int Notification_Splash_progressViewLabel = 6;
    /**
     * Read on the UI thread by postNotificationName; while it is null the message is parked in
     * splashMsg instead of being handled.
     */
    public static splash.Handlersplash mHandlersplash;
    /** A message for splash sent before splash was created; splash takes it in its onCreate. */
    public static Message splashMsg;
    /**
     * Status line of the home layout into which myMessageHandlerSync writes progress and result
     * text and whose visibility it toggles; being static, it refers to the view of the most
     * recently created instance.
     */
    public static TextView textMsg;
    private static int index = 0;
    /**
     * Pixel height given to each gallery image by ImageAdapter, paired there with a fixed width of
     * 1024.
     */
    private static int IMAGE_PX_HEIGHT = 266;
    private static final int IMAGE_COUNT = 3;
    private static final int SCANNIN_GREQUEST_CODE = 1;
    public static String pkName;
    /**
     * Folder returned by setMkdir during start-up; getHome saves the zip directly under it and
     * unpacks into its home subfolder, and getHomePic writes into that same subfolder.
     */
    private static String imgPath = null;
    /**
     * Shop code read from the "ftp" preference; when non-empty, getHome sends it to the lookup
     * request and also places it inside three of the four possible base addresses.
     */
    private static String ftpUrl = null;
    private static Boolean ftpSync = false;
    /**
     * Gate for the home-refresh time stamp in onResume2; once true, nothing in this class sets it
     * back to false.
     */
    private static Boolean updatehome = false;
    private static String publicMsg = "";
    private static Boolean speedDownload = false;
    /**
     * When true, onOptionsItemSelected answers every menu item with the wait dialog instead of
     * acting on it.
     */
    private static boolean isActulizando = false;
    private static boolean isActulizarUser = false;
    private static String auth_employye = null;
    private static boolean SyncClient = false;
    /**
     * Outcome code read by myMessageHandlerSync: 0 together with no stock updates gives the
     * up-to-date message, -999 and -9999 select the unauthorized and connection-reset messages,
     * and any other value produces the record summary.
     */
    public static int intCounter = 0;
    /**
     * Picture tallies folded into the status text; DownLoadSucessPicCount also grows by one when
     * getHome downloads the home zip.
     */
    private static int DownLoadPicCount = 0;
    private static int DownLoadSucessPicCount = 0;// 计数
    private static int DownLoadPicCountPesent = 0;
    private static boolean SwitchFillbyStock = true;
    private static int ProwCount = 0;
    static int fileSize = 0;
    private static String imgDLPath = null;
    /**
     * Tens digit and units digit of FJSON_EnableProductViewFormat2, split out in
     * didFinishLaunchingWithOptions and again in check_1stExecApp.
     */
    int EnableProductViewFormat, EnableProductViewFormat2;
    private Handler handler;
    private Runnable handlerTask;
    private ImageView icon;
    private dsorderAppDelegate publicCfg = null;
    /**
     * picNoExistNeedCheck is appended to the live progress text whenever it is above 0.
     */
    int picNoExistNeedCheck = 0;
    int picNoExist404 = 0;
    int ThreadLimit = 1;
    int ThreadTotal = 0, ThreadNo = 0;
    int RowsCount = 0;
    int picExist = 0;
    int picNoExist = 0;
    private String BarCodeS = "";

    /**
     * Record counters shown as current/total pairs in the sync summaries; a total of 0 leaves its
     * part out of the text entirely.
     */
    int Update_RecoresTotal = 0;
    int Add_RecoresTotal = 0;    
	int delProductVal = 0;
	int Update_Recores = 0;	
	int Add_Recores = 0;
	int UpdateStock_Recores = 0;
	
    /**
     * Codes handled by myMessageHandlerSync: stop, error stop, live progress, deletion progress,
     * plain message and hide.
     */
    protected static final int GUI_STOP_NOTIFIER = 0x108;
    private static final int GUI_STOP_SQL_NOTIFIER = 0x112;

    private static final int CHANGED = 0x10;
    private static final int CHANGEDXX = 0x12;
    protected static final int GUI_THREADING_NOTIFIER = 0x109;
    private static final int GUI_THREADING_NOTIFIER_DEL = 0x111; // 进度刷新
    protected static final int GUI_THREADING_MSG = 0x110;
    private static final int GUI_THREADING_HIDEMSG = 0x113; // 隐藏
    /**
     * Adds progress logging in myMessageHandlerSync; volatile so that a change made from another
     * thread is seen by the UI thread handling the messages.
     */
    volatile boolean debugDs = false;
    /**
     * Barcodes read by gotoProductDetalis at a 1-based position; its type 1 branch also reads
     * indices 10 to 22, so the list must then hold at least 23 entries.
     */
    private ArrayList<String> IndexPbarCodeArray = new ArrayList<String>();
    private ArrayList<String> IndexPNameArray = new ArrayList<String>();
    /**
     * Refreshes the home assets: optionally resolves the base download address from the shop code,
     * downloads and unpacks the home zip, then fetches two single images. An IOException from the
     * lookup or from the ziphome.php request jumps to the outer catch and skips everything after
     * it, whereas failures of the zip download are caught inside, so the two images are still
     * fetched.
     */
    Runnable getHome = new Runnable() {
        @Override
        public void run() {
            /* ********************************************** */
            /* 关于页面 */
            /* ********************************************** */
            try {
                // Only a lookup reply containing "@" changes FileUtil.url; the marker substring
                // found in the reply then selects one of four base addresses, the last one being
                // used when none of the three markers appears. Without "@", or with an empty shop
                // code, the previous FileUtil.url stays in use.
                if (ftpUrl.length() > 0 && ftpSync) {
                    String html = getHtml("http://dvr.vendor.example/sql/?user=" + ftpUrl);
                    if (html.indexOf("@") != -1) {
                        if (html.indexOf("sampleuser:samplepass") != -1) {
                            FileUtil.url = "http://file.mirror.example/" + ftpUrl + "/";
                        } else if (html.indexOf("shop-sync.example") != -1) {
                            FileUtil.url = "http://shop-sync.example/sync/";
                        } else if (html.indexOf("sync.vendor.example") != -1) {
                            FileUtil.url = "http://sync.vendor.example/" + ftpUrl + "/";
                        } else {
                            FileUtil.url = "http://vendor.example/2012/img-shopimg/" + ftpUrl + "/";
                        }
                    }
                }

                // The reply is discarded; the request is made before the zip is fetched from the
                // same sync/home folder of the base address.
                getHtml(FileUtil.url + "sync/home/ziphome.php");
                /* ZIP包同步 */
                String localfilename = "ziphome.zip";
                try {
                    String filePath = imgPath;
                    String savePath = filePath + "/" + localfilename;
                    URL fileUrl = new URL(FileUtil.url + "sync/home/" + localfilename);
                    // Allows 10 seconds to connect and 30 seconds per read; a stalled server
                    // raises an IOException that the inner catch only logs.
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        // Stored in the shared fileSize; the value is -1 when the server sends no
                        // content length.
                        fileSize = conn.getContentLength();
                        FileOutputStream fos = new FileOutputStream(savePath);
                        byte[] buff = new byte[1024];
                        int len = -1;
                        while ((len = is.read(buff)) != -1) {
                            fos.write(buff, 0, len);
                        }
                        is.close();
                        fos.close();
                        // Counted as one downloaded picture, so a successful zip adds 1 to the
                        // picture figure shown in the sync summaries.
                        DownLoadSucessPicCount++;
                        imgDLPath = "";
                        Log.w(FileUtil._FILE_(), "zipHome:下载成功." + savePath);
                        // Up to nine banner files are removed before unpacking, so banners missing
                        // from the new zip do not linger from an earlier one; Unzip then adds or
                        // overwrites the files the zip contains.
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners1.jpg");
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners2.jpg");
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners3.jpg");
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners4.jpg");
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners5.jpg");
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners6.jpg");
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners7.jpg");
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners8.jpg");
                        FileUtil.deleteFile(filePath + "/" + "home/" + "banners9.jpg");
                        // The target ends with "/" because Unzip joins it to each entry name by
                        // plain string concatenation.
                        Unzip(savePath, filePath + "/" + "home" + "/");
                    } else if (conn.getResponseCode() == 404) {
                        Log.w("zip", "下载zip 404");
                    } else {
                        Log.w("zip", "下载zip err");
                    }
                } catch (MalformedURLException e) {
                    Log.w("zip", "下载zip err MalformedURLException" + e.getMessage());
                } catch (IOException e) {
                    Log.w("zip", "下载zip err IOException " + e.getMessage());
                }
                // Fetched after the zip has been unpacked into the same home folder, so these two
                // files replace any copies of them that the zip carried.
                getHomePic("gou.jpg", "home");
                getHomePic("chacha.jpg", "home");
            } catch (MalformedURLException e) {
                Log.w(FileUtil._FILE_(), "出错:");
                e.printStackTrace();
            } catch (IOException e) {
                Log.w(FileUtil._FILE_(), "出错:");
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set to true by check_1stExecApp once the orders database file exists; until then onResume
     * only reloads the configuration and does not route to login or catalog.
     */
    private boolean loadFinish = false;

    /**
     * Each return to this screen re-reads the configuration and, once start-up has finished,
     * repeats the routing decision on a new thread: with forced login and no authenticated user,
     * login opens when Notification_aut_user returns false, and otherwise an existing OrderID
     * leads to catalog_top.
     */
    @Override
    protected void onResume() {

        super.onResume();
        // Makes the framework call onPrepareOptionsMenu again, which lets the application object
        // adjust the items for the current state.
        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        // Set by the exit menu item and cleared again during start-up, so a home screen resumed
        // after exit finishes itself.
        if (FileUtil.isCloseAll) {
            finish();
        }
        Log.w(FileUtil._FILE_(), "\n\n\n ******* onResume *******  \n\n\n");
        publicCfg.Initfjson();
        if (loadFinish) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (publicCfg.FJSON_ForceLogin && !publicCfg.is_aut_user) {
                        if (!publicCfg.Notification_aut_user()) {
                            Intent intentLogin = new Intent();
                            intentLogin.setClass(home.this, login.class);
                            intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentLogin);
                        }
                    } else {
                        // With a non-null CFG_Description1 and isMultifunIndexVer the configured
                        // home page stays on screen; otherwise the category screen opens with
                        // CLEAR_TOP and SINGLE_TOP, reusing an instance already on the stack.
                        if (publicCfg.OrderID != null) {
                            if (publicCfg.CFG_Description1 != null && publicCfg.isMultifunIndexVer) {

                            } else {
                                Log.w(FileUtil._FILE_(), "onResume 强制显示类别界面");
                                Intent intentcatalog = new Intent();
                                intentcatalog.setClass(home.this, catalog_top.class);
                                intentcatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentcatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intentcatalog);
                            }
                        }
                    }
                }
            })
            .start();

        }
    }

    /**
     * Resume logic that also waits for data: it stamps the home-refresh time, waits for LastUpdate
     * and for the product database, starts a full Sync when the product table is missing or
     * answers with the restart sentinel, then routes and closes the splash. Its waiting loops
     * sleep on the calling thread.
     */
    protected void onResume2() {
        Calendar now = Calendar.getInstance();
        // Time of day as an HHMM number, for example 14:05 gives 14 * 100 + 5 = 1405.
        int SyncDate = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        // The comparison works on HHMM numbers, not minutes: with a stored 1340 the threshold is
        // 1370, and as minutes stop at 59 the first time that passes is 14:00, twenty minutes
        // later; with a stored 1310 it is 13:41.
        if (SyncDate > FileUtil.updatehomeDate + 30 && updatehome == false) {
            updatehome = true;
            FileUtil.updatehomeDate = SyncDate;
        }
        if (loadFinish) {
            while (!loadFinish) {
                Log.w(FileUtil._FILE_(), "--------等待数据就绪--------------\n");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.w(FileUtil._FILE_(), "出错:");
                    e.printStackTrace();
                }
            }
            // Polls every 500 ms for as long as LastUpdate is empty, showing a Toast on each pass.
            while (publicCfg.loadCfg("LastUpdate").length() == 0) {
                Toast.makeText(getApplicationContext(), "第一次运行APP,等待数据就绪 ", Toast.LENGTH_SHORT).show();
                Log.w(FileUtil._FILE_(), "第一次运行APP,等待数据就绪 \n");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.w(FileUtil._FILE_(), "出错:");
                    e.printStackTrace();
                }
            }
            publicCfg.databaseProduct.SQL_quiry1("select ProductID from products limit 1", true);
            // Either a missing database file or the sentinel answer from the product query clears
            // the "checkdb" preference and starts a full Sync, then pauses 800 ms before the file
            // wait below.
            if (!FileUtil.Exist(publicCfg.databaseProduct.getDatabaseName())
                || publicCfg.databaseProduct.SQL_quiry1("select ProductID from products limit 1", true).equals(
                    "重启APP")) {
                SharedPreferences settings = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedata = settings.edit();
                sharedata.putString("checkdb", "");
                sharedata.commit();
                Log.w(FileUtil._FILE_(), "databaseProduct dbfile no exist" + publicCfg.databaseProduct.getDatabaseName()
                    + "\n SYNC again!");
                Toast.makeText(getApplicationContext(), "下载新数据 ", Toast.LENGTH_SHORT).show();

                publicCfg.Sync();
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    Log.w(FileUtil._FILE_(), "出错:");
                    e.printStackTrace();
                }
            }
            // Keeps polling every 500 ms until the product database file exists, so routing below
            // never runs against a missing file.
            while (!FileUtil.Exist(publicCfg.databaseProduct.DATABASE_NAME)) {
                Toast.makeText(getApplicationContext(), "等待数据就绪 ", Toast.LENGTH_SHORT).show();
                Log.w(FileUtil._FILE_(), "--------等待数据就绪 !Exist Db--------------\n");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.w(FileUtil._FILE_(), "出错:");
                    e.printStackTrace();
                }
            }
            publicCfg.Initfjson();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (publicCfg.FJSON_ForceLogin && !publicCfg.is_aut_user) {
                        if (!publicCfg.Notification_aut_user()) {
                            Intent intentLogin = new Intent();
                            intentLogin.setClass(home.this, login.class);
                            intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentLogin);
                        }
                    } else {
                        if (publicCfg.OrderID != null) {
                            if (publicCfg.CFG_Description1 != null && publicCfg.isMultifunIndexVer) {

                            } else {
                                Log.w(FileUtil._FILE_(), "onResume2 强制显示类别界面");
                                Intent intentcatalog = new Intent();
                                intentcatalog.setClass(home.this, catalog_top.class);
                                intentcatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentcatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intentcatalog);
                            }
                        }
                    }
                    // The splash is told to close only after the routing intent, if any, has been
                    // started on this same worker thread.
                    postNotificationName(Notification_CloseSplash);
                }
            })
            .start();
        }
    }

     /**
      * Builds a message with the given code and, on the UI thread, either calls the splash
      * handler's handleMessage directly, so it runs at once instead of being queued, or stores it
      * in splashMsg when there is no splash handler yet; a later parked message replaces an
      * earlier one.
      */
     public void postNotificationName(int what) {
     final Message m = new Message();
     m.what = what;
     // on the UI thread, where splash is created: a splash not created yet takes it in its onCreate
     runOnUiThread(new Runnable() {
         @Override
         public void run() {
             if (mHandlersplash == null) splashMsg = m; else mHandlersplash.handleMessage(m);
         }
     });
     }

    /**
     * Shows the home layout full screen and runs the synchronous part of start-up; the slow part
     * continues on the thread that didFinishLaunchingWithOptionsZero starts at its end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        didFinishLaunchingWithOptionsZero();
    }

    /**
     * Synchronous start-up on the UI thread: loads the "dsOrder2013" preferences, publishes screen
     * and path values into FileUtil and the application object, deletes local data files when
     * LastUpdate is empty, opens the splash, creates the database helpers, seeds a fresh orders
     * database and finally hands off to didFinishLaunchingWithOptions on a new thread. The helpers
     * must exist before that thread starts, because it queries databaseOrders and databaseProduct.
     */
    private void didFinishLaunchingWithOptionsZero() {
        Log.w(FileUtil._FILE_(), "\n#################################\n\t\t\t启动APP"
            + "\n#################################\n");
        SharedPreferences settings = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
        int ClienteNo = settings.getInt("ClienteNo", 0);
        // Ends with "/", so paths built from it, such as P_LibraryCaches, get file names appended
        // directly without another separator.
        pkName = getPackageName() + "/";
        Log.w(FileUtil._FILE_(), "pkName" + pkName);
        FileUtil.pkName = pkName;
        FileUtil.isCloseAll = false;
        // A stored 0 means no client number was saved, which leaves FileUtil.CfgClienteNo at its
        // current value.
        if (ClienteNo != 0) {
            FileUtil.CfgClienteNo = ClienteNo;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        FileUtil.pantallaW = dm.widthPixels;
        // The usable height excludes one 45 dp bar and pantallaH2 excludes two; for example, when
        // 45 dp converts to 135 px on a 1920-pixel-high screen, pantallaH is 1785 and pantallaH2
        // is 1650.
        FileUtil.pantallaH = dm.heightPixels - FileUtil.dip2px(getApplicationContext(), 45);
        FileUtil.pantallaH2 = dm.heightPixels - FileUtil.dip2px(getApplicationContext(), 45) * 2;
        FileUtil.JxEmpSetPW = settings.getString("JxEmpSetPW", FileUtil.JxEmpSetPW);
        FileUtil.JxEmpSet = settings.getBoolean("JxEmpSet", false);

        FileUtil.TextBoxYunA0 = 0;
        FileUtil.TextBoxYunA1 = 0;
        FileUtil.TextBoxYunA1 = 0;
        FileUtil.TextBoxYunA1 = 0;

        FileUtil.TextBoxYunA0 = 0;
        FileUtil.TextBoxYunA0 = 0;

        FileUtil.TextBoxYunA0 = 0;
        FileUtil.TextBoxYunA0 = 0;
        // ftpSync is switched on here unconditionally, so the address lookup in getHome then
        // depends only on ftpUrl being non-empty.
        ftpSync = true;
        // Falls back to FileUtil.CfgFtpAdress and, for the password below, FileUtil.CfgEmployee
        // when the preferences hold no value.
        ftpUrl = settings.getString("ftp", FileUtil.CfgFtpAdress);
        SyncClient = settings.getBoolean("SyncClient", false);
        SwitchFillbyStock = settings.getBoolean("SwitchFillbyStock", false);
        auth_employye = settings.getString("Password", FileUtil.CfgEmployee);
        textMsg = (TextView) findViewById(R.id.textMsgHome);
        publicCfg = (dsorderAppDelegate) getApplication();
        
        publicCfg.pkName = pkName;
        // imgPath has to be set before getHome or getHomePic run, since both build their save
        // paths from it.
        imgPath = publicCfg.setMkdir(this);
        
        // These shared decode options are later used by DIYButtonTop and the banner code;
        // ARGB_8888 with inSampleSize 1 decodes every image at full size and full colour.
        FileUtil.optionsIndexBig.inPreferredConfig = Bitmap.Config.ARGB_8888;
        FileUtil.optionsIndexBig.inPurgeable = true;// 同时设置才会有效
        FileUtil.optionsIndexBig.inSampleSize = 1;
        FileUtil.optionsIndexBig.inInputShareable = true;// 防止内存溢出的提醒
        FileUtil.optionsIndex.inPreferredConfig = Bitmap.Config.ARGB_8888;
        FileUtil.optionsIndex.inPurgeable = true;// 同时设置才会有效
        FileUtil.optionsIndex.inSampleSize = 1;
        FileUtil.optionsIndex.inInputShareable = true;// 防止内存溢出的提醒
        
        // Gives the application object a handler bound to this activity, through which it can
        // request home rebuilds with Notification_IndexSync and data syncs with Notification_Sync.
        publicCfg.mHandler = new MyHandlerNew(this);
        
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        Log.w(FileUtil._FILE_(), "Density is " + dm2.density + " densityDpi is " + dm2.densityDpi + " height: "
            + dm2.heightPixels + " width: " + dm2.widthPixels);
        publicCfg.Pdensity = dm2.density;
        publicCfg.Pwidth = dm2.widthPixels;
        publicCfg.Pheight = dm2.heightPixels;
        publicCfg.syncServerAdress = getString(R.string.syncServerAdress);
        // parseInt throws NumberFormatException when the cusid resource is not a plain integer,
        // which would stop start-up at this point.
        publicCfg.cusid = Integer.parseInt(getString(R.string.cusid));
        // Every local data file lives under this external-storage folder; chmod 700 limits it to
        // the owner, and a failure to start the shell command is only logged.
        publicCfg.P_LibraryCaches = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ds/" + FileUtil.pkName;
        String command = "chmod 700 " + publicCfg.P_LibraryCaches;
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            Log.w(FileUtil._FILE_(), "出错:");
            e.printStackTrace();
        }
        publicCfg.P_DocumentsPath = publicCfg.P_LibraryCaches;
        publicCfg.P_LibraryDefaultPath = publicCfg.P_LibraryCaches;
        publicCfg.P_dbPath = publicCfg.P_LibraryCaches;
        publicCfg.FJSON_downloadtimeout = 60;
        // An empty LastUpdate marks a first run: is1stExecApp is raised for check_1stExecApp, and
        // the six files below are removed so none of a previous installation's data survives.
        if (publicCfg.loadCfg("LastUpdate").length() == 0) {
            Log.w(FileUtil._FILE_(), "第一次运行");
            publicCfg.is1stExecApp = true;

            String database = publicCfg.P_LibraryCaches + "dsorder2013.db3";
            File DBFile = new File(database);
            if (DBFile.exists()) {
                DBFile.delete();
            }

            String databasehome = publicCfg.P_LibraryCaches + "home.db3";
            File DBFileHOME = new File(databasehome);
            if (DBFileHOME.exists()) {
                DBFileHOME.delete();
            }
            String databaselog = publicCfg.P_LibraryCaches + "log.db3";
            File DBFileLOG = new File(databaselog);
            if (DBFileLOG.exists()) {
                DBFileLOG.delete();
            }

            String databaseconfig = publicCfg.P_LibraryCaches + "config.db3";
            File DBFileconfig = new File(databaseconfig);
            if (DBFileconfig.exists()) {
                DBFileconfig.delete();
            }
            String databasemsgcenter = publicCfg.P_LibraryCaches + "msgcenter.db3";
            File DBFilemsgcenter = new File(databasemsgcenter);
            if (DBFilemsgcenter.exists()) {
                DBFilemsgcenter.delete();
            }

            String database2 = publicCfg.P_LibraryCaches + "USER.txt";
            File DBFile2 = new File(database2);
            if (DBFile2.exists()) {
                DBFile2.delete();
            }

        } else {
            Log.w(FileUtil._FILE_(), "运行过了");
        }

        // The splash is started before the database helpers are created; its later messages arrive
        // through postNotificationName.
        showSplash();
        publicCfg.Img_loading = BitmapFactory.decodeResource(getResources(), R.drawable.loading);

        publicCfg.Img_nophoto = BitmapFactory.decodeResource(getResources(),  R.drawable.nophoto);
        publicCfg.Img_logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        publicCfg.databaseConfig = new DB_config(this);

        publicCfg.databaseHome = new DB_home(this);
        publicCfg.databaseLog = new DB_log(this);
        publicCfg.databaseMsgcenter = new DB_msgcenter(this);

        publicCfg.databaseOrders = new DB_orders(this);
        publicCfg.databaseAbout = new DB_about(this);
        // Requests owner-only read and write on the orders database and, below, on its companion
        // file; the shell commands run without being awaited, and setExecutable is applied only to
        // files that already exist.
        command = "chmod 600 " + publicCfg.databaseOrders.DATABASE_NAME;
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            Log.w(FileUtil._FILE_(), "出错:");
            e.printStackTrace();
        }
        //设置文件访问权限
        File database = new File(publicCfg.databaseOrders.DATABASE_NAME);
        if (database.exists()) {
            boolean RESULT = database.setExecutable(true);
            Log.w(TAG, "trpb67, RESULT IS " + RESULT);
        }

        command = "chmod 600 " + publicCfg.databaseOrders.DATABASE_NAMEAtt;
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            Log.w(FileUtil._FILE_(), "出错:");
            e.printStackTrace();
        }
        //设置文件访问权限
        File database2 = new File(publicCfg.databaseOrders.DATABASE_NAMEAtt);
        if (database2.exists()) {
            boolean RESULT = database2.setExecutable(true);
            Log.w(TAG, "trpb67, RESULT IS " + RESULT);
        }

        // An empty dbver answer marks an orders database without seed rows: lock, lockpw and
        // dbver=1 are inserted plus one default open order dated by stringFromDate, so on later
        // starts the check finds dbver and skips this block.
        if (publicCfg.databaseOrders.SQL_quiry1("SELECT keyvalue FROM config where name='dbver'", true).equals("")) {
            publicCfg.databaseOrders.SQL_quiry1(
                "insert into config(name,keyvalue,Description) values ('lock','','锁定')", false);
            publicCfg.databaseOrders.SQL_quiry1(
                "insert into config(name,keyvalue,Description) values ('lockpw','','锁定')", false);
            publicCfg.databaseOrders.SQL_quiry1(
                "insert into config(name,keyvalue,Description) values ('dbver','1','版本')", false);

            publicCfg.databaseOrders.SQL_quiry1(
                String.format(
                    "insert into Orders(Status,Remark,OrderDate) " + "values ('开单','默认单据','%s')",
                    publicCfg.stringFromDate()), false);
        }
        // Created last, right before the background thread that queries it is started.
        publicCfg.databaseProduct = new DB_product(this);
        Log.w(FileUtil._FILE_(), "didFinishLaunchingWithOptionsZero");
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                didFinishLaunchingWithOptions();
            }
        };
        new Thread(initTask).start();

    }

    /**
     * Background part of start-up: runs the application object's init and sync steps in order,
     * derives the two product view formats, re-runs syncOrg when the product database is missing
     * or answers with the restart sentinel, loads the highest order id into OrderID and then
     * starts check_1stExecApp to wait for data.
     */
    private void didFinishLaunchingWithOptions() {
        publicCfg.init_vars();
        publicCfg.InitDB();
        publicCfg.syncOrg();
        publicCfg.SyncHome();
        publicCfg.SyncAbout();
        publicCfg.aut_user(false);
        EnableProductViewFormat2 = publicCfg.FJSON_EnableProductViewFormat2;
        // Splits two digits: for a value of 123, EnableProductViewFormat is (123 % 100) / 10 = 2
        // and EnableProductViewFormat2 becomes 123 % 10 = 3.
        EnableProductViewFormat = (EnableProductViewFormat2 % 100) / 10;
        EnableProductViewFormat2 = EnableProductViewFormat2 % 10;

        SharedPreferences settings = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
        // The stored hash is read only for the log line below; "xxxx" marks that none was saved.
        String md5home = settings.getString("md5home.db3", "xxxx");
        Log.w(FileUtil._FILE_(), "didFinishLaunchingWithOptions :   md5home:  " + md5home);
        Log.w(FileUtil.TAG(), FileUtil._FILE_() + "\n#################################\n\t\t\tdidFinishLaunchingWithOptions\n\n"
            + FileUtil.url + "\n#################################\n");

        // 导入状态
        publicCfg.InitDates();
        if (!FileUtil.Exist(publicCfg.databaseProduct.getDatabaseName())
            || publicCfg.databaseProduct.SQL_quiry1("select ProductID from products limit 1", true).equals("重启APP")) {
            SharedPreferences.Editor sharedata = settings.edit();
            sharedata.putString("checkdb", "");
            sharedata.commit();
            Log.w(FileUtil._FILE_(), "databaseProduct dbfile no exist" + publicCfg.databaseProduct.getDatabaseName()
                + "\n SYNC again!");
            publicCfg.syncOrg();
        }

        // 编号
        try {
            try {
                // Highest order id; a null or empty answer sets OrderID to "0", which keeps it
                // non-null for the routing checks that test OrderID.
                publicCfg.OrderID = publicCfg.databaseOrders.SQL_quiry1("select max(ID) from Orders", true);
                if (publicCfg.OrderID == null || publicCfg.OrderID.equals("")) {
                    publicCfg.OrderID = "0";
                }
            } catch (NumberFormatException e) {
                publicCfg.OrderID = "0";
            }
        } catch (Throwable e) {
            throw e;
        }

        check_1stExecApp();

    }

    //1
    public void showSplash() {

        // Starts the splash activity from a worker thread; CLEAR_TOP with SINGLE_TOP reuses a
        // splash already on the stack instead of stacking another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intentsplash = new Intent();
                intentsplash.setClass(home.this, splash.class);
                intentsplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentsplash.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentsplash);
            }

        }).start();
    }
    //2
    public void check_1stExecApp() {
        // Waits up to about eleven seconds for the orders database file dsorder2013.db3, retrying
        // the first-run sync steps while it is missing, then marks launching as finished and, if
        // the file exists, sets loadFinish, routes to login or catalog and closes the splash.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int retry = 0;
                while (true) {
                    boolean bdb = new File(publicCfg.P_LibraryCaches + "dsorder2013.db3").exists();
                    if (!bdb) {
                        Log.w(FileUtil._FILE_(), "第一次运行.retry?" + retry);
                        // On a first run each pass with the file still missing repeats config
                        // loading, home and about sync and date import, and recomputes the view
                        // formats with the same digit split as didFinishLaunchingWithOptions.
                        if (publicCfg.is1stExecApp) {
                            publicCfg.isSyncing = true;
                            publicCfg.InitConfig();
                            publicCfg.Initfjson();
                            publicCfg.SyncHome();
                            publicCfg.SyncAbout();
                            publicCfg.InitDates();
                            EnableProductViewFormat2 = publicCfg.FJSON_EnableProductViewFormat2;
                            EnableProductViewFormat = EnableProductViewFormat2 % 100 / 10;
                            EnableProductViewFormat2 = EnableProductViewFormat2 % 10;
                        }
                    } else {
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.w(FileUtil._FILE_(), "出错:");
                        e.printStackTrace();
                    }
                    retry++;
                    // retry grows after each one-second sleep, so the loop stops after the
                    // eleventh sleep, when retry reaches 11, having checked the file eleven times;
                    // the splash is then asked to update its progress label, and it is closed
                    // below only if the file exists by then.
                    if (retry > 10) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        postNotificationName(Notification_Splash_progressViewLabel);
                        break;
                    }
                }
                // didFinishLaunching is raised whether or not the file appeared; loadFinish and
                // the routing happen only when it exists.
                publicCfg.didFinishLaunching = true;
                boolean bdb = new File(publicCfg.P_LibraryCaches + "dsorder2013.db3").exists();
                if (bdb) {
                    publicCfg.is1stExecApp = false;
                    loadFinish = true;
                    // Here a successful Notification_aut_user leads on to the category route,
                    // unlike onResume, where the category route is taken only when login is not
                    // forced or the user is already authenticated.
                    if (publicCfg.FJSON_ForceLogin && !publicCfg.is_aut_user) {
                        if (!publicCfg.Notification_aut_user()) {
                            Intent intentLogin = new Intent();
                            intentLogin.setClass(home.this, login.class);
                            intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentLogin);
                        } else {
                            if (publicCfg.OrderID != null) {
                                if (publicCfg.CFG_Description1 != null && publicCfg.isMultifunIndexVer) {

                                } else {
                                    Log.w(FileUtil._FILE_(), "自动登录，显示类别界面");
                                    Intent intentcatalog = new Intent();
                                    intentcatalog.setClass(home.this, catalog_top.class);
                                    intentcatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intentcatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intentcatalog);
                                }
                            }
                        }
                    } else {
                        if (publicCfg.OrderID != null) {
                            if (publicCfg.CFG_Description1 != null && publicCfg.isMultifunIndexVer) {

                            } else {
                                Log.w(FileUtil._FILE_(), "check_1stExecApp 强制显示类别界面");
                                Intent intentcatalog = new Intent();
                                intentcatalog.setClass(home.this, catalog_top.class);
                                intentcatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentcatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intentcatalog);
                            }
                        }
                    }

                    postNotificationName(Notification_CloseSplash);
                }
            }
        })
        .start();
    }

    /**
     * Converts with the density captured at start-up and truncates, so at density 1.5, 45 dip
     * gives 67 px; getDip below maps 100 px to 66 dip.
     */
    public int getPx(int dip) {
        return (int) (dip * publicCfg.Pdensity);
    }

    public int getDip(int px) {
        return (int) (px / publicCfg.Pdensity);
    }

    /**
     * Performs a default GET and joins the body lines without their line breaks, so callers search
     * the reply as one string; a status of 400 or higher surfaces as an IOException from
     * getInputStream.
     */
    public String getHtml(String url) throws IOException {
        // 用来保存HTML源代码
        StringBuffer sb = new StringBuffer();
        URL targetUrl = new URL(url);
        HttpURLConnection httpconn = (HttpURLConnection) targetUrl.openConnection();
        // BufferedReader一行一行读取, InputStreamReader用来接收从服务端发来的数据
        InputStreamReader inputReader = new InputStreamReader(httpconn.getInputStream());
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        while ((line = bufReader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Downloads sync/dirpath/filename from FileUtil.url into the home folder under imgPath,
     * keeping the name. Status 200 writes the file and other statuses write nothing, yet every
     * status path returns true, so only an IOException tells the caller that something failed.
     */
    public boolean getHomePic(String filename, String dirpath) throws IOException {
        String filePath = imgPath;
        String savePath = filePath + "/" + "home/" + filename;
        URL fileUrl = new URL(FileUtil.url + "sync/" + dirpath + "/" + filename);
        HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(savePath);
            byte[] buff = new byte[1024];
            int len = -1;
            while ((len = is.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
            is.close();
            fos.close();
            return true;
        } else if (conn.getResponseCode() == 404) {
            return true;
        }
        return true;
    }

    /**
     * Dot indicators and image paths for the gallery: onItemSelectedListener indexes three dots,
     * matching IMAGE_COUNT, and ImageAdapter reads the paths.
     */
    private ImageView[] mImageViewIds;
    private String[] mImagesStr;

    /**
     * Opens a screen chosen by type: 0 the category screen filtered by the supplier id at 1-based
     * position pos, 1 the product detail for the barcode at pos plus a browse list, 2 nothing, and
     * 3 the product list filtered by status, where pos 1, 2 and 3 give statuses 5, 7 and 8.
     */
    public void gotoProductDetalis(int type, int pos) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (type == 0) {//类别
            intent.setClass(this, catalog_top.class);
            String inputStr = IndexPbarCodeArray.get(pos - 1);
            String inputStr2 = null;
            bundle.putString("inputStrCategoryID", "0");
            bundle.putString("inputStrSupplierID", inputStr);
            bundle.putString("inputStrCategoryName", inputStr2);
        } else if (type == 1) {
            intent.setClass(this, products_detalis.class);
            String inputStr = IndexPbarCodeArray.get(pos - 1);
            ArrayList<String> IndexPbarCodeArray2 = new ArrayList<String>();
            // Copies indices 10 through 22 but skips 14, which gives twelve barcodes that the
            // detail screen receives next to the chosen one.
            for (int i = 10; i < 23; i++) {
                if (i != 14) {
                    IndexPbarCodeArray2.add(IndexPbarCodeArray.get(i));
                }
            }
            bundle.putStringArrayList("inputStrBarCodeArray", IndexPbarCodeArray2);
            bundle.putString("inputStrBarCode", inputStr);
            bundle.putString("inputStrProductName", "首页商品列表");
            
        } else if (type == 2) {
            return;
        } else if (type == 3) {
            intent.setClass(this, products.class);
            switch (pos) {
            case 1:
                //特价商品
                bundle.putInt("ProductStatus", 5);
                bundle.putString("inputStrCategoryName", "特价");
                break;
            case 2:
                //热销商品
                bundle.putInt("ProductStatus", 7);
                bundle.putString("inputStrCategoryName", "热卖");
                break;
            case 3:
                //新品商品
                bundle.putInt("ProductStatus", 8);
                bundle.putString("inputStrCategoryName", "新品");
                break;
            default:
                break;
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Keeps three position dots in step with a gallery whose positions run far beyond 3: position
     * % 3 picks the focused dot, so position 7 focuses dot 1 and resets dots 0 and 2. Dot 0 also
     * resets dot 2 because moving forward from 2 wraps to 0, and dot 2 is not an index neighbour
     * of 0.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            position = position % 3;

            mImageViewIds[position].setImageDrawable(getBaseContext().getResources().getDrawable(
                R.drawable.ic_dot_focused));
            if (position > 0) {
                mImageViewIds[position - 1].setImageDrawable(getBaseContext().getResources().getDrawable(
                    R.drawable.ic_dot_normal));
            }
            if (position < 2) {
                mImageViewIds[position + 1].setImageDrawable(getBaseContext().getResources().getDrawable(
                    R.drawable.ic_dot_normal));
            }
            if (position == 0) {
                mImageViewIds[2].setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.ic_dot_normal));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Every gallery item opens the category screen with a null category name, whatever its
     * position.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intentcatalog = new Intent();
            intentcatalog.setClass(home.this, catalog_top.class);
            intentcatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentcatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            String inputStr2 = null;
            bundle.putString("inputStrCategoryName", inputStr2);
            intentcatalog.putExtras(bundle);
            startActivity(intentcatalog);
        }
    };

    /**
     * Set to 1 to log memory use in handlerdw and each banner rotation step.
     */
    private int isdebug = 0;

    @SuppressLint("HandlerLeak")
    public Handler handlerdw = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isdebug == 1) {
                // 占用内存：
                Log.w(
                    FileUtil._FILE_(),
                    " (内存:" + Math.round(MemoryUtils.usedMemory() * 100.0) / 100L + "）");
            }
            switch (msg.what) {
            case Notification_SyncMsg:
                Log.w(FileUtil._FILE_(), "呼叫刷" + msg.what);
                break;
            case Notification_IndexSync:
                Log.w(FileUtil._FILE_(), "呼叫刷" + msg.what);
                break;
            case CHANGEDXX:
                home.this.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
                break;
            case Notification_Sync:
                Log.w(FileUtil._FILE_(), "同步" + msg.what);
                publicCfg.postNotificationName(dsorderAppDelegate.Notification_sync);
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A separate instance from the MyHandlerNew handed to the application object during start-up;
     * both dispatch to this activity.
     */
    public final MyHandlerNew mHandler = new MyHandlerNew(this);

    @SuppressLint("HandlerLeak")
    Handler myMessageHandlerSync = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GUI_STOP_NOTIFIER: {
                // Clears the interrupt flag of the thread handling messages, so later progress
                // messages, which check isInterrupted, are shown again.
                Thread.interrupted();
                if (intCounter == 0 && UpdateStock_Recores == 0) {
                    publicMsg = getString(R.string.YourDatesIstheLast);
                    Toast.makeText(home.this, publicMsg, Toast.LENGTH_SHORT).show();
                    textMsg.setText(publicMsg);
                    Message m = new Message();
                    m.what = GUI_THREADING_HIDEMSG;
                    // The hide message is queued behind this one, so the text is set and hidden on
                    // a following loop pass; the Toast is what stays visible.
                    home.this.myMessageHandlerSync.sendMessage(m);
                    break;
                }
                if (intCounter == -999) {
                    publicMsg = getString(R.string.UnauthorizedUsers);
                    Toast.makeText(home.this, publicMsg, Toast.LENGTH_SHORT).show();
                    textMsg.setText(publicMsg);
                    Message m = new Message();
                    m.what = GUI_THREADING_HIDEMSG;
                    home.this.myMessageHandlerSync.sendMessage(m);
                    break;
                }
                // For the connection-reset case the status line is left visible, and the partial
                // counts gathered so far follow the error line; each count part appears only when
                // its total or count is above 0.
                if (intCounter == -9999) {
                    publicMsg = getString(R.string.Sync_Connection_reset_by_peer) + "\r\n" + publicMsg + "\r\n"
                        + (Add_RecoresTotal > 0
                            ? getString(R.string.SyncNew) + "[" + Add_Recores + "/" + Add_RecoresTotal + "])" : "")
                        + (Update_RecoresTotal > 0
                            ? getString(R.string.SyncModify) + "[" + Update_Recores + "/" + Update_RecoresTotal + "] " : "")
                        + (UpdateStock_Recores > 0
                            ? getString(R.string.SyncUpdateStock) + "[" + UpdateStock_Recores + "] " : "")
                        + (delProductVal > 0
                            ? getString(R.string.SyncDelete) + "[" + delProductVal + "] " : "")
                        + (DownLoadSucessPicCount > 0
                            ? getString(R.string.SyncPicture) + "[" + DownLoadSucessPicCount : "");
                    Toast.makeText(home.this, publicMsg, Toast.LENGTH_LONG).show();
                    textMsg.setText(publicMsg);
                    break;
                }
                if (debugDs) {
                    Log.w(FileUtil._FILE_(), " 数据:" + ProwCount + "  图片：" + DownLoadSucessPicCount);
                }
                // Each part appears only when its count is above 0: with 3 of 5 new records, no
                // updates or deletions and 2 pictures, the text is the SyncNew label with a
                // bracketed 3/5 followed by the SyncPicture label with a bracketed 2.
                publicMsg = (Add_RecoresTotal > 0
                        ? getString(R.string.SyncNew) + "[" + Add_Recores + "/" + Add_RecoresTotal + "])" : "")
                    + (Update_RecoresTotal > 0
                        ? getString(R.string.SyncModify) + "[" + Update_Recores + "/" + Update_RecoresTotal + "] " : "")
                    + (UpdateStock_Recores > 0
                        ? getString(R.string.SyncUpdateStock) + "[" + UpdateStock_Recores + "] " : "")
                    + (delProductVal > 0
                        ? getString(R.string.SyncDelete) + "[" + delProductVal + "] " : "")
                    + (DownLoadSucessPicCount > 0
                        ? getString(R.string.SyncPicture) + "[" + DownLoadSucessPicCount + "]" : "");
                textMsg.setText(publicMsg);
                Message m = new Message();
                m.what = GUI_THREADING_HIDEMSG;
                home.this.myMessageHandlerSync.sendMessage(m);
                break;
            }
            case GUI_THREADING_NOTIFIER:
                if (!Thread.currentThread().isInterrupted()) {
                    // Live progress: new records appear as a bare current/total pair without a
                    // label, and pictures show the success count, DownLoadPicCountPesent and
                    // DownLoadPicCount, for example 4:40|10.
                    publicMsg = (Add_RecoresTotal > 0 ? Add_Recores + "/" + Add_RecoresTotal : "")
                        + (Update_RecoresTotal > 0
                            ? getString(R.string.SyncModify) + "[" + Update_Recores + "/" + Update_RecoresTotal + "] " : "")
                        + (UpdateStock_Recores > 0
                            ? getString(R.string.SyncUpdateStock) + "[" + UpdateStock_Recores + "] " : "")
                        + (delProductVal > 0
                            ? getString(R.string.SyncDelete) + "[" + delProductVal + "] " : "")
                        + (DownLoadSucessPicCount > 0
                            ? getString(R.string.SyncPicture) + "[" + DownLoadSucessPicCount + ":"
                                + DownLoadPicCountPesent + "|" + DownLoadPicCount + "]" : "")
                        + (picNoExistNeedCheck > 0
                            ? getString(R.string.picNoExistNeedCheck) + "[" + picNoExistNeedCheck + "]" : "");
                    textMsg.setText(publicMsg);
                    if (debugDs) {
                        Log.w(FileUtil._FILE_(), "" + publicMsg);
                    }
                }
                break;
            case GUI_THREADING_MSG:
                // With intCounter at 0 the pending publicMsg is shown once and then cleared, so
                // the next summary starts empty; otherwise only the debug log is written. In both
                // cases the status line becomes visible.
                if (intCounter == 0) {
                    textMsg.setText(publicMsg);
                    publicMsg = "";
                } else if (debugDs) {
                    Log.w(FileUtil._FILE_(), " 数据:" + ProwCount + "  图片：" + DownLoadSucessPicCount);
                }
                textMsg.setVisibility(View.VISIBLE);
                break;
            case GUI_THREADING_NOTIFIER_DEL:
                if (!Thread.currentThread().isInterrupted()) {
                    // The text is rebuilt only while intCounter is non-zero; at 0 the previous
                    // text stays on screen.
                    if (intCounter != 0) {
                        publicMsg = (Add_RecoresTotal > 0
                                ? getString(R.string.SyncNew) + "[" + Add_Recores + "/" + Add_RecoresTotal + "])" : "")
                            + (Update_RecoresTotal > 0
                                ? getString(R.string.SyncModify) + "[" + Update_Recores + "/" + Update_RecoresTotal + "] " : "")
                            + (UpdateStock_Recores > 0
                                ? getString(R.string.SyncUpdateStock) + "[" + UpdateStock_Recores + "] " : "")
                            + (delProductVal > 0
                                ? getString(R.string.SyncDelete) + "[" + delProductVal + "] " : "")
                            + (DownLoadSucessPicCount > 0
                                ? getString(R.string.SyncPicture) + "[" + DownLoadSucessPicCount + "/"
                                    + DownLoadPicCount + "]" : "");
                        textMsg.setText(publicMsg);
                    }
                    if (debugDs) {
                        Log.w(FileUtil._FILE_(), " 清除 :" + intCounter);
                    }
                }
                break;
            case GUI_STOP_SQL_NOTIFIER:
                Thread.interrupted();
                // Shows the error label above whatever publicMsg holds, after clearing the
                // interrupt flag as in GUI_STOP_NOTIFIER.
                textMsg.setText(getString(R.string.Error) + "\r\n" + publicMsg);
                break;
            case GUI_THREADING_HIDEMSG:
                textMsg.setVisibility(View.GONE);
                break;
            // Code 8889 reloads the configuration and repeats the resume-time routing on a new
            // thread, without telling the splash to close.
            case 8889:
                publicCfg.Initfjson();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (publicCfg.FJSON_ForceLogin && !publicCfg.is_aut_user) {
                            if (!publicCfg.Notification_aut_user()) {
                                Intent intentLogin = new Intent();
                                intentLogin.setClass(home.this, login.class);
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intentLogin);
                            }
                        } else {
                            if (publicCfg.OrderID != null) {
                                if (publicCfg.CFG_Description1 != null && publicCfg.isMultifunIndexVer) {

                                } else {
                                    Log.w(FileUtil._FILE_(), "8889 强制显示类别界面");
                                    Intent intentcatalog = new Intent();
                                    intentcatalog.setClass(home.this, catalog_top.class);
                                    intentcatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intentcatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intentcatalog);
                                }
                            }
                        }
                    }
                })
                .start();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The application object adjusts the menu first, and its result is passed on to the
        // framework's default handling.
        return super.onPrepareOptionsMenu(publicCfg.onPrepareOptionsMenu(menu));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menuhome, menu);
        // The search view is set up by the application object on the freshly inflated home menu.
        publicCfg.setUpSearchView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Informs the user that a check is running; the OK button only dismisses the dialog.
     */
    public void isActulizandoAlertMsg() {
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.selectAction))
        .setIcon(android.R.drawable.ic_dialog_info)
        .setMessage(getString(R.string.CheckNewNowPlaseWait))
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        })
        .show();
    }

    /**
     * While isActulizando is true every item, including exit, only shows the wait dialog.
     * android.R.id.home and menu2Home both reset the application variables, post its sync
     * notification and resync the home page; menu2Sync shows the status line before delegating,
     * and unmatched items go to the application object. Returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isActulizando) {
            isActulizandoAlertMsg();
        } else if (item.getItemId() == android.R.id.home) {// 同步
            publicCfg.init_vars();
            publicCfg.postNotificationName(dsorderAppDelegate.Notification_sync);
            publicCfg.SyncHome();
        } else if (item.getItemId() == R.id.menu2exit) {// 退出
            
            // Raised before finish, so a home screen resumed later also finishes; start-up clears
            // it again.
            FileUtil.isCloseAll = true;
            finish();
        } else if (item.getItemId() == R.id.menu2Scan) {// 扫一扫
            if (isActulizando) {
                isActulizandoAlertMsg();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code lets onActivityResult recognise the scanner's reply.
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        } else if (item.getItemId() == R.id.menu2Home) {// 首页
            publicCfg.init_vars();
            publicCfg.postNotificationName(dsorderAppDelegate.Notification_sync);
            publicCfg.SyncHome();
        } else if (item.getItemId() == R.id.menu2Sync) { // 同步
            textMsg.setVisibility(View.VISIBLE);
            publicCfg.onOptionsItemSelected(item, this);
        } else {
            publicCfg.onOptionsItemSelected(item, this);

        }
        return false;

    }

    /**
     * Queues a message carrying only the code on handlerdw; it can be called from worker threads,
     * and handling happens on the main looper.
     */
    public void sendMessage(int what) {
        Message m = new Message();
        m.what = what;
        handlerdw.sendMessage(m);
    }

    /**
     * Delegates to the application object; MyHandlerNew calls this for Notification_Sync.
     */
    public void Sync() {
        publicCfg.Sync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case SCANNIN_GREQUEST_CODE:
            if (resultCode == RESULT_OK) {
                FileUtil.SCAN_RESULT = data.getExtras().getString("result");

                Intent intent = new Intent();
                intent.setClass(this, products.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.startActivity(intent);

            }
            break;
        }
    }

    /**
     * Extracts each entry of zipFile under targetDir, creating parent folders as needed and
     * overwriting existing files, 4 KB at a time. An error in one entry is printed and extraction
     * moves on to the next; an error opening the archive or fetching the next entry ends it.
     * targetDir must end with a separator because entry names are appended to it directly.
     */
    private static void Unzip(String zipFile, String targetDir) {
        int BUFFER = 4096;// 这里缓冲区我们使用4KB，
        String strEntry; // 保存每个zip的条目名称

        try {

            BufferedOutputStream dest = null; // 缓冲输出流
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

            ZipEntry entry; // 每个zip条目的实例
            int count;

            while ((entry = zis.getNextEntry()) != null) {

                try {

                    byte data[] = new byte[BUFFER];

                    strEntry = entry.getName();

                    // With targetDir ending in home/, an entry a/b.jpg resolves to home/a/b.jpg
                    // and passes, while ../x.jpg resolves to the parent folder and fails; the
                    // compared prefix includes the trailing separator, which also keeps a sibling
                    // folder such as home2 from matching.
                    File entryFile = new File(targetDir + strEntry);
                    // skip entries that would be written outside the target directory
                    if (!entryFile.getCanonicalPath().startsWith(
                        new File(targetDir).getCanonicalPath() + File.separator)) {
                        continue;
                    }

                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        if (!entryDir.mkdirs()) {
                            entryDir.mkdir();
                        }
                    }
                    FileOutputStream fos = new FileOutputStream(entryFile);

                    dest = new BufferedOutputStream(fos, BUFFER);

                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // entry is copied into its own file.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }

                    dest.flush();

                    dest.close();

                } catch (Exception ex) {

                    ex.printStackTrace();

                }

            }

            zis.close();

        } catch (Exception cwj) {

            cwj.printStackTrace();

        }

    }

    // 1
    public void initHomeViews() {
        // The rebuild runs on a new thread because initHomeViewsOrg decodes images and may
        // download banner files synchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 耗时操作
                Log.w(FileUtil._FILE_(), "初始化首页 initHomeViews");
                initHomeViewsOrg();

            }
        }).start();
    }

    /**
     * Rebuilt on every initHomeViewsOrg call; mContext is this activity.
     */
    private LinearLayout viewBase;
    private Context mContext;
    private LinearLayout.LayoutParams mLayoutParams;
    private LinearLayout.LayoutParams mLayoutParams2;
    private LinearLayout.LayoutParams mLayoutParams3;

    // 2
    public synchronized void initHomeViewsOrg() {
        // Runs on a worker thread and is synchronized, so two rebuilds triggered close together
        // run one after the other. Views are created here, but each change to the tree is posted
        // with runOnUiThread, and those posts run in the order made, so the removeAllViews below
        // runs before any row of this rebuild is added.
        Log.w(FileUtil._FILE_(), " 初始化首页 initHomeViewsOrg");
        mContext = this;
        viewBase = (LinearLayout) findViewById(R.id.LinearLayoutTop);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewBase.removeAllViews();
            }
        });

        Log.w(FileUtil._FILE_(), "CFG_Description1 isnull:  " + (publicCfg.CFG_Description1 == null));
        // Without CFG_Description1 the page stays empty after the clear.
        if (publicCfg.CFG_Description1 != null) {

            // CFG_cellheight decides the row count, and every other CFG_ list is read at the same
            // index, so each must be at least that long.
            for (int indexPathrow = 0; indexPathrow < publicCfg.CFG_cellheight.size(); indexPathrow++) {
                String typename = publicCfg.CFG_Name.get(indexPathrow);
                long type = Integer.parseInt(publicCfg.CFG_type.get(indexPathrow));
                // Config sizes are given for a layout 375 units wide and scaled to the real width:
                // on a 1080-pixel-wide screen noww is 2.88, so a cell height of 100 becomes 288
                // px.
                float noww = publicCfg.Pwidth / 375f;
                LinearLayout LinearLayoutPerent = new LinearLayout(mContext);
                int height2 = (int) (noww * Integer.parseInt(publicCfg.CFG_cellheight.get(indexPathrow)));
                LinearLayoutPerent.setPadding(0, 0, 0, 0);
                final LinearLayout.LayoutParams frame = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height2);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewBase.addView(LinearLayoutPerent, frame);
                    }
                });

                // A cell description holds four comma-separated numbers, a kind and a file name
                // separated by colons; only the third and fourth numbers, width and height, size
                // the view. Kind photo gives an image button plus, when a fourth part exists, a
                // label, and kind label gives a text button; CFG_type above 0, 1 and 2 adds the
                // cells from CFG_Description1, 2 and 3.
                if (!typename.equals("benerCell")) {
                    String description = "";
                    String[] array2, arrayframe;
                    ImageButton button1;
                    TextView label;
                    int DIYtag;
                    int i1, i2, w2, h;
                    LinearLayout.LayoutParams frame1, frame2;
                    String filename;
                    description = publicCfg.CFG_Description1.get(indexPathrow);
                    array2 = description.split(":");
                    if (array2.length >= 3) {
                        arrayframe = array2[0].split(",");
                        if (arrayframe.length >= 4) {
                            filename = array2[2];
                            i1 = (int) (Integer.parseInt(arrayframe[0]) * noww);
                            i2 = (int) (Integer.parseInt(arrayframe[1]) * noww);
                            w2 = (int) (Integer.parseInt(arrayframe[2]) * noww);
                            h = (int) (Integer.parseInt(arrayframe[3]) * noww);
                            // DIYtag records which of the three cells a button is, and
                            // HomeButtonClicked later uses it to pick CFG_url1 to CFG_url3.
                            if (type > 0) {
                                DIYtag = 1;
                                frame1 = new LinearLayout.LayoutParams(w2, h);
                                if (array2[1].equals("photo")) {
                                    button1 = DIYButtonTop(frame1, array2, filename, DIYtag,
                                        indexPathrow);
                                    final ImageButton button1T = button1;
                                    final LinearLayout.LayoutParams frame1T = frame1;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LinearLayoutPerent.addView(button1T, frame1T);
                                        }
                                    });
                                    if (array2.length > 3) {
                                        frame2 = new LinearLayout.LayoutParams(w2, 60);
                                        label = DIYLabel(frame2, array2, filename, DIYtag,
                                            indexPathrow);
                                        final TextView labelT = label;
                                        final LinearLayout.LayoutParams frame2T = frame1;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LinearLayoutPerent.addView(labelT, frame2T);
                                            }
                                        });
                                    }
                                } else if (array2[1].equals("label")) {
                                    Button button2 = DIYButton(frame1, array2, filename, DIYtag,
                                        indexPathrow);
                                    final Button button2T = button2;
                                    final LinearLayout.LayoutParams frame1T = frame1;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LinearLayoutPerent.addView(button2T, frame1T);
                                        }
                                    });
                                }
                            }
                            if (type > 1) {
                                DIYtag = 2;
                                if (publicCfg.CFG_Description1.get(indexPathrow).split(":")[2].startsWith("##")) {
                                }
                                description = publicCfg.CFG_Description2.get(indexPathrow);
                                array2 = description.split(":");
                                // A malformed second description skips the rest of this row,
                                // including the third cell, whereas a malformed first or third
                                // description only leaves that cell out.
                                if (array2.length < 3) {
                                    continue;
                                }
                                arrayframe = array2[0].split(",");
                                if (arrayframe.length < 4) {
                                    continue;
                                }
                                filename = array2[2];
                                i1 = (int) (Integer.parseInt(arrayframe[0]) * noww);
                                i2 = (int) (Integer.parseInt(arrayframe[1]) * noww);
                                w2 = (int) (Integer.parseInt(arrayframe[2]) * noww);
                                h = (int) (Integer.parseInt(arrayframe[3]) * noww);
                                frame1 = new LinearLayout.LayoutParams(w2, h);
                                if (array2[1].equals("photo")) {
                                    button1 = DIYButtonTop(frame1, array2, filename, DIYtag, indexPathrow);
                                    final ImageButton button1T = button1;
                                    final LinearLayout.LayoutParams frame1T = frame1;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LinearLayoutPerent.addView(button1T, frame1T);
                                        }
                                    });
                                    if (array2.length > 3) {
                                        frame2 = new LinearLayout.LayoutParams(w2, 60);
                                        label = DIYLabel(frame2, array2, filename, DIYtag, indexPathrow);
                                        final TextView labelT = label;
                                        final LinearLayout.LayoutParams frame2T = frame1;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LinearLayoutPerent.addView(labelT, frame2T);
                                            }
                                        });

                                    }

                                } else if (array2[1].equals("label")) {
                                    Button button2 = DIYButton(frame1, array2, filename, DIYtag,
                                        indexPathrow);
                                    final Button button2T = button2;
                                    final LinearLayout.LayoutParams frame1T = frame1;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LinearLayoutPerent.addView(button2T, frame1T);
                                        }
                                    });
                                }
                            }
                            if (type > 2) {
                                DIYtag = 3;
                                Log.w(FileUtil._FILE_(), "CFG_Description3 " + publicCfg.CFG_Description3.size());
                                description = publicCfg.CFG_Description3.get(indexPathrow);
                                array2 = description.split(":");
                                if (array2.length >= 3) {
                                    arrayframe = array2[0].split(",");
                                    if (arrayframe.length >= 4) {
                                        filename = array2[2];
                                        i1 = (int) (Integer.parseInt(arrayframe[0]) * noww);
                                        i2 = (int) (Integer.parseInt(arrayframe[1]) * noww);
                                        w2 = (int) (Integer.parseInt(arrayframe[2]) * noww);
                                        h = (int) (Integer.parseInt(arrayframe[3]) * noww);
                                        frame1 = new LinearLayout.LayoutParams(w2, h);
                                        if (array2[1].equals("photo")) {
                                            button1 = DIYButtonTop(frame1, array2, filename, DIYtag,
                                                indexPathrow);
                                            final ImageButton button1T = button1;
                                            final LinearLayout.LayoutParams frame1T = frame1;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LinearLayoutPerent.addView(button1T, frame1T);
                                                }
                                            });
                                            if (array2.length > 3) {
                                                frame2 = new LinearLayout.LayoutParams(w2, 60);
                                                label = DIYLabel(frame2, array2, filename, DIYtag, indexPathrow);
                                                final TextView labelT = label;
                                                final LinearLayout.LayoutParams frame2T = frame1;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LinearLayoutPerent.addView(labelT, frame2T);
                                                    }
                                                });

                                            }
                                        } else if (array2[1].equals("label")) {
                                            Button button2 = DIYButton(frame1, array2, filename, DIYtag, indexPathrow);
                                            final Button button2T = button2;
                                            final LinearLayout.LayoutParams frame1T = frame1;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LinearLayoutPerent.addView(button2T, frame1T);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (typename.equals("benerCell")) {

                    float noww2 = publicCfg.Pwidth / 375f;
                    // For cusid other than 1 on a tablet the height scale is fixed instead of
                    // width-based: 2 in portrait and 2.55 in landscape when
                    // FJSON_aboutOnlyPhoneVer is set, otherwise 1. The banner width is the full
                    // screen width in every case.
                    if (publicCfg.cusid!=1) {
                        if (publicCfg.IS_IPAD() && publicCfg.FJSON_aboutOnlyPhoneVer) {
                            if (publicCfg.Pheight > publicCfg.Pwidth) {
                                noww2 = 2f;
                            } else {
                                noww2 = 2.55f;
                            }
                        } else if (publicCfg.IS_IPAD()) {
                            noww2 = 1f;
                        }
                    }
                    final LinearLayout.LayoutParams frame1 = new LinearLayout.LayoutParams(publicCfg.Pwidth,
                        (int) (noww2 * Integer.parseInt(publicCfg.CFG_cellheight.get(indexPathrow))));

                    final ArrayList<Bitmap> myImages = new ArrayList<Bitmap>();// 创建集合及对象

                    if (myImages.isEmpty()) {

                        String[] bene = publicCfg.CFG_Description1.get(indexPathrow).split(",");
                        for (String filename : bene) {
                            // Names that are empty or resolve outside the home folder are skipped
                            // before any download or decode.
                            if (filename.length() > 0 && isInsideHomeDir(filename)) {
                                Bundle dic = new Bundle();

                                dic.putString("filename", filename);
                                dic.putString("indexPathrow", String.valueOf(indexPathrow));

                                if (!FileUtil.Exist(publicCfg.P_LibraryCaches + "home/" + filename)) {
                                    Log.w(FileUtil._FILE_(), "benerCell:  不存在，需要下载: "
                                        + String.format("%sindex/image/%s", publicCfg.syncServerAdressReal, filename));

                                    try {
                                        // If the file still does not exist after the download,
                                        // that banner is left out; an IOException is only logged.
                                        publicCfg.DownloadfileAndUnzip(String.format("%sindex/image/%s",
                                            publicCfg.syncServerAdressReal, filename), publicCfg.P_LibraryCaches
                                            + "home/" + filename, "");
                                        Log.w(FileUtil._FILE_(), "benerCell:  下载完毕，加载: " + filename);

                                        if (FileUtil.Exist(publicCfg.P_LibraryCaches + "home/" + filename)) {
                                            Log.w(FileUtil._FILE_(), " benerCell: 下载后检测存在，ui线程加载: "
                                                + (publicCfg.P_LibraryCaches + "home/" + filename));
                                            Bitmap icon = null;
                                            icon =
                                                BitmapFactory.decodeFile(
                                                    publicCfg.P_LibraryCaches + "home/" + filename,
                                                    FileUtil.optionsIndex);
                                            myImages.add(icon);
                                            Log.w(FileUtil._FILE_(), "benerCell: 下载Exist " + filename);
                                        }

                                    } catch (IOException e) {
                                        Log.w(FileUtil._FILE_(), "出错:");
                                        e.printStackTrace();
                                    }

                                } else if (FileUtil.Exist(publicCfg.P_LibraryCaches + "home/" + filename)) {
                                    Bitmap icon = null;
                                    icon =
                                        BitmapFactory.decodeFile(publicCfg.P_LibraryCaches + "home/" + filename,
                                            FileUtil.optionsIndex);
                                    myImages.add(icon);
                                    Log.w(FileUtil._FILE_(), "benerCell: 添加Exist " + filename);

                                }
                            }
                        }
                    }

                    // The first image is shown at once, and a rotation thread then swaps the
                    // images every 3 seconds.
                    if (!myImages.isEmpty()) {
                        ImageButton button1 = new ImageButton(mContext);
                        button1.setScaleType(ImageView.ScaleType.FIT_XY);
                        button1.setPadding(0, 0, 0, 0);
                        button1.setImageBitmap(myImages.get(0));
                        final ImageButton button1T = button1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutPerent.addView(button1T, frame1);
                            }
                        });
                        final ImageButton button1TS = button1;
                        
                        // 轮播横幅图片，每3秒切换一张
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String key = dsorderAppDelegate.createRandomCharData(4);
                                // Ten passes over the list: with three banners that is 30 swaps,
                                // about 90 seconds, after which the last banner stays. Each
                                // rebuild starts a new rotation thread.
                                for (int i : new int[10]) {
                                    for (final Bitmap icon : myImages) {
                                        if (isdebug==1) {
                                            Log.w(FileUtil._FILE_(), key+"  benerCell: 显示控件");
                                        }
                                        try {
                                            Thread.sleep(3000);
                                            if (isdebug==1) {
                                                Log.w(FileUtil._FILE_(), key+"  benerCell: sleep -显示控件");
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    button1TS.setImageBitmap(icon);
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            Log.w(FileUtil._FILE_(), "出错:");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        })
                        .start();
                    }
                }
            }

        }

    }

    /**
     * Resolves the name against the home folder under P_LibraryCaches and accepts it only when the
     * canonical result lies strictly inside that folder: a.jpg and sub/a.jpg pass, ../a.jpg fails,
     * and an IOException while resolving counts as outside.
     */
    private boolean isInsideHomeDir(String filename) {
        try {
            File base = new File(publicCfg.P_LibraryCaches + "home/");
            File target = new File(publicCfg.P_LibraryCaches + "home/" + filename);
            return target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // 2.1
    public Button DIYButton(LinearLayout.LayoutParams frame, String[] array2,
        String filename, final int tag, int indexPathrow) {
        // Text button for a label cell; it shows the description's file name part, and both its
        // click and its tag carry the cell number, the click also passing the row index to
        // HomeButtonClicked.
        Button button1 = new Button(mContext);
        button1.setPadding(0, 0, 0, 0);
        final int recipeIndex = indexPathrow;
        final int temIndex = tag;
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeButtonClicked(recipeIndex, temIndex);
            }
        });

        if (publicCfg.IS_IPAD()) {
        }
        button1.setBackgroundResource(R.color.white);
        button1.setText(filename);

        button1.setTag(tag);
        return button1;
    }

    // 2.1
    public ImageButton DIYButtonTop(LinearLayout.LayoutParams frame, String[] array2,
        String filename, final int tag, int indexPathrow) {
        ImageButton button1;

        // Image button for a photo cell. The name ##xxx and an empty name show the app logo; a
        // name inside the home folder shows the cached file or, when it is missing, starts a
        // download thread and shows no image until the decoded file is set on the UI thread. A
        // name resolving outside the home folder leaves the button without an image.
        button1 = new ImageButton(mContext);
        button1.setScaleType(ImageView.ScaleType.FIT_XY);
        button1.setPadding(0, 0, 0, 0);
        final int recipeIndex = indexPathrow;
        final int temIndex = tag;
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeButtonClicked(recipeIndex, temIndex);
            }
        });

        Bitmap icon = null;

        if (filename.length() > 0) {
            if (filename.equals("##xxx")) {
                icon = publicCfg.Img_logo;
            } else if (isInsideHomeDir(filename)) {
                if (!FileUtil.Exist(publicCfg.P_LibraryCaches + "home/" + filename)) {
                    Log.w(FileUtil._FILE_(), " 不存在，需要下载: "
                        + String.format("%sindex/image/%s", publicCfg.syncServerAdressReal, filename));
                    final String finalFilename = filename;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                publicCfg.DownloadfileAndUnzip(String.format("%sindex/image/%s",
                                    publicCfg.syncServerAdressReal, finalFilename), publicCfg.P_LibraryCaches
                                    + "home/" + finalFilename, "");
                                Log.w(FileUtil._FILE_(), " 下载完毕，加载: " + finalFilename);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (FileUtil.Exist(publicCfg.P_LibraryCaches + "home/" + finalFilename)) {
                                            Log.w(FileUtil._FILE_(), " 下载后检测存在，ui线程加载: "
                                                + (publicCfg.P_LibraryCaches + "home/" + finalFilename));
                                            Bitmap icon = null;
                                            icon =
                                                BitmapFactory.decodeFile(
                                                    publicCfg.P_LibraryCaches + "home/" + finalFilename,
                                                    FileUtil.optionsIndex);
                                            // button1 is captured and set later on the UI thread;
                                            // by then the caller has usually already posted it
                                            // into the layout.
                                            button1.setImageBitmap(icon);
                                        }
                                    }
                                });

                            } catch (IOException e) {
                                Log.w(FileUtil._FILE_(), "出错:");
                                e.printStackTrace();
                            }
                        }
                    })
                    .start();

                } else if (FileUtil.Exist(publicCfg.P_LibraryCaches + "home/" + filename)) {
                    icon =
                        BitmapFactory.decodeFile(publicCfg.P_LibraryCaches + "home/" + filename,
                            FileUtil.optionsIndex);
                }
            }
            button1.setImageBitmap(icon);
        } else {
            button1.setImageBitmap(publicCfg.Img_logo);
        }

        button1.setTag(tag);
        return button1;

    }

    // 2.1
    public TextView DIYLabel(LinearLayout.LayoutParams frame, String[] array2, String filename,
        int tag, int indexPathrow) {
        // Bordered text view showing the file name part; its tag holds the cell number.
        TextView label = new TextView(mContext);
        label.setPadding(0, 0, 0, 0);
        label.setBackgroundResource(R.drawable.border);
        if (array2.length > 3) {
        }
        if (array2.length > 4) {
        }
        if (array2.length > 5) {
        }
        label.setText(filename);
        label.setTag(tag);
        return label;
    }

    // 2.1
    public void HomeButtonClicked(int recipeIndex, int temIndex) {
        // Picks the link for the clicked cell: cell numbers 1 to 6 select CFG_url1 to CFG_url6 at
        // the row index, and any other number keeps CFG_url1. The link has the form type:url with
        // up to two further parts and reaches jumpto only when it has at least two parts; missing
        // url2 and url3 become empty strings.
        String txt = "BtmClic : indexPathrow: " + recipeIndex + "tag:" + temIndex;
        String url = publicCfg.CFG_url1.get(recipeIndex);
        switch (temIndex) {
        case 1:
            url = publicCfg.CFG_url1.get(recipeIndex);
            break;
        case 2:
            url = publicCfg.CFG_url2.get(recipeIndex);
            break;
        case 3:
            url = publicCfg.CFG_url3.get(recipeIndex);
            break;
        case 4:
            url = publicCfg.CFG_url4.get(recipeIndex);
            break;
        case 5:
            url = publicCfg.CFG_url5.get(recipeIndex);
            break;
        case 6:
            url = publicCfg.CFG_url6.get(recipeIndex);
            break;
        default:
            break;
        }

        // 保护 URL 中的冒号，以免被当作分隔符
        String[] array2 =
            url.replace("http://", "http>//")
            .replace("https://", "https>//")
            .split(":");

        if (array2.length > 1) {
            Bundle dic = new Bundle();
            dic.putString("type", array2[0]);
            dic.putString("url", array2[1]);
            dic.putString("url2", array2.length > 2 ? array2[2] : "");
            dic.putString("url3", array2.length > 3 ? array2[3] : "");
            dic.putString("txt", txt);
            jumpto(dic);
        }

    }

    public void jumpto(Bundle dic) {
        // Sets navigation state in the application object according to the link type and, when a
        // target screen was chosen, starts it; serch opens products with a search query, top and
        // last open catalog_top, lastone and product open products, url opens an external viewer,
        // and ad, xxx and function start nothing.
        Class<?> newPackageContext = null;
        String query = null;

        String type = dic.getString("type");
        String url = dic.getString("url");
        String url2 = dic.getString("url2");
        String url3 = dic.getString("url3");

        // The category count is reset to "0" unless category jumping is on and neither supplier
        // option is set.
        if (!publicCfg.SwitchCategoryJump || publicCfg.FJSON_ShowSuppliers
            || publicCfg.FJSON_DebugShowSuppliersIII) {
            publicCfg.CategoriesCategoryProductCOUNTP = "0";
        }
        if (!type.equals("function")) {
            if (type.equals("serch")) {
                newPackageContext = products.class;
                publicCfg.BarcodeScanCode = 300;
                publicCfg.CategoriesCategoryNameLast = "";
                // The whole link is re-joined as the query, for example serch:a:b:c, so products
                // receives the type along with the three parts.
                query = String.format("%s:%s:%s:%s", type, url, url2, url3);
                publicCfg.isLastCategories = true;
            } else if (type.equals("top")) {
                newPackageContext = catalog_top.class;
                publicCfg.CategoriesCategoryNameLast = "";
                publicCfg.CategoriesCategoryName2 = url;
                publicCfg.isLastCategories = false;
            } else if (type.equals("last")) {
                newPackageContext = catalog_top.class;
                publicCfg.CategoriesCategoryNameLast = url;
                publicCfg.CategoriesCategoryName2 = "";
                publicCfg.isLastCategories = true;
            } else if (type.equals("lastone")) {
                newPackageContext = products.class;
                publicCfg.CategoriesCategoryNameLast = url;
                publicCfg.CategoriesCategoryIDLast = url2;
            } else if (type.equals("product")) {
                newPackageContext = products.class;
            } else if (type.equals("url")) {// 外部链接
                // The link gets its scheme colon back and opens in an app the user picks from a
                // chooser; newPackageContext stays null, so no screen of this app is started.
                publicCfg.ADurl = url.replace(">", ":");
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(publicCfg.ADurl));
                it = Intent.createChooser(it, null);
                startActivity(it);
            } else if (type.equals("ad")) {
                // ad only stores the image name and the text, with its colons restored, in the
                // application object.
                publicCfg.ADimgfilename = url;
                publicCfg.ADtxt = url2.replace(">", ":");
            } else if (type.equals("xxx")) {

            }
        }

        if (newPackageContext != null) {
            Intent IntentNew = new Intent();
            IntentNew.setClass(this, newPackageContext);
            if (query != null) // products reads a search as ACTION_SEARCH with its text under QUERY
                IntentNew.setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
            IntentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentNew.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            IntentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(IntentNew);
        }
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a finished
     * activity in memory; once it has been collected, messages are dropped. Both instances are
     * created on the main thread, so handleMessage runs there; Notification_IndexSync starts a
     * home rebuild, Notification_Sync a data sync, and other codes are ignored.
     */
    public static class MyHandlerNew extends Handler {
        private final WeakReference<home> mActivity;

        public MyHandlerNew(home activity) {
            mActivity = new WeakReference<home>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            home activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                case Notification_IndexSync:
                    Log.w(FileUtil._FILE_(), "呼叫 初始化首页 initHomeViews");
                    activity.initHomeViews();
                    break;
                case Notification_Sync:
                    Log.w(FileUtil._FILE_(), "同步" + msg.what);
                    activity.Sync();
                    break;
                }
            }
        }
    }

    /**
     * Endless gallery adapter: getCount reports Integer.MAX_VALUE and getView maps a position onto
     * mImagesStr by modulo, so with three paths position 10 shows path 1. Each call decodes the
     * file again at full size without reusing convertView, and an OutOfMemoryError leaves an empty
     * container instead of ending the app.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // The position serves as both item and id, since positions are unique across the
            // endless range.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RelativeLayout borderImg = new RelativeLayout(context);
            try {
                ImageView imageView = new ImageView(context);
                Bitmap bm = BitmapFactory.decodeFile(mImagesStr[position % mImagesStr.length]);
                imageView.setImageBitmap(bm);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Each image is laid out at a fixed 1024 by IMAGE_PX_HEIGHT pixels and stretched
                // to fill it by FIT_XY.
                imageView.setLayoutParams(new Gallery.LayoutParams(1024, IMAGE_PX_HEIGHT));

                borderImg.addView(imageView);
            } catch (OutOfMemoryError e) {}
             
            return borderImg;
        }
    }

}
