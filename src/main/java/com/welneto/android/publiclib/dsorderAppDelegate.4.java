package com.welneto.android.publiclib;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.welneto.dpos2017.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for the product query settings and result lists. databaseProduct is static
 * and must be set before either loader runs.
 */
public class dsorderAppDelegate extends Application {

    public static DB_product databaseProduct ;

public ArrayList<String> Array_MainN_productBarcodes;
public ArrayList<String> Array_MainN_productDto;
public ArrayList<String> Array_MainN_productFAMILY;
public ArrayList<String> Array_MainN_productMarketingNO;
public ArrayList<String> Array_MainN_productName;
public ArrayList<String> Array_MainN_productPrice;
public ArrayList<String> Array_MainN_productPriceFinal;
public ArrayList<String> Array_MainN_productPriceFinalatt;
public ArrayList<String> Array_MainN_productQuantity;
public ArrayList<String> Array_MainN_productQuantityPerUnit;
public ArrayList<String> Array_MainN_productQuantityPerUnit2nd;
public ArrayList<String> Array_MainN_productUnitsInStock;
public ArrayList<String> Array_MainN_productUsercodes;
public ArrayList<String> Array_MainN_product_type1;
public ArrayList<String> Array_MainN_productimages;
public ArrayList<String> Array_MainN_productimagesLocal;
public ArrayList<String> Array_MainN_productimagesLocalddg;
public ArrayList<String> Array_productBarcodes;
public ArrayList<String> Array_productDto;
public ArrayList<String> Array_productFAMILY;
public ArrayList<String> Array_productMarketingNO;
public ArrayList<String> Array_productName;
public ArrayList<String> Array_productPrice;
public ArrayList<String> Array_productPriceFinal;
public ArrayList<String> Array_productPriceFinalatt;
public ArrayList<String> Array_productQuantity;
public ArrayList<String> Array_productQuantityPerUnit;
public ArrayList<String> Array_productQuantityPerUnit2nd;
public ArrayList<String> Array_productUnitsInStock;
public ArrayList<String> Array_productUsercodes;
public ArrayList<String> Array_product_type1;
public ArrayList<String> Array_productimages;
public ArrayList<String> Array_productimagesLocal;
public ArrayList<String> Array_productimagesLocalddg;
public int	FJSON_IndexType;
public boolean	FJSON_ShowHotProducts;
public boolean	FJSON_ShowOutofstockProducts;
public String	FJSON_defaultUserName;
public String	FJSON_globalInitCategories_MainOrderBy;
public boolean	InitCategories_Main_ing;
public boolean	OrderByName2;
public String	P_LibraryCaches;
public String P_dbPath;
public boolean	SwitchCategoryJump;
public boolean	SwitchFillbyStock;
public boolean	SwitchOrderByBarcode;
public boolean	SwitchPrice2;
public boolean	SwitchShowName2;
public boolean	SwitchShowSize;
public boolean	indexShowAll;
public boolean	isOrderFtp;
public ArrayList<Map<String, Object>> listProduct;
private int	isdebug=0;
public String	EmpID="";
public String	syncServerAdressReal="";
public int PageSize=500;
public String	PriceNumeric="2";
public int	cusid=9999;
public String	ProductsStatus="4";
public boolean	showPublicFamily=false;
public int	FJSON_PublicFamilyID=0;
public boolean FJSON_HidePublicFamilyWhenLogined=false ;
public boolean	is_aut_user=false;
public long	InitCategories_MainTimes=0;
public boolean	is1stLoad=false;
public int	ShowPrice=1;

public int	dbver=1;

/**
 * Builds the product query from the switches and arguments, then fills the lists through SerchFun
 * when serchtext is non-empty, or through NormalFun otherwise.
 */
public void	InitCategories_Main(String serchtext,String FAMILYID,String SupplierID){
	//防止重复执行
	if (InitCategories_Main_ing==true) return ;
	InitCategories_Main_ing=true;
	Log.w(FileUtil.TAG(),FileUtil._FILE_() + "\n"+ "------------------------------------------------------------------------------------\n InitCategories_Main " +
			"开始"
			+"\t\t启动Initfjson"
			+ "\n------------------------------------------------------------------------------------\n");
	 listProduct = new ArrayList<Map<String, Object>>();
	// SupplierID must not be null, because length() is called on it.
	if(SupplierID.length()==0){
		SupplierID="";
	}
	InitCategories_MainTimes=InitCategories_MainTimes+1;
	Initfjson();
	if (cusid==2){if(EmpID.length()==0){showPublicFamily=true;}}
	// Stored in the field, so later calls see a non-empty EmpID.
	if(EmpID.length()==0){EmpID=FJSON_defaultUserName;}//自动登录默认用户
	//未登录或为默认用户时,公共分类也显示
	if((is_aut_user==false || EmpID.toLowerCase().equals( FJSON_defaultUserName.toLowerCase())) && FJSON_PublicFamilyID>0) showPublicFamily=true;
		// Showing the public family overrides the caller's FAMILYID. showPublicFamily is never set
		// back to false here, so it stays on for every later call.
		if(showPublicFamily) {
			if (FJSON_PublicFamilyID==0)
				FAMILYID="1";//显示公共分仓库
			else
				FAMILYID=String.format("%d",FJSON_PublicFamilyID);
		}
		if(is_aut_user==true)
			if (FJSON_HidePublicFamilyWhenLogined && FJSON_PublicFamilyID>0){	//强制隐藏公共类
				// Removes the public family rows from the local database itself, not just from
				// this list.
				databaseProduct.SQL_quiry1(String.format("delete from  Products where CategoryID = '%d'",FJSON_PublicFamilyID),true);
				databaseProduct.SQL_quiry1(String.format("delete from  Categories where CategoryID = '%d'", FJSON_PublicFamilyID),true);

			}
	isOrderFtp = true;
	String dbname=P_dbPath;
	String UnitPriceStr="UnitPrice";
	String sqlstr = null;
	// E.g. ShowPrice 3 selects "Products.UnitPrice3 as UnitPrice", so later code still reads the
	// column as UnitPrice.
	if(ShowPrice!=1) UnitPriceStr=String.format("UnitPrice%d as UnitPrice",ShowPrice);
	// dbver 61 adds Categories.type1 before MarketingNO, which shifts MarketingNO one column to
	// the right.
	sqlstr = String.format("select Products.BarCode" + "," + "Products.UserCode"+ "," + "Products.Discount"+ "," + "Products.UnitsInStock"+ ","
	+ "Products.ProductName" + "," + "ifnull(Categories.CategoryName, 'sin familia') as CategoryName" + "," + "Products.%s"+ "," + "Products.UnitPrice2" + "," + "Products.Picture" + "," + "Products.QuantityPerUnit"	+ "," + "Products.QuantityPerUnit2nd" + "," + "%s"+ "Products.MarketingNO"
	+ " FROM Products LEFT JOIN Categories     ON Products.CategoryID = Categories.CategoryID" ,UnitPriceStr,(dbver==61?"Categories.type1,":""));
	if(ShowPrice!=1){
		String sqlstrTmp=this.databaseProduct.SQL_quiry1("select sql from sqlite_master where tbl_name='Products' and type='table'", true);
		if (sqlstrTmp.indexOf("UnitPrice4")!=-1){
			sqlstr = String.format("select Products.BarCode" + "," + "Products.UserCode"+ "," + "Products.Discount"+ "," + "Products.UnitsInStock"+ ","
			+ "Products.ProductName" + "," + "ifnull(Categories.CategoryName, 'sin familia') as CategoryName" + "," + "Products.UnitPrice%d as UnitPrice"+ "," + "Products.UnitPrice2" + "," + "Products.Picture" + "," + "Products.QuantityPerUnit"	+ "," + "Products.QuantityPerUnit2nd" + "," + "%s"+ "Products.MarketingNO"
			+ " FROM Products LEFT JOIN Categories     ON Products.CategoryID = Categories.CategoryID"	,ShowPrice,(dbver==61?"Categories.type1,":""));
		}
	}
	// " where " is exactly 7 characters, so length 7 means no condition has been added yet; each
	// clause checks this to choose between nothing and " and ".
	String str_where = " where ";	//条件

		String marketingNO = ProductsStatus;
		// ProductsStatus "4" leaves MarketingNO unfiltered. Any other value must be numeric or
		// Integer.valueOf throws, and the two FJSON switches widen the match to also accept '7'
		// and/or '3'.
		if (Integer.valueOf(marketingNO).intValue() != 4) {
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
	if ((serchtext != null) && (serchtext.length() > 0)) {
		String serchtextstr = "";
		// Custom search has the form "serch:<column>:<text>", e.g. "serch:Remark:abc" gives
		// Products."Remark" like '%abc%'. Text after a further colon is dropped, and with fewer
		// than three parts the general search below is used.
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
		// "0" means all categories, and "status<N>" filters on MarketingNO N instead of
		// CategoryID. FAMILYID must not be null.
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
	// Still 7 means no clause was added, so the bare " where " is dropped rather than sent with an
	// empty condition.
	if (str_where.length() == 7)
		str_where = "";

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
	// Only the indexShowAll name ordering starts with this exact text; it then sorts by
	// Description, or by CategoryName when the description has length 0.
	str_orderby=str_orderby.replace("ORDER BY Categories.Description,Products.CategoryID", "ORDER BY CASE length(Categories.Description) WHEN null THEN Categories.CategoryName WHEN 0 THEN Categories.CategoryName ELSE Categories.Description END");
	// Without barcode ordering, every BarCode sort key, including those in the name orderings,
	// becomes UserCode.
	if (!SwitchOrderByBarcode)
		str_orderby=str_orderby.replace("Products.BarCode", "Products.UserCode");
	String listofRecordstr = databaseProduct.SQL_quiry1( String.format("select count(*) from  Products  %s",str_where),true);
	// An empty count result is read as 0 so Integer.valueOf does not throw.
	if (listofRecordstr.equals(""))
		listofRecordstr = "0";
	int listofRecords = Integer.valueOf(listofRecordstr).intValue();

	 // A configured ordering replaces everything built above.
	 if(FJSON_globalInitCategories_MainOrderBy!=null) str_orderby=FJSON_globalInitCategories_MainOrderBy;
		if ((serchtext != null) && (serchtext.length() > 0)) {
			SerchFun(str_where, str_orderby, sqlstr);
		} else {
			NormalFun(str_where, str_orderby, FAMILYID, SupplierID, serchtext,
					sqlstr);
			// These assign references, not copies: each MainN field points at the same list as its
			// product field.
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

		InitCategories_Main_ing=false;
		// Cleared after every run, so the MainN copy above happens only in the first non-search
		// run after is1stLoad is set.
		is1stLoad = false;
}


/**
 * Fills listProduct with one map per product, keyed by display field, for up to PageSize+1 rows.
 * The cursor is closed in finally.
 */
public void	InitCategories_Main22(String serchtext,String FAMILYID,String SupplierID){
	Cursor c=null;
	 boolean isPageString = false;
	 boolean isSerch = false;
	 String serchstr=null;
    ArrayList<String> BarCodeArray = new ArrayList<String>();

	try {

        String SQL= "select";
        SQL+= "    BarCode, ProductName,  round(UnitPrice,"+PriceNumeric +")  as UnitPrice," ;
        SQL+= "UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount,Remark" ;
        SQL+= "  from Products WHERE ((BarCode LIKE ?) OR (UserCode LIKE ?) OR (ProductName LIKE ?)) ";
        if(SwitchShowName2) {
            SQL= "select";
            SQL+= "    BarCode, (ProductName2 ||  '    ' || ProductName) as ProductName,  round(UnitPrice,"+PriceNumeric +")  as UnitPrice," ;
            SQL+= "UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount,Remark" ;
            SQL+= "  from Products WHERE ((BarCode LIKE ?) OR (UserCode LIKE ?) OR (ProductName LIKE ?)) ";
        }
        // Assigned last, so SwitchPrice2 overrides SwitchShowName2. In this query the UnitsInStock
        // column carries " PVP: " followed by the rounded UnitPrice2.
        if(SwitchPrice2){
            SQL= "select";
            SQL+= "    BarCode, ProductName,  round(UnitPrice,"+PriceNumeric +")  as UnitPrice," ;
            SQL+= "(' PVP: ' ||  round(UnitPrice2," + PriceNumeric + ") ) as UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount,Remark" ;
            SQL+= "  from Products WHERE ((BarCode LIKE ?) OR (UserCode LIKE ?) OR (ProductName LIKE ?))   " ;

        }

		// isSerch is false, so every LIKE parameter is "%%", which matches any non-null value.
		String quetyTXT = serchstr;
		if (isSerch) { 
			quetyTXT = "%" + quetyTXT + "%";
		} else
			quetyTXT = "%%";
		if(!FAMILYID.equals("0")){
			SQL=SQL+"  and (CategoryID = '"+FAMILYID.replace("'", "''")+"')";	
	    }
            // The stock filter applies only together with barcode ordering; otherwise rows are
            // ordered by UserCode without it.
            if(SwitchFillbyStock&&SwitchOrderByBarcode){
                SQL+="  and (UnitsInStock > 0) ORDER BY BarCode";
            }else{
                SQL+="  ORDER BY UserCode";
            }
        // Adds MarketingNO as the last selected column, index 12, which the loop below reads;
        // indexes 0 to 12 follow this select order.
        SQL=SQL.replace("from Products", ",MarketingNO from Products");//增加营销类型字段
            if(isPageString) {
                c =  databaseProduct.getWritableDatabase().rawQuery(SQL,null);
            }else{
                c =  databaseProduct.getWritableDatabase().rawQuery(SQL,new String[] { quetyTXT, quetyTXT, quetyTXT });
            }
			// This first pass only collects barcodes. The cursor is closed before the paged query
			// reuses c.
			while (c != null && c.moveToNext()) {
                String BarCode = c.getString(0);
                BarCodeArray.add(BarCode);
			}
			c.close();
            // With PageSize 500 this appends " Limit 501 Offset -1"; SQLite treats a negative
            // offset as zero, so at most the first 501 rows come back.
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

            // The longer prefix must be stripped first: removing "999999999 " from "99999999999
            // Tea" would match inside it and leave "99Tea".
            String infoTitle = c.getString(1).replace("99999999999 ","");
            infoTitle = infoTitle.replace("999999999 ","");

     		String infoStock = c.getString(3);
     		tmpstr= c.getString(2);//UnitPriceFinal
     		  try{String	infoPrice=String.format("%."+PriceNumeric+"f",Double.valueOf(tmpstr));}
     		  catch(Exception e){String	infoPrice=String.format("%."+PriceNumeric+"f",0.0);
     		  Log.w(FileUtil._FILE_(), "出错:" );
     		e.printStackTrace();}
     		String boxstr,boxstr2;
			// An empty or null box quantity is shown as 1.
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
			String PathFile = (new StringBuilder()).append(P_LibraryCaches).append("photo/").append(filename).toString();

			// When the photo is not cached, Picture is null and PicturePath holds the bare file
			// name instead of a path.
			if(FileUtil.Exist(PathFile)){
				map.put("Picture", PathFile);
                map.put("PicturePath", PathFile);
			}else{
				if(isdebug==1) Log.w(FileUtil._FILE_(), " :不存在，需要下载: " + String.format("%s%s.jpg",syncServerAdressReal,filename));

				map.put("Picture", null);
                map.put("PicturePath", filename);
               }

			// Appends BaleVolume (column 9) to the stock text, e.g. "12  [m³:0.5]".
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
			// E.g. UnitPrice 20.00 with Discount 15 gives 17.00, and UnitPriceOld keeps 20.00;
			// Discount 0 leaves UnitPriceOld empty.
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
            // Only MarketingNO codes 5 to 8 get a label; any other code shows blank.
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
            // Turns the literal "/n" in Remark into a real line break. Remark must not be NULL
            // here.
            String showRemark = c.getString(11).replace("/n", "\n");

            map.put("showRemark", showRemark);
            map.put("buttonRemark", "");
            map.put("Remark", String.valueOf(boxstr) + getString(R.string.unit)+"/"+getString(R.string.bulto));
			listProduct.add(map);

		}

	} finally {if (c != null) try {
		c.close();
	} catch (Exception e) {}}


	}

}
