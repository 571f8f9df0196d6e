/*
 * Shows the products of the current order, joined from the orders database and the attached
 * product database, as a paged list with quantity buttons, next to a list of all stored orders,
 * and sends the current order by FTP. LoadPage builds the product rows for one page and
 * LoadOrderlist fills the order history list. The plus and minus buttons go through updateCart,
 * which stores the quantity and the new total before the menu totals refresh. Sending runs
 * SentMail and then SentOrder, which writes an HTML file and starts the ftpUpload1 worker thread;
 * that thread reports back by posting NewOrderC or ftpSendFaile to handlerdw on the main thread.
 * State is shared through static switch fields read from the dsOrder2013 preferences in onCreate,
 * the application object held as publicCfg (above all OrderID), and FileUtil.isReadOnly, which
 * decides whether the send and quantity buttons appear. onCreate must run before onResume's
 * initData, because LoadPage needs the list views found by initWidget.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welneto.dpos2017.R;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTPClient;

/**
 * Activity that is its own scroll listener, used to turn pages of product rows, and its own
 * item-click listener for opening a product; the order history list gets a separate click listener
 * in onCreate.
 */
public class orderlist extends Activity implements  OnScrollListener, OnItemClickListener
{
	protected static final int GUI_THREADING_NOTIFIER = 0x109;
	protected static final int GUI_THREADING_MSG = 0x110;
	protected static final int GUI_STOP_NOTIFIER = 0x108;

	ListView lv;
	Button scrollInfo;
	Thread currentThread;
	/**
	 * Rows per page in LoadPage's LIMIT clause; this and the paging fields below are static, so
	 * they keep their values across instances of this screen.
	 */
	private static int PageSize = 50;
	/**
	 * Number of pages, set in onCreate from ItemCount; zero turns off the page-turning checks in
	 * onScrollStateChanged.
	 */
	private static int PageCount = 0;
	/**
	 * Current page, counted from 1; LoadPage turns it into an OFFSET and onScrollStateChanged
	 * moves it up or down by one.
	 */
	private static int pageID = 1;
	private static int ItemCount = 0;
	
	/**
	 * The switches from here to SwitchOrderByName2 are read again from the dsOrder2013 preferences
	 * in onCreate; these defaults hold only until then.
	 */
	private static boolean SwitchUsePrice2 = false;
	private static boolean SwitchOrderByBarcode = true;
	private static boolean SwitchDtoForUnit = false;
	private static boolean SwitchShowName2 = false;
	private static boolean SwitchShowSize = false;
	private static boolean isdebug = false;
	public static boolean SwitchUseQuantityPerUnit2nd = false;
	private static boolean SwitchOrderByName2 = false;
	 
	/**
	 * Decimal places for prices, used both in the SQL round() and in the format pattern, so 2
	 * gives "%.2f" and a price of 3.456 shows as 3.46.
	 */
	private static int PriceNumeric = 2;
	/**
	 * onCreate replaces this with the BaleVolume preference, whose default there is 0.24.
	 */
	public static float BaleVolume = 2.4f;//外部包装体积

	public static String StrreplaceQuantityPerUnit;
	public static String pkName;
	static String volumeTotalString = null;
	static String ddnsname = null;

	MyAdapter adapter;
	private DsSimpleAdapter MySimpleAdapter1;
	private static final String TAG = "orderlist";
	ListView order_listview;
	
	private Button buttonSend;
	private TextView txtSubTotal;
	private TextView txtTotal;
	private TextView txtDto;
	private Button txtCinfo;	
	private GoogleApiClient client;
	int size = 1;
    /**
     * Message codes for handlerdw: NewOrderC after a successful upload, ftpSendFaile after a
     * failed one and CHANGEDXX to rebuild the options menu; CHANGED and CHANGED_CLIENT are handled
     * by MyHandler2.
     */
    private static final int NewOrderC =1114265;  
	private static final int CHANGED =16;     
	private static final int CHANGED_CLIENT =17;
	private static final int CHANGEDXX =18;
	private static final int ftpSendFaile =0x00110100;
	private boolean isNoPic = false;

	/**
	 * While true, LoadPage skips saving the current page as LastVisitPosition in the preferences.
	 */
	private boolean showOnlyOrerList = true;
	private boolean isSerch = false;
	/**
	 * Barcodes of every row of the loaded order in display order, not limited to one page; it is
	 * handed to the product detail screen on each product click.
	 */
	private ArrayList<String> BarCodeArray = new ArrayList<String>();
	private String itemBarcode = null;
	private String itemUsercode = null;
	private String itemPrice=null;
	private String itemPrice2=null;
	private String itemProductName=null;
	private String itemQuantityPerUnit="1";
	private String itemQuantityPerUnit2nd="1";
	private String itemOrderlistSelectedBarcode = null;
	private String textWebEmailAddress;
	private ArrayList<String> imagesArray;
	private static   DB_product mydb_products =null;
	/**
	 * Created in onCreate and handed to the application object by show_client and by the send menu
	 * item.
	 */
	private MyHandler2 handler = null;
	 
	String RegOK="false";
	String clientInfo = null;
	String serverSentSQL = null;
	private dsorderAppDelegate publicCfg = null;
	dsorderAppDelegate application = null;
	Handler handlerTimer = new Handler();
	String htmlPath = null;
	String htmlFileName =null;
	String editTextPassword =null;
	String publicCfg_SelectedPhone;
	private boolean isSentingOrder  = false;
	LayoutAnimationController controller;
	AnimationSet set;
	boolean isInputingKeyword = false;
	private ArrayList<Map<String, Object>> listProduct;
	/**
	 * When non-zero and PageCount is non-zero, LoadPage jumps to this page once and then resets it
	 * to 0.
	 */
	private int LastVisitPosition=0 ;
	private String imgPath=null;
	boolean isLastRow = false;
	/**
	 * Extra rows LoadPage fetches from before the start of the page; see the LIMIT and OFFSET
	 * trace there.
	 */
	int viewCount = 2;
	/**
	 * 0 while the order history list is hidden and 1 while it is shown; the itemOrderlist menu
	 * entry toggles it and each send result sets it to 1.
	 */
	private int isHideOrderlist = 0;
	private ArrayList<String> productName = new ArrayList<String>();
	private ArrayList<String> productUsercode = new ArrayList<String>();
	private ArrayList<String> productQuantityPerUnit2nd = new ArrayList<String>();
	private ArrayList<String> productQuantityPerUnit = new ArrayList<String>();
	private ArrayList<String> productBarcode = new ArrayList<String>();
	private ArrayList<String> productPrice = new ArrayList<String>();
	private ArrayList<String> productQuantity = new ArrayList<String>();
	
