/*
 * Shows one level of a product category tree from the local product database as a list. A tap
 * opens either the next level as another catalog_top screen or the product list. The level to
 * build is handed over through fields of the shared application object: InitCate reads and clears
 * them, then calls InitCategories for a branch level (grouped by path segment of CategoryName2) or
 * InitCategoriesLast for a leaf level (one row per category). Both builders fill eight parallel
 * lists and the CategoriesTop map list row by row, so index i names the same row in each.
 * DsSimpleAdapter binds those rows from worker threads, downloading missing pictures and filling
 * in leaf counts as rows appear.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that is also the list's click listener; each tap starts another screen and leaves this
 * one as it is.
 */
public class catalog_top extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Message code that handlerdw answers by rebuilding the options menu.
	 */
	private static final int CHANGEDXX = 18;
	/**
	 * LOG标记
	 **/
	private static final String TAG = "catalog_top";
	ListView lv;
	/**
	 * Set to 1 to log cache misses, row binds and download progress.
	 */
	private int isdebug = 0;
	/**
	 * Supplier filter as text, where "0" means no filter. Any other value becomes the bound
	 * argument of the "?" clause appended to the category queries.
	 */
	String sqlSupplierID = "0";
	/**
	 * Row names added by the last build, in list order.
	 */
	private ArrayList<String> CategoryName2Array = new ArrayList<String>();

	/**
	 * Category path being shown, with levels joined by backslashes, for example Drinks\Soda; empty
	 * at the top level. onItemClick extends it and sets it back to empty after launching the next
	 * screen.
	 */
	private String recipeFAMILY = "";
	/**
	 * Path kept by onItemClick, used to build the next path when recipeFAMILY is empty.
	 */
	private String recipeFAMILYold = "";
	private String inputStrCategoryID = "";
	private String inputStrCategoryName = "";
	private long lastIndexPath = 0;
	/**
	 * Supplier clause copied from publicCfg.str_select_sup. Its first three characters are dropped
	 * when it is appended, so a non-empty value needs at least three characters or substring
	 * throws.
	 */
	private String str_where_sup = "";
	private String CategoriesCategoryName2 = "";
	private String CategoriesCategoryNameLast = "";
	private String CateUniid = "";
	boolean isLoading;

	/**
	 * Copies of preferences read in onCreate. In this class only InitCategories2 reads these two;
	 * the other builders use the flags on publicCfg.
	 */
	private static boolean SwitchFillbyStock = false;
	private static int ProductStatus = 4;
	/**
	 * While this holds entries the shared supplier selection is ignored and the supplier clause is
	 * blanked.
	 */
	private ArrayList<String> selectIndexPaths = new ArrayList<String>();
	private ArrayList<String> Array_index_Supplier = new ArrayList<String>();
	private ArrayList<String> Array_index_SupplierID = new ArrayList<String>();

	/**
	 * Parallel lists with one entry per list row, in the same order as CategoriesTop. onItemClick
	 * and the adapter look them up by row index, so every builder must add to all of them
	 * together.
	 */
	private ArrayList<String> CategoriesTop_CategoryName = new ArrayList<String>();
	private ArrayList<String> CategoriesTop_CategoryID = new ArrayList<String>();
	private ArrayList<String> CategoriesTop_BarCode = new ArrayList<String>();
	private ArrayList<String> CategoriesTop_productTimeStamp = new ArrayList<String>();
	private ArrayList<String> CategoriesTop_productCOUNTP = new ArrayList<String>();
	private ArrayList<String> CategoriesTop_type1 = new ArrayList<String>();

	/**
	 * YES when tapping the row leads to products, NO when the row has deeper levels.
	 */
	private ArrayList<String> CategoriesTop_isLast = new ArrayList<String>();
	/**
	 * Cache path for the row's picture, stored only when no file exists at that path yet,
	 * otherwise empty.
	 */
	private ArrayList<String> CategoriesTop_photoCatalog = new ArrayList<String>();
	/**
	 * Row maps bound by DsSimpleAdapter, keyed CategoryID, CategoryName, CategoryName2 and
	 * ImagePath; the adapter writes updated names and picture paths back into them.
	 */
	private ArrayList<Map<String, Object>> CategoriesTop;
	/**
	 * True when this screen opened at the top level; onOptionsItemSelected uses it to decide
	 * whether the home button closes the screen.
	 */
	boolean isTop;
	private dsorderAppDelegate publicCfg = null;
	/**
	 * True when this screen shows a leaf level, so every tap goes to the product list.
	 */
	boolean isLastCategories = false;
	private int selectPath = 0;
	public home.MyHandlerNew handlerdwhome;
	int EnableProductViewFormat;
	int EnableProductViewFormat2;
	String selftitle;
	int CategorySliderHeight;
	int CategoryVerticalSliderwidth;
	String LastUpdate;
	int ranID;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Invalidating the options panel on every resume makes onPrepareOptionsMenu run again.
		getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
		// FileUtil.isCloseAll is set by the exit menu item; each screen finishes as it returns to
		// the front, so the whole stack closes one screen at a time.
		if (FileUtil.isCloseAll) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog);
		publicCfg = ((dsorderAppDelegate) getApplication());
		getActionBar().setDisplayHomeAsUpEnabled(true);		
		lv = (ListView) findViewById(R.id.catalog_listview);	
		lv.setOnItemClickListener(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设定窗口全螢幕
		// Preferences file shared with other screens; the two values read here feed only
		// InitCategories2.
		SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
		SwitchFillbyStock = settings.getBoolean("SwitchFillbyStock", false);

		ProductStatus = settings.getInt("ProductStatus", 0);

		Intent localIntent = getIntent();
		if (localIntent != null) {
			Bundle localBundle = localIntent.getExtras();
			if (localBundle != null) {
				// A missing extra falls back to "0", the no-filter value.
				sqlSupplierID = localBundle.getString("inputStrSupplierID") == null ? "0"
						: localBundle.getString("inputStrSupplierID");
				// The title comes from the extra when present, otherwise from the supplier row;
				// the ID has its apostrophes doubled because it is spliced into the SQL text.
				if (localBundle.getString("inputStrCategoryName") != null) {
					this.setTitle(localBundle.getString("inputStrCategoryName"));
				} else if (!sqlSupplierID.equals("0")) {
					String title = publicCfg.databaseProduct.SQL_quiry1(
							" select CategoryName from  Supplier where  SupplierID= '"
									+ sqlSupplierID.replace("'", "''") + "'", true);
					this.setTitle(title);
				}
			}
		}

		// Runs last, because the builders read the list view, publicCfg and sqlSupplierID set
		// above.
		InitCate();
	}

	/**
	 * More than two categories with a non-empty CategoryName2 means the catalog is treated as a
	 * tree: with no pending path in publicCfg the top level is built, with only
	 * CategoriesCategoryName2 pending the branch below that path, and with
	 * CategoriesCategoryNameLast pending a leaf list. With two or fewer, the flat leaf list of all
	 * categories is built.
	 */
	public void InitCate() {
		publicCfg.isNeedSync = false;
		// 开始加载首页，判断分类，重启数据
		String checkQTcateforiesStr = publicCfg.databaseProduct.SQL_quiry1(
				"SELECT count(CategoryName2)  FROM Categories where CategoryName2 IS NOT NULL and CategoryName2 <>''",
				true);
		// The query helper returns a fixed marker string instead of a count while the database is
		// not ready; this polls every 500 ms on the calling thread until a number comes back,
		// blocking it meanwhile.
		if (checkQTcateforiesStr.equals("重启APP")) {
			// 等待数据库就绪
			while (checkQTcateforiesStr.equals("重启APP")) {
				Log.w(FileUtil._FILE_(), "等待数据就绪 \n");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Log.w(FileUtil._FILE_(), "出错:");
					e.printStackTrace();
				}
				checkQTcateforiesStr = publicCfg.databaseProduct
						.SQL_quiry1("SELECT count(CategoryName2)  FROM Categories where CategoryName2 IS NOT NULL and CategoryName2 <>''",
								true);
			}
		}
		// Long.valueOf throws NumberFormatException for any non-numeric result. Example: a count
		// of 3 selects the tree mode, a count of 2 the flat leaf list.
		if (Long.valueOf(checkQTcateforiesStr) > 2) {
			if (publicCfg.CategoriesCategoryNameLast.length() == 0
					&& publicCfg.CategoriesCategoryName2.length() == 0) {
				isTop = true;
				recipeFAMILY = "";
				InitCategories();
				if (EnableProductViewFormat == 8|| EnableProductViewFormat==9) {

				}else{
					ShowSerchBtn();
				}
			} else if (publicCfg.CategoriesCategoryNameLast.length() == 0) {
				// The pending path is copied into this instance and cleared in publicCfg, so the
				// hand-over is used by exactly one screen.
				recipeFAMILY = publicCfg.CategoriesCategoryName2;
				CategoriesCategoryName2 = publicCfg.CategoriesCategoryName2;
				CategoriesCategoryNameLast = publicCfg.CategoriesCategoryNameLast;
				publicCfg.CategoriesCategoryName2 = "";
				publicCfg.CategoriesCategoryNameLast = "";
				InitCategories();
			} else {
				// A leaf screen: every row it shows goes to products when tapped.
				isLastCategories = true;
				recipeFAMILY = publicCfg.CategoriesCategoryNameLast;
				CategoriesCategoryName2 = publicCfg.CategoriesCategoryName2;
				CategoriesCategoryNameLast = publicCfg.CategoriesCategoryNameLast;
				publicCfg.CategoriesCategoryNameLast = "";
				publicCfg.CategoriesCategoryName2 = "";
				InitCategoriesLast();
			}

		} else {

			if (EnableProductViewFormat == 8|| EnableProductViewFormat==9) {

			}else{
				ShowSerchBtn();
			}
			InitCategoriesLast();
		}
	}

	public void ShowSerchBtn() {
	}

	/**
	 * Builds a leaf level with one row per category whose CategoryName2 equals recipeFAMILY, or
	 * every category when recipeFAMILY is empty, each labelled with its product count and marked
	 * YES.
	 */
	public void InitCategoriesLast() {
		// 最终分类
		String str_where;
		isLoading = true;
		String sqlstr = "select  count(*)  from Products ";
		if (publicCfg.SwitchFillbyStock) {
		}
		if (publicCfg.SwitchFillbyStock) {
			// Categories whose name starts with DELETE are hidden; with stock filtering only
			// products with units in stock take part.
			str_where = " where  (NOT (Categories.CategoryName LIKE 'DELETE%')) and (Products.UnitsInStock > 0) ";
		} else {
			str_where = " where (NOT (Categories.CategoryName LIKE 'DELETE%')) ";
		}
		// A ProductsStatus of 4 applies no MarketingNO filter. Any other value restricts products
		// to that value, here only while hot and out-of-stock products are not shown too (the test
		// below then also admits those). Integer.valueOf throws if ProductsStatus is not numeric.
		if (Integer.valueOf(publicCfg.ProductsStatus) != 4 && !publicCfg.FJSON_ShowHotProducts
				&& !publicCfg.FJSON_ShowOutofstockProducts) {
			str_where = String
					.format("%s%s(Products.MarketingNO ='%s') ",
							str_where,
							str_where.length() < 10 ? " where " : " and ",
							publicCfg.ProductsStatus);
		}
		// Products whose Picture is 'xxx' are left out of every count and row.
		str_where = String.format("%s%s", str_where,
				" and (Products.Picture<>'xxx')");
		// Exact match on the full path, unlike the prefix match used by InitCategories.
		if (recipeFAMILY.length() != 0) {

			str_where = String.format("%s and (Categories.CategoryName2 ='%s')",
					str_where, recipeFAMILY.replace("'", "''"));
			if (EnableProductViewFormat == 8|| EnableProductViewFormat==9) {

	    	}else{
				selftitle = recipeFAMILY;
	    	}
			
			
		}

		ShowSuppliers(str_where);

		// The shared supplier selection applies only while selectIndexPaths is empty; otherwise
		// str_where_sup is blanked.
		if (!selectIndexPaths.isEmpty()) {
			if (selectIndexPaths.size() == 0) {
				str_where_sup = "";
			} else {
				str_where_sup = "";
			}
		} else {
			if (publicCfg.str_select_sup.length() > 0) {
				str_where_sup = publicCfg.str_select_sup;
			}
		}
		if (str_where_sup.length() > 0) {
			// substring(3) skips the first three characters of the stored selection, then the rest
			// is wrapped in parentheses and joined with and.
			str_where = String.format("%s and (%s)", str_where,
					str_where_sup.substring(3));
		}
		// The MarketingNO test here ORs in the '7' clause when FJSON_ShowHotProducts is set, and
		// the '3' clause when FJSON_ShowOutofstockProducts is set; without either it repeats the
		// test above.
		if (Integer.valueOf(publicCfg.ProductsStatus) != 4) {
			if (publicCfg.FJSON_ShowHotProducts
					&& publicCfg.FJSON_ShowOutofstockProducts) {
				str_where = String
						.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7'  or Products.MarketingNO ='3') ",
								str_where,
								str_where.length() == 7 ? "" : " and ",
								publicCfg.ProductsStatus);
			} else if (publicCfg.FJSON_ShowOutofstockProducts) {
				str_where = String
						.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='3') ",
								str_where,
								str_where.length() == 7 ? "" : " and ",
								publicCfg.ProductsStatus);
			} else if (publicCfg.FJSON_ShowHotProducts) {
				str_where = String
						.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7') ",
								str_where,
								str_where.length() == 7 ? "" : " and ",
								publicCfg.ProductsStatus);
			} else {
				str_where = String.format("%s%s(Products.MarketingNO ='%s') ",
						str_where, str_where.length() == 7 ? "" : " and ",
						publicCfg.ProductsStatus);
			}
		}

		// Total of matching products. It is taken before the supplier placeholder is appended
		// below, so sqlSupplierID does not narrow it.
		sqlstr = String.format(
				"%s LEFT JOIN Categories     ON Products.CategoryID = Categories.CategoryID %s",
				sqlstr, str_where);
		String countP = publicCfg.databaseProduct.SQL_quiry1(sqlstr, true);
		// The "?" here and the argument array in rawQuery hinge on the same sqlSupplierID test, so
		// the placeholder always comes with its bound value and the ID stays out of the SQL text.
		if (!sqlSupplierID.equals("0"))
			str_where = str_where + " and (Products.SupplierID = ?)";
		// Fresh lists on every build, so rows from an earlier build never mix with the new ones.
		CategoriesTop_CategoryName = new ArrayList<String>();
		CategoriesTop_CategoryID = new ArrayList<String>();
		CategoriesTop_BarCode = new ArrayList<String>();
		CategoriesTop_productTimeStamp = new ArrayList<String>();
		CategoriesTop_productCOUNTP = new ArrayList<String>();
		CategoriesTop_type1 = new ArrayList<String>();
		CategoriesTop_isLast = new ArrayList<String>();
		CategoriesTop_photoCatalog = new ArrayList<String>();
		CategoriesTop = new ArrayList<Map<String, Object>>();
		Map<String, Object> CategoriesTopTemp;
		// Forced to false here, so the all-categories row depends only on SwitchCategoryJump and a
		// non-empty total.
		publicCfg.FJSON_NotShowGeneralCategory = false;
		if (recipeFAMILY.length() == 0 && countP.length() > 0) {
			if (publicCfg.FJSON_NotShowGeneralCategory == false
					&& publicCfg.SwitchCategoryJump) {
				// Example: a total of 42 gives the localized all-categories label followed by
				// (42), category ID "0" and a stored count of 42, so the adapter does not recount
				// this row.
				String allPro = String.format("%s(%s)", publicCfg.NSLocalizedString(
						"所有类别", "所有类别"), countP);
				CategoriesTop_CategoryName.add(allPro);
				CategoriesTop_CategoryID.add("0");
				CategoriesTop_BarCode.add("");
				CategoriesTop_productTimeStamp.add("");
				CategoriesTop_isLast.add("YES");
				CategoriesTop_productCOUNTP.add(countP);
				CategoriesTop_type1.add("");
				CategoriesTop_photoCatalog.add("");
				CategoriesTopTemp = new HashMap<String, Object>();
				CategoriesTopTemp.put("CategoryID", "0");
				CategoriesTopTemp.put("CategoryName", allPro);
				CategoriesTopTemp.put("CategoryName2", allPro);
				CategoriesTopTemp.put("ImagePath", "");
				CategoriesTop.add(CategoriesTopTemp);
			}
		}
		// 加载 所有品牌 ========================================================================
			String sqlstr_select="";

				// With dbver 61 the type1 column is selected too. Rows are grouped per category,
				// so COUNTP is each category's product count.
				sqlstr_select=String.format("SELECT Categories.CategoryID, Categories.CategoryName,%sProducts.BarCode,Products.ImagePath,Products.Picture,COUNT(Products.BarCode) AS COUNTP "+
								" FROM Products JOIN Categories"+
								" ON Products.CategoryID = Categories.CategoryID   %s"+
								"  GROUP BY Categories.Description,Categories.CategoryID, Categories.CategoryName", publicCfg.dbver==61?"Categories.type1,": "",  str_where
								);
				Log.w(FileUtil._FILE_(), "" + String.format("\n\n\n"
						+ "--------------------\n"
						+ "CateTop InitCategoriesLast 刷新类别 ："
						+ " %s"
						+ "\n"
						+ "------------------"
						+ "\n\n\n", sqlstr_select));
	
		// Bound arguments are passed only when the placeholder was appended above.
		Cursor resultSet = publicCfg.databaseProduct
				.getReadableDatabase().rawQuery(sqlstr_select,
						sqlSupplierID.equals("0") ? null : new String[] { sqlSupplierID });
		CategoryName2Array = new ArrayList<String>();
		Map<String, Object> map ;
		while (resultSet != null && resultSet.moveToNext()) {
			map = new HashMap<String, Object>();
			String CategoryID = resultSet.getString(resultSet
					.getColumnIndex("CategoryID"));
			String BarCode = resultSet.getString(resultSet
					.getColumnIndex("BarCode"));
			// The Picture column serves as the photo file name and is kept as the row's timestamp
			// entry.
			String TimeStamp = resultSet.getString(resultSet
					.getColumnIndex("Picture"));
			String CategoryName = resultSet.getString(resultSet
					.getColumnIndex("CategoryName"));
			String type1 = "";
			if (publicCfg.dbver==61) {
				if (resultSet.getColumnCount()>4) {
					type1 = resultSet.getString(resultSet
							.getColumnIndex("type1"));
				}
			}
			
			// An empty name gets a localized placeholder before the count is appended; a category
			// Tea with 12 products becomes Tea(12).
			if (CategoryName.length() == 0) {
				CategoryName = publicCfg.NSLocalizedString("未分类", "sin familia");
			}
			CategoryName = String.format(
					"%s(%s)",
					CategoryName,
					resultSet.getString(resultSet
							.getColumnIndex("COUNTP")));
			// Tested after the count suffix is added, so a name containing DELETE anywhere is
			// dropped from every list.
			if (CategoryName.indexOf("DELETE") == -1) {
				CategoriesTop_CategoryName.add(CategoryName);
				CategoriesTop_CategoryID.add(CategoryID);
				CategoriesTop_BarCode.add(BarCode == null ? ""
						: BarCode);
				CategoriesTop_productTimeStamp
						.add(TimeStamp == null ? "" : TimeStamp);
				CategoriesTop_isLast.add("YES");
				// "0" marks the count as not loaded yet, so the adapter recounts this row when it
				// is first bound.
				CategoriesTop_productCOUNTP.add("0");
				CategoriesTop_type1.add(type1 == null ? "" : type1);
				// Slashes and asterisks are removed so the name forms a single file name under the
				// cache folder.
				String zipFilePath = String
						.format("%s/%s",
								publicCfg.P_LibraryCaches,
								CategoryName.replace("/", "").replace("*", ""));
				if (!new File(zipFilePath).exists()) {
					CategoriesTop_photoCatalog.add(zipFilePath);
				} else {
					CategoriesTop_photoCatalog.add("");
				}

				CategoryName2Array.add(CategoryName);
				map.put("CategoryID", CategoryID);
				map.put("CategoryName", CategoryName);
				map.put("CategoryName2", CategoryName);
				// The Picture value names the cached file under photo/; when that file is absent
				// the value gets the download marker handled in the adapter.
				String filename = TimeStamp;
				String PathFile = publicCfg.P_LibraryCaches + "photo/"
						+ filename;
				if (FileUtil.Exist(PathFile)) {
					map.put("ImagePath", PathFile);
				} else {
					if (isdebug == 1) {
						Log.w(FileUtil._FILE_(), " :不存在，需要下载: "
								+ String.format("%s%s.jpg",
										publicCfg.syncServerAdressReal,
										filename));
					}
					// "D:" 前缀表示图片需要下载
					map.put("ImagePath", "D:" + filename);
				}
				CategoriesTop.add(map);
			}
		}
		// The adapter keeps this same list object, so later writes into CategoriesTop maps show on
		// the next bind.
		DsSimpleAdapter MySimpleAdapter1 = new DsSimpleAdapter(this, CategoriesTop,
				R.layout.catalog_listitem,
				new String[] { "CategoryName2", "CategoryID", "ImagePath" },
				new int[] { R.id.CategoryName, R.id.CategoryID,
						R.id.list_image });

		lv.setAdapter(MySimpleAdapter1);
		isLoading = false;
	}

