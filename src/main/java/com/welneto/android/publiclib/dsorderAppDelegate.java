package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import java.util.ArrayList;
import java.util.Map;

/*
 * Application-wide state fields and the message handler that reacts to background notifications.
 */
public class dsorderAppDelegate extends Application {
	/**
	 * Message codes for handlerdw. They are compared with msg.what, so each must stay distinct
	 * from the others, from 1234 and from Notification_sync, or the switch stops compiling.
	 */
	private static final int Notification_MsgCenterNewMsg = 1;
	private static final int Notification_SyncMsg = 2;
	private static final int Notification_IndexSync = 3;
	private static final int CHANGEDXX = 18;
	private static final int Notification_WebMsg = 4;
	private static final int Notification_CachePhotos = 5;
	private static final int Notification_download_catapic = 6;
	/**
	 * Public so other classes can post it to handlerdw. Its value only has to differ from the
	 * private codes and from 1234.
	 */
	public static final int Notification_sync = 4097;
	private static final String TAG = "dsorderAppDelegate";
	static String DeviceTokenKey = "DeviceToken";
	/**
	 * These are static, so all components of the process share one instance per table. They start
	 * null and nothing in this class assigns them, so readers must expect null.
	 */
	public static DB_home databaseHome = null;
	public static DB_product databaseProduct = null;
	public static DB_orders databaseOrders = null;
	public static DB_msgcenter databaseMsgcenter = null;
	public static DB_config databaseConfig = null;
	public static DB_about databaseAbout = null;
	public static DB_log databaseLog = null;
	/**
	 * Starts null, like handler2 and handler3, and none of them is assigned in this class.
	 */
	public home.MyHandlerNew mHandler = null;
	/**
	 * Only the value 1 turns on the memory line in handlerdw; it starts at 0 and nothing in this
	 * class changes it.
	 */
	private int isdebug = 0;// 1 is view log
	private String mylabel = "";
	private String mylabel2 = "";
	private String clientPhone = "";
	/**
	 * Four slots at construction. set_sendData replaces the array, so after that call its length
	 * is whatever the caller passed.
	 */
	private String[] sendData = new String[4];
	private String imgpath = "";
	private String imginfo = "";
	private String barcode = "";
	private orderlist.MyHandler2 handler2 = null;
	private client_list.MyHandler_client_list handler3 = null;
	/**
	 * Defaults to true. Nothing in this class changes it, so any branch on it takes the iPad path
	 * unless set elsewhere.
	 */
	public boolean IS_IPAD = true;

	public long MsgCenterNewMsgs;
	public long IndexNewCount;
	public long CheckImagedownloadpics;
	public long downloadpics;
	public long predownload_pic;
	public String LastCheckImage;
	public String LastUpdate;
	public String LastUpdateDDGP;
	public String LastClearExpiredCached;
	public String isVIPstrConfig;
	/**
	 * Non-empty default. Code that checks for a configured server must not treat an empty string
	 * as the only unset value.
	 */
	public String syncServerAdress = "u1518";
	public String EmpID = "";
	public String syncServerAdressReal = "";
	public int PageSize = 500;
	public String PriceNumeric = "2";
	public String ClienteNo = "";
	/**
	 * Default customer id until something assigns a real one. Comparisons against 9999 therefore
	 * also match the unset state.
	 */
	public int cusid = 9999;
	public String ProductsStatus = "4";
	/**
	 * Kept as a String, so "0" and an empty string are different values to any caller that
	 * compares them.
	 */
	public String OrderID = "0";
	public String PushOrderID;
	
	String URL_ORDERS;
	String VIPCFG;
	public String URL_APNS;
	public String URL_ddns;
	public String URL_config;
	public String URLCUS;
	public String URL_configOld;
	public String URL_configOldMd5;
	String EmpPW;
	String password;
	public String JxEmpSetPW;
	public String STOREAPPID;
	public String MainTitle;
	public String AlertMsg1;
	public String calc_subtotal;
	public String calc_dto;
	public String calc_Trans;
	public String currentLanguage;
	public String[] FJSON_cusSpecialFun;
	public boolean didFinishLaunching;
	public boolean didFinishLaunchingX;

