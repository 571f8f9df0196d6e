/*
 * Shows the start-up screen: a full-screen loading image with a status button under it, built in
 * code by showLogin1. onCreate stores a new Handlersplash in home.mHandlersplash so that home can
 * close this screen or ask for a network warning. Any message already waiting in home.splashMsg is
 * handled at once. Confirming the warning dialog ends the app through FileUtil.isCloseAll.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.lang.ref.WeakReference;

@SuppressLint("ViewHolder")
public class splash extends Activity {

	private static final String TAG = "SHOW FORM";





	private Button BtnlabelInfo;
 	private Context mContext;

	private LinearLayout viewBase;
	private ImageView icon;
	private EditText textFieldTest;  
	private LinearLayout.LayoutParams mLayoutParams;// 布局参数
	
	
	/**
	 * 实例化调用
	 */
	private dsorderAppDelegate publicCfg = null; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 满屏 **/
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView, because the window refuses feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 最主要的方法，设置整个应用程序的界面显示
		setContentView(R.layout.login); 
        
		
		publicCfg = (dsorderAppDelegate) getApplication();
 		 
		application = (dsorderAppDelegate)getApplicationContext();
		setTitle(publicCfg.NSLocalizedString("启动","splash"));
		
		publicCfg.config2txt(); 
		
		// 显示启动画面
		showLogin1();
		
		// 当系统自动连接的时候获得值,用于工作
		(home.mHandlersplash)  = new Handlersplash(this);
		// The handler stored in home is a new instance, not the mHandlersplash field. A pending
		// message is passed straight to handleMessage on this thread and then cleared, so it is
		// handled only once.
		if (home.splashMsg != null) {
			home.mHandlersplash.handleMessage(home.splashMsg);
			home.splashMsg = null;
		}
	
 
	}

	dsorderAppDelegate application = null;
	 
 
	Runnable showLogin = new Runnable() {
		@Override
		public void run() {

			showLogin1();
		}
	};


	private LinearLayout.LayoutParams mLayoutParams2;
	private LinearLayout.LayoutParams mLayoutParams3;
	private TextView labelRemeberPassword;

	private Switch switchRemeberPassword;

	private Button BtnLoginout;
	private int isdebug = 0; // 调试
	
	
	
	/**
	 * Clears LinearLayoutTop and rebuilds it. The image takes the full width and Pheight minus 80
	 * pixels, and the button takes the last 80; for example, a Pheight of 1280 gives 1200 plus 80.
	 */
	public void showLogin1() {

		Log.w(FileUtil._FILE_(), " --MainActivity->>initViews");
		/** ********** 初始化 ****** **/
		mContext = this;
		viewBase = (LinearLayout) findViewById(R.id.LinearLayoutTop);
		viewBase.removeAllViews();

		/** ********** Logo快照 ********* **/
		icon = new ImageView(mContext);
		mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth,
				publicCfg.Pheight - 80);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.loadingbg);
		icon.setImageBitmap(logo);
		// isdebug starts at 0 and nothing shown changes it, so the debug colours stay off.
		if (isdebug == 1)
			icon.setBackgroundResource(R.color.aqua);

		viewBase.addView(icon, mLayoutParams);

		BtnlabelInfo = new Button(mContext);
		mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, 80);
		BtnlabelInfo.setPadding(0, 0, 0, 0);
		BtnlabelInfo.setBackgroundResource(R.color.lightgray);
		if (isdebug == 1)
			BtnlabelInfo.setBackgroundResource(R.color.aliceblue);

		BtnlabelInfo.setText(publicCfg.NSLocalizedString("启动中......请稍等片刻......","splashtxt"));

		viewBase.addView(BtnlabelInfo, mLayoutParams);

	}



	/**
	 * Can be called from any thread, because the dialog and button text are changed through
	 * runOnUiThread. A non-empty argument replaces the button text; the handler passes "", so that
	 * path shows the fixed warning.
	 */
	public void splashtxt(String msgtxt) {
		final String msgtxtfianl = msgtxt;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(splash.this)
						.setTitle("警告")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(
								"没有网络连接或网络不稳定，功能暂时无法使用。")
						.setPositiveButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Makes every screen that checks the flag on resume
										// finish, then closes this one.
										FileUtil.isCloseAll = true;
										splash.this.finish();
									}
								}).show();

				BtnlabelInfo
						.setText(msgtxtfianl.length() > 0 ? msgtxtfianl
								: "没有网络连接或网络不稳定，功能暂时无法使用。");
			}
		});

	}



	public final Handlersplash mHandlersplash = new Handlersplash(this);

	/**
	 * Static, holding the activity through a WeakReference, so a queued message does not keep a
	 * finished splash alive; once the activity is collected, messages are dropped.
	 */
	public static class Handlersplash extends Handler {

		private final WeakReference<splash> mActivity;

		public Handlersplash(splash activity) {
			mActivity = new WeakReference<splash>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			splash activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				case home.Notification_CloseSplash: // 关闭启动画面
					activity.finish();
					// Called right after finish() with zero animations, so the screen goes without
					// a transition.
					activity.overridePendingTransition(0, 0);
					 

					break;

				case home.Notification_Splash_progressViewLabel: // 显示网络错误提示

					activity.splashtxt("");
					break;

				default:
					break;

				}
			}

		}
	}



}
