/*
 * Lets the user choose or enter the customer for the current order, then records that choice for
 * the rest of the app. onCreate wires the form, the phone and company suggestion lists and the two
 * OK buttons; onResume refills the fields for the phone the application already holds. Picking a
 * suggestion or pressing either button builds a customer summary, stores it in the application's
 * labels, saves the form through savecinfo, posts CHANGED_CLIENT to the client_list handler and
 * closes. okbtn also inserts or updates the Customers row keyed on the typed phone.
 */
package com.welneto.android.publiclib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.util.Calendar;

/**
 * Form screen for the order's customer; it reads and writes the Customers table, the Orders row
 * named by publicCfg.OrderID, and the "dsOrder2013" preferences.
 */
public class orderinfo extends Activity {
	private static final String TAG = "orderinfo";
	/**
	 * Message code posted to the client_list handler once the customer for the order changes.
	 */
	private static final int CHANGED_CLIENT = 17;
	private Button buttonCusinfoOK, buttonCusinfoOK2;

	/**
	 * Taken from publicCfg.getHandle3() in onCreate; okbtn checks it for null before posting, the
	 * dialog OK buttons post to it directly.
	 */
	private client_list.MyHandler_client_list mHandler = null;
	/**
	 * Same application object as the application field, cast from getApplication() rather than
	 * getApplicationContext(); it supplies databaseOrders, OrderID and the handler.
	 */
	private dsorderAppDelegate publicCfg = null;
	private AutoCompleteTextView TextBoxPhone, TextBoxCompanyName;
	private EditText TextBoxContactName, TextBoxAddress, TextBoxCity,
			TextBoxRegion, TextBoxPostalCode, TextBoxCIF, TextBoxRemark,
			TextBoxEmp, TextBoxEmpOID, editTextDate , TextBoxQQ, TextBoxWechat,  TextBoxEmail;

	private TextView textViewCinfo;
	/**
	 * Static, so it is replaced by each new instance in onCreate; only the private SQL_quiry1
	 * reads it.
	 */
	private static DB_product mydb_products;
	private CheckBox radioButtonPackage;
	/**
	 * Set by okbtn to false when an existing customer row was updated and to true when a new one
	 * was inserted.
	 */
	boolean isNew = true;
	/**
	 * Becomes true whenever a Customers row has been loaded into the form, from onResume or from a
	 * phone suggestion.
	 */
	boolean isEdit = false;

	/**
	 * Holds the customer state shared with other screens: the selected phone (LabelclientPhone)
	 * and the two summary texts (Label and Label2).
	 */
	dsorderAppDelegate application;

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the options panel so the action bar reflects the screen each time it comes back
		// to the front.
		this.getWindow().invalidatePanelMenu(
				Window.FEATURE_OPTIONS_PANEL);
		Cursor rec = null;
		try {
			// Reloads only when the application already has a selected phone, so a fresh order
			// opens with an empty form.
			if (application.getLabelclientPhone().length() > 0)
			{
				String sqlstr = "SELECT  Phone,CompanyName ,ContactName,TaxNumber,Address ,City ,Region ,PostalCode ,qq,wechat,email,AddressNumber FROM Customers Where Phone = ?";
				rec = publicCfg.databaseOrders.getReadableDatabase().rawQuery(sqlstr,
						new String[] { application.getLabelclientPhone() });

				// If several rows share the phone, each one overwrites the fields and the last row
				// read wins.
				while (rec != null && rec.moveToNext()) {

					TextBoxPhone.setText(rec.getString(0));
					TextBoxCompanyName.setText(rec.getString(1));
					TextBoxContactName.setText(rec.getString(2));
					TextBoxCIF.setText(rec.getString(3));
					TextBoxAddress.setText(rec.getString(4));
					TextBoxCity.setText(rec.getString(5));
					TextBoxRegion.setText(rec.getString(6));
					TextBoxPostalCode.setText(rec.getString(7));
					TextBoxQQ.setText(rec.getString(8));
					TextBoxWechat.setText(rec.getString(9));
					TextBoxEmail.setText(rec.getString(10));
					
					// Relabels the main button to show that it now edits an existing customer
					// instead of adding one.
					buttonCusinfoOK.setText(getString(R.string.Edit));
					isEdit = true;
				}
			}
		} finally {
			// The cursor is closed even when reading a column throws; a failing close is ignored
			// so it cannot hide that error.
			if (rec != null) {
				try {
					rec.close();
				} catch (Exception ignore) {
				}
			}
		}

