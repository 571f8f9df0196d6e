package com.welneto.android.publiclib;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Log;
import org.json.JSONObject;

/**
 * Application subclass holding app-wide settings; values are mirrored in the "dsOrder2013"
 * SharedPreferences file so they outlive a restart.
 */
public class dsorderAppDelegate extends Application{
	
	/**
	 * Each value gates its own group of logs: 1 for config and thumbnail details, 2 for price
	 * columns, 5 for the config entry line. 0 silences all of them.
	 */
	private int isdebug				= 0;
	public boolean IS_IPAD 			= true;
	public String TitleConfig;
	public String UseFtpSentConfig;
	
	public String syncServerAdress	= "u1518";
	
	public String EmpID				= "";
	String EmpPW;
	public String syncServerAdressReal	= "";
	
	public String ClienteNo			= "";
	public String publicUserShowPriceN; //默认显示列

	public int cusid = 9999;
	
	public String ProductsStatus =  "4";
	public String isVIPstrConfig; //毋须/需要识型号
	
	/**
	 * 是否显示FJSON默认产品
	 */
	public boolean			showPublicFamily = false;
	public String 			htmlformat = "1";
	
	public int FJSON_PublicFamilyID	= 0;
	
	public String FJSON_defaultUserName;
	public String typeVip = ""; //VIP等级
	public boolean is_aut_user		= false;    

	public String URL_ddns;
	public String URL_config;
	public String URL_configOldMd5;
	public String URL_configOld;
	public String URL_APNS;
	String URL_ORDERS;
	 
	public boolean SwitchFillbyStock;
	public boolean SwitchCategoryJump;
	public boolean OrderByName2;
	
	public boolean showTotal;
	public boolean UseQuantityPerUnit2nd;
	public boolean CategoriesWithPhoto;
	public boolean indexShowAll;
	
	public boolean SyncClient;
	String password;

	public String textWebEmailAddress;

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

	
	/**
	 * Each URL default is applied only while its field is still null, so a value set before this
	 * call is kept.
	 */
	public void init_vars(){//获得基本参数
		Log.w(FileUtil._FILE_() ,"init_vars");
		
		SharedPreferences sharedata   = getSharedPreferences("dsOrder2013", 0);
		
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
	
	
	
	/**
	 * 系统log
	 */
	public static DB_log databaseLog;  
    /**
     * Precondition: databaseLog must be assigned before the first call. Single quotes are doubled
     * so the text can sit inside a SQL string literal, e.g. it's becomes it''s. A null message is
     * formatted as the text null.
     */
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
			// The comparison ignores case. With is_aut_user set, FJSON_defaultUserName must be
			// non-null or this line throws.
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
	
	/**
	 * optString returns "" for a missing key, so missing and empty values are treated the same.
	 * Nothing is applied unless "fjson" is non-empty, and the server settings below apply only
	 * when "Name" is non-empty.
	 */
	public void LoadInitConfigNew(JSONObject ConfigNewJSON){

		SharedPreferences sharedata   = getSharedPreferences("dsOrder2013", 0);
		SharedPreferences.Editor editdata = getSharedPreferences("dsOrder2013", 0).edit();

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
			// This first commit saves fjson and timestamp even when "Name" is absent and the rest
			// is skipped.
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
			
				
				// Only the assignment depends on the key. The putBoolean call always runs and
				// writes back the current value. The same pattern holds for each flag below. Any
				// text other than exactly "true" (e.g. "True" or "1") gives false.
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
				
				// typeVip is not persisted. isVIPstrConfig, read from the same key below, is.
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
				
				// Unlike the other keys, a missing htmlformat resets the value to "1" instead of
				// keeping the previous one.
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

				// Without a timestamp in the payload, this stores "". CheckVIP runs only after all
				// fields above are set and committed.
				editdata.putString("Lastsyncconfig",TMPStringConfig);
				editdata.commit(); 
				CheckVIP(); 
			}  
		}
	}

	/**
	 * Replays the last saved "configNew" payload through LoadInitConfigNew. An empty string or an
	 * empty parsed object leaves all settings unchanged.
	 */
	public void LoadInitConfig(){

		SharedPreferences sharedata   = getSharedPreferences("dsOrder2013", 0);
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

	/**
	 * Returns a square thumbnail of 50dp, or 100dp when IS_IPAD() is true. extractThumbnail crops
	 * to the exact size, so a non-square image loses its edges.
	 */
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

}
