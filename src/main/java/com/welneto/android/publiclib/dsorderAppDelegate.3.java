package com.welneto.android.publiclib;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.welneto.dpos2017.R;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.json.JSONObject;

public class dsorderAppDelegate extends Application {
	public  boolean IS_IPAD = true;

	public  String ClienteNo = "";
	public int cusid = 9999;
	public String ProductsStatus = "4";
	public String URL_config;




	// 等待数据库就绪
    public void chkDBok() {

    	String checkQTcateforiesStr = databaseProduct.SQL_quiry1("SELECT count(CategoryName2)  FROM Categories where CategoryName2 IS NOT NULL and CategoryName2 <>''",true);

    	// Polls every 500 ms for as long as the query returns the "重启APP" marker, so the calling
    	// thread blocks with no upper time limit.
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
       

	public ArrayList<String> Array_productName;
	public ArrayList<String> Array_productFAMILY;
	public ArrayList<String> Array_productBarcodes;
	public ArrayList<String> Array_productimages;

	public static DB_product  databaseProduct;
	public static DB_orders  databaseOrders;

	public String netStatus = "wifi";
	public boolean SwitchFillbyStock;
	public int HomeCategoriesClum = 1;// 首页横向放2个科目   1 左 2 右

	public int H_ipad=120;
	public ArrayList<String> CFG_ID;
	public ArrayList<String> CFG_type;
	public ArrayList<String> CFG_cellheight;
	public ArrayList<String> CFG_Name;
	public ArrayList<String> CFG_Description1;

	public ArrayList<String> CFG_url1;
	public ArrayList<String> CFG_Description2;
	public ArrayList<String> CFG_url2;
	public ArrayList<String> CFG_Description3;
	public ArrayList<String> CFG_url3;
	public ArrayList<String> CFG_Description4;
	public ArrayList<String> CFG_url4;

	public boolean FJSON_isdebugnitCategoriesToIndex ;
	public int FJSON_indexStyle=1;

	/**
	 * 提取类别做首页
	 */
	public void InitCategoriesToIndex() {
		if ( SwitchFillbyStock) {
			}
		String str_where = "";
		/**
		 * where限定条件
		 */
		if (SwitchFillbyStock == true) {
			str_where = " where  (NOT (Categories.CategoryName LIKE 'DELETE%')) and (Products.UnitsInStock > 0) ";
		} else {
			str_where = " where (NOT (Categories.CategoryName LIKE 'DELETE%')) ";
		}
		// A ProductsStatus of "4" means no MarketingNO filter; a non-numeric value throws
		// NumberFormatException here.
		if (Integer.parseInt(ProductsStatus) != 4) {
			// str_where always begins with a " where" clause longer than 10 characters, so this
			// always joins with " and ".
			str_where = str_where + (str_where.length() < 10 ? " where " : " and ") + "(Products.MarketingNO ='" + ProductsStatus +"')";
		}
		str_where = str_where + " and (Products.Picture<>'xxx')";
		Log.w(FileUtil._FILE_(),
				databaseOrders.getDatabaseName() + "");

		ArrayList<String> Int_CategoriesTop_CategoryName = new ArrayList<String>();
		ArrayList<String> Int_CategoriesTop_CategoryID = new ArrayList<String>();
		ArrayList<String> Int_CategoriesTop_BarCode = new ArrayList<String>();
		ArrayList<String> Int_CategoriesTop_productTimeStamp = new ArrayList<String>();

		// In debug mode the four Array_product lists are used by reference in place of a query.
		// They must be the same length, because the loop below indexes all four by i and i+1.
		if (FJSON_isdebugnitCategoriesToIndex) {
			Int_CategoriesTop_CategoryName =  Array_productName;
			Int_CategoriesTop_CategoryID =  Array_productFAMILY;
			Int_CategoriesTop_BarCode =  Array_productBarcodes;
			Int_CategoriesTop_productTimeStamp  =  Array_productimages;

		}else{
			String IndexToptenDesc_SQLSelect = "SELECT Categories.CategoryID, Categories.CategoryName FROM Products JOIN Categories ON Products.CategoryID = Categories.CategoryID   " 
                + str_where + "  GROUP BY Categories.Description,Categories.CategoryID, Categories.CategoryName";

			Cursor rec = databaseOrders.getWritableDatabase().rawQuery(IndexToptenDesc_SQLSelect,
					null);

			if (rec != null) {
				while (rec.moveToNext()) {
					// Rows with a null CategoryID are skipped.
					if (!rec.isNull(0)) {
						String CategoryID = rec.getString(rec.getColumnIndex("CategoryID"));
						String BarCode1 = "";
						String TimeStamp = "";

						String CategoryName = rec.getString(rec.getColumnIndex("CategoryName"));
						// An empty name falls back to the "sin familia" string resource, or to the
						// Chinese text if that resource is missing.
						if(CategoryName.length()==0){
							CategoryName=NSLocalizedString("未分类","sin familia");
						}
						// The SQL only drops names starting with DELETE; this also drops names
						// containing it anywhere.
						if (CategoryName.indexOf("DELETE")==-1) {
							Int_CategoriesTop_CategoryName.add(CategoryName);
							Int_CategoriesTop_CategoryID.add(CategoryID);
                            Cursor rec222 = null;
                            // With limit 1 the loop below runs at most once, so each category gets
                            // the picture of its first MarketingNO '0' product.
                            String sqlstr_select222 = "SELECT BarCode,Picture FROM Products WHERE (MarketingNO = '0' and CategoryID = " + CategoryID
                                    + ")  GROUP BY ProductName2, BarCode, CategoryID  ORDER BY  ProductName2, BarCode limit 1";
                            rec222 = databaseOrders.getWritableDatabase().rawQuery(
                                    sqlstr_select222, null);
                            if (rec222 != null) {
                                while (rec222.moveToNext()) {
                                    BarCode1 = rec222.getString(rec222.getColumnIndex("BarCode"));
                                    TimeStamp = rec222.getString(rec222.getColumnIndex("Picture"));
                                }
                                rec222.close();
                            }
                            // Null becomes "" so that all four lists gain exactly one entry per
                            // category.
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



		long rowtotal = Int_CategoriesTop_CategoryName.size();
		int styleTxtFontSize = 14;
		String styleBtn1="0,0,188,80:photo:##";   // 2行窗口
		String styleTxt1="80,0,108,80:label: ";
		String styleBtn2="188,0,188,80:photo:##";
		String styleTxt2="268,0,108,80:label: ";
		String stylecellheight = "80";
		if ( FJSON_indexStyle == 3) { // 更改样式
			styleBtn1="0,0,188,80:photo:##";   // 2行窗口
			styleTxt1="0,85,188,10:label: ";
			styleBtn2="188,0,188,80:photo:##";
			styleTxt2="188,85,188,10:label: ";
			styleTxtFontSize = 11 ;
			stylecellheight = "120";
		}
		// Applied after style 3, so IS_IPAD overrides it. With H_ipad 120, the photo becomes
		// "0,0,188,120:photo:##" and the label height becomes 80.
		if (IS_IPAD ) {
			H_ipad = 120;
			styleBtn1="0,0," + 188 + "," + H_ipad + ":photo:##";
			styleTxt1="180,0,108,"+ ( H_ipad - 40 ) + ":label: ";


			styleBtn2="188,0,188," + H_ipad + ":photo:##";
			styleTxt2="680,0,108," + ( H_ipad - 40 ) + ":label: ";

			styleTxtFontSize = 22 ;
			stylecellheight = String.valueOf(H_ipad);
		}

		// Row i pairs category i with i+1. With step 1 and three categories, the pairs are (0,1),
		// (1,2) and (2,empty).
		for (int i = 0; i < rowtotal; i = i + HomeCategoriesClum) {
			if (MemoryUtils.usedMemory()>60){
				MemoryUtils.freeMemory();
				MemoryUtils.usedMemory();
				Log.w(FileUtil._FILE_(),"清理内存:"+MemoryUtils.getMemoryInfo());
			}
			// All CFG lists must be non-null before this call; IDs continue from the current list
			// size.
			CFG_ID.add(String.valueOf(CFG_ID.size() + 1));
			CFG_Name.add("cucu");
			CFG_type.add(String.valueOf(HomeCategoriesClum * 2));
			CFG_cellheight.add(stylecellheight);

			String CFG_Desc1 = styleBtn1 + Int_CategoriesTop_productTimeStamp.get(i) ;
			String  CFG_Desc2 = styleTxt1+ Int_CategoriesTop_CategoryName.get(i)
			+ ":::"	+ String.valueOf(styleTxtFontSize);
			String  CFG_url = "lastone:"+Int_CategoriesTop_CategoryName.get(i) + ":" + Int_CategoriesTop_CategoryID.get(i) ;

			CFG_Description1.add(CFG_Desc1);
			CFG_url1.add(CFG_url);

			CFG_Description2.add(CFG_Desc2);
			CFG_url2.add(CFG_url);
			// When there is no right-hand category, empty strings fill slots 3 and 4 so that every
			// CFG list grows by one per row.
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




	public String NSLocalizedString(String txt,String type){
		try {
			// 获取资源文件中的变量.
			Field field = null;
			// The field named by type is looked up by reflection; any failure returns txt
			// unchanged.
			field = R.string.class.getField(type);
			int integer = 0;
			integer = (Integer) field.getInt(new R.string());
			Log.w("xxx",integer+"");
			txt = getString(integer);
			Log.w("xxx",txt);
		} catch (Exception ignored) {

		}

		return txt;
	}
		
	public void InitConfig() {		
			//**读取配置文件***************************************************
			SharedPreferences sharedataPath = getSharedPreferences("dsOrder2013", 0);
			String configNew = sharedataPath.getString("Lastsyncconfig", null);
			
				// When offline, only the local config is loaded.
				if (netStatus.equals("net_off")) {		
					LoadInitConfig(); 
				} else {		               
                    // With a cached sync, the local config shows first and a fresh copy downloads
                    // in the background; otherwise the download and Initfjson run together on a
                    // worker thread.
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

			SharedPreferences sharedata = getSharedPreferences("dsOrder2013", 0);
			String configNew = sharedata.getString("Lastsyncconfig", null);		

			// Falls back to the stored ClienteNo, and if that is 0, to cusid. With nothing stored,
			// the result is "9999".
			if (ClienteNo == null || ClienteNo.length() == 0) {
				ClienteNo = String.format("%s",sharedata.getInt("ClienteNo", 0));
			} 			
		
			if (ClienteNo == null || ClienteNo.equals("0")) {
				if ( cusid != 0){
					ClienteNo = String.format("%d", cusid);
				}
			}

			configNew = null;
			String now_config_url = String.format("%s%s", URL_config, ClienteNo);

			try {				
				 // An IOException leaves configNew null, so nothing is applied or saved.
				 configNew = downloadFileFromHttp2Str(
						 now_config_url, null,null,null);
			} catch (IOException e) {
				Log.w(FileUtil._FILE_(),"出错:");
				e.printStackTrace();
			}
				        
				 if ((configNew != null) && (configNew.length() > 0) ) {		 
					JSONObject msgInfoA = responseJson2NSDictionary(configNew,"NSUTF8StringEncoding");	
					// An empty JSON object is ignored; only a non-empty one is applied and cached
					// under "configNew".
					if (msgInfoA.length()>0){
						LoadInitConfigNew(msgInfoA);
						sharedata = getSharedPreferences("dsOrder2013", 0);
						final SharedPreferences.Editor ed = sharedata.edit();
						ed.putString("configNew", configNew);		
						ed.commit();
					}					
				} 
					
		 return;

	}
		
	
}