		// A shared flag that asks every open screen to close; checked on each resume so this
		// screen also goes away.
		if (FileUtil.isCloseAll) {
			this.finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderinfo);
		// Hides the status bar for the form; the action bar stays and gets an up arrow below.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		application = (dsorderAppDelegate) this.getApplicationContext();

		getActionBar().setDisplayHomeAsUpEnabled(true);

		publicCfg = (dsorderAppDelegate) this.getApplication();
		mHandler = publicCfg.getHandle3();
		mydb_products = new DB_product(this);

		TextBoxPhone = (AutoCompleteTextView) findViewById(R.id.TextBoxPhone);
		TextBoxCompanyName = (AutoCompleteTextView) findViewById(R.id.TextBoxCompanyName);

		TextBoxContactName = (EditText) findViewById(R.id.TextBoxContactName);
		TextBoxCIF = (EditText) findViewById(R.id.TextBoxCIF);
		TextBoxAddress = (EditText) findViewById(R.id.TextBoxAddress);
		TextBoxCity = (EditText) findViewById(R.id.TextBoxCity);
		TextBoxRegion = (EditText) findViewById(R.id.TextBoxRegion);
		TextBoxPostalCode = (EditText) findViewById(R.id.TextBoxPostalCode);
		TextBoxRemark = (EditText) findViewById(R.id.TextBoxRemark);

		TextBoxEmp = (EditText) findViewById(R.id.TextBoxEmp);
		TextBoxEmpOID = (EditText) findViewById(R.id.TextBoxEmpOID);
		editTextDate = (EditText) findViewById(R.id.editTextDate);
		textViewCinfo = (TextView) findViewById(R.id.textViewCinfo);

		TextBoxQQ = (EditText) findViewById(R.id.TextBoxQQ);
		TextBoxWechat = (EditText) findViewById(R.id.TextBoxWechat);
		TextBoxEmail = (EditText) findViewById(R.id.TextBoxEmail);

		// Calendar.MONTH counts from zero, so one is added; fields are not zero padded, so day 5
		// of the third month shows as "5/3/" then the year.
		Calendar mydate = Calendar.getInstance();

		// day/month/year
		String time = mydate.get(Calendar.DAY_OF_MONTH) + "/"
				+ (mydate.get(Calendar.MONTH) + 1) + "/"
				+ mydate.get(Calendar.YEAR);

		editTextDate.setText(time);
		
		
		buttonCusinfoOK = (Button) findViewById(R.id.buttonCusinfoOK);
		buttonCusinfoOK2 = (Button) findViewById(R.id.buttonCusinfoOK2);
		radioButtonPackage = (CheckBox) findViewById(R.id.radioButtonPackage);

		
		// Both suggestion lists use the same adapter class with a null starting cursor, each given
		// the Customers column to draw from ("Phone" here, "CompanyName" below).
		TextBoxPhone.setAdapter(new AutoCompleteAdater(this,
				android.R.layout.simple_dropdown_item_1line, null, "Phone",
				android.R.id.text1));
	
		
		TextBoxCompanyName.setAdapter(new AutoCompleteAdater(this,
				android.R.layout.simple_dropdown_item_1line, null, "CompanyName",
				android.R.id.text1));


		String cinfo="";
		
		// Shows the number of stored customers in the header text.
		cinfo=publicCfg.databaseOrders.SQL_quiry1("SELECT count(*) FROM Customers", true);
		textViewCinfo.setText(cinfo);

