package com.welneto.android.publiclib;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class dsorderAppDelegate extends Application {

	/**
	 * Set to 1 to turn on the extra debug logging.
	 */
	private int isdebug=0;
	public String P_LibraryCaches;//个板块硬盘缓存 
	
	public String LastUpdate;
	public boolean FJSON_indexOnlyPhoneVer=false;//首页文件只下载手机版
	public boolean FJSON_aboutOnlyPhoneVer=false;//左菜单只下载手机版


	/**
	 * Static, so every instance of the delegate shares the same home and menu databases.
	 */
	public static DB_home databaseHome;//首页配置
	public static DB_about databaseAbout;//左菜单配置
	
	public String currentLanguage;
	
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

	/**
	 * Returns true at once; the result of SyncHomeOrg is dropped. Android does not allow network
	 * calls on the main thread.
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
	public String syncServerAdress="u1518";
	public String syncServerAdressReal="";
	public String ipadstr="";
	public boolean SyncHomeOrg(){		
		if(isdebug==1)Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncHome] home.db3比较开始  ");
		boolean flag=false;
		String str="0";
		String filename="home.zip";
		
		String tmpserver=syncServerAdress;
		if(syncServerAdress.equals("jx")){tmpserver="sync";}
		
		String syncserver=syncServerAdressReal;
		// Strips the "/<tmpserver>/sync/" part from the full server address, e.g. "X/u1518/sync/"
		// becomes "X" when tmpserver is "u1518".
		syncserver=syncserver.replace(String.format("/%s/sync/", tmpserver),"");
 		
		// With the defaults this yields
		// "X/2017/?useraut=u1518&file=index<ipadstr>/home&timestamp=<md5>". The timestamp is the
		// hash stored after the last successful sync, empty on first run.
		filename=String.format("%s/2017/?useraut=%s&file=%s%s/home&timestamp=%s",syncserver,tmpserver,"index",
				FJSON_indexOnlyPhoneVer?"":ipadstr,
    			getSharedPreferences("dsOrder2013",MODE_PRIVATE).getString("home", ""));
		Log.w(FileUtil._FILE_(), String.format("downloadDbAndSetIsOrderFtp：   %s",filename));
		try {
			str = downloadFileFromHttp2Str(filename,"home.zip",null,P_LibraryCaches);	
		} catch (IOException e) {
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		}

		// str keeps "0" if the download throws, so that case falls through to the final failure
		// branch, not this one.
		if(str.length()==0){
			flag=false;
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"homedb3 更新中. 错误8");
		}
		else if(str.startsWith("ok")){//下载成功,重载首页数据库并刷新首页
			// Returning here leaves the stored hash unchanged, so the next sync sends the old
			// timestamp again.
			if(!FileUtil.Exist(databaseHome.getDatabaseName())){
				flag=false;
				return flag;
			}
			// Reload before posting the notification so listeners refresh from the new data.
			InitHome();
			flag=true;
			Log.w(FileUtil._FILE_(),"synchome 呼叫刷新首页：Notification_IndexSync - [tableViewMain reloadData]." );
			Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncHome] homedb3.db 更新重载完毕. ");
			
			postNotificationName(3);
			
			
			// If hashing throws, md5 stays null and that null is what gets stored under "home".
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
	/**
	 * Same pattern as SyncHome: always true, and the sync result is not passed back.
	 */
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

	public boolean SyncAboutOrg(){	
		if(isdebug==1)Log.w(FileUtil.TAG(), FileUtil._FILE_()+"[+SyncAbout] About.db3比较开始  ");
		boolean flag=false;

		String str="0";
		String filename="About.zip";
		
		String tmpserver=syncServerAdress;
		if(syncServerAdress.equals("jx")){tmpserver="sync";}
		
		String syncserver=syncServerAdressReal;
		syncserver=syncserver.replace(String.format("/%s/sync/", tmpserver),"");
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
	public void InitAbout(){
		
		String dbfilename=databaseAbout.getDatabaseName();
		Log.w(FileUtil._FILE_(), " [+InitAbout]");
		// Without a database file the ABOUT_ lists are not rebuilt and keep whatever they held
		// before.
		if(!FileUtil.Exist(dbfilename)){
			
			Log.w(FileUtil._FILE_(), "[+InitAbout] dbfile no exist.  "+dbfilename );

			SharedPreferences.Editor sharedata;
			SharedPreferences pshare = getSharedPreferences("dsOrder2013",MODE_PRIVATE);
			sharedata = pshare.edit();
			sharedata.putString("md5About.db3","");
		    sharedata.commit();
		}
		else{
			
			Log.w(FileUtil._FILE_(), ""+databaseAbout.getDatabaseName());
			
			//判断版本
		    String sql_ver="SELECT Description1  FROM config where Name='版本'";
			String ver=databaseAbout.SQL_quiry1(sql_ver,true);
			Log.w(FileUtil._FILE_(), ""+ver);
			
			sql_ver="SELECT Description1  FROM config where Name='版本'";
			String ver1=databaseAbout.SQL_quiry1(sql_ver,true);
			Log.w(FileUtil._FILE_(), ""+ver1);
			
			// A config table with a version other than "2" gets the table created plus a version
			// row and a banner row.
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
		    
			// ID>1 leaves out the first row, which on a newly created table is the version row.
			// Rows named 'noshow' and language rows 'leng-...' are hidden; NULL type reads as '1',
			// and every other NULL column reads as ''.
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
			String sqlstrES="SELECT count(*) as leng FROM config where Name like 'leng-"+currentLanguage+"%%'";
			sqlstrES=databaseAbout.SQL_quiry1(sqlstrES,true);
			// If any 'leng-esS...' row exists, only those rows plus the banner row are shown.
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
			
			String sqlstrDescription5="SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'config'  and sql like '%Description5%'";
			databaseAbout.SQL_quiry1(sqlstrDescription5,true);
			if(sqlstrES.equals(""))
			{
				sqlstr_select=sqlstr_select.replace(",ifnull(Description5,'') as Description5,ifnull(CFG_url5,'') as CFG_url5,ifnull(Description6,'') as Description6,ifnull(CFG_url6,'') as CFG_url6", ",'' as Description5,'' as CFG_url5,'' as Description6,'' as CFG_url6");
			}
			
			Cursor rec = databaseAbout.getWritableDatabase().rawQuery(sqlstr_select,null);
			if(rec!=null){
				int columnIndex = 0;
				// All sixteen lists get one entry per row in the same pass, so one index refers to
				// the same config row in every list. Rows with a NULL ID are skipped entirely.
				while (rec.moveToNext()) {    
				 	columnIndex = 0;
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
	 * Fields are not zero-padded: 9:05:07 comes out as "9:5:7".
	 */
	private String time() { // 获取时间
		String tt = null;
		Calendar ca = Calendar.getInstance(); // 获取当前时间
		// 输出小时，并且是24小时制：
		tt = ca.get(Calendar.HOUR_OF_DAY) + ":" + ca.get(Calendar.MINUTE) + ":"
				+ ca.get(Calendar.SECOND);
		return tt;
	}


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
		// readLine drops the line breaks, so multi-line bodies come back joined into a single
		// line.
		while ((line = bufReader.readLine()) != null)
			sb.append(line);
		return sb.toString();
	}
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
    // Only status 200 writes the file. Every status returns true, so the return value does not
    // show whether anything was downloaded.
    int j=conn.getResponseCode();
    if(j == 200)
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
   
    // An empty UnzipPath means download only.
    if(UnzipPath.length()>0){
    Unzip(savePath,UnzipPath);
	Log.w(FileUtil._FILE_()," \nDownloadfileAndUnzip 解压成功."+UnzipPath);
    }
    }
    else
    { 
    if(j == 404) 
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
	          // A failing entry is only printed and the loop goes on to the next one; an error
	          // opening the archive is also swallowed, so the caller never learns whether
	          // extraction worked.
	          try {
	        	byte data[] = new byte[BUFFER];        	        
	        	
	            strEntry = entry.getName();
	        	
	        	File entryFile = new File(targetDir + strEntry);
	        	//跳过会写到目标目录之外的条目
	        	if (!entryFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath())) {
	        		continue;
	        	}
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
	 * Runs syncOrg on a new thread and returns true without waiting for it.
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
}
