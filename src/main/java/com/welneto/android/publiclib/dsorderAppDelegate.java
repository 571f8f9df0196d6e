/*
 * Android Application subclass that works as the app-wide hub. Screens share its public fields for
 * settings, the open order and the product, category and menu lists, and the settings persist in
 * the SharedPreferences file "dsOrder2013". InitDB and init_vars load stored credentials and apply
 * cached config through LoadInitConfigNew and Initfjson, while background threads fetch fresh
 * config. Sync resolves the real server, downloads and unzips databases into P_LibraryCaches,
 * reloads InitHome and tells screens through postNotificationName. InitCategories_Main builds SQL
 * clauses that SerchFun or NormalFun use to fill the parallel lists and the listProduct maps.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import java.util.ArrayList;
import java.util.Map;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.welneto.dpos2017.R;
import java.io.IOException;
import java.lang.reflect.Field;
import org.json.JSONObject;
import java.util.HashMap;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import javax.net.ssl.HttpsURLConnection;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.media.ThumbnailUtils;
import android.database.sqlite.SQLiteDatabase;
import android.content.Context;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import java.security.MessageDigest;
import java.util.Random;
import org.json.JSONException;

/*
 * Application-wide state fields and the message handler that reacts to background notifications.
 *
 * Process-wide holder for the product query settings and result lists. databaseProduct is static
 * and must be set before either loader runs.
 *
 * Application-wide state for the current order session; makeOrderHtml1 reads these fields instead
 * of taking parameters.
 *
 * Application subclass holding app-wide settings; values are mirrored in the "dsOrder2013"
 * SharedPreferences file so they outlive a restart.
 *
 * Application subclass holding the order settings shared across screens. The two static database
 * handles must be set before makeOrderHtmlPhoto runs.
 *
 * Application-wide state for the product list. The six Array_index_* lists are parallel: each
 * group entry appends exactly one item to every list, so one index refers to the same group in all
 * six.
 *
 * Application subclass that holds the app-wide settings read from the cached "fjson" JSON.
 * Initfjson overwrites these public fields, so screens that read them see whatever the last call
 * left.
 */
public class dsorderAppDelegate extends Application {
	/**
	 * Message codes understood by handlerdw. postNotificationName sends one to handlerdw and hands
	 * the same Message to mHandler. Notification_sync starts a new sync and
	 * Notification_download_catapic starts the category picture downloads. Notification_IndexSync
	 * writes the time on the home screen, and the other codes only log.
	 */
	private static final int Notification_MsgCenterNewMsg = 1;
	private static final int Notification_SyncMsg = 2;
	private static final int Notification_IndexSync = 3;
	private static final int CHANGEDXX = 18;
	private static final int Notification_WebMsg = 4;
	private static final int Notification_CachePhotos = 5;
	private static final int Notification_download_catapic = 6;
	public static final int Notification_sync = 4097;
	private static final String TAG = "dsorderAppDelegate";
	static String DeviceTokenKey = "DeviceToken";
	/**
	 * These are static, so all components of the process share one instance per table. They start
	 * null and nothing in this class assigns them, so readers must expect null.
	 *
	 * Static, so every instance of the delegate shares the same home and menu databases.
	 */
	public static DB_home databaseHome = null;
	public static DB_product databaseProduct = null;
	public static DB_orders databaseOrders = null;
	public static DB_msgcenter databaseMsgcenter = null;
	public static DB_config databaseConfig = null;
	public static DB_about databaseAbout = null;
	/**
	 * 系统log
	 */
	public static DB_log databaseLog = null;
	/**
	 * Screen-side handler whose handleMessage postNotificationName calls directly, on whatever
	 * thread posts the notification, sync threads included. It starts null and this class never
	 * sets it, so a notification posted before a screen assigns it ends in a NullPointerException.
	 */
	public home.MyHandlerNew mHandler = null;
	/**
	 * Only the value 1 turns on the memory line in handlerdw; it starts at 0 and nothing in this
	 * class changes it.
	 *
	 * Set to 1 to turn on the extra debug logging.
	 *
	 * Each value gates its own group of logs: 1 for config and thumbnail details, 2 for price
	 * columns, 5 for the config entry line. 0 silences all of them.
	 */
	private int isdebug = 0;// 1 is view log
	private String mylabel = "";
	private String mylabel2 = "";
	private String clientPhone = "";
	/**
	 * Four-slot array that get_sendData hands out and set_sendData replaces as a whole. The getter
	 * returns this same array, so a caller that writes into it changes the shared copy.
	 */
	private String[] sendData = new String[4];
	private String imgpath = "";
	private String imginfo = "";
	private String barcode = "";
	/**
	 * Handlers that the order list and client list screens register through setHandler2 and
	 * setHandler_client_list, kept so other code can reach them through getHandle2 and getHandle3.
	 */
	private orderlist.MyHandler2 handler2 = null;
	private client_list.MyHandler_client_list handler3 = null;
	/**
	 * Read by InitCategoriesToIndex for the tile layout and by Initfjson to choose between the
	 * PageNumColumnsIPAD and PageNumColumns keys. It starts true, and nothing here copies the
	 * result of IS_IPAD() into it.
	 */
	public boolean IS_IPAD = true;

	public long MsgCenterNewMsgs;
	/**
	 * Row limit for the newest-products block in NormalFun; that block is skipped while this is 0.
	 */
	public long IndexNewCount;
	public long CheckImagedownloadpics;
	public long downloadpics;
	public long predownload_pic;
	/**
	 * Timestamp text from stringFromDate, set after a successful home, About or product-database
	 * download and stored under the key "LastUpdate".
	 */
	public String LastCheckImage;
	public String LastUpdate;
	public String LastUpdateDDGP;
	public String LastClearExpiredCached;
	public String isVIPstrConfig;
	/**
	 * Non-empty default. Code that checks for a configured server must not treat an empty string
	 * as the only unset value.
	 *
	 * Also shown in the unregistered notice, and the value "movitel2" (any case) makes the copy
	 * text use UserCode instead of BarCode.
	 */
	public String syncServerAdress = "u1518";
	/**
	 * Employee login. It comes from preferences, and InitCategories_Main, InitDates and aut_user
	 * replace it with FJSON_defaultUserName when it is empty. syncOrg sets it to "no" for some
	 * cusid values when login is not forced. aut_user compares it, lowercased and joined with
	 * EmpPW, against USER.txt.
	 */
	public String EmpID = "";
	/**
	 * Base URL of the sync folder, ending in "/sync/". syncOrg derives it from the ddns answer and
	 * stores it under "syncServerAdressReal"; the downloads of USER.txt, home files and category
	 * pictures append to it.
	 */
	public String syncServerAdressReal = "";
	/**
	 * Page length for InitCategories_Main22, whose query asks for PageSize+1 rows.
	 */
	public int PageSize = 500;
	/**
	 * Number of decimals for every printed amount; "2" gives the pattern "%.2f".
	 *
	 * Number of decimals used in priceFormat.
	 *
	 * This is spliced into "%.<n>f" formats, so it must be a digit string; "2" prints 3.456 as
	 * "3.46".
	 */
	public String PriceNumeric = "2";
	/**
	 * Config client number that InitConfig2 appends to URL_config. When it is empty it is read
	 * from the int preference "ClienteNo". A result of "0" falls back to cusid, so with the
	 * defaults the request ends in "9999".
	 */
	public String ClienteNo = "";
	/**
	 * Customer profile number compared in several places. Profile 2 lets guests see the public
	 * family. Profile 1, or 1000 and above, gets EmpID "no" in syncOrg when login is not forced.
	 * 10011 only logs in InitHome.
	 */
	public int cusid = 9999;
	/**
	 * MarketingNO filter for product and category queries; "4" means no filter. It is parsed with
	 * Integer.parseInt or Integer.valueOf, so it must stay an integer string. LoadInitConfigNew
	 * fills it from the config key Description5.
	 */
	public String ProductsStatus = "4";
	/**
	 * Id of the open order, as text; "0" means none. updateQuantily will not delete lines while it
	 * is "0", newOrder sets it to the new row's id, and the menu shows its total quantity.
	 */
	public String OrderID = "0";
	public String PushOrderID;
	
	/**
	 * Service URLs. init_vars fills the null ones with defaults and Initfjson can replace several
	 * from FJSON_URL_* keys, so an override survives later init_vars calls.
	 */
	String URL_ORDERS;
	String VIPCFG;
	public String URL_APNS;
	public String URL_ddns;
	public String URL_config;
	public String URLCUS;
	public String URL_configOld;
	public String URL_configOldMd5;
	/**
	 * Appended to EmpID before lowercasing when aut_user builds the credential key; EmpID "Emp7"
	 * with EmpPW "Pw" gives "emp7pw".
	 */
	String EmpPW;
	String password;
	public String JxEmpSetPW;
	public String STOREAPPID;
	public String MainTitle;
	public String AlertMsg1;
	/**
	 * Footer texts written by calcTotal. Each one is empty when its amount is zero or not needed.
	 */
	public String calc_subtotal;
	public String calc_dto;
	public String calc_Trans;
	public String currentLanguage;
	/**
	 * Special product groups from the fjson key FJSON_cusSpecialFun, one "label:SQL condition"
	 * entry each. The text after the first colon is pasted into queries as a condition, so every
	 * entry needs a colon.
	 */
	public String[] FJSON_cusSpecialFun;
	public boolean didFinishLaunching;
	public boolean didFinishLaunchingX;

	/**
	 * Search result lists filled by SerchFun. It appends one element to each list per result row,
	 * so one index names the same product in all of them, and listProduct gets the matching map.
	 */
	public ArrayList<String> Array_Serch_productimages;
	public ArrayList<String> Array_Serch_productimagesLocal;
	public ArrayList<String> Array_Serch_productimagesLocalddg;
	public ArrayList<String> Array_Serch_productName;
	public ArrayList<String> Array_serch_product_type1;
	public ArrayList<String> Array_Serch_productPrice;
	public ArrayList<String> Array_Serch_productPriceFinal;
	public ArrayList<String> Array_Serch_productPriceFinalatt;
	public ArrayList<String> Array_Serch_productQuantity;
	public ArrayList<String> Array_Serch_productBarcodes;
	public ArrayList<String> Array_Serch_productQuantityPerUnit;
	public ArrayList<String> Array_Serch_productQuantityPerUnit2nd;
	public ArrayList<String> Array_Serch_productUsercodes;
	public ArrayList<String> Array_Serch_productDto;
	public ArrayList<String> Array_Serch_productFAMILY;
	public ArrayList<String> Array_Serch_productUnitsInStock;
	public ArrayList<String> Array_Serch_productMarketingNO;
	public ArrayList<Map<String, Object>> Array_Serch_product;

	/**
	 * Current product list built by NormalFun and SpecialFun: one element per row in every list,
	 * in the same order as the maps added to listProduct.
	 */
	public ArrayList<String> Array_product_type1;
	public ArrayList<String> Array_index_product_type1;
	public ArrayList<String> Array_index_productTimeStamp;
	public ArrayList<String> Array_MainN_product_type1;
	public ArrayList<String> Array_productimages;
	public ArrayList<String> Array_productName;
	public ArrayList<String> Array_productPrice;
	public ArrayList<String> Array_productPriceFinal;
	public ArrayList<String> Array_productPriceFinalatt;
	public ArrayList<String> Array_productQuantity;
	public ArrayList<String> Array_productQuantityPerUnit;
	public ArrayList<String> Array_productQuantityPerUnit2nd;
	public ArrayList<String> Array_productUsercodes;
	public ArrayList<String> Array_productBarcodes;
	public ArrayList<String> Array_productDto;
	public ArrayList<String> Array_productFAMILY;
	public ArrayList<String> Array_productUnitsInStock;
	public ArrayList<String> Array_productMarketingNO;
	public ArrayList<String> Array_productimagesLocal;
	public ArrayList<String> Array_productimagesLocalddg;
	public ArrayList<Map<String, Object>> Array_product;
	public long Array_MSG_curid;
	public ArrayList<String> Array_MSG;
	public ArrayList<String> Array_MSG_AddTime;
	/**
	 * Copies of the Array_product* references taken by InitCategories_Main on the first load in
	 * index type 1. NormalFun later assigns new list objects to Array_product*, so these keep the
	 * earlier lists.
	 */
	public ArrayList<String> Array_MainN_productimages;
	public ArrayList<String> Array_MainN_productimagesLocal;
	public ArrayList<String> Array_MainN_productimagesLocalddg;
	public ArrayList<String> Array_MainN_productName;
	public ArrayList<String> Array_MainN_productPrice;
	public ArrayList<String> Array_MainN_productPriceFinal;
	public ArrayList<String> Array_MainN_productPriceFinalatt;
	public ArrayList<String> Array_MainN_productQuantity;
	public ArrayList<String> Array_MainN_productQuantityPerUnit;
	public ArrayList<String> Array_MainN_productQuantityPerUnit2nd;
	public ArrayList<String> Array_MainN_productUsercodes;
	public ArrayList<String> Array_MainN_productBarcodes;
	public ArrayList<String> Array_MainN_productDto;
	public ArrayList<String> Array_MainN_productFAMILY;
	public ArrayList<String> Array_MainN_productUnitsInStock;
	public ArrayList<String> Array_MainN_productMarketingNO;
	public ArrayList<Map<String, Object>> Array_MainN_product;

	/**
	 * Category index filled by IndexFamilyFun. It holds optional special or hot entries, then an
	 * entry with id "0" for all products, then one entry per category row.
	 */
	public ArrayList<String> Array_index_FAMILY;

	public ArrayList<String> Array_index_FAMILYBarCode;
	public ArrayList<String> Array_index_FAMILYID;
	public ArrayList<String> Array_index_Supplier;
	public ArrayList<String> Array_index_SupplierID;
	public ArrayList<String> Array_index_FAMILY_COUNTP;
	public ArrayList<String> Array_index_Supplier_COUNTP;
	public ArrayList<String> Array_cate_product;
	public ArrayList<String> CategoriesTop_CategoryName;
	public ArrayList<String> CategoriesTop_CategoryID;
	public ArrayList<String> CategoriesTop_photoCatalog;
	public ArrayList<String> CategoriesTop_BarCode;
	public ArrayList<String> CategoriesTop_productCOUNTP;
	public ArrayList<String> CategoriesTop_productTimeStamp;
	public ArrayList<String> CategoriesTop_type1;
	public ArrayList<String> CategoriesTop_isLast;
	public ArrayList<Map<String, Object>> CategoriesTop;
	public ArrayList<Map<String, Object>> listProduct;

	public ArrayList<String> ProductDetalis_productBarcodeArray = new ArrayList<String>();
	public ArrayList<String> tabbarViewControllersInit;
	/**
	 * for about
	 */
	public ArrayList<String> ABOUT_ID;
	/**
	 * About menu rows that InitAbout loads from the About database config table, one element per
	 * row in each ABOUT_* list.
	 */
	public ArrayList<String> ABOUT_Name;
	public ArrayList<String> ABOUT_type;
	public ArrayList<String> ABOUT_cellheight;
	public ArrayList<String> ABOUT_Description1;
	public ArrayList<String> ABOUT_Description2;
	public ArrayList<String> ABOUT_Description3;
	public ArrayList<String> ABOUT_Description4;
	public ArrayList<String> ABOUT_Description5;
	public ArrayList<String> ABOUT_Description6;
	public ArrayList<String> ABOUT_url1;
	public ArrayList<String> ABOUT_url2;
	public ArrayList<String> ABOUT_url3;
	public ArrayList<String> ABOUT_url4;
	public ArrayList<String> ABOUT_url5;
	public ArrayList<String> ABOUT_url6;

	public boolean GoCachePhotos;
	public boolean isNeedSync;
	public boolean isOrderFtp;
	public boolean ftpSentOrders;
	/**
	 * Chooses how product photo file names are formed: true takes the Picture column as stored,
	 * false derives the name from the barcode.
	 */
	public boolean isproductPhotoSyncNameMd5 = true;
	public boolean lastOrderIDReadOnly;
	/**
	 * Taken from the config key Description2 by LoadInitConfigNew.
	 */
	public String UseFtpSentConfig;
	public String stopSendWithStatus;
	/**
	 * The value "999" makes aut_user hide prices for guests and for the default user.
	 */
	public String publicUserShowPriceN;

	public String ProductDetalis_recipeBarCode;
	public long ProductDetalis_recipeBarCodePos;
	public float Splash_maxtimes;
	public ArrayList<String> MainTitleArray;
	public ArrayList<String> selectIndexPaths;
	public boolean tableViewMainhidden;

	public String ServerPushStr;
	public boolean RemoteNotification;
	public String kKeyChainUDIDAccessGroup;
	public String SubIconName;
	public String textWebEmailAddress;
	public Bitmap Img_logo;
	public Bitmap Img_nophoto;
	public Bitmap Img_loading;
	public boolean SyncClient;
	public float SyncInterval;
	public boolean UseQuantityPerUnit2nd;
	public boolean DisableForceNotify;

	/**
	 * Set by aut_user to hide prices when publicUserShowPriceN is "999" and the user is a guest or
	 * the default user.
	 */
	public boolean hidePrice;
	public boolean hasNewData;
	public String SelectedClientInfo;
	public String SelectedPhone;

	public String P_dbPath;
	public String P_LibraryDefaultPath;
	public String P_DocumentsPath;
	public String DownloadDBbak;
	public String ZoomRage;
	public boolean isQuickSYNC;
	public boolean isDownloading;
	public boolean loadmainview;
	/**
	 * Network state text. "net_off" makes InitConfig use only the cached config and makes syncOrg
	 * stop early. syncOrg sets "net_off" itself when the ddns lookup returns nothing.
	 */
	public String netStatus = "wifi";
	public boolean CategoriesWithPhoto;
	public String netStatus2;
	public String EditdPhone = "";
	public int SpacingLeft;
	public int SpacingHeight;
	public float Pdensity;
	public String Favorites;
	public boolean isVIP;
	public boolean isDDG_publicVer = true;
	/**
	 * Initfjson sets this to FJSON_IndexType != 1. When it is true, a database download also
	 * reloads InitHome, order totals use the shipping tiers, order lines group by UserCode, and
	 * syncOrg grants RegOK.
	 */
	public boolean isMultifunIndexVer = true;
	/**
	 * Device key sent as the ddns user in syncOrg's registration check, and shown in red in the
	 * order HTML while RegOK is false.
	 */
	public String GUID = "snxxxxxxxx";
	public String ADtxt = "";
	public String ADimgfilename = "";
	public String ADurl = "";
	public String typeVip = "";
	public boolean SwitchShowName2;
	/**
	 * Initfjson saves this from forceDtoForUnit; updateQuantily takes the switch as an argument
	 * instead of reading it.
	 */
	public boolean SwitchDtoForUnit;
	public boolean AutoUpdate;
	public boolean DisableCachePhotos;
	public boolean SwitchPrice2;
	public boolean SwitchShowSize;
	public boolean indexShowSerch;
	public boolean cusFont;
	/**
	 * Orders product lists and order lines by barcode instead of user code.
	 */
	public boolean SwitchOrderByBarcode;
	public boolean UpdateOnlyWifi;
	public boolean SwitchSaveToEmail;
	public boolean AuthDel;
	public String[] FJSON_cuscolor;
	public String[] FJSON_cuscolor2;
	public String[] FJSON_cusfont2;
	public boolean isSyncing;
	public boolean isLoginFrom;
	/**
	 * Price level: 1 reads UnitPrice, and any other n reads the column UnitPrice<n> renamed to
	 * UnitPrice, so 3 gives "UnitPrice3 as UnitPrice".
	 */
	public int ShowPrice = 1;
	/**
	 * Price level for the logged-in user, taken by aut_user from the sixth USER.txt field, or 0
	 * when the line has fewer than six fields.
	 */
	public int LoginUserShowPrice;
	public String TitleConfig;
	/**
	 * Column count that Initfjson picks from the tablet or phone key. When it differs from the
	 * stored value, reload_PageNumColumns is set.
	 */
	public String PageNumColumns;
	public boolean reload_PageNumColumns;
	/**
	 * updateQuantily does nothing while this is false.
	 */
	public boolean OrderReadOnlyButEnableResent = true;
	public int FJSONLoginUserShowPriceN;
	public boolean FJSONCustomerDto;
	public String FJSON_CurrencyName;
	public String FJSON_globalset1;
	public String FJSON_globalset2;
	public String FJSON_LoginURL;
	public String FJSON_LoginInfo;
	public boolean FJSON_indexVer2017;
	public int FJSON_indexPhotoStyle;
	public int FJSON_indexPhotoStyleiPad;
	/**
	 * Home tile style. 3 puts the category label under the photo and raises the cell to 120 in
	 * InitCategoriesToIndex.
	 */
	public int FJSON_indexStyle = 1;
	public boolean FJSON_DisableResentOrder;
	public boolean FJSON_defaultUserHideCustomerTab;
	public String FJSON_defaultUserName;
	public boolean FJSON_publicUserHideCustomerTab;
	public String FJSON_publicUserName;
	public boolean FJSON_DisableEditCustomer;
	public int FJSON_forcePriceNumeric;
	public boolean FJSON_OnlineOrder;
	public String FJSON_IndexTitle;
	/**
	 * Index layout from fjson; when the key is missing, Initfjson derives it from the package
	 * name. It decides isMultifunIndexVer and whether IndexFamilyFun runs.
	 */
	public int FJSON_IndexType;
	public boolean FJSON_ShowSectionIndexTitles;
	public int FJSON_CategoriesFontSize;
	public int FJSON_CategoriesWithPhotoCellHeight;
	public int FJSON_CategoriesFontSizeiPad;
	public int FJSON_CategoriesWithPhotoCellHeightiPad;
	public boolean FJSON_CategoriesWithPhoto;
	public boolean FJSON_UseSentOrderForm;
	public boolean FJSON_EnableOrderQtyLimit;
	public String FJSON_OrderQtyBackgroundColor;
	public boolean FJSON_disableQtyTextInput;
	public boolean FJSON_CustomerEdit_BtnMap;
	public boolean FJSON_Customer_BtnMap;
	public boolean FJSON_NoShowPriceLabelWhenPrice0;
	public String FJSON_ShowPriceLabelWhenNameInc;
	public int FJSON_forceDtoForUnit;
	public boolean FJSON_showStock;
	public boolean FJSON_vipshowStock;
	public boolean FJSON_DisableUnit;
	/**
	 * Forced-update number, made by deleting the dots from the fjson text and parsing the rest, so
	 * "2.1.3" becomes 213.
	 */
	public long FJSON_forceupdate;
	public long FJSON_forceupdatetest;
	public boolean is1stExecApp;
	public boolean isActulizarUser;
	public boolean OrderByName2;
	public boolean FJSON_ShowMenuButton;
	public boolean FJSON_ShowSuppliers;
	public boolean FJSON_FtpSplitSuppliers;
	public boolean FJSON_SwitchPackingUnit;
	/**
	 * Customer discount percent from USER.txt, 0 by default, also saved under "CustomerDto".
	 */
	public int CustomerDto;
	int FJSON_ScanType;
	public int BarcodeScanCode;
	public int FJSON_ShowLoadingBGTimeOut;
	public boolean bgTask;
	public boolean FJSON_EnableEditProduct;
	public boolean FJSON_ForceNotify;
	public String FJSON_globalInitCategories_Main1;
	public String FJSON_globalInitCategories_Main2;
	public String FJSON_globalInitCategories_MainOrderBy;
	public boolean FJSON_ShowEmpIDFiled;
	public boolean FJSON_ShowPWFiled;
	public boolean FJSON_ShowPromotionProducts;
	public boolean FJSON_ShowSpecialsProducts;
	public boolean FJSON_ShowOutofstockProducts;
	String FJSON_ForceLoginBG;
	public double FJSON_ScaleSizeSM;
	public double FJSON_ScaleSizeSMiPad;
	public boolean FJSON_ReloadWhenScrollViewDidEndDecelerating;
	public boolean FJSON_AboutType2;
	/**
	 * Starts true, but Initfjson sets it with optBoolean, which gives false when the key is
	 * absent. Any cached fjson without the key therefore turns the home category tiles off.
	 */
	public boolean FJSON_InitCategoriesToIndex = true;
	public boolean FJSON_NotShowGeneralCategory = true;
	/**
	 * Category id of the public family. Values above 0 let guests and the default user see it, and
	 * InitCategories_Main then forces FAMILYID to this id.
	 */
	public int FJSON_PublicFamilyID = 0;
	public boolean FJSON_HidePublicFamilyWhenLogined = false;
	public boolean FJSON_IndexUseICON;
	/**
	 * Extra SQL condition text from fjson, appended unchanged to the WHERE clause when
	 * showPublicFamily is on.
	 */
	public String FJSON_PublicShowSqlStr;
	public boolean FJSON_SerchBarAutoAction;
	public boolean FJSON_UseQuantityPerUnit2ndOrder;
	public boolean FJSON_UseQuantityPerUnit2ndIndex;
	public boolean FJSON_PublicShowStock;
	public boolean FJSON_ForceLogin = false;
	public int FJSON_initSearchBar;
	public int FJSON_EnableProductViewFormat2;
	public boolean FJSON_OrderStockisUnit2;
	public boolean FJSON_DebugShowSuppliersIII;
	public int FJSON_EnableUICollectionViewCellBorder;
	public String FJSON_KFtel;
	public String FJSON_KFwechat;
	String FJSON_cusxy;
	String FJSON_OrderBy_OrdersDetalles;
	public boolean FJSON_LabelSynctextColorlight;
	public int FJSON_numberOfLines;
	public boolean FJSON_isdebugnMenu;
	public String FJSON_makeOrderHtmlSqlStr;

	/**
	 * IndexFamilyFun rebuilds the category index only while this is true. syncOrg sets it after a
	 * good ddns answer, and nothing here clears it.
	 */
	public boolean is1stLoadingArray_index;
	public int labelSyncStatusWidth;
	int GridimageViewTop;
	int GridtitleLabelTop;
	/**
	 * Shipping tiers: TextBoxYunA0 to A3 are ascending order-total limits and A01 to A31 are the
	 * fees. The first limit above the total picks the fee, and a total at or above A3 pays
	 * nothing. With limits 50, 100, 200, 300 and fees 10, 8, 5, 2, a total of 120 pays 5. With
	 * every value at zero the fee is 0.
	 */
	public float TextBoxYunS;
	public float TextBoxYunA0;
	public float TextBoxYunS0;
	public float TextBoxYunS01;
	public float TextBoxYunA1;
	public float TextBoxYunA2;
	public float TextBoxYunA3;
	public float TextBoxYunA01;
	public float TextBoxYunA11;
	public float TextBoxYunA21;
	public float TextBoxYunA31;

	public String labelverlogintext;
	public boolean debug;
	public boolean debugLessOptions;
	public boolean isiOS8;
	public boolean isStaticVIPver;
	public boolean isLastCategories;
	public boolean FJSON_CategoriesNoPhoto;
	public boolean sync_Customer_txt;
	public boolean indexShowAll;
	public boolean BackToOrderlist;
	public String lockpw;
	public boolean lock;

	public String punblic_msg;
	public String LastVisitedBarcode;
	/**
	 * Registration flag set by syncOrg. While it is false, the order HTML shows the server name
	 * and GUID in red.
	 */
	public boolean RegOK;
	public int Pwidth;
	public int Pheight;
	public int Statusheight;
	public int Navheight;
	public int Tabheight;
	public String LastVisitedCategories;

	public boolean isSyncClientWithEMpID;
	/**
	 * Re-entry guard for InitCategories_Main. It is set on entry and cleared at the end, so an
	 * exception in between leaves it true and later calls return at once.
	 */
	public boolean InitCategories_Main_ing;
	/**
	 * InitCategories_Main copies the product lists into the MainN lists only while this is true,
	 * and clears it at the end.
	 */
	public boolean is1stLoad = false;
	public long InitCategories_MainTimes = 0;
	/**
	 * Result of the last aut_user check; every check resets it to false at the start.
	 */
	public boolean is_aut_user = false;
	/**
	 * When non-empty, NormalFun numbers the product names, as in "(3)Agua".
	 */
	public String str_select_sup = "";
	public String CateTopName;

	public boolean ShowType2;
	public String txtAbout2;
	/**
	 * Suffix appended to the index and about file names in SyncHomeOrg and SyncAboutOrg, unless
	 * the matching phone-only flag is set.
	 */
	public String ipadstr = "";
	public int H_ipad = 120;
	/**
	 * Columns per home row. InitCategoriesToIndex steps its loop by this value and stores twice
	 * this value as the row type.
	 */
	public int HomeCategoriesClum = 1;
	public String CategoriesCategoryName2 = "";
	public String CategoriesCategoryNameLast = "";
	public String CategoriesCategoryProductCOUNTP = "";
	public String CategoriesCategoryIDLast = "";
	public int ranID;

	public int FJSON_downloadtimeout;
	/**
	 * Product database version. 61 adds Categories.type1 to the product and category queries, and
	 * the list builders then read the type1 column.
	 */
	public int dbver = 1;
	/**
	 * Folder name that setMkdir appends to the storage path.
	 */
	public String pkName = "";

