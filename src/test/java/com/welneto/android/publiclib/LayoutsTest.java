/*
 * Inflates each layout and menu outside any activity and checks, id by id, that the views and
 * items the screens' code looks up are present and of the expected class. check does the
 * per-layout work from alternating id and class arguments and returns the inflated root, so a test
 * can then call all on that root with one class for a whole id array. The menu test inflates each
 * menu into an empty Menu and looks up every expected item id.
 */
package com.welneto.android.publiclib;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.*;

import com.welneto.dpos2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each layout inflates with the views that its screen's code looks up, of the class the code casts to;
 * each menu holds the items that the code handles.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	/**
	 * Alternating id and class, in the form check takes; each of the five row layouts in the loop
	 * below must hold every one of these views.
	 */
	private static final Object[] PRODUCT_ROW = { R.id.showUsercode, TextView.class, R.id.showName, TextView.class,
			R.id.showPrice, TextView.class, R.id.showStock, TextView.class, R.id.ShowimageView1, ImageView.class,
			R.id.TextViewRemark, TextView.class, R.id.TextViewOrder, TextView.class, R.id.showBarcode, TextView.class,
			R.id.showDiscount, TextView.class, R.id.showPriceOld, TextView.class, R.id.showMarketingNO, TextView.class,
			R.id.showRemark, TextView.class, R.id.buttonRemark, Button.class, R.id.btnAdd, Button.class,
			R.id.btnMinus, Button.class, R.id.tableRow4, TableRow.class, R.id.tableRow6, TableRow.class };
	/**
	 * Ids that must all be Switch views in config; the arrays below likewise carry one class each,
	 * checked by all.
	 */
	private static final int[] CONFIG_SWITCHES = { R.id.switchAutoUpdate, R.id.switchOnlyWifi, R.id.switchPrice2,
			R.id.switchUsePrice2, R.id.switchOrderByBarcode, R.id.switchDtoForUnit, R.id.switchShowName2,
			R.id.SwitchSaveToEmail, R.id.switchFillbyStock, R.id.SwitchLoadProductMode, R.id.switchDebug,
			R.id.switchSyncClient, R.id.switchUseQuantityPerUnit2nd, R.id.switchOrderByName2, R.id.switchShowType2,
			R.id.switchShowNumeric, R.id.switchShowSize, R.id.switchSingleClickShowBigPicture };
	private static final int[] CONFIG_PICKERS = { R.id.numberPickerPageSize, R.id.numberPickerPageNumColumns,
			R.id.numberPickerPageStatus, R.id.numberPickerZoomRage, R.id.numberPickerPriceNumeric,
			R.id.numberPickerCfgClienteNo };
	private static final int[] CONFIG_EDITS = { R.id.ConfigLoginwordedit, R.id.ftpEditText, R.id.serverAddrwordedit,
			R.id.serverAddrwordedit2, R.id.textWebEmailAddressEditText, R.id.serverAddrSent, R.id.editTextPassword,
			R.id.demoPostDelayed };
	private static final int[] CONFIG_CHECKS = { R.id.checkBoxDirectSentToServer, R.id.checkBoxftpSync,
			R.id.checkBoxftpSentOrders, R.id.checkBoxV14, R.id.checkBoxConfigJx };
	private static final int[] CUSTOMER_EDITS = { R.id.TextBoxContactName, R.id.TextBoxCIF, R.id.TextBoxAddress,
			R.id.TextBoxCity, R.id.TextBoxRegion, R.id.TextBoxPostalCode, R.id.TextBoxRemark, R.id.TextBoxQQ,
			R.id.TextBoxWechat, R.id.TextBoxEmail };

	/**
	 * Wraps the application in AppTheme so the theme attributes the layouts use resolve when
	 * inflating without an activity.
	 */
	private final LayoutInflater inflater = LayoutInflater
			.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

	/**
	 * Even positions must hold Integer ids and odd ones Class objects; an odd-length list runs
	 * past the end. isInstance is false for null, so a missing id fails as well as a wrong class,
	 * with the layout and id in the message.
	 */
	private View check(int layout, Object... idsAndClasses) {
		// A null parent inflates the layout as its own root, which check returns.
		View v = inflater.inflate(layout, null);
		for (int i = 0; i < idsAndClasses.length; i += 2) {
			View found = v.findViewById((Integer) idsAndClasses[i]);
			assertTrue(layout + ": " + idsAndClasses[i], ((Class<?>) idsAndClasses[i + 1]).isInstance(found));
		}
		return v;
	}

	/**
	 * Like check but with one class for every id; the failure message gives only the id's number.
	 */
	private static void all(View v, int[] ids, Class<?> cls) {
		for (int id : ids)
			assertTrue("id " + id, cls.isInstance(v.findViewById(id)));
	}

	@Test
	public void layoutsHoldTheViewsTheCodeFinds() {
		check(R.layout.home, R.id.textMsgHome, TextView.class, R.id.LinearLayoutTop, LinearLayout.class);
		// The login layout's root must itself be a ScrollView, with LinearLayoutTop inside it.
		assertTrue(check(R.layout.login, R.id.LinearLayoutTop, LinearLayout.class) instanceof ScrollView);
		check(R.layout.catalog, R.id.catalog_listview, ListView.class);
		check(R.layout.catalog_listitem, R.id.CategoryName, TextView.class, R.id.CategoryID, TextView.class,
				R.id.list_image, ImageView.class);
		check(R.layout.supplier_listitem, R.id.SupplierName, TextView.class, R.id.SupplierID, TextView.class,
				R.id.Supplierlist_image, ImageView.class);
		check(R.layout.products0, R.id.gridView1, GridView.class);
		for (int row : new int[] { R.layout.products_line, R.layout.products_one_line, R.layout.note_item,
				R.layout.products_detalis_line, R.layout.orderlist_line })
			check(row, PRODUCT_ROW);
		check(R.layout.products_detalis, R.id.ForwordBtn, Button.class, R.id.NextBtn, Button.class,
				R.id.products_listview, ListView.class, R.id.scroll_info, Button.class);
		check(R.layout.orderlist, R.id.txtSubTotal, TextView.class, R.id.txtDto, TextView.class, R.id.txtTotal,
				TextView.class, R.id.txtCinfo, Button.class, R.id.buttonSend, Button.class, R.id.products_listview,
				ListView.class, R.id.order_listview, ListView.class, R.id.scroll_info, Button.class);
		check(R.layout.show_tableorder, R.id.textViewOID, TextView.class, R.id.textViewORemark, TextView.class,
				R.id.textViewORemark2, TextView.class, R.id.textViewORemark3, TextView.class, R.id.imageView1,
				ImageView.class);
		check(R.layout.client_list, R.id.gridViewClientList, GridView.class, R.id.btnAddClient, Button.class,
				R.id.btnDel, Button.class, R.id.editTextFindClient, EditText.class);
		check(R.layout.client_list_line, R.id.textViewcompanyname, TextView.class, R.id.textViewtel, TextView.class,
				R.id.textViewContactName, TextView.class, R.id.textViewAddress, TextView.class, R.id.textViewCID,
				TextView.class);
		// Phone and company must be AutoCompleteTextView, the class the customer tests cast them
		// to for their offers.
		View info = check(R.layout.orderinfo, R.id.TextBoxPhone, AutoCompleteTextView.class, R.id.TextBoxCompanyName,
				AutoCompleteTextView.class, R.id.TextBoxEmp, EditText.class, R.id.TextBoxEmpOID, EditText.class,
				R.id.editTextDate, EditText.class, R.id.textViewCinfo, TextView.class, R.id.buttonCusinfoOK,
				Button.class, R.id.buttonCusinfoOK2, Button.class, R.id.radioButtonPackage, CheckBox.class);
		all(info, CUSTOMER_EDITS, EditText.class);
		// orderinfojx uses the 2-suffixed ids for phone and company but must hold the same
		// CUSTOMER_EDITS as orderinfo.
		View solo = check(R.layout.orderinfojx, R.id.TextBoxPhone2, EditText.class, R.id.TextBoxCompanyName2,
				EditText.class, R.id.buttonCusinfoOK, Button.class);
		all(solo, CUSTOMER_EDITS, EditText.class);
		View config = check(R.layout.config, R.id.LayoutConfigLogin, LinearLayout.class, R.id.LayoutConfigServer,
				LinearLayout.class, R.id.LayoutConfigJx, LinearLayout.class, R.id.buttonConfigLogin, Button.class,
				R.id.MainResetDbbtn, Button.class, R.id.buttonRst, Button.class, R.id.textViewInfo, TextView.class,
				R.id.TextViewCfgClienteNo, TextView.class);
		all(config, CONFIG_SWITCHES, Switch.class);
		all(config, CONFIG_PICKERS, NumberPicker.class);
		all(config, CONFIG_EDITS, EditText.class);
		all(config, CONFIG_CHECKS, CheckBox.class);
		check(R.layout.about_form, R.id.txtremark, TextView.class);
		check(R.layout.activity_capture, R.id.button_back, View.class, R.id.preview_view, SurfaceView.class);
		// With no pairs, check only proves that prog inflates.
		check(R.layout.prog);
	}

	@Test
	public void menusHoldTheItemsTheCodeHandles() {
		int[] main = { R.id.menu_search, R.id.menu2OrderList, R.id.menu2Home, R.id.menu2Category, R.id.menu2Supplier,
				R.id.menu2products0, R.id.menu2Client, R.id.menu2Scan, R.id.menu2Sync, R.id.menu2config, R.id.menu2login,
				R.id.menu2About, R.id.menu2Contac, R.id.menu2exit };
		int[] orders = { R.id.StatusMenu, R.id.menu_send, R.id.itemOrderlist, R.id.itemNewOrder, R.id.client,
				R.id.menuRefresh2, R.id.itemOrderDelAll, R.id.itemDeleteAllOrders, R.id.menu2Category,
				R.id.menu2Supplier, R.id.menu2exit };
		for (int[] m : new int[][] { { R.menu.menu }, { R.menu.menuhome }, { R.menu.menuorderlist } }) {
			// A PopupMenu supplies an empty Menu to inflate into, with no activity needed.
			Menu menu = new PopupMenu(inflater.getContext(), new View(inflater.getContext())).getMenu();
			new MenuInflater(inflater.getContext()).inflate(m[0], menu);
			// menuorderlist is checked against orders; menu and menuhome both against main.
			for (int id : m[0] == R.menu.menuorderlist ? orders : main)
				assertTrue(m[0] + ": " + id, menu.findItem(id) != null);
			// Only the two main menus must carry a search item whose action view is a SearchView.
			if (m[0] != R.menu.menuorderlist)
				assertTrue(menu.findItem(R.id.menu_search).getActionView() instanceof SearchView);
		}
	}
}
