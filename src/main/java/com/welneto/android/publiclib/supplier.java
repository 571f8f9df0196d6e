/*
 * Lists suppliers that have products, each with a product count and an image file path, read from
 * the products database. Tapping a row opens catalog_top with that supplier's ID and displayed
 * name. The options menu is inflated here, but publicCfg prepares it and handles most items. Exit
 * goes through the FileUtil.isCloseAll flag that onResume checks.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class supplier extends Activity implements AdapterView.OnItemClickListener {
	
    private dsorderAppDelegate publicCfg = null;  
	ListView list;
	private ArrayList<Map<String, Object>> adapterCatalogo;
	/**
	 * Directory returned by FileUtil.setMkdir; InitCategories appends "/sup<ID>.jpg" to it for
	 * each row.
	 */
	private static String imgPath = null;
	private static final int CHANGEDXX = 0x12;

	/**
	 * Refreshes the options menu on a CHANGEDXX message; other messages go on to the default
	 * handling.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerdw = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CHANGEDXX:
				getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL); // 关闭并刷新菜单选项
				break;

			default:

				break;
			}
			super.handleMessage(msg);
		}
	};




		
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			this.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL); // 关闭并刷新菜单选项
			// A screen that exited set this flag, so this list closes as soon as it is shown
			// again.
			if (FileUtil.isCloseAll){
				finish();
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog);
	    publicCfg = (dsorderAppDelegate) getApplication(); 
	    // Must run before InitCategories, which builds the image paths from imgPath.
	    imgPath = FileUtil.setMkdir(this);
		setTitle("厂家");
		this.getActionBar().setDisplayHomeAsUpEnabled(true); 

		list = (ListView) findViewById(R.id.catalog_listview);

		list.setOnItemClickListener(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
		settings.getBoolean("SwitchFillbyStock",
				false);
		settings.getInt("ProductStatus", 4);

		InitCategories();

	}

	public void InitCategories() {

		// The inner join leaves out suppliers without products; COUNTP counts the non-null BarCode
		// values in each group.
		String sqlstr_select = "SELECT Supplier.SupplierID, Supplier.CategoryName,Products.ImagePath,COUNT(Products.BarCode) AS COUNTP  FROM Products JOIN Supplier "
				+ "    ON Products.SupplierID = Supplier.SupplierID "
				+ "    GROUP BY Supplier.Description,Supplier.SupplierID, Supplier.CategoryName";

	    Cursor cursor = dsorderAppDelegate.databaseProduct.getReadableDatabase().rawQuery(sqlstr_select, null);

		adapterCatalogo = new ArrayList<Map<String, Object>>();

		while (cursor != null && cursor.moveToNext()) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("SupplierID", cursor.getString(0));
			// An empty name shows as "Sin Proveedor" with no count; otherwise the count is
			// appended, so name X with 12 products shows "X (12)". The image path ignores the
			// ImagePath column at index 2.
			map.put("CategoryName", cursor.getString(1).length()==0 ? "Sin Proveedor": cursor.getString(1) + " ("+cursor.getString(3)+")");
			map.put("ImagePath", imgPath + "/sup" + cursor.getString(0) + ".jpg");

			adapterCatalogo.add(map);
		}
		cursor.close();

		
		
		// SimpleAdapter binds a String to an ImageView as a resource number when it parses as one,
		// and otherwise as a URI, so the file path is loaded from storage.
		SimpleAdapter mSchedule = new SimpleAdapter(this,
				adapterCatalogo,// 数据来源
				R.layout.supplier_listitem,// 对应textview的xml文件的ID
				new String[] { "CategoryName", "SupplierID", "ImagePath" },// 动态数组与相应TextView对应的ID
				new int[] { R.id.SupplierName, R.id.SupplierID,
						R.id.Supplierlist_image });
		
		list.setAdapter(mSchedule);

	}

	
	 /* ============================Listener============================ */
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		
		
		// The row's map is the one built in InitCategories, so inputStrCategoryName carries the "
		// (count)" suffix or "Sin Proveedor".
		Intent intent = new Intent();
		intent.setClass(supplier.this, catalog_top.class);
		Bundle bundle = new Bundle(); 

		// The cast is unchecked; every value put into the map in InitCategories is a String, so
		// get returns Strings.
		@SuppressWarnings("unchecked")
		HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
		String inputStr = item.get("SupplierID");
		String inputStr2 = item.get("CategoryName");

		bundle.putString("inputStrSupplierID", inputStr); 
		bundle.putString("inputStrCategoryName", inputStr2); 
		
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);

	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// publicCfg adjusts the menu first, and the menu it returns goes to the default handling.
		return super.onPrepareOptionsMenu(publicCfg.onPrepareOptionsMenu(menu));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
        //设置关键字
        publicCfg.setUpSearchView(menu);

		return super.onCreateOptionsMenu(menu);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Up closes with no animation; menu2exit sets the shared close flag, so other screens
		// finish on resume; any other item goes to publicCfg along with this activity. Every case
		// returns false.
		if(item.getItemId() == android.R.id.home){ 

			finish();
			overridePendingTransition(0, 0);
		  }else if (item.getItemId() == R.id.menu2exit){
				{
					FileUtil.isCloseAll = true;
					finish();
				}

		}else{
			publicCfg.onOptionsItemSelected(item, supplier.this);
		}
		
		return false;
	}
	
	
	final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
	
	
	/**
	 * Builds every row view in the constructor, so the text and image arrays need at least as many
	 * entries as itemTitles, or the constructor throws.
	 */
	public class ListViewAdapter extends BaseAdapter {
		  View[] itemViews;

		  public ListViewAdapter(String[] itemTitles, String[] itemTexts, int[] itemImageRes) {
		   itemViews = new View[itemTitles.length];
		 for (int i = 0; i < itemViews.length; i++) {
		  itemViews[i] = makeItemView(itemTitles[i], itemTexts[i], itemImageRes[i]);
		 }
		}

		  // 绑定数据的个数
		  public int getCount() {
		   return itemViews.length;
		 }

		  // 一个View
		  public View getItem(int position) {
		   return itemViews[position];
		 }

		  // 返回01234...用于点击事件
		  public long getItemId(int position) {
		  return position;
		 }

		  // 创建View方法
		  private View makeItemView(String strTitle, String strText, int resId) {
		   LayoutInflater inflater = (LayoutInflater) supplier.this
		     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		   // 使用View的对象itemView与R.layout.axml关联
		 View itemView = inflater.inflate(R.layout.catalog_listitem, null);

		   // 通过findViewById()方法实例R.layout.axml内各组件
		   TextView title = (TextView) itemView.findViewById(R.id.CategoryName);
		   title.setText(strTitle);
		   TextView text = (TextView) itemView.findViewById(R.id.CategoryID);
		  text.setText(strText);
		   ImageView image = (ImageView) itemView.findViewById(R.id.list_image);
		   image.setImageResource(resId);

		   return itemView;
		 }

		  // 绘制Item的函数
		 public View getView(int position, View convertView, ViewGroup parent) {
		  // The prebuilt view is used only when no view is offered for reuse; an offered view is
		  // returned unchanged.
		  if (convertView == null) convertView = itemViews[position];
		   return convertView;
		  }

		 }

}