	/**
	 * Rebuilds the product list for page pageID of the given order. It sets the send button and
	 * the read-only flag from the order's status, collects every barcode of the order into
	 * BarCodeArray, then reads one page of rows, turns each into a map keyed by the names in
	 * from[] and installs a new DsSimpleAdapter. Every caller runs it on the main thread;
	 * DataLoadThread posts it there with runOnUiThread.
	 */
	void LoadPage(final String LoadOrderID)
	{
		Log.w(FileUtil._FILE_(), " load LoadPage");
		 
		// txtfoot holds the loading text only while this call runs; it is cleared at the end.
		txtfoot ="载入中......";
		
		// The status holds the success marker only after ftpUpload1 succeeds, and indexOf > 0
		// needs it after the first character: in a status written as 发送成功.金额:... the marker sits
		// at index 2, so the order turns read-only and the send button hides.
		String isSend = publicCfg.databaseOrders.SQL_quiry1("SELECT Status  FROM  Orders where ID="+LoadOrderID,true);
		if (isSend.indexOf("成功") > 0)
		{
			buttonSend.setEnabled(false);
			buttonSend.setVisibility(View.GONE);
			FileUtil.isReadOnly = true;
			
		} else
		{
			buttonSend.setEnabled(true);
			buttonSend.setVisibility(View.VISIBLE);
			FileUtil.isReadOnly = false;
		}
		if(FileUtil.JxEmpSet)
		{
			// With JxEmpSet the customer button shows the order's phone on one line and its two
			// remarks on the next, with NULL columns turned into empty strings by ifnull.
			txtCinfo.setText(publicCfg.databaseOrders.SQL_quiry1("SELECT (ifnull(Phone,'')  || '\n' || ifnull(Remark,'') || ' '  || ifnull(RemarkCus,'')) as cinfo FROM  Orders  where ID="+LoadOrderID,true));
			txtCinfo.setVisibility(View.VISIBLE);
		}else
		{
			txtCinfo.setVisibility(View.GONE);	
		}
		// Kept in FileUtil.OrderPhone because SentMail uses it as the customer key when JxEmpSet
		// is on.
		FileUtil.OrderPhone =publicCfg.databaseOrders.SQL_quiry1("SELECT Phone FROM  Orders  where ID="+publicCfg.OrderID,true);
		// The inner if is the whole body of this one, so a saved LastVisitPosition is applied only
		// once PageCount is known.
		if(PageCount != 0)
		if(LastVisitPosition!= 0)
		{
			pageID = LastVisitPosition;
			LastVisitPosition =0;
		}
		// Pages count from 1; a page of 0 is moved to 1 before the offset below is computed.
		if(pageID==0)pageID = 1;
		
		if (!isNoPic)
		{
			if (!showOnlyOrerList)
			{

				SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
				SharedPreferences.Editor sharedata = settings.edit();
				sharedata.putInt("LastVisitPosition", pageID);
				sharedata.commit();

			}
		}
		Cursor cursor = null;
		Bitmap bmp = null;
		// The item fields are scratch values reused for each row in the loop below, so they are
		// reset first.
		itemOrderlistSelectedBarcode = null;
		itemUsercode = null;
		itemBarcode = null;
		itemPrice = null;
		itemProductName = null;
		itemQuantityPerUnit="1";  //包装数量
		itemQuantityPerUnit2nd="1"; //件装数量
		try
		{
			  
			// Attaches the product database as second_db on the orders connection, so the join
			// below can read Products while the cursor runs on the orders database.
			String Attstr = publicCfg.databaseOrders.SQL_quiryAtt("ATTACH DATABASE '" + publicCfg.databaseProduct.getDatabaseName() + "' AS second_db", true);
			Log.w(FileUtil._FILE_(), "附加:"+Attstr);
			  
			
			String searchtxt = "";
			
			 
				if (isSerch)
				{
					searchtxt = "%"+searchtxt+"%";
				 
				}
			
			// Rows are read by column position: 0 barcode, 1 name, 2 rounded price, 3 stock, 4
			// picture file, 5 and 6 the two pack sizes, 7 user code, 8 second price, 9 bale
			// volume, 10 discount percent and 11 the remark with its ifnull default; adding a
			// column shifts every index used below.
			String querySql = "SELECT     "
					+" [OrderDetails].BarCode,"
					 +" [OrderDetails].ProductName ,"
					+"round(Products.UnitPrice,"+PriceNumeric+")  as UnitPrice,"
					+" Products.UnitsInStock,Products.Picture,Products.QuantityPerUnit,Products.QuantityPerUnit2nd, "
					+" Products.UserCode ,Products.UnitPrice2,Products.BaleVolume, [OrderDetails].Discount, ifnull([OrderDetails].Remark,'附注')"
					+" FROM  [OrderDetails] INNER JOIN  second_db.Products ON [OrderDetails].BarCode = Products.BarCode " +
					 " WHERE  ([OrderDetails].OrderID = " + LoadOrderID + ")";
			// Sort by barcode when SwitchOrderByBarcode is on, else by category, second name and
			// barcode when SwitchOrderByName2 is on, else by user code; BarCodeArray and the page
			// use the same order.
			if (SwitchOrderByBarcode)
			{
				querySql =  querySql+ "   ORDER BY Products.BarCode";
				
			} else
				if (SwitchOrderByName2)
				{
					querySql =querySql+ "   ORDER BY Products.CategoryID,Products.ProductName2,Products.BarCode";
					 
				}else
				{
					querySql = querySql+ "  ORDER BY Products.UserCode";
				}
		
			if (SwitchDtoForUnit)
			{
				querySql =querySql.replace("Products.UnitPrice,Products.UnitsInStock,","Products.UnitPrice, round(Products.UnitPrice2,"+PriceNumeric+")  as UnitsInStock,");
				 
			}
			if (SwitchShowName2)
			{
				querySql =querySql.replace( "select    Products.BarCode,  Products.ProductName , ","select    Products.BarCode, (Products.ProductName2 ||  '    ' || Products.ProductName) as ProductName, ");
				 
			}
			
			// This pass runs before LIMIT is appended, so BarCodeArray covers the whole order; the
			// page query then reuses the same text.
			BarCodeArray = new ArrayList<String>();
			Cursor cursor2  =   publicCfg.databaseOrders.getReadableDatabase().rawQuery(querySql, null);
			while(cursor2 != null && cursor2.moveToNext()) 
			{		 
				itemBarcode = cursor2.getString(0);
				BarCodeArray.add(itemBarcode);
			}
			cursor2.close();
			cursor2 = null;
			
			
			 // Each page fetches PageSize + viewCount rows, starting viewCount rows early. With
			 // PageSize 50 and viewCount 2, page 2 gives LIMIT 52 OFFSET 48, rows 49 to 100; page
			 // 1 gives OFFSET -2, which SQLite treats as 0, so it starts at the first row.
			 querySql = querySql + " Limit " + String.valueOf(PageSize + viewCount) +
					 " Offset " + String.valueOf((pageID - 1) * PageSize - viewCount);
			 
			Log.w(FileUtil._FILE_(), "LoadPageSQL"+ querySql);
			cursor =   publicCfg.databaseOrders.getReadableDatabase().rawQuery(querySql, null);
			 
			// With the debug preference on, the final SQL is shown in a dialog; errors from the
			// dialog are only printed.
			if (isdebug)
			{
				try
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					 
					builder.setTitle("调试 querySql")
							.setMessage(querySql)
							.setPositiveButton("确定", null)
							.show();
				 
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
			// A new list is built on each load; refreshStarus and updateCart later edit the maps
			// of this list in place.
			listProduct= new ArrayList<Map<String, Object>>();
			while(cursor != null && cursor.moveToNext())
			{
				Map<String,Object> map=new HashMap<String,Object>();
				itemProductName = cursor.getString(1);
				itemProductName = itemProductName.replace("99999999999 ", "");
				itemProductName = itemProductName.replace("999999999 ", "");
				
				String itemUnitsInStock = cursor.getString(3);
				itemPrice = cursor.getString(2);
				try
				{
					// Text that is not a number becomes zero, for example "0.00" with 2 decimals.
					itemPrice = String.format("%." + PriceNumeric + "f", Double.valueOf(itemPrice));
				}
				catch (Exception e)
				{
					itemPrice = String.format("%." + PriceNumeric + "f", Integer.valueOf("0"));
					Log.w(FileUtil._FILE_(), "出错:");
					e.printStackTrace();
				}
				 
				//当包装数量为空的时候为1
				itemQuantityPerUnit =  cursor.getString(5)== null || cursor.getString(5).length()==0?"1":cursor.getString(5);
				 
				// The second pack size gets the same default of "1" when NULL or empty.
				itemQuantityPerUnit2nd =  cursor.getString(6)== null || cursor.getString(6).length()==0  ?"1":cursor.getString(6);
				
				
				// In the unit-discount mode without the second price, the stock column is replaced
				// by the tier text built below; in the other two cases Remark shows the pack sizes
				// and the stock column keeps its value.
				if (SwitchDtoForUnit&&!SwitchUsePrice2)
				{
					 	
					map.put("Remark", itemQuantityPerUnit + getString(R.string.unit)+"/" + getString(R.string.bulto) );
					double DMin =0.00;
					try
					{
						// A stock value that is not a number leaves DMin at 0, which hides the
						// tier text.
						DMin = Double.valueOf(cursor.getString(3));
					}catch(Exception ex)
					{
						
					}
				  
					int DMax  = 0;
					try
					{
						DMax = Integer.valueOf(itemQuantityPerUnit2nd);
					}catch(Exception ex)
					{
						
					}
					
				 
					itemPrice2=cursor.getString(8);
					try
					{
						itemPrice2 = String.format("%." + PriceNumeric + "f", Double.valueOf(itemPrice2));
					}
					catch (Exception e)
					{
						 itemPrice2 = String.format("%." + PriceNumeric + "f", Integer.valueOf("0"));
						 Log.w(FileUtil._FILE_(), "出错:");
						 e.printStackTrace();
					}
					 
					try{
						// Tier text appears only when stock is non-zero and the second pack size
						// is above 1: with second pack size 12 and second price 4.5 it reads "
						// >12 (4.50)"; otherwise the column is blank.
						if ((DMin != 0) && (DMax >1))
						{
							itemUnitsInStock = "  >" + itemQuantityPerUnit2nd+" (" + itemPrice2 + ")";
						 
						} else
						{
							itemUnitsInStock = ""; 
						}
					}catch(Exception ex){
						
					}
					 
				}else
					if (SwitchUseQuantityPerUnit2nd)
					{
						map.put("Remark", itemQuantityPerUnit+ getString(R.string.unit)+"/" + getString(R.string.bulto) + "["+itemQuantityPerUnit2nd+ getString(R.string.unit)+"/" +getString(R.string.bulto2)+"]");
					 
					}else
					
					{
						map.put("Remark", itemQuantityPerUnit + getString(R.string.unit)+"/" + getString(R.string.bulto));
						
					}

				
				 
				itemUsercode= cursor.getString(7);
			 
				 itemBarcode = cursor.getString(0);
				   
				 // Total ordered quantity of this user code in the current order; queryFirstString
				 // gives an empty string when there is none, which leaves the row's quantity box
				 // blank and white.
				 String OrderQuantityTotal =queryFirstString(publicCfg.databaseOrders.getReadableDatabase(), "SELECT Sum(Quantity) as Quantity From OrderDetails  Where OrderID="+publicCfg.OrderID+" and UserCode=?", itemUsercode);
					// The image is looked for in three places in turn: the Picture column's file
					// under photo/, the barcode with slashes turned into dashes under photo/, and
					// that name directly under imgPath with spaces as %20. If none exists the map
					// gets no Picture entry.
					String savePath =	cursor.getString(0).replace("/", "-").replace("\\", "-");
			   
					File file = new File(imgPath + "photo/"+savePath);
				    File pfile = new File(imgPath +"photo/" + cursor.getString(4));
				    
				    if(pfile.exists())
					 {
						 bmp =BitmapFactory.decodeFile(imgPath + "photo/"+ cursor.getString(4), FileUtil.optionsIndex);
						 map.put("Picture", bmp);
					   		
					}
					else
					{
						if(file.exists())
						{
							bmp =BitmapFactory.decodeFile(imgPath + "photo/"+savePath, FileUtil.optionsIndex);
							map.put("Picture", bmp);
						}else
						 {
							savePath =  imgPath  +"/"+savePath.replace("/", "-").replace("\\", "-").replace(" ", "%20");
							file = new File(savePath);
							if(file.exists())
							{
								bmp =BitmapFactory.decodeFile(savePath, FileUtil.optionsIndex);
								map.put("Picture",  bmp );
							}
					}
				
				}
					
					
				// With SwitchShowSize on, the bale volume is appended to the stock text.
				if(SwitchShowSize)itemUnitsInStock= itemUnitsInStock+"  [m³:"+Double.toString(cursor.getDouble(9))+"]";
				
				map.put("BarCode", itemBarcode);
				map.put("listProduct_UserCode", itemUsercode);
				map.put("ProductName", itemProductName);
				// The numeric prices are read again here so the discount arithmetic does not work
				// on the formatted strings.
				double UnitPriceX =cursor.getDouble(2);
				double UnitPriceX2 =cursor.getDouble(8);
				
				map.put("UnitPrice2",     String.format("%." + PriceNumeric + "f", Double.valueOf(UnitPriceX2)));
				map.put("UnitsInStock", itemUnitsInStock);
				map.put("OrderQuantityTotal", OrderQuantityTotal);
				map.put("QuantityPerUnit", itemQuantityPerUnit);
				map.put("QuantityPerUnit2nd", itemQuantityPerUnit2nd);
				map.put("BaleVolume", cursor.getDouble(9) );
				
				// The discount column is a whole percent: price 10.00 with discount 15 gives (100
				// - 15) * 10 / 100 = 8.50 as UnitPrice, with 10.00 kept as UnitPriceOld, which the
				// adapter strikes through; with no discount the old price is empty.
				double UnitPriceNew =(100-cursor.getInt(10))*UnitPriceX/100.0;

				map.put("Discount", cursor.getInt(10)==0?"":"Dto: "+cursor.getInt(10)+"% ");
				
				if(cursor.getInt(10)==0)
				{

					map.put("UnitPriceOld",  "");
					map.put("UnitPrice",  String.format("%." + PriceNumeric + "f", Double.valueOf(UnitPriceX)));
				}
				else
				{
					map.put("UnitPrice",  	String.format("%." + PriceNumeric + "f", Double.valueOf(UnitPriceNew)));
					map.put("UnitPriceOld", String.format("%." + PriceNumeric + "f", Double.valueOf(UnitPriceX)));
					 
				}
			
				map.put("buttonRemark",  cursor.getString(11)  );
				
				listProduct.add(map);
			}
			// from[i] names the map key shown in view to[i]; both arrays must keep the same length
			// and order.
			String[] from=new String[]{"listProduct_UserCode","ProductName","UnitPrice","UnitsInStock","Picture","Remark","OrderQuantityTotal","BarCode","Discount","UnitPriceOld","buttonRemark"};
			int[] to=new int[]{R.id.showUsercode,R.id.showName,R.id.showPrice,R.id.showStock,R.id.ShowimageView1,R.id.TextViewRemark,R.id.TextViewOrder,R.id.showBarcode,R.id.showDiscount,R.id.showPriceOld,R.id.buttonRemark};
			MySimpleAdapter1 = new   DsSimpleAdapter(this,listProduct,R.layout.orderlist_line,from,to );
			 
			 lv.setAdapter(MySimpleAdapter1);
			 
			 // Footer text is page/pages(rows), for example "2/3(120)" on page 2 of 3 with 120
			 // rows; with PageSize 1 the row count is left off.
			 String pageTxt =  pageID+"/"+PageCount+(PageSize==1?"":("("+ItemCount+")"));
			 scrollInfo.setText(pageTxt); // 显示当前页码
		}
		finally
		{
			// Errors from closing the cursor are ignored.
			if (cursor != null)
			{
			
				try
				{
					cursor.close();
				}
				catch (Exception aex)
				{
				}
			}
		}
		
		Log.w(FileUtil._FILE_(), " load LoadPage end");
		
		txtfoot ="";
	}
 
	/**
	  * 通过handler更新UI 
	 */
	@SuppressLint("HandlerLeak")
	final class MyHandler2 extends Handler
	{   @Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// CHANGED shows a refresh notice; CHANGED_CLIENT is accepted and does nothing.
			if (msg.what == CHANGED)
			{
				 
						 AlertDialog.Builder builder2x = new AlertDialog.Builder(orderlist.this);
				           builder2x.setTitle(getString(R.string.alerta) );
				           builder2x.setIcon(android.R.drawable.ic_dialog_info);
				           builder2x.setMessage(getString(R.string.RefreshInfo) );	
				           builder2x.setPositiveButton(getString(R.string.ok),null);
				           builder2x.show();	
			}
			else
				if (msg.what == CHANGED_CLIENT)
				{ 
			 
					 
				}
		}
	}

	 
		/**
		 * Chunk size for InputStreamTOString.
		 */
		private  static final int BUFFER_SIZE = 4096;

