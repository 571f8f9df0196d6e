/*
 * Full-screen about page that joins the FileUtil.about text, handset info from the application
 * object, a database version and the screen size into one TextView. onResume closes it when
 * FileUtil.isCloseAll is set, and the action bar home item closes it too.
 */
package com.welneto.android.publiclib;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welneto.dpos2017.R;

public class AboutForm  extends Activity {

	private dsorderAppDelegate publicCfg=null;//公共变量
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL); // 更新PanelMenu
		// This runs on every resume, so a global close-all request also ends this screen when it
		// comes back to the front.
		if (FileUtil.isCloseAll) { 
			finish();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_form);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
  		getActionBar().setDisplayHomeAsUpEnabled(true);

		publicCfg =((dsorderAppDelegate)getApplication());//系統選項設置
		// With return_val true, SQL_quiry1 gives the first column of the first row, or an empty
		// string when there is no row or the value is null.
		String dbver=publicCfg.databaseOrders.SQL_quiry1("SELECT keyvalue FROM config where name='dbver'",true);
		   
		// Each "/n" marker in the about text becomes two newlines, a blank line, before the device
		// lines are added.
		String txt=FileUtil.about.replace("/n","\n\n") + publicCfg.getHandSetInfo()+"\n\n数据库："+dbver+"\n分辨率："+publicCfg.Pwidth+"x"+publicCfg.Pheight; 
		
		TextView txtremark=(TextView)findViewById(R.id.txtremark);
		txtremark.setText(txt);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // 响应返回键
	        case android.R.id.home:
	            finish();
	        // The home case falls through to default, so the method returns false for every item,
	        // home included after finish().
	        default:
	          
	    }
	    return false;
	}

}
