/*
 * Shows one product at a time from a list of barcodes passed in through the launching Intent, and
 * lets the user page through that list and change the ordered quantity of the product shown.
 * onCreate reads display switches from the "dsOrder2013" preferences and the barcode list.
 * LoadPage then builds a query on Products for the barcode at pageID, turns the result into a map
 * of display strings and a picture, and binds it through DsSimpleAdapter to the ListView.
 * refreshStarus fills in each row's ordered quantity and remark from OrderDetails of the current
 * order, which the application object holds. The row's plus and minus buttons call updateCart,
 * which writes the quantity and the order total through that application object and posts a
 * message that refreshes the options menu.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnGestureListener so the GestureDetector built in onCreate receives every touch that
 * dispatchTouchEvent passes to it.
 */
@SuppressLint("ViewHolder")
public class products_detalis extends Activity implements
        OnGestureListener{
	/**
	 * Message codes: updateCart sends CHANGEDXX to handlerdw, while MyHandler handles CHANGED and
	 * CHANGED_CLIENT.
	 */
	private static final int CHANGED = 0x10;
	private static final int CHANGEDXX = 0x12;
	private static final int CHANGED_CLIENT = 0x11;
	protected static final int GUI_STOP_NOTIFIER = 0x108;
	protected static final int GUI_THREADING_NOTIFIER = 0x109;
	protected static final int GUI_THREADING_MSG = 0x110;
	private static final String TAG = "SHOW FORM";
	public static String pkName;
	public static String title;
	private static DB_product mydb_products;
	/**
	 * This paging state is static, so every instance of the activity shares it. LoadPage forces
	 * PageSize to 1, which makes PageCount the number of barcodes and pageID the index of the one
	 * shown.
	 */
	private static int PageSize = 4;
	private static int PageCount = 0;
	private static int pageID = 0;
	private static int ItemCount = 0;
	/**
	 * Display switches loaded from preferences in onCreate. Each one selects a variant of the
	 * product query or of the row text in LoadPage.
	 */
	private static boolean SwitchPrice2 = false;
	private static boolean SwitchUsePrice2 = false;
	private static boolean SwitchDtoForUnit = false;
	private static boolean SwitchShowName2 = false;
	private static boolean SwitchShowSize = false;
	private static boolean SwitchLoadProductMode2 = false;
	public static boolean SwitchUseQuantityPerUnit2nd = false;
	/**
	 * Number of decimal places, used both in the SQL round() calls and in every %.Nf price format;
	 * for example, 2 gives "12.50".
	 */
	private static int PriceNumeric = 2;
	public static float BaleVolume = 2.4f;
	static String volumeTotalString = null;
	static String volumeTotalFullString = "";
	int size = 1;
	private int isdebug = 1;
	/**
	 * Barcode of the product to show. The value "0" makes LoadPage query without a where clause,
	 * so every product becomes a row.
	 */
	private String sqlBarCode = "0";
	private boolean isSerch = false;
	/**
	 * Per-row scratch values. LoadPage resets them at its start, overwrites them for each cursor
	 * row, then copies them into the row map.
	 */
	private String itemBarcode = null;
	private String itemUsercode = null;
	private String itemPrice = null;
	private String itemPrice2 = null;
	private String itemProductName = null;
	private String itemQuantityPerUnit = "1";
	private String itemQuantityPerUnit2nd = "1";
	public static String StrreplaceQuantityPerUnit;

	/**
	 * Ordered barcodes the user pages through; pageID indexes into this list.
	 */
	private ArrayList<String> BarCodeArray = new ArrayList<String>();
	ListView lv;
	Button scrollInfo;
	MyAdapter adapter;
	private DsSimpleAdapter MySimpleAdapter1;

	LayoutAnimationController controller;
	AnimationSet set;
	Thread currentThread;
	String RegOK = "false";
	String clientInfo = null;
	String clientInfo2 = null;
	String serverSentSQL = null;
	private dsorderAppDelegate publicCfg = null;
	dsorderAppDelegate application = null;

	Handler handlerTimer = new Handler();

	String htmlPath = null;
	String htmlFileName = null;
	String editTextPassword = null;
	private GestureDetector detector;
	boolean isSentingOrder = false;
	boolean isInputingKeyword = false;
	boolean isLastRow = false;

	private Button ButtonForword; 
	private Button ButtonNext;

	static String ddnsname = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.w(FileUtil._FILE_(), "SCR ： To Landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.w(FileUtil._FILE_(), "SCR ： To Portrait");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the options menu to be prepared again, so publicCfg can update it for the
		// current order.
		getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigth = dm.heightPixels;

		// Screen sizes are stored in FileUtil. pantallaH2 is the screen height minus two 50dp
		// bars, and DsSimpleAdapter.getView applies it as the picture height.
		FileUtil.pantallaW = screenWidth;
		FileUtil.pantallaH = screenHeigth - FileUtil.dip2px(getApplicationContext(), 45);
		FileUtil.pantallaH2 = screenHeigth - FileUtil.dip2px(getApplicationContext(), 50) * 2;

		// The exit menu item sets isCloseAll, so this activity closes itself when it returns to
		// the front after that.
		if (FileUtil.isCloseAll) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_detalis);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Uses this activity as the listener; dispatchTouchEvent feeds the detector every touch.
		detector = new GestureDetector(this);

		getActionBar().setDisplayHomeAsUpEnabled(true);//ActionBar图标能返回
		
		this.ButtonForword = (Button)findViewById(R.id.ForwordBtn);
		this.ButtonNext = (Button)findViewById(R.id.NextBtn);
		
		// Settings must be read before initData, because LoadPage builds its SQL from these
		// switches.
		SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
		title = getTitle().toString();

		mydb_products = new DB_product(this);
		imgPath = FileUtil.setMkdir(this);

		publicCfg = (dsorderAppDelegate) this.getApplication(); // 取得public变量 and DB
		this.application = (dsorderAppDelegate) this.getApplicationContext();
		MyHandler myHandler = new MyHandler();

		set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		// 首先取出存放的值
		editTextPassword = settings.getString("Password", FileUtil.CfgEmployee);
		SwitchPrice2 = settings.getBoolean("SwitchPrice2", false);
		SwitchUsePrice2 = settings.getBoolean("SwitchUsePrice2", false);

		SwitchUseQuantityPerUnit2nd = settings.getBoolean("UseQuantityPerUnit2nd",
				false);
		SwitchDtoForUnit = settings.getBoolean("SwitchDtoForUnit", false);
		// The default for showing the second name depends on the configured client number; a
		// stored preference still takes precedence.
		if (FileUtil.CfgClienteNo == 2) {
			SwitchShowName2 = settings.getBoolean("SwitchShowName2", true);
		} else {
			SwitchShowName2 = settings.getBoolean("SwitchShowName2", false);
		}

		SwitchShowSize = settings.getBoolean("SwitchShowSize", false);

		PriceNumeric = settings.getInt("PriceNumeric", 2);
		// PageSize is read here, but LoadPage sets it to 1 before using it.
		PageSize = settings.getInt("PageSize", 4);
		BaleVolume = settings.getFloat("BaleVolume", 0.24f);
		StrreplaceQuantityPerUnit = getString(R.string.unit) + "/"
				+ getString(R.string.bulto);

		mydb_products = new DB_product(this);
		// 接收参数
		Intent localIntent = getIntent();
		if (localIntent != null) {
			Bundle localBundle = localIntent.getExtras();
			if (localBundle != null) {
				// The extras carry the selected barcode, the title and the full barcode list.
				// Without extras, BarCodeArray stays the empty list created with the field.
				sqlBarCode = localBundle.getString("inputStrBarCode"); // 获取数值
				setTitle(localBundle.getString("inputStrProductName"));
				BarCodeArray = localBundle.getStringArrayList("inputStrBarCodeArray"); 
			}
		}
		
		// The incoming barcode must appear in BarCodeArray. indexOf returns -1 when it is absent,
		// and LoadPage then calls BarCodeArray.get(pageID) with that index.
		pageID = BarCodeArray.indexOf(sqlBarCode);// 返回数组位置
		PageCount = BarCodeArray.size();// barcode data
		
		// initWidget must run first, because initData only loads when the ListView was found.
		this.initWidget();
		this.initData();
		// 设置新事件的监听器
		this.ButtonForword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPre();
			}
		});
		this.ButtonNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNext();
			}
		});
	}

	/**
	 * handlerdw is created on the main thread when the activity is constructed, so messages sent
	 * here are handled on that thread.
	 */
	private void sendMessage(int what) {
		Message m = new Message();
		m.what = what;
		handlerdw.sendMessage(m);
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerdw = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHANGEDXX:
				getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak")
	final class MyHandler extends Handler {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == CHANGED) {
				new AlertDialog.Builder(products_detalis.this)
						.setTitle(getString(R.string.alerta))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(getString(R.string.RefreshInfo))
						.setPositiveButton(getString(R.string.ok), null)
						.show();
			} else if (msg.what == CHANGED_CLIENT) {
				clientInfo = application.getLabel();
				clientInfo2 = application.getLabel2();
				// An empty label means no client was picked, so no dialog appears.
				if (clientInfo.length() != 0) {
					new AlertDialog.Builder(products_detalis.this)
							.setTitle(getString(R.string.alerta))
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage(
									getString(R.string.ClientIsSelect)
											+ "\r\n\r\n" + clientInfo2)
							.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {   

									// The labels are read again when OK is pressed, so a label
									// cleared in the meantime skips the update.
									clientInfo = application.getLabel();
									clientInfo2 = application.getLabel2();

									if (clientInfo.length() != 0) {

										// Single quotes are doubled so the label stays inside the
										// SQL string; for example, O'Neil becomes O''Neil.
										String sqlstr = " Update Orders set Remark='"
												+ clientInfo.replace("'", "''")
												+ "' Where ID="
												+ publicCfg.OrderID;
										publicCfg.databaseOrders
												.SQL_quiry1(sqlstr, false);

										// Clearing the label after the write means a later
										// CHANGED_CLIENT finds it empty and shows no dialog.
										application.setLabel("");
									}
								}
							})
							.show();
				}
			} 
		}
	}

	private void initWidget() {//初始化操作控件
		lv = (ListView) findViewById(R.id.products_listview);// 产品列表
		scrollInfo = ((Button) findViewById(R.id.scroll_info));
	}

	private ArrayList<Map<String, Object>> listProduct;

	/**
	 * Does nothing when the layout has no product ListView.
	 */
	private void initData() {
		if (lv != null) {
			listProduct = new ArrayList<Map<String, Object>>();// 产品
			 LoadPage();// 数据加载
		}
	}

	// 产品显示表单载入
	void LoadPage() {
		// Loads the product at pageID in this order: build the query, read the row into a map,
		// bind a new adapter, update the page counter, then refresh the row's order status. The
		// finally block closes the cursor even if building a row throws.
		Log.w(FileUtil._FILE_(), "load : LoadPage");

		Cursor cursor = null;
		Bitmap bmp = null;
		// Scratch fields are reset so values from the previous page cannot carry over into a
		// product whose columns are missing.
		this.itemUsercode = null;
		this.itemBarcode = null;
		this.itemPrice = null;
		this.itemProductName = null;
		this.itemQuantityPerUnit = "1";
		this.itemQuantityPerUnit2nd = "1";
		
		try {

			// 语句构造开始
			String quetyTXT = "";
			if (isSerch)
				quetyTXT = "%" + quetyTXT + "%";

			 // The column order is the same in every variant: 0 BarCode, 1 ProductName, 2
			 // UnitPrice, 3 UnitsInStock, 4 Picture, 5 QuantityPerUnit, 6 QuantityPerUnit2nd, 7
			 // UserCode, 8 UnitPrice2, 9 BaleVolume, 10 Discount. Remark and MarketingNO are
			 // appended later as columns 11 and 12.
			 String sql = "select    BarCode, ProductName,  round(UnitPrice,"+ PriceNumeric + ")  as UnitPrice,UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount  from Products";
			 // Each later switch replaces the whole statement, so UsePrice2 takes precedence over
			 // Price2, which takes precedence over ShowName2.
			 if (SwitchShowName2) {
				  // ifnull turns a NULL ProductName2 into an empty prefix, so the plain name still
				  // shows.
				  sql = "select    BarCode, (ifnull(ProductName2 ||  '    ', '') || ProductName) as ProductName,  round(UnitPrice," + PriceNumeric + ")  as UnitPrice,UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount  from Products";
			 }
			 // 显示价格2
			 if (SwitchPrice2) {
				 // Column 3 is reused here to carry a " PVP: " text with the rounded second price
				 // instead of the stock.
				 sql = "select    BarCode, ProductName,  round(UnitPrice," + PriceNumeric+ ")  as UnitPrice,(' PVP: ' ||  round(UnitPrice2,"+ PriceNumeric +") ) as UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount  from Products  ";
			 }
			 // 价格2取代价格
			 if (SwitchUsePrice2) {
				 // Rounded UnitPrice2 is returned under the UnitPrice alias, so everything
				 // downstream shows the second price.
				 sql = "select    BarCode, ProductName,  round(UnitPrice2,"+ PriceNumeric +")  as UnitPrice,UnitsInStock,Picture,QuantityPerUnit,QuantityPerUnit2nd,UserCode,UnitPrice2,BaleVolume,Discount  from Products";
			 }
			 
			 // The barcode is bound as a query parameter, so quotes in it need no escaping here.
			 this.sqlBarCode = BarCodeArray.get(pageID);
			 String[] sqlArgs = null;
			 if (!this.sqlBarCode.equals("0")) {
				 sql = sql + "  where  (BarCode = ?)";
				 sqlArgs = new String[] { this.sqlBarCode };
			 }

			 if (SwitchDtoForUnit) {
				 // Replaces the stock column with rounded UnitPrice2. It only applies to variants
				 // that contain that exact text, and the Price2 variant does not.
				 sql = sql.replace("UnitPrice,UnitsInStock,","UnitPrice, round(UnitPrice2," + PriceNumeric+ ")  as UnitsInStock,");
			 }

			 if (SwitchShowName2) {
			  sql = sql.replace("select    BarCode,  ProductName , ",
					"select    BarCode, (ProductName2 ||  '    ' || ProductName) as ProductName, ");
			 }

			 // Inserts Remark and MarketingNO before the FROM clause, which makes them columns 11
			 // and 12.
			 sql = sql.replace("from Products", ",Remark,MarketingNO from Products");

			 PageSize = 1;// 分页功能屏蔽

			 Log.w(FileUtil._FILE_(), "LoadPageSQL" + sql);
			 cursor = mydb_products.getReadableDatabase().rawQuery(sql, sqlArgs);

			listProduct = new ArrayList<Map<String, Object>>();
			int i = 0;

			// With a barcode bound there is normally one row, but every row returned becomes its
			// own map.
			while (cursor != null && cursor.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
					itemProductName = cursor.getString(1).replace("99999999999 ", "").replace("999999999 ", ""); // 产品名称
					System.out.println(String.format("%1$."+ PriceNumeric + "f", 15.6));
					String stockString = cursor.getString(3);

					// The price text is reformatted to PriceNumeric decimals. A NULL or
					// non-numeric value becomes zero, for example "0.00" with 2 decimals.
					itemPrice = cursor.getString(2); // 获得产品价格 
					try {
						itemPrice = String.format("%." + PriceNumeric + "f",
								Double.valueOf(itemPrice));
					} catch (Exception e) {
						itemPrice = String.format("%." + PriceNumeric + "f", 0.0);
						Log.w(FileUtil._FILE_(), "出错:");
						e.printStackTrace();
					}

					// A NULL or empty package count defaults to "1".
					itemQuantityPerUnit = (cursor.getString(5) == null ? "1"
							: cursor.getString(5));
					if (itemQuantityPerUnit != null) {
						if (itemQuantityPerUnit.length() == 0)
							itemQuantityPerUnit = "1";
					}

					itemQuantityPerUnit2nd = (cursor.getString(6) == null ? "1"
							: cursor.getString(6)); // 箱装
					if (itemQuantityPerUnit2nd != null) {
						if (itemQuantityPerUnit2nd.length() == 0)
							itemQuantityPerUnit2nd = "1";
					}

					// In this mode column 3 holds rounded UnitPrice2 because of the replace above.
					// A nonzero value with a second package size above 1 shows, for example, "  >6
					// (4.50)"; otherwise the stock text is blank.
					if (SwitchDtoForUnit&&(!SwitchUsePrice2)) { 
						map.put("Remark", itemQuantityPerUnit + getString(R.string.unit)
										+ "/" + getString(R.string.bulto)); // 包装的ToString
						double UnitsInStock = 0;
						try {
							UnitsInStock = Double.valueOf(cursor.getString(3));// 转double
						} catch (Exception e) {
						}
						// 包装2
						int QuantityPerUnit2nd = 0;

						// A non-integer size such as "6.5" fails to parse and stays 0, which
						// blanks the stock text below.
						try {
							QuantityPerUnit2nd = Integer
									.valueOf(itemQuantityPerUnit2nd);
						} catch (Exception e) {
						}

						itemPrice2 = cursor.getString(8); // 获得产品价格
						try {
							itemPrice2 = String.format("%." + PriceNumeric
									+ "f", Double.valueOf(itemPrice2));
						} catch (Exception e) {
							itemPrice2 = String.format("%." + PriceNumeric+ "f", 0.0);
							Log.w(FileUtil._FILE_(), "出错:");
							e.printStackTrace();
						}

						try {
							if ((UnitsInStock != 0)&&(QuantityPerUnit2nd > 1))
								stockString = "  >" + itemQuantityPerUnit2nd + " ("
										+ itemPrice2 + ")";
							else
								stockString = "";
						} catch (Exception e) {
						}
					}else if (SwitchUseQuantityPerUnit2nd) {
						// The remark text joins both package sizes with the unit and package
						// resource strings, with the second size in square brackets.
						map.put("Remark", itemQuantityPerUnit
							+ getString(R.string.unit)
							+ "/"	+ getString(R.string.bulto)
							+ "["+ itemQuantityPerUnit2nd
							+ getString(R.string.unit) + "/"
							+ getString(R.string.bulto2) + "]"); // 包装的ToString
					}else {
						map.put("Remark", itemQuantityPerUnit
								+ getString(R.string.unit) + "/"
								+ getString(R.string.bulto)); // 包装的ToString
					}

					itemUsercode = cursor.getString(7);
					itemBarcode = cursor.getString(0);

					//报单数量显示
					String OrderQuantityTotal = ""; 
					
					// Slashes in the barcode are replaced so the barcode can be used as a single
					// file name.
					String fileName = cursor.getString(0).replace("/","-")
							.replace("\\", "-");
					String savePath = imgPath + "photo/" + fileName;
					 
					File file = new File(savePath);
					// Pictures are looked up in this order: the file named by the Picture column
					// under photo/, decoded with the larger options; then photo/ plus the barcode;
					// then the cache root with spaces written as %20. If none exists, a download
					// starts and the row is shown without a picture for now.
					if (new File(imgPath + "photo/" + cursor.getString(4)).exists()) {
							bmp = BitmapFactory.decodeFile( imgPath + "photo/"+ cursor.getString(4),FileUtil.optionsIndexBig);
							map.put("Picture", bmp);
					}else if (file.exists()) { // 文件已存在
						bmp = BitmapFactory.decodeFile(savePath, FileUtil.optionsIndex);
						map.put("Picture", bmp);
					} else {
						if (FileUtil.productPhotoSyncNameMd5) {
						}

						savePath = imgPath + "/"+ fileName.replace("/", "-")
									.replace("\\", "-").replace(" ", "%20");
						if (new File(savePath).exists()) {
								bmp = BitmapFactory.decodeFile(savePath,FileUtil.optionsIndex);
								map.put("Picture", bmp);
						}else {
								// Copied into a final local so the download thread uses this row's
								// picture name after the cursor has moved on.
								final String finalFilename = cursor.getString(4);
								String fullpath = publicCfg.P_LibraryCaches+"photo/" + finalFilename;
								
								new Thread(new Runnable() {	//开启线程进行下载
											 @Override
											 public void run() {
													 try {
														 // The download runs off the main thread. Only the
														 // row's update is posted back to the UI thread.
														 publicCfg.DownloadfileAndUnzip(
														 String.format("%s%s.jpg",publicCfg.syncServerAdressReal,finalFilename),
														 publicCfg.P_LibraryCaches + "photo/"+ finalFilename,"");
			
														 // The picture is only decoded if the download left a
														 // file. Otherwise the row keeps no picture, and an
														 // IOException is only logged.
														 if (FileUtil.Exist(publicCfg.P_LibraryCaches+"photo/"+ finalFilename)) {
																	 if (isdebug == 1) Log.w(FileUtil._FILE_(), " 下载后检测存在，ui线程加载: "+ publicCfg.P_LibraryCaches + "photo/"+ finalFilename);
			
																	 if (isdebug == 1) Log.w(FileUtil._FILE_(),"  下载完毕，加载: "	+ finalFilename);
			
																		// The picture goes into this row's own map; a page
																		// shown meanwhile has maps of its own.
																		final Bitmap  Picture2 = BitmapFactory.decodeFile(publicCfg.P_LibraryCaches + "photo/" + finalFilename,FileUtil.optionsIndex);
			
																		runOnUiThread(new Runnable() {
																				@Override
																				public void run() {
																					map.put("Picture",Picture2);
																					MySimpleAdapter1.notifyDataSetChanged();
																				}
																			});
															 	}
													} catch (IOException e) {
														Log.w(FileUtil._FILE_(), "出错:");
														e.printStackTrace();
													} 
											}
					}).start();	

								Log.w(FileUtil._FILE_(),"file: " + cursor.getString(0) +"  图片文件不存在."+savePath);
	
				}
			}

			// Appends the row's volume from column 9, for example "  [m³:0.24]".
			if (SwitchShowSize) {
				stockString = stockString+ "  [m³:" + Double.toString(cursor.getDouble(9)) + "]";
			}

			map.put("BarCode", itemBarcode);
			map.put("listProduct_UserCode", itemUsercode); // 产品用户代码
			map.put("ProductName", itemProductName); // 商品名称
			// The raw numeric prices are read again for the discount calculation, separately from
			// the formatted text above.
			double UnitPrice1 = cursor.getDouble(2);
			double UnitPrice2 = cursor.getDouble(8);
			
			System.out.println(UnitPrice1);
			System.out.println(new DecimalFormat("0.000").format(UnitPrice1));
			map.put("UnitPrice2", String.format("%."+PriceNumeric+"f", UnitPrice2)); 	
			map.put("UnitsInStock", stockString);
			map.put("OrderQuantityTotal",OrderQuantityTotal);// 已下单数量

			map.put("QuantityPerUnit", itemQuantityPerUnit);// 每箱个数
			map.put("QuantityPerUnit2nd", itemQuantityPerUnit2nd);// 每箱个数2nd
			// Stored as a Double. It is not among the adapter's keys, so no view shows it.
			map.put("BaleVolume", cursor.getDouble(9));// 体积
			
			// Discount is a whole percent. With UnitPrice 10.00 and Discount 15, PriceNew is 85 ×
			// 10 / 100 = 8.5, shown as "8.50" next to the old price "10.00" and the text "Dto: 15%
			// ".
			Double PriceNew = (100-cursor.getInt(10)) *UnitPrice1 /100.0;			
			map.put("Discount", (cursor.getInt(10)==0) ?"": ("Dto: "+cursor.getInt(10) +"% "));//折扣
			// Without a discount the old-price text is empty, so its struck-through view shows
			// nothing.
			if (cursor.getInt(10) == 0){
				map.put("UnitPriceOld", "");
				map.put("UnitPrice", String.format("%."+PriceNumeric+"f", UnitPrice1));
			}else{
				map.put("UnitPrice", String.format("%."+PriceNumeric+"f", PriceNew));
	 	 		map.put("UnitPriceOld",String.format("%." + PriceNumeric	+ "f", UnitPrice1));
			}
			
			//赠品优惠
			switch (cursor.getInt(12)){			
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

			// The stored remark uses the literal "/n" as a line break; a NULL remark shows as empty.
			String showRemark = cursor.getString(11) == null ? "" : cursor.getString(11).replace("/n","\n");
			map.put("showRemark", showRemark);
			// Placeholder; refreshStarus replaces it with the order line's remark or the default
			// label.
			map.put("buttonRemark", "");

			listProduct.add(map);
			i++;
		}

		// from and to are parallel arrays: the key at index i fills the view whose id is to[i], so
		// both arrays must keep the same length and order.
		String[] from = new String[] {  "listProduct_UserCode", "ProductName", "UnitPrice","UnitsInStock", "Picture"
					,"Remark","OrderQuantityTotal",
					"BarCode","Discount","UnitPriceOld","MarketingNO","showRemark","buttonRemark"
					};
		int[] to = new int[] {  R.id.showUsercode, R.id.showName, R.id.showPrice,R.id.showStock,
					R.id.ShowimageView1,
					R.id.TextViewRemark,R.id.TextViewOrder,
					R.id.showBarcode,R.id.showDiscount,R.id.showPriceOld,
					R.id.showMarketingNO,R.id.showRemark,R.id.buttonRemark
					};
		
		// A new adapter is built on every page load, so the previous page's row views and
		// listeners are dropped.
		MySimpleAdapter1 = new DsSimpleAdapter(this, listProduct,
					R.layout.products_detalis_line, from, to);// 注意连接不同的item Layout
		lv.setAdapter(MySimpleAdapter1);
		String pageTxt;
		// PageSize is always 1 at this point, so the text is position over total; for example,
		// pageID 2 of 15 barcodes gives "3/15".
		if (PageSize == 1) {
			pageTxt = "" + (pageID+1) + "/" + PageCount ;// 如1/15
		}else {
			pageTxt = "" + (pageID+1) + "/" + PageCount +"(" + ItemCount + ")";// 如1/15(88)
		}

		scrollInfo.setText(pageTxt);
		// The order status is filled in after the adapter is set, because refreshStarus notifies
		// MySimpleAdapter1.
		refreshStarus();
		}finally {
				if (cursor != null){
						try {
							 cursor.close();
						} catch (Exception e) {
						} 
				}
		} 
	
		Log.w(FileUtil._FILE_(), "load : LoadPage end");
	}

	/**
	 * For each row, reads the ordered quantity and remark from the current order's OrderDetails,
	 * matching lines by UserCode, then redraws. runOnUiThread lets callers that are not on the UI
	 * thread trigger the redraw.
	 */
	private void refreshStarus() {
		for(int i=0;i<listProduct.size();i++){
			Map<String, Object> m=listProduct.get(i);
			String itemUsercode2 = escapeSql((String)m.get("listProduct_UserCode"));
			// Two queries per row read the summed Quantity and the remark of this product's lines
			// in the current order.
			String OrderQuantityTotal = publicCfg.databaseOrders.SQL_quiry1
						("SELECT Sum(Quantity) as Quantity From OrderDetails " +
								" Where OrderID="+publicCfg.OrderID +" and UserCode='"+itemUsercode2+"'",true);
			
			String  buttonRemark= publicCfg.databaseOrders.SQL_quiry1
					("SELECT  ifnull(Remark,'附注')  From OrderDetails " +
							" Where OrderID="+publicCfg.OrderID +" and UserCode='"+itemUsercode2+"'",true);
		
			m.put("OrderQuantityTotal", OrderQuantityTotal);
			// An empty result, such as for a product not yet ordered, gets the same default label
			// as the SQL ifnull.
			if(buttonRemark.length()==0)buttonRemark="附注";
			m.put("buttonRemark", buttonRemark);

			
			listProduct.set(i, m);
		}
		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MySimpleAdapter1.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Doubles single quotes for use inside a quoted SQL literal; for example, it's becomes it''s.
	 * null stays null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// 备注功能
	public void showselectremark(final String BarCode) {

		// Opens a dialog, prefilled with the stored text, to edit the remark of the current
		// order's lines for this barcode.
		final EditText et = new EditText(this);
		
		// Lines are matched by BarCode here, while refreshStarus matches them by UserCode.
		String querySqlModiQu= "select  ifnull(Remark,'')  from OrderDetails " +
					"Where  OrderID="+publicCfg.OrderID+" and BarCode='"+escapeSql(BarCode)+"'";
		
		et.setText(publicCfg.databaseOrders.SQL_quiry1(querySqlModiQu,true));
		
		new AlertDialog.Builder(this).setTitle("请输入选购的颜色\\尺寸")
					.setIcon(android.R.drawable.ic_dialog_info).setView(et)
					.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						String str = et.getText().toString();
					
						// 转义单引号，避免破坏SQL语句
						String querySqlModiQu= "UPDATE OrderDetails set  Remark ='"+str.replace("'", "''")+"'" +
							" Where  OrderID="+publicCfg.OrderID+" and BarCode='"+escapeSql(BarCode)+"'";
						
						// The UPDATE only changes existing order lines, so a product not yet in
						// the order gets no remark.
						publicCfg.databaseOrders.SQL_quiry1(querySqlModiQu,false);
						
						// Reads quantities and remarks again so the row's remark button shows the
						// new text.
						refreshStarus();
					}
					}).setNegativeButton("取消", null).show();
	}

	 /**
	  * Steps back one barcode; does nothing on the first one.
	  */
	 void loadPre() {
			 if (pageID != 0) {
						pageID = pageID - 1;
						this.LoadPage();
			 }
	 }
	 /**
	  * Steps forward unless the last barcode is shown or the list is empty; for example, with 3
	  * barcodes pageID stops at 2.
	  */
	 void loadNext() {		 		    
	       if((pageID + 1)!= PageCount && PageCount != 0)
	       {
	    	 	 pageID = pageID + 1;     	
	    	 	 LoadPage();	 
	       }
	 }
	
	/**
	 * Maps a tap position to paging. Taps with y below 180 px do nothing. Within the band 80 < y <
	 * screen height minus 45dp, a tap between half of (width − 200dp) and that full width pages
	 * forward, and a tap left of that half pages back. For example, with a 1080 px width and 200dp
	 * = 400 px, x 500 pages forward, x 200 pages back and x 900 does nothing.
	 */
	private void showXY(float x, float y) {// 更新显示 xy
		// Any pending auto-advance from runnableTimer is cancelled before the tap is handled.
		handlerTimer.removeCallbacks(runnableTimer);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigth = dm.heightPixels;
		Log.w(FileUtil._FILE_(), "SCR ： "
					+ screenWidth + "[x" + x + "]/" 
					+ screenHeigth 
					+ "[y" + y + "]");
		 
		int pantallaW = screenWidth - FileUtil.dip2px(getApplicationContext(), 200);
		int pantallaH = screenHeigth - FileUtil.dip2px(getApplicationContext(), 45);
		if (y < 180) {
			Log.w(FileUtil._FILE_(), "SCR ： 不作用");
		} else if (((x > pantallaW / 2) && (x < pantallaW))
					&& ((y < pantallaH) && (y > 80))) {
			Log.w(FileUtil._FILE_(), "SCR ： 向前翻页");
 
				loadNext();
		} else if (((x < pantallaW / 2)) && ((y < pantallaH) && (y > 80))) {
			Log.w(FileUtil._FILE_(), "SCR ： 向后翻页");
			loadPre();
		} 
	}

	/**
	 * Returning false leaves touch handling to dispatchTouchEvent and the gesture detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Advances one page per timer tick and reschedules itself before checking. It stops
	 * rescheduling once pageID equals PageCount.
	 */
	Runnable runnableTimer = new Runnable() {
		@Override
		public void run() {
			// The cast applies before the multiplication, so 1.5 becomes 1 and the delay is 1000
			// ms.
			handlerTimer.postDelayed(this, (int) demoPostDelayed * 1000);
			if (pageID == PageCount) {
				handlerTimer.removeCallbacks(runnableTimer);
			} else {
				pageID = pageID + 1;
				LoadPage();
			}
		}
	};

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	};

	private double demoPostDelayed = 1.5;

	/**
	 * Reports a fling as handled when the horizontal travel exceeds 100 px in either direction
	 * while SwitchLoadProductMode2 is false. It only logs and does not change the page.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (!SwitchLoadProductMode2) {
			if (e1.getX() - e2.getX() > 100) { // 向左移动
				Log.w(FileUtil._FILE_(), "SCR ： To push_left_out");
				return true;
			} else if (e1.getX() - e2.getX() < -100) {// 向右移动
				Log.w(FileUtil._FILE_(), "SCR ： To push_right_out");
				return true;
			}
		}

		return false;
	};

	@Override
	public void onLongPress(MotionEvent e) {
	};

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	};

	@Override
	public void onShowPress(MotionEvent e) {
	};

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	};
  
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The superclass gets the event first, so views and buttons still respond; the return
		// value then comes from the gesture detector.
		super.dispatchTouchEvent(ev);
        return detector.onTouchEvent(ev);
	};

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// publicCfg adjusts the menu before the framework prepares it; handlerdw triggers this
		// after each cart change.
		return super.onPrepareOptionsMenu(publicCfg.onPrepareOptionsMenu(menu));
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();

		// Inflates the shared menu and lets publicCfg attach its search view.
		menuInflater.inflate(R.menu.menu, menu);
		
     	publicCfg.setUpSearchView(menu);
		return super.onCreateOptionsMenu(menu);

	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 菜单项都编好号了，在这里判断就可以了
		if (item.getItemId() == android.R.id.home) {		
			finish();
			overridePendingTransition(0, 0);
		}else if (item.getItemId() == R.id.menu2exit) { 		
			FileUtil.isCloseAll = true;
 
			finish();
		}else {
			publicCfg.onOptionsItemSelected(item, this);
		}
		return false;
	}

	/**
	 * Callback pair for a dialog: one receives the entered text on OK, the other is called on
	 * cancel.
	 */
	public interface MyDialogListener {
		void onOkClick(String str);

		void onCancelClick();
	}

	/**
	 * Posts LoadPage back to the UI thread, so starting this thread only defers the load; the
	 * query itself still runs on the UI thread.
	 */
	class DataLoadThread extends Thread {// 数据加载进程
		@Override
		public void run() {// 进程程序
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
							LoadPage();
				}}); 
		}
	}

 
	/**
	 * Base folder for cached pictures, set in onCreate by FileUtil.setMkdir. Picture paths append
	 * "photo/" or "/" to it.
	 */
	private String imgPath = null;

	/**
	 * Binds product maps to row views through the parallel flag and ItemIDs arrays, and wires each
	 * row's remark, plus and minus buttons.
	 */
	class DsSimpleAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private int layoutID;
		/**
		 * LoadPage passes listProduct itself, so map changes made by refreshStarus show up at the
		 * next notify.
		 */
		private List<Map<String, Object>> list = null;
		private String[] flag;// 定标签。
		private int[] ItemIDs;// 存放标签中控件ID的数组

		public DsSimpleAdapter(Context context,
				List<Map<String, Object>> list, int layoutID, String[] flag,
				int[] ItemIDs) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.layoutID = layoutID;
			this.flag = flag;
			this.ItemIDs = ItemIDs;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup prent) {
 
			// Because a fresh view is inflated on every call, every bound value and listener is
			// rebuilt from the map each time a row is drawn.
			convertView = mInflater.inflate(layoutID, null);// 因为到这里每行的图形的对象一直无法确定所以，办法只能是重新alloc初始化。
			
			 for (int i = 0; i < flag.length; i++) {
						 // Image keys must hold a Bitmap or null, and text keys a String; a null
						 // Bitmap clears the picture.
						 if (convertView .findViewById(ItemIDs[i]) instanceof ImageView) {
									 ImageView iv = (ImageView) convertView.findViewById(ItemIDs[i]);
									 iv.setImageBitmap((Bitmap) list.get(position).get(flag[i]));
									  
									 iv.setImageBitmap((Bitmap) list.get(position).get(flag[i]));
									 // The height is changed in place on the existing
									 // LayoutParams, so it takes effect when the row is laid out.
									 ViewGroup.LayoutParams params = iv.getLayoutParams();
									 params.height = FileUtil.pantallaH2;
						 } else if (convertView .findViewById(ItemIDs[i]) instanceof TextView) {
									 TextView tv = (TextView) convertView.findViewById(ItemIDs[i]);
									 tv.setText((String)list.get(position).get(flag[i])); 
									
									 if (tv.getId() == R.id.showPriceOld) {//原价删除线
										 tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
									 }else if (tv.getId() == R.id.TextViewOrder) {//下单量
											// Empty quantity text gets a white background, and any
											// quantity gets the highlighted background.
											String quantotal = (String) list.get(position).get(
													flag[i]);
											if (quantotal.length() > 0) {
												tv.setBackgroundResource(R.drawable.btn3_bg);// 设置按钮背景
											} else
												tv.setBackgroundResource(R.color.white);
									 }
			 			}
			}
		 	
			// In read-only mode the plus and minus buttons are hidden but still take up their
			// space.
			if(FileUtil.isReadOnly){
				((Button) convertView.findViewById(R.id.btnAdd)).setVisibility(View.INVISIBLE);
			 	((Button) convertView.findViewById(R.id.btnMinus)).setVisibility(View.INVISIBLE);
 			}

			addListener(convertView);
			return convertView;
		}
		
		/**
		 * The listeners read the barcode and the current count back from the row's own views, so
		 * they act on the product that view shows.
		 */
		public void addListener(final View convertView){
			((Button) convertView.findViewById(R.id.buttonRemark))
			.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String barcode = (String) ((TextView)convertView.findViewById(R.id.showBarcode)).getText();
						showselectremark(barcode);
					}
				});
			
			((Button) convertView.findViewById(R.id.btnAdd))
			.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tvOrderQuantityTotal= 	((TextView) convertView
								.findViewById(R.id.TextViewOrder));
						// The count comes from the view text, not from the map; empty or
						// non-numeric text starts from 0.
						String nowCountFromTextViewOrder=(String) tvOrderQuantityTotal.getText();
						int nowCount = 0;
						if (nowCountFromTextViewOrder.length() > 0&&FileUtil.isNumeric(nowCountFromTextViewOrder)) {
							nowCount = Integer.valueOf(nowCountFromTextViewOrder);
						}
						String barcode = (String) ((TextView)convertView.findViewById(R.id.showBarcode)).getText();
						// The step is the product's QuantityPerUnit: with "12" shown and
						// QuantityPerUnit 6, the count becomes 18. A missing or non-numeric value
						// steps by 1.
						String QuantityPerUnit2nd=publicCfg.databaseProduct.SQL_quiry1("select QuantityPerUnit from Products where BarCode='"+escapeSql(barcode)+"'",true);
						if (QuantityPerUnit2nd.length() > 0&&FileUtil.isNumeric(QuantityPerUnit2nd)) {
							int step = Integer.valueOf(QuantityPerUnit2nd);
							nowCount += step;
						} else {
							nowCount += 1;
						}
						((TextView) convertView .findViewById(R.id.TextViewOrder)).setText(String.valueOf(nowCount));
						if (nowCount!= 0) {
							((TextView) convertView.findViewById(R.id.TextViewOrder))
							.setBackgroundResource(R.drawable.btn3_bg);// 设置按钮背景
						} else
							((TextView) convertView.findViewById(R.id.TextViewOrder))
							.setBackgroundResource(R.color.white);
 
						// The view is updated before the database write, and updateCart receives
						// the new total count rather than the step.
						updateCart(barcode, nowCount);
					}
				});
			                
			((Button) convertView.findViewById(R.id.btnMinus))
			.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tvOrderQuantityTotal= 	((TextView) convertView.findViewById(R.id.TextViewOrder));
						String nowCountFromTextViewOrder=(String) tvOrderQuantityTotal.getText();
						int nowCount = 0;
						if (nowCountFromTextViewOrder.length() > 0 && FileUtil.isNumeric(nowCountFromTextViewOrder)) {
									nowCount = Integer.valueOf(nowCountFromTextViewOrder);
						}
						String barcode = (String) ((TextView)convertView.findViewById(R.id.showBarcode)).getText();
						String QuantityPerUnit2nd=publicCfg.databaseProduct.SQL_quiry1("select QuantityPerUnit from Products where BarCode='"+escapeSql(barcode)+"'",true);
						if (QuantityPerUnit2nd.length() > 0&&FileUtil.isNumeric(QuantityPerUnit2nd)) {
							int step = Integer.valueOf(QuantityPerUnit2nd);
							nowCount -= step;
						} else {
							nowCount -= 1;
						}
						// Clamped at zero: with "4" shown and a step of 6, the result -2 becomes
						// 0, shown as empty text on a white background.
						if (nowCount < 0) {
							nowCount = 0;
						}
						TextView tv = (TextView) convertView
								.findViewById(R.id.TextViewOrder);
 
						tv.setText((nowCount== 0)?"":String.valueOf(nowCount));
						if (nowCount != 0) {
							tv.setBackgroundResource(R.drawable.btn3_bg);// 设置按钮背景
						} else
							tv.setBackgroundResource(R.color.white);

						updateCart(barcode, nowCount);
					}
			});	
		}
	}

	/**
	 * Like DsSimpleAdapter, but binds only text views and sets no pictures or listeners. getCount
	 * and getItem read the activity's listProduct while getView reads the list passed in, so both
	 * must be the same list.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<Map<String, Object>> list;
		private int layoutID;
		private String[] flag;
		private int[] ItemIDs;

		public MyAdapter(Context context, List<Map<String, Object>> list,
				int layoutID, String[] flag, int[] ItemIDs) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.layoutID = layoutID;
			this.flag = flag;
			this.ItemIDs = ItemIDs;
		}

		public int getCount() {
			return listProduct.size();
		}

		public Object getItem(int position) {
			Log.w(FileUtil._FILE_(), " position:" + position);
			return listProduct.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(layoutID, null);
			for (int i = 0; i < flag.length; i++) {
				if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
					// 图片控件不在此处赋值
					view.findViewById(ItemIDs[i]);
				} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
					TextView tv = (TextView) view.findViewById(ItemIDs[i]);
					tv.setText((String) list.get(position).get(flag[i]));
					if (tv.getId() == R.id.showPriceOld) {//原价删除线
						tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					}
				}
			}
			if (FileUtil.isReadOnly) {
				((Button) view.findViewById(R.id.btnAdd)).setVisibility(View.INVISIBLE);
				((Button) view.findViewById(R.id.btnMinus)).setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}

	// 刷新购物车
	public void updateCart(String barcode,int number) {
		// Stores the new quantity for this barcode in the current order, recomputes the order
		// total and writes it into the order's Status text.
		publicCfg.updateQuantily(number, barcode, publicCfg.OrderID,publicCfg.SwitchDtoForUnit);// 数据库更新
		String total = publicCfg.calcTotal(publicCfg.OrderID, "0");
		
		publicCfg.databaseOrders.SQL_quiry1( " Update Orders set Status='"+ "金额:"+total+"' Where ID="+publicCfg.OrderID,false);
  
		Log.w(FileUtil._FILE_(), "按下+按钮 : 商品数量"+number);
		 
	    // Posting CHANGEDXX makes handlerdw invalidate the options menu, so publicCfg prepares it
	    // again after the change.
	    sendMessage(CHANGEDXX);
	}
 
	@SuppressLint("HandlerLeak")
	public Runnable downloadImage = new Runnable() {
		public void run() {
			int indexPathnum = 0;
			String indexPathBarCode = "";
			String indexPathuserCode = "";

			try {
				// Parsing stops at the first failure, and the remaining parts keep their defaults:
				// index 0 and empty codes.
				String[] PictureString = FileUtil.downLoadPicURLString.split("/");
				indexPathnum = Integer.valueOf(PictureString[0]);
				indexPathBarCode = PictureString[1];
				indexPathuserCode = PictureString[2];
			} catch (Exception e) {
				 

			}

			try {
				final String downloadImagefileName = indexPathBarCode .replace("/", "-").replace("\\", "-");											

				String savePath = imgPath + "photo/" + downloadImagefileName;

				/* 图片地址 */
				URL url2a = new URL( FileUtil.url + "sync/"
						+ URLEncoder.encode( downloadImagefileName , "UTF-8")
								.replace("/", "-")
								.replace("\\", "-")
								.replace(" ", "%20")
								.replace("+", "%20")
								+ ".jpg");
				URL url2b = new URL( FileUtil.url + "sync/"
						+ URLEncoder.encode( indexPathuserCode , "UTF-8")
								.replace("/", "-")
								.replace("\\", "-")
								.replace(" ", "%20")
								.replace("+", "%20") 
								+ ".jpg");

				HttpURLConnection conn = (HttpURLConnection) url2a.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);				
				
				// After a 404 for the barcode name, a second connection is opened for the
				// user-code name, and the status checks below then refer to that second request.
				if (conn.getResponseCode() == 404) {
					Log.w( FileUtil._FILE_(),
								"下载图片404 1st :  " + indexPathuserCode
											+ "   path:       " + url2a);
					url2a = url2b;
					
					conn = (HttpURLConnection) url2a.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
				}

				// Only status 200 writes the file; the body is copied in 1 KB chunks to savePath
				// under photo/.
				if (conn.getResponseCode() == 200) {

					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(savePath);
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					is.close();
					fos.close();
					Log.w(FileUtil._FILE_(), "补充下载图片" +"   "+indexPathBarCode+ "成功."+savePath);
					
					final Bitmap bmp = BitmapFactory.decodeFile( savePath,FileUtil.optionsIndex);

					// An index outside the current list is caught and ignored. LoadPage replaces
					// listProduct on each page, so the list may belong to a page loaded after the
					// download started.
					if (listProduct.size() >= indexPathnum) {
						try {
							Thread.sleep(2);
							Map<String, Object> m2 = listProduct.get(indexPathnum);
							m2.put("Picture",bmp);

							listProduct.set(indexPathnum, m2);// 把修改过后的map重新放到集合里面

							runOnUiThread(new Runnable() {
										@Override
										public void run() {
											MySimpleAdapter1.notifyDataSetChanged();
										}
									});
						} catch (IndexOutOfBoundsException ex) {
 
						} catch (InterruptedException e) {
							Log.w(FileUtil._FILE_(), "出错:");
							e.printStackTrace();
						}
					}

				} else {
					if (conn.getResponseCode() == 404) {
						Log.w( FileUtil._FILE_(),
								"]下载图片404err   " + indexPathBarCode
											+ "下载图片:  无图片404 :  path:" + url2a);
					} else {
						Log.w( FileUtil._FILE_(),
								"]下载图片err   " + indexPathBarCode
											+ "下载图片:  无图片+1:  path:" + url2a
											+ "  ResponseCode : "
											+ conn.getResponseCode());
					}
				}
			} catch (MalformedURLException e) {
				Log.w(FileUtil._FILE_(),
						"]下载图片err/重试   " + indexPathBarCode + "  无图片 404 :");
				Log.w(FileUtil._FILE_(), "出错:");
				e.printStackTrace();

				// On a malformed URL or an I/O failure, the barcode and user code are written back
				// to downLoadPicURLString as "barcode/usercode".
				FileUtil.downLoadPicURLString = indexPathBarCode + "/"
						+ indexPathuserCode;
				Log.w(FileUtil._FILE_(), "再次启动线程："
						+ FileUtil.downLoadPicURLString);

			} catch (IOException e) {
				FileUtil.downLoadPicURLString = indexPathBarCode + "/"
						+ indexPathuserCode;
				Log.w(FileUtil._FILE_(), "再次启动线程："
						+ FileUtil.downLoadPicURLString);
			}

		};
	};	
}