	// Dispatches background notifications (message center, sync, photo caching, category pictures)
	@SuppressLint("HandlerLeak")
	public Handler handlerdw = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Memory line, logged only when isdebug is 1.
			if (dsorderAppDelegate.this.isdebug == 1) {
				Log.w(FileUtil._FILE_(),
						" (\u5185\u5b58:" + Math.round(MemoryUtils.usedMemory() * 100.0) / 100L + "\uff09");
			}
			// handlerdw is created together with the Application on the main thread, so messages
			// posted from the sync threads run these cases on the main looper.
			switch (msg.what) {
			case Notification_MsgCenterNewMsg:
				Log.w(FileUtil._FILE_(), "Public\u547c\u53eb\u5237" + msg.what);
				break;
			case Notification_SyncMsg:
				Log.w(FileUtil._FILE_(), "Public\u547c\u53eb\u5237" + msg.what);
				break;
			case Notification_IndexSync:
				Log.w(FileUtil._FILE_(),
						"Public\u547c\u53eb\u5237" + msg.what + dsorderAppDelegate.this.stringFromDate());
				// Writes the current time into a static text view of the home screen. Doing it
				// here puts the view update on the handler's thread rather than the sync thread.
				home.textMsg.setText(dsorderAppDelegate.this.stringFromDate());
				break;
			case Notification_WebMsg:
				Log.w(FileUtil._FILE_(), "Public\u547c\u53eb\u5237" + msg.what);
				break;
			case Notification_CachePhotos:
				Log.w(FileUtil._FILE_(), "Public\u547c\u53eb\u5237" + msg.what);
				break;
			// Starts the category picture downloads on a new thread; the handler itself does no
			// network work.
			case Notification_download_catapic:
				Log.w(FileUtil._FILE_(), "Public\u547c\u53eb\u5237" + msg.what);
				dsorderAppDelegate.this.download_catapic();
				break;
			// Code 1234 only logs the tag.
			case 1234:
				Log.w(FileUtil.TAG(), "dsorderAppDelegate");
				break;
			// Starts a full sync. Sync moves the work to a new thread, so the main looper is not
			// blocked.
			case Notification_sync:
				dsorderAppDelegate.this.Sync();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 是否显示FJSON默认产品
	 */
	public boolean showPublicFamily = false;
	/**
	 * Order HTML in chunks: the makeOrderHtml methods replace it with the header, then one chunk
	 * per item row, then the footer, in that order.
	 */
	public ArrayList<String> emailBodyArray = new ArrayList<String>();
	/**
	 * Order HTML format; "3" orders the photo version by category and ProductName2.
	 * LoadInitConfigNew and Initfjson reset it to "1" when the key is missing.
	 */
	public String htmlformat = "1";
	public boolean makeOrderHtmlOrderByName2;

	public boolean showTotal;
	public boolean VerticalIndustry;
	public boolean FJSON_orderBtnnew2save;

	boolean FJSON_ID_NosecureTextEntry;
	public int emailBody_maxlength;

	public boolean noNotify;
	public boolean isInit;
	public boolean showFPS;
	public boolean showOKbtn;
	/**
	 * Reset to 0 by download_catapicOrg and by aut_user.
	 */
	public float progressValue;

	public String get_imgpath() {
		return imgpath;
	}

	public void set_imgpath(String _imgpath) {
		this.imgpath = _imgpath;
	}

	public String get_barcode() {
		return barcode;
	}

	public void set_barcode(String _barcode) {
		this.barcode = _barcode;
	}

	public String[] get_sendData() {
		return sendData;
	}

	public void set_sendData(String[] _sendData) {
		this.sendData = _sendData;
	}

	public String get_imginfo() {
		return imginfo;
	}

	public void set_imginfo(String _imginfo) {
		this.imginfo = _imginfo;
	}

	/**
	 * Set from the fjson key kick_exit by Initfjson.
	 */
	public boolean kick_exit;
	public boolean isKicking;

	String scan_barcode;








    /**
     * When true, InitCategoriesToIndex builds the tiles from the current product lists instead of
     * querying categories, and InitHome calls it even if FJSON_InitCategoriesToIndex is false.
     */
    public boolean FJSON_isdebugnitCategoriesToIndex=false;


    public String getLabel() {
        return mylabel;
    }

    public String getLabel2() {
        return mylabel2;
    }

    public void setLabel(String str) {
        mylabel = str;
    }

    public void setLabel2(String str) {
        mylabel2 = str;
    }


    public void setLabelclientPhone(String str) {
        clientPhone = str;
    }

    public String getLabelclientPhone() {
        return clientPhone ;
    }


    // Called when the application is starting, before any other application objects have been created.
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Reports whether the screen size class is large or bigger. Masking screenLayout with
     * SCREENLAYOUT_SIZE_MASK gives the size bucket: a normal phone (2) returns false, large (3) or
     * xlarge (4) returns true, and an undefined size (0) returns false.
     */
    public boolean IS_IPAD() {
        final boolean result;
        Configuration config = getApplicationContext().getResources().getConfiguration();
        result = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_LARGE;
        return result;
    }

    public void setHandler2(orderlist.MyHandler2 Hand){
        this.handler2= Hand;
    }

    public orderlist.MyHandler2 getHandle2(){
        return this.handler2;
    }

    public void setHandler_client_list(client_list.MyHandler_client_list Hand){
        this.handler3= Hand;
    }

    public client_list.MyHandler_client_list getHandle3(){
        return this.handler3;
    }




        /**
         * Builds "<versionName>.<versionCode>", so "2.3" and 45 give "2.3.45". If the package
         * lookup throws, it logs and returns "".
         */
        public String getAppVersionName()  {
        String verName = "";
        try{
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            verName = packageInfo.versionName+"."+packageInfo.versionCode;
            if (verName!=null && verName.length()>0 ){

            }else{
                verName="";
            }
        }  catch (Exception e) {

            Log.w(FileUtil._FILE_(), " VersionInfo Exception:" + e);
        }
        return verName;
    }

    /**
     * Returns the package name from PackageManager, or "" if the lookup throws. Initfjson uses it
     * to choose the default index type.
     */
    public String identifier() {
        String identifier = "";

        try{
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            identifier = packageInfo.packageName;
            if (identifier!=null && identifier.length()>0 ){

            }else{
                identifier="";
            }
        }  catch (Exception e) {

            Log.w(FileUtil._FILE_(), " VersionInfo Exception:" + e);
        }
                return identifier;
    }

    /**
     * Multi-line device text with the app version, model, OS release and SDK level; the order HTML
     * methods print it in the footer.
     */
    public  String getHandSetInfo() {
        String handSetInfo =
                "Ver:" + getAppVersionName() +
                "\n型号:"+android.os.Build.MODEL+
                "\n系统:"+android.os.Build.VERSION.RELEASE+"."+android.os.Build.VERSION.SDK;
        return handSetInfo;
    }

    /**
     * Fixed device key; aut_user uses it as the CustomersID of the LOCAL customer row.
     */
    public String udid() {
        return "maoism";

    }


    public String SQL_quiryConfig(String sqlstr){
        return "";
    }

    public String SQL_quiry1(String sqlstr) {
        return "";
    }

    public String SQL_quiryDb2(String sqlstr){
        return "";
    }


    /**
     * Current time as "yyyy-MM-dd HH:mm:ss" in the default time zone. It is used for log rows,
     * order dates, LastUpdate and the order HTML.
     */
    public String stringFromDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        String formatedDateString = df.format(nowTime);
        return  formatedDateString;
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL text literal.
    private static String escapeSqlText(String value) {
        // A null value stays null, so String.format then writes the word null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Sets one product's quantity in an order. An existing line is deleted at quantity 0 and
     * updated otherwise; a missing line is inserted with data copied from Products. Nothing
     * happens unless OrderReadOnlyButEnableResent is true. The OrderID parameter shadows the field
     * of the same name.
     */
    public void updateQuantily(int quantily, String Barcode, String OrderID,boolean SwitchDtoForUnit){
        String sqlstr,querySql,querySqlDeliQu,querySqlModiQu;
        if (OrderReadOnlyButEnableResent){
            sqlstr = String.format("select BarCode from OrderDetails where   OrderID=%s and BarCode='%s'", OrderID, escapeSqlText(Barcode));
            // The line counts as existing when this lookup returns a non-empty string.
            String isExistBarCode = databaseOrders.SQL_quiry1(sqlstr, true);
            String UnitPriceStr= "UnitPrice";
            // Price column for this user: ShowPrice 1 reads UnitPrice, 2 reads "UnitPrice2 as
            // UnitPrice", and so on.
            if (ShowPrice==1){
                UnitPriceStr= "UnitPrice";
            }else{
                UnitPriceStr = String.format("UnitPrice%d as UnitPrice", ShowPrice);
            }

            if(isExistBarCode.length()>0){
                // Quantity 0 removes the line, but only for a real order; with OrderID "0" the
                // line stays in place.
                if (quantily==0){
                    if(!OrderID.equals("0")){
                        querySqlDeliQu = String.format("delete from OrderDetails Where   OrderID=%s and BarCode='%s'", OrderID, escapeSqlText(Barcode));
                        databaseOrders.SQL_quiry1(querySqlDeliQu, false);
                    }
                }else{
                    boolean isUpdatePrice=false;
                    String UnitPriceSTR= "0";
                    String QuantityPerUnit2nd="0";
                    double UnitPrice = 0;

                    // The price changes on update only with SwitchDtoForUnit; otherwise only
                    // Quantity changes. Buying more than QuantityPerUnit2nd (when that is above 1)
                    // switches to UnitPrice2 if it is non-zero. With QuantityPerUnit2nd 12 and
                    // UnitPrice2 2.40, quantity 15 stores 2.40 and quantity 10 stores the normal
                    // price column. A zero UnitPrice2 leaves the stored price as it was.
                    if (SwitchDtoForUnit) {
                        querySql = String.format("select QuantityPerUnit2nd from Products where BarCode='%s'", escapeSqlText(Barcode));
                        QuantityPerUnit2nd = databaseProduct.SQL_quiry1(querySql, true);
                        if (QuantityPerUnit2nd.length()==0){
                            QuantityPerUnit2nd="0";
                        }
                        // Long.valueOf needs a whole number here; text such as "12.5" throws a
                        // NumberFormatException that this method does not catch.
                        long quant2 = Long.valueOf(QuantityPerUnit2nd);
                        if (quantily > quant2 && quant2 > 1) {
                            querySql = String.format("select UnitPrice2 from Products where BarCode='%s'", escapeSqlText(Barcode));
                            UnitPriceSTR = databaseProduct.SQL_quiry1(querySql, true);
                            if (UnitPriceSTR.length()==0){
                                UnitPriceSTR="0";
                            }
                            double itemPrice2 = Double.valueOf(UnitPriceSTR);
                            if (itemPrice2!=0){
                                isUpdatePrice=true;
                                UnitPrice=itemPrice2;
                            }

                        } else {
                            querySql = String.format("select %s from Products where BarCode='%s'", UnitPriceStr,escapeSqlText(Barcode));
                            UnitPriceSTR = databaseProduct.SQL_quiry1(querySql, true);
                            if (UnitPriceSTR.length()==0){
                                UnitPriceSTR="0";
                            }
                            UnitPrice = Double.valueOf(UnitPriceSTR);
                            isUpdatePrice=true;
                        }
                    }
                    querySqlModiQu = String.format("UPDATE OrderDetails set Quantity=%d", quantily);
                    if (isUpdatePrice){
                        querySqlModiQu = String.format("UPDATE OrderDetails set Quantity=%d,UnitPrice=%s", quantily,String.valueOf(UnitPrice));
                    }
                    // The WHERE part binds OrderID and Barcode as arguments. OrderID arrives as
                    // text, so it is cast to INTEGER before the comparison.
                    querySqlModiQu = String.format("%s   Where   OrderID=CAST(? AS INTEGER) and BarCode=?", querySqlModiQu);

                    databaseOrders.getWritableDatabase().execSQL(querySqlModiQu, new Object[]{OrderID, Barcode});
                }
            }else{
                // Insert path: a new line is written only for a non-zero quantity.
                if (quantily!=0){
                    // The product row is read by position: 3 is the chosen price column, 7
                    // QuantityPerUnit2nd, 8 UnitPrice2, 9 Discount, 10 ProductName2, 11 SupplierID
                    // (NULL becomes '0') and 12 the category text. If no product matches, the loop
                    // never runs and the insert below still writes empty texts and price 0.
                    querySql = String.format("select    BarCode,UserCode, ProductName, %s,UnitsInStock,ImagePath,QuantityPerUnit,QuantityPerUnit2nd,UnitPrice2,Discount,ProductName2,ifnull(SupplierID,'0') as SupplierID,ifnull(CategoryDescription,CategoryID) as CategoryDescription from Products WHERE BarCode='%s' Limit 1", UnitPriceStr ,escapeSqlText(Barcode));
                    Cursor resultSet1 = databaseProduct.getWritableDatabase().rawQuery(querySql, null);
                    String BarCode = "";
                    String UserCode = "";
                    String ProductName = "";

                    String ProductName2 = "";
                    double UnitPrice = 0;
                    int Discount = 0;

                    String SupplierID = "";
                    String CategoryDescription = "";

                    while (resultSet1.moveToNext()) {
                        BarCode = resultSet1.getString(0);
                        UserCode = resultSet1.getString(1);
                        ProductName = resultSet1.getString(2);

                        ProductName2 = resultSet1.getString(10);
                        SupplierID = resultSet1.getString(11);
                        CategoryDescription = resultSet1.getString(12);

                        UnitPrice = resultSet1.getDouble(3);
                        Discount = resultSet1.getInt(9);

                        if (SwitchDtoForUnit) {
                            String QuantityPerUnit2nd = resultSet1.getString(7);
                            if (QuantityPerUnit2nd==null || QuantityPerUnit2nd.length()==0){
                                QuantityPerUnit2nd="0";
                            }
                            long quant2 = Long.valueOf(QuantityPerUnit2nd);
                            // Same tier rule as the update path: above QuantityPerUnit2nd (when
                            // that is more than 1), a non-zero UnitPrice2 replaces the price.
                            if (quantily > quant2 && quant2 > 1) {
                                double itemPrice2 = resultSet1.getDouble(8);
                                if (itemPrice2 != 0) {
                                    UnitPrice = itemPrice2;
                                }
                            }
                        }
                    }
                    // OrderID and SupplierID go into the statement without quotes, while the text
                    // columns are quoted and escaped; Discount and Quantity are formatted as
                    // integers.
                    String sqlString = String.format("INSERT INTO OrderDetails (OrderID,BarCode,UserCode,ProductName,UnitPrice,Quantity,Discount,ProductName2,SupplierID,CategoryDescription)  VALUES (%s,'%s','%s','%s',%s,%d,%d,'%s',%s,'%s')",
                                OrderID, escapeSqlText(BarCode), escapeSqlText(UserCode), escapeSqlText(ProductName), String.valueOf(UnitPrice), quantily, Discount, escapeSqlText(ProductName2),SupplierID, escapeSqlText(CategoryDescription));

                    databaseOrders.SQL_quiry1(sqlString, false);
                }
            }

        }
    }


    public void soundPlay(String Sound) {}

    public  String URLEncodedString(String urlString){
        return "";
    }

    public long getFileSizeSystemCall(String dbPath){
        return 0;
    }

    public long folderSizeAtPath3(String folderPath){
        return 0;
    }

    public long folderSizeAtPath4(String folderPath){

        return 0;
    }

    public   String LibraryDefaultPath(){
        return "";
    }

    public  String DocumentsPath(){
        return "";
    }

    public  String LibraryCaches(){
        return "";
    }

    public  String dbPath(){
        return "";
    }

    public  String pathInCacheDirectory(String fileName){
        return "";
    }

    public  String pathForUrl(String urlString)
    {
        return "";
    }

    public String pathForUrlMain(String urlString){
        return "";
    }

    public String pathForUrlSmall(String urlString)
    {

        return "";
    }

    public boolean hasCachedImage(String urlString){
        return false;
    }

    public boolean hasCachedImageMain(String urlString){
        return false;
    }

    public boolean hasCachedImageSmall(String urlString){
        return false;
    }

    public  String unzipFile(String zippath){
        return  "";
    }

    public String zipFile(String SourceFilePath, String newFile, String zipFilePath){
        return  "";
    }

    public String zipFileBatch(String SourceFilePath, ArrayList<String> zipFiles, String zipFilePath){
        return  "";
    }

    /**
     * Loads the home menu rows from the home database's config table into the CFG_* lists, then
     * appends category tiles. If the database file is missing, it only clears the stored "home"
     * hash, so the next SyncHomeOrg asks for the file with an empty timestamp.
     */
    public void InitHome() {
        Log.w(FileUtil._FILE_(), " [+InitHome] 初始化首页数据");
        if (!FileUtil.Exist(databaseHome.getDatabaseName())) {
            Log.w(FileUtil._FILE_(), "[+InitHome] dbfile no exist.  " + databaseHome.getDatabaseName());
            SharedPreferences sharedata = getSharedPreferences("dsOrder2013",
                    0);
            SharedPreferences.Editor sharedata_editor = sharedata.edit();
            sharedata_editor.putString("home", "");
            sharedata_editor.commit();
        } else {
        Log.w(FileUtil._FILE_(), "" + databaseHome.getDatabaseName());
        String ver = databaseHome
                .SQL_quiry1("SELECT " + "" + "Description1" + ""
                        + "  FROM" + " config" + " " + "" + " where Name='版本'" + "", true);
        Log.w(FileUtil._FILE_(), "" + ver);
        String ver2 = databaseHome
                .SQL_quiry1("SELECT " + "" + "Description1" + ""
                        + "  FROM" + " config" + " " + "" + " where Name='版本'" + "", true);
        Log.w(FileUtil._FILE_(), "" + ver2);
        // Any version value other than "2" makes it issue the create statement for the config
        // table and seed it.
        if (!ver.equals("2")) {
            String createSql, initsql;
            createSql = "create table" + " " + "config" + "("
                    + "" + "ID" + " " + "integer primary key" + ","
                    + "" + "number" + " " + "int" + ","
                    + "" + "Name" + " " + "text" + ","
                    + "" + "type" + ","
                    + "" + "cellheight" + ","
                    + "" + "Description1" + ","
                    + "" + "CFG_url1" + ","
                    + "" + "Description2" + ","
                    + "" + "CFG_url2" + ","
                    + "" + "Description3" + ","
                    + "" + "CFG_url3" + ","
                    + "" + "Description4" + ","
                    + "" + "CFG_url4" + ")";
            // Table creation and the seed inserts go through SQL_quiry1 with false, the form this
            // class uses for statements that return no rows.
            databaseHome.SQL_quiry1(createSql, false);

            // Seed rows: the version row with Description1 '2', and a banner row named benerCell
            // with type '1', height 123, an icon name and '10'.
            initsql = "insert into"
                    + " "
                    + "config"
                    + "("
                    + "" + "number"
                    + ","
                    + "" + "Name"
                    + ","
                    + "" + "Description1"
                    + "" + ")"
                    + " "
                    + "values"
                    + " "
                    + "("
                    + "" + 0
                    + ","
                    + "'" + "版本" + "'"
                    + ","
                    + "'" + 2 + "'"
                    + ")"
            ;
            databaseHome.SQL_quiry1(initsql, false);

            initsql = "insert into"
                    + " "
                    + "config"
                    + "("
                    + "" + "number"
                    + ","
                    + "" + "Name"
                    + ","
                    + "" + "type"
                    + ","
                    + "" + "cellheight"
                    + ","
                    + "" + "Description1"
                    + ","
                    + "" + "Description2"
                    + "" + ")"
                    + " "
                    + "values"
                    + " "
                    + "("
                    + "" + 0
                    + ","
                    + "'" + "benerCell" + "'"
                    + ","
                    + "'" + 1 + "'" + ","
                    + "" + 123 + ","
                    + "'" + "Icon-order.png" + "'" + ","
                    + "'" + 10 + "'"

                    + ")"
            ;
            databaseHome.SQL_quiry1(initsql, false);

        }

        // The lists are created anew on each call, so a reload does not stack old rows. They stay
        // null until the first call that finds the database file.
        CFG_ID = new ArrayList<String>();
        CFG_Name = new ArrayList<String>();
        CFG_type = new ArrayList<String>();
        CFG_cellheight = new ArrayList<String>();
        CFG_Description1 = new ArrayList<String>();
        CFG_Description2 = new ArrayList<String>();
        CFG_Description3 = new ArrayList<String>();
        CFG_Description4 = new ArrayList<String>();
        CFG_Description5 = new ArrayList<String>();
        CFG_Description6 = new ArrayList<String>();

        CFG_url1 = new ArrayList<String>();
        CFG_url2 = new ArrayList<String>();
        CFG_url3 = new ArrayList<String>();
        CFG_url4 = new ArrayList<String>();
        CFG_url5 = new ArrayList<String>();
        CFG_url6 = new ArrayList<String>();
        // Leaves out the row with ID 1, 'noshow' rows and language rows, ordered by number and
        // then ID. The doubled %% is not run through String.format, so SQLite receives two %
        // wildcards, which match the same text as one.
        String sqlstr_select = "SELECT ID,ifnull(Name,'') as Name,ifnull(type,'1') as type,ifnull(cellheight,'') as cellheight,ifnull(Description1,'') as Description1,ifnull(CFG_url1,'') as CFG_url1,ifnull(Description2,'') as Description2,ifnull(CFG_url2,'') as CFG_url2 ,ifnull(Description3,'') as Description3,ifnull(CFG_url3,'') as CFG_url3,ifnull(Description4,'') as Description4,ifnull(CFG_url4,'') as CFG_url4,ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6 from config where ID>1 and Name<>'noshow' and Name not like 'leng-%%' order by number,ID";
		// Local language code that shadows the field currentLanguage; the language filter below
		// always uses this fixed value.
		String currentLanguage="esS";
        String sqlstrES = "SELECT count(*) as leng FROM config where Name like 'leng-"+currentLanguage+"%%'";
		sqlstrES = databaseHome.SQL_quiry1(sqlstrES, true);
        // When the database holds any rows for this language, the menu shows only those rows plus
        // the banner row.
        if (!sqlstrES.equals("0")){
			sqlstr_select = "SELECT ID,ifnull(Name,'') as Name,ifnull(type,'1') as type,ifnull(cellheight,'') as cellheight,ifnull(Description1,'') as Description1,ifnull(CFG_url1,'') as CFG_url1,ifnull(Description2,'') as Description2,ifnull(CFG_url2,'') as CFG_url2 ,ifnull(Description3,'') as Description3,ifnull(CFG_url3,'') as CFG_url3,ifnull(Description4,'') as Description4,ifnull(CFG_url4,'') as CFG_url4,ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6 from config where ID>1 and Name<>'noshow' and (Name like 'leng-"+currentLanguage+"%%' or Name='benerCell') order by number,ID";
        }

		// Older config tables lack the Description5 column. If the table SQL does not mention it,
		// the last four columns are replaced with empty literals so the select still runs. The
		// search text must match sqlstr_select exactly, or the replace has no effect.
		String sqlstrDescription5 = "SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'config'  and sql like '%Description5%'";
		sqlstrDescription5 = databaseHome.SQL_quiry1(sqlstrDescription5, true);
		if (sqlstrDescription5.equals("")){

            sqlstr_select = sqlstr_select.replace(",ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6"
                    , ",'' as Description5,'' as CFG_url5,'' as Description6,'' as CFG_url6");
		}

        Cursor rec = databaseHome.getWritableDatabase().rawQuery(sqlstr_select, null);
        if (rec != null) {
            while (rec.moveToNext()) {
                // Rows with a NULL ID are skipped, so every list gets the same number of entries.
                if (!rec.isNull(0)) {
                    CFG_ID.add(rec.getString(rec.getColumnIndex("ID")));
                    CFG_Name.add(rec.getString(rec.getColumnIndex("Name")));
                    CFG_type.add(rec.getString(rec.getColumnIndex("type")));
                    CFG_cellheight.add(rec.getString(rec.getColumnIndex("cellheight")));
                    CFG_Description1.add(rec.getString(rec.getColumnIndex("Description1")));
                    CFG_url1.add(rec.getString(rec.getColumnIndex("CFG_url1")));
                    CFG_Description2.add(rec.getString(rec.getColumnIndex("Description2")));
                    CFG_url2.add(rec.getString(rec.getColumnIndex("CFG_url2")));
                    CFG_Description3.add(rec.getString(rec.getColumnIndex("Description3")));
                    CFG_url3.add(rec.getString(rec.getColumnIndex("CFG_url3")));
                    CFG_Description4.add(rec.getString(rec.getColumnIndex("Description4")));
                    CFG_url4.add(rec.getString(rec.getColumnIndex("CFG_url4")));
                    CFG_Description5.add(rec.getString(rec.getColumnIndex("Description5")));
                    CFG_url5.add(rec.getString(rec.getColumnIndex("CFG_url5")));
                    CFG_Description6.add(rec.getString(rec.getColumnIndex("Description6")));
                    CFG_url6.add(rec.getString(rec.getColumnIndex("CFG_url6")));
                }
            }
		}
        rec.close();


        // Category tiles are added after the config rows, so their IDs continue the numbering.
        if (FJSON_isdebugnitCategoriesToIndex || FJSON_InitCategoriesToIndex){
            Log.w(FileUtil._FILE_(), " inithome 提取类别做首页S");
            InitCategoriesToIndex();
            Log.w(FileUtil._FILE_(), " inithome 提取类别做首页E");
        }else{
            if (cusid==10011){
                Log.w(FileUtil._FILE_(), " inithome 提取类别做首页1001");
            }
        }

        Log.w(FileUtil._FILE_(), " HOME CFG_ID :" + CFG_ID.size());
        }

    }

    /**
     * for config
     */
    public ArrayList<String> CFG_ID = null;
    /**
     * Home menu rows, one entry per config row in each list. They are null until InitHome finds
     * the home database, and onOptionsItemSelected uses that to tell whether home data exists.
     */
    public ArrayList<String> CFG_Name = null;
    public ArrayList<String> CFG_type = null;
    public ArrayList<String> CFG_cellheight = null;
    public ArrayList<String> CFG_Description1 = null;
    public ArrayList<String> CFG_Description2 = null;
    public ArrayList<String> CFG_Description3 = null;
    public ArrayList<String> CFG_Description4 = null;
    public ArrayList<String> CFG_Description5 = null;
    public ArrayList<String> CFG_Description6 = null;
    public ArrayList<String> CFG_url1 = null;
    public ArrayList<String> CFG_url2 = null;
    public ArrayList<String> CFG_url3 = null;
    public ArrayList<String> CFG_url4 = null;
    public ArrayList<String> CFG_url5 = null;
    public ArrayList<String> CFG_url6 = null;







	// 等待数据库就绪
    public void chkDBok() {

    	// Blocks the calling thread and polls every 500 ms, with no upper limit, while the count
    	// query returns the text "重启APP". An interrupt is logged and the wait goes on.
    	String checkQTcateforiesStr = databaseProduct.SQL_quiry1("SELECT count(CategoryName2)  FROM Categories where CategoryName2 IS NOT NULL and CategoryName2 <>''",true);

    	while (checkQTcateforiesStr.equals("重启APP")) {
    		Log.w(FileUtil._FILE_(),"等待数据就绪 \n");
    		try {
    			Thread.sleep(500);
    		} catch (InterruptedException e) {
    			Log.w(FileUtil._FILE_(), "出错:");
    			e.printStackTrace();
    		}



				checkQTcateforiesStr = databaseProduct.SQL_quiry1("SELECT count(CategoryName2)  FROM Categories where CategoryName2 IS NOT NULL and CategoryName2 <>''",true);



    	}
	}
       







	/**
	 * 提取类别做首页
	 */
	public void InitCategoriesToIndex() {
		// Builds two-per-row home tiles from the product categories and appends them to the CFG_*
		// lists, which InitHome must have created first.
		if ( SwitchFillbyStock) {
			}
		String str_where = "";
		/**
		 * where限定条件
		 */
		if (SwitchFillbyStock == true) {
			// Categories named DELETE... are left out; with SwitchFillbyStock, only products in
			// stock count.
			str_where = " where  (NOT (Categories.CategoryName LIKE 'DELETE%')) and (Products.UnitsInStock > 0) ";
		} else {
			str_where = " where (NOT (Categories.CategoryName LIKE 'DELETE%')) ";
		}
		// A status other than 4 adds a MarketingNO filter. The clause is already longer than 10
		// characters at this point, so " and " is always the joiner.
		if (Integer.parseInt(ProductsStatus) != 4) {
			str_where = str_where + (str_where.length() < 10 ? " where " : " and ") + "(Products.MarketingNO ='" + ProductsStatus +"')";
		}
		// Products whose Picture is 'xxx' are left out. Rows with a NULL Picture drop out too,
		// because a comparison with NULL is not true.
		str_where = str_where + " and (Products.Picture<>'xxx')";
		// This line only logs the orders database name, but it still needs databaseOrders to be
		// set.
		Log.w(FileUtil._FILE_(),
				databaseOrders.getDatabaseName() + "");

		ArrayList<String> Int_CategoriesTop_CategoryName = new ArrayList<String>();
		ArrayList<String> Int_CategoriesTop_CategoryID = new ArrayList<String>();
		ArrayList<String> Int_CategoriesTop_BarCode = new ArrayList<String>();
		ArrayList<String> Int_CategoriesTop_productTimeStamp = new ArrayList<String>();

		// Debug path: the current product lists stand in for the categories, with names from
		// product names, ids from families and pictures from product images.
		if (FJSON_isdebugnitCategoriesToIndex) {
			Int_CategoriesTop_CategoryName =  Array_productName;
			Int_CategoriesTop_CategoryID =  Array_productFAMILY;
			Int_CategoriesTop_BarCode =  Array_productBarcodes;
			Int_CategoriesTop_productTimeStamp  =  Array_productimages;

		}else{
			// One row per category that has matching products.
			String IndexToptenDesc_SQLSelect = "SELECT Categories.CategoryID, Categories.CategoryName FROM Products JOIN Categories ON Products.CategoryID = Categories.CategoryID   " 
                + str_where + "  GROUP BY Categories.Description,Categories.CategoryID, Categories.CategoryName";

			Cursor rec = databaseProduct.getWritableDatabase().rawQuery(IndexToptenDesc_SQLSelect,
					null);

			if (rec != null) {
				while (rec.moveToNext()) {
					if (!rec.isNull(0)) {
						String CategoryID = rec.getString(rec.getColumnIndex("CategoryID"));
						String BarCode1 = "";
						String TimeStamp = "";

						String CategoryName = rec.getString(rec.getColumnIndex("CategoryName"));
						// An empty name gets the localized fallback; NSLocalizedString returns its
						// first argument when the lookup fails.
						if(CategoryName.length()==0){
							CategoryName=NSLocalizedString("未分类","sin familia");
						}
						if (CategoryName.indexOf("DELETE")==-1) {
							Int_CategoriesTop_CategoryName.add(CategoryName);
							Int_CategoriesTop_CategoryID.add(CategoryID);
                            Cursor rec222 = null;
                            // Picks a product to represent the tile: the first product in this
                            // category with MarketingNO '0', ordered by ProductName2 and then
                            // BarCode. Its Picture becomes the tile image, and empty strings are
                            // used when there is none.
                            String sqlstr_select222 = "SELECT BarCode,Picture FROM Products WHERE (MarketingNO = '0' and CategoryID = " + CategoryID
                                    + ")  GROUP BY ProductName2, BarCode, CategoryID  ORDER BY  ProductName2, BarCode limit 1";
                            rec222 = databaseProduct.getWritableDatabase().rawQuery(
                                    sqlstr_select222, null);
                            if (rec222 != null) {
                                while (rec222.moveToNext()) {
                                    BarCode1 = rec222.getString(rec222.getColumnIndex("BarCode"));
                                    TimeStamp = rec222.getString(rec222.getColumnIndex("Picture"));
                                }
                                rec222.close();
                            }
                            if (BarCode1 == null) {
                                BarCode1 = "";
                            }
                            if (TimeStamp == null) {
                                TimeStamp = "";
                            }
                            Int_CategoriesTop_BarCode.add(BarCode1);
                            Int_CategoriesTop_productTimeStamp.add(TimeStamp);
                        }
					}
				}
				rec.close();
			}



		// Tile layout strings have the form "x,y,width,height:kind:", followed by the picture name
		// or the label text.
		long rowtotal = Int_CategoriesTop_CategoryName.size();
		int styleTxtFontSize = 14;
		String styleBtn1="0,0,188,80:photo:##";   // 2行窗口
		String styleTxt1="80,0,108,80:label: ";
		String styleBtn2="188,0,188,80:photo:##";
		String styleTxt2="268,0,108,80:label: ";
		String stylecellheight = "80";
		// Style 3 moves the labels under the photos.
		if ( FJSON_indexStyle == 3) { // 更改样式
			styleBtn1="0,0,188,80:photo:##";   // 2行窗口
			styleTxt1="0,85,188,10:label: ";
			styleBtn2="188,0,188,80:photo:##";
			styleTxt2="188,85,188,10:label: ";
			styleTxtFontSize = 11 ;
			stylecellheight = "120";
		}
		// The IS_IPAD field wins over style 3 because it is applied afterwards. With H_ipad 120,
		// the labels are 80 high.
		if (IS_IPAD ) {
			H_ipad = 120;
			styleBtn1="0,0," + 188 + "," + H_ipad + ":photo:##";
			styleTxt1="180,0,108,"+ ( H_ipad - 40 ) + ":label: ";


			styleBtn2="188,0,188," + H_ipad + ":photo:##";
			styleTxt2="680,0,108," + ( H_ipad - 40 ) + ":label: ";

			styleTxtFontSize = 22 ;
			stylecellheight = String.valueOf(H_ipad);
		}

		// Each row shows category i on the left (Description1/2, url1/2) and category i+1 on the
		// right (Description3/4, url3/4). A row without a right neighbour gets empty right cells.
		// With three categories and step 2 the rows are (0,1) and (2, empty); with step 1 they are
		// (0,1), (1,2) and (2, empty).
		for (int i = 0; i < rowtotal; i = i + HomeCategoriesClum) {
			// Frees memory through MemoryUtils when its used-memory figure goes above 60.
			if (MemoryUtils.usedMemory()>60){
				MemoryUtils.freeMemory();
				MemoryUtils.usedMemory();
				Log.w(FileUtil._FILE_(),"清理内存:"+MemoryUtils.getMemoryInfo());
			}
			// Row IDs continue from the current list size, so 5 config rows give the first tile ID
			// 6.
			CFG_ID.add(String.valueOf(CFG_ID.size() + 1));
			CFG_Name.add("cucu");
			CFG_type.add(String.valueOf(HomeCategoriesClum * 2));
			CFG_cellheight.add(stylecellheight);

			String CFG_Desc1 = styleBtn1 + Int_CategoriesTop_productTimeStamp.get(i) ;
			String  CFG_Desc2 = styleTxt1+ Int_CategoriesTop_CategoryName.get(i)
			+ ":::"	+ String.valueOf(styleTxtFontSize);
			// Both cells of one side link to "lastone:<category name>:<category id>".
			String  CFG_url = "lastone:"+Int_CategoriesTop_CategoryName.get(i) + ":" + Int_CategoriesTop_CategoryID.get(i) ;

			CFG_Description1.add(CFG_Desc1);
			CFG_url1.add(CFG_url);

			CFG_Description2.add(CFG_Desc2);
			CFG_url2.add(CFG_url);
			if (i + 1 >= rowtotal) {
				CFG_Description3.add("");
				CFG_url3.add("");
				CFG_Description4.add("");
				CFG_url4.add("");
			} else {
				CFG_Desc1 = styleBtn2 + Int_CategoriesTop_productTimeStamp.get(i + 1) ;
				CFG_Desc2 = styleTxt2+ Int_CategoriesTop_CategoryName.get(i+1)
				+ ":::"	+ String.valueOf(styleTxtFontSize);
				CFG_url = "lastone:"+Int_CategoriesTop_CategoryName.get(i + 1) + ":" + Int_CategoriesTop_CategoryID.get(i + 1) ;
				CFG_Description3.add(CFG_Desc1);
				CFG_url3.add(CFG_url);
				CFG_Description4.add(CFG_Desc2);
				CFG_url4.add(CFG_url);
			}
		}

		Log.w(FileUtil._FILE_(), "提取类别做首页.END");
		}
	}




	/**
	 * Reads the int field named by type through reflection, turns it into text with getString and
	 * returns it; if any step fails, txt comes back unchanged. For example, "sin familia" contains
	 * a space, so no field has that name and the first argument is returned.
	 */
	public String NSLocalizedString(String txt,String type){
		try {
			// 获取资源文件中的变量.
			Field field = null;
			field = R.string.class.getField(type);
			int resId = 0;
			resId = field.getInt(new R.string());
			Log.w("xxx",resId+"");
			txt = getString(resId);
			Log.w("xxx",txt);
		} catch (Exception ignored) {

		}

		return txt;
	}
		
	/**
	 * Loads the settings at start. Offline, it applies only the cached config. Online with a
	 * cached "Lastsyncconfig", it applies the cache now and refreshes it on a background thread.
	 * Without a cache, the thread downloads the config and then runs Initfjson.
	 */
	public void InitConfig() {		
			//**读取配置文件***************************************************
			SharedPreferences sharedataPath = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
			String configNew = sharedataPath.getString("Lastsyncconfig", null);
			
				if (netStatus.equals("net_off")) {		
					LoadInitConfig(); 
				} else {		               
                    if (configNew != null ) {                  
                    	LoadInitConfig();
	
						new Thread(new Runnable() {
							@Override
							public void run() {
								InitConfig2();
							}
						}).start();
					} else {   

						new Thread(new Runnable() {
							@Override
							public void run() {
								InitConfig2();
								Initfjson();
							}
						}).start();
                    }  
					
            	}  
			return;
		}
	
	public void InitConfig2(){

			SharedPreferences sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
			String configNew = sharedata.getString("Lastsyncconfig", null);		

			// When ClienteNo is empty it comes from the int preference "ClienteNo", and from cusid
			// when that gives "0"; with nothing stored and cusid 9999 the result is "9999".
			if (ClienteNo == null || ClienteNo.length() == 0) {
				ClienteNo = String.format("%s",sharedata.getInt("ClienteNo", 0));
			} 			
		
			if (ClienteNo == null || ClienteNo.equals("0")) {
				if ( cusid != 0){
					ClienteNo = String.format("%d", cusid);
				}
			}

			configNew = null;
			// The config URL is URL_config followed by the client number. The answer is read as
			// text because no save name is passed.
			String now_config_url = String.format("%s%s", URL_config, ClienteNo);

			try {				
				 configNew = downloadFileFromHttp2Str(
						 now_config_url, null,null,null);
			} catch (IOException e) {
				Log.w(FileUtil._FILE_(),"出错:");
				e.printStackTrace();
			}
				        
				 // Only a non-empty answer that parses to a JSON object with members is applied.
				 // The raw text is then cached under "configNew" so that LoadInitConfig can apply
				 // it on the next start.
				 if ((configNew != null) && (configNew.length() > 0) ) {		 
					JSONObject msgInfoA = responseJson2NSDictionary(configNew,"NSUTF8StringEncoding");	
					if (msgInfoA.length()>0){
						LoadInitConfigNew(msgInfoA);
						sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
						final SharedPreferences.Editor ed = sharedata.edit();
						ed.putString("configNew", configNew);		
						ed.commit();
					}					
				} 
					
		 return;

	}
		
	





/**
 * Rebuilds the product list for a search text, family and supplier. It refreshes the fjson
 * settings, sets the public family, turns the settings into a WHERE and an ORDER BY, and hands
 * them to SerchFun for a search or to NormalFun otherwise.
 */
public void	InitCategories_Main(String serchtext,String FAMILYID,String SupplierID){
	//防止重复执行
	if (InitCategories_Main_ing==true) return ;
	InitCategories_Main_ing=true;
	Log.w(FileUtil.TAG(),FileUtil._FILE_() + "\n"+ "------------------------------------------------------------------------------------\n InitCategories_Main " +
			"开始"
			+"\t\t启动Initfjson"
			+ "\n------------------------------------------------------------------------------------\n");
	 // listProduct gets a new list before the work starts, so readers see it empty until the
	 // builders add rows.
	 listProduct = new ArrayList<Map<String, Object>>();
	if(SupplierID.length()==0){
		SupplierID="";
	}
	// Call counter, printed minus one in the final log line.
	InitCategories_MainTimes=InitCategories_MainTimes+1;
	// Re-applies the cached fjson on every call, so the clauses below use the latest settings.
	Initfjson();
	// Guests of profile 2 see the public family; an empty EmpID is then replaced by the default
	// user name.
	if (cusid==2){if(EmpID.length()==0){showPublicFamily=true;}}
	if(EmpID.length()==0){EmpID=FJSON_defaultUserName;}//自动登录默认用户
	//未登录或为默认用户时,公共分类也显示
	if((is_aut_user==false || EmpID.toLowerCase().equals( FJSON_defaultUserName.toLowerCase())) && FJSON_PublicFamilyID>0) showPublicFamily=true;
		// With the public family on, the caller's FAMILYID is replaced: id 0 gives "1", otherwise
		// the configured id is used, so 37 gives "37".
		if(showPublicFamily) {
			if (FJSON_PublicFamilyID==0)
				FAMILYID="1";//显示公共分仓库
			else
				FAMILYID=String.format("%d",FJSON_PublicFamilyID);
		}
		// For logged-in users with HidePublicFamilyWhenLogined, the public family's products and
		// category are deleted from the local product database. They stay gone until the next
		// database download.
		if(is_aut_user==true)
			if (FJSON_HidePublicFamilyWhenLogined && FJSON_PublicFamilyID>0){	//强制隐藏公共类
				databaseProduct.SQL_quiry1(String.format("delete from  Products where CategoryID = '%d'",FJSON_PublicFamilyID),true);
				databaseProduct.SQL_quiry1(String.format("delete from  Categories where CategoryID = '%d'", FJSON_PublicFamilyID),true);

			}
	isOrderFtp = true;
	String UnitPriceStr="UnitPrice";
	String sqlstr = null;
	if(ShowPrice!=1) UnitPriceStr=String.format("UnitPrice%d as UnitPrice",ShowPrice);
	// NormalFun and SerchFun read these columns by name. dbver 61 adds Categories.type1 before
	// MarketingNO, and a missing category name becomes 'sin familia'.
	sqlstr = String.format("select Products.BarCode" + "," + "Products.UserCode"+ "," + "Products.Discount"+ "," + "Products.UnitsInStock"+ ","
	+ "Products.ProductName" + "," + "ifnull(Categories.CategoryName, 'sin familia') as CategoryName" + "," + "Products.%s"+ "," + "Products.UnitPrice2" + "," + "Products.Picture" + "," + "Products.QuantityPerUnit"	+ "," + "Products.QuantityPerUnit2nd" + "," + "%s"+ "Products.MarketingNO"
	+ " FROM Products LEFT JOIN Categories     ON Products.CategoryID = Categories.CategoryID" ,UnitPriceStr,(dbver==61?"Categories.type1,":""));
	// When a non-default price level is used and the table SQL mentions UnitPrice4, the query is
	// rebuilt with the level number written into the column name.
	if(ShowPrice!=1){
		String sqlstrTmp=this.databaseProduct.SQL_quiry1("select sql from sqlite_master where tbl_name='Products' and type='table'", true);
		if (sqlstrTmp.indexOf("UnitPrice4")!=-1){
			sqlstr = String.format("select Products.BarCode" + "," + "Products.UserCode"+ "," + "Products.Discount"+ "," + "Products.UnitsInStock"+ ","
			+ "Products.ProductName" + "," + "ifnull(Categories.CategoryName, 'sin familia') as CategoryName" + "," + "Products.UnitPrice%d as UnitPrice"+ "," + "Products.UnitPrice2" + "," + "Products.Picture" + "," + "Products.QuantityPerUnit"	+ "," + "Products.QuantityPerUnit2nd" + "," + "%s"+ "Products.MarketingNO"
			+ " FROM Products LEFT JOIN Categories     ON Products.CategoryID = Categories.CategoryID"	,ShowPrice,(dbver==61?"Categories.type1,":""));
		}
	}
	// The clause starts as " where " (7 characters). A length of exactly 7 means nothing has been
	// added yet, so the first condition needs no " and ". Status 5 alone gives " where
	// (Products.MarketingNO ='5') ".
	String str_where = " where ";	//条件

		String marketingNO = ProductsStatus;
		if (Integer.valueOf(marketingNO).intValue() != 4) {
			// Besides the chosen status, hot products add code 7 and out-of-stock products add
			// code 3.
			if(FJSON_ShowHotProducts && FJSON_ShowOutofstockProducts==true ){
				str_where = String.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7'  or Products.MarketingNO ='3') ", str_where,
					(str_where.length() == 7 ? "" : " and "), marketingNO);
			}else if (FJSON_ShowOutofstockProducts){
				str_where = String.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='3') ", str_where,
						(str_where.length() == 7 ? "" : " and "), marketingNO);
			}else if (FJSON_ShowHotProducts){
				str_where = String.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7') ", str_where,
						(str_where.length() == 7 ? "" : " and "), marketingNO);
			}else
				str_where = String.format("%s%s(Products.MarketingNO ='%s') ", str_where,
					(str_where.length() == 7 ? "" : " and "), marketingNO); }

	if (SwitchFillbyStock == true) {
		str_where = String.format("%s%s(Products.UnitsInStock > 0) ", str_where,
				(str_where.length() == 7 ? "" : " and "));
	}
	// A search of the form "serch:<column>:<text>" matches only that column, so "serch:Remark:red"
	// gives (Products."Remark" like '%red%'). With fewer than three parts, the whole text, prefix
	// included, is matched against barcode, name and user code.
	if ((serchtext != null) && (serchtext.length() > 0)) {
		String serchtextstr = "";
		if (serchtext.startsWith("serch:")) {
			String[] array2 = serchtext.split(":");
			if (array2.length>=3)
				serchtextstr = String.format("%s%s (Products.\"%s\" like '%%%s%%' )  ",
						str_where, (str_where.length() == 7 ? "" : " and "),
						array2[1].replace("\"", "\"\""),array2[2].replace("'", "''"));	//自定义查字段
		}
		String serchtextSql = serchtext.replace("'", "''");	//转义单引号
		str_where = (serchtextstr.length()>0)?serchtextstr:
       	String.format("%s%s (Products.BarCode like '%%%s%%' or Products.ProductName  like '%%%s%%'  or Products.UserCode  like '%%%s%%')  " ,
        		str_where, (str_where.length() == 7 ? "" : " and "),
        		serchtextSql,serchtextSql,serchtextSql);
	}
		// FAMILYID "0" means all products, "status<n>" filters MarketingNO n, and anything else is
		// a category id.
		if (FAMILYID.length() > 0) {
		if (!(FAMILYID.equals("0"))) {
			if (FAMILYID.startsWith("status")) {
				str_where = String.format("%s%s(Products.MarketingNO ='%s') ",str_where,
						(str_where.length() == 7 ? "" : " and "),FAMILYID.replace("status", "").replace("'", "''"));
			} else {
				str_where = String.format("%s%s(Products.CategoryID = '%s') ",
						str_where, (str_where.length() == 7 ? "" : " and "),
						FAMILYID.replace("'", "''"));
			}
		}
	}
	// With no conditions at all the clause becomes empty instead of a bare where.
	if (str_where.length() == 7)
		str_where = "";

	// indexShowAll lists everything by barcode or user code; otherwise the newest ProductID comes
	// first. OrderByName2 sorts by category, then ProductName2, then barcode.
	String str_orderby;
	if (indexShowAll){	//显示全部商品
		if (SwitchOrderByBarcode)
			str_orderby = " order by Products.BarCode ";	else
			str_orderby = " order by Products.UserCode ";
		if (OrderByName2) str_orderby= " ORDER BY Categories.Description,Products.CategoryID,Products.ProductName2,Products.BarCode ";
	}else{			//显示更新
		if (SwitchOrderByBarcode)
			str_orderby = " order by Products.ProductID desc,Products.BarCode ";
		else
			str_orderby = " order by Products.ProductID desc,Products.UserCode ";
		if (OrderByName2) str_orderby= " ORDER BY Products.ProductID desc,Categories.Description,Products.CategoryID,Products.ProductName2,Products.BarCode ";
	}
	// The category sort is swapped for a CASE that sorts by CategoryName when Description has
	// length 0 and by Description otherwise.
	str_orderby=str_orderby.replace("ORDER BY Categories.Description,Products.CategoryID", "ORDER BY CASE length(Categories.Description) WHEN null THEN Categories.CategoryName WHEN 0 THEN Categories.CategoryName ELSE Categories.Description END");
	// Without barcode ordering, every barcode reference in the ORDER BY becomes UserCode.
	if (!SwitchOrderByBarcode)
		str_orderby=str_orderby.replace("Products.BarCode", "Products.UserCode");
	String listofRecordstr = databaseProduct.SQL_quiry1( String.format("select count(*) from  Products  %s",str_where),true);
	if (listofRecordstr.equals(""))
		listofRecordstr = "0";
	int listofRecords = Integer.valueOf(listofRecordstr).intValue();

	 // A configured ORDER BY replaces the computed one. Initfjson fills this field with optString,
	 // which gives "" for a missing key, so after Initfjson has run on a cached fjson the result
	 // can be an empty ORDER BY.
	 if(FJSON_globalInitCategories_MainOrderBy!=null) str_orderby=FJSON_globalInitCategories_MainOrderBy;
		if ((serchtext != null) && (serchtext.length() > 0)) {
			SerchFun(str_where, str_orderby, sqlstr);
		} else {
			NormalFun(str_where, str_orderby, FAMILYID, SupplierID, serchtext,
					sqlstr);
			// For index type 1 without category jump, the lists from the first load are also kept
			// as the MainN lists.
			if (FJSON_IndexType ==1 && SwitchCategoryJump==false  && is1stLoad==true){	//主界面显示分类 和分类显示 独立
			 Array_MainN_productName=Array_productName;
			 Array_MainN_productBarcodes=Array_productBarcodes;
			 Array_MainN_productUsercodes=	Array_productUsercodes;
			 Array_MainN_productDto=	Array_productDto;
			 Array_MainN_productPrice=	Array_productPrice;
			 Array_MainN_productPriceFinal=	Array_productPriceFinal;
			 Array_MainN_productPriceFinalatt=	Array_productPriceFinalatt;
			 Array_MainN_productQuantity=	Array_productQuantity;
			 Array_MainN_productQuantityPerUnit2nd=	Array_productQuantityPerUnit2nd;
			 Array_MainN_productQuantityPerUnit=	Array_productQuantityPerUnit;
			 Array_MainN_productFAMILY=	Array_productFAMILY;
			 Array_MainN_productimages=	Array_productimages;
			 Array_MainN_productimagesLocal=	Array_productimagesLocal;
			 Array_MainN_productimagesLocalddg=	Array_productimagesLocalddg;
			 Array_MainN_productMarketingNO=	Array_productMarketingNO;
			 Array_MainN_productUnitsInStock=	Array_productUnitsInStock;
			 Array_MainN_product_type1=	Array_product_type1;
			}

		}
			int countTMP=( (Array_productBarcodes != null) ? Array_productBarcodes.size(): 0);

			Log.w(FileUtil._FILE_(),String.format("\n------------------------------------------------------------------------------------\n[%d] InitCategories_Main " +
							"完成" +
							" %d " +
							" 商品数：" +
							" %d\n------------------------------------------------------------------------------------\n",
							InitCategories_MainTimes - 1,0,
							countTMP)
			);

		// Clears the re-entry guard and the first-load flag.
		InitCategories_Main_ing=false;
		is1stLoad = false;
}