public void ShowSuppliers(String str_where) {
}
	/**
	 * Builds a branch level from categories whose CategoryName2 starts with recipeFAMILY plus a
	 * backslash, one row per next path segment; at the top level, one row per first segment.
	 */
	public void InitCategories() {
		String str_where;
		isLoading = true;
		if (publicCfg.SwitchFillbyStock) {
			str_where = " where  (NOT (Categories.CategoryName LIKE 'DELETE%')) and (UnitsInStock > 0) ";
		} else {
			str_where = " where (NOT (Categories.CategoryName LIKE 'DELETE%'))";
		}

		// Unlike InitCategoriesLast, the MarketingNO clause is added once here. str_where is never
		// just " where ", so the clause is always joined with and.
		if (Integer.valueOf(publicCfg.ProductsStatus) != 4) {
			if (publicCfg.FJSON_ShowHotProducts
					&& publicCfg.FJSON_ShowOutofstockProducts) {
				str_where = String
						.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7'  or Products.MarketingNO ='3') ",
								str_where,
								str_where.length() == 7 ? "" : " and ",
								publicCfg.ProductsStatus);
			} else if (publicCfg.FJSON_ShowOutofstockProducts) {
				str_where = String
						.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='3') ",
								str_where,
								str_where.length() == 7 ? "" : " and ",
								publicCfg.ProductsStatus);
			} else if (publicCfg.FJSON_ShowHotProducts) {
				str_where = String
						.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7') ",
								str_where,
								str_where.length() == 7 ? "" : " and ",
								publicCfg.ProductsStatus);
			} else {
				str_where = String.format("%s%s(Products.MarketingNO ='%s') ",
						str_where, str_where.length() == 7 ? "" : " and ",
						publicCfg.ProductsStatus);
			}
		}
		str_where = String.format("%s%s", str_where,
				" and (Products.Picture<>'xxx')");
		if (recipeFAMILY != null && recipeFAMILY.length() != 0) {
			// The format yields LIKE 'Drinks\%', so only deeper paths below Drinks match, not a
			// category whose CategoryName2 is exactly Drinks.
			str_where = String.format("%s and (Categories.CategoryName2 like '%s\\%%')",
					str_where, recipeFAMILY.replace("'", "''"));
			if (EnableProductViewFormat == 8|| EnableProductViewFormat==9) {

	    	}else{
				selftitle = recipeFAMILY;
	    	}

		} else {
			selftitle=publicCfg.NSLocalizedString("类别", "类别");
		}

		ShowSuppliers(str_where);

		if (!selectIndexPaths.isEmpty()) {
			if (selectIndexPaths.size() == 0) {
				str_where_sup = "";
			} else {
				str_where_sup = "";
			}
		} else {
			if (publicCfg.str_select_sup.length() > 0) {
				str_where_sup = publicCfg.str_select_sup;
			}
		}
		if (str_where_sup.length() > 0) {
			str_where = String.format("%s and (%s)", str_where,
					str_where_sup.substring(3));
		}
		if (!sqlSupplierID.equals("0"))
			str_where = str_where + " and (Products.SupplierID = ?)";
		// loadHere is true, so the else branch runs and the list is rebuilt on every call.
		boolean loadHere = true;
		if (recipeFAMILY.length() == 0 && str_where_sup.length() == 0 && loadHere == false) {
			CategoriesTop_CategoryName = publicCfg.CategoriesTop_CategoryName;
			CategoriesTop_CategoryID = publicCfg.CategoriesTop_CategoryID;
			CategoriesTop_BarCode = publicCfg.CategoriesTop_BarCode;
			CategoriesTop_productTimeStamp = publicCfg.CategoriesTop_productTimeStamp;
			CategoriesTop_isLast = publicCfg.CategoriesTop_isLast;
			CategoriesTop_productCOUNTP = publicCfg.CategoriesTop_productCOUNTP;
			CategoriesTop_type1 = publicCfg.CategoriesTop_type1;
			CategoriesTop_photoCatalog = publicCfg.CategoriesTop_photoCatalog;
			isLoading = false;
			if (isdebug == 1) {
				Log.w(FileUtil._FILE_(), " CateTop不需要刷新");
			}
		} else {

			if (publicCfg.isOrderFtp) {
				String dbm_path = publicCfg.P_LibraryCaches
						+ "/dsorder2013.db3";
			}

			CategoriesTop_CategoryName = new ArrayList<String>();
			CategoriesTop_CategoryID = new ArrayList<String>();
			CategoriesTop_BarCode = new ArrayList<String>();
			CategoriesTop_productTimeStamp = new ArrayList<String>();
			CategoriesTop_productCOUNTP = new ArrayList<String>();
			CategoriesTop_type1 = new ArrayList<String>();
			CategoriesTop_isLast = new ArrayList<String>();
			CategoriesTop_photoCatalog = new ArrayList<String>();
			CategoriesTop = new ArrayList<Map<String, Object>>();
			// A separate count of visible products, without the DELETE, picture, path and supplier
			// filters, that sizes the new-products row.
			String str_where1 = " where ";
			if (Integer.valueOf(publicCfg.ProductsStatus) != 4) {
				if (publicCfg.FJSON_ShowHotProducts
						&& publicCfg.FJSON_ShowOutofstockProducts) {
					str_where1 = String
							.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7'  or Products.MarketingNO ='3') ",
									str_where1, str_where1.length() == 7 ? ""
											: " and ",
									publicCfg.ProductsStatus);
				} else if (publicCfg.FJSON_ShowOutofstockProducts) {
					str_where1 = String
							.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='3') ",
									str_where1, str_where1.length() == 7 ? ""
											: " and ",
									publicCfg.ProductsStatus);
				} else if (publicCfg.FJSON_ShowHotProducts) {
					str_where1 = String
							.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7') ",
									str_where1, str_where1.length() == 7 ? ""
											: " and ",
									publicCfg.ProductsStatus);
				} else {
					str_where1 = String
							.format("%s%s(Products.MarketingNO ='%s') ",
									str_where1, str_where1.length() == 7 ? ""
											: " and ",
									publicCfg.ProductsStatus);
				}
			}
			// The stock test is joined with and only when something already follows " where ".
			if (publicCfg.SwitchFillbyStock) {
				str_where1 = String.format("%s%s (UnitsInStock > 0) ",
						str_where1, str_where1.length() == 7 ? "" : " and ");
			}
			// A length of 7 means only " where " is present, so it is dropped and the query counts
			// all products. Example: ProductsStatus 2 with neither flag gives " where
			// (Products.MarketingNO ='2') " instead.
			if (str_where1.length() == 7) {
				str_where1 = "";
			}

			str_where1 = String.format("select count(*) from Products %s",
					str_where1);
			// Integer.valueOf throws if the helper returns a non-numeric value; the int is widened
			// to long.
			long count1 = Integer.valueOf(
					publicCfg.databaseProduct.SQL_quiry1(str_where1, true))
					.intValue();
			// The new-products row appears only at the top level, in the multifunction layout,
			// with SwitchCategoryJump on and a non-zero IndexNewCount. Its count is capped: 150
			// products with IndexNewCount 50 shows 50.
			if (count1 > 0 && publicCfg.isMultifunIndexVer
					&& recipeFAMILY.length() == 0
					&& publicCfg.IndexNewCount != 0 && publicCfg.SwitchCategoryJump) {
				String newPro = String.format("%s (%d)",
						publicCfg.NSLocalizedString("新产品", "新产品"), count1 > publicCfg.IndexNewCount ? publicCfg.IndexNewCount : count1);
				CategoriesTop_CategoryName.add(newPro);
				// Category ID given to this row and handed to the product screen when it is
				// tapped.
				CategoriesTop_CategoryID.add("8888");
				CategoriesTop_BarCode.add("");
				CategoriesTop_productTimeStamp.add("");
				CategoriesTop_isLast.add("YES");
				CategoriesTop_productCOUNTP.add(String.format("%d",
						count1 > publicCfg.IndexNewCount ? publicCfg.IndexNewCount : count1));
				CategoriesTop_type1.add("");
				String zipFilePath = String.format("%s/新产品",
						publicCfg.P_LibraryCaches);
				if (!new File(zipFilePath).exists()) {
					CategoriesTop_photoCatalog.add(zipFilePath);
				} else {
					CategoriesTop_photoCatalog.add("");
				}
				// The adapter's list holds the row too, so its rows line up with the lists above.
				Map<String, Object> CategoriesTopTemp = new HashMap<String, Object>();
				CategoriesTopTemp.put("CategoryID", "8888");
				CategoriesTopTemp.put("CategoryName", newPro);
				CategoriesTopTemp.put("CategoryName2", newPro);
				CategoriesTopTemp.put("ImagePath", "");
				CategoriesTop.add(CategoriesTopTemp);
			}

			// Top level: the raw CategoryName2 is selected and cut at its first backslash further
			// down.
			String sqlstr_select = String
					.format("SELECT Categories.CategoryID,Categories.CategoryName,Products.Picture,Products.BarCode,  Categories.CategoryName2  FROM Products JOIN Categories     ON Products.CategoryID = Categories.CategoryID    %s  GROUP BY Categories.Description,Categories.CategoryName2,Categories.CategoryID, Categories.CategoryName Order By Categories.Description,Categories.CategoryName2",
							str_where);
			if (recipeFAMILY.length() != 0) { // 打开大分类
				// Below the top level the current path and its backslash are stripped in SQL: with
				// recipeFAMILY Drinks, the value Drinks\Soda\Cola comes back as Soda\Cola and is
				// then cut to Soda.
				sqlstr_select = String
						.format("SELECT Categories.CategoryID,Categories.CategoryName,%sProducts.Picture,Products.BarCode,  Replace(Categories.CategoryName2,'%s\\','') as CategoryName2  FROM Products JOIN Categories     ON Products.CategoryID = Categories.CategoryID    %s  GROUP BY Categories.Description,Categories.CategoryName2,Categories.CategoryID, Categories.CategoryName Order By Categories.Description,Categories.CategoryName2",
								publicCfg.dbver==61?"Categories.type1,": "", recipeFAMILY.replace("'", "''"),  str_where);

			}
			Log.w(FileUtil._FILE_(), "" + String.format("\n\n\n"
					+ "--------------------\n" + "CateTop刷新类别 ："
					+ " %s" + "\n" + "------------------" + "\n\n\n",
					sqlstr_select));
			
			Cursor resultSet = publicCfg.databaseProduct
					.getReadableDatabase().rawQuery(sqlstr_select,
							sqlSupplierID.equals("0") ? null : new String[] { sqlSupplierID });
			CategoryName2Array = new ArrayList<String>();
			Map<String, Object> map ;
			while (resultSet != null && resultSet.moveToNext()) {
				map = new HashMap<String, Object>();

				String CategoryID = resultSet.getString(resultSet
						.getColumnIndex("CategoryID"));
				String BarCode = resultSet.getString(resultSet
						.getColumnIndex("BarCode"));
				String TimeStamp = resultSet.getString(resultSet
						.getColumnIndex("Picture"));
				String CategoryName2 = resultSet.getString(resultSet
						.getColumnIndex("CategoryName2"));
				
				// type1 is read only when the column exists, which is the case only in the dbver
				// 61 branch-level query.
				int ColumnCount = resultSet.getColumnCount();
				int type1Index = resultSet.getColumnIndex("type1");
				
				String type1 = "";
				if (publicCfg.dbver==61) {
					if (ColumnCount>4&&type1Index!=-1) {
						type1 = resultSet.getString(type1Index);
					}
				}
				
				// An empty CategoryName2 falls back to the category name with * appended; the * is
				// stripped again for the cache file name.
				if (CategoryName2.length() == 0) {
					CategoryName2 = String.format("%s*", resultSet
							.getString(resultSet.getColumnIndex("CategoryName")));
				}

				if (CategoryName2.indexOf("DELETE") == -1) {
					// Only the first remaining path segment is kept, so several categories can
					// collapse into one row.
					if (CategoryName2.indexOf("\\") != -1) {
						CategoryName2 = CategoryName2.substring(0,
								CategoryName2.indexOf("\\"));
					}
					// Duplicate segments are skipped; the first category met in Description order
					// supplies the row's ID, barcode and picture.
					if (CategoriesTop_CategoryName.indexOf(CategoryName2) == -1) {
						// The leaf flag comes from the uncut column: a row is YES only when that
						// column is empty, otherwise NO.
						CategoriesTop_isLast.add(resultSet.getString(
								resultSet.getColumnIndex("CategoryName2"))
								.length() == 0 ? "YES" : "NO");
						CategoriesTop_CategoryName.add(CategoryName2);
						CategoriesTop_CategoryID.add(CategoryID);
						CategoriesTop_BarCode.add(BarCode == null ? ""
								: BarCode);
						CategoriesTop_productTimeStamp
								.add(TimeStamp == null ? "" : TimeStamp);
						// Branch rows keep "0", but the adapter recounts only YES rows.
						CategoriesTop_productCOUNTP.add("0");
						CategoriesTop_type1.add(type1 == null ? "" : type1);
						String zipFilePath = String.format("%s/%s",
								publicCfg.P_LibraryCaches,
								CategoryName2.replace("/", "").replace("*", ""));
						if (!new File(zipFilePath).exists()) {
							CategoriesTop_photoCatalog.add(zipFilePath);
						} else {
							CategoriesTop_photoCatalog.add("");
						}

						CategoryName2Array.add(CategoryName2);
						map.put("CategoryID", CategoryID);
						map.put("CategoryName", CategoryName2);
						map.put("CategoryName2", CategoryName2);
						String PathFile = publicCfg.P_LibraryCaches + "photo/"
								+ TimeStamp;
						if (FileUtil.Exist(PathFile)) {
							map.put("ImagePath", PathFile);
						} else {
							if (isdebug == 1) {
								Log.w(FileUtil._FILE_(),
										" :不存在，需要下载: "
												+ String.format(
														"%s%s.jpg",
														publicCfg.syncServerAdressReal,
														TimeStamp));
							}
							map.put("ImagePath", "D:" + TimeStamp);
						}
						CategoriesTop.add(map);
					}
				}
			}
			DsSimpleAdapter MySimpleAdapter1 = new DsSimpleAdapter(this, CategoriesTop,
					R.layout.catalog_listitem, new String[] { "CategoryName2",
							"CategoryID", "ImagePath" }, new int[] {
							R.id.CategoryName, R.id.CategoryID, R.id.list_image });

			lv.setAdapter(MySimpleAdapter1);
			isLoading = false;
		}
	}

	/**
	 * Alternative builder that groups by the first CategoryName2 segment, fills only CategoriesTop
	 * and CategoryName2Array, and reads the static preference copies instead of the publicCfg
	 * flags.
	 */
	public void InitCategories2() {
		String str_where;
		
		String sqlstr = "select   count(*) From  Products  ''";
		if (SwitchFillbyStock) {
			str_where = " where  (UnitsInStock > 0) ";
		} else {
			str_where = "";
		}
		if (!sqlSupplierID.equals("0")) {
			if ((str_where + (str_where.length() < 6)) != null) {
				str_where = " where ";
			} else {
				str_where = " and ";
			}
			// The supplier ID is quoted into the text with apostrophes doubled, since this query
			// runs without bound arguments.
			str_where = str_where + " SupplierID = '" + sqlSupplierID.replace("'", "''") + "'";
		}

		sqlstr = sqlstr + str_where;
		if (SwitchFillbyStock) {
			str_where = " where  (NOT (Categories.CategoryName LIKE 'DELETE%')) and (UnitsInStock > 0) ";
		} else {
			str_where = " where (NOT (CategoryName LIKE 'DELETE%'))";
		}
		if (ProductStatus != 4) {
			if ((str_where + (str_where.length() < 10)) != null) {
				str_where = " where ";
			} else {
				str_where = " and ";
			}
			str_where = str_where + "(MarketingNO ='"
					+ String.valueOf(ProductStatus) + "')";
		}
		if (!sqlSupplierID.equals("0")) {
			if ((str_where + (str_where.length() < 6)) != null) {
				str_where = " where ";
			} else {
				str_where = " and ";
			}
			str_where = str_where + " SupplierID = '" + sqlSupplierID.replace("'", "''") + "'";
		}

		// Column order matters: the loop reads by position, 0 CategoryID, 1 CategoryName, 3
		// Picture, 4 COUNTP, 5 CategoryName2.
		String sqlstr_select = "SELECT Categories.CategoryID,Categories.CategoryName,Products.ImagePath,Products.Picture,COUNT(Products.BarCode) AS COUNTP, Categories.CategoryName2 "
				+ " FROM Products JOIN Categories"
				+ "     ON Products.CategoryID = Categories.CategoryID    "
				+ str_where
				+ " GROUP BY Categories.Description,Categories.CategoryName2,Categories.CategoryID, Categories.CategoryName Order By Categories.Description,Categories.CategoryName2";

		Cursor resultSet = publicCfg.databaseProduct
				.getReadableDatabase().rawQuery(sqlstr_select,
						null);
		CategoriesTop = new ArrayList<Map<String, Object>>();
		CategoryName2Array = new ArrayList<String>();
		Map<String, Object> map ;
		while (resultSet != null && resultSet.moveToNext()) {
			map = new HashMap<String, Object>();
			String CategoryName2 = "";
			// An empty CategoryName2 falls back to the category name; either value is then cut at
			// its first backslash.
			if (resultSet.getString(5).length() == 0) {
				CategoryName2 = resultSet.getString(1);
			} else {
				CategoryName2 = resultSet.getString(5);
			}
			if (CategoryName2.indexOf("\\") != -1) {
				CategoryName2 = CategoryName2.substring(0,
						CategoryName2.indexOf("\\"));
			}

			if (CategoryName2Array.indexOf(CategoryName2) == -1) {
				CategoryName2Array.add(CategoryName2);
				map.put("CategoryID", resultSet.getString(0));
				// The label is the name with the count in parentheses, for example Tea (12), or a
				// fixed placeholder when the name is empty.
				map.put(
						"CategoryName",
						resultSet.getString(1).length() == 0 ? "sin famila"
								: resultSet.getString(1) + " ("
										+ resultSet.getString(4) + ")");
				map.put("CategoryName2", CategoryName2);
				String filename = resultSet.getString(3);
				String PathFile = publicCfg.P_LibraryCaches + "photo/"
						+ filename;
				if (FileUtil.Exist(PathFile)) {
					map.put("ImagePath", PathFile);
				} else {
					if (isdebug == 1) {
						Log.w(FileUtil._FILE_(), " :不存在，需要下载: "
								+ String.format("%s%s.jpg",
										publicCfg.syncServerAdressReal,
										filename));
					}
					map.put("ImagePath", "D:" + filename);
				}
				CategoriesTop.add(map);
			}
		}
		DsSimpleAdapter MySimpleAdapter1 = new DsSimpleAdapter(this, CategoriesTop,
				R.layout.catalog_listitem, new String[] { "CategoryName2",
						"CategoryID", "ImagePath" }, new int[] {
						R.id.CategoryName, R.id.CategoryID, R.id.list_image });

		lv.setAdapter(MySimpleAdapter1);
	}

	/**
	 * Decides the next screen from the tapped row and hands the chosen path over through publicCfg
	 * before starting it, since the next screen's InitCate reads those fields in onCreate.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int indexPathrow,
			long id) {
		Intent intent = new Intent();
		// While selectIndexPaths has entries, the shared supplier selection is cleared for the
		// next screen.
		if (!selectIndexPaths.isEmpty()) {
			if (selectIndexPaths.size() == 0) {
				publicCfg.str_select_sup = "";
			} else {
				publicCfg.str_select_sup = "";
			}
		}

		boolean isLastCategories1 = false;

		// 如果为末尾则跳转 商品列表
		if (CategoriesTop_isLast.get(indexPathrow).equals("YES")) {
			// A leaf row goes to products. Its label, count suffix included, for example Tea(12),
			// becomes recipeFAMILY and is passed on, and its stored count goes to
			// CategoriesCategoryProductCOUNTP.
			isLastCategories1 = true;
			publicCfg.CategoriesCategoryProductCOUNTP = CategoriesTop_productCOUNTP
					.get(indexPathrow);
			if (recipeFAMILY.length()>0) {
				recipeFAMILYold = recipeFAMILY;
			}
			
			recipeFAMILY = CategoriesTop_CategoryName.get(indexPathrow);
		} else {
			// A branch row extends the path: at Drinks, tapping Soda gives Drinks\Soda.
			if (recipeFAMILY.length() > 0 && !isLastCategories) {
				recipeFAMILYold = recipeFAMILY;
				recipeFAMILY = String.format("%s\\%s", recipeFAMILY,
						CategoriesTop_CategoryName.get(indexPathrow));
			} else if (recipeFAMILYold.length() > 0 && !isLastCategories) {
				 // After recipeFAMILY was reset by an earlier tap, the kept path is used as the
				 // base instead.
				 recipeFAMILY = String.format("%s\\%s", recipeFAMILYold,
							 CategoriesTop_CategoryName.get(indexPathrow));
			} else {
				recipeFAMILY = CategoriesTop_CategoryName.get(indexPathrow);
			}

		}
		// 判断是否最后一级。
		if (!isLastCategories && !isLastCategories1) { // 判断是否还有没有分类了
			String sqlstr_select = String
					.format("SELECT count(CategoryName)  FROM  Categories    where CategoryName2 = '%s'",
							recipeFAMILY.replace("'", "''"));
			sqlstr_select = publicCfg.databaseProduct.SQL_quiry1(
					sqlstr_select, true);
			Log.w(FileUtil._FILE_(), " 测试是否最后一级：count " + sqlstr_select);
			// Integer.valueOf throws if the helper returns a non-numeric value.
			if (Integer.valueOf(sqlstr_select) > 0) { // 还有分类
				intent.setClass(this, catalog_top.class);
				publicCfg.CategoriesCategoryNameLast = recipeFAMILY;
					publicCfg.CategoriesCategoryName2 = "";
			} else {
				publicCfg.isLastCategories = false;
				intent.setClass(this, catalog_top.class);
				publicCfg.CategoriesCategoryNameLast = "";
				publicCfg.CategoriesCategoryName2 = recipeFAMILY;

			}
		} else {
			// The target is set to products here, and no case below changes it to anything else.
			intent.setClass(this, products.class);
			inputStrCategoryID = CategoriesTop_CategoryID.get(indexPathrow);
			// type1 of a, in any case, with view format 5 bypasses the switch.
			if (CategoriesTop_type1.get(indexPathrow).toLowerCase().equals("a")&&EnableProductViewFormat2==5) {
				intent.setClass(this, products.class);
			}else
			{
				try {
					switch (EnableProductViewFormat2) {

						case 2:
							break;
						case 3:
							if (publicCfg.IS_IPAD()) { // iPad
								intent.setClass(this, products.class);
							}
							break;
						case 4:
							if (publicCfg.IS_IPAD() == false) {
								intent.setClass(this, products.class);
							}
							break;
						case 0: // 多功能
							if (publicCfg.isMultifunIndexVer) {
								intent.setClass(this, products.class);
							}
							break;
						case 1:
							intent.setClass(this, products.class);
							break;

						case 6: {
							intent.setClass(this, products.class);
						}
							break;
						default:
							if (publicCfg.isMultifunIndexVer) { // 多功能
								intent.setClass(this, products.class);
							}
							break;
					}
				} catch (Exception e) {
					Log.w(FileUtil._FILE_(), ""
							+ (" TAGException"), e);
				}
			}
			// 传递给products的主要是商品类别的名字和ID
			publicCfg.CategoriesCategoryNameLast = recipeFAMILY;
			publicCfg.CategoriesCategoryIDLast = inputStrCategoryID;
			// With CLEAR_TOP, an existing product screen in the task is brought back and the
			// screens above it are closed.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The supplier filter is forwarded so the next screen keeps it.
		intent.putExtra("inputStrSupplierID", sqlSupplierID);
		startActivityForResult(intent, 0);
		overridePendingTransition(0, 0);
		// Reset after launching; the next screen receives the path through publicCfg, not through
		// this field.
		recipeFAMILY = "";
	}

	/**
	 * Menu contents are decided by publicCfg; this runs again after each invalidatePanelMenu call.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(publicCfg
				.onPrepareOptionsMenu(menu));
	}

	/**
	 * Inflates the shared menu and lets publicCfg wire up its search view.
	 */
	public boolean onCreateOptionsMenu(Menu menu1) {
		getMenuInflater().inflate(R.menu.menu, menu1);
		publicCfg.setUpSearchView(menu1);
		return super.onCreateOptionsMenu(menu1);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// 菜单响应函数
		switch (item.getItemId()) {
		case android.R.id.home:
			// 返回主界面
			if (publicCfg.CFG_Description1 != null && publicCfg.isMultifunIndexVer||!isTop) {
				// && binds before ||: the screen closes when it did not open at the top level, or
				// when CFG_Description1 is set and the multifunction layout is on; otherwise the
				// top screen stays open.
				finish();
				overridePendingTransition(0, 0);
			}else
			{
				Log.w(FileUtil._FILE_(), "强制显示类别界面,不关闭");
			}
			
			break;
		default:
			// Exit sets the global close flag so each screen below finishes in its own onResume.
			if (item.getItemId() == R.id.menu2exit) {
				FileUtil.isCloseAll = true;
				finish();
			} else {
				// Every other item is handled by publicCfg with this activity as context.
				publicCfg.onOptionsItemSelected(item, this);
			}

			break;
		}

		// Returns false for every item.
		return false;
	}

	/**
	 * Precondition: handlerdwhome must be assigned before this is called, or sendMessage throws
	 * NullPointerException.
	 */
	private void postNotificationName(int what) {
		Message m = new Message();
		m.what = what;
		handlerdwhome.sendMessage(m);
	}

	/**
	 * Created with the activity on the main thread, so its messages run there, where the window's
	 * menu may be invalidated.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerdw = new Handler() {
		public void handleMessage(Message msg) {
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

	/**
	 * Handler subclass that passes every message to the base implementation.
	 */
	@SuppressLint("HandlerLeak")
	final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	/**
	 * Adapter over the CategoriesTop maps. Each bind starts worker threads for text and picture
	 * and may run count queries; results are posted to the main thread and applied only if the row
	 * view still carries the same position tag.
	 */
	class DsSimpleAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, Object>> list;
		private String[] flag;
		private int layoutID;
		private int[] ItemIDs;

		public DsSimpleAdapter(Context context, List<Map<String, Object>> list,
				int layoutID, String[] flag, int[] ItemIDs) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.layoutID = layoutID;
			this.flag = flag;
			this.ItemIDs = ItemIDs;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row ID is the position itself.
			return position;
		}
		@SuppressLint("ViewHolder")
		@SuppressWarnings("unchecked")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only newly inflated rows get the full-width, 65 dp layout; recycled rows keep the
			// size they already have.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutID, null);
			
			try {
				DisplayMetrics localDisplayMetrics3 = getResources()
						.getDisplayMetrics();
				int itemWidth = localDisplayMetrics3.widthPixels;
				int itemHeight = FileUtil.dip2px(getApplicationContext(), 65.0F);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						itemWidth, itemHeight);
				convertView.setLayoutParams(param);
			} catch (Exception e) {
				Log.w(FileUtil._FILE_(), "出错:");
				e.printStackTrace();
			}
			
			}
			if (isdebug == 1) {
				Log.w(FileUtil._FILE_(), "刷新 " + position);
			}
			final View finalConvertView = convertView;
			final int indexPathrow = position;
			// The row's position, so a thread of an earlier bind leaves a recycled row alone.
			convertView.setTag(position);
			// Text is looked up on a worker thread and set on the main thread, only if the row
			// still shows this position.
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < flag.length; i++) {
						// ImageView targets are skipped here; the picture thread below handles
						// list_image.
						if (!(finalConvertView.findViewById(ItemIDs[i]) instanceof ImageView)) {
							if (finalConvertView.findViewById(ItemIDs[i]) instanceof TextView) {
							
								final TextView tv = (TextView) finalConvertView
										.findViewById(ItemIDs[i]);
	
								final String text1 = (String) list.get(indexPathrow).get(flag[i]);
								runOnUiThread(new Runnable() {
									public void run() {
										if (finalConvertView.getTag().equals(indexPathrow))
											tv.setText(text1);
									}
								});
							}
						}
					}
				}
			}).start();
			
			
			new Thread(new Runnable() {
				@Override
				public void run() {
				try{
				// Decoding and any download happen on this worker thread; only setImageBitmap and
				// setVisibility are posted to the main thread.
				ImageView iv = (ImageView) finalConvertView.findViewById(R.id.list_image);
				if (publicCfg.FJSON_CategoriesNoPhoto) {
					runOnUiThread(new Runnable() {
						public void run() {
							iv.setVisibility(View.INVISIBLE);
						}
					});
				} else {
					
					Bitmap bmp = null;

					// An empty ImagePath shows the logo thumbnail, as for the all-categories and
					// new-products rows.
					if (list.get(indexPathrow).get("ImagePath").equals("")) {
						bmp = publicCfg.ThumbPIC(publicCfg.Img_logo);
					} else if (list.get(indexPathrow).get(
							"ImagePath") != null) {
						if (isdebug == 1) {
							Log.w("catalog_top", "DsSimpleAdapter "
									+ "开始调入显示资料加载:[ " + indexPathrow + " ]"
									+ CategoriesTop_CategoryName.get(indexPathrow)
									+ "  /  "
									+ list.get(indexPathrow)
											.get("CategoryName2")
									+ indexPathrow + "-"
									+ finalConvertView.getVisibility());
						}

						if (list.get(indexPathrow)
							.get("ImagePath").toString().length() > 0) {
							String filename = list.get(indexPathrow).get("ImagePath").toString();
							// A plain path is decoded if the file exists; otherwise the loading
							// image is shown.
							if (!filename.startsWith("D:")) {
								File file = new File(filename);// 这里是你的图片完整路径
								if (file.exists()) {
									bmp = BitmapFactory.decodeFile(filename,FileUtil.optionsIndex);
								} else {
									bmp = publicCfg.Img_loading;
								}
							} else { 
									// 需要下载时，首先显示默认加载图
									if (isdebug == 1) {
										Log.w(FileUtil._FILE_(),
												"DsSimpleAdapter "
														+ "需要下载:" + "[ "
														+ indexPathrow + " ]"
														+ list.get(indexPathrow)
																.get("CategoryName2"));
									}
								bmp = publicCfg.Img_loading;
								// Drops the two-character marker: D:abc becomes abc, fetched from
								// the sync server as abc.jpg and saved as photo/abc in the cache
								// folder.
								final String finalFilename = filename
											.substring(2,
													filename.length()
															);
									final String finalPathFile = publicCfg.P_LibraryCaches
											+ "photo/" + finalFilename;
									try {
										// Blocking download on this worker thread; the bitmap
										// posted afterwards is still the loading image, and
										// updateView replaces it.
										publicCfg
												.DownloadfileAndUnzip(
														String.format(
																"%s%s.jpg",
																publicCfg.syncServerAdressReal,
																finalFilename),
														publicCfg.P_LibraryCaches
																+ "photo/"
																+ finalFilename,
														"");
										if (isdebug == 1) {
											Log.w(FileUtil._FILE_(),
													"  下载完毕，加载: "
															+ finalFilename);
										}
										// The map now points at the local file, so later binds and
										// updateView decode it directly without downloading again.
										Map<String, Object> m = CategoriesTop
												.get(indexPathrow);
										m.put("ImagePath", finalPathFile);
										CategoriesTop.set(indexPathrow, m);
										runOnUiThread(new Runnable() {
											public void run() {
												// 可见状态，更新UI
												if (FileUtil
														.Exist(publicCfg.P_LibraryCaches
																+ "photo/"
																+ finalFilename)) {
													if (isdebug == 1) {
														Log.w(FileUtil._FILE_(),
																" 下载后检测存在，ui线程加载: "
																		+ publicCfg.P_LibraryCaches
																		+ "photo/"
																		+ finalFilename);
													}

													if (isdebug == 1) {
														Log.w(FileUtil._FILE_(),
																"ui线程加载 "
																		+ "开始调入显示资料加载:[ "
																		+ indexPathrow
																		+ " ]"
																		+ list.get(indexPathrow)
																				.get("ProductName"));
													}
													// Refreshes only that row's picture, and only if the
													// row is on screen.
													updateView(indexPathrow);
												}
											}
										});
									} catch (IOException e) {
										Log.w(FileUtil._FILE_(), "出错:");
										e.printStackTrace();
									}

							}
							// Every non-empty path ends in a thumbnail, the loading image
							// included.
							bmp = publicCfg.ThumbPIC(bmp);
						}
					}
					
					
					final Bitmap finalBmp = bmp;runOnUiThread(new Runnable() {
					public void run() {
						if (finalConvertView.getTag().equals(indexPathrow))
							iv.setImageBitmap(finalBmp);
				}});
				}
				}catch(OutOfMemoryError e)
				 {   
					 // An OutOfMemoryError while decoding is logged and the row keeps whatever
					 // image it had.
					 Log.w(FileUtil._FILE_(),"DsSimpleAdapter : OutOfMemoryError ");
				 }
				}
			}).start();
			

			
			
				// The count refresh below runs on the thread calling getView, not on a worker.
				final TextView tv = (TextView) convertView
						.findViewById(R.id.CategoryName);
				try{
					// Only leaf rows still at "0" are recounted. Once a count is stored, later
					// binds skip the queries, unless the stored count is itself "0".
					if (CategoriesTop_isLast.get(indexPathrow).equals(
							"YES")&&CategoriesTop_productCOUNTP.get(indexPathrow).equals(
									"0")) {
							String str_Str;
							str_Str = "";
							// The fragment starts with and, or with a single space, so the
							// length-7 test never matches and every MarketingNO clause is joined
							// with and.
							if (publicCfg.SwitchFillbyStock) {
								str_Str += " and (Products.UnitsInStock > 0) ";
							} else {
								str_Str += " ";
							}
							
							if (Integer.valueOf(publicCfg.ProductsStatus) != 4) {
								if (publicCfg.FJSON_ShowHotProducts
										&& publicCfg.FJSON_ShowOutofstockProducts) {
									str_Str = String
											.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7'  or Products.MarketingNO ='3') ",
													str_Str,
													str_Str.length() == 7 ? ""
															: " and ",
													publicCfg.ProductsStatus);
								} else if (publicCfg.FJSON_ShowOutofstockProducts) {
									str_Str = String
											.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='3') ",
													str_Str,
													str_Str.length() == 7 ? ""
															: " and ",
													publicCfg.ProductsStatus);
								} else if (publicCfg.FJSON_ShowHotProducts) {
									str_Str = String
											.format("%s%s(Products.MarketingNO ='%s' or Products.MarketingNO ='7') ",
													str_Str,
													str_Str.length() == 7 ? ""
															: " and ",
													publicCfg.ProductsStatus);
								} else {
									str_Str = String
											.format("%s%s(Products.MarketingNO ='%s') ",
													str_Str,
													str_Str.length() == 7 ? ""
															: " and ",
													publicCfg.ProductsStatus);
								}
							}
							
							// SQL builds the label itself: category Tea with 12 products yields
							// Tea(12), the same format InitCategoriesLast uses.
							String sqlstr_select2 = String.format(
									"SELECT Categories.CategoryName ||'('|| COUNT(Products.BarCode)||')' AS COUNTP "
											+ " FROM Products JOIN Categories"
											+ " ON Products.CategoryID = Categories.CategoryID     where (NOT (Categories.CategoryName LIKE 'DELETE%%'))   and (Categories.CategoryID='%s') %s",
									CategoriesTop_CategoryID.get(indexPathrow), str_Str);
							
							String  str_StrP2_Str = String.format(
									"SELECT  COUNT(Products.BarCode) AS COUNTP "
											+ " FROM Products JOIN Categories"
											+ " ON Products.CategoryID = Categories.CategoryID     where (NOT (Categories.CategoryName LIKE 'DELETE%%'))   and (Categories.CategoryID='%s') %s",
											CategoriesTop_CategoryID.get(indexPathrow), str_Str);
							
							// The same supplier clause is applied to both queries so label and
							// count agree.
							if (str_where_sup.length() > 0) {
								sqlstr_select2 = String.format("%s and (%s)",
										sqlstr_select2,
										str_where_sup.substring(3));
								str_StrP2_Str=String.format("%s and (%s)",str_StrP2_Str,
										str_where_sup.substring(3));
							}
							
							final String Countstr = publicCfg.databaseProduct
									.SQL_quiry1(sqlstr_select2, true);
							// Only a non-empty label replaces the row's name and count.
							if (Countstr != null && !Countstr.equals("")) {
								// Writes into the shared lists, so onItemClick then passes this
								// labelled name on.
								CategoriesTop_CategoryName.set(indexPathrow,
										Countstr);
								final String countP = publicCfg.databaseProduct.SQL_quiry1(
										str_StrP2_Str, true);
								
								CategoriesTop_productCOUNTP.set(indexPathrow,
										countP);
								Map<String, Object> m = CategoriesTop
										.get(indexPathrow);

								m.put("CategoryName2", Countstr);
								CategoriesTop.set(indexPathrow, m);
								
								// The text is posted back only if the row still shows this
								// position.
								new Thread(new Runnable() {
									public void run() {
										runOnUiThread(new Runnable() {
											public void run() {
												if (finalConvertView.getTag().equals(indexPathrow))
													tv.setText(Countstr);
											}});
										
									}
									}).start();
							}
					}
				
					
				}catch(Exception e){
					// Any failure, such as a non-numeric ProductsStatus in Integer.valueOf, is
					// logged and leaves the row as it was.
					Log.w(FileUtil._FILE_(), " VersionInfo Exception:" + e);
				} catch(OutOfMemoryError e) {
					
					Log.w(FileUtil._FILE_(), "DsSimpleAdapter OutOfMemoryError:" + e);
				}
			
			return convertView;
		}
		/**
		 * Maps the list position to a child view: with rows 10 to 16 visible, item 12 is child 2.
		 * Off-screen rows give null and are skipped.
		 */
		private void updateView(final int itemIndex) {
			if (isdebug == 1) {
				Log.w(FileUtil._FILE_(), " (内存:"
						+ Math.round(MemoryUtils.usedMemory() * 100.0) / 100L + ")");
			}
			final int _visiblePosition = lv.getFirstVisiblePosition();
			new Thread(new Runnable() {
				public void run() {
					final View view = lv
							.getChildAt(itemIndex - _visiblePosition);
					if (isdebug == 1) {
						Log.w(FileUtil._FILE_(),"更新我们想要更新的item:[ " + itemIndex + " ]"
								+ list.get(itemIndex).get("CategoryName2")
								+ " ( " + list.get(itemIndex).get("ImagePath")
								+ " )" + "  visiblePosition: "
								+ _visiblePosition);
					}
					if (view != null) {
						String filename = list.get(itemIndex)
								.get("ImagePath").toString();
						final ImageView iv = (ImageView) view
								.findViewById(R.id.list_image);
						File file = new File(filename);// 这里是你的图片完整路径
						// Img_nophoto is shown when the downloaded file is missing.
						Bitmap bmp = publicCfg.Img_nophoto;

						if (file.exists()) {
							bmp = BitmapFactory.decodeFile(
									filename, FileUtil.optionsIndex);
							bmp = publicCfg.ThumbPIC(bmp);
						}
						
						final Bitmap finalBmp = bmp;
						runOnUiThread(new Runnable() {
						public void run() {
							// The position tag is checked again, as the row may have been recycled
							// since the download began.
							if (view.getTag().equals(itemIndex))
								iv.setImageBitmap(finalBmp);

						}});
					}
				}
			}).start();
		}
	}

}
