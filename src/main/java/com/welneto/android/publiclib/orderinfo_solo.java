/*
 * Shows a customer details form whose fields are loaded from the "dsOrder2013" preferences. On OK,
 * or whenever the activity is destroyed, it writes the fields back and builds SQL text that
 * deletes and re-inserts this device's Customers row. It sends that SQL and a slash-joined summary
 * by HTTP GET on a new thread. The device key in androidId is made once in onCreate and is used by
 * both the SQL and the second request. savecinfo fills sqlstr and sqlstr2 before it starts the
 * geRegInfo thread that reads them.
 */
package com.welneto.android.publiclib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welneto.dpos2017.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

public class orderinfo_solo extends Activity {
	
	
	
	/**
	 * 传递 配置
	 */
	private dsorderAppDelegate publicCfg = null;

	private EditText TextBoxPhone;
	private EditText TextBoxCompanyName;
	private EditText TextBoxContactName;
	private EditText TextBoxCIF;
	private EditText TextBoxAddress;
	private EditText TextBoxCity;
	private EditText TextBoxRegion;
	private EditText TextBoxPostalCode;
	private EditText TextBoxRemark;
	
	private EditText TextBoxQQ;
	private EditText TextBoxWechat;
	private EditText TextBoxEmail;
	
	private Button buttonCusinfoOK;
	private Button buttonCusinfoOK2;
	

	boolean isNew = true;
	/**
	 * Written by savecinfo just before the geRegInfo thread starts, and read by that thread; a
	 * later save overwrites it.
	 */
	private String sqlstr;
	private String sqlstr2;