		SharedPreferences settings = getSharedPreferences(
				"dsOrder2013", MODE_PRIVATE);

		String defaultValue = null;
		// The salesperson field is prefilled from the "Password" preference; with no stored value
		// the default is null.
		TextBoxEmp.setText(settings.getString("Password", defaultValue));
		

		// Choosing a phone suggestion loads that customer into the form, makes it the selected
		// customer and asks for confirmation.
		TextBoxPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view, // view
																		// 點選項目
					int index, long id // index 原資料中第幾項
					) {
				// Read after the selection, so the text is the full phone the dropdown filled in,
				// not what was typed.
				String clientphone = TextBoxPhone.getText().toString();
				Cursor rec = null;
				try {
					String sqlstr = "SELECT  Phone,CompanyName ,ContactName,TaxNumber,Address ,City ,Region ,PostalCode ,qq,wechat,email,AddressNumber FROM Customers Where Phone = ?";
					rec = publicCfg.databaseOrders.getReadableDatabase().rawQuery(sqlstr,
							new String[] { clientphone });

					while (rec != null && rec.moveToNext()) {

						TextBoxPhone.setText(rec.getString(0));
						TextBoxCompanyName.setText(rec.getString(1));
						TextBoxContactName.setText(rec.getString(2));
						TextBoxCIF.setText(rec.getString(3));
						TextBoxAddress.setText(rec.getString(4));
						TextBoxCity.setText(rec.getString(5));
						TextBoxRegion.setText(rec.getString(6));
						TextBoxPostalCode.setText(rec.getString(7));
						TextBoxQQ.setText(rec.getString(8));
						TextBoxWechat.setText(rec.getString(9));
						TextBoxEmail.setText(rec.getString(10));
						
						SharedPreferences settings = getSharedPreferences(
								"dsOrder2013", MODE_PRIVATE);
						
						// The remark is not a Customers column, so it comes from the last value
						// savecinfo stored in preferences.
						TextBoxRemark.setText(settings.getString("Remark", ""));

						isEdit = true;

					}
				} finally {
					if (rec != null) {
						try {
							rec.close();
						} catch (Exception ignore) {
						}
					}
				}
 

				// Set before the dialog, so the selection holds even if the user picks Edit
				// instead of OK.
				application.setLabelclientPhone(clientphone);

				// The query joins Chinese captions and columns into one text, with ifnull turning
				// missing columns into blanks; the form's remark, packaging choice, salesperson,
				// order number and date are appended on new lines.
				String msg = publicCfg.databaseOrders.SQL_quiry1(
								"SELECT ('公司名称:  \t'  ||  ifnull(CompanyName,'')  ||  '\r\n联系人 :  \t' ||  ifnull(ContactName,'')    ||  '\r\n税号   :  \t'  ||   ifnull(TaxNumber,'')  ||  '\r\n电话   :  \t' ||   ifnull(Phone,'')  ||  '\r\n地址   :  \t' ||  ifnull(Address,'') ||  '\r\n城市   :  \t' ||  ifnull(City,'') ||  '\r\n地区   :  \t' ||  ifnull(Region,'') ||  '\r\n邮编   :  \t' ||  ifnull(PostalCode,'') ) as cinfo FROM Customers Where Phone = '"
										+ clientphone.replace("'", "''") + "'", true)
						+ "\r\n备注   : "
						+ TextBoxRemark.getText().toString()
						+ (radioButtonPackage.isChecked() ? "\r\n需要包装"
								: "\r\n不需要包装") + "\r\n推销员 :  "
						+ TextBoxEmp.getText().toString() + "\r\n单号   :  "
						+ TextBoxEmpOID.getText().toString() + "\r\n日期   :  "
						+ editTextDate.getText().toString();
				// Label keeps the Chinese captions; msg gets the captions swapped for localized
				// strings and goes to Label2 and the dialog.
				String label = msg;
				
				msg = msg.replace("公司名称",
						getString(R.string.companyname));
				msg = msg.replace("联系人",
						getString(R.string.ContactName));
				msg = msg.replace("税号", getString(R.string.cif));
				msg = msg.replace("电话", getString(R.string.tel));
				msg = msg.replace("地址",
						getString(R.string.Address));
				msg = msg.replace("城市", getString(R.string.City));
				msg = msg.replace("地区", getString(R.string.Region));
				msg = msg.replace("邮编",
						getString(R.string.PostalCode));
				msg = msg.replace("备注", getString(R.string.Remark));
				// Must run before the next replace: "需要包装" is contained in "不需要包装", so the reverse
				// order would leave a stray "不" in front of the localized yes text.
				msg = msg.replace("不需要包装",
						getString(R.string.package102));
				msg = msg.replace("需要包装",
						getString(R.string.package101));
				msg = msg.replace("推销员", getString(R.string.Emp));
				msg = msg.replace("单号",
						getString(R.string.EmpOID));
				msg = msg.replace("日期", getString(R.string.date));
				application.setLabel2(msg);
				application.setLabel(label);

				// OK saves the form, notifies the list screen and closes; Edit only relabels the
				// button and leaves the form open for changes.
				new AlertDialog.Builder(orderinfo.this)
						.setTitle(getString(R.string.client))
						.setMessage(msg)
						.setPositiveButton(
								getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int i) {
										savecinfo();

										mHandler.sendEmptyMessage(CHANGED_CLIENT);
										finish();
									}
								})
						.setNegativeButton(
								getString(R.string.Edit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int i) {

										buttonCusinfoOK
												.setText(getString(R.string.Edit));
									}
								}).show();
				System.out.println(TextBoxPhone.getText().toString());
			}
		});

		// Choosing a company suggestion looks up that company's phone and makes it the selected
		// customer; unlike the phone path it does not refill the other fields from the database.
		TextBoxCompanyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view, // view
																		// 點選項目
					int index, long id // index 原資料中第幾項
					) {
				String companyName = TextBoxCompanyName.getText().toString();
				// Single quotes are doubled so a name such as O'Neil stays inside the SQL string
				// literal.
				application.setLabelclientPhone(publicCfg.databaseOrders.SQL_quiry1("SELECT ifnull(Phone,'') FROM Customers Where CompanyName = '"
						+ companyName.replace("'", "''") + "'", true));
				// The phone box gets whatever phone the lookup returned, so later saves are keyed
				// on it.
				TextBoxPhone.setText(application.getLabelclientPhone());
				String msg = publicCfg.databaseOrders.SQL_quiry1(
								"SELECT ('公司名称:  \t'  ||  ifnull(CompanyName,'')  ||  '\r\n联系人 :  \t' ||  ifnull(ContactName,'')    ||  '\r\n税号   :  \t'  ||   ifnull(TaxNumber,'')  ||  '\r\n电话   :  \t' ||   ifnull(Phone,'')  ||  '\r\n地址   :  \t' ||  ifnull(Address,'') ||  '\r\n城市   :  \t' ||  ifnull(City,'') ||  '\r\n地区   :  \t' ||  ifnull(Region,'') ||  '\r\n邮编   :  \t' ||  ifnull(PostalCode,'') ) as cinfo FROM Customers Where CompanyName = '"
										+ companyName.replace("'", "''") + "'", true)
						+ "\r\n备注   : "
						+ TextBoxRemark.getText().toString()
						+ (radioButtonPackage.isChecked() ? "\r\n需要包装"
								: "\r\n不需要包装")
						+ "\r\n推销员 :  "
						+ TextBoxEmp.getText().toString() 
						+ "\r\n单号   :  "
						+ TextBoxEmpOID.getText().toString()
						+ "\r\n日期   :  "
						+ editTextDate.getText().toString() ;
				String label = msg;
				
				// Same caption localization as the phone path, with the same required order for
				// the two packaging texts.
				msg = msg.replace("公司名称",
						getString(R.string.companyname));
				msg = msg.replace("联系人",
						getString(R.string.ContactName));
				msg = msg.replace("税号", getString(R.string.cif));
				msg = msg.replace("电话", getString(R.string.tel));
				msg = msg.replace("地址",
						getString(R.string.Address));
				msg = msg.replace("城市", getString(R.string.City));
				msg = msg.replace("地区", getString(R.string.Region));
				msg = msg.replace("邮编",
						getString(R.string.PostalCode));
				msg = msg.replace("备注", getString(R.string.Remark));
				msg = msg.replace("不需要包装",
						getString(R.string.package102));
				msg = msg.replace("需要包装",
						getString(R.string.package101));
				msg = msg.replace("推销员", getString(R.string.Emp));
				msg = msg.replace("单号",
						getString(R.string.EmpOID));
				msg = msg.replace("日期", getString(R.string.date));

				application.setLabel2(msg);
				application.setLabel(label);
	 
				Log.w(FileUtil._FILE_(),
								"tracer : ChangeLabel:"
										+ application
												.getLabel());

				// Here the negative button only dismisses the dialog, without relabelling the main
				// button.
				new AlertDialog.Builder(orderinfo.this)
						.setTitle(getString(R.string.client))
						.setMessage(msg)
						.setPositiveButton(
								getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int i) {
										savecinfo();

										mHandler.sendEmptyMessage(CHANGED_CLIENT);
										finish();
									}
								})
						.setNegativeButton(
								getString(R.string.cancel),
								null).show();
				 
				System.out.println(TextBoxPhone.getText().toString());
			}
		});

		// Both buttons run the same save path.
		buttonCusinfoOK2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				okbtn();
			}
		});

		buttonCusinfoOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				okbtn();
			}
		});

	}

	/**
	 * Saves the form as a Customers row, rebuilds the summary from the stored row, notifies the
	 * list screen, saves the order fields and closes.
	 */
	private void okbtn() {
		// --不能沒有資料--//
		String sqlstr = "";
		String clientphone = TextBoxPhone.getText().toString();
		// Phones of two characters or fewer do nothing: no save, no message, and the screen stays
		// open.
		if (clientphone.length() > 2) {

			// From here on clientphone holds the company name stored for this phone, not the
			// phone. A non-empty result chooses the update branch below.
			clientphone = publicCfg.databaseOrders.SQL_quiry1("SELECT CompanyName FROM Customers Where Phone = '"
					+ clientphone.replace("'", "''") + "'", true);

			// Each value below is escaped by doubling single quotes before it goes into the SQL
			// text.
			String Phone = "";
			String CompanyName = "";
			String ContactName = "";
			String Address = "";
			String City = "";
			String Region = "";
			String PostalCode = "";
			String TaxNumber = "";
			String Taxqq = "";
			String Taxwechat = "";
			String Taxemail="";
			String Remark = "";

			Phone = TextBoxPhone.getText().toString();
			if (Phone.length() > 0) {
				Phone = Phone.replace("'", "''");
			}
			CompanyName = TextBoxCompanyName.getText().toString();
			if (CompanyName.length() > 0) {
				CompanyName = CompanyName.replace("'", "''");
			} else {
				// An empty company name falls back to the phone, already escaped, so the row
				// always has a company name.
				CompanyName = Phone;
			}
			ContactName = TextBoxContactName.getText().toString();
			if (ContactName.length() > 0) {
				ContactName = ContactName.replace("'", "''");
			}
			Address = TextBoxAddress.getText().toString();
			if (Address.length() > 0) {
				Address = Address.replace("'", "''");
			}
			City = TextBoxCity.getText().toString();
			if (City.length() > 0) {
				City = City.replace("'", "''");
			}
			Region = TextBoxRegion.getText().toString();
			if (Region.length() > 0) {
				Region = Region.replace("'", "''");
			}
			PostalCode = TextBoxPostalCode.getText().toString();
			if (PostalCode.length() > 0) {
				PostalCode = PostalCode.replace("'", "''");
			}

			TaxNumber = TextBoxCIF.getText().toString();
			if (TaxNumber.length() > 0) {
				TaxNumber = TaxNumber.replace("'", "''");
			}
			// qq wechat taxemail
			Taxqq = TextBoxQQ.getText().toString();
			if (Taxqq.length() > 0) {
				Taxqq = Taxqq.replace("'", "''");
			}
			Taxwechat = TextBoxWechat.getText().toString();
			if (Taxwechat.length() > 0) {
				Taxwechat = Taxwechat.replace("'", "''");
			}
			Taxemail = TextBoxEmail.getText().toString();
			if (Taxemail.length() > 0) {
				Taxemail = Taxemail.replace("'", "''");
			}
			
			Remark = TextBoxRemark.getText().toString();
			if (Remark.length() > 0) {
				Remark = Remark.replace("'", "''");
			}

			// The update is keyed on Phone, and Phone is also written back with the same value, so
			// the stored phone never changes here.
			if (clientphone.length() > 0) {
				// EDIT-//
				isNew = false;
				sqlstr = " update [Customers] set [CompanyName]='"
						+ CompanyName + "',[ContactName]='" + ContactName
						+ "',[Address]='" + Address + "',[City] ='" + City
						+ "',[Region]='" + Region
						+ "',[PostalCode] ='" + PostalCode
						+ "',[Phone]='" + Phone + "',[TaxNumber]='"
						+ TaxNumber + "',qq='" + Taxqq + "',wechat='"
						+ Taxwechat + "',email='" + Taxemail + "'  "
						+ " where Phone = '" + Phone + "'";

				Log.w(FileUtil._FILE_(),
						"EDIT  " + sqlstr);
				publicCfg.databaseOrders.SQL_quiry1(sqlstr, false);

				application.setLabelclientPhone(Phone);

			} else {
				// Append INFO To dsorder
				isNew = true;

				// New rows get AddressNumber 'LOCAL' and a lastmodify stamp from time2; the remark
				// is not written to Customers.
				sqlstr = " INSERT INTO [Customers] "
						+ "([CompanyName] ,[ContactName]"
						+ ",[Address] ,[City] ,[Region]  "
						+ ",[PostalCode]  "
						+ ",[Phone],[AddressNumber],[TaxNumber],qq,wechat,email,lastmodify "
						+ ")" +

						"     VALUES(" + "'" + CompanyName + "','" + ContactName
						+ "','" + Address + "','" + City + "','" + Region + "'"
						+
						",'" + PostalCode + "','" + Phone + "','LOCAL','"
						+ TaxNumber + "','" + Taxqq + "','" + Taxwechat + "','" + Taxemail + "','"
						+ time2() + "')";

				Log.w(FileUtil._FILE_(),
						"Add  " + sqlstr);
				publicCfg.databaseOrders.SQL_quiry1(sqlstr, false);

				// Either branch leaves the saved phone as the application's selected customer.
				application.setLabelclientPhone(Phone);

			}

			// Read back from the stored row, so the summary shows what was saved; the QQ, WeChat
			// and email part is joined straight after the remark without a line break.
			String msg = publicCfg.databaseOrders.SQL_quiry1(
							"SELECT ('公司名称:  \t'  ||  ifnull(CompanyName,'')  ||  '\r\n联系人 :  \t' ||  ifnull(ContactName,'')    ||  '\r\n税号   :  \t'  ||   ifnull(TaxNumber,'')  ||  '\r\n电话   :  \t' ||   ifnull(Phone,'')  ||  '\r\n地址   :  \t' ||  ifnull(Address,'') ||  '\r\n城市   :  \t' ||  ifnull(City,'') ||  '\r\n地区   :  \t' ||  ifnull(Region,'') ||  '\r\n邮编   :  \t' ||  ifnull(PostalCode,'') ) as cinfo FROM Customers Where Phone = '"
									+ Phone + "'", true)
					+ "\r\n备注   : "
					+ TextBoxRemark.getText().toString()
					
					+ publicCfg.databaseOrders.SQL_quiry1(
							"SELECT (' QQ: '  ||  ifnull(qq,'')  ||  ' 微信 :  ' ||  ifnull(wechat,'')    ||  ' Email   :  '  ||   ifnull(email,'') ) as cinfo FROM Customers Where Phone = '"
									+ Phone + "'", true)
					+ (radioButtonPackage.isChecked() ? "\r\n需要包装"
							: "\r\n不需要包装") + "\r\n推销员 :  "
					+ TextBoxEmp.getText().toString() + "\r\n单号   :  "
					+ TextBoxEmpOID.getText().toString() + "\r\n日期   :  "
					+ editTextDate.getText().toString();
			// Label keeps the Chinese captions and Label2 the localized ones, as in the suggestion
			// paths.
			String label = msg;
			
			msg = msg.replace("公司名称",
					getString(R.string.companyname));
			msg = msg.replace("联系人",
					getString(R.string.ContactName));
			msg = msg.replace("税号", getString(R.string.cif));
			msg = msg.replace("电话", getString(R.string.tel));
			msg = msg.replace("地址", getString(R.string.Address));
			msg = msg.replace("城市", getString(R.string.City));
			msg = msg.replace("地区", getString(R.string.Region));
			msg = msg.replace("邮编",
					getString(R.string.PostalCode));
			msg = msg.replace("备注", getString(R.string.Remark));
			msg = msg.replace("不需要包装",
					getString(R.string.package102));
			msg = msg.replace("需要包装",
					getString(R.string.package101));
			msg = msg.replace("推销员", getString(R.string.Emp));
			msg = msg.replace("单号",
					getString(R.string.EmpOID));
			msg = msg.replace("日期", getString(R.string.date));

			application.setLabel2(msg);
			application.setLabel(label);

			Log.w(FileUtil._FILE_(),
					"tracer : ChangeLabel:"
							+ application.getLabel());

			// The list screen is notified first; savecinfo and finish follow.
			if (mHandler != null) {
				mHandler.sendEmptyMessage(CHANGED_CLIENT);
			}
			this.savecinfo();
			finish();
			System.out.println(TextBoxPhone.getText().toString());

		}
	}

	/**
	 * Stamp for lastmodify: "[day-month-year  hour-minute-second]" with no zero padding, so
	 * 9:07:04 gives "9-7-4" in the time part.
	 */
	private String time2() {
		Calendar mydate = Calendar.getInstance();
		String temp = "[" + mydate.get(Calendar.DAY_OF_MONTH) + "-"
				+ (mydate.get(Calendar.MONTH) + 1) + "-"
				+ mydate.get(Calendar.YEAR) + "  "
				+ mydate.get(Calendar.HOUR_OF_DAY) + "-"
				+ mydate.get(Calendar.MINUTE) + "-"
				+ mydate.get(Calendar.SECOND) + "]";

		return temp;
	}
 

	/**
	 * Stores the form in the "dsOrder2013" preferences and copies the phone and remark onto the
	 * Orders row whose ID is publicCfg.OrderID. The preferences keep the text as typed (an empty
	 * company name as the phone); only the SQL takes doubled quotes. commit() runs only after the
	 * Orders update.
	 */
	private void savecinfo() {
		SharedPreferences settings = getSharedPreferences(
				"dsOrder2013", MODE_PRIVATE);
		SharedPreferences.Editor sharedata = settings.edit();

		String Phone = TextBoxPhone.getText().toString();
		if (Phone.length() > 0) {
			Phone = Phone.replace("'", "''");
		}
		sharedata.putString("Phone", TextBoxPhone.getText().toString());
		
		String CompanyName = TextBoxCompanyName.getText().toString();
		if (CompanyName.length() > 0) {
			CompanyName = CompanyName.replace("'", "''");
		} else {
			CompanyName = Phone;
		}
		// length() here is the text length of the view, so it picks the company box when it has
		// text and the phone box otherwise.
		sharedata.putString("CompanyName", (TextBoxCompanyName.length() > 0 ? TextBoxCompanyName : TextBoxPhone).getText().toString());
		
		String ContactName = TextBoxContactName.getText().toString();
		if (ContactName.length() > 0) {
			ContactName = ContactName.replace("'", "''");
		}
		sharedata.putString("ContactName", TextBoxContactName.getText().toString());
		
		String Address = TextBoxAddress.getText().toString();
		if (Address.length() > 0) {
			Address = Address.replace("'", "''");
		}

		sharedata.putString("Address", TextBoxAddress.getText().toString());
		String City = TextBoxCity.getText().toString();
		if (City.length() > 0) {
			City = City.replace("'", "''");
		}
		sharedata.putString("City", TextBoxCity.getText().toString());

		String Region = TextBoxRegion.getText().toString();
		if (Region.length() > 0) {
			Region = Region.replace("'", "''");
		}
		sharedata.putString("Region", TextBoxRegion.getText().toString());

		String PostalCode = TextBoxPostalCode.getText().toString();
		if (PostalCode.length() > 0) {
			PostalCode = PostalCode.replace("'", "''");
		}
		sharedata.putString("PostalCode", TextBoxPostalCode.getText().toString());

		String TaxNumber = TextBoxCIF.getText().toString();
		if (TaxNumber.length() > 0) {
			TaxNumber = TaxNumber.replace("'", "''");
		}
		sharedata.putString("TaxNumber", TextBoxCIF.getText().toString());

		String QQ = TextBoxQQ.getText().toString();
		if (QQ.length() > 0) {
			QQ = QQ.replace("'", "''");
		}
		sharedata.putString("QQ", TextBoxQQ.getText().toString());

		String Wechat = TextBoxWechat.getText().toString();
		if (Wechat.length() > 0) {
			Wechat = Wechat.replace("'", "''");
		}
		sharedata.putString("Wechat", TextBoxWechat.getText().toString());

		String Email = TextBoxEmail.getText().toString();
		if (Email.length() > 0) {
			Email = Email.replace("'", "''");
		}
		sharedata.putString("email", TextBoxEmail.getText().toString());
		String Remark = TextBoxRemark.getText().toString();
		if (Remark.length() > 0) {
			Remark = Remark.replace("'", "''");
		}
		sharedata.putString("Remark", TextBoxRemark.getText().toString());
		// Uses the escaped phone and remark, unlike the preference values above, which keep the
		// text as typed.
		String myuppersql = " Update Orders set Phone='"+Phone+"', RemarkCus='"+Remark+"' Where ID='"+publicCfg.OrderID+"'";
		publicCfg.databaseOrders.SQL_quiry1(myuppersql,false);
		sharedata.commit();
	}
	
	/**
	 * Runs SQL against mydb_products; an empty statement returns "". With return_val false the
	 * statement is executed and "" returned; with true it returns the first column of the first
	 * row, or "" when there is no row or that column is NULL.
	 */
	private String SQL_quiry1(String sqlstr, boolean return_val) {
		Cursor rec;
		String msgsql = "";
	
		if (sqlstr.length() == 0) {
			msgsql = "";
		} else {

			if (return_val == false) {
				mydb_products.getWritableDatabase().execSQL(sqlstr);
			} else {

				rec = mydb_products.getWritableDatabase().rawQuery(sqlstr, null);
				if (rec != null)
					if (rec.moveToNext()) {
						if (rec.isNull(0) == false) {
							msgsql = rec.getString(0);
						}

					}
				rec.close();
				rec = null;
			}
		}
		return msgsql;
	}

	/**
	 * The up arrow closes the screen; the method returns false for every item, handled or not.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// 触发菜单项
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

			return false;
		}
		return false;
	}

}
