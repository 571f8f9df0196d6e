/*
 * Builds a login form at runtime inside the LinearLayoutTop container and checks credentials
 * through the shared dsorderAppDelegate application object (publicCfg). publicCfg supplies screen
 * size, titles, logo, login URL, info text and the EmpID/EmpPW/is_aut_user state, and the form
 * reads and writes that state. Tapping the main button runs btnClick. If a user is already
 * authenticated, it clears the credentials and relaunches the app. Otherwise it stores the typed
 * credentials and authenticates on a worker thread. On failure it posts message 1 to mHandler,
 * which resets the button. The private "dsOrder2013" preferences hold the remember-password flag
 * and saved credentials.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.welneto.dpos2017.R;

@SuppressLint("ViewHolder")
public class login extends Activity {
    private final static String TAG="SHOW FORM";
    private TextView labelID,labelInfo;
    private TextView labelPW,labelRemeberPassword;
    private EditText textFieldID;
    private EditText textFieldPW,textFieldTest;
    /**
     * Holds the same application object as application; all shown code reads and writes state
     * through this field.
     */
    private dsorderAppDelegate publicCfg=null;
    private LinearLayout viewBase;
    private LinearLayout.LayoutParams mLayoutParams,mLayoutParams2,mLayoutParams3;
    private Button BtnLogin,BtnLoginout,BtnlabelInfo;
    private Button BtnLoginUrl;
    dsorderAppDelegate application=null;
    private Context mContext;
    private ImageView uiImageview1,icon;
    private Switch switchRemeberPassword;

    /**
     * Wraps showLogin1 so the form can be rebuilt from a posted task.
     */
    Runnable showLogin=new Runnable(){
        public void run() {
            showLogin1();
        }
    };
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window settings come before setContentView, because requestWindowFeature throws if
        // the content view is already set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.login);
        // The casts throw ClassCastException unless the manifest's application class is
        // dsorderAppDelegate.
        publicCfg=(dsorderAppDelegate) getApplication();
        application=(dsorderAppDelegate)getApplicationContext();
        setTitle(publicCfg.NSLocalizedString("登录","login"));
        publicCfg.config2txt();
        showLogin1();
    }
    /**
     * Only read, never assigned here; when set to 1, every widget gets its own colored background
     * to show its bounds.
     */
    private int isdebug=0;

    /**
     * 初始化视图
     */
    public void showLogin1()
    {
        Log.w(TAG,FileUtil._FILE_()+" --MainActivity->>initViews");
        mContext=this;
        viewBase=(LinearLayout) findViewById(R.id.LinearLayoutTop);
        // Clearing the container first lets showLogin1 run again without stacking a second copy of
        // the form.
        viewBase.removeAllViews();
        int labelWidth=publicCfg.Pwidth/5*3<200?publicCfg.Pwidth/5:publicCfg.Pwidth/2-100;
        int labelHeight=publicCfg.Pheight/5;
        int sideWidth=publicCfg.Pwidth/5*3<200?publicCfg.Pwidth/5*3:publicCfg.Pwidth/2-100;

        //标题
        labelID=new Button(mContext);
        // Each top-level row takes the full publicCfg.Pwidth width; a new params object is made
        // per view rather than shared.
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, ViewGroup.LayoutParams.FILL_PARENT);
        // Falls back to the AppTitle string resource when no MainTitle is configured.
        labelID.setText(publicCfg.MainTitle==null?this.getString(R.string.AppTitle):publicCfg.MainTitle);
        labelID.setBackgroundResource(R.color.white);
        if(isdebug==1){
            labelID.setBackgroundResource(R.color.cyan);
        }
        viewBase.addView(labelID, mLayoutParams);

        //用户ID
        textFieldID = new EditText(mContext);
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, ViewGroup.LayoutParams.FILL_PARENT);
        textFieldID.setHint(publicCfg.NSLocalizedString("账 号","account"));
        textFieldID.setBackgroundResource(R.color.white);
        if(isdebug==1){
            textFieldID.setBackgroundResource(R.color.red);
        }
        viewBase.addView(textFieldID, mLayoutParams);
        //密码
        textFieldPW =new EditText(mContext);
        // The password variation masks the typed characters.
        textFieldPW.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, ViewGroup.LayoutParams.FILL_PARENT);
        textFieldPW.setHint(publicCfg.NSLocalizedString("密码","password"));
        textFieldPW.setBackgroundResource(R.color.white);
        if(isdebug==1){
            textFieldPW.setBackgroundResource(R.color.green);
        }
        viewBase.addView(textFieldPW, mLayoutParams);

        SharedPreferences preFnc=this.getSharedPreferences("dsOrder2013",
                Activity.MODE_PRIVATE);

        // An authenticated user sees the current credentials. Otherwise saved ones are filled in
        // only if the remember flag was stored as true. Missing keys default to false and to empty
        // strings.
        if(publicCfg.is_aut_user){
            textFieldID.setText(publicCfg.EmpID);
            textFieldPW.setText(publicCfg.EmpPW);
        } else {
            if(preFnc.getBoolean("switchRemeberPassword", false))
            {
                textFieldID.setText(preFnc.getString("RemeberEmpID",""));
                textFieldPW.setText(preFnc.getString("RemeberEmpPW",""));
            }

        }
        //登录
        BtnLogin=new Button(mContext);
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, ViewGroup.LayoutParams.FILL_PARENT);
        BtnLogin.setBackgroundResource(R.color.lightgray);
        // The label says logout or login depending on is_aut_user, matching the two branches of
        // btnClick. The later white background replaces the lightgray one.
        BtnLogin.setText(publicCfg.is_aut_user?publicCfg.NSLocalizedString("注销","logout"):
                publicCfg.NSLocalizedString("登录","login"));
        BtnLogin.setBackgroundResource(R.color.white);
        if(isdebug==1){
            BtnLogin.setBackgroundResource(R.color.blue);
        }

        // Shows the in-progress text before btnClick disables the button.
        BtnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BtnLogin.setText(publicCfg.NSLocalizedString("登录中","logining"));
                btnClick();
            }});
        viewBase.addView(BtnLogin, mLayoutParams);

        // The register button appears only when FJSON_LoginURL is non-null and non-empty.
        if(publicCfg.FJSON_LoginURL!=null && publicCfg.FJSON_LoginURL.length()>0) {
            //注册
            BtnLoginUrl=new Button(mContext);
            mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, ViewGroup.LayoutParams.FILL_PARENT);
            BtnLoginUrl.setBackgroundResource(R.color.lightgray);
            BtnLoginUrl.setText(publicCfg.NSLocalizedString("注册","register"));
            BtnLoginUrl.setBackgroundResource(R.color.white);
            if(isdebug==1){
                BtnLoginUrl.setBackgroundResource(R.color.blue);
            }

            BtnLoginUrl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(publicCfg.FJSON_LoginURL));
                    // Wrapping in a chooser lets the user pick which app opens the URL each time.
                    it = Intent.createChooser(it, null);
                    startActivity(it);
                }});
            viewBase.addView(BtnLoginUrl, mLayoutParams);
        }


        //------登录图标
        icon = new ImageView(mContext);
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon.setImageBitmap(publicCfg.Img_logo);
        if(isdebug==1){
            icon.setBackgroundResource(R.color.aqua);
        }
        Button BtnlabelBlank;
        // A button whose text is two newlines acts as vertical spacing between the buttons and the
        // remember row.
        BtnlabelBlank=new Button(mContext);
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, ViewGroup.LayoutParams.FILL_PARENT);
        BtnlabelBlank.setBackgroundResource(R.color.white);
        if(isdebug==1){
            BtnlabelBlank.setBackgroundResource(R.color.aliceblue);
        }
        BtnlabelBlank.setText("\n\n");
        viewBase.addView(BtnlabelBlank, mLayoutParams);



        // A horizontal row fixed at 100 pixels high. It splits Pwidth into a two-thirds label and
        // a one-third switch; for Pwidth 900 that is 600 and 300.
        LinearLayout LinearLayoutRemeberPassword = new LinearLayout(mContext);
        LinearLayout.LayoutParams frame = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 100);
        viewBase.addView(LinearLayoutRemeberPassword, frame);

        labelRemeberPassword=new TextView(mContext);
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth/3*2, ViewGroup.LayoutParams.FILL_PARENT);
        labelRemeberPassword.setGravity(Gravity.RIGHT);
        labelRemeberPassword.setText(publicCfg.NSLocalizedString("记住密码","rememberpassword"));
        if(isdebug==1){
            labelRemeberPassword.setBackgroundResource(R.color.yellow);
        }
        LinearLayoutRemeberPassword.addView(labelRemeberPassword,mLayoutParams);

        switchRemeberPassword=new Switch(mContext);
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth/3, ViewGroup.LayoutParams.FILL_PARENT);
        switchRemeberPassword.setChecked(preFnc.getBoolean("switchRemeberPassword", false));
        // The flag is committed as soon as the switch is tapped, so it decides both the next
        // prefill and whether btnClick saves credentials.
        switchRemeberPassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences preAction=getSharedPreferences("dsOrder2013",Activity.MODE_PRIVATE);
                SharedPreferences.Editor sharedata = preAction.edit();
                sharedata.putBoolean("switchRemeberPassword", switchRemeberPassword.isChecked());
                sharedata.commit();
            }});
        if(isdebug==1){
            switchRemeberPassword.setBackgroundResource(R.color.black);
        }
        LinearLayoutRemeberPassword.addView(switchRemeberPassword,mLayoutParams);




        BtnlabelInfo=new Button(mContext);
        mLayoutParams = new LinearLayout.LayoutParams(publicCfg.Pwidth, ViewGroup.LayoutParams.FILL_PARENT);
        BtnlabelInfo.setBackgroundResource(R.color.white);
        if(isdebug==1){
            BtnlabelInfo.setBackgroundResource(R.color.aliceblue);
        }
        // Four leading newlines push the info text down; a null FJSON_LoginInfo is shown as the
        // text "null" by string concatenation.
        BtnlabelInfo.setText("\n\n\n\n"+publicCfg.FJSON_LoginInfo);
        viewBase.addView(BtnlabelInfo, mLayoutParams);
    }

    /**
     * Created with no Looper argument, this handler runs on the thread that built the activity, so
     * message 1 from the worker thread updates BtnLogin there.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 means authentication failed. It shows the error label, waits 500 ms on
            // this thread, then restores the login label and re-enables the button.
            if(msg.what==1){
                BtnLogin.setText(publicCfg.NSLocalizedString("账号或授权码有误","loginerror"));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.w(FileUtil._FILE_(),"出错:");
                    e.printStackTrace();
                }
                BtnLogin.setText(publicCfg.NSLocalizedString("登录","login"));
                BtnLogin.setEnabled(true);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Disabling first blocks repeat taps while a login is pending. Only the failure message
     * re-enables the button.
     */
    public void btnClick(){
        BtnLogin.setEnabled(false);
        // Logout path: it clears the in-memory credentials, finishes this screen with no animation
        // and overwrites the saved credentials with empty strings whatever the remember flag is.
        if(publicCfg.is_aut_user){
            publicCfg.EmpID="";publicCfg.EmpPW="";
            this.finish();
            this.overridePendingTransition(0,0);
            SharedPreferences preAction=getSharedPreferences("dsOrder2013",Activity.MODE_PRIVATE);
            SharedPreferences.Editor sharedata = preAction.edit();
            sharedata.putString("RemeberEmpID", publicCfg.EmpID);
            sharedata.putString("RemeberEmpPW",publicCfg.EmpPW);
            sharedata.commit();

            //关闭app之后重启的方法
            PackageManager pm=getBaseContext().getPackageManager();
            Intent i=pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            // Both fields are lowercased in place before copying, so "Admin" becomes "admin" in
            // the field, in publicCfg and in preferences.
            textFieldID.setText(textFieldID.getText().toString().toLowerCase());
            textFieldPW.setText(textFieldPW.getText().toString().toLowerCase());
            publicCfg.EmpID=textFieldID.getText().toString();
            publicCfg.EmpPW=textFieldPW.getText().toString();


            SharedPreferences preFnc=this.getSharedPreferences("dsOrder2013",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor scAction =this.getSharedPreferences("dsOrder2013",
                    Activity.MODE_PRIVATE).edit();
            // Typed credentials are persisted only when the remember flag is stored as true.
            if(preFnc.getBoolean("switchRemeberPassword", false))
            {
                scAction.putString("RemeberEmpID", publicCfg.EmpID);
                scAction.putString("RemeberEmpPW", publicCfg.EmpPW);
                scAction.commit();
            }

            // Notification_aut_user runs off the main thread; its boolean decides whether the
            // screen closes or the failure path runs.
            new Thread(new Runnable() {
                public void run() {
                    if (publicCfg.Notification_aut_user()) {
                        finish();
                        login.this.overridePendingTransition(0, 0);
                    } else {
                        //认证不合法
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "账号或授权码有误！",
                                Toast.LENGTH_SHORT).show();
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.sendToTarget();
                        publicCfg.postNotificationName(1234);
                        Looper.loop();
                    }
                }
            }).start();
        }
    }
}