		    /**
		     * Reads the stream to its end in 4096-byte chunks and decodes all bytes as ISO-8859-1,
		     * which maps each byte to one character, so multi-byte text comes back as one
		     * character per byte. The stream is not closed here.
		     */
		    public static String InputStreamTOString(InputStream in) throws Exception{
		        
		        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		        byte[] data = new byte[BUFFER_SIZE];
		        int count = -1;
		        while((count = in.read(data,0,BUFFER_SIZE)) != -1)
		            outStream.write(data, 0, count);
		         
		        return new String(outStream.toByteArray(),"ISO-8859-1");
		    }

	/**
	 * Uploads one local file by FTP and returns true only when storeFile reports success. The
	 * server, account and password come from the text fetched from the sync URL, split by
	 * publicCfg.splitURLDS into fields 1, 2 and 4. It blocks on the network and is called from the
	 * ftpUpload1 worker thread, not the main thread.
	 */
	public  boolean ftpUpload(final String urlA,
			final int port,
			final String usernameA,
			final String passwordA,
			final String remotePathA,
			final String fileNamePath,
			final String fileName)
	{
		
		String syncurl = String.format("%s/?user=%s", publicCfg.URL_ddns , publicCfg.syncServerAdress);
		
		String syncurlstr = "";
		try
		{
			syncurlstr =	publicCfg.downloadFileFromHttp2Str(syncurl,null,null,null);
		}
		catch (IOException e)
		{
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		}
		 	// An empty reply leaves serverInput, accountInput and passwordInput as an earlier call
		 	// set them, since they are instance fields.
		 	if (syncurlstr.length() != 0)
		 	{
		 		accountInput = publicCfg.splitURLDS(syncurlstr,1); 
		 		passwordInput =publicCfg.splitURLDS(syncurlstr,2); 
		 		serverInput =publicCfg.splitURLDS(syncurlstr,4);
		 		// The /pedido/ suffix guarantees a slash for the split below.
		 		serverInput = String.format("%s/pedido/", serverInput );
		 		http_path = "" ;
		   }
		 	// 从未取得过服务器地址时无法上传
		 	if (serverInput == null)
		 	{
		 		return false;
		 	}
		
		boolean success = false;
		try {
			// The server text is split at its first slash: "host/base/pedido/" gives the host
			// "host" and the remote path "/base/pedido/".
			String  host = serverInput.substring(0, serverInput.indexOf("/"));
			String remotePath  =   serverInput.substring(serverInput.indexOf("/"));
			FTPClient ftp = new FTPClient();
			ftp.setConnectTimeout(180000);
			ftp.connect( host, port);
				boolean loginResult = ftp.login(accountInput, passwordInput);
				 
				if(loginResult){
					ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
					Log.w(FileUtil._FILE_(), " userName++++"+ftp.toString());
					// The result of makeDirectory is ignored, so an existing folder does not stop
					// the upload.
					ftp.makeDirectory(remotePath);
					ftp.changeWorkingDirectory(remotePath);
					ftp.setBufferSize(1024);
					ftp.setControlEncoding("UTF-8");
					ftp.enterLocalPassiveMode();
					File uplaodFile = new File(fileNamePath);
					// Files over 200 KB, that is 204800 bytes, are not sent and the result stays
					// false.
					if(uplaodFile.length() > 200*1024){
						success = false;
					}else{
						FileInputStream input = new FileInputStream(uplaodFile);
						success = ftp.storeFile(fileName, input);
						input.close();
						ftp.logout();
					}
				}
				
		} catch (FileNotFoundException e) {
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		} catch (IOException e) {
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		} 
		return success;
	}

