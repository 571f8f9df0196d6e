package com.welneto.android.publiclib;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.welneto.dpos2017.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Application-wide state for the product list. The six Array_index_* lists are parallel: each
 * group entry appends exactly one item to every list, so one index refers to the same group in all
 * six.
 */
public class dsorderAppDelegate extends Application{


	private int isdebug=0;

	/**
	 * This is static and shared; it must be set before IndexFamilyFun or SpecialFun runs, or both
	 * throw NullPointerException.
	 */
	static	public DB_product databaseProduct ;
	public String P_LibraryCaches;
	public String  syncServerAdressReal="";
	//自定义特殊功能
	public String[] FJSON_cusSpecialFun;

	public boolean SwitchFillbyStock=false; //所有有库存的商品


	public int FJSON_IndexType;
	public String FJSON_PublicShowSqlStr;
	public boolean FJSON_ShowHotProducts; //产品列表展示热卖商品
	public boolean FJSON_ShowOutofstockProducts; //产品列表展示缺货

	/**
	 * This is spliced into "%.<n>f" formats, so it must be a digit string; "2" prints 3.456 as
	 * "3.46".
	 */
	public String PriceNumeric="2";							// 价格显示控制,默认保留2位小数点
	/**
	 * The value 4 disables the MarketingNO filter in IndexFamilyFun; any value must parse as an
	 * integer.
	 */
	public String ProductsStatus="4";
	public boolean isproductPhotoSyncNameMd5=true;
	public ArrayList<String>  Array_index_FAMILY;             // 自定义分组
	public ArrayList<String>  Array_index_FAMILY_COUNTP;      // 自定义分组名称显示
	public ArrayList<String>  Array_index_FAMILYID;           // 自定义分组ID，可以给后台排序用
	public ArrayList<String>  Array_index_FAMILYBarCode;      // 自定义分组条码
	public ArrayList<String>  Array_index_productTimeStamp;   // 自定义分组时间戳
	public ArrayList<String>  Array_index_product_type1;   // 自定义分组类型

	// 表格数据源
	public ArrayList<Map<String, Object>> listProduct;
	public boolean is1stLoadingArray_index;              // 是否第一次加载 分组
	public boolean isMultifunIndexVer=true;
	public boolean showPublicFamily=false;
	public int dbver=1;

