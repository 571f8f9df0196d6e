package com.welneto.android.publiclib;

import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.welneto.dpos2017.R;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class dsorderAppDelegate extends Application {
	
	public int sync_status = 0;
	public String EmpID = "";
	public String syncServerAdressReal = "";
	 String EmpPW;
	public String PriceNumeric = "2";
	
	public String OrderID = "0";						//当前选中的购物车
	public float TextBoxYunA0;
	public float TextBoxYunA01;
	public float TextBoxYunA1;
	public float TextBoxYunA11;
	public float TextBoxYunA2;
	public float TextBoxYunA21;
	public float TextBoxYunA3;
	public float TextBoxYunA31;
	public String netStatus = "wifi";
	public ArrayList<String> CFG_Description1;
	public boolean isMultifunIndexVer = true;

	public boolean debug;
	public String calc_Trans;
	public String calc_dto;
	public String calc_subtotal;
	
	public float progressValue;	
	public String P_LibraryCaches;
	public boolean AuthDel;
	public boolean FJSON_ForceLogin = false;
	public String FJSON_defaultUserName;
	public boolean FJSONCustomerDto;

	public boolean is_aut_user = false;

	public boolean is1stExecApp;
	public boolean hidePrice;
	public int ShowPrice = 1;
	public int LoginUserShowPrice;    
	public String publicUserShowPriceN;
	public int CustomerDto;
	public String pkName = "";
	public JSONObject responseJson2NSDictionary(final String responseString, String Encoding)
	{
		if (responseString == null || responseString.length() == 0)
			return null;
		if (Encoding.length() == 0)
		{
			;
		}
		
		final String RestartP1=responseString.replace("\r\n", "\n").replace("\t", "");
		
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(RestartP1);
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

	
	public static DB_orders databaseOrders;

  	private int isdebug = 0;


	public Menu onPrepareOptionsMenu(Menu menu){
		 try {
			 if (OrderID!=null){

				 MenuItem itemOrderList = (MenuItem)menu.findItem(R.id.menu2OrderList);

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
				this.postNotificationName(4097);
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

			this.postNotificationName(4097);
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
			final String finaldownfile = downfile;
			new Thread(new Runnable() {
				public void run() {
					try {
						downloadFileFromHttp2Str(finaldownfile,"USER.txt",null,null);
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
			
			String[] array=data_USER.split("\n");
			
			progressValue = 0.0f;
			String EmpIDPW;
			if (EmpPW!=null && EmpPW.length()!=0)
				EmpIDPW = String.format("%s%s",EmpID,EmpPW).toLowerCase() ;
			else
				EmpIDPW = EmpID.toLowerCase();
			Log.w(FileUtil._FILE_(), "EmpIDPW: " + EmpIDPW);
			
			for (String a:array)
			{
				int i=0;
				String[] users;
				users = String.valueOf(a).split(";");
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
		        if (publicUserShowPriceN.equals("999"))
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
				this.postNotificationName(4097);
			}
		}
		Log.w(FileUtil._FILE_(), "user 验证完毕. " + is_aut_user);
		if (is_aut_user)
		{
			SharedPreferences sharedata = getSharedPreferences("dsOrder2013", 0);	
	    	sharedata.edit().putString("EmpID", EmpID ).commit(); 
	    	sharedata.edit().putString("EmpPW", EmpPW ).commit(); 

		}
		return is_aut_user;
	}

	public String loadCfg(String Key) {
        SharedPreferences sharedata = getSharedPreferences("dsOrder2013", 0);
        return sharedata.getString(Key, "");
    }

    public void setCfg(String Key, String val) {
        SharedPreferences sharedata = getSharedPreferences("dsOrder2013", 0);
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
		
		sqlstr = String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*(100-Discount)/100)>0 THEN sum(UnitPrice*Quantity*(100-Discount)/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=%s", OrderID);
		str_total1 = Float.valueOf(databaseOrders.SQL_quiry1(sqlstr, true));
		
		sqlstr = String.format("SELECT (CASE WHEN sum(UnitPrice*Quantity*Discount/100)>0 THEN sum(UnitPrice*Quantity*Discount/100) ELSE 0 END) as total  FROM OrderDetails where OrderID=%s", OrderID);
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