	/**
	 * Only logs the new orientation.
	 */
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
	    super.onConfigurationChanged(newConfig);  
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //检测屏幕的方向：纵向或横向  
	    	Log.w(FileUtil._FILE_(), "To Landscape"); 
	    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {  
	    	Log.w(FileUtil._FILE_(), "To Portrait"); 
	    }  
	  
	}  
	/**
	 * finish() does not end this method, so the reload below still runs. Each resume reloads the
	 * current page from the database, and invalidating the menu reruns onPrepareOptionsMenu, which
	 * recomputes the totals.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (FileUtil.isCloseAll) {
			finish();
		}
		 
			initData();
			getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
		                       		
		// The flag last set by LoadPage or a status change decides whether the send button shows.
		if(FileUtil.isReadOnly)
		  {
			   buttonSend.setEnabled(false);
			   buttonSend.setVisibility(View.GONE);
		   }else
		   {
			   buttonSend.setEnabled(true);
			   buttonSend.setVisibility(View.VISIBLE);
			   
		   }
	}

	/**
	 * Sets up in a fixed order: views, preference switches, the row and page counts for the
	 * current order, then initWidget, which must come before the listeners because lv and
	 * order_listview are null until it runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderlist);
		
		
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		 
		 getActionBar().setDisplayHomeAsUpEnabled(false);
		 getActionBar().setDisplayHomeAsUpEnabled(true);  
		 
		 txtSubTotal = (TextView) findViewById(R.id.txtSubTotal);
		 txtDto =(TextView) findViewById(R.id.txtDto);
		 txtTotal =(TextView) findViewById(R.id.txtTotal);
		 txtCinfo =(Button) findViewById(R.id.txtCinfo);
		
		buttonSend = (Button) findViewById(R.id.buttonSend);
		 
		 SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
		 
		title = getTitle().toString();
		mydb_products = new DB_product(this);
				
	 	imgPath = FileUtil.setMkdir(this);
		
		publicCfg = (dsorderAppDelegate) getApplication();
		handler = new MyHandler2();
		application = (dsorderAppDelegate)getApplicationContext(); 
		new MyHandler2();
		set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0,1);
        animation.setDuration(100);
        set.addAnimation(animation);
		isdebug= settings.getBoolean("debug", false);
		editTextPassword = settings.getString("Password", FileUtil.CfgEmployee );
		
		SwitchUsePrice2 = settings.getBoolean("SwitchUsePrice2", false);
		SwitchUseQuantityPerUnit2nd = settings.getBoolean("UseQuantityPerUnit2nd", false);
		SwitchOrderByBarcode = settings.getBoolean("SwitchOrderByBarcode", true);
		SwitchDtoForUnit = settings.getBoolean("SwitchDtoForUnit", false);
		 // The default for showing the second name depends on FileUtil.CfgClienteNo; a stored
		 // preference wins either way.
		 if(FileUtil.CfgClienteNo==2)
		 {
			 SwitchShowName2 = settings.getBoolean("SwitchShowName2", true);
			 
		 }else{
			 SwitchShowName2 = settings.getBoolean("SwitchShowName2", false);
			 
		 }
		SwitchShowSize = settings.getBoolean("SwitchShowSize", false);
		SwitchOrderByName2 = settings.getBoolean("OrderByName2", false);
		PriceNumeric = settings.getInt("PriceNumeric", 2);
		
		textWebEmailAddress = settings.getString("textWebEmailAddress", FileUtil.CfgEmail);
		// An empty stored address also falls back to FileUtil.CfgEmail, not only a missing one.
		if(textWebEmailAddress.length()==0)textWebEmailAddress = FileUtil.CfgEmail;
		BaleVolume = settings.getFloat("BaleVolume", 0.24f);
		
		StrreplaceQuantityPerUnit = getString(R.string.unit)+"/" + getString(R.string.bulto);
		 
		String Sqlstr = String.format("select count(*) from  [OrderDetails]    WHERE  ([OrderDetails].OrderID = %s)", publicCfg.OrderID);
		// SQL_quiry1 returns the count as text, which parseInt turns into ItemCount.
		ItemCount =  Integer.parseInt(publicCfg.databaseOrders.SQL_quiry1(Sqlstr,true));
		// Pages are ItemCount / PageSize + 1 with integer division, for example 120 rows give 120
		// / 50 + 1 = 3 pages; with PageSize 1 each row is its own page.
		PageCount = (PageSize==1?ItemCount:(ItemCount / PageSize + 1));
		pageID= 1;
		
		initWidget();

		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(this);
		
		// Clicks on the order history list: its rows come from LoadOrderlist and carry an ID but
		// no BarCode, so a null barcode means an order was picked, and that order becomes the
		// current one.
		order_listview.setOnItemClickListener(new OnItemClickListener()
		
		{
			@Override
			public void onItemClick(AdapterView<?> parent,  View view, int position,  long id)
			{
				try
				{
					@SuppressWarnings("unchecked")
					HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
				
					itemOrderlistSelectedBarcode = null;
					itemUsercode = null;
					if (view != null)
					{
						itemOrderlistSelectedBarcode = map.get("BarCode");
						
						if(itemOrderlistSelectedBarcode ==  null)
						{
						
							String oid =	map.get("ID");
							publicCfg.OrderID = oid;
							FileUtil.OrderPhone =publicCfg.databaseOrders.SQL_quiry1("SELECT Phone FROM  Orders  where ID="+publicCfg.OrderID,true);
						
							// Total quantity of the picked order, shown in the toast below.
							String isExistBarCode = publicCfg.databaseOrders.SQL_quiry1("select sum(Quantity) from OrderDetails where OrderID=" + publicCfg.OrderID,true);
							String isSend = publicCfg.databaseOrders.SQL_quiry1("SELECT Status FROM  Orders  where ID=" + publicCfg.OrderID,true);
							 
							// Same status test as LoadPage: an order already sent with success
							// opens read-only.
							if (isSend.indexOf("成功") > 0)
							{
								buttonSend.setEnabled(false);
								buttonSend.setVisibility(View.GONE);
								FileUtil.isReadOnly = true;
								
							} else
							{
								buttonSend.setEnabled(true);
								buttonSend.setVisibility(View.VISIBLE);
								FileUtil.isReadOnly = false;
							 
							}
							
							if(FileUtil.JxEmpSet)
							{
								txtCinfo.setVisibility(View.VISIBLE);
							}else
							{
								txtCinfo.setVisibility(View.GONE);
							}
							  // Both lists are reloaded for the picked order, and CHANGEDXX
							  // rebuilds the menu so its totals follow.
							  LoadOrderlist();   
							  LoadPage(publicCfg.OrderID);
							  sendMessage(CHANGEDXX);	
							 
							  
							 Toast toast = Toast.makeText(getApplicationContext(), 
									 getString(R.string.Orderlist) + publicCfg.OrderID  + " \r\n"+getString(R.string.product)+getString(R.string.ProductCount) +" : " + isExistBarCode, Toast.LENGTH_SHORT);
							  toast.setGravity(Gravity.CENTER, -50,0);
							  // 设置toast悬浮的位置  
							  toast.show();
							
						}
					}
				}
				catch (Exception aex)
				{

				Log.w(FileUtil._FILE_(), "出错:");
				aex.printStackTrace();
				}
			}

		});
		 
		// The send button goes through sentOrderClick, which asks for confirmation before
		// SentMail.
		buttonSend.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				sentOrderClick();
		}});
		
	
	 txtCinfo.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			 show_client();
		}});
	
	}
 
    
//设置一些参数				
	private void initWidget()
	{
		// lv and order_listview stay null until this method runs, which initData checks.
		lv = (ListView)findViewById(R.id.products_listview);//调用produstslist
		order_listview = (ListView) findViewById(R.id.order_listview);
		scrollInfo = (Button) findViewById(R.id.scroll_info);//调用xml里底部字符
	}

	/**
	 * Skips loading while lv is still null; otherwise starts from an empty product list and loads
	 * the current order's page.
	 */
	private void initData()
	{
		if (lv != null)
		{
			listProduct = new ArrayList<Map<String, Object>>();
			LoadPage(publicCfg.OrderID);
		}
	}
	
	
	public static String title;
    
	
      /**
       * Paging is driven by onScrollStateChanged only; per-frame scroll events are ignored.
       */
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      }
	 
	private String txtfoot;
	 
 

	  /**
	   * isLast and isFirst are set when the list comes to rest at its bottom or top edge and are
	   * read by the next gesture; lvIndext is the last visible row when a touch scroll begins.
	   */
	  private static boolean isLast = false;
	  private static boolean isFirst = true;
	  int lvIndext;
	  
	/**
	 * Pages are turned in two steps. When scrolling stops, the last visible row is compared with
	 * lvIndext: if it moved down and the bottom row is in view with pages left, isLast is set; if
	 * the top row is in view and this is not page 1, isFirst is set. The next gesture then loads
	 * the next or previous page. For example, on page 1 of 3 the user scrolls to the bottom, the
	 * idle state sets isLast, and the next drag raises pageID to 2 and starts DataLoadThread.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE://空闲状态
		{
			isLast = false;
			isFirst = false;
			int scrolled =view.getLastVisiblePosition();
			if(scrolled>lvIndext)
			{
				if(view.getLastVisiblePosition()>=view.getCount()-1)
				{
				  
	                    if (pageID!=PageCount&&PageCount!=0)
	                    {
	    					txtfoot ="上拉载入更多商品......";
	    					scrollInfo.setText(txtfoot);
	    					if(view.getLastVisiblePosition() == view.getCount()-1)
							{
	                            isLast = true;
	                        } 
							else
	                        {
	                            isLast = false;
	                        }
						
	                    }
				
				
				}									
			}
			else
			if(scrolled>0)
			{
				
				if(view.getFirstVisiblePosition() == 0)
				{
			 
	                    if (pageID!=1&&pageID!= 0)
	                    {	
	                    	isFirst = true;
	    					txtfoot ="下拉返回上页商品";
	    					scrollInfo.setText(txtfoot);
	                    }
				
				}	
			}
			break;
		}
		// This case has no break, so the start of a touch scroll also runs the fling block below,
		// where the page actually changes.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
            lvIndext = view.getLastVisiblePosition();//当前页

        }
        case OnScrollListener.SCROLL_STATE_FLING:
		{
			//当滚动到最后时加载下一页的
			//判断是否滑动到底部
			if(view.getLastVisiblePosition()>=view.getCount()-1 && isLast)
			{
				// A new load starts only when no earlier DataLoadThread is still alive.
				if(currentThread==null||!currentThread.isAlive())
				{
					if (pageID!=PageCount&&PageCount!=0)
					{
	                    	txtfoot ="载入更多商品中......";
	    					scrollInfo.setText(txtfoot);
	    					viewCount = 2;
	    					pageID++;
	    					currentThread = new DataLoadThread();
	    					currentThread.start();
	                   }else
	                    {
							
	                    	  // On the last page, reaching the bottom only changes the footer
	                    	  // text.
	                    	  if(view.getLastVisiblePosition()>=view.getCount()-2)
	  						{
	                    	
	                    		  txtfoot ="已经到最后一页";
	                    		  scrollInfo.setText(txtfoot);
	                    	}
	                    }
					
					
				}
				
			}else
			if(isFirst)
			{
				if(currentThread==null||!currentThread.isAlive())
				{
				if (pageID!=1&&pageID!= 0)
				{					 
					txtfoot ="返回上页商品...... ";
					scrollInfo.setText(txtfoot);
					 
        	        // Going back one page keeps the current viewCount, so the earlier page loads
        	        // with the same overlap.
        	        pageID--;
                    currentThread = new DataLoadThread();
                    currentThread.start();
				 
				}
				}
			}
		}
		 default:break;
		 }
	}
	

	/**
	 * Product rows open the detail screen only while the send button is visible, that is while the
	 * order is editable; in read-only mode the click does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		 if(buttonSend.getVisibility()==View.GONE)
		 {
			
		 }else{
			 Intent intent = new Intent();
	        intent.setClass(orderlist.this,products_detalis.class);  
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle();
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>)adapterView.getItemAtPosition(position);
			String inputStr = map.get("BarCode");
			String inputStr2 = map.get("ProductName");
			
			// The detail screen gets every barcode of the order plus the clicked barcode and name.
			bundle.putStringArrayList("inputStrBarCodeArray", BarCodeArray);
			bundle.putString("inputStrBarCode", inputStr); // 跳转产品详细的ProductID设置
			bundle.putString("inputStrProductName", inputStr2);

			intent.putExtras(bundle);
			 
			startActivity(intent);
			startActivityForResult(intent, 0);
		 }
		 
	}
 
	/**
	 * Posts to handlerdw, which was created with the activity on the main thread, so ftpUpload1
	 * can hand its result to the UI from its worker thread.
	 */
	private void sendMessage(int what)
	{
		Message m = new Message();
		m.what = what;
		handlerdw.sendMessage(m);
	}


	/**
	 * Registers MyHandler2 with the application object, then opens the customer list with
	 * FileUtil.isclient_listClose set to 1 when JxEmpSet is on, or the single order info screen
	 * otherwise.
	 */
	private void show_client()
	{
			publicCfg.setHandler2(handler);
			Intent intent2 = new Intent();
		 
			
			if(FileUtil.JxEmpSet)   
			  {
				  intent2.setClass(orderlist.this, client_list.class);
				  startActivity(intent2);
				  FileUtil.isclient_listClose = 1;
			  }else{
					intent2.setClass(orderlist.this, orderinfo_solo.class);
					startActivity(intent2);
			}
			 
	}
		/**
		 * Re-reads the remark of every row in listProduct by user code, with the same default text
		 * as LoadPage when the remark is missing, writes it into the row map and asks the adapter
		 * to redraw. It edits the maps in place, so it acts only on the rows of the last LoadPage.
		 */
		private void refreshStarus()
		{
			for (int i = 0;i< listProduct.size();i++)
			{
				Map<String, Object> m = listProduct.get(i);
			
			String itemUsercode=(String) m.get("listProduct_UserCode");
			String buttonRemark = queryFirstString(publicCfg.databaseOrders.getReadableDatabase(), "SELECT  ifnull(Remark,'附注')  From OrderDetails  Where OrderID="+publicCfg.OrderID+" and UserCode=?", itemUsercode);
			if(buttonRemark.length()==0)buttonRemark="附注";
			
			m.put("buttonRemark", buttonRemark );
			
			listProduct.set(i,m );
			
			}
		 
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					MySimpleAdapter1.notifyDataSetChanged();
				 
				}
			});
		 
		}
		/**
		 * Shows a text dialog prefilled with this barcode's stored remark in the current order;
		 * confirming writes the text back through an UPDATE with bound arguments and refreshes the
		 * remark buttons.
		 */
		public void showselectremark(String BarCode)
		{
			EditText et = new EditText(this);
			 
			String querySqlModiQu = "select  ifnull(Remark,'')  from OrderDetails Where  OrderID=" + publicCfg.OrderID + " and BarCode=?";
	 		et.setText( queryFirstString(publicCfg.databaseOrders.getReadableDatabase(), querySqlModiQu, BarCode)); ;
		 
			// 按钮事件
			new AlertDialog.Builder(this).setTitle("请输入选购的颜色\\尺寸").setIcon(android.R.drawable.ic_dialog_info).setView(et)
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
	
							String str = et.getText().toString();
							String querySqlModiQu = "UPDATE OrderDetails set  Remark =? Where  OrderID=" + publicCfg.OrderID + " and BarCode=?";
							publicCfg.databaseOrders.getWritableDatabase().execSQL(querySqlModiQu, new Object[]{str, BarCode});
							refreshStarus();
		
							
						} 
						 
					}).setNegativeButton("取消", null).show();
	 
		}
		/**
		 * Runs a query with bound arguments and returns the first column of the first row as text,
		 * or an empty string when there is no row or the value is NULL; the cursor is closed in
		 * every case.
		 */
		private static String queryFirstString(SQLiteDatabase db, String sql, String... args)
		{
			Cursor c = db.rawQuery(sql, args);
			try
			{
				if (c.moveToFirst() && !c.isNull(0))
				{
					return c.getString(0);
				}
				return "";
			}
			finally
			{
				c.close();
			}
		}
		/**
		 * Sets the quantity of one barcode: the first matching row map gets the new total,
		 * publicCfg.updateQuantily stores it, and the new total is written into the order's Status
		 * as 金额:total. That status holds neither the success nor the failure marker, so the order
		 * stays editable and shows no icon in the history list. The history list is then reloaded
		 * and CHANGEDXX refreshes the menu totals.
		 */
		public void updateCart(String BarCode,int num)
		{
				for(int i = 0;i<listProduct.size();i++)
				{
					Map<String, Object> m = listProduct.get(i);
					 
					String rowBarCode =(String) m.get("BarCode");
				 
					if(rowBarCode.equals(BarCode))
					{
						 m.put("OrderQuantityTotal",String.valueOf( num));
						listProduct.set(i, m);
						break ;   
					}
				}   
				publicCfg.updateQuantily(num,BarCode, publicCfg.OrderID,publicCfg.SwitchDtoForUnit );
				//求总价格subtotal
				String total =  publicCfg.calcTotal(publicCfg.OrderID,"0");
				
				publicCfg.databaseOrders.SQL_quiry1(" Update Orders set Status='金额:"+total+"' Where ID="+publicCfg.OrderID,false);
				
				Log.w(FileUtil._FILE_(), " 按下+按钮 商品数量"+num);
				LoadOrderlist();
				sendMessage(CHANGEDXX);	 
		}

		/**
		 * Runs on the main thread and takes the FTP worker's results: after a success it asks
		 * about a new order, shows the history list and reloads the page; after a failure it shows
		 * an alert and the history list.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handlerdw = new Handler()
		{
	
			 
			@SuppressLint("HandlerLeak") @Override
			public void handleMessage(Message msg)
			{

				switch (msg.what)
				{
				 
			 case CHANGEDXX:
						{
							getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
							break;
						}
		

					case NewOrderC:
					{
						
						// NewOrder only shows the confirmation dialog and returns, so the reloads
						// below run before the user answers.
						NewOrder();
						
						isHideOrderlist =1;
						order_listview.setVisibility(View.VISIBLE);
						LoadOrderlist();
						LoadPage(publicCfg.OrderID);
						
						break;
					}
					
					 
					case ftpSendFaile:
					{
							
						new AlertDialog.Builder(orderlist.this).setTitle(getString(R.string.selectAction)).setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.AreYouSureMakeNewOrderAndSentFailed)).setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener()
								{
							public void onClick(DialogInterface dialog, int which)
							{
							}}).show();
							isHideOrderlist=1;
	  						 order_listview.setVisibility(View.VISIBLE);
							 LoadOrderlist();
							
							 
							break;
						}
					 
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * Fills the history list with every order, highest ID first. A status with the success
		 * marker after its first character gets the tick picture and one with the failure marker
		 * the cross; other statuses, such as a total written by updateCart, get no picture.
		 */
		void LoadOrderlist()
		{
			Cursor cursor = null;
			try
			{
				String querySql = "SELECT "
						+" ID,Status,Remark,Phone"
						+" FROM  Orders Order By ID desc";
				 
				 
				cursor =   publicCfg.databaseOrders.getReadableDatabase().rawQuery(querySql, null);
				
				ArrayList<Map<String, Object>> list   = new   ArrayList<Map<String, Object>>();
				
				while(cursor != null && cursor.moveToNext()) 
				{
					Map<String, Object> map=new HashMap<String, Object>();
					map.put("ID", cursor.getString(0));
					map.put("Phone", cursor.getString(3));
					map.put("Status", cursor.getString(1));
					map.put("Remark", cursor.getString(2));
					
					if (cursor.getString(1).indexOf("成功") > 0)
					{
						map.put("pic", R.drawable.gou);
					}
					else
					 if (cursor.getString(1).indexOf("失败") > 0)
					{
						map.put("pic", R.drawable.chacha);
				
					}
					
					list.add( map);
				}
				SimpleAdapter sa=new SimpleAdapter(this,list,R.layout.show_tableorder,
	                     new String[]{"ID","Remark","Phone","Status","pic"},//每个小项名称
	                     new int[]{R.id.textViewOID,R.id.textViewORemark,R.id.textViewORemark3,R.id.textViewORemark2,R.id.imageView1});//每个项中的控件
				 
				order_listview.setAdapter( sa);
				  
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
			 
			
		}
 	
	 
		/**
		 * Asks for confirmation and only then calls newOrder.
		 */
		public void NewOrder()
		{
			// 按钮事件
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle(getString(R.string.selectAction) );
	            builder.setIcon(android.R.drawable.ic_dialog_info);
	            builder.setMessage(getString(R.string.AreYouSureMakeNewOrderAndSentScuss) );	
	            builder.setNegativeButton(getString(R.string.cancel), null);
	            builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {                                   
	         		   public void onClick(DialogInterface dialoginterface, int i) {
	         			   
	         			  newOrder();
			
	         		   }
	         		  });
			builder.show();

		}
	/**
	 * Starts a fresh order through publicCfg.newOrder, makes the screen editable again, clears the
	 * stored order phone and opens the category screen when publicCfg.CFG_Description1 is null,
	 * otherwise the home screen.
	 */
	public void  newOrder()
	{
	         	publicCfg.newOrder();
              
		         
		         buttonSend.setEnabled(true);
						lv.setEnabled(true);
		         

				LoadOrderlist();
				FileUtil.isReadOnly = false;
				sendMessage(CHANGEDXX);	

	 		 
	        FileUtil.OrderPhone = "";
	        if(publicCfg.CFG_Description1==null)
	         {
	        	  Log.w(FileUtil._FILE_(), "强制显示类别界面");
	        	  Intent intentcatalog = new Intent();   
					intentcatalog.setClass(orderlist.this,catalog_top.class);
				    intentcatalog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    intentcatalog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
				    startActivity(intentcatalog);
				    
	         }else{
	        	 
	        	 Intent intentsuppliermenu2Home = new Intent();
				 intentsuppliermenu2Home.setClass(orderlist.this,home.class);
				
				 intentsuppliermenu2Home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 intentsuppliermenu2Home.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
				 startActivity(intentsuppliermenu2Home);
	        	 
	         }
	
	  
	}




	/*底部上面的数字勿删*/
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

		// The status item's title shows the order number and its total quantity, for example order
		// 12 with 30 pieces gives the order label, then "12  [ 30 ] "; an empty sum leaves the
		// title as it was.
		MenuItem OrderStatus = menu.findItem(R.id.StatusMenu);
		if(publicCfg.OrderID.length()>0)
		{
	 
			String  totalQuantity = publicCfg.databaseOrders.SQL_quiry1("select sum(Quantity) from OrderDetails Where OrderID=" + publicCfg.OrderID,true);
			
			if(totalQuantity.length()!=0) OrderStatus.setTitle(getString(R.string.Orderlist) + " " + publicCfg.OrderID + "  [ " + totalQuantity+" ] ");
		}
		
		// The subtotal and discount labels are read from publicCfg right after calcTotal runs.
		String total =publicCfg.calcTotal(publicCfg.OrderID,"0");
		 

		txtSubTotal.setText(publicCfg.calc_subtotal );
		txtDto.setText(publicCfg.calc_dto );
		txtTotal.setText(total);
	
		
		// Both navigation items are disabled while the order is read-only.
		menu.findItem(R.id.menu2Supplier).setEnabled(!FileUtil.isReadOnly);
	
		menu.findItem(R.id.menu2Category).setEnabled(!(FileUtil.isReadOnly));
		 
		return super.onPrepareOptionsMenu(menu);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menuorderlist, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles the options menu by item ID and returns false in every branch; items not listed here
	 * go to publicCfg.onOptionsItemSelected.
	 */
	@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
	 
		if(item.getItemId()==android.R.id.home)
		{
		    orderlist.this.finish();
		     
		    overridePendingTransition( 0,  0 );
		      
		}else
		if (item.getItemId() == R.id.menu2exit)
		{
			// Sets the shared close flag that onResume checks, then finishes this screen.
			FileUtil.isCloseAll = true;
			finish();
		}else
	 	if (item.getItemId() == R.id.itemOrderlist)
		{
			//显示或隐藏 orderlistView
			if(isHideOrderlist==0)
			{

				isHideOrderlist =1;
				order_listview.setVisibility(View.VISIBLE);
				LoadOrderlist();
		
			} else
			{
				
				isHideOrderlist =0;
				order_listview.setVisibility(View.GONE);
			}
		}else
			if (item.getItemId() == R.id.itemNewOrder)
			{
				newOrder();
			 
		}else
			if (item.getItemId() == R.id.itemDeleteAllOrders)
			{
			 
				  AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		            builder2.setTitle(getString(R.string.selectAction) );
		            builder2.setIcon(android.R.drawable.ic_dialog_info);
		            builder2.setMessage(getString(R.string.AreYouSureDeleteOrders) );	
		            builder2.setNegativeButton(getString(R.string.cancel), null);
		            builder2.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {                                   
		         		   public void onClick(DialogInterface dialoginterface, int i) {
		         			   
		         			  // Deletes every order line and every order, then starts a new order.
		         			  publicCfg.databaseOrders.SQL_quiry1("Delete From OrderDetails",false);
		         			  
		         			publicCfg.databaseOrders.SQL_quiry1("Delete From Orders",false);
		         			 
		         			newOrder();
		         			
		         		   }
		         		  });
		         
				  builder2.show();
			
		}else
			if (item.getItemId() == R.id.client)
			{
				show_client();
			 
		}else 
		if (item.getItemId() == R.id.itemOrderDelAll)
		{
		 
			// 按钮事件
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
	            builder2.setTitle(getString(R.string.selectAction) );
	            builder2.setIcon(android.R.drawable.ic_dialog_info);
	            builder2.setMessage(getString(R.string.AreYouSureCleanCart) );	
	            builder2.setNegativeButton(getString(R.string.cancel), null);
	            builder2.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {                                   
	         		   public void onClick(DialogInterface dialoginterface, int i) {
	         			   
	         			   
	         			 String querySqlDelAll = "Delete From OrderDetails";
	                     // With current OrderID 0 no WHERE clause is added, so every order line is
	                     // deleted; otherwise only the current order's lines go. The order row is
	                     // then deleted and the page for order 0 is loaded.
	                     if ((Integer.valueOf(publicCfg.OrderID) != 0))querySqlDelAll = querySqlDelAll + " Where  OrderID=" + publicCfg.OrderID;
	         			  
	         			 publicCfg.databaseOrders.SQL_quiry1(querySqlDelAll,false);
	         			
	         				publicCfg.databaseOrders.SQL_quiry1("Delete From Orders Where  ID="+publicCfg.OrderID,false);
	         			

						  Toast.makeText(getApplicationContext(), getString(R.string.CleanCartok), Toast.LENGTH_SHORT).show();
	     					LoadOrderlist();
	     					LoadPage("0");
	     					sendMessage(CHANGEDXX);
	 			 
	    			 }
	         		  });
	            builder2.show();	
			
		}else
	 	if (item.getItemId() == R.id.menuRefresh2)
		{
		 
			LoadOrderlist();
			
			LoadPage(publicCfg.OrderID);
	 
		} else
					if (item.getItemId() == R.id.menu_send)
					{// 发送order
					 

						 // The send item checks the e-mail address and the stored phone first;
						 // opening the config or order info screen does not stop the steps below.
						 if (textWebEmailAddress.length() == 0)
			 			 {
			 					  new AlertDialog.Builder(this).setTitle(getString(R.string.Email_no_exist)).setMessage(getString(R.string.Email_no_exist_msg)).show();
			 					  Intent intent_config = new Intent(this, config.class);
			 					  startActivity(intent_config);
			 			}
				
						SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
						
					  	String	clientInfo  = settings.getString("Phone", "");
						if (clientInfo.length() == 0)
						{
							isSentingOrder  = true;
							publicCfg.setHandler2(handler);
							Intent intent2 = new Intent();
							intent2.setClass(this, orderinfo_solo.class);
							startActivity(intent2);
						}
						
						 String total =publicCfg.calcTotal(publicCfg.OrderID,"0");
					 
						// The confirmation and SentMail follow only when the total is not exactly
						// the text 0.00.
						if (!total.equals("0.00"))
						{
							new AlertDialog.Builder(this).setTitle(getString(R.string.Total)+total).setMessage(getString(R.string.AreYouSureSentOrders)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									SentMail();
							     }}).setNegativeButton(getString(R.string.cancel), null).show();
						}
					 
			}else
				{
					
					publicCfg.onOptionsItemSelected(item,this);
				
				}
		return false;
	}


	/**
	 * Overwrites each stored customer field with an empty string in one commit.
	 */
	private void savecinfo()
	{//清空客户信息
			SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
			SharedPreferences.Editor sharedata = settings.edit();
			
			
			sharedata.putString("Phone", "");
		    sharedata.putString("CompanyName", "");
			sharedata.putString("ContactName", "");
			sharedata.putString("Address", "");
			sharedata.putString("City", "");
			sharedata.putString("Region", "");
			sharedata.putString("PostalCode", "");
			sharedata.putString("TaxNumber", "");
			sharedata.putString("QQ", "");
			sharedata.putString("Wechat", "");
			sharedata.putString("email", "");
			sharedata.putString("Remark", "");
		
			sharedata.commit();
	 	}


	/**
	 * Send button handler: with a zero total it offers to go to the home screen instead of
	 * sending; otherwise it asks for confirmation and then calls SentMail.
	 */
	private void sentOrderClick()
	{
		
		 if (textWebEmailAddress.length() == 0)
			 {
			  
				  new AlertDialog.Builder(this).setTitle(getString(R.string.Email_no_exist)).setMessage(getString(R.string.Email_no_exist_msg)).show();
				  Intent intent_config = new Intent(this, config.class);
						  startActivity(intent_config);
				}
			  String total = publicCfg.calcTotal(publicCfg.OrderID,"0");
			  if(total.equals("0.00"))
			  {
				  new AlertDialog.Builder(this).setTitle(getString(R.string.Total)+total).setMessage(getString(R.string.AreYouSureSentOrders0)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									 Intent intentsuppliermenu2Home = new Intent();
									 intentsuppliermenu2Home.setClass(orderlist.this,home.class);
									 intentsuppliermenu2Home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									 intentsuppliermenu2Home.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
									 startActivity(intentsuppliermenu2Home);
										
								}}).setNegativeButton(getString(R.string.cancel), null).show();
			  }else{
			  new AlertDialog.Builder(this).setTitle(getString(R.string.Total)+total).setMessage(getString(R.string.AreYouSureSentOrders)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								SentMail();
						     }}).setNegativeButton(getString(R.string.cancel), null).show();
			  }
		 
	}