	/**
	 * IndexFamilyFun更新分组
	 * @param str_where
	 * @param productsCount 数据总数
	 * @param serchtext 搜索文字
	 */
	public void IndexFamilyFun(String str_where, long productsCount, String serchtext)
	{
		// The groups are rebuilt only on first loading; this method never clears
		// is1stLoadingArray_index, so the caller decides when to rebuild.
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
					for (String str: FJSON_cusSpecialFun)
					{
						Log.w(FileUtil._FILE_(), str);
						// Only the part before the first ':' is used as the label; every
						// special-function entry gets the ID "status999".
						String[] type1str = str.split(":");
						if (isdebug==1)
							Log.w(FileUtil._FILE_(), "%s : %s"+type1str[0] + type1str[1]);

						Array_index_FAMILY.add(String.format("%s", NSLocalizedString(type1str[0], type1str[0])));
						Array_index_FAMILY_COUNTP.add(String.format("%s", NSLocalizedString(type1str[0], type1str[0])));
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
				// This row is the "all categories" entry with ID "0"; a productsCount of 120 shows
				// as "所有类别 (120)".
				Array_index_FAMILY.add(String.format("%s (%d)", NSLocalizedString("所有类别", "所有类别"),productsCount));
				Array_index_FAMILY_COUNTP.add(String.format("%s (%d)", NSLocalizedString("Search Result", "搜索结果"),productsCount));
				Array_index_FAMILYID.add("0");
				Array_index_FAMILYBarCode.add("");
				Array_index_productTimeStamp.add("");
				Array_index_product_type1.add("");

				String str_whereCategories="";
				if (SwitchFillbyStock)
				{
					// NOT (NULL LIKE ...) is NULL, so products without a category drop out when
					// filling by stock. The other branch keeps them explicitly.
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
					// "%%" prints a literal '%', so "abc" matches as LIKE '%abc%'. "O'Neil" has
					// already become 'O''Neil'.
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
						// This fragment is appended as raw SQL without escaping.
						str_whereCategories = String.format("%s %s %s"
								, str_whereCategories
								, str_whereCategories.length()==7?"":" and "
								, FJSON_PublicShowSqlStr);
					}
				}

				// Products without a category group under ID 99999999 and the name 'sin familia'.
				// Categories.type1 is selected only for database version 61.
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
				// The loop ends at the first failed moveToNext. A null cursor skips it entirely.
				while (results != null)
				{
					if (results.moveToNext())
					{
						CategoryID = results.getString(results.getColumnIndex("CategoryID"));
						if (CategoryID==null) CategoryID="0";
						BarCode = results.getString(results.getColumnIndex("BarCode"));
						TimeStamp = results.getString(results.getColumnIndex("Picture"));
						CategoryName = results.getString(results.getColumnIndex("CategoryName"));
						// CategoryName is never null here because the query wraps it in ifnull.
						if (CategoryName.length()==0)
							CategoryName = NSLocalizedString("未分类", "sin familia");
						CategoryNameSerch = String.format("%s(%s)", CategoryName, results.getString(results.getColumnIndex("COUNTP")));
						// SQL only excludes names starting with DELETE; this check also drops
						// names containing it anywhere.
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


					// With PriceNumeric "2" this builds "%.2f".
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
					// A null CategoryName throws here. With two or more characters, the name is
					// shown as "(热卖)Apple" when Specialname is 热卖.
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
					// A null or "0" package size is stored as "1". The map below applies the same
					// rule.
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
						// A null BarCode throws here when MD5 naming is off. Slashes and
						// backslashes become "-", and spaces and '+' become "%20".
						String filename = BarCode1.replace("/","-");
						filename= filename.replace("\\","-");
						filename= filename.replace("/","-");
						filename= filename.replace(" ","%20");
						filename= filename.replace("+","%20");

						Array_productimages.add(filename==null?"":filename);
						imageName = filename;
					}

					Map<String, Object> map = new HashMap<String, Object>();
					// P_LibraryCaches must end with a path separator, because "photo/" is appended
					// directly.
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
						// A missing local file leaves Picture null, and PicturePath keeps only the
						// bare image name instead of a full path.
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

					// A null or non-numeric MarketingNO throws NumberFormatException. Only codes 5
					// to 8 get a label.
					int tag = Integer.parseInt(MarketingNO);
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

					double  con = results.getDouble(results.getColumnIndex("Discount"));
					String conString = "";
					if (con == 0) {
						conString = "xxx";
					}else{
						// Discount is a percentage read as double, so 15 shows as "15.0% ". A zero
						// discount shows "xxx".
						conString = con+"% ";
					}
					map.put("Discount", conString);
					map.put("UnitPrice", UnitPrice);
					map.put("UnitPriceOld", "");
					price = results.getDouble(results.getColumnIndex("UnitPrice"));
					// Price 10.00 with 15% gives 8.50. UnitPriceOld is then "10.00".
					double UnitPricenew =price*(100-con)/100;

					//成交价  给成交价改变折扣效果
					if (con==0) { /// 没有折扣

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
					// Package size 12 gives "12" followed by the unit and bulto strings, joined by
					// "/".
					map.put("Remark", productQuantityPerUnit+getString(R.string.unit)+"/"+getString(R.string.bulto));
					// 添加一条数据
					listProduct.add(map);
				}else
					break;
			}
	}

	public ArrayList<String>  Array_productBarcodes;           // 产品条码
	public ArrayList<String>  Array_productUsercodes;          // 产品用户货号
	public ArrayList<String>  Array_productMarketingNO;          // 产品促销标记
	public ArrayList<String>  Array_productName;           // 产品名称
	public ArrayList<String>  Array_productPrice;          // 产品单价
	public ArrayList<String>  Array_productPriceFinal;     // 产品成交价
    public ArrayList<String>  Array_productPriceFinalatt;
	public ArrayList<String>  Array_productDto;          // 产品折扣
	public ArrayList<String>  Array_productQuantity;       // 产品订货量
	public ArrayList<String>  Array_productQuantityPerUnit;     // 产品1包装
	public ArrayList<String>  Array_productQuantityPerUnit2nd;     // 产品2包装

	public ArrayList<String>  Array_product_type1;     // 分类  辅助

	public ArrayList<String>  Array_productimages;          // 产品图片文件名
	public ArrayList<String>  Array_productimagesLocal;    // 本地产品图片
	public ArrayList<String>  Array_productimagesLocalddg;
	public ArrayList<String>  Array_productFAMILY;    
	public ArrayList<String>  Array_productUnitsInStock;          // 产品库存
	
	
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
}