	/**
	 * The lists from here on start null unless given an initializer, so each must be allocated
	 * before the first add. Only ProductDetalis_productBarcodeArray and emailBodyArray are created
	 * by this class.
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

	/**
	 * Allocated at construction, unlike the lists around it, so it can be appended to without a
	 * null check.
	 */
	public ArrayList<String> ProductDetalis_productBarcodeArray = new ArrayList<String>();
	public ArrayList<String> tabbarViewControllersInit;
	/**
	 * for config
	 */
	public ArrayList<String> CFG_ID;
	public ArrayList<String> CFG_Name;
	public ArrayList<String> CFG_type;
	public ArrayList<String> CFG_cellheight;
	public ArrayList<String> CFG_Description1;
	public ArrayList<String> CFG_Description2;
	public ArrayList<String> CFG_Description3;
	public ArrayList<String> CFG_Description4;
	public ArrayList<String> CFG_Description5;
	public ArrayList<String> CFG_Description6;
	public ArrayList<String> CFG_url1;
	public ArrayList<String> CFG_url2;
	public ArrayList<String> CFG_url3;
	public ArrayList<String> CFG_url4;
	public ArrayList<String> CFG_url5;
	public ArrayList<String> CFG_url6;
	/**
	 * for about
	 */
	public ArrayList<String> ABOUT_ID;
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
	public boolean isproductPhotoSyncNameMd5 = true;
	public boolean lastOrderIDReadOnly;
	public String UseFtpSentConfig;
	public String stopSendWithStatus;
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

	public boolean hidePrice;
	public boolean hasNewData;
	public String SelectedClientInfo;
	public String SelectedPhone;

	public String P_dbPath;
	public String P_LibraryCaches;
	public String P_LibraryDefaultPath;
	public String P_DocumentsPath;
	public String DownloadDBbak;
	public String ZoomRage;
	public boolean isQuickSYNC;
	public boolean isDownloading;
	public boolean loadmainview;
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
	public boolean isMultifunIndexVer = true;
	public String GUID = "snxxxxxxxx";
	public String ADtxt = "";
	public String ADimgfilename = "";
	public String ADurl = "";
	public String typeVip = "";
	public boolean SwitchShowName2;
	public boolean SwitchFillbyStock;
	public boolean SwitchDtoForUnit;
	public boolean AutoUpdate;
	public boolean DisableCachePhotos;
	public boolean SwitchPrice2;
	public boolean SwitchShowSize;
	public boolean indexShowSerch;
	public boolean cusFont;
	public boolean SwitchOrderByBarcode;
	public boolean UpdateOnlyWifi;
	public boolean SwitchSaveToEmail;
	public boolean AuthDel;
	public boolean SwitchCategoryJump;
	public String[] FJSON_cuscolor;
	public String[] FJSON_cuscolor2;
	public String[] FJSON_cusfont2;
	public boolean isSyncing;
	public boolean isLoginFrom;
	/**
	 * Defaults to 1, while LoginUserShowPrice and FJSONLoginUserShowPriceN start at 0.
	 */
	public int ShowPrice = 1;
	public int LoginUserShowPrice;
	public String TitleConfig;
	public String PageNumColumns;
	public boolean reload_PageNumColumns;
	public boolean OrderReadOnlyButEnableResent = true;
	public int FJSONLoginUserShowPriceN;
	public boolean FJSONCustomerDto;
	public String FJSON_CurrencyName;
	public String FJSON_globalset1;
	public String FJSON_globalset2;
	public String FJSON_LoginURL;
	public String FJSON_LoginInfo;
	public boolean FJSON_aboutOnlyPhoneVer;
	public boolean FJSON_indexOnlyPhoneVer;
	public boolean FJSON_indexVer2017;
	public int FJSON_indexPhotoStyle;
	public int FJSON_indexPhotoStyleiPad;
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
	public long FJSON_forceupdate;
	public long FJSON_forceupdatetest;
	public boolean is1stExecApp;
	public boolean isActulizarUser;
	public boolean OrderByName2;
	public boolean FJSON_ShowMenuButton;
	public boolean FJSON_ShowSuppliers;
	public boolean FJSON_FtpSplitSuppliers;
	public boolean FJSON_SwitchPackingUnit;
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
	public boolean FJSON_ShowNewProducts;
	public boolean FJSON_ShowHotProducts;
	public boolean FJSON_ShowPromotionProducts;
	public boolean FJSON_ShowSpecialsProducts;
	public boolean FJSON_ShowOutofstockProducts;
	String FJSON_ForceLoginBG;
	public double FJSON_ScaleSizeSM;
	public double FJSON_ScaleSizeSMiPad;
	public boolean FJSON_ReloadWhenScrollViewDidEndDecelerating;
	public boolean FJSON_AboutType2;
	public boolean FJSON_InitCategoriesToIndex = true;
	public boolean FJSON_NotShowGeneralCategory = true;
	public int FJSON_PublicFamilyID = 0;
	public boolean FJSON_HidePublicFamilyWhenLogined = false;
	public boolean FJSON_IndexUseICON;
	public String FJSON_PublicShowSqlStr;
	public boolean FJSON_SerchBarAutoAction;
	public boolean FJSON_UseQuantityPerUnit2ndOrder;
	public boolean FJSON_UseQuantityPerUnit2ndIndex;
	public boolean FJSON_PublicShowStock;
	public boolean FJSON_ForceLogin = false;
	public int FJSON_initSearchBar;
	public boolean FJSON_showFullFamilyName;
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
	public boolean FJSON_isdebugnitCategoriesToIndex;
	public String FJSON_makeOrderHtmlSqlStr;

