/*
 * Settings screen that loads every option from the "dsOrder2013" preferences into its widgets in
 * onCreate and writes them all back in onDestroy, with FileUtil values as defaults for missing or
 * empty entries. The server and Jx sections stay hidden until a matching unlock code is typed,
 * either with the login button or the Enter key. A background Runnable counts local products and
 * photo files, asks a remote service about registration, stores the result in RegOK and in
 * preferences, and builds txtinfo. The Handler then shows txtinfo on the main thread. The reset
 * button reads RegOK to choose how much local data to delete.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.welneto.dpos2017.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class config extends Activity {
	private static final String TAG = "config";
	/**
	 * Static, so each onCreate replaces it and every instance of the screen shares the latest
	 * view; the click and key listeners toggle these three layouts.
	 */
	private static LinearLayout LayoutConfigLogin;
	private static LinearLayout LayoutConfigServer;
	/**
	 * Message code the worker thread sends once txtinfo is ready; the handler copies txtinfo into
	 * textViewInfo only for this value.
	 */
	private static final int CHANGEDXX = 18;
	private static LinearLayout LayoutConfigJx;

	private Switch SwitchLoadProductMode;// 加载商品全部,或者按页加载
	private Switch SwSwitchUseQuantityPerUnit2nd;
	private EditText textWebEmailAddressEditText;
	private Switch SwSwitchSyncClient;
	private Switch SwSwitchFillbyStock;
	private Switch SwSwitchSaveToEmail;
	private Switch SwSwitchShowName2;
	private NumberPicker numberPickerPriceNumeric;
	private Switch SwSwitchDtoForUnit;
	private Switch SwSwitchSingleClickShowBigPicture;
	private Switch SwSwitchShowSize;
	private Switch SwSwitchOrderByName2;
	private Switch SwSwitchShowNumeric;
	private Switch SwSwitchShowType2;
	private Switch SwSwitchOrderByBarcode;
	private Switch SwSwitchdebug;
	private Switch SwSwitchUsePrice2;
	private Switch SwSwitchPrice2;
	private EditText demoPostDelayed;
	private NumberPicker numberPickerCfgClienteNo;
	private TextView TextViewCfgClienteNo;

	/**
	 * Application object, cast in onCreate, that supplies the orders and product databases and the
	 * version name.
	 */
	private dsorderAppDelegate publicCfg = null;

	private TextView textViewInfo;

	private Switch checkBoxAutoUpdate, CheckBoxOnlyWifi;
	private CheckBox checkBoxV14;
	private CheckBox checkBoxConfigJx;
	private CheckBox checkBoxftpSync;
	private CheckBox checkBoxDirectSentToServer;
	private CheckBox checkBoxftpSentOrders;
	private EditText serverAddrwordedit, serverAddrwordedit2, serverAddrSent, editTextPassword;

	private Button buttonConfigLogin, buttonRst, ButtonResetDb;

	private EditText ftpEditText;
	private EditText ConfigLoginwordedit;
	private NumberPicker numberPickerPageSize;
	private NumberPicker numberPickerPageNumColumns;
	private NumberPicker numberPickerPageStatus;
	private NumberPicker numberPickerZoomRage;

	/**
	 * Photo directory under the folder from FileUtil.setMkdir. Its file count feeds the info line,
	 * and the reset dialogs delete it.
	 */
	private String imgPath = null;

	/**
	 * Holds the text "true" or "false", not a boolean. It starts as "false", the worker thread
	 * loads it from preferences and later overwrites it from the server reply, and the reset
	 * button compares it with "true".
	 */
	private String RegOK = "false";

	/**
	 * Largest Orders.ID parsed in onCreate; it keeps 0 when the query returns null.
	 */
	int OrderID = 0;

	/**
	 * Destination path used when tapping the info text copies from the database path.
	 */
	private String TOPATH = "";

	/**
	 * Unlock code for the server section; onCreate replaces it for client numbers 1, 2 and 4.
	 */
	private String passwordcfg = "1688";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		String seraddr = serverAddrwordedit.getText().toString();
		String seraddr2 = serverAddrwordedit2.getText().toString();
		String textWebEmailAddress = textWebEmailAddressEditText.getText().toString();
		String editTextPassword1 = editTextPassword.getText().toString();

		// Empty fields fall back to FileUtil defaults, so those keys are never saved empty. The
		// first server address is saved exactly as typed, even when it is empty.
		if (seraddr2.length() == 0) {
			seraddr2 = FileUtil.CfgServerAddr2;
		}

		if (editTextPassword1.length() == 0) {
			editTextPassword1 = FileUtil.CfgEmployee;
		}

		if (textWebEmailAddress.length() == 0) {
			textWebEmailAddress = FileUtil.CfgEmail;
		}

		SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", MODE_PRIVATE).edit();
		sharedata.putString("serverAddr", seraddr);
		sharedata.putString("serverAddr2", seraddr2);
		sharedata.putString("textWebEmailAddress", textWebEmailAddress);
		sharedata.putString("serverAddrSent", serverAddrSent.getText().toString());
		sharedata.putString("Password", editTextPassword1);

		sharedata.putString("ftp", ftpEditText.getText().toString());
		sharedata.putBoolean("AutoUpdate", checkBoxAutoUpdate.isChecked());
		sharedata.putBoolean("UpdateOnlyWifi", CheckBoxOnlyWifi.isChecked());

		sharedata.putBoolean("V14", checkBoxV14.isChecked());
		sharedata.putBoolean("JxEmpSet", checkBoxConfigJx.isChecked());
		// Keeps the static copy in step with the stored value, so code that reads
		// FileUtil.JxEmpSet sees the new state without reading preferences again.
		FileUtil.JxEmpSet = checkBoxConfigJx.isChecked();

		sharedata.putBoolean("DirectSentToServer", checkBoxDirectSentToServer.isChecked());
		sharedata.putBoolean("ftpSync", checkBoxftpSync.isChecked());
		sharedata.putBoolean("ftpSentOrders", checkBoxftpSentOrders.isChecked());

		sharedata.putBoolean("SwitchPrice2", SwSwitchPrice2.isChecked());
		sharedata.putBoolean("SwitchUsePrice2", SwSwitchUsePrice2.isChecked());
		sharedata.putBoolean("SwitchOrderByBarcode", SwSwitchOrderByBarcode.isChecked());
		sharedata.putBoolean("SwitchDtoForUnit", SwSwitchDtoForUnit.isChecked());
		sharedata.putBoolean("SwitchShowName2", SwSwitchShowName2.isChecked());
		sharedata.putBoolean("SwitchSaveToEmail", SwSwitchSaveToEmail.isChecked());
		sharedata.putBoolean("SwitchFillbyStock", SwSwitchFillbyStock.isChecked());

		sharedata.putBoolean("SwitchModeLoad", SwitchLoadProductMode.isChecked());

		sharedata.putBoolean("debug", SwSwitchdebug.isChecked());

		sharedata.putInt("PageSize", numberPickerPageSize.getValue());
		sharedata.putInt("PageNumColumns", numberPickerPageNumColumns.getValue());
		sharedata.putInt("ProductStatus", numberPickerPageStatus.getValue());

		sharedata.putInt("ZoomRage", numberPickerZoomRage.getValue());
		sharedata.putInt("PriceNumeric", numberPickerPriceNumeric.getValue());
		sharedata.putInt("ClienteNo", numberPickerCfgClienteNo.getValue());

		sharedata.putBoolean("SyncClient", SwSwitchSyncClient.isChecked());
		sharedata.putBoolean("UseQuantityPerUnit2nd", SwSwitchUseQuantityPerUnit2nd.isChecked());
		sharedata.putBoolean("OrderByName2", SwSwitchOrderByName2.isChecked());
		sharedata.putBoolean("ShowType2", SwSwitchShowType2.isChecked());
		sharedata.putBoolean("ShowNumeric", SwSwitchShowNumeric.isChecked());

		sharedata.putBoolean("SwitchShowSize", SwSwitchShowSize.isChecked());
		sharedata.putBoolean("SwitchSingleClickShowBigPicture", SwSwitchSingleClickShowBigPicture.isChecked());

		sharedata.putString("demoPostDelayed", demoPostDelayed.getText().toString());
		// commit writes synchronously and returns only when done, so the values are on disk before
		// the activity goes away.
		sharedata.commit();

		finish();
	}

	@Override
	protected void onResume() { // 刚启动时，返回该类，或者前进的时候
		super.onResume();
		// Asks the system to rebuild the options menu each time the screen comes back to the
		// front.
		getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);

		// When the app-wide close flag is set, coming back to this screen closes it at once
		// instead of showing it.
		if (FileUtil.isCloseAll) {
			finish();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the action bar Home item is handled, and it closes the screen; other items fall
		// through.
		switch (item.getItemId()) {

		case android.R.id.home:// 动作栏Home事件
			finish();
			break;
		default:
			break;
		}

		// Returns false even after Home, so the framework keeps processing the selection.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);

		// Full screen is set after setContentView; the window flag still applies because it is set
		// before the window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Home is disabled and then enabled again; the net effect is an enabled up arrow, which
		// onOptionsItemSelected handles as Home.
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Target path for the debug copy started by tapping the info text.
		TOPATH = FileUtil.setMkdir(this)+"/dsorder2013.db3";

		publicCfg = (dsorderAppDelegate) getApplication();

		numberPickerPageSize = (NumberPicker) findViewById(R.id.numberPickerPageSize);// 商品每页
		numberPickerPageNumColumns = (NumberPicker) findViewById(R.id.numberPickerPageNumColumns);// 商品列
		numberPickerPageStatus = (NumberPicker) findViewById(R.id.numberPickerPageStatus);// 商品状态
		numberPickerZoomRage = (NumberPicker) findViewById(R.id.numberPickerZoomRage);// 商品列表页面缩放比例
		numberPickerPriceNumeric = (NumberPicker) findViewById(R.id.numberPickerPriceNumeric);// 商品价格小数位数
		numberPickerCfgClienteNo = (NumberPicker) findViewById(R.id.numberPickerCfgClienteNo);// 客户代码

		LayoutConfigLogin = (LinearLayout) findViewById(R.id.LayoutConfigLogin);
		LayoutConfigServer = (LinearLayout) findViewById(R.id.LayoutConfigServer);
		// The server and Jx sections start hidden; only the login handlers below can reveal one of
		// them.
		LayoutConfigServer.setVisibility(View.GONE);
		LayoutConfigJx = (LinearLayout) findViewById(R.id.LayoutConfigJx);
		LayoutConfigJx.setVisibility(View.GONE);

		buttonConfigLogin = (Button) findViewById(R.id.buttonConfigLogin);
		ConfigLoginwordedit = (EditText) findViewById(R.id.ConfigLoginwordedit);
		ftpEditText = (EditText) findViewById(R.id.ftpEditText);

		ButtonResetDb = (Button) findViewById(R.id.MainResetDbbtn);
		serverAddrwordedit = (EditText) findViewById(R.id.serverAddrwordedit);
		serverAddrwordedit2 = (EditText) findViewById(R.id.serverAddrwordedit2);
		textWebEmailAddressEditText = (EditText) findViewById(R.id.textWebEmailAddressEditText);
		serverAddrSent = (EditText) findViewById(R.id.serverAddrSent);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);

		demoPostDelayed = (EditText) findViewById(R.id.demoPostDelayed);

		buttonRst = (Button) findViewById(R.id.buttonRst);
		checkBoxAutoUpdate = (Switch) findViewById(R.id.switchAutoUpdate);
		CheckBoxOnlyWifi = (Switch) findViewById(R.id.switchOnlyWifi);
		checkBoxDirectSentToServer = (CheckBox) findViewById(R.id.checkBoxDirectSentToServer);
		checkBoxftpSync = (CheckBox) findViewById(R.id.checkBoxftpSync);
		checkBoxftpSentOrders = (CheckBox) findViewById(R.id.checkBoxftpSentOrders);

		checkBoxV14 = (CheckBox) findViewById(R.id.checkBoxV14);
		checkBoxConfigJx = (CheckBox) findViewById(R.id.checkBoxConfigJx);

		textViewInfo = (TextView) findViewById(R.id.textViewInfo);
		TextViewCfgClienteNo = (TextView) findViewById(R.id.TextViewCfgClienteNo);
		SwSwitchPrice2 = (Switch) findViewById(R.id.switchPrice2);
		SwSwitchUsePrice2 = (Switch) findViewById(R.id.switchUsePrice2);
		SwSwitchOrderByBarcode = (Switch) findViewById(R.id.switchOrderByBarcode);
		SwSwitchDtoForUnit = (Switch) findViewById(R.id.switchDtoForUnit);
		SwSwitchShowName2 = (Switch) findViewById(R.id.switchShowName2);
		SwSwitchSaveToEmail = (Switch) findViewById(R.id.SwitchSaveToEmail);

		SwSwitchFillbyStock = (Switch) findViewById(R.id.switchFillbyStock);
		SwSwitchFillbyStock = (Switch) findViewById(R.id.switchFillbyStock);
		SwitchLoadProductMode = (Switch) findViewById(R.id.SwitchLoadProductMode);
		// This switch is hidden, yet it is still loaded here and saved in onDestroy, so its stored
		// value stays as it was.
		SwitchLoadProductMode.setVisibility(View.GONE);

		SwSwitchdebug = (Switch) findViewById(R.id.switchDebug);
		SwSwitchSyncClient = (Switch) findViewById(R.id.switchSyncClient);
		SwSwitchUseQuantityPerUnit2nd = (Switch) findViewById(R.id.switchUseQuantityPerUnit2nd);
		SwSwitchOrderByName2 = (Switch) findViewById(R.id.switchOrderByName2);
		SwSwitchShowType2 = (Switch) findViewById(R.id.switchShowType2);
		SwSwitchShowNumeric = (Switch) findViewById(R.id.switchShowNumeric);
		SwSwitchShowSize = (Switch) findViewById(R.id.switchShowSize);
		SwSwitchSingleClickShowBigPicture = (Switch) findViewById(R.id.switchSingleClickShowBigPicture);

		imgPath = FileUtil.setMkdir(this) + "/photo";

		SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);

		// 读取下标最大值
		String maxid = publicCfg.databaseOrders.SQL_quiry1("SELECT \tmax(ID) FROM  Orders ", true);
		// The max() query gives null on an empty table, which leaves OrderID at 0; any non-numeric
		// text would make parseInt throw.
		if (maxid != null) {
			OrderID = Integer.parseInt(maxid);
		}

		// This placeholder address lasts only until the line that sets the stored value or
		// FileUtil.CfgServerAddr.
		if (serverAddrwordedit.getText().toString().length() == 0) {
			serverAddrwordedit.setText("192.168.1.100");
		}

		String serStr = settings.getString("serverAddr", FileUtil.CfgServerAddr);
		serverAddrwordedit.setText(serStr);

		// The getString default applies only when the key is absent; the length check also
		// replaces a stored empty string, matching how onDestroy saves it.
		String CfgServerAddr2 = settings.getString("serverAddr2", FileUtil.CfgServerAddr2);
		if (CfgServerAddr2.length() == 0) {
			CfgServerAddr2 = FileUtil.CfgServerAddr2;
		}
		serverAddrwordedit2.setText(CfgServerAddr2);

		String CfgEmployee = settings.getString("Password", FileUtil.CfgEmployee);
		if (CfgEmployee.length() == 0) {
			CfgEmployee = FileUtil.CfgEmployee;
		}
		editTextPassword.setText(CfgEmployee);

		String CfgEmail = settings.getString("textWebEmailAddress", FileUtil.CfgEmail);
		if (CfgEmail.length() == 0) {
			CfgEmail = FileUtil.CfgEmail;
		}
		textWebEmailAddressEditText.setText(CfgEmail);

		checkBoxftpSync.setChecked(settings.getBoolean("ftpSync", FileUtil.CfgFtpSync));
		serverAddrSent.setText(settings.getString("serverAddrSent", ""));
		ftpEditText.setText(settings.getString("ftp", FileUtil.CfgFtpAdress));
		demoPostDelayed.setText(settings.getString("demoPostDelayed", "3"));

		checkBoxAutoUpdate.setChecked(settings.getBoolean("AutoUpdate", FileUtil.AutoUpdate));
		CheckBoxOnlyWifi.setChecked(settings.getBoolean("UpdateOnlyWifi", false));

		checkBoxDirectSentToServer.setChecked(settings.getBoolean("DirectSentToServer", false));
		checkBoxftpSentOrders.setChecked(settings.getBoolean("ftpSentOrders", false));

		checkBoxV14.setChecked(settings.getBoolean("V14", FileUtil.CfgV14));

		checkBoxConfigJx.setChecked(settings.getBoolean("JxEmpSet", FileUtil.JxEmpSet));

		SwSwitchPrice2.setChecked(settings.getBoolean("SwitchPrice2", false));
		SwSwitchUsePrice2.setChecked(settings.getBoolean("SwitchUsePrice2", false));
		SwSwitchOrderByBarcode.setChecked(settings.getBoolean("SwitchOrderByBarcode", true));

		// Client numbers 2 and 4 change the defaults of these two switches. Defaults matter only
		// when the key has never been saved; otherwise the stored value wins.
		if (FileUtil.CfgClienteNo == 2) {
			SwSwitchShowName2.setChecked(settings.getBoolean("SwitchShowName2", true));
			SwSwitchDtoForUnit.setChecked(settings.getBoolean("SwitchDtoForUnit", false));
		} else if (FileUtil.CfgClienteNo == 4) {
			SwSwitchShowName2.setChecked(settings.getBoolean("SwitchShowName2", true));
			SwSwitchDtoForUnit.setChecked(settings.getBoolean("SwitchDtoForUnit", true));
		} else {
			SwSwitchDtoForUnit.setChecked(settings.getBoolean("SwitchDtoForUnit", false));
			SwSwitchShowName2.setChecked(settings.getBoolean("SwitchShowName2", false));

		}

		// When FileUtil.pkName is not empty, the client number label and picker are hidden. The
		// picker still loads and saves its value.
		if (FileUtil.pkName.length()!=0) {
			TextViewCfgClienteNo.setVisibility(View.GONE);
			numberPickerCfgClienteNo.setVisibility(View.GONE);
		}
		
		SwSwitchSaveToEmail.setChecked(settings.getBoolean("SwitchSaveToEmail", false));

		SwSwitchFillbyStock.setChecked(settings.getBoolean("SwitchFillbyStock", false));

		SwitchLoadProductMode.setChecked(settings.getBoolean("SwitchModeLoad", false));

		SwSwitchdebug.setChecked(settings.getBoolean("debug", false));

		// Range must be set before setValue. The explicit cap turns any larger stored value into
		// 500; for example, 800 becomes 500. Values below 1 are not adjusted here.
		numberPickerPageSize.setMinValue(1);
		numberPickerPageSize.setMaxValue(500);
		int pageSize = settings.getInt("PageSize", 50);
		if (pageSize > 500) {
			pageSize = 500;
		}
		numberPickerPageSize.setValue(pageSize);

		numberPickerPageNumColumns.setMinValue(1);
		numberPickerPageNumColumns.setMaxValue(10);
		numberPickerPageNumColumns.setValue(settings.getInt("PageNumColumns", 2));

		// Status picker covers 0 to 4, with 0 as the default.
		numberPickerPageStatus.setMinValue(0);
		numberPickerPageStatus.setMaxValue(4);
		numberPickerPageStatus.setValue(settings.getInt("ProductStatus", 0));

		// Zoom picker covers 0 to 50, with 2 as the default.
		numberPickerZoomRage.setMinValue(0);
		numberPickerZoomRage.setMaxValue(50);
		numberPickerZoomRage.setValue(settings.getInt("ZoomRage", 2));

		// Number of decimal places for prices, from 0 to 5, with 2 as the default.
		numberPickerPriceNumeric.setMinValue(0);
		numberPickerPriceNumeric.setMaxValue(5);
		numberPickerPriceNumeric.setValue(settings.getInt("PriceNumeric", 2));

		numberPickerCfgClienteNo.setMinValue(0);
		numberPickerCfgClienteNo.setMaxValue(10);
		numberPickerCfgClienteNo.setValue(settings.getInt("ClienteNo", 0));

		SwSwitchSyncClient.setChecked(settings.getBoolean("SyncClient", false));

		SwSwitchUseQuantityPerUnit2nd.setChecked(settings.getBoolean("UseQuantityPerUnit2nd", false));

		SwSwitchOrderByName2.setChecked(settings.getBoolean("OrderByName2", false));
		SwSwitchShowType2.setChecked(settings.getBoolean("ShowType2", false));
		SwSwitchShowNumeric.setChecked(settings.getBoolean("ShowNumeric", true));
		SwSwitchShowSize.setChecked(settings.getBoolean("SwitchShowSize", false));
		SwSwitchSingleClickShowBigPicture.setChecked(settings.getBoolean("SwitchSingleClickShowBigPicture", false));

		// Chooses the unlock code for the server section from the client number. Clients 2 and 4
		// share one code, 1 has its own, and any other number keeps the field's initial value.
		switch (FileUtil.CfgClienteNo) {
		case 1:
			passwordcfg = "6566";
			break;

		case 2:
			passwordcfg = "2468";
			break;

		case 4:
			passwordcfg = "2468";
			break;

		default:
			break;
		}

		// Started only after every widget is bound and textViewInfo exists, because the runnable
		// ends by posting to the handler that writes into it; its network calls must stay off the
		// main thread.
		new Thread(geRegInfo).start();
		
		// Shows the app's files, package and database paths in a dialog. It then calls copy with a
		// source of the database path plus the fixed file name, and the toast reports success only
		// when copy returns 0.
		textViewInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = getApplicationContext().getFilesDir().getAbsolutePath();
				String DBpath = getApplicationContext().getDatabasePath(path).getAbsolutePath();
				path = "程序路径: " + getApplicationContext().getFilesDir().getAbsolutePath() + "\r\n" + "安装包路径: " + getApplicationContext().getPackageResourcePath() + "\r\n"
						+ "数据库路径: " + DBpath;
				Log.w(FileUtil._FILE_(), "路径 : " + path);
				new AlertDialog.Builder(config.this).setTitle(getString(R.string.Debug)).setIcon(android.R.drawable.ic_dialog_info).setMessage(path)
						.setPositiveButton(getString(R.string.ok), null).show();

				String FROMPATH = DBpath + "/dsorder2013.db3";

				Log.w(FileUtil._FILE_(), "路径 : FROMPATH    " + FROMPATH);
				Log.w(FileUtil._FILE_(), "路径 : TOPATH        " + TOPATH);

				// copy returns -1 unless FROMPATH names a directory, so a plain file at that path
				// gives the failure toast.
				int res = copy(FROMPATH, TOPATH);
				if (res == 0)
					Toast.makeText(config.this, "文件拷贝成功！！！", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(config.this, "文件拷贝失败！！！", Toast.LENGTH_LONG).show();
			}
		});

		// Typed text is checked against passwordcfg first and then against FileUtil.JxEmpSetPW;
		// the first match wins, and a non-matching entry changes nothing. On a match the login
		// layout is hidden and the keyboard closed.
		buttonConfigLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ConfigLoginwordedit.getText().toString().equals(passwordcfg)) {
					LayoutConfigLogin.setVisibility(View.GONE);
					LayoutConfigServer.setVisibility(View.VISIBLE);
					// Looks up the same view again; the field keeps pointing at the login edit
					// text.
					ConfigLoginwordedit = (EditText) findViewById(R.id.ConfigLoginwordedit);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				} else if (ConfigLoginwordedit.getText().toString().equals(FileUtil.JxEmpSetPW)) {
					LayoutConfigLogin.setVisibility(View.GONE);
					LayoutConfigJx.setVisibility(View.VISIBLE);
					ConfigLoginwordedit = (EditText) findViewById(R.id.ConfigLoginwordedit);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				}
			}
		});

		// Same unlock logic as the button, run on Enter. onKey receives both key-down and key-up
		// events, so the check runs twice per press. Returning false lets the edit text handle the
		// key normally.
		ConfigLoginwordedit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View V, int keyCode, KeyEvent event) {
				switch (keyCode) {

				case KeyEvent.KEYCODE_ENTER:
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(V.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					if (ConfigLoginwordedit.getText().toString().equals(passwordcfg)) {
						LayoutConfigLogin.setVisibility(View.GONE);
						LayoutConfigServer.setVisibility(View.VISIBLE);
						// Moves focus off the hidden login field to a field in the revealed
						// section.
						demoPostDelayed.requestFocus();
					} else if (ConfigLoginwordedit.getText().toString().equals(FileUtil.JxEmpSetPW)) {
						LayoutConfigLogin.setVisibility(View.GONE);
						LayoutConfigJx.setVisibility(View.VISIBLE);
						demoPostDelayed.requestFocus();
					}

					break;
				default:
					break;
				}
				return false;
			}
		});

		// The reset path depends on RegOK, which the worker thread fills in; until that thread has
		// read preferences it still holds the initial "false". When RegOK is "true", the orders
		// are cleared and re-seeded first, then up to two dialogs follow. Otherwise only the
		// product table is cleared and the screen closes.
		ButtonResetDb.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (RegOK.equals("true")) {
					inflateSQL(publicCfg.databaseOrders.getReadableDatabase(), "delete from Orders");
					// After the delete, one fresh order row is inserted, so Orders is not left
					// empty.
					inflateSQL(publicCfg.databaseOrders.getReadableDatabase(), "insert into Orders(Status,Remark) values ('开单','')");
					inflateSQL(publicCfg.databaseOrders.getReadableDatabase(), "delete from OrderDetails");
					new AlertDialog.Builder(config.this).setTitle("请选择操作").setIcon(android.R.drawable.ic_dialog_info).setMessage("确定清空本地客户表吗?")

							.setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									new AlertDialog.Builder(config.this).setTitle("请选择操作").setIcon(android.R.drawable.ic_dialog_info).setMessage("确定清空商品表吗?")
											.setNegativeButton("否", null)
											.setPositiveButton("是", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialoginterface, int i) {
													inflateSQL(publicCfg.databaseProduct.getReadableDatabase(), "delete from Products");
													// Photos are removed along with the product rows.
													FileUtil.deleteDirectory(imgPath);
													Toast.makeText(config.this, "初始化完毕", Toast.LENGTH_SHORT).show();
													finish();
												}
											}).show();
								}
							}).setPositiveButton("是", new DialogInterface.OnClickListener() {
						// Choosing Yes clears Customers, shows a toast at once, and then asks the
						// same products question as the No branch.
						public void onClick(DialogInterface dialoginterface, int i) {
							inflateSQL(publicCfg.databaseOrders.getReadableDatabase(), "delete from Customers");
							Toast.makeText(config.this, "初始化完毕", Toast.LENGTH_SHORT).show();

							new AlertDialog.Builder(config.this).setTitle("请选择操作").setIcon(android.R.drawable.ic_dialog_info).setMessage("确定清空商品表吗?")
									.setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialoginterface, int i) {
											inflateSQL(publicCfg.databaseProduct.getReadableDatabase(), "delete from Products");
											FileUtil.deleteDirectory(imgPath);
											Toast.makeText(config.this, "初始化完毕", Toast.LENGTH_SHORT).show();
											finish();
										}
									}).show();
						}
					}).show();

				} else {
					// Outside the registered path, only Products is cleared; orders, customers and
					// photos stay.
					inflateSQL(publicCfg.databaseProduct.getReadableDatabase(), "delete from Products");
					Toast.makeText(config.this, "初始化完毕", Toast.LENGTH_SHORT).show();
					finish();
				}

			}

		});

		buttonRst.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Restores only the first server address, the two update switches and the page
				// size. The other widgets keep whatever is on screen. Here an empty stored address
				// gives the fixed placeholder instead of FileUtil.CfgServerAddr.
				SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
				serverAddrwordedit.setText(settings.getString("serverAddr", ""));
				if (serverAddrwordedit.getText().toString().length() == 0) {
					serverAddrwordedit.setText("192.168.1.100");
				}

				checkBoxAutoUpdate.setChecked(settings.getBoolean("AutoUpdate", FileUtil.AutoUpdate));
				CheckBoxOnlyWifi.setChecked(settings.getBoolean("UpdateOnlyWifi", false));
				// Page size goes to 1, the picker's minimum, not to the default of 50 used when
				// loading.
				numberPickerPageSize.setValue(1);

			}

		});

	}

	/**
	 * Runs one statement with no result. execSQL throws SQLException on a bad statement, and
	 * nothing here catches it, so an error propagates to the click handler.
	 */
	private void inflateSQL(SQLiteDatabase mCacheDb, String sql) {
		mCacheDb.execSQL(sql);
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerdw = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case CHANGEDXX:
				// Reads txtinfo at delivery time, so a later assignment made before delivery is
				// what gets shown.
				textViewInfo.setText(txtinfo);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void sendMessage(int i) {
		// Each call sends a new empty message that carries only the code; the text itself travels
		// through the txtinfo field.
		Message message = new Message();
		message.what = i;
		handlerdw.sendMessage(message);
	}

	// 统计本地商品与图片数量，并向服务器查询注册状态
	Runnable geRegInfo = new Runnable() {
		// Order matters: product count and file count first, then an interim line, then the
		// network check, and finally the finally block that always appends version and screen size
		// and sends the last update.
		public void run() {

			long sumProducts = 0;
			SQLiteDatabase mCacheDb = null;
			String sql = "select count(*) From Products";
			mCacheDb = publicCfg.databaseProduct.getReadableDatabase();
			// count(*) returns exactly one row, so moving to the last row lands on it.
			Cursor cur = mCacheDb.rawQuery(sql, null);
			cur.moveToLast();
			sumProducts = cur.getLong(0);
			cur.close();

			int fileCounts = 0;
			File f = new File(imgPath);
			// listFiles gives null when the directory is missing, which leaves the count at 0.
			// Subdirectories count as files too.
			File[] files = f.listFiles();
			if (files != null) {
				fileCounts = files.length;
			}

			try {

				String AndroidID = "";
				SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
				// Loads the last stored status so the interim line and the reset button reflect it
				// before the server answers.
				RegOK = settings.getString("RegOK", "false");

				// For example, an ID of "0a1b2c3d4e5f6a7b" becomes "0A1B2C3D4E5F6A7B", and
				// substring(2, 8) gives "DD-1B2C3D". An ID shorter than 8 characters throws, is
				// caught, and leaves the whole upper-cased ID without the prefix.
				AndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase(Locale.US);

				try {
					AndroidID = "DD-" + AndroidID.substring(2, 8);
				} catch (Exception e) {
					Log.w(FileUtil._FILE_(), "出错:");
					e.printStackTrace();

				}
				// A nonzero client number is appended; with number 2 the example gives
				// "DD-1B2C3D-2".
				if (FileUtil.CfgClienteNo != 0) {
					AndroidID += "-" + FileUtil.CfgClienteNo;
				}

				try {
					// Photo-less count is products minus files. For example, 120 products and 100
					// files give 20; more files than products gives a negative number.
					txtinfo = getString(R.string.Local_Product_dates) + sumProducts + getString(R.string.Local_Product_pic) + fileCounts
							+ getString(R.string.Local_Product_nopic) + (sumProducts - fileCounts) + "  SN: " + AndroidID
							+ (RegOK.equals("true") ? " [" + getString(R.string.Product_reg) + "]" : "") + "";
					sendMessage(CHANGEDXX);
				} catch (Exception e) {
					Log.w(FileUtil._FILE_(), "出错:");
					e.printStackTrace();
				}

				// getHtml throws on a failed request, which jumps to the catch blocks. It returns
				// text otherwise, so the reply is compared as a whole string.
				String AndroidIDOK = getHtml("http://dvr.vendor-site.example/sql/?user=" + AndroidID);
				if (AndroidIDOK == null) {
					txtinfo = getString(R.string.Local_Product_dates) + sumProducts + getString(R.string.Local_Product_pic) + fileCounts
							+ getString(R.string.Local_Product_nopic) + (sumProducts - fileCounts) + "  SN: " + AndroidID + " X";
					sendMessage(CHANGEDXX);
				} else {
					// The first fixed reply marks the device as registered, stores "true", and
					// shows the registered tag.
					if (AndroidIDOK.equals("点货版")) {
						RegOK = "true";
						SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", MODE_PRIVATE).edit();
						sharedata.putString("RegOK", "true");
						sharedata.commit();

						txtinfo = getString(R.string.Local_Product_dates) + sumProducts + getString(R.string.Local_Product_pic) + fileCounts
								+ getString(R.string.Local_Product_nopic) + (sumProducts - fileCounts) + "  SN: " + AndroidID + " ["
								+ getString(R.string.Product_reg) + "]";
						sendMessage(CHANGEDXX);
					} else if (AndroidIDOK.equals("点货版取消")) {
						getHtml("http://www.vendor-site.example/reg/contact.php?MM_insert=1&msg=" + AndroidID + "<hr>&CIF=&Name=CHECK_REG_CANCEL_OK&Empresa="
								+ AndroidID + "&email=Sample-User-DD-Negocio&tlf=");

						RegOK = "false";
						SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", MODE_PRIVATE).edit();
						sharedata.putString("RegOK", "false");
						sharedata.commit();

						txtinfo = getString(R.string.Local_Product_dates) + sumProducts + getString(R.string.Local_Product_pic) + fileCounts
								+ getString(R.string.Local_Product_nopic) + (sumProducts - fileCounts) + "  SN: " + AndroidID + " ["
								+ getString(R.string.Product_reg_cancel) + "]";
						sendMessage(CHANGEDXX);
					} else {

						// Any other reply sends an info request and stores "false". txtinfo is not
						// rebuilt here, so the interim line stays until finally appends to it.
						getHtml("http://www.vendor-site.example/reg/contact.php?MM_insert=1&msg=" + AndroidID + "<hr>&CIF=&Name=CHECK_REG_INFO&Empresa=" + AndroidID
								+ "&email=Sample-User-DD-Negocio&tlf=");

						RegOK = "false";
						SharedPreferences.Editor sharedata = getSharedPreferences("dsOrder2013", MODE_PRIVATE).edit();
						sharedata.putString("RegOK", "false");
						sharedata.commit();
					}
				}
			} catch (IOException e) {
				Log.w(FileUtil._FILE_(), "出错:");
				e.printStackTrace();
			} catch (Exception e) {
				Log.w(FileUtil._FILE_(), "出错:");
				e.printStackTrace();
			} finally {

				// Runs after success or any caught exception, so version and screen size always
				// end up on the line. On a screen 320 pixels wide or less, a line break goes
				// before "SN"; for example, a 320x480 display gets two lines.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				Log.w(FileUtil._FILE_(), "SCR ： " + dm.widthPixels + "x" + dm.heightPixels);

				if (dm.widthPixels <= 320) {
					txtinfo = txtinfo.replace("SN", "\r\nSN");
				}

				txtinfo = txtinfo + "  Ver: " + publicCfg.getAppVersionName() + "  " + dm.widthPixels + "x" + dm.heightPixels;
				sendMessage(CHANGEDXX);

			}

		}

	};

	/**
	 * Written by the worker thread and read by the handler on the main thread.
	 */
	private String txtinfo = "";

	/**
	 * Joins the lines of the response without their line breaks, so "a\nb" returns "ab", and an
	 * empty body returns "". Connection failures and error status codes come out as IOException
	 * from getInputStream.
	 */
	public String getHtml(String ProductsImgURL) throws IOException {
		URL url = new URL(ProductsImgURL);
		HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
		InputStreamReader input = new InputStreamReader(httpconn.getInputStream());
		BufferedReader bufReader = new BufferedReader(input);
		String line = "";
		String Allline = "";
		while ((line = bufReader.readLine()) != null) {
			Allline += line;
		}
		return Allline;
	}

	/**
	 * Copies a directory tree recursively. toFile must end with a separator, because child names
	 * are appended directly; for example, copy("/a", "/b/") writes /a/x to /b/x. Returns -1 only
	 * when the source is not a directory, otherwise 0, whatever the individual file copies return.
	 */
	public int copy(String fromFile, String toFile) {

		File root = new File(fromFile);

		if (!root.isDirectory()) {
			return -1;
		}

		File[] currentFiles;

		currentFiles = root.listFiles();

		File targetDir = new File(toFile);

		// When mkdirs reports failure, a single-level mkdir is tried as well.
		if (!targetDir.exists()) {
			if (!targetDir.mkdirs()) {
				targetDir.mkdir();
			}
		}

		for (int i = 0; i < currentFiles.length; i++) {
			if (currentFiles[i].isDirectory()) {

				// Subdirectories recurse with a trailing slash added to both paths, which keeps
				// the rule about separators for the next level.
				copy(currentFiles[i].getPath() + "/", toFile + currentFiles[i].getName() + "/");
			} else {

				CopySdcardFile(currentFiles[i].getPath(), toFile + currentFiles[i].getName());
			}
		}

		return 0;
	}

	/**
	 * Copies one file in 1024-byte chunks until read returns -1 at the end. Any exception, such as
	 * a missing source or an unwritable target, returns -1 instead of propagating.
	 */
	public int CopySdcardFile(String fromFile, String toFile) {

		try {
			InputStream fosfrom = new FileInputStream(fromFile);
			OutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();

			return 0;

		} catch (Exception ex) {
			return -1;
		}
	}

}