String clientInfo2 = null;


	/**
	 * Builds the customer block for the order and starts the send. The customer key is
	 * FileUtil.OrderPhone when JxEmpSet is on, else the stored phone; with no key it opens the
	 * customer screen and sends nothing. Otherwise it builds labelled lines from the preferences
	 * or, with JxEmpSet, from the Customers row with that phone, swaps the labels for localized
	 * strings and calls SentOrder.
	 */
	private void SentMail()
	 	{
		dsorderAppDelegate application = (dsorderAppDelegate)getApplicationContext();
		SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
		
	  	clientInfo  =   FileUtil.OrderPhone;
	  
		
		if(!FileUtil.JxEmpSet)
		{
	 	clientInfo  = settings.getString("Phone", ""); 
		}
		
		String time,cid;
	 	if (clientInfo.length() == 0)
	 	{
	 		 isSentingOrder = true;
			 	show_client();
	 	}else{
		
	  	Calendar c = Calendar.getInstance();
		// Day/month/year, with Calendar's 0-based month raised by 1.
		time = "" + c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
				
		 cid =
		 				"公司名称:  \t" + settings.getString("CompanyName", "") + "\r\n" + "联系人 :  \t" + settings.getString("ContactName", "")
		 			   + "\r\n" + "税号   :  \t" + settings.getString("TaxNumber", "")  
		 			   + "\r\n" + "电话   :  \t" + settings.getString("Phone", "")  
		 				+ "\r\n" + "地址   :  \t" + settings.getString("Address", "") + "\r\n" + "城市   :  \t" + settings.getString("City", "")
		 				+ "\r\n" + "地区   :  \t" + settings.getString("Region", "") + "\r\n" + "邮编   :  \t" + settings.getString("PostalCode", "")
		 				+ "\r\n" + "备注   : " + settings.getString("Remark", "")
		 				+ (settings.getString("QQ", "").length() > 0 ? ("  "+getString(R.string.qq)+":" + settings.getString("QQ", "")) : "")
		 				+ (settings.getString("Wechat", "").length() > 0 ? ("  "+getString(R.string.wechat)+":" + settings.getString("Wechat", "")) : "")
		 				+ (settings.getString("email", "").length() > 0 ? ("  "+getString(R.string.email)+":" + settings.getString("email", "")):"")
		 	 			+ "\r\n" + "不需要包装" + "\r\n" + "推销员 :  " + settings.getString("Password", "")
		 				+ "\r\n" + "单号   :  " + publicCfg.OrderID + "\r\n" + "日期   :  "
		 				+ time ;
		 

			
				if(FileUtil.JxEmpSet)
				{
				// Each matching Customers row rebuilds cid, so with repeated phones the last row
				// wins; with no row the text built from the preferences stays.
				String querySql = "SELECT  Phone,CompanyName ,ContactName,TaxNumber,Address ,City ,Region ,PostalCode ,qq,wechat,email,AddressNumber FROM Customers Where Phone = ?";
				Cursor cursor = null;
		 
				try
				{
					cursor =   publicCfg.databaseOrders.getReadableDatabase().rawQuery(querySql, new String[]{clientInfo});
		 
					while(cursor != null && cursor.moveToNext()) 
					{
					publicCfg.databaseOrders.SQL_quiry1("SELECT (ifnull(Phone,'')  || '\r\n' || ifnull(Remark,'') || '\r\n'  || ifnull(RemarkCus,'')) as cinfo FROM  Orders  where ID="+publicCfg.OrderID,true);
					
					
					cid =
		 					"公司名称:  \t" +cursor.getString(1)   +"\r\n" +
					    	"联系人 :  \t" +cursor.getString(2)   +"\r\n" +
					    	"税号   :  \t" +cursor.getString(3)   +"\r\n" +
		 					"电话   :  \t" + cursor.getString(0)   
		 	 				+ "\r\n" + "地址   :  \t" +cursor.getString(4)  + "\r\n" + "城市   :  \t" + cursor.getString(5)  
		 					+ "\r\n" + "地区   :  \t" + cursor.getString(6)   + "\r\n" +"邮编   :  \t" + cursor.getString(7)   
		 					+ "\r\n" + "备注   : " + publicCfg.databaseOrders.SQL_quiry1("SELECT RemarkCus  FROM  Orders where ID="+publicCfg.OrderID,true)
		 					+ (cursor.getString(8).length() > 0 ? ("  "+getString(R.string.qq)+":" +cursor.getString(8)) : "")
		 					+ (cursor.getString(9).length() > 0 ? ("  "+getString(R.string.wechat)+":" +cursor.getString(9)) : "")
		 					+ (cursor.getString(10).length() > 0 ? ("  "+getString(R.string.email)+":" + cursor.getString(10)):"")
		 	 				+ "\r\n" + "不需要包装" + "\r\n" + "推销员 :  " + settings.getString("Password", "")
		 					+ "\r\n" + "单号   :  " + publicCfg.OrderID + "\r\n" + "日期   :  "
		 					+ time ;
					        
					}
				}
				finally
				{
					if(cursor != null)
					{
						try
						{
							cursor.close();
						}
						catch (Exception aex)
						{
						}
					}
				}
				 
				}
				
		//休整解释语言
				cid = cid.replace("公司名称", getString(R.string.companyname));
				// Each Chinese label in cid is swapped for its localized string.
				cid = cid.replace("联系人", getString(R.string.ContactName));
				cid = cid.replace("税号",getString(R.string.cif));
				cid = cid.replace("电话",getString(R.string.tel));
				cid = cid.replace("地址",getString(R.string.Address));
				cid = cid.replace("城市",getString(R.string.City));
				cid = cid.replace("地区",getString(R.string.Region));
				cid = cid.replace("邮编",getString(R.string.PostalCode));
				cid = cid.replace("备注",getString(R.string.Remark));
				// The longer package label must be replaced before the shorter one it contains; in
				// the other order the shorter replacement would break the longer label.
				cid = cid.replace("不需要包装",getString(R.string.package102));
				cid = cid.replace("需要包装",getString(R.string.package101));
				cid = cid.replace("推销员",getString(R.string.Emp));
				cid = cid.replace("单号",getString(R.string.EmpOID));
				cid = cid.replace("日期",getString(R.string.date));
			 	clientInfo = clientInfo2= cid;
				
		
				if (clientInfo.length() > 0)
				{
					isSentingOrder=false;	
			        // The finished block is stored in publicCfg.SelectedClientInfo before
			        // SentOrder runs.
			        publicCfg.SelectedClientInfo = clientInfo;
					SentOrder(publicCfg.OrderID);
				}
				}
		}
	
	/**
	 * Writes the order file and starts the upload, returning "true" before the upload ends. The
	 * name is key_PID_orderID[date]_android.html, where the key is the employee ID by default, the
	 * phone found for the device UDID in the public or vip2 case, and the stored login phone when
	 * no selected phone is set; colons become dashes. The content is the parts of
	 * publicCfg.emailBodyArray joined in order, read after makeOrderHtml runs.
	 */
	String SentOrder(final String LoadOrderID)
	{
		publicCfg.DSLog("-------------------------");
		publicCfg.DSLog(String.format("单号%s：FTP发送开始", publicCfg.OrderID));     
		filename = String.format("%s_PID_%s[%s]_android.html", publicCfg.EmpID, publicCfg.OrderID , publicCfg.stringFromDate());
	   
		if (publicCfg.isDDG_publicVer || publicCfg.typeVip.equals("vip2"))//把uuid作为号码
			{
				String uuid = publicCfg.udid();
				 
				String injectSQL = "select Phone FROM Customers where AddressNumber='LOCAL' and CustomersID=? limit 1";
				String Phone = queryFirstString(publicCfg.databaseOrders.getReadableDatabase(), injectSQL, uuid);
			  
	            publicCfg.SelectedPhone = Phone;
	            filename = String.format("%s_PID_%s[%s]_android.html", publicCfg.SelectedPhone, publicCfg.OrderID , publicCfg.stringFromDate());
			}
		
		if (publicCfg.SelectedPhone == null || publicCfg.SelectedPhone.length() == 0)	//临时电话
		{//如果无配置电话则使用登录电话
			SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
			String Phone = settings.getString("Phone", "");
			filename = String.format("%s_PID_%s[%s]_android.html", Phone, publicCfg.OrderID , publicCfg.stringFromDate());
			
		}
		filename = filename.replace(":", "-");
		String   temHtml = makeOrderHtml( publicCfg.OrderID,"");
		
		String emailBody ="";
		for(String bodyPart : publicCfg.emailBodyArray)
		{
			Log.w(FileUtil._FILE_(), bodyPart);
			
			emailBody = emailBody + bodyPart;
		}
		FileUtil.putfile(emailBody, publicCfg.P_DocumentsPath  + filename);
		
		// Order 0 gets no status change.
		if(Integer.valueOf(publicCfg.OrderID)!=0)    
			publicCfg.databaseOrders.SQL_quiry1(" Update Orders set Status='发送中' Where ID="+publicCfg.OrderID,false);		
		  
		// ftpUpload1 finds the file through htmlPath and htmlFileName, so both must be set before
		// the thread starts.
		htmlPath = publicCfg.P_DocumentsPath +"/" + filename;
		htmlFileName = filename;
		new Thread(ftpUpload1).start();		
		 
		return "true";
		 
	}
	/**
	 * Worker body for one send: uploads the file, records success or failure in the order's Status
	 * and posts NewOrderC or ftpSendFaile to handlerdw; the success status holds the marker that
	 * makes the order read-only. With JxEmpSet a success also stores the date and company name in
	 * Remark and clears the stored phone. It then posts detallesHtml to the order server and
	 * appends the reply to the Status; errors there are only logged.
	 */
	Runnable ftpUpload1 = new Runnable() {  
		 
		@Override
		public void run() {   
		  Boolean ftpresult=  ftpUpload("ftp.example", 21, "ftpuser", "FTP_PASSWORD", "/httpdocs/sync/pedido/", htmlPath, htmlFileName);
			Log.w(FileUtil._FILE_(), "FTP发图片"+ftpresult);	 
			if(ftpresult)  
			{
				
				String total =publicCfg.calcTotal(publicCfg.OrderID,"0");
				if(FileUtil.JxEmpSet)
				{
				SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE); 
				String clientInfo = settings.getString("CompanyName", "");
				
				// Single quotes in the company name are doubled to keep the SQL string literal
				// intact, so A'B is stored as A''B.
				publicCfg.databaseOrders.SQL_quiry1(" Update Orders set Status='发送成功.金额:"+total +"',Remark='"+time3()+" ["+clientInfo.replace("'", "''")+"]' Where ID="+publicCfg.OrderID,false);		
					   SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", MODE_PRIVATE).edit();
					   sharedata.putString("Phone", "");
					   sharedata.commit();
				}else{
					
					publicCfg.databaseOrders.SQL_quiry1(" Update Orders set Status='发送成功.金额:"+total +"' Where ID="+publicCfg.OrderID,false);		
					 
				}
				
				serverSentSQL =null;
				clientInfo = null;	
				clientInfo2 = null;
				sendMessage(NewOrderC);//新的订单
			}
			else
			{
				String total =publicCfg.calcTotal(publicCfg.OrderID,"0");
				
				publicCfg.databaseOrders.SQL_quiry1(" Update Orders set Status='发送失败.金额:"+total +"' Where ID="+publicCfg.OrderID,false);		
				sendMessage(ftpSendFaile);
				
				
			}
			
			try {
				    URL url = new URL("http://orders.example/app/list/");
				    URLConnection connection = url.openConnection();
				    connection.setDoOutput(true);
				    connection.setDoInput(true);
				 
				    // 8859_1 is Java's alias for ISO-8859-1, the same charset InputStreamTOString
				    // decodes with.
				    OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "8859_1");
				    out.write("type=write&return=true&Remark="+detallesHtml+"&SubTotal=999");
				     
				    out.flush();
				    out.close();
				    
				    String returnTxtString=	InputStreamTOString(connection.getInputStream());
				    Log.w(FileUtil._FILE_(), "云ID: "+returnTxtString);
				    
					 publicCfg.databaseOrders.SQL_quiry1(" Update Orders set Status=Status||' 云ID :"+returnTxtString +"' Where ID="+publicCfg.OrderID,false);		
					
				   
				} catch (MalformedURLException e) {            
				    Log.w(FileUtil._FILE_(), "出错:");
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {            
				    Log.w(FileUtil._FILE_(), "出错:");
					e.printStackTrace();
				} catch (IOException e) { 			
				    Log.w(FileUtil._FILE_(), "出错:");
					e.printStackTrace();
				} catch (Exception e) { 			
				    Log.w(FileUtil._FILE_(), "出错:");
					e.printStackTrace();
				}
	 
		}		
	}; 
	String  detallesHtml  = null;
	String  volumeTotalFullString = "";
	/**
	 * Picks the HTML layout by publicCfg.htmlformat: "2" and "3" choose the two other layouts and
	 * any other value the default one; all three read the order number from publicCfg.OrderID.
	 */
	private String makeOrderHtml(String LoadOrderID,String SupplierID)
	{
		return publicCfg.htmlformat.equals("2")?publicCfg.makeOrderHtmlPiFa(publicCfg.OrderID): publicCfg.htmlformat.equals("3")?publicCfg.makeOrderHtmlPhoto(publicCfg.OrderID,SupplierID):publicCfg.makeOrderHtml1(publicCfg.OrderID,SupplierID);
	}
	/**
	 * Server address, account and password filled by ftpUpload from the sync reply; they persist
	 * between uploads on this screen.
	 */
	String serverInput = null;
	String status = null;
	String accountInput=null;
	String passwordInput=null;
	String http_path=null;
	String recipeCID =  null;
	String recipePhone = null;
	String CIDInt = null;
	String filename = null;
	int ftpsetttimes = 0;
	 
	/**
	 * Date only, day/month/year, written into Remark after a successful send.
	 */
	private String time3()
	 {
	 Calendar c = Calendar.getInstance();
	 return "" + c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
	 	
	 }    
 
	 /**
	  * Date plus time with unpadded fields, so three seconds past 9:05 reads 9:5:3.
	  */
	 private String time()
	 {
	 Calendar c = Calendar.getInstance();
	 return "" + c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR)
						 + "    " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
	 	
	 }

	 /**
	  * Bracketed date and time with dashes only, no slashes or colons.
	  */
	 private String time2()
	 {
		 Calendar c = Calendar.getInstance();
		 return "[" + c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR)
		 					 + "  " + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-"+c.get(Calendar.SECOND) + "]";
		 
	}
	    
	/**
	 * Sends param as the body of a POST and returns the reply with each line prefixed by a
	 * newline, so a one-line reply "ok" comes back as "\nok"; on any error it logs and returns
	 * what was read so far, usually an empty string.
	 */
	public static String sendPost(String url, String param)
	    {
	 PrintWriter out = null;
	        BufferedReader in = null;
	        String result = "";
	        try
	        {
	         URL realUrl = new URL(url);
	         // 打开和URL之间的连接
	         URLConnection conn = realUrl.openConnection();
	            // 设置通用的请求属性
	         conn.setRequestProperty("accept", "*/*");
	         conn.setRequestProperty("connection", "Keep-Alive");
	         conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
	
	            // 发送POST请求必须设置如下两行
	         conn.setDoOutput(true);
	         conn.setDoInput(true);
	            // 获取URLConnection对象对应的输出流
	         out = new PrintWriter(conn.getOutputStream());
	            // 发送请求参数
	         out.print(param);
	            // flush输出流的缓冲
	         out.flush();
	            // 定义BufferedReader输入流来读取URL的响应
	         in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	         String line;
	         while ((line = in.readLine()) != null) result += "\n" + line;
	        }
	        catch (Exception e)
	        {
	         Log.w(FileUtil._FILE_(),"发送POST请求出现异常！" + e);
	            Log.w(FileUtil._FILE_(), "出错:");
	         e.printStackTrace();
	        }
	        // 使用finally块来关闭输出流、输入流
	        finally
	        {
	            try
	            {
	                if (out != null)
	                    out.close();
	                if (in != null)
	                    in.close();
	            }
	            catch (IOException ex)
	            {
	                ex.printStackTrace();
	            }
	        }
	        return result;
	    }
	 
	 /**
	  * Pads or cuts str to n bytes with no suffix; see splitString.
	  */
	 String formatTable(String str, int n)
	    {//格式化输出数据
	 String s = splitString(str, n, "");
	 return s;
	    }

	/**
	 * Fits a string to len bytes of its default-charset encoding. A null becomes an empty string
	 * with no padding. A longer string is cut to len bytes plus the trimmed elide text. A shorter
	 * string is padded with spaces, so "abc" with len 5 gives "abc  ". With len below 1 a longer
	 * string is returned unchanged.
	 */
	public static String splitString(String str, int len, String elide)
	{
		if (str == null)
		{
			str = "";
		}
		else
		{
			byte[] strByte = str.getBytes();
			int strLen = strByte.length;
			if (len < strLen && len >= 1)
			{
				// 统计截取范围内的多字节字节数,避免截断半个字符
				int count = 0;
				for (int i = 0; i < len; i++)
				{
					int value = strByte[i];
					if (value < 0)
					{
						count++;
					}
				}
				// An odd count moves the cut by one byte: cutting at 5 bytes where 3 are negative
				// moves len to 4; with len 1 it moves to 2 instead, since 0 would leave nothing.
				if (count % 2 != 0)
				{
					if (len == 1)
					{
						len++;
					}
					else
					{
						len--;
					}
				}
				str = new String(strByte, 0, len) + elide.trim();
			}
			else
			{
				// 长度不足时用空格补齐
				for (int i = 0; i < len - strLen; i++)
				{
					str = str + " ";
				}
			}
		}
		return str;
	}

	    /**
	     * Adapter that fills only TextViews from the row maps by key; rows are counted and
	     * returned from the activity's listProduct.
	     */
	    @SuppressLint("ViewHolder")
	    class MyAdapter extends BaseAdapter {
	    	private LayoutInflater mInflater;
	    	private List<Map<String, Object>> list;
	    	private int layoutID;
	    	private String[]flag;
	    	private int[]ItemIDs;

	    	public MyAdapter(Context context,  List<Map<String, Object>> list,
	    			int layoutID, String[]flag, int[]ItemIDs){
	    		mInflater = LayoutInflater.from(context);
	    		this.list = list;
	    		this.layoutID = layoutID;
	    		this.flag = flag;
	    		this.ItemIDs = ItemIDs;
	    	}

			@Override
		public int getCount()
		{
			return listProduct.size();
		}

			@Override
		public Object getItem(int position)
		{
			Log.w(FileUtil._FILE_(), " position:" + position);
			return listProduct.get(position);
		}

			@Override
		public long getItemId(int position)
		{
			return position;
		}

			@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
				View view =  mInflater.inflate(layoutID, null);
	    		for(int i=0;i<flag.length;i++){

	    			if(view.findViewById(ItemIDs[i]) instanceof ImageView){
	    				view.findViewById(ItemIDs[i]);
	    			}else if(view.findViewById(ItemIDs[i]) instanceof TextView){
	    				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
	    				tv.setText((String)list.get(position).get(flag[i]));
	    			}
	    		}
	    		return view;
		}
	    }


	    /**
	     * Product row adapter used by LoadPage: each key in flag is shown in the view with the
	     * same index in ItemIDs, ImageViews taking a Bitmap and TextViews a String. A new row is
	     * inflated on every call, so each row gets its own listeners from addListener.
	     */
	    class DsSimpleAdapter extends BaseAdapter {
	    	private LayoutInflater mInflater;
	    	private List<Map<String, Object>> list;
	    	private int layoutID;
	    	private String[]flag;
	    	private int[]ItemIDs;

	    	public DsSimpleAdapter(Context context,  List<Map<String, Object>> list,
	    			int layoutID, String[]flag, int[]ItemIDs){
	    		mInflater = LayoutInflater.from(context);
	    		this.list = list;
	    		this.layoutID = layoutID;
	    		this.flag = flag;
	    		this.ItemIDs = ItemIDs;
	    	}

			@Override
		public int getCount()
		{
			return list.size();
		}

			@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

			@Override
		public long getItemId(int position)
		{
			return position;
		}
			 
			@SuppressLint("ViewHolder") @Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
				View view =  mInflater.inflate(layoutID, null);
				
				 
	    		for(int i=0;i<flag.length;i++){

	    			if(view.findViewById(ItemIDs[i]) instanceof ImageView){
	    				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);

	    				// A row without a Picture entry sets a null bitmap, which clears the
	    				// image.
	    				iv.setImageBitmap((Bitmap)list.get(position).get(flag[i]));
 
	    			}else if(view.findViewById(ItemIDs[i]) instanceof TextView){
	    				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
	    				 tv.setText((String)list.get(position).get(flag[i]));
	    				   
	    				if(tv.getId()==R.id.showPriceOld)
	    				{
	    					// The original price is drawn struck through next to the discounted
	    					// one.
	    					tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
	    					  
	    				}else
	    				if(tv.getId()==R.id.TextViewOrder)
	    				{
	    					// A non-empty ordered quantity gets the highlighted background, an
	    					// empty one white.
	    					String quantotal =(String) list.get(position).get(flag[i]);
	    					if(quantotal.length()>0)
	    					{
	    						tv.setBackgroundResource(R.drawable.btn3_bg);  
	    					} else
	    					{
	    						tv.setBackgroundResource(R.color.white);
	    					} 
	    				}
	    			}
	    		}
	    		
	    		// In read-only mode the quantity buttons are hidden but keep their place in the
	    		// layout.
	    		if(buttonSend.getVisibility()==View.GONE)
	    		{
	    			Button btnAdd   =   (Button)view.findViewById(R.id.btnAdd);   
	    			Button btnMinus =   (Button)view.findViewById(R.id.btnMinus);   

	    			btnAdd.setVisibility(View.INVISIBLE);
	    			btnMinus.setVisibility(View.INVISIBLE);
	    		}
	    		
	    		addListener(view);
				 
	    		return view;
		}
			
			/**
			 * Wires the row's image, remark, plus and minus controls; each handler reads the
			 * barcode back from the row's own showBarcode text, so it acts on the product shown in
			 * that row.
			 */
			public void addListener(final View convertView)
			{
				((ImageView) convertView.findViewById(R.id.ShowimageView1)).setOnClickListener(  
	                    new OnClickListener() {  
			           @Override  
	                      public void onClick(View v) {
	                    	 if(buttonSend.getVisibility()==View.GONE)
	            			 {
	                    		 
	            			 }else{
			                    	 Intent intent = new Intent();
			             	        intent.setClass(orderlist.this,products_detalis.class);  
			             			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			             			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			             			Bundle bundle = new Bundle();
			             			
			             			
			             			String inputStr = (String)((TextView)convertView.findViewById(R.id.showBarcode)).getText();
			             			String inputStr2 = (String)((TextView)convertView.findViewById(R.id.showName)).getText();
			             						             	        			
			             			bundle.putStringArrayList("inputStrBarCodeArray", BarCodeArray);
			             			bundle.putString("inputStrBarCode", inputStr); // 跳转产品详细的ProductID设置
			             			bundle.putString("inputStrProductName", inputStr2);
			             						             
			             			intent.putExtras(bundle);
			             			startActivity(intent);
			             			startActivityForResult(intent, 0);
	            			 }
                    			 
	                    	 } }); 
					
				
				((Button) convertView.findViewById(R.id.buttonRemark)).setOnClickListener(
					      new Button.OnClickListener() {  
				           @Override  
		                      public void onClick(View v) {
					           String barcode = (String)((TextView)convertView.findViewById(R.id.showBarcode)).getText();
					           showselectremark(barcode);
					    }
						
					});
				 
				((Button) convertView.findViewById(R.id.btnAdd)).setOnClickListener(
						       new Button.OnClickListener() {  
					      @Override  
			                      public void onClick(View v) {
						 if(buttonSend.getVisibility()==View.GONE)
						 {
								                    		 
				         }else{ 
					           // The new quantity starts from the number shown in the row, or 0
					           // when the text is empty or not numeric, and rises by the product's
					           // pack size when that is numeric, otherwise by 1: showing 12 with
					           // pack size 6 gives 18.
					           String   nowCountFromTextViewOrder   =   (String)((TextView)convertView.findViewById(R.id.TextViewOrder)).getText();   
					            
					            int  nowCount  = 0;
					               
					             if(nowCountFromTextViewOrder.length()>0)
					             {
					            	 
						            if( FileUtil.isNumeric(nowCountFromTextViewOrder))
						            {
						            	nowCount  = Integer.valueOf(nowCountFromTextViewOrder); 
						               
						            }
					             }
					            String barcode = (String)((TextView)convertView.findViewById(R.id.showBarcode)).getText();   
					            
						            String itemQuantityPerUnit =     queryFirstString(publicCfg.databaseProduct.getReadableDatabase(), "select QuantityPerUnit from Products where BarCode=?", barcode);
						            if (itemQuantityPerUnit.length()>0)
						            {  //判断是否为空字符串
						                if (FileUtil.isNumeric(itemQuantityPerUnit))
						                {
						                	// The length test is already true here; parsing and
						                	// printing the number normalizes it, for example "06"
						                	// to "6".
						                	itemQuantityPerUnit = (itemQuantityPerUnit.length() > 0 ? String.valueOf(Integer.valueOf(itemQuantityPerUnit)) : "1");
						                	nowCount += Integer.valueOf(itemQuantityPerUnit);
						        		}else
						        		{
						        			 nowCount++;
						        		}
						             } 
						            else
						            {
						            	nowCount++;
						            }
						            final int finalNowCount = nowCount;
				                	// Click handlers already run on the main thread, so this
				                	// updates the row at once, before updateCart reloads the
				                	// history list and the menu.
				                	runOnUiThread(new Runnable()
										{
										@Override
										public void run()
										{ 
											  TextView tv= (TextView)convertView.findViewById(R.id.TextViewOrder);
											  
											  tv.setText(String.valueOf(finalNowCount));
											 if(finalNowCount!=0)
						                    	{
						                    		  tv.setBackgroundResource(R.drawable.btn3_bg); 
						                    	}else 
						                    	{
						                    		  tv.setBackgroundResource(R.color.white);
						                    	}
										}
									});  
				                    updateCart(barcode,nowCount);  
				         }  
						    }
						});
				 	
				
				((Button) convertView.findViewById(R.id.btnMinus)).setOnClickListener(
	                    new Button.OnClickListener() {  
	                     @Override  
	                    public void onClick(View v) {
	                    	 if(buttonSend.getVisibility()==View.GONE)
	            			 {
	                    		 
	            			 }else{ 
	                    	
					           // Minus mirrors plus: it lowers by the pack size or by 1 and never
					           // below 0, so 4 with pack size 6 gives 0, which shows as empty text
					           // on a white box.
					           String   nowCountFromTextViewOrder   =   (String)((TextView)convertView.findViewById(R.id.TextViewOrder)).getText();
					            
						            int  nowCount  = 0; 		      
	                                if(nowCountFromTextViewOrder.length()>0)
	                                {
	                   	            if( FileUtil.isNumeric(nowCountFromTextViewOrder))
	                   	            {
	                   	            	nowCount  = Integer.valueOf(nowCountFromTextViewOrder);
	                   	            }
	                    	 
	                                }
					            String barcode = (String)((TextView)convertView.findViewById(R.id.showBarcode)).getText();   
					            
						            String itemQuantityPerUnit =     queryFirstString(publicCfg.databaseProduct.getReadableDatabase(), "select QuantityPerUnit from Products where BarCode=?", barcode);
						            if (itemQuantityPerUnit.length()>0)
						            {  //判断是否为空字符串
						        	  
						            	if (FileUtil.isNumeric(itemQuantityPerUnit))
						            	{
						            		itemQuantityPerUnit = (itemQuantityPerUnit.length() > 0 ? String.valueOf(Integer.valueOf(itemQuantityPerUnit)) : "1");
						            		nowCount -= Integer.valueOf(itemQuantityPerUnit);
						                }else
						                {
						                	nowCount--;  
						                }
						        	  
						            } else
						            {
						            	nowCount--;
						            }
						            
						            nowCount = nowCount<0 ? 0:nowCount;
						            
						            final  int  finalNowCount = nowCount;
						            runOnUiThread(new Runnable()
									{
										@Override
										public void run()
					                   	 {
					                    	  TextView tv= (TextView)convertView.findViewById(R.id.TextViewOrder);
					                    	  tv.setText(finalNowCount==0?"":String.valueOf(finalNowCount)); 
					                    	  if(finalNowCount!=0)
					                    	  {
					                    		  tv.setBackgroundResource(R.drawable.btn3_bg);
					                    	  }else 
					                    	  {
					                    		  tv.setBackgroundResource(R.color.white);
					                    	  }
					                   	  }
								    	});  
						            
						            updateCart(barcode,nowCount);  
	            			 }
					    }
					}); 
			}
		}

	    
	    /**载入下一页的线程**/
	    class DataLoadThread extends Thread{
	    	/**
	    	 * Only posts LoadPage to the main thread, so the thread ends almost at once and the
	    	 * page is built there; pageID must already hold the new page when the thread starts.
	    	 */
	    	@Override
	    	public void run() {
	        
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {	
	                //更新视图
						LoadPage(publicCfg.OrderID);
	                }
	            });	
	        }	
	    }
	    
}
