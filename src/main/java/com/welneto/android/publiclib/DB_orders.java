/*
 * Owns the orders.db3 schema. onCreate builds the Categories, Products, Orders, OrderDetails,
 * Customers, Customers2, abouttxt and config tables on first creation. query searches customers,
 * and SQL_quiry1 runs a statement or reads one scalar value and leaves the connection open.
 * SQL_quiryAtt attaches dsorder2013.db3 to that same connection as second_db and reads from its
 * products table.
 */
package com.welneto.android.publiclib;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

public class DB_orders extends SQLiteOpenHelper {
		
	/**
	 * These are the column names, besides _id, in the cursor that query returns.
	 */
	public static final String NAME = "CompanyName";
	public static final String PHONE = "Phone";
	private static final String TAG = "DB_orders";
	
	private static final int    VERSION         = 24;
    private static final String DATABASE_PATH   = Environment.getExternalStorageDirectory().getAbsolutePath() +"/ds/"+FileUtil.pkName;
    public static final String DATABASE_NAME   = DATABASE_PATH+"orders.db3";//db3
    /**
     * This is the same path that DB_product opens. SQL_quiryAtt attaches it here rather than
     * opening it separately.
     */
    public static final String DATABASE_NAMEAtt   = DATABASE_PATH+"dsorder2013.db3";
    
    String RegOK="false";
    
    String createSql="create table Categories" + 
        		"("+
        		"CategoryID integer primary key,"+
        		"CategoryName text," +
        		"Description text," +
        		"CategoryName2 text," +
        		"Reserve_function text)";
    
    /**
     * Only ProductID autoincrements. The price and volume columns are REAL, and the untyped
     * columns take any value type.
     */
    String createSql_Products="create table Products" + 
    		"(ProductID integer primary key autoincrement,"+//产品表主键ID
    		" UserCode, " +//物料代码
    		" BarCode," + //	 	nvarchar(50)	   		--物料类型,条形码
    		" ProductName,"+//  	nvarchar(50)	   		--物料名称
    		"ProductName2,"+//  	nvarchar(50)	   		--外文名称
		      
    		" PricePurchase REAL," + //PricePurchase   nvarchar(50)	   		--采购价
    		" UnitPrice REAL,"+//  	nvarchar(50)	   		--本公司零售价
    		"UnitPrice2 REAL,"+//  	nvarchar(50)	   		--本公司零售价2
    		"UnitPrice3 REAL,"+//  	nvarchar(50)	   		--本公司零售价3
    		"UnitPrice4 REAL,"+//  	nvarchar(50)	   		--本公司零售价4
    		"UnitPrice5 REAL,"+
    		"UnitPrice6 REAL,"+//  	nvarchar(50)	   		--本公司零售价6
    		"UnitPrice7 REAL,"+//  	nvarchar(50)	   		--本公司零售价7
    		"UnitPrice8 REAL,"+//  	nvarchar(50)	   		--本公司零售价8
    		
    		
    		" ProductName3," +//物料属性，条目表
    		"MarketingNO," +//物料属性，条码表
    		"Tax," +//物料属性，税值表
    		" QuantityPerUnit integer," +//生产商提供的包装 	int 	   		--包装量
    		"QuantityPerUnit2nd integer," +//生产商提供的包装 	int 	   		--分包装量
		    "Picture," +//物料属性，图片表
    		"UnitsInStock integer," +//默认为0 		  	int 	   		--库存量
    		"CategoryID integer," +//物料属性，分类表
    		"ImagePath," +//图片文件路径
    		"timestamp," +//同步时间戳
    		"BaleVolume REAL," +//捆包体积
    		"SupplierID," +//Vendors 客户第一时间
    		
    		"Discount," +//物料品牌
    		
    		"Remark," +// 	nvarchar(200)	   		--备注
    		"CategoryDescription," +//供应商名称
    		 
    		
    		"CategoryName," +//类型名称
   		    "CategoryName2," +//类型第二配置名称
    		"CompanyName)";//公司名称
    
    String createSql_Orders="create table Orders(ID integer primary key autoincrement,Phone,Remark,Remark2,Status,OrderDate,username,ip,last_operation,ClientInfo,RemarkCus)";
    /**
     * OrderDetails links to Orders and Products only by the OrderID and ProductID values, with no
     * foreign key. It copies the product fields it needs into each line.
     */
    String createSql_OrderDetails="create table OrderDetails(ID integer primary key autoincrement, OrderID,ProductID, BarCode, UserCode, ProductName, UnitPrice REAL, Quantity,Discount,Remark,ProductName2,SupplierID,CategoryDescription)";
    
    
    /**
     * The Phone, CompanyName, City and TaxNumber columns are the ones query searches.
     */
    String createSqClient="create table Customers ("+
    		         "ID integer primary key autoincrement,"+
    		         "CompanyName ,"+
    		         "ContactName,"+     
    		         "Address ,"+  
    		         "ShopName ,"+  //品牌名称，手机坊1代理常用项目
    		         "Address2 ,"+	  
    		         "Address3 ,"+	         
    		         "Address4 ,"+ 
    		         "City ,"+ 
    		         "Region ,"+ 
    		         "PostalCode ,"+ 
    		         "Phone," + 
    		         "AddressNumber," + 
    		         "TaxNumber," + 
    		         "qq,wechat,email,lastmodify," + 
    		         "CustomersID," +//唯一标识，添加时间
    		         "Remark," +//用户名称
    		         "Remark2)";//其它
    		         //CompanyName 公司名称
    		         //ContactName 联系人
    		         //Address ,//第一地址
    		         //Address2 	//第二地址
    		         //Address3 	//第三地址
    		         //Address4 	//第四地址
    		         //Phone 	//移动电话
    		         //TaxNumber          -- 税号
    		         //lastModify         修改时间
    		String createSqClient2="CREATE TABLE Customers2 (" +
    		 "ID integer PRIMARY KEY autoincrement," +//会员ID
    		 "Area," +//客户　       
    		 "CardName," +//客户名称  
    		 "CardCode," +//客户代码  
    		 "CardNumber," +//客户编号  
    		 "CardGroup," +//客户组  
    		 "PriceGroup," +//默认价格组 
    		 "Contacts," +//联系人
    		 "Salesman," +//业务员
    		 "TaxID1," +//纳税社会信用代码  
    		 "TaxID2," +//纳税地方税务登记代码
    		 "Phone1," +//电话
    		 "Phone2," +//备用电话
    		 "Address," +//发票地址（请输入发票地址5行内）
    		 "ZipCode," +//邮政编码
    		 "City," +//城市
    		 "Province," +//省
    		 "Region," +//地区
    		 "MailCountr," +//国家/地区
    		 "Discount," +//折扣
    		 "QQ," +//QQ
    		 "Wechat," +//Wechat
    		 "E_Mail," +//E_Mail
    		 "Remark," +//备注
    		 