/**
 * Loads one page of products for a family into listProduct, with price and discount texts
 * formatted by PriceNumeric. The search flags are fixed to false, so the three LIKE arguments are
 * bound as "%%".
 */
public void	InitCategories_Main22(String serchtext,String FAMILYID,String SupplierID){
	Cursor c=null;
	 boolean isPageString = false;
	 boolean isSerch = false;
	 String serchstr=null;
    ArrayList<String> BarCodeArray = new ArrayList<String>();

	try {

        String SQL= "select";
        // The price is rounded in SQL to PriceNumeric decimals.
        SQL+= "    BarCode, ProductName,  round(UnitPrice,"+PriceNumeric +")  as UnitPrice," ;
        SQL+= "UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount,Remark" ;
        SQL+= "  from Products WHERE ((BarCode LIKE ?) OR (UserCode LIKE ?) OR (ProductName LIKE ?)) ";
        // SwitchShowName2 puts ProductName2 and four spaces before the name; a NULL ProductName2
        // leaves the name as it is.
        if(SwitchShowName2) {
            SQL= "select";
            SQL+= "    BarCode, (ifnull(ProductName2 ||  '    ', '') || ProductName) as ProductName,  round(UnitPrice,"+PriceNumeric +")  as UnitPrice," ;
            SQL+= "UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount,Remark" ;
            SQL+= "  from Products WHERE ((BarCode LIKE ?) OR (UserCode LIKE ?) OR (ProductName LIKE ?)) ";
        }
        // SwitchPrice2 replaces the query again and shows " PVP: " plus UnitPrice2 in the stock
        // column, without the ProductName2 prefix.
        if(SwitchPrice2){
            SQL= "select";
            SQL+= "    BarCode, ProductName,  round(UnitPrice,"+PriceNumeric +")  as UnitPrice," ;
            SQL+= "(' PVP: ' ||  round(UnitPrice2," + PriceNumeric + ") ) as UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount,Remark" ;
            SQL+= "  from Products WHERE ((BarCode LIKE ?) OR (UserCode LIKE ?) OR (ProductName LIKE ?))   " ;

        }

		String quetyTXT = serchstr;
		if (isSerch) { 
			quetyTXT = "%" + quetyTXT + "%";
		} else
			quetyTXT = "%%";
		if(!FAMILYID.equals("0")){
			SQL=SQL+"  and (CategoryID = '"+FAMILYID.replace("'", "''")+"')";	
	    }
            // The stock filter and the barcode order apply only together; otherwise the order is
            // by UserCode.
            if(SwitchFillbyStock&&SwitchOrderByBarcode){
                SQL+="  and (UnitsInStock > 0) ORDER BY BarCode";
            }else{
                SQL+="  ORDER BY UserCode";
            }
        // Adds MarketingNO as the last column, index 12, which the row loop reads by position.
        SQL=SQL.replace("from Products", ",MarketingNO from Products");//增加营销类型字段
            if(isPageString) {
                c =  databaseProduct.getWritableDatabase().rawQuery(SQL,null);
            }else{
                c =  databaseProduct.getWritableDatabase().rawQuery(SQL,new String[] { quetyTXT, quetyTXT, quetyTXT });
            }
			// The first pass collects the barcodes of every match before the paged query runs.
			while (c != null && c.moveToNext()) {
                String BarCode = c.getString(0);
                BarCodeArray.add(BarCode);
			}
			c.close();
            // SQLite treats offset -1 like 0, so with PageSize 500 this returns up to 501 rows,
            // starting from the first match.
            SQL+=" Limit "+String.valueOf(PageSize+1)+" Offset " + String.valueOf(PageSize*0-1);
			if(isdebug==1) Log.w(FileUtil._FILE_(), "LoadPageSQL: " + SQL);
			if(isPageString) {
                c =  databaseProduct.getWritableDatabase().rawQuery(SQL,null);
            }else{
                c =  databaseProduct.getWritableDatabase().rawQuery(SQL,new String[] { quetyTXT, quetyTXT, quetyTXT });
            }

				Log.w(FileUtil._FILE_(), " querySql:  " + SQL);

		listProduct = new ArrayList<Map<String, Object>>();
		int y = 0;
		String	tmpstr;
		while (c != null && c.moveToNext()) {
			y++;

			Map<String, Object> map = new HashMap<String, Object>();

            // Removes the eleven-nines prefix before the nine-nines one; the other order would
            // turn "99999999999 X" into "99X".
            String infoTitle = c.getString(1).replace("99999999999 ","");
            infoTitle = infoTitle.replace("999999999 ","");

     		String infoStock = c.getString(3);
     		tmpstr= c.getString(2);//UnitPriceFinal
     		  try{String	infoPrice=String.format("%."+PriceNumeric+"f",Double.valueOf(tmpstr));}
     		  catch(Exception e){String	infoPrice=String.format("%."+PriceNumeric+"f",0.0);
     		  Log.w(FileUtil._FILE_(), "出错:" );
     		e.printStackTrace();}
     		String boxstr,boxstr2;
			// A missing pack size counts as 1.
			if (c.getString(5) == null || c.getString(5).length() == 0) {//QuantityPerUnit，箱规数量
				boxstr = "1";
			} else {
				boxstr = c.getString(5);
			}

			if (c.getString(6) == null || c.getString(6).length() == 0) {//QuantityPerUnit2nd，箱规数量2
				boxstr2 = "1";
			} else {
				boxstr2 = c.getString(6);
			}
			String infoOther = c.getString(7);//UserCode
			String infoOther2 = c.getString(0);//BarCode
			String OrderQuantityTotal="";
			String filename = c.getString(4);
			// The photo path is P_LibraryCaches, then "photo/", then the Picture value. When the
			// file is missing, the map keeps the bare name in PicturePath for a later download.
			String PathFile = (new StringBuilder()).append(P_LibraryCaches).append("photo/").append(filename).toString();

			if(FileUtil.Exist(PathFile)){
				map.put("Picture", PathFile);
                map.put("PicturePath", PathFile);
			}else{
				if(isdebug==1) Log.w(FileUtil._FILE_(), " :不存在，需要下载: " + String.format("%s%s.jpg",syncServerAdressReal,filename));

				map.put("Picture", null);
                map.put("PicturePath", filename);
               }

			// SwitchShowSize appends the bale volume to the stock text.
			if(SwitchShowSize==true) infoStock=infoStock+"  [m³:"+Double.toString(c.getDouble(9))+"]";

			map.put("BarCode", infoOther2);
            map.put("listProduct_UserCode", infoOther);
            map.put("ProductName", infoTitle);//名字

            double discount= 0;
            double prices=c.getDouble(2);double prices2=c.getDouble(8);
            discount=prices;
            String discountStr;
            discountStr=String.format("%."+PriceNumeric+"f",prices2);
            map.put("UnitPrice2", discountStr);
            map.put("UnitsInStock", infoStock);
			map.put("OrderQuantityTotal", OrderQuantityTotal);
			map.put("QuantityPerUnit", boxstr);
			map.put("QuantityPerUnit2nd", boxstr2);
			map.put("BaleVolume", c.getDouble(9));

			//按折扣计算现价
			discount = (100 - c.getInt(10)) * discount / 100.00;
			// The discounted price is price × (100 − Discount) / 100. At two decimals, price 10
			// with Discount 15 gives UnitPrice "8.50" and UnitPriceOld "10.00". Discount 0 shows
			// the plain price with an empty old price and an empty label.
			map.put("Discount", c.getInt(10) == 0 ? "" : c.getInt(10) + "% ");
			if(c.getInt(10)==0){
				map.put("UnitPriceOld", "");
				map.put("UnitPrice", String.format("%."+PriceNumeric+"f",prices));
			}else{
				map.put("UnitPrice", String.format("%."+PriceNumeric+"f",discount));
				map.put("UnitPriceOld", String.format("%."+PriceNumeric+"f",prices));
			}

            //营销类型
            int infodesc = c.getInt(12);
            // MarketingNO codes 5 to 8 get display labels; any other code gets "".
            switch (infodesc) {
                case 5:
                    map.put("MarketingNO", "特价");
                    break;
                case 6:
                    map.put("MarketingNO", "促销");
                    break;
                case 7:
                    map.put("MarketingNO", "热卖");
                    break;
                case 8:
                    map.put("MarketingNO", "新品");
                    break;
                default:
                    map.put("MarketingNO", "");
            }
            // Turns the literal "/n" in Remark into a real line break; a NULL Remark shows empty.
            String showRemark = (c.getString(11)==null?"":c.getString(11)).replace("/n", "\n");

            map.put("showRemark", showRemark);
            map.put("buttonRemark", "");
            // The pack text is the pack size, the unit word, "/" and the bale word.
            map.put("Remark", boxstr + getString(R.string.unit)+"/"+getString(R.string.bulto));
			listProduct.add(map);

		}

	} finally {if (c != null) try {
		c.close();
	} catch (Exception e) {}}


	}



	
	/**
	 * When true, home downloads leave out the ipadstr suffix.
	 */
	public boolean FJSON_indexOnlyPhoneVer=false;//首页文件只下载手机版
	/**
	 * When true, About downloads leave out the ipadstr suffix.
	 */
	public boolean FJSON_aboutOnlyPhoneVer=false;//左菜单只下载手机版


	
	

	/**
	 * Runs SyncHomeOrg on a new thread and returns true at once, so the result does not tell
	 * whether the download worked.
	 */
	public boolean SyncHome(){//原同步方法 移动到新线程
		
    //强制在子线程中调用网络代码
    new Thread(new Runnable() {
			
			@Override
			public void run() {
				SyncHomeOrg();
			}
		}).start();
		
	return true;
	}
	/**
	 * Downloads the home menu archive when the server has a newer one and reloads the home rows.
	 * The request carries the hash of the last good home.db3, and a new hash is stored on success.
	 */
	public boolean SyncHomeOrg(){		
		if(isdebug==1)Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncHome] home.db3比较开始  ");
		boolean flag=false;
		String str="0";
		String filename="home.zip";
		
		// The server name "jx" is sent as "sync".
		String tmpserver=syncServerAdress;
		if(syncServerAdress.equals("jx")){tmpserver="sync";}
		
		String syncserver=syncServerAdressReal;
		// Strips "/<name>/sync/" from the real sync URL to reach the server root, so
		// "<root>/u1518/sync/" gives "<root>".
		syncserver=syncserver.replace(String.format("/%s/sync/", tmpserver),"");
 		
		// With the defaults this yields
		// "X/2017/?useraut=u1518&file=index<ipadstr>/home&timestamp=<md5>". The timestamp is the
		// hash stored after the last successful sync, empty on first run.
		filename=String.format("%s/2017/?useraut=%s&file=%s%s/home&timestamp=%s",syncserver,tmpserver,"index",
				FJSON_indexOnlyPhoneVer?"":ipadstr,
    			getSharedPreferences("dsOrder2013",MODE_PRIVATE).getString("home", ""));
		Log.w(FileUtil._FILE_(), String.format("downloadDbAndSetIsOrderFtp：   %s",filename));
		try {
			// With a save name, the download saves home.zip under P_LibraryCaches, unzips it there
			// and returns "ok", or returns "no" on an HTTP or I/O failure.
			str = downloadFileFromHttp2Str(filename,"home.zip",null,P_LibraryCaches);	
		} catch (IOException e) {
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		}

		if(str.length()==0){
			flag=false;
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"homedb3 更新中. 错误8");
		}
		else if(str.startsWith("ok")){//下载成功,重载首页数据库并刷新首页
			// A home database missing after the unzip counts as failure, and nothing is reloaded.
			if(!FileUtil.Exist(databaseHome.getDatabaseName())){
				flag=false;
				return flag;
			}
			InitHome();
			flag=true;
			Log.w(FileUtil._FILE_(),"synchome 呼叫刷新首页：Notification_IndexSync - [tableViewMain reloadData]." );
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncHome] homedb3.db 更新重载完毕. ");
			
			// Tells the screens to refresh the home list; the handler also writes the sync time on
			// the home screen.
			postNotificationName(Notification_IndexSync);
			
			
			// If hashing fails, md5 stays null, and putString with null removes the "home" key, so
			// the next request goes out with an empty timestamp.
			String md5=null;
			try {			
				md5=md5HashOfPath(P_LibraryCaches+"/home.db3");
			} catch (NoSuchAlgorithmException e) {
				Log.w(FileUtil._FILE_(), "出错:");
				e.printStackTrace();
			} catch (IOException e) {
				Log.w(FileUtil._FILE_(), "出错:");
				e.printStackTrace();
			}
			SharedPreferences.Editor sharedata;
			SharedPreferences pshare = getSharedPreferences("dsOrder2013",MODE_PRIVATE);
			sharedata = pshare.edit();
			sharedata.putString("home", md5);
			LastUpdate=stringFromDate();
			sharedata.putString("LastUpdate",LastUpdate);
			sharedata.commit();
		}
		else if (str.startsWith("keep")) {
			flag=false;
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncHome] home.db3比较 无需同步 ");	
		}
		else 		
		{
			flag=false;
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncHome] home.db3 下载解压失败 ");
	     }
		return flag;
	}
	public boolean SyncAbout(){
		
	    //强制在子线程中调用网络代码
	    new Thread(new Runnable() {
				
				@Override
				public void run() {
					SyncAboutOrg();
				}
			}).start();
			
    	return true;
	}

	/**
	 * Same flow as SyncHomeOrg for the About menu: About.zip under the "about" file name, the hash
	 * of About.db3 kept under "About", and InitAbout reloading the rows.
	 */
	public boolean SyncAboutOrg(){	
		if(isdebug==1)Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncAbout] About.db3比较开始  ");
		boolean flag=false;

		String str="0";
		String filename="About.zip";
		
		String tmpserver=syncServerAdress;
		if(syncServerAdress.equals("jx")){tmpserver="sync";}
		
		String syncserver=syncServerAdressReal;
		syncserver=syncserver.replace(String.format("/%s/sync/", tmpserver),"");
		// FJSON_aboutOnlyPhoneVer drops the tablet suffix from the file name.
		filename=String.format("%s/2017/?useraut=%s&file=%s%s/About&timestamp=%s",syncserver,tmpserver,"about",
				FJSON_aboutOnlyPhoneVer?"":ipadstr,
    			getSharedPreferences("dsOrder2013",MODE_PRIVATE).getString("About", ""));
		Log.w(FileUtil._FILE_(), String.format("downloadDbAndSetIsOrderFtp：   %s",filename));
		try {
			str = downloadFileFromHttp2Str(filename,"About.zip",null,P_LibraryCaches);
		} catch (IOException e) {
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		}


		if(str.length()==0){
			flag=false;
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"Aboutdb3 更新中. 错误8");
		}
		else if(str.startsWith("ok")){//下载成功,重载左菜单数据库
			if(!FileUtil.Exist(databaseAbout.getDatabaseName())){
				flag=false;
				return flag;
			}
			InitAbout();
			flag=true;
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncAbout] Aboutdb3.db 更新重载完毕. ");
			String md5=null;
			try {			
				md5=md5HashOfPath(P_LibraryCaches+"/About.db3");
			} catch (NoSuchAlgorithmException e) {
				Log.w(FileUtil._FILE_(), "出错:");
				e.printStackTrace();
			} catch (IOException e) {
				Log.w(FileUtil._FILE_(), "出错:");
				e.printStackTrace();
			}
			SharedPreferences.Editor sharedata;
			SharedPreferences pshare = getSharedPreferences("dsOrder2013",MODE_PRIVATE);
			sharedata = pshare.edit();
			sharedata.putString("About", md5);
			LastUpdate=stringFromDate();
			sharedata.putString("LastUpdate",LastUpdate);
			sharedata.commit();
		}
		else if (str.startsWith("keep")) {
			flag=false;
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncAbout] About.db3比较 无需同步 ");	
		}
		else 		
		{
			flag=false;
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncAbout] About.db3 下载解压失败 ");
		}
		return flag;
	}
	/**
	 * Loads the About menu rows into the ABOUT_* lists the same way InitHome loads the home rows,
	 * but without category tiles. A missing database file only clears the stored "About" hash.
	 */
	public void InitAbout(){
		
		String dbfilename=databaseAbout.getDatabaseName();
		Log.w(FileUtil._FILE_(), " [+InitAbout]");
		if(!FileUtil.Exist(dbfilename)){
			
			Log.w(FileUtil._FILE_(), "[+InitAbout] dbfile no exist.  "+dbfilename );

			SharedPreferences.Editor sharedata;
			SharedPreferences pshare = getSharedPreferences("dsOrder2013",MODE_PRIVATE);
			sharedata = pshare.edit();
			sharedata.putString("About","");
		    sharedata.commit();
		}
		else{
			
			Log.w(FileUtil._FILE_(), ""+databaseAbout.getDatabaseName());
			
			//判断版本
		    String sql_ver="SELECT Description1  FROM config where Name='版本'";
			// Version check as in InitHome: anything but "2" creates the config table and seeds
			// the version and banner rows.
			String ver=databaseAbout.SQL_quiry1(sql_ver,true);
			Log.w(FileUtil._FILE_(), ""+ver);
			
			sql_ver="SELECT Description1  FROM config where Name='版本'";
			String ver1=databaseAbout.SQL_quiry1(sql_ver,true);
			Log.w(FileUtil._FILE_(), ""+ver1);
			
			if(!ver.equals("2"))
			{
				//版本不是2时建立配置表并写入版本和横幅行
				String createSql="create table config(ID integer primary key,number int,Name text,type,cellheight,Description1,CFG_url1,Description2,CFG_url2,Description3,CFG_url3,Description4,CFG_url4)";
				databaseAbout.SQL_quiry1(createSql,false);
				String initsql="insert into config(number,Name,Description1) values (0,'版本','2')";
				databaseAbout.SQL_quiry1(initsql,false);
				initsql="insert into config(number,Name,type,cellheight,Description1,Description2) values (0,'benerCell','1',123,'Icon-order.png','10')";
				databaseAbout.SQL_quiry1(initsql,false);
			}
		    
		    ABOUT_ID = new ArrayList<String>(); 
		    ABOUT_Name = new ArrayList<String>(); 
		    ABOUT_type= new ArrayList<String>(); 
		    ABOUT_cellheight= new ArrayList<String>(); 
		    
		    ABOUT_Description1= new ArrayList<String>(); 

		    ABOUT_Description2= new ArrayList<String>(); 

		    ABOUT_Description3= new ArrayList<String>();
		    
		    ABOUT_Description4= new ArrayList<String>();
		    
		    ABOUT_Description5= new ArrayList<String>();

		    ABOUT_Description6= new ArrayList<String>();
		    
		    ABOUT_url1= new ArrayList<String>();
		    
		    ABOUT_url2= new ArrayList<String>();
		    
		    ABOUT_url3= new ArrayList<String>();
		    
		    ABOUT_url4= new ArrayList<String>();
		    
		    ABOUT_url5= new ArrayList<String>();
		    
		    ABOUT_url6= new ArrayList<String>();
		    
			// Same row filter as InitHome: the row with ID 1, noshow rows and language rows are
			// left out, and the rest are ordered by number and then ID.
			String sqlstr_select="SELECT ID,ifnull(Name,'') as Name,ifnull(type,'1') as type,"+
					"ifnull(cellheight,'') as cellheight,"+
					"ifnull(Description1,'') as Description1,ifnull(CFG_url1,'') as CFG_url1,"+
					"ifnull(Description2,'') as Description2,ifnull(CFG_url2,'') as CFG_url2 ,"+
					"ifnull(Description3,'') as Description3,ifnull(CFG_url3,'') as CFG_url3,"+
					"ifnull(Description4,'') as Description4,ifnull(CFG_url4,'') as CFG_url4,"+
					"ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,"+
					"ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6 "+
					"from config where ID>1 and Name<>'noshow' and Name not like 'leng-%%' order by number,ID";
			
			

			//多语言
			String currentLanguage="esS";
			// When rows for the fixed code "esS" exist, they replace the normal rows.
			String sqlstrES="SELECT count(*) as leng FROM config where Name like 'leng-"+currentLanguage+"%%'";
			sqlstrES=databaseAbout.SQL_quiry1(sqlstrES,true);
			if(!sqlstrES.equals("0"))
			{
				 sqlstr_select="SELECT ID,ifnull(Name,'') as Name,ifnull(type,'1') as type,"+
						"ifnull(cellheight,'') as cellheight,"+
						"ifnull(Description1,'') as Description1,ifnull(CFG_url1,'') as CFG_url1,"+
						"ifnull(Description2,'') as Description2,ifnull(CFG_url2,'') as CFG_url2 ,"+
						"ifnull(Description3,'') as Description3,ifnull(CFG_url3,'') as CFG_url3,"+
						"ifnull(Description4,'') as Description4,ifnull(CFG_url4,'') as CFG_url4,"+
						"ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,"+
						"ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6 "+
						"from config where ID>1 and Name<>'noshow' and (Name like 'leng-"+currentLanguage+"%%' or Name='benerCell') order by number,ID";
			}
			
			// Older tables without Description5 get empty literal columns instead.
			String sqlstrDescription5="SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'config'  and sql like '%Description5%'";
			sqlstrDescription5=databaseAbout.SQL_quiry1(sqlstrDescription5,true);
			if(sqlstrDescription5.equals(""))
			{
				sqlstr_select=sqlstr_select.replace(",ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6", ",'' as Description5,'' as CFG_url5,'' as Description6,'' as CFG_url6");
			}
			
			Cursor rec = databaseAbout.getWritableDatabase().rawQuery(sqlstr_select,null);
			if(rec!=null){
				int columnIndex = 0;
				while (rec.moveToNext()) {    
				 	columnIndex = 0;
				 	// ID is read by position 0 and the rest by name; rows with a NULL ID are
				 	// skipped.
				 	if(!rec.isNull(columnIndex)){
						ABOUT_ID.add( rec.getString(columnIndex) );
				 	   columnIndex = rec.getColumnIndex("Name");       
				 	   ABOUT_Name.add( rec.getString(columnIndex) );
				 	   columnIndex = rec.getColumnIndex("type");         
				 	   ABOUT_type.add( rec.getString(columnIndex) );
				 	  //cellheight 
				 	  columnIndex = rec.getColumnIndex("cellheight");        
				 	  ABOUT_cellheight.add( rec.getString(columnIndex) );
				 		
				 	      //Description1
				 	      columnIndex = rec.getColumnIndex("Description1");        
				 	     ABOUT_Description1.add( rec.getString(columnIndex) );
				 	      //CFG_url1
				 	      columnIndex = rec.getColumnIndex("CFG_url1");          
				 	     ABOUT_url1.add( rec.getString(columnIndex) );
				 		
				 	  	//Description2
				 	  columnIndex = rec.getColumnIndex("Description2");          
				 	ABOUT_Description2.add( rec.getString(columnIndex) );
				 	//CFG_url2
				 	columnIndex = rec.getColumnIndex("CFG_url2");          
				 	ABOUT_url2.add( rec.getString(columnIndex) );
				 		
				 	  //Description3
				 	  columnIndex = rec.getColumnIndex("Description3");         
				 	  ABOUT_Description3.add( rec.getString(columnIndex) );
				 	  //CFG_url3
				 	  columnIndex = rec.getColumnIndex("CFG_url3");         
				 	  ABOUT_url3.add( rec.getString(columnIndex) );
				 		
				 		
				 	    //Description4
				 	    columnIndex = rec.getColumnIndex("Description4");         
				 	    ABOUT_Description4.add( rec.getString(columnIndex) );
				 	    //CFG_url4
				 	    columnIndex = rec.getColumnIndex("CFG_url4");         
				 	    ABOUT_url4.add( rec.getString(columnIndex) );
				 		
				 		
				 		 //Description5
				 		 columnIndex = rec.getColumnIndex("Description5");         
				 		 ABOUT_Description5.add( rec.getString(columnIndex) );
				 		 //CFG_url5
				 		 columnIndex = rec.getColumnIndex("CFG_url5");         
				 		 ABOUT_url5.add( rec.getString(columnIndex) );
				 		    
				 		   //Description6
				 		   columnIndex = rec.getColumnIndex("Description6");         
				 		   ABOUT_Description6.add( rec.getString(columnIndex) );
				 		   //CFG_url6
				 		   columnIndex = rec.getColumnIndex("CFG_url6");         
				 		   ABOUT_url6.add( rec.getString(columnIndex) );
				 	}
				}
			}
			rec.close();
		}	
	}
	/**
	 * Time as hour:minute:second without zero padding, so 9:05:07 prints "9:5:7".
	 */
	private String time() { // 获取时间
		String tt = null;
		Calendar ca = Calendar.getInstance(); // 获取当前时间
		// 输出小时，并且是24小时制：
		tt = ca.get(Calendar.HOUR_OF_DAY) + ":" + ca.get(Calendar.MINUTE) + ":"
				+ ca.get(Calendar.SECOND);
		return tt;
	}


	/**
	 * Fetches a URL and returns the body with the line breaks removed, because readLine drops them
	 * and nothing adds them back.
	 */
	public String getHtml(String url) throws IOException{ 
		// URL地址转换
		Log.w(FileUtil._FILE_(), "getHtml:"+url);
		StringBuffer sb = new StringBuffer();
		URL url2 = new URL(url); 
		// 连接网络URL
		HttpURLConnection httpconn = (HttpURLConnection) url2.openConnection();
		InputStreamReader inputReader = new InputStreamReader(httpconn
				.getInputStream());
		BufferedReader bufReader = new BufferedReader(inputReader);
		String line = "";
		while ((line = bufReader.readLine()) != null)
			sb.append(line);
		return sb.toString();
	}
