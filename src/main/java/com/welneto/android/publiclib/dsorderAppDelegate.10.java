package com.welneto.android.publiclib;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welneto.dpos2017.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class dsorderAppDelegate extends Application {

	private int isdebug = 0;
	public boolean isproductPhotoSyncNameMd5 = true;
	public ArrayList<Map<String, Object>> listProduct;
	public ArrayList<String> Array_Serch_productName;
	public ArrayList<String> Array_Serch_productimagesLocal ;
	public ArrayList<String> Array_Serch_productimagesLocalddg ;
	public ArrayList<String> Array_Serch_productBarcodes ;
	public ArrayList<String> Array_Serch_productUsercodes ;
	public ArrayList<String> Array_Serch_productDto ;
	public ArrayList<String> Array_Serch_productPrice ;
	public ArrayList<String> Array_Serch_productPriceFinal ;
	public ArrayList<String> Array_Serch_productimages ;
	public ArrayList<String> Array_Serch_productQuantity ;
	public ArrayList<String> Array_Serch_productQuantityPerUnit ;
	public ArrayList<String> Array_Serch_productQuantityPerUnit2nd ;
	public ArrayList<String> Array_serch_product_type1;
	public ArrayList<String> Array_Serch_productFAMILY;
	public ArrayList<String> Array_Serch_productMarketingNO;
	public ArrayList<String> Array_Serch_productPriceFinalatt ;
	public ArrayList<String> Array_Serch_productUnitsInStock;
	public String PriceNumeric = "2";
	public String OrderID = "0";


	public static DB_product databaseProduct = null;
	public static DB_orders databaseOrders = null;

	public String FJSON_cusSpecialFun[];
	public String syncServerAdress = "u1518";
	public String EmpID = "";
	String password;
	public String syncServerAdressReal = "";

	int FJSON_showFamilyNameType;
	public boolean FJSON_showFullFamilyName;
	public boolean SwitchCategoryJump = false;
	public String P_LibraryCaches;

	public int dbver = 1;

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
			if(urlorg.indexOf("https://user0001:xx") > 0){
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
			for(String obj: FJSON_cusSpecialFun){
				Log.w(FileUtil._FILE_(),obj);
				String[] SpecialFun =obj.split(":");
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
				PhotoName = BarCode.replace("/","-");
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
			switch (Integer.parseInt(MarketingNO) ) {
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
			double a = resultSetSerch.getDouble(resultSetSerch.getColumnIndex("UnitPrice"));
			double b = (100-product_Discount)*a;
			double c = b/100;
			if(product_Discount == 0){
				tempprod.put("UnitPriceOld","");
				tempprod.put("UnitPrice",String.format("%."+PriceNumeric+"f", a));
			}else{
				tempprod.put("UnitPrice",String.format("%."+PriceNumeric+"f", c));
				tempprod.put("UnitPriceOld",String.format("%."+PriceNumeric+"f", a));
			}



			String Remark = "";
			tempprod.put("showRemark",Remark);
			tempprod.put("buttonRemark","");
			tempprod.put("Remark",String.format("%s%s/%s", QuantityPerUnit==null?"1":(QuantityPerUnit.equals("0")?"1":QuantityPerUnit),getString(R.string.unit),getString(R.string.bulto)));

			listProduct.add(tempprod);
		}

	}

}