    		 "TaxID3," +// 地方税务登记代码 
    		 "Address_F," +//收单地址（请输入收单地址4行内） 
    		 "ZipCode_F," +
    		 "City_F," +// 收单城市                                  
    		 "Province_F," +
    		 "Country_F," +
    		 "Vat," +// 增值税率
    		"lastmodify,"+     
	    	"ShopName)";
  
    String createSqlabouttxt="create table abouttxt(ID integer primary key,Name text,details,details2)";
    
	public DB_orders(Context context) {
		
		super(context, DATABASE_NAME, null, VERSION);

	}
  
	
	@Override
	public void onCreate(SQLiteDatabase db) {
			
		// SQLiteOpenHelper calls onCreate only when the file has no schema version yet, inside one
		// transaction, so a failure in any statement rolls back every table.
		db.execSQL(createSql);  
		db.execSQL(createSql_Products);
		db.execSQL(createSql_Orders);
		db.execSQL(createSql_OrderDetails);
		db.execSQL(createSqClient);
		db.execSQL(createSqClient2);
		db.execSQL(createSqlabouttxt);
		// The config table holds name/keyvalue pairs. AboutForm reads keyvalue where name='dbver'.
		db.execSQL("create table config(ID integer primary key,name text,keyvalue,Description text)");
 
	}  
 
	private void upgradeDatabaseToVersion1(SQLiteDatabase db) {
		db.execSQL(createSqClient);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		 // onUpgrade only logs. When VERSION is raised, the helper records the new version and
		 // existing tables stay unchanged.
		 Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
		            + currentVersion + ".");
		
	}
	
	//电话查询
	public Cursor query(String Phone) {
		SQLiteDatabase db = getReadableDatabase();

		String key = String.valueOf(Phone);
		Cursor cur = db.rawQuery(
				"select  ID as _id, CompanyName,Phone  from Customers   where Phone like '%' || ? || '%'"
						+ " or CompanyName  like '%' || ? || '%'"
						+ "   or City  like '%' || ? || '%'"
						+ " or TaxNumber  like '%' || ? || '%' limit 10",
				new String[] { key, key, key, key });

		return cur;
	}
 
 

	
	public String SQL_quiry1(String sqlstr,boolean return_val) {
		String msgsql="";
		
		// This variant never calls db.close(), so later getReadableDatabase calls reuse the same
		// open connection.
		SQLiteDatabase db = getReadableDatabase();	
		
 
		
		if(sqlstr.length()==0){
			
		} else {
			 
			// false executes the statement and returns "". true returns the first column of the
			// first row, or "" for no row or a null cell.
			if(return_val==false){
				 
				db.execSQL(sqlstr);	
			} else {
				Cursor rec = db.rawQuery(sqlstr, null);
				if(rec!=null)  { 
					if (rec.moveToNext())//把指针移动到下一行，返回true，即存在数据行
		    		{
						if(!rec.isNull(0))
							msgsql=rec.getString(0);//获取第一列的值
		    		}
				}
				rec.close();   
			}
	 
		}
 
		return msgsql;

	}
	
	public String SQL_quiryAtt(String sqlstr,boolean return_val) {
		String msgsql="";
		
		// ATTACH lasts only for the open connection. The probe below therefore fails on a fresh
		// connection and succeeds once second_db is attached.
		SQLiteDatabase db = getReadableDatabase();
		
		try {
			//测试是否已经附加
			Cursor rec = db.rawQuery("select ProductName from second_db.products limit 1", null);
			if(rec!=null)  { 
				// If the probe succeeds, the method returns "OK,YA" without reading a name. For
				// example, the first call on a new connection attaches and returns the first
				// ProductName, and a second call returns "OK,YA".
				return "OK,YA";
			}
		}catch (SQLException e) {
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		}
		// The file path goes into the SQL text inside single quotes, not as a bound argument.
		db.execSQL("ATTACH DATABASE '"+DATABASE_NAMEAtt+"' AS second_db"); //附加相关数据库
		Cursor rec = db.rawQuery("select ProductName from second_db.products limit 1", null);
		if(rec!=null)  { 
	 		// This reads the first ProductName of the attached products table, or "" when there is
	 		// no row or the value is null.
	 		if (rec.moveToNext())//把指针移动到下一行，返回true，即存在数据行
	 		{
	 			if(!rec.isNull(0))
	 				msgsql=rec.getString(0);//获取第一列的值
	 		}
		}
		rec.close(); 
		return msgsql;		
		
	}
     
    

  

}