/**
 * Downloads to savePath with a 10 s connect timeout and a 30 s read timeout, and unzips into
 * UnzipPath when that is not empty. It returns true whenever no exception escapes, including on
 * 404 or any other status code, which are only logged.
 */
public boolean DownloadfileAndUnzip(String downloadurl,String savePath, String UnzipPath) 
		throws IOException {
	URL url2 = new URL(downloadurl);
    //利用HttpURLConnection对象从网络中获取数据
    HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
    //连接超时10秒,读取超时30秒
    conn.setConnectTimeout(10*1000);
    conn.setReadTimeout(30*1000);
    conn.setRequestMethod("GET");
    conn.setDoInput(true);
    int responseCode=conn.getResponseCode();
    if(responseCode == 200)
    {
   InputStream is = conn.getInputStream();
    FileOutputStream fos = new FileOutputStream(savePath);
    byte[] buffer = new byte[1024];
   
    	int len = 0;
    	while((len=is.read(buffer))!=-1){
    	fos.write(buffer,0,len);
    	}
    is.close();
    fos.close();
    if(isdebug==1)Log.w(FileUtil._FILE_()," \n"+downloadurl+"\nDownloadfileAndUnzip 下载成功."+savePath);
   
    if(UnzipPath.length()>0){
    Unzip(savePath,UnzipPath);
	Log.w(FileUtil._FILE_()," \nDownloadfileAndUnzip 解压成功."+UnzipPath);
    }
    }
    else
    { 
    if(responseCode == 404) 
    {
		Log.w(FileUtil._FILE_(),"DownloadfileAndUnzip 下载 404");
    }
    else 
    {
		Log.w(FileUtil._FILE_(),"DownloadfileAndUnzip 下载 err");
    }
    }

	return true;
        }
	//解压
	private static void Unzip(String zipFile, String targetDir) {
		Log.w(FileUtil._FILE_(),"Unzip->zipFile:"+zipFile+" targetDir: "+targetDir);
		int BUFFER = 4096; 
	    String strEntry;
	    BufferedOutputStream dest; 
	    try {
	        FileInputStream fis = new FileInputStream(zipFile);
	        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
	        ZipEntry entry; 
	        while((entry = zis.getNextEntry()) != null) {
	          try {
	        	byte data[] = new byte[BUFFER];        	        
	        	
	            strEntry = entry.getName();
	        	
	        	File entryFile = new File(targetDir + strEntry);
	        	//跳过会写到目标目录之外的条目
	        	if (!entryFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath())) {
	        		continue;
	        	}
	            // The parent folders of each entry are created as needed, and mkdir is tried when
	            // mkdirs fails.
	            File entryDir = new File(entryFile.getParent());
	            if (!entryDir.exists()) {
	                if (!entryDir.mkdirs()){entryDir.mkdir(); }
	              }
	        
	            FileOutputStream fos = new FileOutputStream(entryFile);        	      
	            dest = new BufferedOutputStream(fos,
	            	BUFFER);            		    
              
	              int count;
	              while ((count = zis.read(data, 0, BUFFER)) 
	                != -1) {
	                dest.write(data, 0, count); 
	              } 
	            // Each entry's output is flushed and closed, while the zip stream stays open for
	            // the next entry.
	            dest.flush();
	            dest.close();
	          } catch(Exception ex) { 
	              ex.printStackTrace(); 
	            } 
	        }
	        zis.close(); 
	    } catch(Exception e) { 
	        e.printStackTrace(); 
	    } 
	   }
	/**
	 * Runs syncOrg on a new thread and returns true at once.
	 */
	public boolean Sync(){//原同步方法 移动到新线程
		
	    //强制在子线程中调用网络代码
	    new Thread(new Runnable() {
				
				@Override
				public void run() {
					syncOrg();
				}
			}).start();
		
	return true;
		
	}


	

	public float getIOSVersion() {
		return 0.0f;
	}

	// 连接主机信息





	
	
	public void syncOrg() {
		// Full sync. It resolves the real sync URL through the ddns service, checks registration,
		// downloads the product database, and then downloads the home archive when its server hash
		// has changed. Offline, it only sets sync_status 120 and runs aut_user(false).
		Log.w(FileUtil._FILE_(),  " sync 开始");

		if (netStatus.equals("net_off")) {// 没网络
			sync_status = 120;
			aut_user(false);
			return;
		}

		SharedPreferences defaults = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE).edit();

		punblic_msg = "";

		// When login is not forced, profile 1 or 1000 and above uses EmpID "no" if none is set;
		// the default cusid 9999 falls into this case.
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
		// Writes a log row, so databaseLog must be set.
		DSLog("同步开始");
		// Tells the screens that the sync has started.
		postNotificationName(Notification_SyncMsg);
		String data_CatalogPhoto = null;

		// 同步URL真实地址 syncServerAdressReal
		isActulizarUser = false;
		// Asks the ddns service about this server name; the answer is a URL with a user and
		// password that splitURLDS parses.
		String syncurl = String.format("%s/?user=%s", URL_ddns, syncServerAdress);
		String syncurlstr = "";
		try {
			syncurlstr = downloadFileFromHttp2Str(syncurl, null, null, null);
		} catch (IOException e1) {
			Log.w(FileUtil._FILE_(),  "出错:");e1.printStackTrace();
		}
		// An empty answer marks the app offline with sync_status 99 and skips the rest.
		if (syncurlstr.length() == 0) {
			punblic_msg = NSLocalizedString("DDNS连接错误", "DDNS连接错误");
			postNotificationName(Notification_SyncMsg);
			sync_status = 99;
			netStatus = "net_off";
			isActulizarUser = false;
		} else if (syncurlstr.length() != 0) {

			// Flags the category index for a rebuild on the next IndexFamilyFun call.
			is1stLoadingArray_index = true;

			// Part 3 is not one of the named parts, so splitURLDS returns the http form; "/sync/"
			// is appended, and the result is stored.
			String SyncPath = splitURLDS(syncurlstr, 3);

			SyncPath = String.format("%s/sync/", SyncPath);
			syncServerAdressReal = SyncPath;
			sharedata.putString("syncServerAdressReal", syncServerAdressReal);
			sharedata.commit();

			// VIP builds count as registered. Other builds ask the ddns service about GUID: an
			// answer of "点货版", or the multifunction layout, sets RegOK, while an empty answer
			// leaves it unchanged.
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
			// The server's hash of the home data is compared with the stored "md5home".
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

					// ziphome.php is fetched first, then ziphome.zip is fetched into the same file
					// name, overwriting the first answer before the archive is unzipped.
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
							// Here it only matters whether CatalogPhoto.txt exists and can be
							// read; download_catapicOrg reads it again with the line breaks kept.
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
								// The picture downloads start only when CatalogPhoto.txt was read.
								if (data_CatalogPhoto != null) {
									postNotificationName(Notification_download_catapic);
								}

								// The new hash is stored only after "ok", so a failed download is
								// tried again on the next sync.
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

	/**
	 * Starts download_catapicOrg on a new thread.
	 */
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
				String[] cols = row.split(";");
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
					getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE).getString("db", ""));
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
					postNotificationName(Notification_IndexSync);

				}

				Log.w(FileUtil._FILE_(),
						 "Quick版本刷新.呼叫刷新首页：同步信息更新 Notification_SyncMsg - reloadDates。");
				InitCategoriesTop();
				postNotificationName(Notification_SyncMsg);

				Log.w(FileUtil._FILE_(),  "[+downloadDbAndSetIsOrderFtp] db 更新重载完毕.");

				String md5 = md5HashOfPath(P_LibraryCaches + "/db.zip");
				SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE).edit();
				sharedata.putString("db", md5);
				LastUpdate = stringFromDate();
				sharedata.putString("LastUpdate", LastUpdate);
				sharedata.commit();

				result = true;
			} else if (newurl.startsWith("keep")) {
				postNotificationName(Notification_SyncMsg);
				Log.w(FileUtil._FILE_(),  "[+downloadDbAndSetIsOrderFtp] db 比较 无需同步 ");
			} else {
				// 错误
				postNotificationName(Notification_SyncMsg);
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
		SharedPreferences defaults = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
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



	
	
	
	
	
	
	
	

	
	
			
			
	public String makeOrderHtml1( String LoadOrderID,String SupplierID) {
		String emailBody="";
		String PRICEFORMAT=String.format("%s%sf","%",String.format(".%s",PriceNumeric) );

		String str_total="";

		String str_Trans="";
		String str_subtotal="";
		String str_totalFinal="";
		String str_dto="";
 
		String cinfo="";
		String detalles="";
	
		try {
		try {

			String temp_sql="select Remark2 from Orders where ID=%s" ; 

			temp_sql=String.format(temp_sql, OrderID);
			
			String  RemarkOrder=databaseOrders.SQL_quiry1(temp_sql,true);

			emailBody=String.format("%s%s",emailBody,"<table border=1 cellpadding=3 cellspacing=0>");
		
			emailBody=String.format("%s%s",emailBody,"<tr><td colspan='7'>");
			emailBody=String.format("%s%s",emailBody,"<table  width='100%'   border=1 cellpadding=2 cellspacing=0><tr>");
			 
			//基本資料
			String sql="select ShopName,CompanyName,ContactName,TaxNumber,Phone,Address,City,Region,PostalCode,wechat,qq,email,lastmodify from Customers where Phone=? limit 1";
			
			Cursor resultSet=databaseOrders.getWritableDatabase().rawQuery(sql,new String[]{String.valueOf(SelectedPhone)});
			
			while (resultSet.moveToNext()) { 
				emailBody=String.format("%s%s%s",emailBody,"<td>公司名称:  \t",resultSet.getString((resultSet.getColumnIndex("CompanyName"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>联系人 :  \t",resultSet.getString((resultSet.getColumnIndex("ContactName"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>税号   :  \t",resultSet.getString((resultSet.getColumnIndex("TaxNumber"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>电话   :  \t",resultSet.getString((resultSet.getColumnIndex("Phone"))));
				emailBody=String.format("%s%s",emailBody,"</td>");


				emailBody=String.format("%s%s"	,emailBody,"</tr>");
				emailBody=String.format("%s%s"	,emailBody,"<tr>");

				emailBody=String.format("%s%s%s",emailBody,"<td>地址   :",resultSet.getString((resultSet.getColumnIndex("Address"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>城市   :  \t",resultSet.getString((resultSet.getColumnIndex("City"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>地区   :  \t",resultSet.getString((resultSet.getColumnIndex("Region"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>邮编   :  \t",resultSet.getString((resultSet.getColumnIndex("PostalCode"))));
				emailBody=String.format("%s%s",emailBody,"</td>");


				emailBody=String.format("%s%s",emailBody,"</tr>");
				emailBody=String.format("%s%s",emailBody,"<tr>");

				emailBody=String.format("%s%s%s",emailBody,"<td>店名   :",resultSet.getString((resultSet.getColumnIndex("ShopName"))));

				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>微信   :  \t",resultSet.getString((resultSet.getColumnIndex("wechat"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>QQ   :  \t",resultSet.getString((resultSet.getColumnIndex("qq"))));
				emailBody=String.format("%s%s",emailBody,"</td>");
				emailBody=String.format("%s%s%s",emailBody,"<td>email   :  \t",resultSet.getString((resultSet.getColumnIndex("email"))));
				emailBody=String.format("%s%s",emailBody,"</td>");

				emailBody=String.format("%s%s"	,emailBody,"</tr>");

				cinfo=String.format("%s%s\r\n","店名   :  \t",resultSet.getString((resultSet.getColumnIndex("ShopName"))));
				 
				cinfo=String.format("%s%s%s\r\n",cinfo,"公司名称:  \t"	,resultSet.getString((resultSet.getColumnIndex("CompanyName"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"联系人 :  \t"	,resultSet.getString((resultSet.getColumnIndex("ContactName"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"税号   :  \t"	,resultSet.getString((resultSet.getColumnIndex("TaxNumber"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"电话   :  \t"	,resultSet.getString((resultSet.getColumnIndex("Phone"))));
				 
				cinfo=String.format("%s%s%s\r\n",cinfo,"地址   :     "	,resultSet.getString((resultSet.getColumnIndex("Address"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"城市   :  \t"	,resultSet.getString((resultSet.getColumnIndex("City"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"地区   :  \t"	,resultSet.getString((resultSet.getColumnIndex("Region"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"邮编   :  \t"	,resultSet.getString((resultSet.getColumnIndex("PostalCode"))));
				 
				cinfo=String.format("%s%s%s\r\n",cinfo,"微信   :  \t"	,resultSet.getString((resultSet.getColumnIndex("wechat"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"QQ    :  \t" 	,resultSet.getString((resultSet.getColumnIndex("qq"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"email :  \t"	,resultSet.getString((resultSet.getColumnIndex("email"))));
				
				cinfo=String.format("%s%s%s\r\n",cinfo,"修改时间:  \t"	,resultSet.getString((resultSet.getColumnIndex("lastmodify"))));
				cinfo=String.format("%s%s%s\r\n",cinfo,"备注   :",RemarkOrder);

				cinfo=String.format("%s%s\r\n",cinfo,"包装" );
			 
				cinfo=String.format("%s%s%s\r\n",cinfo,"推销员 :  ",EmpID );
				
				cinfo=String.format("%s%s%s-%s\r\n",cinfo,"单号   :",EmpID, OrderID);
			 
				cinfo=String.format("%s%s%s\r\n",cinfo,"日期   :  ",stringFromDate() );

			}

		if (cinfo.length()==0){
			cinfo=SelectedClientInfo;

			emailBody=String.format("%s<td colspan='5'>%s</td></tr>",emailBody,cinfo.replace("\r\n","<br>"));

		}		 
		 
			emailBody=String.format("%s%s",emailBody,"<tr>" );

			
			if (SupplierID.length()!=0){
		 		emailBody=String.format("%s%s%s%s%s",emailBody,"<td>备注   :",RemarkOrder," - 供应商：",SupplierID );
			}else{
		 		emailBody=String.format("%s%s%s",emailBody,"<td>备注   :",RemarkOrder );
			}
			
			emailBody=String.format("%s%s",emailBody,"</td>");
			 
			emailBody=String.format("%s%s%s",emailBody,"<td>包装" ,"</td>");

			if( EmpID.toLowerCase().startsWith("vip") ){
				emailBody=String.format("%s%s%s",emailBody,"<td>VIP:" , EmpID);
			}else{
				emailBody=String.format("%s%s%s",emailBody,"<td>推销员 :  " , EmpID);
			}
			
			emailBody=String.format("%s%s",emailBody,"</td>");

			emailBody=String.format("%s%s%s-%s",emailBody,"<td>单号   :",EmpID, OrderID);
			emailBody=String.format("%s%s",emailBody,"</td>");

			emailBody=String.format("%s%s",emailBody,"</tr>");

			emailBody=String.format("%s%s",emailBody,"<tr>");
			
			
			emailBody=String.format("%s%s%s%s",emailBody,"<td colspan='3'>日期   :  ", stringFromDate(),	"</td><td></td>");		
			emailBody=String.format("%s%s",emailBody,"<tr>");
				
			emailBody=String.format("%s%s",emailBody,"</table> 按 Ctrl+A 全选数据, 然后按 Ctrl+C 复制数据<br><textarea name=textarea id=textarea1 cols='100%' rows=3 style=font-family: 'Courier New'; font-size: 6px; line-height: 1.5;  onclick=this.select()  onFocus=this.select()>请把这行也复制\r\n");


			// 明细

			String cbarcode  ;
			String cremark	;
			
			String FinalTotal="" ;
			
			float  Trans=0;
			float  total1=0;
			float  dto1=0;

			emailBody=emailBody.replace("(null)", "");
			cinfo=cinfo.replace("(null)", "");

			if( EmpID.toLowerCase().startsWith("vip") ){
				cinfo=String.format("VIP:%s\r\n%s", EmpID,cinfo);
			}

			String temp="";
			ArrayList<String> detailArgs = new ArrayList<String>();
			ArrayList<String> sqlArgs = new ArrayList<String>();
			temp=String.format("%s","select  BarCode,UserCode,UnitPrice,Sum(Quantity) as Quantity,ifnull(replace(replace(Remark,':',' X '),'#',' ; '),'') as remark From OrderDetails");

			if (( Integer.valueOf(LoadOrderID) )!=0){
				temp=String.format("%s Where OrderID=%s",temp, LoadOrderID);
				
				if (  SupplierID.length()!=0){	   
					temp=String.format("%s and SupplierID=?",temp);
					detailArgs.add(SupplierID);
		    	} 
			}else{
		    	if(  SupplierID.length()!=0){
					temp=String.format("%s Where SupplierID=?",temp);
					detailArgs.add(SupplierID);
		    	}				
			} 
			String sql1= temp;
			 
			    if (isMultifunIndexVer){
			    	temp=String.format("%s%s",temp, " GROUP BY  UserCode Order By UserCode");
			    }else{
			    	if ( SwitchOrderByBarcode ){
			    		temp=String.format("%s%s",temp, " GROUP BY  BarCode Order By BarCode");
			    	}else{
			    		temp=String.format("%s%s",temp, " GROUP BY  UserCode Order By UserCode");
			    	}
			    }
			    	
				// 按自定义字段2排序
				if ( makeOrderHtmlOrderByName2 ){
					temp=String.format("%s%s",sql1, "   GROUP BY  UserCode Order By ProductName2");
				}
		 

			resultSet=databaseOrders.getWritableDatabase().rawQuery(temp,detailArgs.toArray(new String[0])); 
 
			String mtype=syncServerAdress;
			
			while (resultSet.moveToNext()) {
	 
				cbarcode=resultSet.getString((resultSet.getColumnIndex("BarCode")));
				
				if(mtype.toLowerCase().equals("movitel2")) {
					cbarcode=resultSet.getString((resultSet.getColumnIndex("UserCode")));
				}
				
				cremark="";
				if( (resultSet.getString((resultSet.getColumnIndex("remark"))).length())>0){
					cremark=String.format("%s",","+resultSet.getString((resultSet.getColumnIndex("remark"))));
		    	}
				
				detalles=String.format("%s%s,%s%s%s",detalles,cbarcode,resultSet.getString((resultSet.getColumnIndex("Quantity"))),cremark,"\r\n");

			} 

			emailBody=String.format("%s%s",emailBody,detalles );
			
			if (makeOrderHtmlOrderByName2){	
				FinalTotal=String.format("SELECT sum(UnitPrice*Quantity) as total  FROM OrderDetails where OrderID=%s %s",LoadOrderID,( (SupplierID.length())==0? "":  String.format(" and SupplierID=%s", DatabaseUtils.sqlEscapeString(SupplierID)) ));
			}else{		 
				FinalTotal=String.format("SELECT sum(UnitPrice*Quantity) as total  FROM OrderDetails where OrderID=%s",LoadOrderID);
			}
		 
			str_total=databaseOrders.SQL_quiry1(FinalTotal,true);

			// 折后金额
			String t=String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*(100-Discount)/100)>0 THEN sum(UnitPrice*Quantity*(100-Discount)/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=%s",OrderID);

			total1=Float.valueOf(databaseOrders.SQL_quiry1(t,true));
			// 折扣金额
			t=String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*Discount/100)>0 THEN sum(UnitPrice*Quantity*Discount/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=%s",OrderID);

			dto1=Float.valueOf(databaseOrders.SQL_quiry1(t,true));     
			 
			// 按金额档位计算运费
  			Trans=0;
	    
			if ( isMultifunIndexVer ){
				try{
					if ( total1<TextBoxYunA0 ){
			    			Trans=TextBoxYunA01;
			    	}else if(total1<TextBoxYunA1){
			    		Trans=TextBoxYunA11;
			    	}else if ( total1<TextBoxYunA2 ){
			    		Trans=TextBoxYunA21;
						
					}else if ( total1<TextBoxYunA3 ) {
						Trans=TextBoxYunA31;
					} 			
	                
		        }catch (Exception e) {
		        	Log.w(FileUtil._FILE_(), "VersionInfo Exception:"+e);
		        
		        }
			}

			if (isMultifunIndexVer || dto1>0 || Trans>0){
				if (dto1>0){
					str_dto = String.format("%s%s\r\n",
			                        NSLocalizedString("折扣 : ", "折扣 : "),
			                        String.format(PRICEFORMAT, dto1));
				}else{
					str_dto="";
				}
				 
				if (isMultifunIndexVer || Trans>0){
					str_Trans=String.format("%s%s\r\n",	NSLocalizedString("运费 : ", "运费 : "),String.format(PRICEFORMAT, Trans));    
				}else{
					str_Trans="";
				}

				str_subtotal=String.format("%s%s\r\n",NSLocalizedString("小计 : ", "小计 : "),
						String.format(PRICEFORMAT, total1+dto1));
				str_totalFinal=String.format("%s%s",NSLocalizedString ("合计 : ", "合计 : "),
			        	String.format(PRICEFORMAT, total1+Trans));

				emailBody=String.format("%s%s\r\n\r\n%s%s%s\r\n\r\n%s",emailBody,str_totalFinal,str_subtotal,str_dto,str_Trans,cinfo);

				str_dto=str_dto.replace("\r\n", "<br>");
				str_Trans=str_Trans.replace("\r\n", "<br>");
				str_subtotal=str_subtotal.replace("\r\n", "<br>");
				str_totalFinal=str_totalFinal.replace("\r\n", "<br>");
				
				str_total=String.format( "%s%s%s%s ",str_subtotal,str_dto,str_Trans,str_totalFinal );
				
			}else{
				str_total=String.format(PRICEFORMAT,Double.valueOf(str_total));
				emailBody=String.format("%s%s%s\r\n\r\n%s",emailBody,NSLocalizedString("合计 : ", "合计 : "),str_total,cinfo);
			}
				 

			emailBody=String.format("%s%s",emailBody,"</textarea></td></tr><tr bgcolor='#DDDDDD'>");

	
			emailBody=String.format("%s<td>%s</td>",emailBody, NSLocalizedString("Nº", "Nº" ));
			
			// 按自定义字段2排序时,这一列显示字段2
			if (makeOrderHtmlOrderByName2){	
				emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Fila", "Fila" ));
			}else{		 
				emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Cod.Barra", "Cod.Barra" ));					
			}
			
			
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Cod.REF", "Cod.REF" ));				
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Cant.", "Cant." ));
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Articulo", "Articulo" ));
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Precio", "Precio" ));
			emailBody=String.format("%s<td>%s</td>",emailBody,NSLocalizedString("Total", "Total" ));
			emailBody=String.format("%s%s",emailBody,"</tr>");

			 sql="select  BarCode,UserCode, ProductName ||   ifnull( '<hr>' || replace(replace(Remark,':',' X '),'#',' ; '),'')　, UnitPrice,Sum(Quantity) as Quantity,UnitPrice*Sum(Quantity) as Subtotal From OrderDetails";

			if (  ( Integer.valueOf(LoadOrderID) )!=0){

				sql=String.format("%s Where OrderID=%s", sql, LoadOrderID);
		
			    if ( SupplierID.length()!=0){	   
					sql=String.format("%s and SupplierID=?", sql);
					sqlArgs.add(SupplierID);
		    	} 
			}else{
		    	if(  SupplierID.length()!=0){
					sql=String.format("%s Where SupplierID=?", sql);
					sqlArgs.add(SupplierID);
		    	}				
			} 
		    
			    if ( isMultifunIndexVer){
			    	sql=String.format("%s%s", sql, " GROUP BY  UserCode Order By UserCode");
			    }else{
			    	if ( SwitchOrderByBarcode ){
			    		sql=String.format("%s%s", sql, " GROUP BY  BarCode Order By BarCode");
			    	}else{
			    		sql=String.format("%s%s", sql, " GROUP BY  UserCode Order By UserCode");
			    	}
			    }
			    	
				// 按自定义字段2排序
				if ( makeOrderHtmlOrderByName2 ){
					sql="select  replace(ProductName2,'99999999999','') as BarCode,UserCode, ProductName ||   ifnull( '<hr>' || replace(replace(Remark,':',' X '),'#',' ; '),'')　, UnitPrice,Sum(Quantity) as Quantity,UnitPrice*Sum(Quantity) as Subtotal From OrderDetails";
					sqlArgs.clear();

					if (  ( Integer.valueOf(LoadOrderID) )!=0){ 
						sql=String.format("%s Where OrderID=%s", sql, LoadOrderID);
		    		 
					    if (  SupplierID.length()!=0){
					    	sql=String.format("%s and SupplierID=?", sql);
					    	sqlArgs.add(SupplierID);
				    	} 
					}else{
						if( SupplierID.length()!=0){
							sql=String.format("%s Where SupplierID=?", sql);
							sqlArgs.add(SupplierID);
				    	}				
					} 
					
					sql=String.format("%s%s", sql, "   GROUP BY  UserCode Order By ProductName2");
			 
				}
		        
			 
			int  Chncolor=0;
			int    xlNumber=0;
			
			emailBodyArray=new ArrayList<String>();
			emailBodyArray.add(emailBody);
			emailBody="";
			
			resultSet=databaseOrders.getWritableDatabase().rawQuery(sql,sqlArgs.toArray(new String[0]));  
			while (resultSet.moveToNext()) {  
				// 交替行底色
				if(Chncolor==1){
					Chncolor=0;
				}else {
					Chncolor=1;
				}
				 
				xlNumber=xlNumber+1;

				String UserCode1=resultSet.getString((resultSet.getColumnIndex("UserCode")));
				String BarCode1=resultSet.getString((resultSet.getColumnIndex("BarCode")));

				// 没有款号时按条码到产品库查找
				if (UserCode1.length()==0 ){
					sql=String.format("SELECT UserCode FROM Products where BarCode=%s Limit 1 ",DatabaseUtils.sqlEscapeString(BarCode1));

					UserCode1=databaseProduct.SQL_quiry1(sql ,true);
				
					if (UserCode1.length()==0 ){
						UserCode1=BarCode1;
						sql=String.format("SELECT UserCode FROM Products where BarCode=%s Limit 1 ",DatabaseUtils.sqlEscapeString(BarCode1));
						sql=databaseProduct.SQL_quiry1(sql ,true);
						if (sql.length()==0 ){
							BarCode1=sql;
						}
					}
				}
				
				String emailBody2="";
				emailBody2=String.format("%s%s",emailBody2,Chncolor==0?"<tr bgcolor=\"#EEEEEE\">":"<tr>");
				
				emailBody2=String.format("%s%s%d%s",emailBody2,"<td>",xlNumber,"</td>");
				
				emailBody2=String.format("%s%s%s%s", emailBody2,"<td>", BarCode1,"</td>");
				emailBody2=String.format("%s%s%s%s", emailBody2,"<td>", UserCode1,"</td>");
				emailBody2=String.format("%s%s%s%s",emailBody2,"<td align='right'>", resultSet.getString(4),"</td>");
				// 字号小了点 
				emailBody2=String.format("%s%s%s%s",emailBody2,"<td><font size=1px>", resultSet.getString(2),"</font></td>") ;
				emailBody2=String.format("%s%s%s%s",emailBody2,"<td align='right'>", String.format(PRICEFORMAT, Double.valueOf(resultSet.getString(3)) ),"</td>") ;
				 
				emailBody2=String.format("%s%s%s%s",emailBody2,"<td align='right'>", String.format(PRICEFORMAT, Double.valueOf(resultSet.getString(5))),"</td>") ;
				emailBody2=String.format("%s%s",emailBody2,"</tr>");
				
				emailBodyArray.add(emailBody2);
				
			}
			
			emailBody="";
			
			emailBody=String.format("%s%s%s%s",emailBody,"<tr><td colspan='5'  id='bigsize'  align='right'>TOTAL</td><td colspan='2' id='bigsize' align='center'>",  str_total ,"</td></tr>");

			emailBody=String.format("%s%s",emailBody,"</table>");
			
			if (!RegOK ){
				emailBody=String.format("%s<font color='red'>%s-ID:[ %s ]</font>",emailBody,syncServerAdress,GUID);			
			}
			
			String version=getHandSetInfo();

			String buildversion= "";
			String DisplayName="";
			
			String verDb=databaseOrders.SQL_quiry1("SELECT keyvalue FROM config where name='dbver'",true);
	
			if ( verDb.equals("") ){
				verDb="0";
			}
			
			String VERQUICK="";
			
			emailBody=String.format("%s<font color='red'>%s %s-%s%s D%s</font>",emailBody, DisplayName,version,buildversion,VERQUICK,verDb);
			emailBodyArray.add(emailBody);
			
			if( emailBody.length()==0){
				
	 			new AlertDialog.Builder(this)   
	 			.setTitle(NSLocalizedString("错误", "错误" ) )  
	 			.setMessage(NSLocalizedString("系统检测到订单数据生成出现问题", "系统检测到订单数据生成出现问题" ) )  
	 			.setPositiveButton(  "确定"   , null)  
	 			.setNegativeButton(null, null)  
	 			.show();  
				
			}

	   		}catch(Exception e){
		    	Log.w(FileUtil._FILE_(),"出错:");
		    	e.printStackTrace();
	    	}
		}catch(Throwable e){
		} 
		
	      return emailBody;
	}

	
	
	
	

	
	
	
	

	 
	
	


	public String makeOrderHtmlPiFa(String LoadOrderID){
		return makeOrderHtml1(LoadOrderID, "");
	}

	public void SentFTPXXX(String filePath){}
	
	public boolean enablemsgcenter(){
		return false;
	}
	public void clearAllCached(){
	}
	public void clearExpiredCached(){
	}
	public void setLanguage(String l){
	}
	public boolean DeviceIsIPad(){
		return false;
	}
	
	public void soundPlaySYS(int soundID){}
	
	/** 启动 */
	public void  didFinishLaunchingWithOptions(){
		
		Log.w(FileUtil._FILE_(),"didFinishLaunch \n#################################\n\t\t\t\u542f\u52a8APP\n#################################\n");
		init_vars();

	}


	public void InitCategoriesTop(){}

	
	public void init_vars(){//获得基本参数
		Log.w(FileUtil._FILE_() ,"init_vars");
		
		SharedPreferences sharedata   = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
		
		EmpID = sharedata.getString("EmpID", "");	 
		EmpPW= sharedata.getString("EmpPW", "");
		
		if(URL_ddns==null){
			URL_ddns = "https://orders.example/app";
		}
		if(URL_config==null){
			URL_config = "https://orders.example/app?config=";
		}
		
		if(URL_configOldMd5==null){
			URL_configOldMd5 = "https://orders.example/app/?file=sqlite/config.db3";
		}
		
		if(URL_configOld==null){
			URL_configOld = "https://orders.example/app/?full=";
		}
		
		if(URL_APNS==null){
			URL_APNS = "https://orders.example/app";
		}
		 
		if(URL_ORDERS==null){
			URL_ORDERS = "https://orders.example/app";
		}
		password	="PASSWORD_PLACEHOLDER_1";
		password	="PASSWORD_PLACEHOLDER_2";

		Initfjson();

	}
	
	
	
    public String DSLog(String message){
    	String AddTime = stringFromDate();
    	// 转义单引号,防止拼接SQL出错
    	String safeMessage = message == null ? null : message.replace("'", "''");
		String sqlstr =String.format("INSERT INTO log (AddTime,message) VALUES ('%s','%s')",
				AddTime,safeMessage);
		return databaseLog.SQL_quiry1(sqlstr,false);
    }

    public String SQL_quiryAddLog(String message, String type, String AddTime, long ID, String LastStatus, String ctl){
		return "";
	}

	public String SQL_quiryLog(String sqlstr){
		return "";
	}
	/**
	 * 每个页面的加载函数有所不同,此函数为第一次加载后自动设置顶层目录
	 */
	public void InitDates(){
		Log.w(FileUtil.TAG(),FileUtil._FILE_()+
				"\n#################################\n"+
				"\t\t\tInitDates"+
				"\n#################################\n");	
		if(cusid==2 && EmpID.length()==0){
			showPublicFamily = true;
		}
		
		if(EmpID.length()==0){
			EmpID = FJSON_defaultUserName;
		}
		//开启公共父目录
		if(is_aut_user==true){
			if(EmpID.toLowerCase().equals(FJSON_defaultUserName.toLowerCase())){
				if(FJSON_PublicFamilyID>0)
					showPublicFamily = true;
			}
		}else{ 
			if(FJSON_PublicFamilyID>0){
				showPublicFamily = true;
			}
		}
		InitCategoriesTop();
		Log.w(FileUtil._FILE_(),"InitDates 结束");
	} 


	public  boolean IsEnableConnection() {
		return false;
	}

	public  boolean  IsEnable3G(){		
		return false;
	}

	public  boolean IsEnableWIFI() {
		return false;
	}
	
	public String config2txt(){
		return "";
	} 
	
	public void LoadInitConfigNew(JSONObject ConfigNewJSON){

		SharedPreferences sharedata   = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
		SharedPreferences.Editor editdata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE).edit();

		if(isdebug==5)
			Log.w(FileUtil.TAG(), String.format(" 初始化LoadInitConfigNew : ClienteNo = %s ",
					ClienteNo ));

		String  str 	= "",
				TMPStringConfig  ="";

		if(ConfigNewJSON.optString("fjson").length()!=0){
			str =  ConfigNewJSON.optString( "fjson" );
			editdata.putString("fjson", str);
			if(ConfigNewJSON.optString( "timestamp" ).length()!=0){
				TMPStringConfig =  ConfigNewJSON.optString( "timestamp" );
				editdata.putString("timestamp", TMPStringConfig);
			}
			editdata.commit(); 
			
			String Lastsyncconfig = sharedata.getString("Lastsyncconfig","");
			
			if(isdebug == 1){
				Log.w(FileUtil.TAG(),String.format("%s[+LoadInitConfigNew]  LocalCFG:%s / newCFG:%s",
						"dsorderAppDelegate",
						Lastsyncconfig , TMPStringConfig 
						));

			}
			 
			
			if(Lastsyncconfig==null) {
				
				if(ConfigNewJSON.optString( "EmpID" ).length()!=0){
					EmpID = ConfigNewJSON.optString( "EmpID");
				 
					editdata.putString("Password", EmpID);  
					 
					if(isdebug==1)	Log.w(FileUtil.TAG(),String.format("initConfig 初始化EMPID [%s]",
							EmpID .length()==0?"空":EmpID));
				}
			}
				
				
				
			//Servers
			
			if(ConfigNewJSON.optString( "Name" ).length()!=0){
				syncServerAdress= ConfigNewJSON.optString( "Name");   
				editdata.putString("serverAddr", syncServerAdress); 
			 
				if(ConfigNewJSON.optString( "textWebEmailAddress" ).length()!=0)
					textWebEmailAddress= ConfigNewJSON.optString( "textWebEmailAddress");  
				
				editdata.putString("textWebEmailAddress", textWebEmailAddress);
				if(isdebug==1)	Log.w(FileUtil.TAG(),String.format(" 初始化LoadInitConfigNew : Email = %s ",
						textWebEmailAddress ));
				if(ConfigNewJSON.optString( "syncServerAdressReal" ).length()!=0)
					syncServerAdressReal= ConfigNewJSON.optString( "syncServerAdressReal");
				editdata.putString("syncServerAdressReal", syncServerAdressReal); 
			
				
				if(ConfigNewJSON.optString( "SwitchFillbyStock" ).length()!=0)
					SwitchFillbyStock = (ConfigNewJSON.optString("SwitchFillbyStock").equals("true"));   
					editdata.putBoolean("SwitchFillbyStock", SwitchFillbyStock);
				
				if(ConfigNewJSON.optString( "SyncClient" ).length()!=0)
					SyncClient = (ConfigNewJSON.optString("SyncClient").equals("true"));   
					editdata.putBoolean("SyncClient", SyncClient);
				
				if(ConfigNewJSON.optString( "showTotal" ).length()!=0)
					showTotal = (ConfigNewJSON.optString("showTotal").equals("true"));   
					editdata.putBoolean("showTotal", showTotal);
				
				if(ConfigNewJSON.optString( "SwitchCategoryJump" ).length()!=0)
					SwitchCategoryJump = (ConfigNewJSON.optString("SwitchCategoryJump").equals("true"));   
					editdata.putBoolean("SwitchCategoryJump", SwitchCategoryJump);

				if(ConfigNewJSON.optString( "indexShowAll" ).length()!=0)
					indexShowAll = (ConfigNewJSON.optString("indexShowAll").equals("true"));   
					editdata.putBoolean("indexShowAll", indexShowAll);
				
				
				if(ConfigNewJSON.optString( "OrderByName2" ).length()!=0)
					OrderByName2 = (ConfigNewJSON.optString("OrderByName2").equals("true"));   
					editdata.putBoolean("OrderByName2", OrderByName2);
				
				if(ConfigNewJSON.optString( "type" ).length()!=0)
					typeVip = (ConfigNewJSON.optString("type"));   
				
				if(ConfigNewJSON.optString( "Description5" ).length()!=0){
					ProductsStatus = ConfigNewJSON.optString( "Description5"); 
					editdata.putString("ProductsStatus", ProductsStatus);
				}
				
				if(ConfigNewJSON.optString( "CategoriesWithPhoto" ).length()!=0)
					CategoriesWithPhoto = (ConfigNewJSON.optString("CategoriesWithPhoto").equals("true"));   
					editdata.putBoolean("CategoriesWithPhoto", CategoriesWithPhoto);
				
				if(ConfigNewJSON.optString( "UseQuantityPerUnit2nd" ).length()!=0)
					UseQuantityPerUnit2nd = (ConfigNewJSON.optString("UseQuantityPerUnit2nd").equals("true"));   
					editdata.putBoolean("UseQuantityPerUnit2nd", UseQuantityPerUnit2nd);
				
				
				if(ConfigNewJSON.optString( "publicUserShowPriceN" ).length()!=0){
					String UserShowPriceN = ConfigNewJSON.optString( "publicUserShowPriceN");
					if(isdebug == 2)
						Log.w(FileUtil.TAG(),String.format("默认客户显示价格 ［2］LoadInitConfig: %s",UserShowPriceN)); 
					
					publicUserShowPriceN = UserShowPriceN;
					if(isdebug == 2)
						Log.w(FileUtil.TAG(),String.format("默认客户显示价格 ［2-2］LoadInitConfig: %s",publicUserShowPriceN)); 	
					editdata.putString("publicUserShowPriceN", publicUserShowPriceN);
				}
				
				if(ConfigNewJSON.optString( "htmlformat" ).length()!=0){
					htmlformat = ConfigNewJSON.optString( "htmlformat"); 
					editdata.putString("htmlformat", htmlformat);
				}
				else{
					htmlformat = "1";  
					editdata.putString("htmlformat", htmlformat);
				}
				
		    	if(ConfigNewJSON.optString( "EmpID" ).length()!=0){
					FJSON_defaultUserName = ConfigNewJSON.optString( "EmpID");
				}
			
			 
				editdata.putString("FJSON_defaultUserName", FJSON_defaultUserName);


				if(ConfigNewJSON.optString( "type" ).length()!=0){
					isVIPstrConfig = ConfigNewJSON.optString( "type");
				}
				editdata.putString("isVIPstrConfig", isVIPstrConfig);


				if(ConfigNewJSON.optString( "Description1" ).length()!=0){
					TitleConfig = ConfigNewJSON.optString( "Description1");
				
				}
				editdata.putString("Description1", TitleConfig);
				if(ConfigNewJSON.optString( "Description2" ).length()!=0){
					UseFtpSentConfig = ConfigNewJSON.optString( "Description2");
				 
				}
				editdata.putString("Description2", UseFtpSentConfig);

				editdata.putString("Lastsyncconfig",TMPStringConfig);
				editdata.commit(); 
				CheckVIP(); 
			}  
		}
	}

	public void LoadInitConfig(){

		SharedPreferences sharedata   = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
		sharedata.getString("Lastsyncconfig","");

		String   NEWconfig = "";
		NEWconfig	= sharedata.getString("configNew", "");
		if(NEWconfig.length()>0){
			JSONObject  configNewJSON = responseJson2NSDictionary(NEWconfig,"NSUTF8StringEncoding");
			if(configNewJSON.length()>0){
				LoadInitConfigNew(configNewJSON);
				Log.w(FileUtil.TAG(),String.format("%s[+LoadInitConfig] to new",
						"dsorderAppDelegate"));
			}
		}
	}

	public Bitmap ThumbPIC(Bitmap bmp){ 
		
		int trueHeight = 50;
		if(IS_IPAD()){
			trueHeight = 100;    
		}
		
		Bitmap imgbitmap = ThumbnailUtils.extractThumbnail(bmp,
				FileUtil.dip2px(this, trueHeight), 
				FileUtil.dip2px(this, trueHeight));
		if(isdebug==1)
			Log.w(FileUtil._FILE_(),"高 dip:"+(trueHeight)+
					" px: "+FileUtil.dip2px(this, trueHeight) );
    	return imgbitmap;

    }	 
	public String ThreadName(){
		return "";
	} 
	/**
	 * 图片通用方法 不压缩
	 * @param url
	 * @return
	 */
	public Bitmap getBitmap(String  url){
		Bitmap bitmap  = ImageMemoryCache.getBitmapFromCache(url);
		if(bitmap==null){
			bitmap = ImageFileCache.getImage(url);
			if(bitmap==null){
				bitmap = ImageGetFormHttp.downloadBitmap(url);
				if(bitmap!=null){
					ImageFileCache.saveBitmap(bitmap, url);
					ImageMemoryCache.addBitmapToCache(url, bitmap);
				}
			}else{
				ImageMemoryCache.addBitmapToCache(url, bitmap);
			}
		}
		return bitmap;
	}
	public void SentFTP(){
	}


	public String 	SQL_quiryAddMSG(String message, String type,String AddTime,long ID,
			String LastStatus,String ctl){
		return "";
	}

	public String SQL_quiryMSG(String sqlstr){
		
		return ""; 
	}

	public String SQL_quirySyncQueue(String sqlstr){
		return "";
	}
	
	public void InitCategoriesToIndex1001(){}
	
	public void InitSup(String FAMILYID){}

	public void setRequestForPost(String bodyData, String postRequestURL) {
	}


	

 
	public String makeOrderHtmlPhoto(String LoadOrderID,String SupplierID ){
		String EmailBuffer="";
		
 
		try {
 			String priceFormat=String.format("%s%sf","%",String.format(".%s",PriceNumeric));
 
			String str_remarkOrder="",str_cinfo="";
			
			String RemarkOrderSql=String.format("select Remark2 from Orders where ID=%s",DatabaseUtils.sqlEscapeString(OrderID));
			str_remarkOrder =  databaseOrders.SQL_quiry1(RemarkOrderSql, true);
				  

			str_cinfo="";
			String detalles="";
			
			
			EmailBuffer= String.format("%s%s",EmailBuffer, "<table border=1 cellpadding=3 cellspacing=0>"  );	 
			EmailBuffer= String.format("%s%s",EmailBuffer, "<tr><td colspan='7'>"  );	 
			EmailBuffer= String.format("%s%s",EmailBuffer, "<table  width='100%'   border=1 cellpadding=2 cellspacing=0><tr>"    );
 
			 
			String querySqlCliente = "select ShopName,CompanyName,ContactName,TaxNumber,Phone,Address,City,Region,PostalCode,wechat,qq,email,lastmodify from Customers where Phone=? limit 1";					
			
			Cursor resultSetCliente =databaseOrders.getWritableDatabase().rawQuery(querySqlCliente,new String[]{String.valueOf(SelectedPhone)});
			
			while(resultSetCliente.moveToNext())
			{

				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>公司名称:  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("CompanyName"))  );     
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>联系人 :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("ContactName"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>税号   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("TaxNumber"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>电话   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("Phone"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );
				
				
				EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>"    );
				EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );	
				
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>地址   :", resultSetCliente.getString(resultSetCliente.getColumnIndex("Address"))  );     
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>城市   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("City"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>地区   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("Region"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>邮编   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("PostalCode"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );
				
				
				EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>"    );
				EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>店名   :", resultSetCliente.getString(resultSetCliente.getColumnIndex("ShopName"))  );     
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	 
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>微信   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("wechat"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
				
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>QQ   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("qq"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	

				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>email   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("email"))  );   
				EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
					 
	 
				EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>"    );
				

				str_cinfo=String.format("%s%s\r\n","店名   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("ShopName"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"公司名称:  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("CompanyName"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"联系人 :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("ContactName"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"税号   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("TaxNumber"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"电话   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("Phone"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"地址   :     ", resultSetCliente.getString(resultSetCliente.getColumnIndex("Address"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"城市   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("City"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"地区   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("Region"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"邮编   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("PostalCode"))  );
				
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"微信   :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("wechat"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"QQ    :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("qq"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"email :  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("email"))  );
				
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"修改时间:  \t", resultSetCliente.getString(resultSetCliente.getColumnIndex("lastmodify"))  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,"备注   :", str_remarkOrder   );
				
				
				str_cinfo=String.format("%s%s\r\n",str_cinfo,  "包装"  );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo,  "推销员 :  ",EmpID );
				str_cinfo=String.format("%s%s%s-%s\r\n",str_cinfo, "单号   :", EmpID, OrderID    );
				str_cinfo=String.format("%s%s%s\r\n",str_cinfo, "日期   :  ",stringFromDate() );

			}         
			EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );		
			EmailBuffer=String.format("%s%s%s%s%s",EmailBuffer,"<td>备注   :", str_remarkOrder   ,SupplierID.length()==0?"":" - 供应商：",SupplierID.length()==0?"":SupplierID  );    
			EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
			EmailBuffer=String.format("%s%s",EmailBuffer,  "<td>包装" );    
			EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
			if (EmpID.toLowerCase().startsWith("vip") ) {	
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>VIP:",EmpID);
			}
			else {
				EmailBuffer=String.format("%s%s%s",EmailBuffer,"<td>推销员 :  ",EmpID );
			}
			EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
			EmailBuffer=String.format("%s%s%s-%s",EmailBuffer, "<td>单号   :", EmpID, OrderID   );	
			EmailBuffer= String.format("%s%s",EmailBuffer, "</td>" );	
			EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>"    );	
			EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );	
			EmailBuffer=String.format("%s%s%s%s",EmailBuffer,"<td colspan='3'>日期   :  ",stringFromDate(),"</td><td></td>");
			EmailBuffer= String.format("%s%s",EmailBuffer, "<tr>"    );	
			
			EmailBuffer=String.format("%s%s"  ,EmailBuffer,"</table> 按 Ctrl+A 全选数据, 然后按 Ctrl+C 复制数据<br><textarea name=textarea id=textarea1 cols='100%' rows=3 style=font-family: 'Courier New'; font-size: 6px; line-height: 1.5;  onclick=this.select()  onFocus=this.select()>请把这行也复制\r\n");
		
			EmailBuffer=EmailBuffer.replace("(null)","");
			str_cinfo=str_cinfo.replace("(null)","");
			if (EmpID.toLowerCase().startsWith("vip") ) {	
				str_cinfo=String.format("VIP:%s\r\n%s",EmpID,str_cinfo);
			}	
			
			
			// detailArgs is filled in the same order the placeholders are appended: OrderID, then
			// SupplierID. The same list is bound again to the table query below, which adds its
			// placeholders by the same rules. Both WHERE builders must stay in step.
			ArrayList<String> detailArgs=new ArrayList<String>();
			String querySqlSimple="select  BarCode,UserCode,UnitPrice,Sum(Quantity) as Quantity,ifnull(replace(replace(Remark,':',' X '),'#',' ; '),'') as remark,CategoryDescription From OrderDetails" ;
			if (Integer.valueOf(LoadOrderID).intValue()!=0) {
				querySqlSimple=String.format("%s Where OrderID=CAST(? AS INTEGER)",querySqlSimple);
				detailArgs.add(LoadOrderID);
				if (SupplierID.length()!=0) {
					querySqlSimple=String.format("%s and SupplierID=?",querySqlSimple);
					detailArgs.add(SupplierID);
				}
			}
			else {
				if (SupplierID.length()!=0) {
					querySqlSimple=String.format("%s Where SupplierID=?",querySqlSimple);
					detailArgs.add(SupplierID);
				}
			}
			
			
			String queryPriceOrderDetailByUserCodeInLoadid="";
			queryPriceOrderDetailByUserCodeInLoadid=querySqlSimple;
			
			
			if (isMultifunIndexVer  ) {
			querySqlSimple=String.format("%s GROUP BY  UserCode Order By UserCode",querySqlSimple);
			}
			else {
				if ( SwitchOrderByBarcode ) {
				querySqlSimple=String.format("%s GROUP BY  BarCode Order By BarCode",querySqlSimple);
				} 
				else {
				querySqlSimple=String.format("%s GROUP BY  UserCode Order By UserCode",querySqlSimple);	
				}
			}

			
			
			if( htmlformat.equals("3")   ) {
				querySqlSimple=String.format("%s   GROUP BY  UserCode Order By CategoryDescription,ProductName2",queryPriceOrderDetailByUserCodeInLoadid);
			}
			else {
				if ( makeOrderHtmlOrderByName2  ) {
					querySqlSimple=String.format("%s   GROUP BY  UserCode Order By ProductName2",queryPriceOrderDetailByUserCodeInLoadid);
				}
			}
		

			 
			
			Cursor resultSet1 =databaseOrders.getWritableDatabase().rawQuery(querySqlSimple,detailArgs.toArray(new String[0]));			
			String str_suorg=syncServerAdress;
			while(resultSet1.moveToNext())
			{
				String mbarcode1=resultSet1.getString(resultSet1.getColumnIndex("BarCode"  ));
				
				if ( "movitel2".equals(str_suorg.toLowerCase())) {
					mbarcode1=resultSet1.getString(resultSet1.getColumnIndex("UserCode"  ));
				}
				
				
				String remarkOrderDetail="";
				remarkOrderDetail=resultSet1.getString(resultSet1.getColumnIndex("remark"  ));
				if (remarkOrderDetail.length()>0) remarkOrderDetail=String.format(",%s",remarkOrderDetail);
				detalles=String.format("%s%s,%s%s%s",detalles,mbarcode1,resultSet1.getString(resultSet1.getColumnIndex("Quantity"  ) ), remarkOrderDetail ,"\r\n");
				
			}
			EmailBuffer= String.format("%s%s",EmailBuffer, detalles )	;		
			
			String str_total ;
			
			if (makeOrderHtmlOrderByName2 ) {
				String sqlstrString=String.format("SELECT sum(UnitPrice*Quantity) " +
						"as total  FROM OrderDetails where OrderID=CAST(%s AS INTEGER) %s", 
						DatabaseUtils.sqlEscapeString(LoadOrderID), ( SupplierID.length()==0?"":" and SupplierID="+DatabaseUtils.sqlEscapeString(SupplierID) ));
				str_total =  databaseOrders.SQL_quiry1(sqlstrString, true);
			}
			else {
				String sqlstrString=String.format("SELECT sum(UnitPrice*Quantity) as total  FROM OrderDetails where OrderID=CAST(%s AS INTEGER)", 
						DatabaseUtils.sqlEscapeString(LoadOrderID));
				str_total =  databaseOrders.SQL_quiry1(sqlstrString, true);
			}
			
			
			
			String sqlstr=String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*(100-Discount)/100)>0 THEN sum(UnitPrice*Quantity*(100-Discount)/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=CAST(%s AS INTEGER)", DatabaseUtils.sqlEscapeString(OrderID));
			float str_total1=Float.valueOf(databaseOrders.SQL_quiry1(sqlstr, true));
			sqlstr=String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*Discount/100)>0 THEN sum(UnitPrice*Quantity*Discount/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=CAST(%s AS INTEGER)", DatabaseUtils.sqlEscapeString(OrderID));
			float str_dto1=Float.valueOf(databaseOrders.SQL_quiry1(sqlstr, true));

			float str_transcost1=0;
			if( isMultifunIndexVer )
			{
				// shipping cost by order total thresholds
				try {	
					  if (str_total1<TextBoxYunA0 ) str_transcost1=TextBoxYunA01;
					  else if (str_total1<TextBoxYunA1 )str_transcost1=TextBoxYunA11;
					  else if (str_total1<TextBoxYunA2 )str_transcost1=TextBoxYunA21;
					  else if (str_total1<TextBoxYunA3 )str_transcost1=TextBoxYunA31;
				} catch (Exception e2) {
					Log.w(FileUtil._FILE_(),"VersionInfo Exception:"+e2);
				}
				
				
				String str_dto = "";
				if (str_dto1>0) {
					str_dto=String.format("%s%s\r\n",NSLocalizedString("折扣 : ","折扣 : "),String.format(priceFormat, str_dto1));
				}
				
				
				
				String str_transcost = String.format("%s%s\r\n",NSLocalizedString("运费 : ","运费 : "),String.format(priceFormat, str_transcost1));

				String str_subtotal = String.format("%s%s\r\n",NSLocalizedString("小计 : ","小计 : "),String.format(priceFormat, str_total1 +str_dto1));
				String str_totalFinal = String.format("%s%s",NSLocalizedString("合计 : ","合计 : "),String.format(priceFormat, str_total1 +str_transcost1));
				
				
				EmailBuffer= String.format("%s%s\r\n\r\n%s%s%s\r\n\r\n%s",EmailBuffer, str_totalFinal,str_subtotal, str_dto ,str_transcost ,str_cinfo  )	;
				
				str_dto=str_dto.replace("\r\n","<br>");
				str_transcost=str_transcost.replace("\r\n","<br>");
				str_subtotal=str_subtotal.replace("\r\n","<br>");
				str_totalFinal=str_totalFinal.replace("\r\n","<br>");

				str_total = String.format("%s%s%s%s ",str_subtotal, str_dto ,str_transcost ,str_totalFinal  );
				
			}
			else {
				if (str_dto1>0 || str_transcost1>0){
					
					String str_dto = "";
					if (str_dto1>0) {
						str_dto=String.format("%s%s\r\n",NSLocalizedString("折扣 : ","折扣 : "),String.format(priceFormat, str_dto1));
					}

					String str_transcost = "";
					if (str_transcost1>0) {
						str_transcost=String.format("%s%s\r\n",NSLocalizedString("运费 : ","运费 : "),String.format(priceFormat, str_transcost1));
					}
					
					
				
					String str_subtotal = "";
					if (str_dto1>0 || str_transcost1>0) {
						str_subtotal = String.format("%s%s\r\n",NSLocalizedString("小计 : ","小计 : "),String.format(priceFormat, str_total1 +str_dto1));
					}
					String str_totalFinal = String.format("%s%s",NSLocalizedString("合计 : ","合计 : "),String.format(priceFormat, str_total1 +str_transcost1));
					
					
					
					EmailBuffer= String.format("%s%s\r\n\r\n%s%s%s\r\n\r\n%s",EmailBuffer, str_totalFinal,str_subtotal, str_dto ,str_transcost ,str_cinfo  )	;
					
					str_dto=str_dto.replace("\r\n","<br>");
					str_transcost=str_transcost.replace("\r\n","<br>");
					str_subtotal=str_subtotal.replace("\r\n","<br>");
					str_totalFinal=str_totalFinal.replace("\r\n","<br>");

					str_total = String.format("%s%s%s%s ",str_subtotal, str_dto ,str_transcost ,str_totalFinal  );
				
				}
				else {
				 
					str_total=String.format(priceFormat, Double.valueOf(str_total));
					EmailBuffer= String.format("%s%s%s\r\n\r\n%s",EmailBuffer,NSLocalizedString("合计 : ","合计 : "), str_total,str_cinfo) ;
				}
			}
		
			
				EmailBuffer= String.format("%s%s",EmailBuffer,"</textarea></td></tr><tr bgcolor='#DDDDDD'>" );
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Nº", "Nº"));  	
				
				if (makeOrderHtmlOrderByName2) {
					EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Fila", "Fila"));  	
				}
				else {
					EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Cod.Barra", "Cod.Barra"));  	
				} 
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Cod.REF", "Cod.REF"));  	
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Cant.", "Cant."));   	
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Articulo", "Articulo"));   	
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Precio", "Precio"));   	
				EmailBuffer=String.format("%s<td>%s</td>",EmailBuffer,NSLocalizedString("Total", "Total"));     	
			EmailBuffer= String.format("%s%s",EmailBuffer, "</tr>" )	;
			
			
			
			
			
			 // The row loop below reads columns by position: 2 is the name-plus-remark expression,
			 // 3 UnitPrice, 4 Quantity and 5 Subtotal. Adding or reordering select columns shifts
			 // those indexes. The ProductName2 query below must keep the same column order.
			 String querySql="select  BarCode,UserCode, ProductName ||   ifnull( '<hr>' || replace(replace(Remark,':',' X '),'#',' ; '),'')　, UnitPrice,Sum(Quantity) as Quantity,UnitPrice*Sum(Quantity) as Subtotal,CategoryDescription From OrderDetails";
			 
			  if (Integer.valueOf(LoadOrderID).intValue()!=0) {
				  querySql=String.format("%s Where OrderID=CAST(? AS INTEGER)",querySql);
				  if (SupplierID.length()!=0) { querySql=String.format("%s and SupplierID=?",querySql);  }
				} else { if (SupplierID.length()!=0) { querySql=String.format("%s Where SupplierID=?",querySql); }  }
			 
			 
			 
			 if( htmlformat.equals("3")  ) {
				 querySql=String.format("%s GROUP BY  UserCode Order By CategoryDescription,ProductName2",querySql);	
			}
			else {
				if (isMultifunIndexVer  ) {
					querySql=String.format("%s GROUP BY  UserCode Order By UserCode",querySql);
				}
				else {
					if ( SwitchOrderByBarcode ) {
						querySql=String.format("%s GROUP BY  BarCode Order By BarCode",querySql);
					} 
					else {
						querySql=String.format("%s GROUP BY  UserCode Order By UserCode",querySql);	
					}
				}
			}
			  
			  
			  if ( makeOrderHtmlOrderByName2  ) {
				  querySql="select  replace(ProductName2,'99999999999','') as BarCode,UserCode, ProductName ||   ifnull( '<hr>' || replace(replace(Remark,':',' X '),'#',' ; '),'')　, UnitPrice,Sum(Quantity) as Quantity,UnitPrice*Sum(Quantity) as Subtotal,CategoryDescription From OrderDetails";

				  if (Integer.valueOf(LoadOrderID).intValue()!=0) {
					  querySql=String.format("%s Where OrderID=CAST(? AS INTEGER)",querySql);
					  if (SupplierID.length()!=0) { querySql=String.format("%s and SupplierID=?",querySql);  }
				  } else { if (SupplierID.length()!=0) { querySql=String.format("%s Where SupplierID=?",querySql); }  }
					 
				  querySql=String.format("%s   GROUP BY  UserCode Order By ProductName2",querySql);	
				}
			  
			  
				boolean isChnColor=false;
				int number=0;
				emailBodyArray=new  ArrayList<String>();
				emailBodyArray.add(EmailBuffer);
				EmailBuffer="";

			 
			Cursor resultSet =databaseOrders.getWritableDatabase().rawQuery(querySql,detailArgs.toArray(new String[0]));
			while(resultSet.moveToNext()) 
			{
				// alternate row shading
				if (isChnColor==true) {
					isChnColor=false;
				} else {
					isChnColor=true;
				}
				number=number+1;
				
				  	String str_Ca=resultSet.getString(resultSet.getColumnIndex("UserCode"));
					String str_barcode =  resultSet.getString(resultSet.getColumnIndex("BarCode"));				    			  
				    String str_imgP= String.format("SELECT Picture FROM Products where UserCode=%s Limit 1 ", DatabaseUtils.sqlEscapeString(str_Ca));				    	
					String PictureFile =  databaseProduct.SQL_quiry1(str_imgP, true);
					String CategoryDescription =resultSet.getString(resultSet.getColumnIndex("CategoryDescription"));
				    
					if (str_Ca.length()==0) {
						String ucsql= String.format("SELECT UserCode FROM Products where BarCode=%s Limit 1 ",DatabaseUtils.sqlEscapeString(str_barcode));
				    	str_Ca  =  databaseProduct.SQL_quiry1(ucsql, true);
				    	
				    	if (str_Ca.length()==0) {
				    		str_Ca=str_barcode;
				    		ucsql= String.format("SELECT UserCode FROM Products where BarCode=%s Limit 1 ",DatabaseUtils.sqlEscapeString(str_barcode));
				    		ucsql= databaseProduct.SQL_quiry1(ucsql, true);
				    		if (ucsql.length()==0) {
				    			str_barcode=ucsql;
				    		}
				    	}
					}
	    
					String EmailBufferTemp="";
					EmailBufferTemp=String.format("%s%s",EmailBufferTemp,isChnColor==false?"<tr bgcolor=\"#EEEEEE\">" : "<tr>"   ); 
					EmailBufferTemp=String.format("%s%s%d<b><p>%s</p></b>%s",EmailBufferTemp,"<td>", number , CategoryDescription  ,"</td>");  
					EmailBufferTemp=String.format("%s%s%s<i><p>%s%s</p></i>",EmailBufferTemp,"<td>", str_barcode ,str_Ca,"</td>");  
					EmailBufferTemp=String.format("%s%s<img src=\"../sync/%s.jpg\" alt=\"photo\" width=\"132\" height=\"100\" />%s",EmailBufferTemp,"<td>", PictureFile , "</td>");  
					EmailBufferTemp=String.format("%s%s%s%s",EmailBufferTemp,"<td align='right'>", resultSet.getString(4) , "</td>");
					EmailBufferTemp=String.format("%s%s%s%s",EmailBufferTemp,"<td><font size=1px>", resultSet.getString(2) , "</font></td>");					
					EmailBufferTemp=String.format("%s%s%s%s",EmailBufferTemp,"<td align='right'>", String.format(priceFormat, Double.valueOf(resultSet.getString(3)))  , "</td>");
					EmailBufferTemp=String.format("%s%s%s%s",EmailBufferTemp,"<td align='right'>", String.format(priceFormat, Double.valueOf(resultSet.getString(5)))  , "</td>");
					
					EmailBufferTemp= String.format("%s%s",EmailBufferTemp, "</tr>"    );				
					emailBodyArray.add(EmailBufferTemp);
 
			}
		
			EmailBuffer="";
			EmailBuffer=String.format("%s%s%s%s",EmailBuffer,"<tr><td colspan='5'  id='bigsize'  align='right'>TOTAL</td><td colspan='2' id='bigsize' align='center'>",str_total,"</td></tr>"); 
			
			EmailBuffer= String.format("%s%s",EmailBuffer, "</table>" )	;
			
			if( !RegOK ) 
				{ EmailBuffer= String.format("%s<font color='red'>%s-ID:[ %s ]</font>",EmailBuffer, syncServerAdress,GUID  ); }
			
 
			String localDeviceDescription=getHandSetInfo();
			String localDisplayName ="";

			String str_sysver="",str_dbver;
			
			str_dbver = databaseOrders.SQL_quiry1("SELECT keyvalue FROM config where name='dbver'" , true);
			if ( str_dbver.equals("") ) {str_dbver="0";}
			
			String str_test="";
			
			EmailBuffer= String.format("%s<font color='red'>%s %s-%s%s D%s</font>",EmailBuffer,  localDisplayName, localDeviceDescription,str_sysver ,str_test , str_dbver    );
			emailBodyArray.add(EmailBuffer);				
			

			if (EmailBuffer.length()==0) {
				new AlertDialog.Builder(dsorderAppDelegate.this)
				.setTitle(NSLocalizedString("错误", "错误"))
				.setMessage(NSLocalizedString("系统检测到订单数据生成出现问题", "系统检测到订单数据生成出现问题"))
				.setPositiveButton(  "确定" ,null)
				.setNegativeButton(null, null)
				.show();
			}
		}
		catch (Exception e2) { 
				Log.w(FileUtil._FILE_(),"出错:");
				e2.printStackTrace();
		}
		catch (Throwable e3) {}
	
 		return EmailBuffer ;
	}







	public boolean SwitchCategoryJump = false;


	// part: 1 user, 2 password, 4 ftp path, anything else the http url
	public String splitURLDS(String urlorg, int part){
		String http;
		try {
			String[] buf;
			String url =urlorg;
			if(url.startsWith("//")) url  =url.replace("//","");
			else if(url.startsWith("http://")) url  =url.replace("http://","");
			else if(url.startsWith("https://")) url  =url.replace("https://","");

			buf = url.split(":");
			String user = buf[0] ;
			String password = buf[1].split("@")[0] ;
			String ftpurl =   buf[1].split("@")[1] ;
			String httpurl  =ftpurl .replace("httpdocs/", "");
			http  = String.format("%s%s", urlorg.startsWith("https")?"https://":"http://",httpurl);
			if(urlorg.indexOf("https://user0001:xx") >= 0){
				http = "https://file.examplehost.example/"+syncServerAdress+"/sync";
			}else if(urlorg.indexOf(":examplehost") > 0){
				http = "http://file.examplehost.example/"+syncServerAdress+"/sync";
			}


			if(isdebug == 1)Log.w(FileUtil._FILE_(),String.format("\nurl : %s  \nuser :  %s \npassword :  %s  \nftpurl :  %s  \nhttpurl :  %s",
					user+":***@"+ftpurl,user,"***",ftpurl,http));

			switch (part) {
			case 1:return user;
			case 2:return password;
			case 4:return ftpurl;
			default:return http;
			}
		} catch (Exception e) {
			// malformed url
		}

		return "";

	}

	public String fileToString(String filepath,int code){
		return "";
	}

	public String RequestForPost(ArrayList<Map<String, Object>> json,String postRequestURL ){
		return null;
	}
	public String updateQuantilyJson(String Sql_Orders,String action){
		return null;
	}

	public String newOrder(){
		String sqlstrinsertOrders = String.format("insert into Orders(Status,Remark,OrderDate,username) values ('开单','默认单据','%s','%s')",
				stringFromDate(),EmpID==null?null:EmpID.replace("'","''"));
		databaseOrders.SQL_quiry1(sqlstrinsertOrders,false);
		sqlstrinsertOrders = "select max(ID) from Orders";
		OrderID = databaseOrders.SQL_quiry1(sqlstrinsertOrders,true);
		return OrderID;
	}

	public void SerchFun(String str_where,String str_orderby,String sqlstr){

		Array_Serch_productName = new ArrayList<String>();
		Array_Serch_productimagesLocal = new ArrayList<String>();
		Array_Serch_productimagesLocalddg = new ArrayList<String>();
		Array_Serch_productBarcodes = new ArrayList<String>();
		Array_Serch_productUsercodes = new ArrayList<String>();
		Array_Serch_productDto = new ArrayList<String>();
		Array_Serch_productPrice = new ArrayList<String>();
		Array_Serch_productPriceFinal = new ArrayList<String>();
		Array_Serch_productPriceFinalatt = new ArrayList<String>();
		Array_Serch_productimages = new ArrayList<String>();
		Array_Serch_productQuantity = new ArrayList<String>();
		Array_Serch_productQuantityPerUnit = new ArrayList<String>();
		Array_Serch_productQuantityPerUnit2nd = new ArrayList<String>();
		Array_Serch_productFAMILY = new ArrayList<String>();
		Array_Serch_productMarketingNO= new ArrayList<String>();
		Array_serch_product_type1= new ArrayList<String>();
		Array_Serch_productUnitsInStock= new ArrayList<String>();
		if(FJSON_cusSpecialFun != null && FJSON_cusSpecialFun.length > 0){
			for(String cus: FJSON_cusSpecialFun){
				Log.w(FileUtil._FILE_(),cus);
				String[] SpecialFun =cus.split(":");
				Log.w(FileUtil._FILE_()," %s : %s" + SpecialFun[0] + SpecialFun[1] );
				str_where = String.format("%s or %s", str_where,SpecialFun[1]);
			}
		}
		// 我的查询
		sqlstr = String.format("%s %s %s ", sqlstr,str_where,str_orderby);
		Log.w(FileUtil.TAG(),FileUtil._FILE_()+
				"------------------------------------------------------------------------------------\n"+
				" ------------------------------------搜索商品 :--------------------------------\n"+
				sqlstr+"\n"+
				"------------------------------------------------------------------------------------");
		SQLiteDatabase SQLitedb = databaseProduct.getWritableDatabase();
		Cursor resultSetSerch = SQLitedb.rawQuery(sqlstr, null);

		while 	(resultSetSerch != null && resultSetSerch.moveToNext()){

			String BarCode = resultSetSerch.getString(resultSetSerch.getColumnIndex("BarCode"));
			String UserCode = resultSetSerch.getString(resultSetSerch.getColumnIndex("UserCode"));

			String ProductName =    resultSetSerch.getString(resultSetSerch.getColumnIndex("ProductName"));
			String _priceNumeric = String.format(".%s", PriceNumeric);
			String UnitPrice =  String.format("%"+_priceNumeric+"f", resultSetSerch.getDouble(resultSetSerch.getColumnIndex("UnitPrice")));
			String QuantityPerUnit = resultSetSerch.getString(resultSetSerch.getColumnIndex("QuantityPerUnit"));
			String QuantityPerUnit2nd = resultSetSerch.getString(resultSetSerch.getColumnIndex("QuantityPerUnit2nd"));
			String product_type1 = "";

			if(dbver == 61){
				product_type1 = resultSetSerch.getString(resultSetSerch.getColumnIndex("type1"));
			}

			// the listed name gets the category as prefix; the map keeps the plain name
			if(SwitchCategoryJump){
				String FAMILY = resultSetSerch.getString(resultSetSerch.getColumnIndex("CategoryName"));
				if(FJSON_showFullFamilyName){
					try
					{
						FAMILY	= String.format("(%s)%s", FAMILY,ProductName);
						Array_Serch_productName.add(FAMILY);

					}
					catch (Exception e)
					{
						Log.w(FileUtil._FILE_(), "出现错误");
					}
				}else{
					int cleng = 2;
					if(FJSON_showFamilyNameType == 2) cleng = 999999999;
					if(FAMILY.length() >= cleng ){				try
					{
						FAMILY	= String.format("(%s)%s", FAMILY.substring(0,cleng),ProductName);
						Array_Serch_productName.add(FAMILY);

					}
					catch (Exception e)
					{
						Log.w(FileUtil._FILE_(), "出现错误");
					}
					}else{
						Array_Serch_productName.add(ProductName);
					}
				}
			}else{
				Array_Serch_productName.add(ProductName);
			}



			Array_Serch_productBarcodes.add(BarCode==null?"":BarCode);
			Array_Serch_productPrice.add(UnitPrice == null?"":UnitPrice);
			Array_Serch_productPriceFinal.add("");
			Array_Serch_productPriceFinalatt.add("");
			Array_Serch_productQuantity.add("0");
			Array_Serch_productQuantityPerUnit.add( QuantityPerUnit==null?"1":(QuantityPerUnit.equals("0")?"1":QuantityPerUnit));
			Array_Serch_productQuantityPerUnit2nd.add( QuantityPerUnit2nd == null?"1":(QuantityPerUnit2nd.equals("0")?"1":QuantityPerUnit2nd));
			Array_Serch_productimagesLocal.add("");
			Array_Serch_productimagesLocalddg.add("");
			Array_Serch_productFAMILY.add(resultSetSerch.getString(resultSetSerch.getColumnIndex("CategoryName"))==null?"":resultSetSerch.getString(resultSetSerch.getColumnIndex("CategoryName")));
			Array_Serch_productUsercodes.add(UserCode);
			Array_Serch_productDto.add(resultSetSerch.getString(resultSetSerch.getColumnIndex("Discount"))==null?"":resultSetSerch.getString(resultSetSerch.getColumnIndex("Discount")));
			String MarketingNO = resultSetSerch.getString(resultSetSerch.getColumnIndex("MarketingNO"));
			Array_Serch_productMarketingNO.add(MarketingNO==null?"":MarketingNO);
			Array_serch_product_type1.add(product_type1==null?"":product_type1);
			Array_Serch_productUnitsInStock.add(resultSetSerch.getString(resultSetSerch.getColumnIndex("UnitsInStock"))==null?"0":resultSetSerch.getString(resultSetSerch.getColumnIndex("UnitsInStock")));


			String PhotoName = resultSetSerch.getString(resultSetSerch.getColumnIndex("Picture"));
			if(isproductPhotoSyncNameMd5){
				Array_Serch_productimages.add(PhotoName==null?"":PhotoName);
				PhotoName = PhotoName==null?"":PhotoName;

			}else{
				// image name derived from the barcode, path separators and spaces replaced
				PhotoName = (BarCode==null?"":BarCode).replace("/","-");
				PhotoName = PhotoName.replace("\\","-");
				PhotoName = PhotoName.replace("/","-");
				PhotoName = PhotoName.replace(" ","%20");
				PhotoName = PhotoName.replace("+","%20");
				Array_Serch_productimages.add(PhotoName);				
			}
			Map<String, Object> tempprod = new HashMap<String, Object>();
			String PathFile = String.format("%sphoto/%s",P_LibraryCaches,PhotoName);
			boolean isExists = FileUtil.Exist(PathFile);
			// 先看图片在不在
			if(isExists){
				tempprod.put("Picture", PathFile);
				tempprod.put("PicturePath", PathFile);
			}else{
				if(isdebug == 1)Log.w(FileUtil._FILE_()," :不存在，需要下载: "+String.format("%s%s.jpg", syncServerAdressReal,PhotoName));
				tempprod.put("Picture",null);
				tempprod.put("PicturePath",PhotoName);
			}


			tempprod.put("BarCode",BarCode==null?"":BarCode);
			tempprod.put("listProduct_UserCode",UserCode);
			tempprod.put("ProductName",ProductName);
			tempprod.put("UnitPrice2",UnitPrice);
			tempprod.put("UnitsInStock",resultSetSerch.getString(resultSetSerch.getColumnIndex("UnitsInStock"))==null?"0":resultSetSerch.getString(resultSetSerch.getColumnIndex("UnitsInStock")));
			tempprod.put("OrderQuantityTotal","");
			tempprod.put("QuantityPerUnit",QuantityPerUnit==null?"1":(QuantityPerUnit.equals("0")?"1":QuantityPerUnit));
			tempprod.put("QuantityPerUnit2nd",QuantityPerUnit2nd == null?"1":(QuantityPerUnit2nd.equals("0")?"1":QuantityPerUnit2nd));
			tempprod.put("BaleVolume","");
			String mning = "";
			switch (MarketingNO==null || MarketingNO.length()==0 ? 0 : Integer.parseInt(MarketingNO) ) {
			case 5:	mning = "特价" ;	 break;
			case 6: mning = "促销";   break;
			case 7: mning = "热卖";    break;
			case 8: mning = "新品";    break;
			default: mning = ""; break;}
			tempprod.put("MarketingNO",mning);



			double product_Discount = resultSetSerch.getDouble(resultSetSerch.getColumnIndex("Discount"));
			String Discount = product_Discount == 0?"xxx":product_Discount+"% ";
			tempprod.put("Discount",Discount);
			tempprod.put("UnitPrice",UnitPrice);
			tempprod.put("UnitPriceOld","");
			double price = resultSetSerch.getDouble(resultSetSerch.getColumnIndex("UnitPrice"));
			double UnitPricenew = (100-product_Discount)*price/100;
			if(product_Discount == 0){
				tempprod.put("UnitPriceOld","");
				tempprod.put("UnitPrice",String.format("%."+PriceNumeric+"f", price));
			}else{
				tempprod.put("UnitPrice",String.format("%."+PriceNumeric+"f", UnitPricenew));
				tempprod.put("UnitPriceOld",String.format("%."+PriceNumeric+"f", price));
			}



			tempprod.put("showRemark","");
			tempprod.put("buttonRemark","");
			tempprod.put("Remark",String.format("%s%s/%s", QuantityPerUnit==null?"1":(QuantityPerUnit.equals("0")?"1":QuantityPerUnit),getString(R.string.unit),getString(R.string.bulto)));

			listProduct.add(tempprod);
		}

	}



	public boolean SwitchFillbyStock = false;
    public boolean FJSON_ShowNewProducts = false;
    public boolean FJSON_ShowHotProducts = false;
    public String P_LibraryCaches=null;   //保存图片的地方

    public boolean FJSON_showFullFamilyName = false;
    int FJSON_showFamilyNameType = 0;
    
    public void NormalFun(String str_where,String str_orderby,String FAMILYID,String SupplierID,String serchtext,String sqlstr ) {
    	
    	
    	String share_key = "";
    	
    	Array_productName = new ArrayList<String>();
    	Array_productimagesLocal = new ArrayList<String>();
    	Array_productimagesLocalddg = new ArrayList<String>();
    	
    	Array_productBarcodes = new ArrayList<String>();
    	Array_productUsercodes = new ArrayList<String>();
    	Array_productDto = new ArrayList<String>();
    	Array_productPrice = new ArrayList<String>();
    	Array_productPriceFinal = new ArrayList<String>();
    	Array_productPriceFinalatt = new ArrayList<String>();
    	Array_productimages = new ArrayList<String>();
    	Array_productQuantity = new ArrayList<String>();
    	Array_productQuantityPerUnit = new ArrayList<String>();
    	Array_productQuantityPerUnit2nd = new ArrayList<String>();
    	Array_productFAMILY = new ArrayList<String>();
    	Array_productMarketingNO = new ArrayList<String>();
    	Array_productUnitsInStock = new ArrayList<String>();
    	Array_product_type1 = new ArrayList<String>();
    	
    	String  sqlstrSpecialFun = "";
    	
    	if ((FAMILYID.length()==0) && (SupplierID.length()==0)) {
        	if ((serchtext!=null) && (serchtext.length() > 0) && (IndexNewCount != 0) && (FJSON_ShowNewProducts) && (SwitchCategoryJump)){
        			//new product
        			  sqlstrSpecialFun = String.format("%s %s  ORDER BY Products.ProductID desc  limit %d ",
        					sqlstr,
        					str_where ,
        					IndexNewCount
        					);
        			  
                    if (FJSON_ShowHotProducts)
                    {
                        sqlstrSpecialFun = sqlstrSpecialFun.replace("or Products.MarketingNO ='7'", " ");

                    }
                    
                       share_key = "新产品";
                    	SpecialFun(sqlstrSpecialFun,share_key ); 
        	}
        		
        		String str_wherestatus = " where ";
            	        			
    			if (SwitchFillbyStock){
    				str_wherestatus = String.format("%s%s(Products.UnitsInStock > 0) ",
    						  str_wherestatus,
    						  str_wherestatus.length()==7?"":" and "
    						  );
    			}
    			if ((FAMILYID.length() > 0) && (FAMILYID.equals("0")==false)){
    				//非全部和热销
        			if (FAMILYID.startsWith("status")){
        				
            			//status 前缀之后为 MarketingNO
            			 
        				str_wherestatus = String.format("%s%s(Products.MarketingNO ='%s') ",
          					  str_wherestatus,
          					  str_wherestatus.length()==7?"":" and ",
          					 FAMILYID.replace("status", "")
          					  );
            			
        			}else{
        				//常规类别
        				str_wherestatus = String.format("%s%s(Products.CategoryID = '%s') ",
          					  str_wherestatus,
          					  str_wherestatus.length()==7?"":" and ",
          						FAMILYID
          					  );
        			}
				}
    			        			
    			if (str_wherestatus.length() > 7){
    				str_wherestatus = String.format("%s and ",str_wherestatus);
    			}
    			
    			
    			if ((FJSON_cusSpecialFun!=null) && (FJSON_cusSpecialFun.length>0)){

					for ( String cus :FJSON_cusSpecialFun) {
						Log.w(FileUtil._FILE_(), cus);
						String[] arr_cusSpecialFunitem= cus.split(":");
						//特殊的cus字段以  : 分割 名称 和 条件
	        	  		Log.w(FileUtil._FILE_(), "%s : %s" + arr_cusSpecialFunitem[0] + arr_cusSpecialFunitem[1]);
	                    sqlstrSpecialFun = String.format("%s %s (%s) %s"
	        					,sqlstr , str_wherestatus  ,arr_cusSpecialFunitem[1] , str_orderby);
        			  
        				SpecialFun(sqlstrSpecialFun, NSLocalizedString(arr_cusSpecialFunitem[0], arr_cusSpecialFunitem[0]));    		
            			Log.w(FileUtil._FILE_(), "PCount : %ld:" + Array_productUsercodes.size());
					}					
					
    			}else{
    				
    				if (FJSON_ShowHotProducts)
        			{/// 强制处理增加热销内容

                        sqlstrSpecialFun = String.format("%s %s (Products.MarketingNO ='7') %s"
        					,sqlstr , str_wherestatus  ,str_orderby);
        			  
        				SpecialFun(sqlstrSpecialFun, String.format("%s",NSLocalizedString("热卖", "热卖")));    			

        			}

    			}
    	}    	    	

    	
    	String str_supplier="";

		if ((SupplierID != null) && (SupplierID.length() > 0)){
			str_supplier = String.format(" %s (Products.SupplierID = ?)" ,
					str_where.length()==0?"where":"and"
					);
		}

		String str_select = "";
		if (showPublicFamily && ((FJSON_PublicShowSqlStr != null) && (FJSON_PublicShowSqlStr.length() > 0))){
			str_select = String.format("%s %s %s" ,
					str_where,
					str_where.length()==7?"":" and ",
					FJSON_PublicShowSqlStr
					);
		}else{
			str_select = str_where;
		}

		
		String sqlstrthis = String.format("%s %s %s %s " ,sqlstr, str_select ,str_supplier==null?"":str_supplier, str_orderby);
		
	
		Log.w(FileUtil.TAG(),
	      			FileUtil._FILE_()+
	  			"------------------------------------------------------------------------------------\n "+
			    	"------------------------------------最终版本商品列表 :--------------------------------\n"+
	  				sqlstrthis +
	  	  			"\n" +
					"------------------------------------------------------------------------------------"
	  			);
		
		
		String share_BarCode = "";
		String share_UserCode	 = "";
		String  share_ProductName = "";
		String  share_UnitPriceS = "";	
		String  share_QuantityPerUnit = "";
		String  share_QuantityPerUnit2nd	 = "";
		String  share_type1 = "";
		int   pcount = 0;

		Cursor resultSeFinal = databaseProduct.getWritableDatabase().rawQuery(sqlstrthis,str_supplier.length()==0?null:new String[]{SupplierID});

 
     	while (  resultSeFinal !=null  && resultSeFinal.moveToNext()) {      
     		
		  		share_BarCode = resultSeFinal.getString(resultSeFinal.getColumnIndex("BarCode"));
	        	
				share_UserCode = resultSeFinal.getString(resultSeFinal.getColumnIndex("UserCode"));
				share_ProductName = resultSeFinal.getString(resultSeFinal.getColumnIndex("ProductName"));
				
				// 价格格式，例如 "%.2f"
				String numberFormat ="%".concat(String.format(".%s", this.PriceNumeric)).concat("f");
				share_UnitPriceS = String.format(numberFormat,resultSeFinal.getDouble(resultSeFinal.getColumnIndex("UnitPrice")));
				share_QuantityPerUnit = resultSeFinal.getString(resultSeFinal.getColumnIndex("QuantityPerUnit"));					
				share_QuantityPerUnit2nd	 = resultSeFinal.getString(resultSeFinal.getColumnIndex("QuantityPerUnit2nd"));
				share_type1	 = dbver == 61 ? resultSeFinal.getString(resultSeFinal.getColumnIndex("type1")) : ""; 
				
		        pcount++;
		        
        if (SwitchCategoryJump){
        	String FAMILY = resultSeFinal.getString(resultSeFinal.getColumnIndex("CategoryName"));   
            if (FJSON_showFullFamilyName){
            	try {
                	FAMILY = String.format("(%s-%d)%s",FAMILY,pcount, share_ProductName);
                	Array_productName.add(FAMILY); 
				} catch (Exception e) {
                	Log.w(FileUtil._FILE_(), "出现错误");
				}
            	
            }else {
            	if (FAMILY.length() >= ((FJSON_showFamilyNameType == 2) ? 999999999 : 2)){
	            	//显示类别名称
	            	try {
	            		FAMILY = String.format("(%s)%s",FAMILY.substring(0,((FJSON_showFamilyNameType == 2) ? 999999999 : 2)), share_ProductName );
	                	Array_productName.add(FAMILY);  

					} catch (Exception e) {
	                	Log.w(FileUtil._FILE_(), "出现错误");
					}    
            	}else{
            		Array_productName.add(share_ProductName); 
            	}
            }
        }else{
			if (str_select_sup.length() > 0){
				try {
	            	String listName = String.format("(%d)%s",pcount ,share_ProductName);
	            	Array_productName.add(listName); 
				} catch (Exception e) {
                	Log.w(FileUtil._FILE_(), "出现错误");
				}				     		
			}else{
	  			Array_productName.add(share_ProductName);
			}       		
        }    	    
		
		Array_productBarcodes.add( (share_BarCode == null  ? "" : share_BarCode ) );
		Array_productPrice.add(  (share_UnitPriceS == null  ? "0" : share_UnitPriceS ) );
		Array_productPriceFinal.add("");
		Array_productPriceFinalatt.add("");
		Array_productQuantity.add("0");
		String str_QuantityPerUnit = (share_QuantityPerUnit == null  ? "1" :  (share_QuantityPerUnit.equals("0") ? "1" : share_QuantityPerUnit ) );
		Array_productQuantityPerUnit.add( share_QuantityPerUnit );
		Array_productQuantityPerUnit2nd.add( (share_QuantityPerUnit2nd == null  ? "1" :  (share_QuantityPerUnit2nd.equals("0") ? "1" : share_QuantityPerUnit2nd ) ));
		Array_productimagesLocal.add("");
		Array_productimagesLocalddg.add("");
		Array_productFAMILY.add(resultSeFinal.getString(resultSeFinal.getColumnIndex("CategoryName")));
		
		String shareMarketingNO = resultSeFinal.getString(resultSeFinal.getColumnIndex("MarketingNO"));
		Array_productMarketingNO.add(shareMarketingNO == null ? "" : shareMarketingNO);
		
		Array_product_type1.add(  share_type1 == null ? "" : share_type1  );
		
		Array_productUnitsInStock.add(resultSeFinal.getString(resultSeFinal.getColumnIndex("UnitsInStock")) == null ? "0" : resultSeFinal.getString(resultSeFinal.getColumnIndex("UnitsInStock")));
		
		Array_productUsercodes.add( share_UserCode ); 
				
		Array_productDto.add(resultSeFinal.getString(resultSeFinal.getColumnIndex("Discount")));
		share_key = resultSeFinal.getString(resultSeFinal.getColumnIndex("Picture")); 
		
		String sharepicpath = share_key;
        if (isproductPhotoSyncNameMd5 == true) //md5图片名称
        {
            Array_productimages.add(share_key == null ? "" : share_key );
            sharepicpath = share_key == null ? "" : share_key ; 
        }
        else//直接图片名称
        {
         
            String spic = ((share_BarCode == null ? "" : share_BarCode).replace("/", "-"));
            spic = spic.replace("\\", "-");
            spic = spic.replace("/", "-");
            spic = spic.replace(" ", "%20");
            spic = spic.replace("+", "%20");
            Array_productimages.add(spic);
            sharepicpath = spic;
        }   

		
		Map<String,Object> map = new HashMap<String, Object>();
	 	 
		        String  fillePath = P_LibraryCaches + "photo/"+sharepicpath;

				if (FileUtil.Exist(fillePath))
				{ 

		            map.put("Picture", fillePath);
		            map.put("PicturePath", fillePath);

		        }
		        else
		        {

		            if (isdebug == 1) {
		            	Log.w(FileUtil._FILE_(), " :不存在，需要下载: " + String.format("%s%s.jpg", syncServerAdressReal, sharepicpath));
		            }
		            
		            map.put("Picture", null);
		            map.put("PicturePath", sharepicpath);
		        }
	    map.put("BarCode" , share_BarCode == null ? "" : share_BarCode);
	    map.put("listProduct_UserCode", share_UserCode);
	    map.put("ProductName",share_ProductName);
	    map.put("UnitPrice2", share_UnitPriceS);
	    map.put("UnitsInStock",resultSeFinal.getString(resultSeFinal.getColumnIndex("UnitsInStock")) == null ? "0" : resultSeFinal.getString(resultSeFinal.getColumnIndex("UnitsInStock"))); 
	    map.put("OrderQuantityTotal","");
	    map.put("QuantityPerUnit", share_QuantityPerUnit == null  ? "1" :  (share_QuantityPerUnit.equals("0") ? "1" : share_QuantityPerUnit ) ); 
	    map.put("QuantityPerUnit2nd", share_QuantityPerUnit2nd == null  ? "1" :  (share_QuantityPerUnit2nd.equals("0") ? "1" : share_QuantityPerUnit2nd ) );
	    map.put("BaleVolume","");
		 
		             	 
			 switch (shareMarketingNO == null || shareMarketingNO.length() == 0 ? 0 : Integer.parseInt(shareMarketingNO)) {
			case 5:
                map.put("MarketingNO", "特价");
				
				break;
			case 6: 
           	 	map.put("MarketingNO", "促销");
				break;
			case 7:
           	 	map.put("MarketingNO", "热卖");
				break;
			case 8: 
	           	map.put("MarketingNO", "新品");
				break;
				
				
			default:
				 map.put("MarketingNO", "");
					break;
			}

			//折扣
         
		 double product_Discount = resultSeFinal.getDouble(resultSeFinal.getColumnIndex("Discount"));					      
		 String Discount = (product_Discount == 0 ? "xxx" : ( product_Discount + "% ") );
	     map.put("Discount",  Discount);
	 	 map.put("UnitPrice",share_UnitPriceS); 
	     map.put("UnitPriceOld","");//原价
	     double ddPriceold = resultSeFinal.getDouble(resultSeFinal.getColumnIndex("UnitPrice"));                 	 
		 double ddPriceNew = ((100 - product_Discount) * ddPriceold) / 100;
		 
		 if (product_Discount == 0 ){
			 map.put("UnitPriceOld","");//原价
             map.put("UnitPrice", String.format("%." + PriceNumeric + "f", ddPriceold ));   
		 }else{
             map.put("UnitPrice", String.format("%." + PriceNumeric + "f", ddPriceNew ));
             map.put("UnitPriceOld", String.format("%." + PriceNumeric + "f",  ddPriceold));
		 } 

             map.put("showRemark","");					 
             map.put("buttonRemark","");

		 map.put("Remark", str_QuantityPerUnit + getString(R.string.unit) + "/" + getString(R.string.bulto));		
		 listProduct.add(map);
				
				
			}
    
    
 
    }    		




	//自定义特殊功能





	// 表格数据源

	/**
	 * IndexFamilyFun更新分组
	 * @param str_where
	 * @param productsCount 数据总数
	 * @param serchtext 搜索文字
	 */
	public void IndexFamilyFun(String str_where, long productsCount, String serchtext)
	{
		if ((isMultifunIndexVer==false) || (FJSON_IndexType==1) )
		{
			if (is1stLoadingArray_index)
			{
				Array_index_FAMILY = new ArrayList<String>();
				Array_index_FAMILY_COUNTP = new ArrayList<String>();
				Array_index_FAMILYID = new ArrayList<String>();
				Array_index_FAMILYBarCode = new ArrayList<String>();
				Array_index_productTimeStamp = new ArrayList<String>();
				Array_index_product_type1 = new ArrayList<String>();

				if ((FJSON_cusSpecialFun!= null) && (FJSON_cusSpecialFun.length>0))
				{
				//每个特殊功能用":"分割，第1列是功能名称
					for (String cus: FJSON_cusSpecialFun)
					{
						Log.w(FileUtil._FILE_(), cus);
						String[] arr_cusSpecialFunitem = cus.split(":");
						if (isdebug==1)
							Log.w(FileUtil._FILE_(), "%s : %s"+arr_cusSpecialFunitem[0] + arr_cusSpecialFunitem[1]);

						Array_index_FAMILY.add(String.format("%s", NSLocalizedString(arr_cusSpecialFunitem[0], arr_cusSpecialFunitem[0])));
						Array_index_FAMILY_COUNTP.add(String.format("%s", NSLocalizedString(arr_cusSpecialFunitem[0], arr_cusSpecialFunitem[0])));
						Array_index_FAMILYID.add("status999");
						Array_index_FAMILYBarCode.add("");
						Array_index_productTimeStamp.add("");
						Array_index_product_type1.add("");
					}
				}
				else
				{
					if (FJSON_ShowHotProducts)
					{
						Array_index_FAMILY.add(String.format("%s", NSLocalizedString("热卖","热卖")));
						Array_index_FAMILY_COUNTP.add(String.format("%s", NSLocalizedString("热卖","热卖")));
						Array_index_FAMILYID.add("status7");
						Array_index_FAMILYBarCode.add("");
						Array_index_productTimeStamp.add("");
						Array_index_product_type1.add("");
					}
				}
				Array_index_FAMILY.add(String.format("%s (%d)", NSLocalizedString("所有类别", "所有类别"),productsCount));
				Array_index_FAMILY_COUNTP.add(String.format("%s (%d)", NSLocalizedString("Search Result", "搜索结果"),productsCount));
				Array_index_FAMILYID.add("0");
				Array_index_FAMILYBarCode.add("");
				Array_index_productTimeStamp.add("");
				Array_index_product_type1.add("");

				String str_whereCategories="";
				if (SwitchFillbyStock)
				{
					str_whereCategories=" where  (NOT (Categories.CategoryName LIKE 'DELETE%')) and (Products.UnitsInStock > 0) ";
				}
				else
				{
					str_whereCategories=" where (NOT (Categories.CategoryName LIKE 'DELETE%') or Categories.CategoryName is null) ";
				}

				//系统常量 MarketingNO列
				//  热卖单独 7
				//  缺货单独 3
				//  热卖缺货 7和3.
				if (Integer.valueOf(ProductsStatus)!=4)
				{
					if (FJSON_ShowHotProducts && FJSON_ShowOutofstockProducts)
					{
						str_whereCategories = String.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7'  or Products.MarketingNO ='3') "
								, str_whereCategories, str_whereCategories.length()==7?"":" and "
								,ProductsStatus);

					}else if ( FJSON_ShowOutofstockProducts)
					{
						str_whereCategories = String.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='3') "
								, str_whereCategories, str_whereCategories.length()==7?"":" and "
								,ProductsStatus);
					}else if (FJSON_ShowHotProducts)
					{
						str_whereCategories = String.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7') "
								, str_whereCategories, str_whereCategories.length()==7?"":" and "
								,ProductsStatus);
					}else{
						str_whereCategories = String.format("%s%s(Products.MarketingNO ='%s') "
								, str_whereCategories, str_whereCategories.length()==7?"":" and "
								,ProductsStatus);
					}
				}
				//如果有搜索，把搜索条件加上的
				if (serchtext.length()>0)
				{
					//单引号转义，防止SQL注入
					String serchtextSql = serchtext.replace("'", "''");
					str_whereCategories=String.format("%s%s (Products.BarCode like '%%%s%%' or Products.ProductName  like '%%%s%%'  or Products.UserCode  like '%%%s%%')  "
							,str_whereCategories
							,str_whereCategories.length()==7?"":" and "
							,		serchtextSql,serchtextSql,serchtextSql);
				}

				//加上公共显示的特殊查询条件
				if (showPublicFamily)
				{
					if (FJSON_PublicShowSqlStr!= null && FJSON_PublicShowSqlStr.length()>0)
					{
						str_whereCategories = String.format("%s %s %s"
								, str_whereCategories
								, str_whereCategories.length()==7?"":" and "
								, FJSON_PublicShowSqlStr);
					}
				}

				String sqlstr_select = String.format("SELECT ifnull(Categories.CategoryID, '99999999') as CategoryID, ifnull(Categories.CategoryName, 'sin familia') as CategoryName,Products.BarCode,Products.ImagePath,Products.Picture,%sCOUNT(Products.BarCode) AS COUNTP  FROM Products LEFT JOIN Categories ON Products.CategoryID = Categories.CategoryID    %s  GROUP BY Categories.Description,Categories.CategoryID, Categories.CategoryName", (dbver==61)?"Categories.type1,":"", str_whereCategories);
				Log.w(FileUtil.TAG(), FileUtil._FILE_()+"------------------------------------------------------------------------------------\n"
						+" ------------------------------------IndexFamilyFun :--------------------------------\n"
						+sqlstr_select
						+"\n------------------------------------------------------------------------------------");
				Cursor results =  databaseProduct.getWritableDatabase().rawQuery(sqlstr_select, null);
				String CategoryID ;
				String BarCode ;
				String TimeStamp ;
				String CategoryName ;
				String CategoryNameSerch ;
				while (results != null)
				{
					if (results.moveToNext())
					{
						CategoryID = results.getString(results.getColumnIndex("CategoryID"));
						if (CategoryID==null) CategoryID="0";
						BarCode = results.getString(results.getColumnIndex("BarCode"));
						TimeStamp = results.getString(results.getColumnIndex("Picture"));
						CategoryName = results.getString(results.getColumnIndex("CategoryName"));
						if (CategoryName.length()==0)
							CategoryName = NSLocalizedString("未分类", "sin familia");
						CategoryNameSerch = String.format("%s(%s)", CategoryName, results.getString(results.getColumnIndex("COUNTP")));
						if (CategoryName.indexOf("DELETE") ==-1)
						{
							Array_index_FAMILY.add(CategoryName==null?"":CategoryName);
							Array_index_FAMILY_COUNTP.add(CategoryNameSerch==null?"":CategoryNameSerch);
							Array_index_FAMILYID.add(CategoryID==null?"":CategoryID);
							Array_index_FAMILYBarCode.add(BarCode==null?"":BarCode);
							Array_index_productTimeStamp.add(TimeStamp==null?"":TimeStamp);
							Array_index_product_type1.add("");
						}
					}else
						break;
				}
			}
		}
	}

	/**
	 * SpecialFun 特殊功能解析
	 * @param sqlstrSpecialFun
	 * @param Specialname
	 */
	public void SpecialFun(String sqlstrSpecialFun,String Specialname)
	{

			Cursor results = databaseProduct.getWritableDatabase().rawQuery(sqlstrSpecialFun, null);
			while(results != null)
			{
				if (results.moveToNext())
				{
					String BarCode1=results.getString(results.getColumnIndex("BarCode"));
					String UserCode1=results.getString(results.getColumnIndex("UserCode"));
					String ProductName=results.getString(results.getColumnIndex("ProductName"));


					String stringFormat=String.format("%s%sf", "%", String.format(".%s",PriceNumeric));
					double price=results.getDouble(results.getColumnIndex("UnitPrice"));
					String UnitPrice=String.format(stringFormat, price);
					//商品的包装
					String QuantityPerUnit=results.getString(results.getColumnIndex("QuantityPerUnit"));
					String QuantityPerUnit2nd=results.getString(results.getColumnIndex("QuantityPerUnit2nd"));
					//类型标签type1
					String type1="";
					if (dbver==61)
						type1=results.getString(results.getColumnIndex("type1"));

					int cleng=2;
					String fam = results.getString(results.getColumnIndex("CategoryName"));	//类别
					if (fam.length()>=cleng)
					{
						try {
							fam = String.format("(%s)%s", Specialname,ProductName);
							Array_productName.add(fam==null?"":fam);
						}
						catch (Exception e)
						{
							Log.w(FileUtil._FILE_(), "出现错误");
						}
					}else
						Array_productName.add(ProductName==null?"":ProductName);

					Array_productBarcodes.add(BarCode1==null?"":BarCode1);
					Array_productPrice.add(UnitPrice==null?"":UnitPrice);
					Array_productPriceFinal.add("");
					Array_productPriceFinalatt.add("");
					Array_productQuantity.add("0");  //一般订货系统下载的时候不用传订货量，只传0
					Array_productQuantityPerUnit.add(QuantityPerUnit==null?"1":(QuantityPerUnit.equals("0")?"1":QuantityPerUnit));
					Array_productQuantityPerUnit2nd.add(QuantityPerUnit2nd==null?"1":(QuantityPerUnit2nd.equals("0")?"1":QuantityPerUnit2nd));
					Array_productimagesLocal.add("");
					Array_productimagesLocalddg.add("");
					Array_productFAMILY.add(Specialname==null?"":Specialname);

					String MarketingNO=results.getString(results.getColumnIndex("MarketingNO"));

					Array_productMarketingNO.add(MarketingNO==null?"":MarketingNO);
					//扩展数据列 type1
					Array_product_type1.add(type1==null?"":type1);
					Array_productUnitsInStock.add(results.getString(results.getColumnIndex("UnitsInStock"))==null?"0":results.getString(results.getColumnIndex("UnitsInStock")));
					Array_productUsercodes.add(UserCode1==null?"":UserCode1);
					Array_productDto.add(results.getString(results.getColumnIndex("Discount")));
					String TimeStamp=results.getString(results.getColumnIndex("Picture"));

					//图片文件名：MD5方式用Picture，否则用条码
					String imageName;
					if (isproductPhotoSyncNameMd5)
					{
						Array_productimages.add(TimeStamp==null?"":TimeStamp);
						imageName = TimeStamp;
					}else
					{
						// A null BarCode gives an empty name. Slashes and backslashes
						// become "-", and spaces and '+' become "%20".
						String filename = (BarCode1==null?"":BarCode1).replace("/","-");
						filename= filename.replace("\\","-");
						filename= filename.replace("/","-");
						filename= filename.replace(" ","%20");
						filename= filename.replace("+","%20");

						Array_productimages.add(filename==null?"":filename);
						imageName = filename;
					}

					Map<String, Object> map = new HashMap<String, Object>();
					String PathFile = P_LibraryCaches + "photo/" + imageName;
					boolean filecheck = FileUtil.Exist(PathFile);
					if (filecheck)
					{
						map.put("Picture", PathFile);
						map.put("PicturePath", PathFile);
					}
					else
					{
						if (isdebug==1)
						Log.w(FileUtil._FILE_(), " :不存在，需要下载: "+ String.format("%s%s.jpg",syncServerAdressReal ,imageName));
						map.put("Picture", null);
						map.put("PicturePath", imageName);
					}
					map.put("BarCode", BarCode1==null?"":BarCode1);
					map.put("listProduct_UserCode", UserCode1);
					map.put("ProductName", ProductName);
					map.put("UnitPrice2", UnitPrice);
					map.put("UnitsInStock", results.getString(results.getColumnIndex("UnitsInStock"))==null?"0":results.getString(results.getColumnIndex("UnitsInStock")));
					map.put("OrderQuantityTotal", "");
					String productQuantityPerUnit = QuantityPerUnit==null?"1":(QuantityPerUnit.equals("0")?"1":QuantityPerUnit);
					map.put("QuantityPerUnit",productQuantityPerUnit);
					map.put("QuantityPerUnit2nd", QuantityPerUnit2nd==null?"1":(QuantityPerUnit2nd.equals("0")?"1":QuantityPerUnit2nd));
					map.put("BaleVolume", "");    //扩展列名称待讨论

					// A null or empty MarketingNO counts as 0; a non-numeric one throws
					// NumberFormatException. Only codes 5 to 8 get a label.
					int tag = (MarketingNO==null || MarketingNO.length()==0)?0:Integer.parseInt(MarketingNO);
					switch (tag)
					{
						case 5:
							map.put("MarketingNO", "特价");
							break;
						case 6:
							map.put("MarketingNO", "促销");
							break;
						case 7:
							map.put("MarketingNO", "热卖");
							break;
						case 8:
							map.put("MarketingNO", "新品");
							break;
						default:
							map.put("MarketingNO", "");
					}

					double  product_Discount = results.getDouble(results.getColumnIndex("Discount"));
					String Discount = "";
					if (product_Discount == 0) {
						Discount = "xxx";
					}else{
						Discount = product_Discount+"% ";
					}
					map.put("Discount", Discount);
					map.put("UnitPrice", UnitPrice);
					map.put("UnitPriceOld", "");
					price = results.getDouble(results.getColumnIndex("UnitPrice"));
					double UnitPricenew =price*(100-product_Discount)/100;

					//成交价  给成交价改变折扣效果
					if (product_Discount==0) { /// 没有折扣

						map.put("UnitPriceOld", "");
						map.put("UnitPrice",  String.format("%."+PriceNumeric+"f",price));

					}
					else//  有折扣
					{
						map.put("UnitPrice",  String.format("%."+PriceNumeric+"f",UnitPricenew));
						map.put("UnitPriceOld", String.format("%."+PriceNumeric+"f",price));
					}

					map.put("showRemark", "");
					map.put("buttonRemark", "");
					map.put("Remark", productQuantityPerUnit+getString(R.string.unit)+"/"+getString(R.string.bulto));
					// 添加一条数据
					listProduct.add(map);
				}else
					break;
			}
	}



	
	
	public void OnlineOrdersSync(String OrderID) {


	}
	/**
	 * OlOrderList  DB
	 * @param action
	 * @return
	 */
	public ArrayList<Map<String, Object>> OlOrderList(String action)
	{
		return null;
	}

	public ArrayList<Map<String, Object>> OlOrderDetalis(String OrderID,String action)
	{
		return null;
	}


	public boolean sync_config_txt(String filename,String callback)
	{
		return false;
	}


	public String responseStringJson(String responseString)
	{
		return "";
	}


	public ArrayList<String> responseJson2NSDictionary(String responseString,int Encoding) {
		return null;
	}



    // Reads the cached "fjson" settings and applies them to the app's fields.
    public void Initfjson() {
        Log.w(FileUtil._FILE_(), "[+Initfjson]");
        String fjson;
        SharedPreferences defaults = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
        SharedPreferences sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedata.edit();
        try {
            reload_PageNumColumns = false;
            fjson = defaults.getString("fjson", "");
            if (fjson.length() != 0) {
                setCfg("LastUpdate", "1");
                JSONObject msgInfoA = responseJson2NSDictionary(fjson, "NSUTF8StringEncoding");
                if (msgInfoA != null) {
                    FJSON_InitCategoriesToIndex = msgInfoA.optBoolean("InitCategoriesToIndex");
                    FJSON_ShowHotProducts = msgInfoA.optBoolean("ShowHotProducts");
                    FJSON_ShowOutofstockProducts = msgInfoA.optBoolean("ShowOutofstockProducts");
                    FJSON_ShowNewProducts = msgInfoA.optBoolean("ShowNewProducts");
                    FJSON_ShowSpecialsProducts = msgInfoA.optBoolean("ShowSpecialsProducts");
                    FJSON_ShowPromotionProducts = msgInfoA.optBoolean("ShowPromotionProducts");
                    FJSON_globalset1 = msgInfoA.optString("globalset1");
                    FJSON_globalset2 = msgInfoA.optString("globalset2");
                    FJSON_globalInitCategories_Main1 = msgInfoA.optString("globalInitCategories_Main1");
                    FJSON_globalInitCategories_Main2 = msgInfoA.optString("globalInitCategories_Main2");
                    FJSON_defaultUserHideCustomerTab = msgInfoA.optBoolean("defaultUserHideCustomerTab");
                    FJSON_defaultUserName = msgInfoA.optString("defaultUserName");
                    FJSON_publicUserHideCustomerTab = msgInfoA.optBoolean("publicUserHideCustomerTab");
                    FJSON_publicUserName = msgInfoA.optString("publicUserName");
                    // "FJSON_showStock" wins over the older "showStock" key when present
                    if(msgInfoA.optString("FJSON_showStock").length()!=0)FJSON_showStock = msgInfoA.optBoolean("FJSON_showStock");
                    else FJSON_showStock = msgInfoA.optBoolean("showStock");
                    FJSON_PublicShowStock = msgInfoA.optBoolean("FJSON_PublicShowStock");
                    FJSON_vipshowStock = msgInfoA.optBoolean("FJSON_vipshowStock");
                    FJSON_showFullFamilyName = msgInfoA.optBoolean("showFullFamilyName");
                    FJSON_globalInitCategories_MainOrderBy = msgInfoA.optString("globalInitCategories_MainOrderBy");
                    FJSON_ShowSuppliers = msgInfoA.optBoolean("ShowSuppliers");
                    FJSON_DebugShowSuppliersIII = msgInfoA.optBoolean("DebugShowSuppliersIII");
                    FJSON_ShowEmpIDFiled = msgInfoA.optBoolean("ShowEmpIDFiled");
                    FJSON_ShowPWFiled = msgInfoA.optBoolean("ShowPWFiled");
                    FJSON_ShowSectionIndexTitles = msgInfoA.optBoolean("ShowSectionIndexTitles");
                    FJSON_UseSentOrderForm = msgInfoA.optBoolean("UseSentOrderForm");
                    FJSON_DisableEditCustomer = msgInfoA.optBoolean("DisableEditCustomer");
                    FJSON_EnableProductViewFormat2 = 0; //顯示格式
                    if (msgInfoA.optString("EnableProductViewFormat2").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("EnableProductViewFormat2")) == true) {
                                if (FJSON_EnableProductViewFormat2 != msgInfoA.optInt("EnableProductViewFormat2")) {}
                                FJSON_EnableProductViewFormat2 = msgInfoA.optInt("EnableProductViewFormat2");
                            }
                        } catch (Exception e) {
                        }
                    }

                    makeOrderHtmlOrderByName2 = msgInfoA.optBoolean("makeOrderHtmlOrderByName2"); //订单按名称排序

                    FJSON_PublicShowSqlStr = msgInfoA.optString("PublicShowSqlStr");
                    FJSON_FtpSplitSuppliers = msgInfoA.optBoolean("FtpSplitSuppliers");
                    UseQuantityPerUnit2nd = msgInfoA.optBoolean("UseQuantityPerUnit2nd");
                    FJSON_UseQuantityPerUnit2ndIndex = msgInfoA.optBoolean("UseQuantityPerUnit2ndIndex");
                    FJSON_UseQuantityPerUnit2ndOrder = msgInfoA.optBoolean("UseQuantityPerUnit2ndOrder");
                    FJSON_OrderQtyBackgroundColor = msgInfoA.optString("OrderQtyBackgroundColor");
                    FJSON_numberOfLines = 2;
                    if (msgInfoA.optString("numberOfLines").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("numberOfLines")) == true) {
                                FJSON_numberOfLines = msgInfoA.optInt("numberOfLines");//初始產品說明欄位行數
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_EnableEditProduct = msgInfoA.optBoolean("EnableEditProduct");
                    FJSON_IndexUseICON = msgInfoA.optBoolean("IndexUseICON");
                    FJSON_IndexTitle = msgInfoA.optString("IndexTitle");
                    if ((msgInfoA.optString("PageNumColumnsIPAD").length() != 0) || (msgInfoA.optString("PageNumColumns").length() != 0)) {
                        String columns;
                        if (IS_IPAD)
                            columns = msgInfoA.optString("PageNumColumnsIPAD");
                        else
                            columns = msgInfoA.optString("PageNumColumns");
                        try {
                            if (FileUtil.isNumeric(columns) == true) {
                                String PageNumColumnsOld = defaults.getString("PageNumColumns", "");
                                if (IS_IPAD)
                                    PageNumColumns = msgInfoA.optString("PageNumColumnsIPAD");
                                else
                                    PageNumColumns = msgInfoA.optString("PageNumColumns");
                                ed.putString("PageNumColumns", PageNumColumns);
                                ed.commit();
                                if (PageNumColumnsOld.equals(PageNumColumns) == false)
                                    reload_PageNumColumns = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_ForceLogin = msgInfoA.optBoolean("FJSON_ForceLogin");
                    FJSON_PublicFamilyID = 0;
                    if (msgInfoA.optString("FJSON_PublicFamilyID").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_PublicFamilyID")) == true) {
                                FJSON_PublicFamilyID = msgInfoA.optInt("FJSON_PublicFamilyID");//默認分類
                            }
                        } catch (Exception e) {
                        }
                    }


                    FJSON_HidePublicFamilyWhenLogined = msgInfoA.optBoolean("HidePublicFamilyWhenLogined");
                    FJSON_IndexUseICON = msgInfoA.optBoolean("IndexUseICON");
                    FJSON_DisableUnit = msgInfoA.optBoolean("DisableUnit");
                    if (msgInfoA.optString("STOREAPPID").length() != 0)
                        STOREAPPID = msgInfoA.optString("STOREAPPID");
                    FJSON_disableQtyTextInput = msgInfoA.optBoolean("disableQtyTextInput"); //输入栏取消输入
                    FJSON_SerchBarAutoAction = msgInfoA.optBoolean("SerchBarAutoAction");
                    if (FJSON_CategoriesWithPhoto != msgInfoA.optBoolean("CategoriesWithPhoto"))
                        ;
                    FJSON_CategoriesWithPhoto = msgInfoA.optBoolean("CategoriesWithPhoto");
                    FJSONLoginUserShowPriceN = 0;
                    if (msgInfoA.optString("LoginUserShowPriceN").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("LoginUserShowPriceN")) == true) {
                                FJSONLoginUserShowPriceN = msgInfoA.optInt("LoginUserShowPriceN");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_EnableUICollectionViewCellBorder = 0;
                    if (msgInfoA.optString("EnableUICollectionViewCellBorder").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("EnableUICollectionViewCellBorder")) == true)
                                FJSON_EnableUICollectionViewCellBorder = msgInfoA.optInt("EnableUICollectionViewCellBorder");
                        } catch (Exception e) {
                        }
                    }


                    FJSON_isdebugnitCategoriesToIndex = msgInfoA.optBoolean("isdebugnitCategoriesToIndex");
                    FJSON_isdebugnMenu = msgInfoA.optBoolean("isdebugnMenu");
                    FJSON_LoginInfo = msgInfoA.optString("FJSON_LoginInfo") == null ? "" : msgInfoA.optString("FJSON_LoginInfo");
                    FJSON_LoginURL = msgInfoA.optString("FJSON_LoginURL") == null ? "" : msgInfoA.optString("FJSON_LoginURL");
                    FJSON_ForceLoginBG = msgInfoA.optString("FJSON_ForceLoginBG") == null ? "" : msgInfoA.optString("FJSON_ForceLoginBG");
                    FJSON_cusxy = msgInfoA.optString("FJSON_cusxy") == null ? "" : msgInfoA.optString("FJSON_cusxy");
                    if (msgInfoA.optString("forcePriceNumeric").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("forcePriceNumeric")) == true) {
                                PriceNumeric = msgInfoA.optString("forcePriceNumeric");
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (msgInfoA.optString("forceDtoForUnit").length() != 0) {
                        SwitchDtoForUnit = msgInfoA.optBoolean("forceDtoForUnit");
                        ed.putBoolean("SwitchDtoForUnit", SwitchDtoForUnit);
                        ed.commit();
                    }
                    FJSON_orderBtnnew2save = msgInfoA.optBoolean("orderBtnnew2save");
                    FJSON_CategoriesWithPhotoCellHeightiPad = 0;//产品图片显示屏格子尺寸
                    if (msgInfoA.optString("CategoriesWithPhotoCellHeightiPad").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("CategoriesWithPhotoCellHeightiPad")) == true) {
                                FJSON_CategoriesWithPhotoCellHeightiPad = msgInfoA.optInt("CategoriesWithPhotoCellHeightiPad");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_CategoriesWithPhotoCellHeight = 0;
                    if (msgInfoA.optString("CategoriesWithPhotoCellHeight").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("CategoriesWithPhotoCellHeight")) == true) {
                                FJSON_CategoriesWithPhotoCellHeight = msgInfoA.optInt("CategoriesWithPhotoCellHeight");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_ScaleSizeSMiPad = 0;//iPad尺寸
                    if (msgInfoA.optString("ScaleSizeSMiPad").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("ScaleSizeSMiPad")) == true) {
                                FJSON_ScaleSizeSMiPad = msgInfoA.optDouble("ScaleSizeSMiPad");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_ScaleSizeSM = 0;
                    if (msgInfoA.optString("ScaleSizeSM").length() != 0) {
                        try {
                            FJSON_ScaleSizeSM = msgInfoA.optDouble("ScaleSizeSM");
                        } catch (Exception e) {
                        }
                    }
                    FJSON_CategoriesFontSizeiPad = 0; //字体
                    if (msgInfoA.optString("CategoriesFontSizeiPad").length() != 0) {
                        try {
                            FJSON_CategoriesFontSizeiPad = msgInfoA.optInt("CategoriesFontSizeiPad");
                        } catch (Exception e) {
                        }
                    }
                    FJSON_CategoriesFontSize = 0; //字体
                    if (msgInfoA.optString("CategoriesFontSize").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("CategoriesFontSize")) == true) {
                                FJSON_CategoriesFontSize = msgInfoA.optInt("CategoriesFontSize");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_CategoriesNoPhoto = msgInfoA.optBoolean("CategoriesNoPhoto"); //无图片
                    FJSON_ReloadWhenScrollViewDidEndDecelerating = msgInfoA.optBoolean("ReloadWhenScrollViewDidEndDecelerating");
                    FJSONCustomerDto = msgInfoA.optBoolean("CustomerDto");
                    if (msgInfoA.optString("FJSON_ShowLoadingBGTimeOut").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_ShowLoadingBGTimeOut")) == true) {
                                FJSON_ShowLoadingBGTimeOut = msgInfoA.optInt("FJSON_ShowLoadingBGTimeOut"); //显示启动画面
                            }
                        } catch (Exception e) {
                        }
                    } else FJSON_ShowLoadingBGTimeOut = 1;

                    String identifier = identifier();
                    if (msgInfoA.optString("FJSON_IndexType").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_IndexType")) == true) {
                                FJSON_IndexType = msgInfoA.optInt("FJSON_IndexType");
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // these package ids default to index type 1
                        if (identifier.equals("com.welneto.dsOrderPlus") ||
                                identifier.equals("com.welneto.dpos2") ||
                                identifier.equals("com.welneto.orderlite17")
                                )
                            FJSON_IndexType = 1;
                        else
                            FJSON_IndexType = 0;
                    }
                    isMultifunIndexVer = (FJSON_IndexType != 1);

                    FJSON_Customer_BtnMap = msgInfoA.optBoolean("FJSON_Customer_BtnMap");
                    FJSON_CustomerEdit_BtnMap = msgInfoA.optBoolean("FJSON_CustomerEdit_BtnMap");
                    FJSON_ShowMenuButton = msgInfoA.optBoolean("FJSON_ShowMenuButton");

                    FJSON_showFamilyNameType = 0;
                    if (msgInfoA.optString("FJSON_showFamilyNameType").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_showFamilyNameType")) == true) {
                                FJSON_showFamilyNameType = msgInfoA.optInt("FJSON_showFamilyNameType");
                            }
                        } catch (Exception e) {
                        }
                    }

                    FJSON_ScanType = 1;
                    if (msgInfoA.optString("FJSON_ScanType").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_ScanType")) == true) {
                                FJSON_ScanType = msgInfoA.optInt("FJSON_ScanType");
                            }
                        } catch (Exception e) {
                        }
                    }

                    FJSON_ID_NosecureTextEntry = msgInfoA.optBoolean("FJSON_ID_NosecureTextEntry");
                    GridtitleLabelTop = 0;
                    if (msgInfoA.optString("GridtitleLabelTop").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("GridtitleLabelTop")) == true) {
                                GridtitleLabelTop = msgInfoA.optInt("GridtitleLabelTop");//定位 仅对方格状
                            }
                        } catch (Exception e) {
                        }
                    }

                    GridimageViewTop = 0;
                    if (msgInfoA.optString("GridimageViewTop").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("GridimageViewTop")) == true) {
                                GridimageViewTop = msgInfoA.optInt("GridimageViewTop");//定位 仅对方格状
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (msgInfoA.optString("htmlformat").length() != 0) {
                        htmlformat = msgInfoA.optString("htmlformat");
                        ed.putString("htmlformat", htmlformat);
                    } else {
                        htmlformat = "1";
                        ed.putString("htmlformat", htmlformat);
                    }

                    if (msgInfoA.optString("FJSON_URL_ddns").length() != 0)
                        URL_ddns = msgInfoA.optString("FJSON_URL_ddns");
                    if (msgInfoA.optString("FJSON_URL_config").length() != 0)
                        URL_config = msgInfoA.optString("FJSON_URL_config");
                    if (msgInfoA.optString("FJSON_URL_configOldMd5").length() != 0)
                        URL_configOldMd5 = msgInfoA.optString("FJSON_URL_configOldMd5");
                    if (msgInfoA.optString("FJSON_URL_configOld").length() != 0)
                        URL_configOld = msgInfoA.optString("FJSON_URL_configOld");

                    if (msgInfoA.optString("FJSON_cuscolor1").length() != 0) {
                        if (msgInfoA.optString("FJSON_cuscolor2").length() != 0)
                            FJSON_cuscolor2 = msgInfoA.optString("FJSON_cuscolor2").split(",");
                        if (msgInfoA.optString("FJSON_cusfont2").length() != 0)
                            FJSON_cusfont2 = msgInfoA.optString("FJSON_cusfont2").split(",");
                        FJSON_cuscolor = msgInfoA.optString("FJSON_cuscolor1").split(",");
                    }
                    if (msgInfoA.optString("FJSON_URL_APNS").length() != 0)
                        URL_APNS = msgInfoA.optString("FJSON_URL_APNS");
                    if (msgInfoA.optString("FJSON_EnableOrderQtyLimit").length() != 0)
                        FJSON_EnableOrderQtyLimit = msgInfoA.optBoolean("FJSON_EnableOrderQtyLimit");  //启用数量限制
                    if (msgInfoA.optString("FJSON_OrderStockisUnit2").length() != 0)
                        FJSON_OrderStockisUnit2 = msgInfoA.optBoolean("FJSON_OrderStockisUnit2");
                    FJSON_OnlineOrder = msgInfoA.optBoolean("FJSON_OnlineOrder");
                    if (msgInfoA.optString("FJSON_cusSpecialFun").length() != 0)
                        FJSON_cusSpecialFun = msgInfoA.optString("FJSON_cusSpecialFun").split(",");
                    FJSON_DisableResentOrder = msgInfoA.optBoolean("FJSON_DisableResentOrder");
                    FJSON_OrderBy_OrdersDetalles = msgInfoA.optString("FJSON_OrderBy_OrdersDetalles");
                    FJSON_ForceNotify = msgInfoA.optBoolean("FJSON_ForceNotify");
                    FJSON_KFtel = msgInfoA.optString("FJSON_KFtel");
                    FJSON_KFwechat = msgInfoA.optString("FJSON_KFwechat");
                    if (msgInfoA.optString("FJSON_indexStyle").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_indexStyle")) == true) {
                                FJSON_indexStyle = msgInfoA.optInt("FJSON_indexStyle");
                            }
                        } catch (Exception e) {
                        }
                    }


                    // 强制升级
                    String FJSON_forceupdateStr = msgInfoA.optString("FJSON_forceupdate");
                    if (FJSON_forceupdateStr.length() != 0) {
                        FJSON_forceupdate = Integer.valueOf((FJSON_forceupdateStr.replace(".", "")));
                    }

                    String FJSON_forceupdatetestStr = msgInfoA.optString("FJSON_forceupdatetest");
                    if (FJSON_forceupdatetestStr.length() != 0) {
                        FJSON_forceupdatetest = Integer.valueOf((FJSON_forceupdatetestStr.replace(".", "")));
                    }

                    if (msgInfoA.optString("FJSON_CurrencyName").length() != 0)
                        FJSON_CurrencyName = msgInfoA.optString("FJSON_CurrencyName");
                    FJSON_NoShowPriceLabelWhenPrice0 = msgInfoA.optBoolean("FJSON_NoShowPriceLabelWhenPrice0");

                    if (msgInfoA.optString("FJSON_ShowPriceLabelWhenNameInc").length() != 0)
                        FJSON_ShowPriceLabelWhenNameInc = msgInfoA.optString("FJSON_ShowPriceLabelWhenNameInc");
                    else FJSON_ShowPriceLabelWhenNameInc = "";

                    kick_exit = msgInfoA.optBoolean("kick_exit");
                    debugLessOptions = msgInfoA.optBoolean("debugLessOptions");
                    FJSON_AboutType2 = msgInfoA.optBoolean("FJSON_AboutType2");
                    FJSON_indexOnlyPhoneVer = msgInfoA.optBoolean("FJSON_indexOnlyPhoneVer");
                    if (msgInfoA.optString("FJSON_aboutOnlyPhoneVer").length() != 0)
                        FJSON_aboutOnlyPhoneVer = msgInfoA.optBoolean("FJSON_aboutOnlyPhoneVer");
                    FJSON_downloadtimeout = 60;
                    if (msgInfoA.optString("FJSON_downloadtimeout").length() != 0) {
                        try {
                            if (FileUtil.isNumeric(msgInfoA.optString("FJSON_downloadtimeout")) == true) {
                                FJSON_downloadtimeout = msgInfoA.optInt("FJSON_downloadtimeout");
                            }
                        } catch (Exception e) {
                        }
                    }
                    FJSON_SwitchPackingUnit = msgInfoA.optBoolean("FJSON_SwitchPackingUnit");
                }
            }
        } catch (Exception e) {
            Log.w(FileUtil._FILE_(), "Initfjson 出现错误");
            e.printStackTrace();
        }
    }//Initfjson

	
	public int sync_status = 0;
	

	


	public JSONObject responseJson2NSDictionary(final String responseString, String Encoding)
	{
		if (responseString == null || responseString.length() == 0)
			return null;
		if (Encoding.length() == 0)
		{
			;
		}
		
		final String jsonString=responseString.replace("\r\n", "\n").replace("\t", "");
		
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
			return jsonObj;
		} catch (JSONException ex) {

			Log.w(FileUtil._FILE_(), "出错:");
			ex.printStackTrace();
			Log.w(FileUtil._FILE_(), "转换JSON出错 Error:"+ex.getMessage().toString());
		}
		
		return null;
	}

	public void CheckVIP()
	{

	}

	



	public Menu onPrepareOptionsMenu(Menu menu){
		 try {
			 if (OrderID!=null){

				 MenuItem itemOrderList = menu.findItem(R.id.menu2OrderList);

				 	if (OrderID!=null && !OrderID.equals("0") &&OrderID.length()>0)
				 	{
				 		String sqlstr = String.format("select sum(Quantity) from OrderDetails Where OrderID=%s",OrderID);
				 		sqlstr = databaseOrders.SQL_quiry1(sqlstr, true);
				 		if (sqlstr!=null && sqlstr.length()!=0)
				 			itemOrderList.setTitle(sqlstr);
				 	}
			}
		} catch (Exception e) {
            Log.w(FileUtil._FILE_(), "  Exception:" + e);
		}
		
		  
		  return menu;
	}

	public boolean onOptionsItemSelected(MenuItem item,Context context)
	{
		Class nextClass = null;

		
		if (item.getItemId() == R.id.menu2Home && (CFG_Description1==null || this.isMultifunIndexVer==false))
		{
			if (CFG_Description1==null)
				this.postNotificationName(Notification_sync);
			else
				nextClass = catalog_top.class;
		}
		else if (item.getItemId() == R.id.menu2Home){
			nextClass = home.class;
		}
		else if (item.getItemId() == R.id.menu2Supplier)
			nextClass = supplier.class;
		else if (item.getItemId() == R.id.menu2Category)
			nextClass = catalog_top.class;
		else if (item.getItemId() == R.id.menu2config)
			nextClass = config.class;
		
		else if (item.getItemId() == R.id.menu2OrderList)
		{
			nextClass = orderlist.class;
		}
		else if (item.getItemId() == R.id.menu2Client)
		{
			if (FileUtil.JxEmpSet)
				nextClass = client_list.class;
			else
				nextClass = orderinfo_solo.class;
		}
		else if (item.getItemId() == R.id.menu2Scan)
		{ 
		
		}
		else if (item.getItemId() == R.id.menu2About)
		{
			nextClass = AboutForm.class;
		}
		else if (item.getItemId() == R.id.menu2Sync){
			Log.w(FileUtil._FILE_(), " syncServerAdressReal ："+ this.syncServerAdressReal );

			init_vars();
			Log.w(FileUtil._FILE_(), " syncServerAdressReal ： "+ this.syncServerAdressReal );

			this.postNotificationName(Notification_sync);
			Log.w(FileUtil._FILE_(), " syncServerAdressReal ： "+ this.syncServerAdressReal );

			SyncHome();
		}
		else if (item.getItemId() == R.id.menu2Contac)
		{
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			String subject = getString(R.string.from) + "android 's FeedBack.   Ver: "+ getAppVersionName()  ;
			String  body = "";
			String recipient[] = { "support@vendor.example" };
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipient);
			emailIntent.setType("message/rfc822");
            // 在Activity以外启动时需要 NEW_TASK
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(emailIntent);
		}
		else if (item.getItemId() == R.id.menu_search)
		{
		}
		else if (item.getItemId() == R.id.menu2products0)
		{
			nextClass = products0.class;
		}
		else if (item.getItemId() == R.id.menu2login) {
			nextClass = login.class;
		}

		//启动Activity
		if (nextClass !=null) {
			Intent IntentNew = new Intent();
			IntentNew.setClass(context, nextClass);
            IntentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IntentNew.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			IntentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(IntentNew);
		}
		return false;
	}
	
	public void  setUpSearchView(Menu menu){

        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        if (searchView == null) {
        	Log.w(FileUtil._FILE_(), "searchView Fail to get Search View.");
        } else {
        	
    		searchView.setIconifiedByDefault(false);

            // Get the system's searchable info and use it to create a search view (returns null if not enabled)
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    		ComponentName cn = new ComponentName(this, products.class);
            SearchableInfo info = searchManager.getSearchableInfo(cn);
            if (info == null) {
                Log.w(FileUtil._FILE_(), "searchView Fail to get Search View.");
            }
            
            searchView.setSearchableInfo( info );       

        }
	}

	public boolean Notification_aut_user(){
		return aut_user(true);
	}

	public boolean aut_user(boolean forceDownload)  {
		Log.w(FileUtil._FILE_(), "[aut_user] ");

		is_aut_user = false;
		String data_USER = null;

        if (!FJSON_ForceLogin && EmpID.length()==0 )
            EmpID = FJSON_defaultUserName;
		
		final String downfile = String.format("%s%s",syncServerAdressReal,"USER.txt");

		if (is1stExecApp == false && forceDownload == false) {
			new Thread(new Runnable() {
				public void run() {
					try {
						downloadFileFromHttp2Str(downfile,"USER.txt",null,null);
					} catch (IOException ex) {
						Log.w(FileUtil._FILE_(), "出错:");
						ex.printStackTrace();
					}
				}
			}).start();
		}
        else {
			try {
				downloadFileFromHttp2Str(downfile,"USER.txt",null,null);
			} catch (IOException ex) {
				Log.w(FileUtil._FILE_(), "出错:");
				ex.printStackTrace();
			}
		}
		
		try {

			File f = new File(P_LibraryCaches+"/"+"USER.txt");
			if (f.exists()==true)
			{
				InputStreamReader inputReader = new InputStreamReader( new FileInputStream(new File(P_LibraryCaches+"/"+"USER.txt")) );
				BufferedReader bufReader = new BufferedReader(inputReader);
				String line="";
				StringBuffer Result = new StringBuffer();
				while((line = bufReader.readLine()) != null){
					Result.append(line+"\n");
				}	
				data_USER=Result.toString();
			}

		} catch (FileNotFoundException e) {
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		} catch (IOException ex) {
			Log.w(FileUtil._FILE_(), "出错:");
			ex.printStackTrace();
		}
					
		if (data_USER!= null)
		{
			CustomerDto = 0;
			setCfg("CustomerDto", "0");  //默认先 无折扣
				
			data_USER=data_USER.replace("\r\n", "\n");
			
			if (isdebug==1)
				Log.w(FileUtil._FILE_(), "\nUSER.txt:\n"+data_USER);
			
			String[] lines=data_USER.split("\n");
			
			progressValue = 0.0f;
			String EmpIDPW;
			if (EmpPW!=null && EmpPW.length()!=0)
				EmpIDPW = String.format("%s%s",EmpID,EmpPW).toLowerCase() ;
			else
				EmpIDPW = EmpID.toLowerCase();
			Log.w(FileUtil._FILE_(), "EmpID: " + EmpID);
			
			for (String line:lines)
			{
				int i=0;
				String[] users;
				users = line.split(";");
				if (users.length>1)
				{
					i=0;
					String EmpID1 =users[i++].toLowerCase();
					if (users.length>3 && users[2].length()>0 && users[3].length()>0) //如果Phone和 电子邮件都有填写的话  使用这种ID验证模式
						EmpID1 = String.format("%s%s",users[2],users[3]).toLowerCase();
					if (EmpID1.length()!=0 && EmpIDPW.length()!=0 && EmpID1.equals(EmpIDPW))
					{
						is_aut_user = true;
						String temp=users[users.length-1];
						if (!temp.startsWith("Discount-"))
							temp=users[users.length-2];
						if (FJSONCustomerDto && temp.startsWith("Discount-"))
						{
							
							temp=temp.replace("Discount-", "");
							CustomerDto=Integer.valueOf(temp);
							setCfg("CustomerDto",temp);
						}
						if (users.length>=6)
						{
							LoginUserShowPrice = Integer.valueOf(users[5]);
							if (ShowPrice != LoginUserShowPrice)
								InitDates();
							
							
							String sqlstr1 = String.format("select Phone FROM Customers where AddressNumber='LOCAL' and CustomersID='%s'", udid() );
							sqlstr1 = databaseOrders.SQL_quiry1(sqlstr1, true);
							if (!sqlstr1.equals(users[2]))
							{
								
								String mod_date = stringFromDate();
								String sql = String.format(" INSERT INTO [Customers] (ShopName ,[CompanyName] ,[Phone] ,AddressNumber,lastmodify,CustomersID ) VALUES('%s','%s','%s','%s','%s','%s')",
										(users[0].equals(users[2])?"":users[0].replace("'", "''")) , (users[0].equals(users[2])?"":users[0].replace("'", "''")) ,users[2].replace("'", "''"), "LOCAL", mod_date, udid() );
								databaseOrders.SQL_quiry1(sql, false);								
							}
						}
						else  //权限没设置 默认看不到价格
						{
							LoginUserShowPrice = 0;
						}
						break;
					}
				}
			}
			
			if (is_aut_user == false && EmpID.toLowerCase().equals(FJSON_defaultUserName.toLowerCase()))
			{
				if (debug)
					Log.w(FileUtil._FILE_(), "empid 未设置");
		        sync_status = 101;
		        if (this.AuthDel==true)
		        	sync_status = 100;
		        if (publicUserShowPriceN!=null && publicUserShowPriceN.equals("999"))
		        	hidePrice = true;
			}
			//publicUserShowPriceN 每次都要从头验证
			else if (publicUserShowPriceN!=null && (publicUserShowPriceN.equals("999")))
			{
				if (FJSON_defaultUserName.length()>0 && (EmpID.toLowerCase().equals(FJSON_defaultUserName.toLowerCase()) || !is_aut_user))
					hidePrice = true;//空登录为游客
				else
					hidePrice = false;
			}
		Log.w(FileUtil._FILE_(), "user 验证完毕. ");
		}
		else {
			if (!netStatus.equals("net_off"))
			{
				this.postNotificationName(Notification_sync);
			}
		}
		Log.w(FileUtil._FILE_(), "user 验证完毕. " + is_aut_user);
		if (is_aut_user)
		{
			SharedPreferences sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);	
	    	sharedata.edit().putString("EmpID", EmpID ).commit(); 
	    	sharedata.edit().putString("EmpPW", EmpPW ).commit(); 

		}
		return is_aut_user;
	}

	public String loadCfg(String Key) {
        SharedPreferences sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
        return sharedata.getString(Key, "");
    }

    public void setCfg(String Key, String val) {
        SharedPreferences sharedata = getSharedPreferences("dsOrder2013", Context.MODE_PRIVATE);
		sharedata.edit().putString(Key, val ).commit();
    }

	public String calcTotal(String LoadOrderID, String SupplierID) {
		float str_total1,str_dto1;
		float 	Trans=0;
		String str_total;
		String sqlstr;
		
		String  FooterFormat;
		FooterFormat = String.format(".%s",this.PriceNumeric);
		FooterFormat = String.format("%s%sf", "%",FooterFormat);
		
		sqlstr = String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*(100-Discount)/100)>0 THEN sum(UnitPrice*Quantity*(100-Discount)/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=CAST(%s AS INTEGER)", DatabaseUtils.sqlEscapeString(LoadOrderID));
		str_total1 = Float.valueOf(databaseOrders.SQL_quiry1(sqlstr, true));
		
		sqlstr = String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*Discount/100)>0 THEN sum(UnitPrice*Quantity*Discount/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=CAST(%s AS INTEGER)", DatabaseUtils.sqlEscapeString(LoadOrderID));
		str_dto1 = Float.valueOf(databaseOrders.SQL_quiry1(sqlstr, true));
		
		if (isMultifunIndexVer)
		{
			try {
				if (str_total1 < TextBoxYunA0)
					Trans = TextBoxYunA01;
				else if (str_total1 < TextBoxYunA1)
					Trans = TextBoxYunA11;
				else if (str_total1 < TextBoxYunA2)
					Trans = TextBoxYunA21;
				else if (str_total1 < TextBoxYunA3)
					Trans = TextBoxYunA31;
	        } catch (Exception e) {
	            Log.w(FileUtil._FILE_(), "VersionInfo Exception:" + e);
	        }
		}
		calc_dto = str_dto1>0?String.format(FooterFormat, str_dto1):"";
		calc_Trans = (Trans>0?String.format(FooterFormat, Trans):"");
		calc_subtotal = ((str_dto1>0 || Trans>0) ?String.format(FooterFormat, str_total1+str_dto1):"");
		str_total = String.format(FooterFormat, str_total1+Trans);
		
		Log.w(FileUtil._FILE_(), String.format("\n\n\n\n\nsubtotal %s Trans %s dto %s  TOTAL %s \n\n\n\n\n",calc_subtotal,calc_dto,calc_Trans, str_total));
		
		return str_total;
	}

	/**
	 * Checks if a SDCard exists.
	 * 
	 * @return true if external storage is ready
	 */
	public static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	
	public String setMkdir(Context context) {
		String myFilePath;
		if (checkSDCard())
			myFilePath = Environment.getExternalStorageDirectory() + File.separator+"ds/"+pkName;
		else
			myFilePath = context.getCacheDir().getAbsolutePath() + pkName +File.separator;
		File myFile = new File(myFilePath);
		if (!myFile.exists()) {
			boolean flag = myFile.mkdirs();

			if (!flag) {
				flag=myFile.mkdir();
			}
			Log.w(FileUtil._FILE_(), "file: " + myFile + "文件夹不存在，创建  " + flag);
		}
		
		myFile = new File(myFilePath+"/home");
		if (!myFile.exists()) {
			boolean flag = myFile.mkdirs();

			if (!flag) {
				flag=myFile.mkdir();
			}
			Log.w(FileUtil._FILE_(), "file: " + myFile + "文件夹不存在，创建  " + flag);
		}
		
		myFile = new File(myFilePath+"/photo");
		if (!myFile.exists()) {
			boolean flag = myFile.mkdirs();
			if (!flag) {
				flag=myFile.mkdir();
			}
			Log.w(FileUtil._FILE_(), "file: " + myFile + "文件夹不存在，创建  " + flag);
		}
		return myFilePath;
	}
	
	
	public static String md5HashOfPath(String imagePath)throws
    NoSuchAlgorithmException, IOException {
    InputStream in = new FileInputStream(new File(imagePath));
    StringBuffer md5 = new StringBuffer();
    MessageDigest md = MessageDigest.getInstance("MD5");
    byte[] dataBytes = new byte[1024];
    int nread = 0;
    while ((nread = in.read(dataBytes)) != -1) {
     md.update(dataBytes, 0, nread);
    };
    byte[] mdbytes = md.digest();
    for (int i = 0; i < mdbytes.length; i++) {
     md5.append(Integer.toString((mdbytes[i] & 0xff) + 0x100,
       16).substring(1));
    }

    return md5.toString().toLowerCase();
   }
	
	public static void main(String[] args) {
		
		for (int i = 0; i < 15; i++)
		{
			createData(20);// 随机生成20位
		}
		System.out.println("---------------");
		for (int i = 0; i < 15; i++)
		{
			createRandomCharData(20);// 随机生成20位
		}
	}
	/**
	 * 生成指定长度的包括字母和数字的随机数
	*/
	public static String createRandomCharData(int length) {        
	    StringBuilder sb = new StringBuilder();        
  
	    Random rand = new Random();//随机用以下三个随机生成器        
	    Random randdata = new Random();        
  
        int data = 0;
        for(int i=0;i<length;i++) {   
            int index = rand.nextInt(3);
            //目的是随机选择生成数字，大小写字母
            switch (index) {
            case 0:
                data = randdata.nextInt(10);
                sb.append(data);
                break;
            case 1:
            	sb.append((char)(randdata.nextInt(26)+65));   //ASCII   A==65  a=97
                break;
            case 2:
                sb.append((char)(randdata.nextInt(26)+97));   //ASCII   A==65  a=97
                break;
            }
        }

	    String result=sb.toString();        
    
	    System.out.println(result);        
	    return result;      
	}

	/**
	 * 生成测试数据
	 * @param length
	 * @return
	 */
	public static String createData(int length) {
		StringBuilder sb = new StringBuilder();
		Random rand = new Random();
         int rang;       
  
		for(int i = 0;i < length;i++)
		{
			rang = rand.nextInt(10);//10以内的随机数
			sb.append(rang);
		}
		String data = sb.toString();
		System.out.println(length + " random data: " +data);
		return data;
	}
	
}