	public boolean is1stLoadingArray_index;
	public int labelSyncStatusWidth;
	int GridimageViewTop;
	int GridtitleLabelTop;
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
	public boolean RegOK;
	public int Pwidth;
	public int Pheight;
	public int Statusheight;
	public int Navheight;
	public int Tabheight;
	public String LastVisitedCategories;

	public boolean isSyncClientWithEMpID;
	public boolean InitCategories_Main_ing;
	public boolean is1stLoad = false;
	public long InitCategories_MainTimes = 0;
	public boolean is_aut_user = false;
	public String str_select_sup = "";
	public String CateTopName;

	public boolean ShowType2;
	public String txtAbout2;
	public String ipadstr = "";
	public int H_ipad = 120;
	public int HomeCategoriesClum = 1;
	public String CategoriesCategoryName2 = "";
	public String CategoriesCategoryNameLast = "";
	public String CategoriesCategoryProductCOUNTP = "";
	public String CategoriesCategoryIDLast = "";
	public int ranID;

	public int FJSON_downloadtimeout;
	public int dbver = 1;
	public String pkName = "";

	// Dispatches background notifications (message center, sync, photo caching, category pictures)
	@SuppressLint("HandlerLeak")
	public Handler handlerdw = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that runs this field
		// initializer. An Application is constructed on the main thread, so handleMessage always
		// runs there. That is what lets the IndexSync case touch a view, and it means a
		// long-running case blocks the UI. The anonymous class holds the Application, which lives
		// as long as the process, so a pending message keeps nothing alive beyond it.
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Memory logging happens only when isdebug is exactly 1. It runs before the switch,
			// for every message code, including unknown ones.
			if (dsorderAppDelegate.this.isdebug == 1) {
				Log.w(FileUtil._FILE_(),
						" (\u5185\u5b58:" + Math.round(MemoryUtils.usedMemory() * 100.0) / 100L + "\uff09");
			}
			// Codes without a case fall to default and are ignored. Codes 1, 2, 4, 5 and 1234 only
			// write a log line and change no state.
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
				// home.textMsg is a static view and must be assigned before code 3 is posted, or
				// this call throws NullPointerException. Setting text here is allowed only because
				// the handler runs on the main thread.
				home.textMsg.setText(dsorderAppDelegate.this.stringFromDate());
				break;
			case Notification_WebMsg:
				Log.w(FileUtil._FILE_(), "Public\u547c\u53eb\u5237" + msg.what);
				break;
			case Notification_CachePhotos:
				Log.w(FileUtil._FILE_(), "Public\u547c\u53eb\u5237" + msg.what);
				break;
			case Notification_download_catapic:
				Log.w(FileUtil._FILE_(), "Public\u547c\u53eb\u5237" + msg.what);
				// download_catapic runs on the main thread, so later messages wait until it
				// returns.
				dsorderAppDelegate.this.download_catapic();
				break;
			case 1234:
				Log.w(FileUtil.TAG(), "dsorderAppDelegate");
				break;
			case Notification_sync:
				// Sync runs on the main thread as well, so later messages, including a second
				// Notification_sync, wait until it returns.
				dsorderAppDelegate.this.Sync();
				break;
			default:
				break;
			}
			// The base Handler.handleMessage does nothing, so this call changes no behaviour. It
			// runs after every case, including default.
			super.handleMessage(msg);
		}
	};

	public boolean showPublicFamily = false;
	/**
	 * Allocated at construction, so appending needs no null check. Nothing in this class clears
	 * it, so contents stay until a caller removes them.
	 */
	public ArrayList<String> emailBodyArray = new ArrayList<String>();
	public String htmlformat = "1";
	public boolean makeOrderHtmlOrderByName2;

	public boolean showTotal;
	public boolean VerticalIndustry;
	public boolean FJSON_orderBtnnew2save;

	int FJSON_showFamilyNameType;
	boolean FJSON_ID_NosecureTextEntry;
	public int emailBody_maxlength;

	public boolean noNotify;
	public boolean isInit;
	public boolean showFPS;
	public boolean showOKbtn;
	public float progressValue;
	public int sync_status;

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

	/**
	 * Returns the stored array itself, not a copy, so a caller's writes are seen by every later
	 * caller.
	 */
	public String[] get_sendData() {
		return sendData;
	}

	/**
	 * Stores the caller's array by reference. Passing null makes get_sendData return null from
	 * then on.
	 */
	public void set_sendData(String[] _sendData) {
		this.sendData = _sendData;
	}

	public String get_imginfo() {
		return imginfo;
	}

	public void set_imginfo(String _imginfo) {
		this.imginfo = _imginfo;
	}

	public boolean kick_exit;
	public boolean isKicking;

	String scan_barcode;

}