	/**
	 * Device key: "DD-" plus six characters of the upper-cased ANDROID_ID, or the whole
	 * upper-cased ID when it is too short to cut.
	 */
	private String androidId;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		this.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL); // 关闭并刷新菜单选项
		// splash and supplier set this shared flag when the user exits, so this form closes as
		// soon as it comes back to the front.
		if (FileUtil.isCloseAll){
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderinfojx);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Fills the field of the same name declared below; the cast throws unless the application
		// object is a dsorderAppDelegate.
		dsorderAppDelegate =(dsorderAppDelegate)getApplicationContext();
		this.getActionBar().setDisplayHomeAsUpEnabled(true); 

		publicCfg = (dsorderAppDelegate) getApplication();
		publicCfg.getHandle2();
		
		
		TextBoxPhone = (EditText) findViewById(R.id.TextBoxPhone2);
		TextBoxCompanyName = (EditText) findViewById(R.id.TextBoxCompanyName2);
		TextBoxContactName = (EditText) findViewById(R.id.TextBoxContactName);
		TextBoxCIF = (EditText) findViewById(R.id.TextBoxCIF);
		TextBoxAddress = (EditText) findViewById(R.id.TextBoxAddress); 
		TextBoxCity = (EditText) findViewById(R.id.TextBoxCity); 
		TextBoxRegion = (EditText) findViewById(R.id.TextBoxRegion);
		TextBoxPostalCode = (EditText) findViewById(R.id.TextBoxPostalCode);
		TextBoxRemark = (EditText) findViewById(R.id.TextBoxRemark);
		buttonCusinfoOK = (Button) findViewById(R.id.buttonCusinfoOK);
		
		TextBoxQQ = (EditText) findViewById(R.id.TextBoxQQ);
		TextBoxWechat = (EditText) findViewById(R.id.TextBoxWechat);
		TextBoxEmail = (EditText) findViewById(R.id.TextBoxEmail);

		// This is the same preference file that savecinfo writes, so the form reopens with the
		// last saved values; a missing key shows as empty.
		SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
		TextBoxPhone.setText(settings.getString("Phone", ""));
		TextBoxCompanyName.setText(settings.getString("CompanyName", ""));
		TextBoxContactName.setText(settings.getString("ContactName", ""));
		TextBoxCIF.setText(settings.getString("TaxNumber", ""));
		TextBoxAddress.setText(settings.getString("Address", ""));
		TextBoxCity.setText(settings.getString("City", ""));
		TextBoxRegion.setText(settings.getString("Region", ""));
		TextBoxPostalCode.setText(settings.getString("PostalCode", ""));
		TextBoxRemark.setText(settings.getString("Remark", ""));
		
		TextBoxQQ.setText(settings.getString("QQ", ""));
		TextBoxWechat.setText(settings.getString("Wechat", ""));
		TextBoxEmail.setText(settings.getString("email", ""));

		
		
		
		// 获取ANDROID_ID
		androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Example: "0123456789abcdef" becomes "0123456789ABCDEF" and then "DD-234567", taking the
		// characters at index 2 to 7.
		androidId = androidId.toUpperCase(Locale.US);
		// substring(2, 8) throws for an ID shorter than eight characters; the catch then leaves
		// androidId as the full upper-cased ID.
		try {

			androidId = "DD-" + androidId.substring(2, 8);
		} catch (Exception e) {
			Log.w(FileUtil._FILE_(), "出错:");
			e.printStackTrace();
		}
		
		
	 
		// OK
		buttonCusinfoOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// savecinfo also finishes the activity, so OK both saves and closes the form.
				savecinfo();

			}
		});

 

	}

	@Override
	protected void onDestroy() {

		 
		// Saves on every destruction; after OK, the finish() in savecinfo leads here, so that path
		// saves and sends a second time.
		savecinfo();
		super.onDestroy();
	}

	/**
	 * Each field is read twice: the raw text goes to the preferences, and a copy with every single
	 * quote doubled goes into the quoted SQL values, the summary and the toast, e.g. it's becomes
	 * it''s.
	 */
	private void savecinfo() {
		SharedPreferences sharedata = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
		SharedPreferences.Editor sharedataeditor = sharedata.edit();

		String Phone = TextBoxPhone.getText().toString();
		if (Phone.length() > 0)
			Phone = Phone.replace("'", "''");
		sharedataeditor.putString("Phone", TextBoxPhone.getText().toString());

		String CompanyName = TextBoxCompanyName.getText().toString();
		// An empty company name falls back to the already quote-doubled phone, so the SQL row
		// still gets a company value.
		if (CompanyName.length() > 0)
			CompanyName = CompanyName.replace("'", "''");
		else
			CompanyName = Phone;

		// the preferences keep the text as typed (or the phone); only the SQL takes doubled quotes
		sharedataeditor.putString("CompanyName", (TextBoxCompanyName.length() > 0 ? TextBoxCompanyName : TextBoxPhone).getText().toString());

		String ContactName = TextBoxContactName.getText().toString();

		if (ContactName.length() > 0)
			ContactName = ContactName.replace("'", "''");

		sharedataeditor.putString("ContactName", TextBoxContactName.getText().toString());

		String Address = TextBoxAddress.getText().toString();

		if (Address.length() > 0)
			Address = Address.replace("'", "''");

		sharedataeditor.putString("Address", TextBoxAddress.getText().toString());

		String City = TextBoxCity.getText().toString();

		if (City.length() > 0)
			City = City.replace("'", "''");

		sharedataeditor.putString("City", TextBoxCity.getText().toString());

		String Region = TextBoxRegion.getText().toString();

		if (Region.length() > 0)
			Region = Region.replace("'", "''");

		sharedataeditor.putString("Region", TextBoxRegion.getText().toString());

		String PostalCode = TextBoxPostalCode.getText().toString();

		if (PostalCode.length() > 0)
			PostalCode = PostalCode.replace("'", "''");

		sharedataeditor.putString("PostalCode", TextBoxPostalCode.getText().toString());

		String TaxNumber = TextBoxCIF.getText().toString();

		if (TaxNumber.length() > 0)
			TaxNumber = TaxNumber.replace("'", "''");

		sharedataeditor.putString("TaxNumber", TextBoxCIF.getText().toString());

		
		String QQ = TextBoxQQ.getText().toString();
		if (QQ.length() > 0)
			QQ = QQ.replace("'", "''");
		sharedataeditor.putString("QQ", TextBoxQQ.getText().toString());
		
		String Wechat = TextBoxWechat.getText().toString();
		if (Wechat.length() > 0)
			Wechat = Wechat.replace("'", "''");
		sharedataeditor.putString("Wechat", TextBoxWechat.getText().toString());
		
		String Email = TextBoxEmail.getText().toString();
		if (Email.length() > 0)
			Email = Email.replace("'", "''");
		sharedataeditor.putString("email", TextBoxEmail.getText().toString());
		
		String Remark = TextBoxRemark.getText().toString();

		if (Remark.length() > 0)
			Remark = Remark.replace("'", "''");

		sharedataeditor.putString("Remark", TextBoxRemark.getText().toString());

		// commit() writes synchronously before the network thread starts, so the form values stay
		// saved even if both requests fail.
		sharedataeditor.commit();

		// Two statements in one string: the delete targets rows with this androidId before the
		// insert adds the new row; the date column takes time3().
		sqlstr = "delete from Customers where androidId='" + androidId
				+ "';  INSERT INTO [Customers] ([CompanyName] ,[ContactName],[Address] ,[City] ,[Region]  ,[PostalCode]  ,[Phone],[TaxNumber] ,qq,wechat,email,androidId,date)     VALUES('"
				+ CompanyName + "','" + ContactName + "','" + Address + "','"
				+ City + "','" + Region + "','" + PostalCode + "','" + Phone
				+ "','" + TaxNumber + "','"+QQ+"','"+Wechat+"','"+Email+"','" + androidId + "','"+time3()+"')";
		System.out.println(sqlstr);

		// Holds the same quote-doubled values in column order, joined with "/", ending with
		// androidId and the date.
		sqlstr2 = CompanyName + "/" + ContactName + "/" + Address + "/" + City
				+ "/" + Region + "/" + PostalCode + "/" + Phone + "/"
				+ TaxNumber + "/"+QQ+"/"+Wechat+"/"+Email+"/"  + androidId+"/"+time3();
		new Thread(geRegInfo).start();

		Toast.makeText(getApplicationContext(),
				getString(R.string.Save) + CompanyName, Toast.LENGTH_SHORT)
				.show();
		// Finishing leads to onDestroy, which calls this method again.
		finish();

	}

	/**
	 * Sends two GET requests in order. The first sends the SQL, URL-encoded as UTF-8, to the
	 * "pedido/" path under FileUtil.url. The second sends the unencoded summary to a fixed
	 * contact-form address, with spaces turned into "*". Both responses are ignored; an
	 * IOException from the first request skips the second and is only printed.
	 */
	Runnable geRegInfo = new Runnable() {
		@Override
		public void run() {

			try {
				getHtml(FileUtil.url + "pedido/?user=" + URLEncoder.encode(sqlstr, "UTF-8"));

				String Url = "http://reg.example/reg/contact.php?MM_insert=1&msg="
						+ sqlstr2
						+ "<hr>&CIF=&Name=CHECK_REG_INFO&Empresa="
						+ androidId 
						+ "&email=Sample-Sender&tlf=";
				
				getHtml(Url.replace(" ", "*"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}
	};

	dsorderAppDelegate  dsorderAppDelegate;
	
	/**
	 * Reads the whole response body line by line with the platform default charset and returns the
	 * lines joined with no separator, so "a\nb" comes back as "ab"; a failed connection or an HTTP
	 * error status surfaces as an IOException from getInputStream.
	 */
	public String getHtml(String url) throws IOException {

		URL url2 = new URL(url);

		HttpURLConnection httpconn = (HttpURLConnection) url2.openConnection();

		InputStreamReader inputReader = new InputStreamReader(
				httpconn.getInputStream());

		BufferedReader bufReader = new BufferedReader(inputReader);

		String line = "";

		String Date = "";

		while ((line = bufReader.readLine()) != null)

			Date += line;

		return Date;
	}
	
	/**
	 * Builds today's local date as day/month/year with no zero padding; Calendar.MONTH counts from
	 * 0, hence the +1, so day 5 with MONTH 2 gives "5/3/" followed by the year.
	 */
	private String time3() {   
	           Calendar ca = Calendar.getInstance();//得到一个Calendar的实例        
	           int month =ca.get(Calendar.MONTH); //月份从0-11         
	           int day = ca.get(Calendar.DATE);    
	   
	           int year = ca.get(Calendar.YEAR);   
	 
	           month =month+1;
	           String date=day+"/"+month+"/"+year+"";
	           
	           return date ;
	   
	 }
	 
	/**
	 * The up arrow enabled in onCreate arrives as android.R.id.home and closes the form, which
	 * reaches onDestroy and so saves; every item returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			finish();
			break;

		default:
			break;
		}

		return false;
	}

}
