package com.welneto.android.publiclib;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class dsorderAppDelegate extends Application {

    private String mylabel = "";
    private String mylabel2 = "";
    private String clientPhone = "";
    private orderlist.MyHandler2 handler2 = null;

    private client_list.MyHandler_client_list handler3 = null;

    public String currentLanguage;
    public boolean IS_IPAD=true;
    public int cusid=9999;

    public boolean FJSON_InitCategoriesToIndex=true;

    public int ShowPrice=1;

    public boolean FJSON_isdebugnitCategoriesToIndex=false;

    public boolean OrderReadOnlyButEnableResent = true;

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


    public static DB_home databaseHome = null;
    public static DB_product databaseProduct = null;
    public static DB_orders databaseOrders = null;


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

    public  String getHandSetInfo() {
        AtomicReference<String> handSetInfo = new AtomicReference<String>(
                "Ver:" + getAppVersionName() +
                "\n型号:"+android.os.Build.MODEL+
                "\n系统:"+android.os.Build.VERSION.RELEASE+"."+android.os.Build.VERSION.SDK
        );
        return handSetInfo.get();
    }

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


    public String stringFromDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        String formatedDateString = df.format(nowTime);
        return  formatedDateString;
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL text literal.
    private static String escapeSqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public void updateQuantily(int quantily, String Barcode, String OrderID,boolean SwitchDtoForUnit){
        String sqlstr,querySql,querySqlDeliQu,querySqlModiQu;
        if (OrderReadOnlyButEnableResent){
            sqlstr = String.format("select BarCode from OrderDetails where   OrderID=%s and BarCode='%s'", OrderID, escapeSqlText(Barcode));
            String isExistBarCode = databaseOrders.SQL_quiry1(sqlstr, true);
            String UnitPriceStr= "UnitPrice";
            if (ShowPrice==1){
                UnitPriceStr= "UnitPrice";
            }else{
                UnitPriceStr = String.format("UnitPrice%d as UnitPrice", ShowPrice);
            }

            if(isExistBarCode.length()>0){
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

                    if (SwitchDtoForUnit) {
                        querySql = String.format("select QuantityPerUnit2nd from Products where BarCode='%s'", escapeSqlText(Barcode));
                        QuantityPerUnit2nd = databaseProduct.SQL_quiry1(querySql, true);
                        if (QuantityPerUnit2nd.length()==0){
                            QuantityPerUnit2nd="0";
                        }
                        long quant2 = Long.valueOf(QuantityPerUnit2nd);
                        if (quantily > quant2 && quant2 > 1) {
                            querySql = String.format("select UnitPrice2 from Products where BarCode='%s'", escapeSqlText(Barcode));
                            UnitPriceSTR = databaseProduct.SQL_quiry1(querySql, true);
                            double itemPrice2 = Double.valueOf(UnitPriceSTR);
                            if (itemPrice2!=0){
                                isUpdatePrice=true;
                                UnitPrice=itemPrice2;
                            }

                        } else {
                            querySql = String.format("select %s from Products where BarCode='%s'", UnitPriceStr,escapeSqlText(Barcode));
                            UnitPriceSTR = databaseProduct.SQL_quiry1(querySql, true);
                            UnitPrice = Double.valueOf(UnitPriceSTR);
                            isUpdatePrice=true;
                        }
                    }
                    querySqlModiQu = String.format("UPDATE OrderDetails set Quantity=%d", quantily);
                    if (isUpdatePrice){
                        querySqlModiQu = String.format("UPDATE OrderDetails set Quantity=%d,UnitPrice=%s", quantily,String.valueOf(UnitPrice));
                    }
                    if(!OrderID.equals("0")){
                        querySqlModiQu = String.format("%s   Where   OrderID=%s and BarCode='%s'", querySqlModiQu, OrderID, escapeSqlText(Barcode));
                    }

                    databaseOrders.SQL_quiry1(querySqlModiQu, false);
                }
            }else{
                if (quantily!=0){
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
                            long quant2 = Long.valueOf(QuantityPerUnit2nd);
                            if (quantily > quant2 && quant2 > 1) {
                                double itemPrice2 = resultSet1.getDouble(8);
                                if (itemPrice2 != 0) {
                                    UnitPrice = itemPrice2;
                                }
                            }
                        }
                    }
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

    public void InitHome() {
        Log.w(FileUtil._FILE_(), " [+InitHome] 初始化首页数据");
        if (!FileUtil.Exist(databaseHome.getDatabaseName())) {
            Log.w(FileUtil._FILE_(), "[+InitHome] dbfile no exist.  " + databaseHome.getDatabaseName());
            SharedPreferences sharedata = getSharedPreferences("dsOrder2013",
                    0);
            SharedPreferences.Editor sharedata_editor = sharedata.edit();
            sharedata_editor.putString("md5home.db3", "");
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
            databaseHome.SQL_quiry1(createSql, false);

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
        String sqlstr_select = "SELECT ID,ifnull(Name,'') as Name,ifnull(type,'1') as type,ifnull(cellheight,'') as cellheight,ifnull(Description1,'') as Description1,ifnull(CFG_url1,'') as CFG_url1,ifnull(Description2,'') as Description2,ifnull(CFG_url2,'') as CFG_url2 ,ifnull(Description3,'') as Description3,ifnull(CFG_url3,'') as CFG_url3,ifnull(Description4,'') as Description4,ifnull(CFG_url4,'') as CFG_url4,ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6 from config where ID>1 and Name<>'noshow' and Name not like 'leng-%%' order by number,ID";
		String currentLanguage="esS";
        String sqlstrES = "SELECT count(*) as leng FROM config where Name like 'leng-"+currentLanguage+"%%'";
		sqlstrES = databaseHome.SQL_quiry1(sqlstrES, true);
        if (!sqlstrES.equals("0")){
			sqlstr_select = "SELECT ID,ifnull(Name,'') as Name,ifnull(type,'1') as type,ifnull(cellheight,'') as cellheight,ifnull(Description1,'') as Description1,ifnull(CFG_url1,'') as CFG_url1,ifnull(Description2,'') as Description2,ifnull(CFG_url2,'') as CFG_url2 ,ifnull(Description3,'') as Description3,ifnull(CFG_url3,'') as CFG_url3,ifnull(Description4,'') as Description4,ifnull(CFG_url4,'') as CFG_url4,ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6 from config where ID>1 and Name<>'noshow' and (Name like 'leng-"+currentLanguage+"%%' or Name='benerCell') order by number,ID";
        }

		String sqlstrDescription5 = "SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'config'  and sql like '%Description5%'";
		databaseHome.SQL_quiry1(sqlstrDescription5, true);
		if (sqlstrES.equals("")){

            sqlstr_select = sqlstr_select.replace(",ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6"
                    , ",'' as Description5,'' as CFG_url5,'' as Description6,'' as CFG_url6");
		}

        Cursor rec = databaseHome.getWritableDatabase().rawQuery(sqlstr_select, null);
        if (rec != null) {
            while (rec.moveToNext()) {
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

    public ArrayList<String> CFG_ID = null;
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

}
