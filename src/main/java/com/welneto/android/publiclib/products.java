/*
 * Shows the products of one category, a search query or a scanned code in a grid, and lets the
 * user change quantities and remarks on the current order or open a product's detail screen.
 * onCreate picks the title and the column count, then LoadPage asks the application delegate to
 * fill its product list, which this activity and the adapter share as maps keyed by column name.
 * Each cell is bound on worker threads that post to the UI thread and check the cell's tag first.
 * Taps on + and - go through showThenUpdateCart to updateCart, which writes the order and posts a
 * menu refresh. Flings at either edge of the grid step pageID and reload through LoadPage.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welneto.dpos2017.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Registered as the grid's scroll listener in onCreate; only onScrollStateChanged does work, and
 * onScroll is left empty.
 */
public class products extends Activity implements OnScrollListener {


    private static final String TAG = "[product]";
    protected static final int GUI_STOP_NOTIFIER = 0x108;
    protected static final int GUI_THREADING_NOTIFIER = 0x109;


    protected static final int GUI_THREADING_MSG = 0x110;
    /**
     * Replaced by a new DB_product on every onCreate; being static, it is shared by every instance
     * of this activity.
     */
    private static DB_product mydb_products;
    /**
     * Static activity title, set in onCreate from the launch title and again from the category
     * name when the intent carries extras.
     */
    public static String title;

    /**
     * Built in onCreate as the unit string, a slash and the bulto string.
     */
    public static String StrreplaceQuantityPerUnit;

    /**
     * The paging fields are static, so every instance of this activity in the process shares one
     * pageID, PageCount and the isLast/isFirst marks; the reset in a new instance's onCreate is
     * seen by the ones below it too.
     */
    private static int PageSize = 4;
    private static int PageCount = 0;
    private static int pageID = 1;
    private static int ItemCount = 0;
    private static boolean isdebug2 = false;
    static Handler handlerTimer = new Handler();
    static String volumeTotalString = null;
    static String volumeTotalFullString = "";
    static String ddnsname = null;
    /**
     * Set when the scroll goes idle with the last item exactly the last visible one and more pages
     * left; a following fling at the bottom loads the next page only while it holds.
     */
    private static boolean isLast = false;
    /**
     * Set when the scroll goes idle at the top of a page after the first; a following fling that
     * is not at the bottom loads the previous page.
     */
    private static boolean isFirst = true;
    /**
     * While true, LoadPage builds a new adapter on each call; when false it only notifies the
     * current one.
     */
    private static boolean isnew = true;
    private DsSimpleAdapter MySimpleAdapter1;

    LayoutAnimationController controller;
    /**
     * Last page-load thread started by a fling; while it is alive, further flings start no other
     * load.
     */
    Thread currentThread;
    /**
     * The same list object as publicCfg.listProduct after each LoadPage; each map is one product
     * row, keyed by the from names in LoadPage plus Picture and PicturePath.
     */
    private ArrayList<Map<String, Object>> listProduct;
    GridView lv;
    /**
     * Last visible position recorded when a touch scroll starts; compared at idle to tell a
     * downward scroll (the position grew) from an upward one.
     */
    int lvIndext;
    AnimationSet set;
    /**
     * Footer status text: loading notices, edge hints, or the page/count text built at the end of
     * LoadPage.
     */
    private String txtfoot;

    /**
     * Debug switch; the logs in this class are written only when it is 1, while the stored debug
     * preference goes to isdebug2 instead.
     */
    private int isdebug = 0;
    /**
     * Grid column count; 1 selects the one-line cell layout and skips the cell sizing in getView.
     */
    int colnum = 1;
    int size = 1;
    String RegOK = "false";
    String clientInfo = null;
    String clientInfo2 = null;
    String serverSentSQL = null;

    /**
     * Both hold the application object cast to dsorderAppDelegate, which owns the order and
     * product databases, the shared product list and the menu helpers.
     */
    private dsorderAppDelegate publicCfg = null;
    dsorderAppDelegate application = null;
    String htmlPath = null;
    String htmlFileName = null;
    String editTextPassword = null;


    /**
     * Message code posted by updateCart; handlerdw and MyHandler both answer it by invalidating
     * the options panel, so the menu is prepared again.
     */
    private static final int CHANGEDXX = 0x12;


    /**
     * When this callback is delivered, only the new orientation is logged; colnum and the cell
     * sizes are not recomputed here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏幕
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), "SCR : To Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏幕
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), "SCR : To Portrait");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " start onStart~~~");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " start onRestart~~~");
    }

    /**
     * Brings the screen up to date after another screen may have changed the order: the menu is
     * prepared again, the activity closes if an exit was requested, and the rows are re-read only
     * after an onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " start onResume~~~");


        // Makes onPrepareOptionsMenu run again, which hands the menu to the delegate.
        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
//按返回键退出
        if (FileUtil.isCloseAll)
            finish();


        // isStopped is set only in onStop, so the database re-read is skipped on the first resume
        // after onCreate and on resumes that follow only onPause.
        if (isStopped) {
            isStopped = false;
            //已经暂停过了，需要
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), " start onResume~~refreshStarus~~");
            refreshStarus();
        }
    }


    /**
     * Re-reads, for each row, the summed ordered quantity and the remark of the current order's
     * lines with that row's UserCode, and writes both into the row map. Each row costs two queries
     * on the calling thread. An empty remark is stored as the default label, so the remark button
     * is not left blank.
     */
    private void refreshStarus() {
        if (isdebug == 1) {
            Log.w(FileUtil._FILE_(), " "
                    + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）" + " ");
        }
        Map<String, Object> m;
        for (int i = 0; i < listProduct.size(); i++) {
            m = listProduct.get(i);
            String itemUsercode2 = (String) m.get("listProduct_UserCode");


            //取得已经点以及的Quantitily
            String OrderQuantityTotal = publicCfg.databaseOrders.SQL_quiry1("SELECT Sum(Quantity) as Quantity From OrderDetails  Where OrderID=" + publicCfg.OrderID+" and UserCode='"+sqlText(itemUsercode2)+"'",true);;


            String buttonRemark=publicCfg.databaseOrders.SQL_quiry1("SELECT  ifnull(Remark,'附注')  From OrderDetails  Where OrderID=" + publicCfg.OrderID+" and UserCode='"+sqlText(itemUsercode2)+"'",true);



            m.put("OrderQuantityTotal", OrderQuantityTotal);
            if (buttonRemark.length()==0)
                buttonRemark="附注";
            m.put("buttonRemark", buttonRemark);
            listProduct.set(i, m);
        }
        // Both callers, onResume and the remark dialog, are on the UI thread, where runOnUiThread
        // runs the notify at once.
        runOnUiThread(new Runnable() {
            public void run() {
                MySimpleAdapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " start onPause~~~");
    }

    /**
     * Set by onStop and cleared by the next onResume, which then calls refreshStarus.
     */
    private boolean isStopped = false;

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " start onStop~~~");
    }

    /**
     * Order matters here: the delegate must be cast before the title logic reads its category
     * fields, and colnum must be set before initData, since LoadPage picks the cell layout from
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.products0);
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " "
                    + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");
        //取消显示系统标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        android.app.ActionBar actionBar = getActionBar();

// Show the Up button in the action bar.

        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent localIntent = getIntent();
        // The same preferences file that LoadPage writes, storing the visited page under
        // LastVisitPosition.
        SharedPreferences settings = getSharedPreferences("dsOrder2013", MODE_PRIVATE);
        title = getTitle().toString();


        mydb_products = new DB_product(this);
        imgPath = FileUtil.setMkdir(this);
        publicCfg = (dsorderAppDelegate) this.getApplication();
        application = (dsorderAppDelegate) getApplicationContext();
        MyHandler handler = new MyHandler();
        set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(100);
        set.addAnimation(animation);
        isdebug2 = settings.getBoolean("debug", false);
        editTextPassword = settings.getString("Password", FileUtil.CfgEmployee);
        PageSize = settings.getInt("PageSize", 50);
        // From here PageSize is 500, whatever was stored; DataLoadThreadBack scrolls to that
        // position, and the footer adds the item count because PageSize is not 1.
        PageSize=500;
        StrreplaceQuantityPerUnit = getString(R.string.unit) + "/" + getString(R.string.bulto);
        // A search launched through the search widget arrives as ACTION_SEARCH with the query
        // extra; queryString then selects search mode in LoadPage and the barcode list passed to
        // the detail screen.
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (Intent.ACTION_SEARCH.equals(action)) {
                queryString = getIntent().getStringExtra(SearchManager.QUERY);
                Log.w(FileUtil._FILE_(), "serch ：" + queryString);
            }
        }


        // Title choice: a search query wins; otherwise extras on the intent mean a category was
        // chosen, and no extras means a pending scan result becomes the query.
        if (queryString != null)
            setTitle(getString(R.string.search_result) + ":" + queryString);
        else {

            if (localIntent != null) {
                if (localIntent.getExtras() != null) {
                    //显示大类标题
                    setTitle(publicCfg.CategoriesCategoryNameLast);
                    title = getTitle().toString();
                } else {


                    // The scan result is used once on this path: it is cleared after being copied,
                    // so a later launch without extras does not repeat the search.
                    if (FileUtil.SCAN_RESULT.length() != 0) {
                        queryString = FileUtil.SCAN_RESULT;
                        FileUtil.SCAN_RESULT = "";
                        setTitle(getString(R.string.search_result) + ":" + queryString);
                    }

                }

            } else {

                if (FileUtil.SCAN_RESULT.length() != 0) {
                    queryString = FileUtil.SCAN_RESULT;
                    setTitle(getString(R.string.search_result) + ":" + queryString);
                }

            }


        }


        // A remembered category ID overrides any title chosen above, search titles included.
        if (publicCfg.CategoriesCategoryIDLast != null)
            setTitle(publicCfg.CategoriesCategoryNameLast);
        // Taken: a catalog_top started later reads this field as the path of a final level.
        publicCfg.CategoriesCategoryNameLast = "";


        // Paging restarts at page 1 of 1 each time the activity is created; since these fields are
        // static, this also resets them for other instances.
        PageCount = 1;
        pageID = 1;

        // 设置GridView的信息
        lv = (GridView) findViewById(R.id.gridView1);


        // Target cell width in pixels, and columns = screen width / this. For example, 1080 px
        // (over 800) gives 1080/380 = 2 columns, 720 px gives 720/360 = 2, and a tablet judged by
        // IS_IPAD at 1536 px gives 1536/300 = 5.
        int Coll_Width = 360;


        if (publicCfg.IS_IPAD())
            Coll_Width = 300;
        else if (getResources().getDisplayMetrics().widthPixels>800)
            Coll_Width = 380;


        int MAX_COLUMNS =getResources().getDisplayMetrics().widthPixels/ Coll_Width;
        colnum = MAX_COLUMNS;
        lv.setNumColumns(colnum);
        initData();
        lv.setOnScrollListener(this);
        // 添加点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, // 	发生点击动作的AdapterView
                                    View view, // 在AdapterView中被点击的视图(它是由adapter提供的一个视图)。
                                    int position, // 视图在adapter中的位置。点击的本质，也使用于集合中的数据的位置
                                    long id) // 被点击元素的行id。
            {

            }
        });

    }

    // 初始化GridView数据

    private void initData() {

        // Loads only when the grid view was found; the scroll listener is attached after this
        // first load.
        if (lv != null)
            LoadPage();


    }


    /**
     * Rebuilds the grid's data for the current pageID: it saves the page, has the delegate refill
     * publicCfg.listProduct, and then binds or notifies the adapter. It runs on the UI thread,
     * called from onCreate or posted by the two load threads.
     */
    void LoadPage() {

        // Toast needs a thread with a Looper. This worker prepares one, stays inside Looper.loop
        // while the short toast (2 s) shows and hides, then quits the looper, so the thread ends.
        new Thread(new Runnable() {
            @Override
            public void run() {


                // Looper.prepare gives this worker its own queue, which the Handler created next
                // binds to, so the delayed quit runs on this same thread.
                Looper.prepare();
                Toast.makeText(getApplicationContext(), "载入中...", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                }, 3500);
                Looper.loop();//进入loop中的循环，查看消息队列

            }
        }).start();


        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " "
                    + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");

        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), "load : LoadPage");

        txtfoot = "载入中......";
        // A nonzero LastVisitPosition replaces pageID once and is then cleared; a pageID of 0 is
        // lifted to 1, so the value saved next is at least 1.
        if ((PageCount != 0) && LastVisitPosition != 0) {
            pageID = LastVisitPosition;
            LastVisitPosition = 0;
        }
        if (pageID == 0) {
            pageID = 1;
        }

        // commit writes at once; the page is saved under LastVisitPosition in the same file that
        // onCreate reads.
        Editor sharedata = getSharedPreferences("dsOrder2013", MODE_PRIVATE).edit();
        sharedata.putInt("LastVisitPosition", pageID);
        sharedata.commit();


        // Passes the search text (null when not searching) and the last category ID; the resulting
        // rows are read back from publicCfg.listProduct.
        publicCfg.InitCategories_Main(queryString, publicCfg.CategoriesCategoryIDLast, "");

        listProduct = publicCfg.listProduct;


        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), "load : LoadPage end");


        if (isnew) {
            // from and to are parallel: the i-th map key fills the i-th view ID, so UnitPrice goes
            // to showPrice and buttonRemark to the remark button. getView walks them by index, so
            // both arrays must keep the same length and order.
            String[] from = new String[]{"listProduct_UserCode", "ProductName", "UnitPrice", "UnitsInStock", "Picture", "Remark", "OrderQuantityTotal", "BarCode", "Discount", "UnitPriceOld", "MarketingNO","showRemark","buttonRemark"};


            int[] to = new int[]{R.id.showUsercode, R.id.showName, R.id.showPrice, R.id.showStock, R.id.ShowimageView1, R.id.TextViewRemark, R.id.TextViewOrder, R.id.showBarcode, R.id.showDiscount, R.id.showPriceOld, R.id.showMarketingNO,R.id.showRemark,R.id.buttonRemark};
            // One column uses the one-line cell layout; several columns use the grid cell that
            // getView resizes.
            if (colnum == 1) {
                MySimpleAdapter1 = new DsSimpleAdapter(this, listProduct, R.layout.products_one_line, from, to);
            } else {
                MySimpleAdapter1 = new DsSimpleAdapter(this, listProduct, R.layout.products_line, from, to);
            }

            lv.setAdapter(MySimpleAdapter1);





        } else {
            MySimpleAdapter1.notifyDataSetChanged();
        }


        // For example, pageID 2 and PageCount 5 with 120 items give "2/5(120)"; a PageSize of 1
        // drops the bracket.
        txtfoot = "" + pageID + "/" + PageCount + (PageSize == 1 ? "" : "(" + ItemCount + ")");

    }

    /**
     * Paging needs two gestures at an edge: the idle state after a scroll marks the edge in isLast
     * or isFirst, and only a later fling acts on that mark. TOUCH_SCROLL records where the scroll
     * began, so idle can tell its direction.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " "
                    + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");

        switch (scrollState) {

            // 当不滚动时
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (isdebug == 1)
                    Log.w(FileUtil._FILE_(), "scrolled ：滚动停止");


                // Both marks are cleared at every stop, so a mark lives only until the next idle.
                isLast = false;
                isFirst = false;

                // Compared with lvIndext: a larger last visible position means the user scrolled
                // down.
                int i = view.getLastVisiblePosition();

                // 判断是否滚动到底部
                if (i > lvIndext) {

                    // At the bottom with more pages: with 50 items at positions 0 to 49, a last
                    // visible position of 49 sets isLast, while pageID equal to PageCount means no
                    // page follows.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        if ((pageID != PageCount) && PageCount != 0) {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    txtfoot = "上拉载入更多商品......";
                                }
                            });
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                isLast = true;
                            } else {
                                isLast = false;
                            }
                        }
                    }

                    // 判断是否滚动到顶部
                } else if (i > 0) {
                    // Scrolled up, or not moved, to the top of a page after the first; i > 0
                    // excludes a last visible position of 0 or less.
                    if (view.getFirstVisiblePosition() == 0) {
                        if ((pageID != 1) && pageID != 0) {
                            isFirst = true;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    txtfoot = "下拉返回上页商品";
                                }
                            });
                        }
                    }
                }
                break;


            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:


                if (isdebug == 1)
                    Log.w(FileUtil._FILE_(), "scrolled ：滚动之前,");


                // Start position for the direction test made when the scroll goes idle.
                lvIndext = view.getLastVisiblePosition();

                break;
            case SCROLL_STATE_FLING:
                if (isdebug == 1)
                    Log.w(FileUtil._FILE_(), "scrolled ：手指离开屏幕做惯性滑动");


                // A fling at the bottom counts only if the previous idle set isLast; otherwise a
                // fling while isFirst holds pages back.
                if (view.getLastVisiblePosition() >= view.getCount() - 1 && isLast) {

                    // While a load thread is still alive, the fling is ignored.
                    if (currentThread != null && currentThread.isAlive()) {
                    } else {
                        if ((pageID != PageCount) && PageCount != 0) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    txtfoot = "载入更多商品中......";
                                }
                            });

                            // For example, pageID 1 of PageCount 3 becomes 2 before DataLoadThread
                            // posts LoadPage.
                            viewCount = 2;
                            pageID++;

                            currentThread = new DataLoadThread();
                            currentThread.start();
                        } else {
                            // On the last page only the footer text changes, and only when the
                            // last or second-to-last item is visible.
                            if (view.getLastVisiblePosition() >= view.getCount() - 2) {
                                txtfoot = "已经到最后一页";
                            }
                        }
                    }
                } else {


                    if (isFirst) {

                        if (currentThread != null && currentThread.isAlive()) {
                        } else {
                            if ((pageID != 1) && pageID != 0) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        txtfoot = "返回上页商品中...... ";
                                    }
                                });
                                // For example, pageID 3 becomes 2; DataLoadThreadBack then reloads
                                // and scrolls to position PageSize.
                                pageID--;
                                currentThread = new DataLoadThreadBack();
                                currentThread.start();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {


    }


    /**
     * Page to resume at, where 0 means none; LoadPage uses a nonzero value once and resets it.
     */
    private int LastVisitPosition = 0;
    private String imgPath = null;


    /**
     * Opens a text dialog filled with the remark of the current order's line for this barcode. OK
     * writes the text back to that line and re-reads all rows through refreshStarus; Cancel
     * changes nothing.
     */
    public void showselectremark(final String BarCode) {

        final EditText et = new EditText(this);
        // Quotes in the barcode are doubled by sqlText, so the value stays one SQL string literal;
        // a null remark is read as an empty string.
        String querySqlModiQu = "select  ifnull(Remark,'')  from OrderDetails Where  OrderID="+publicCfg.OrderID+" and BarCode='"+sqlText(BarCode)+"'";
        et.setText(publicCfg.databaseOrders.SQL_quiry1(querySqlModiQu,true));
        new AlertDialog.Builder(this).setTitle("请输入选购的颜色\\尺寸").setIcon(android.R.drawable.ic_dialog_info).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
             // 转义单引号，避免破坏SQL语句
             String str = et.getText().toString().replace("'", "''");
             // Updates every line of this order with that barcode; if the product is not on the
             // order yet, no row matches and the remark is not stored.
             String querySqlModiQu = "UPDATE OrderDetails set  Remark ='"+ str+"' Where  OrderID="+publicCfg.OrderID+" and BarCode='"+sqlText(BarCode)+"'";
                publicCfg.databaseOrders.SQL_quiry1(querySqlModiQu,false);
                refreshStarus();
            }
        }).setNegativeButton("取消", null).show();
    }

    // A + or - tap: the count is read and shown on the UI thread, then saved to the cart on the
    // tap's own thread.
    private void showThenUpdateCart(String barcode, Callable<Integer> count) {
        // The UI thread computes and shows the new count while this thread waits: get() returns
        // only after the UI thread has run the task, so this must be called off the UI thread, as
        // the + and - workers do. Any exception from the callable or the wait is printed, and the
        // cart stays unchanged.
        FutureTask<Integer> shown = new FutureTask<Integer>(count);
        runOnUiThread(shown);
        try {
            updateCart(barcode, shown.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a new quantity for a barcode in three places: the first row map with that BarCode,
     * the order through the delegate's updateQuantily with publicCfg.SwitchDtoForUnit, and the
     * order header's Status, which receives the recalculated total. It runs on the tap's worker
     * thread and ends by posting CHANGEDXX, so the menu is prepared again on the UI thread.
     */
    public void updateCart(String BarCode, int quantily) {
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " "
                    + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");

        Map<String, Object> m;
        for (int i = 0; i < listProduct.size(); i++) {
            m = listProduct.get(i);
            String itemBarcode = (String) m.get("BarCode");
            // Only the first match is changed; the loop stops there.
            if (itemBarcode.equals(BarCode)) {
                m.put("OrderQuantityTotal", String.valueOf(quantily));
                listProduct.set(i, m);
                break;
            }
        }

        publicCfg.updateQuantily(quantily, BarCode, publicCfg.OrderID, publicCfg.SwitchDtoForUnit);

        //计算本单的总额

        String total = publicCfg.calcTotal(publicCfg.OrderID, "0");

        // Status holds the amount label followed by the total; for example, a total of "35.50"
        // gives "金额:35.50".
        publicCfg.databaseOrders.SQL_quiry1(" Update Orders set Status='金额:" + total + "' Where ID=" + publicCfg.OrderID,false);

        if (isdebug == 1) {
            Log.w(FileUtil._FILE_(), "按下+按钮 : 商品数量" + quantily);
        }
        sendMessage(CHANGEDXX);
    }

    /**
     * handlerdw is created with the activity's main looper, so the message is handled on the UI
     * thread even when sent from a worker.
     */
    private void sendMessage(int what) {
        Message m = new Message();
        m.what = what;
        handlerdw.sendMessage(m);
    }

    /**
     * Doubles each single quote, so a value can sit inside a '...' SQL literal; for example, a'b
     * becomes a''b. Null stays null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The delegate receives the menu first and returns the menu that is passed on to the
     * framework.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(this.publicCfg.onPrepareOptionsMenu(menu));
    }

    /**
     * Runs on the main thread; CHANGEDXX invalidates the options panel, which calls
     * onPrepareOptionsMenu again.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerdw = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            if (isdebug == 1) {
                Log.w(FileUtil._FILE_(), " "
                        + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");
            }
            switch (msg.what) {
                case CHANGEDXX:
                    getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //载入更多商品加的标记
    boolean isLastRow = false;
    boolean isSentingOrder = false;
    boolean isInputingKeyword = false;
    /**
     * Reset to 2 on each forward page fling.
     */
    int viewCount = 2;
    /**
     * Search text, where null means the category listing; set in onCreate from a search intent or
     * a scan result.
     */
    String queryString = null;

    /**
     * Adapter over the shared row maps: getView returns the cell at once and fills it from worker
     * threads, so text, quantities and pictures appear shortly after the cell does. Each posted
     * update first compares the cell's tag with its own position.
     */
    class DsSimpleAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;
        private String[] flag;
        private int[] ItemIDs;
        private int layoutID;

        /**
         * Keeps the list by reference, so changes to the row maps show after notifyDataSetChanged;
         * from and to are the parallel arrays built in LoadPage.
         */
        public DsSimpleAdapter(Context context,
                               List<Map<String, Object>> data, int resource, String[] from,
                               int[] to) {
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), " "
                        + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");

            this.mInflater = LayoutInflater.from(context);
            this.list = data;
            this.layoutID = resource;
            this.flag = from;
            this.ItemIDs = to;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // The size is set only when a new cell is inflated; recycled cells keep theirs.
            if (convertView == null) {
                convertView = mInflater.inflate(layoutID, null);


                if (colnum != 1) {
                    try {
                        // For example, 1080 px with 2 columns gives (1080 - 20) / 2 = 530 px wide;
                        // 530 / 5 = 106, times 7 gives 742 px high, or times 10 gives 1060 when
                        // FJSON_ScaleSizeSMiPad is above 0. Integer division drops the remainder
                        // before the multiply.
                        int width = (getResources().getDisplayMetrics().widthPixels - colnum * 10) / colnum;
                        int height = width / 5 * (publicCfg.FJSON_ScaleSizeSMiPad > 0 ? 10 : 7);
                        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, height);
                        convertView.setLayoutParams(param);
                    } catch (Exception e) {
                        Log.w(FileUtil._FILE_(), "出错:");
                        e.printStackTrace();
                    }
                }
            }
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), " "
                        + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");

            final View finalConvertView = convertView;

            final int indexPathrow = position;
            // The cell's position, so a thread of an earlier bind leaves a recycled cell alone.
            convertView.setTag(position);

            // The first bind thread copies each mapped text into its view; image views are skipped
            // here, because the second thread loads pictures.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < flag.length; i++) {
                        // The view lookups happen on this worker; only setText and the other view
                        // changes are posted to the UI thread.
                        if (finalConvertView.findViewById(ItemIDs[i]) instanceof ImageView) {
                        } else if (finalConvertView.findViewById(ItemIDs[i]) instanceof TextView) {
                            final TextView tv = (TextView) finalConvertView
                                    .findViewById(ItemIDs[i]);
                            final String text1 = (String) list.get(indexPathrow)
                                    .get(flag[i]);
                            final int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!finalConvertView.getTag().equals(indexPathrow))
                                        return;
                                    tv.setText(text1);
                                    if (tv.getId() == R.id.showPriceOld) {
                                        tv.getPaint().setFlags(
                                                Paint.STRIKE_THRU_TEXT_FLAG); // 加中间横线
                                    } else if (tv.getId() == R.id.TextViewOrder) {
                                        String s = (String) list.get(indexPathrow).get(flag[finalI]);
                                    }
                                }
                            });

                        }
                    }
                    // Posted after all the text runnables from this same thread, so it runs after
                    // them and reads the old price just written.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!finalConvertView.getTag().equals(indexPathrow))
                                return;
                            //如果已经完成点菜，按钮隐藏
                            if (FileUtil.isReadOnly) {
                                finalConvertView.findViewById(R.id.btnAdd).setVisibility(View.INVISIBLE);
                                finalConvertView.findViewById(R.id.btnMinus).setVisibility(View.INVISIBLE);
                            }
                            // An empty old price hides the rows that hold the old-price and
                            // discount display; an old price shows them again in a recycled cell.
                            String PriceOld = ((TextView) finalConvertView.findViewById(R.id.showPriceOld)).getText().toString();
                            if (PriceOld.length() == 0) {
                                finalConvertView.findViewById(R.id.tableRow4).setVisibility(View.GONE);
                                finalConvertView.findViewById(R.id.tableRow6).setVisibility(View.GONE);
                            } else {
                                finalConvertView.findViewById(R.id.tableRow4).setVisibility(View.VISIBLE);
                                finalConvertView.findViewById(R.id.tableRow6).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }).start();


            // The second bind thread fetches this row's current order quantity and remark from the
            // database, then the picture: from a stored file, or by download when the row has no
            // Picture yet.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String itemUsercode2 = list.get(indexPathrow).get("listProduct_UserCode").toString();
                        if (isdebug == 1)
                            Log.w(FileUtil._FILE_(), "  下载完毕，加载 OrderQuantityTotal ");
                        // The fetched values are also written back into the row map, so later
                        // binds and updateViewQty see them.
                        final Map<String, Object> m0 = listProduct.get(indexPathrow);
                        final String OrderQuantityTotal = publicCfg.databaseOrders.SQL_quiry1("SELECT Sum(Quantity) as Quantity From OrderDetails  Where OrderID=" + publicCfg.OrderID + " and UserCode='" + sqlText(itemUsercode2) + "'", true);
                        final String buttonRemark = publicCfg.databaseOrders.SQL_quiry1("SELECT  ifnull(Remark,'附注')  From OrderDetails  Where OrderID=" + publicCfg.OrderID + " and UserCode='" + sqlText(itemUsercode2) + "'", true);

                        m0.put("OrderQuantityTotal", OrderQuantityTotal);

                        m0.put("buttonRemark", buttonRemark.length()==0?"附注":buttonRemark);
                        listProduct.set(indexPathrow, m0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!finalConvertView.getTag().equals(indexPathrow))
                                    return;
                                ((TextView) finalConvertView
                                        .findViewById(R.id.TextViewOrder)).setText(OrderQuantityTotal);
                                ((TextView) finalConvertView
                                                .findViewById(R.id.showRemark))
                                        .setText((buttonRemark.length()==0?"附注":buttonRemark));
                            }
                        });

                        // With Picture present, an empty value draws nothing and a path to a
                        // missing file leaves the image as it was; only an existing file is
                        // decoded, here off the UI thread.
                        if (list.get(indexPathrow).get(
                                "Picture") != null) {
                            if (isdebug == 1)
                                Log.w(FileUtil._FILE_(), "DsSimpleAdapter "
                                        + "开始调入显示资料加载Picture:[ " + indexPathrow + " ]"
                                        + list.get(indexPathrow).get("ProductName") + indexPathrow + "-" + finalConvertView.getVisibility());
                            if (list.get(indexPathrow).get(
                                    "Picture").toString().length() > 0) {

                                if (isdebug == 1)
                                    Log.w(FileUtil._FILE_(), "DsSimpleAdapter "
                                            + "A调入显示资料加载Picture:[ " + indexPathrow + " ]"
                                            + list.get(indexPathrow).get("ProductName"));
                                final ImageView iv = (ImageView) finalConvertView
                                        .findViewById(R.id.ShowimageView1);
                                String filename = list.get(
                                        indexPathrow).get("Picture")
                                        .toString();
                                File file = new File(filename);

                                if (file.exists()) {
                                    final Bitmap bmp = BitmapFactory.decodeFile(
                                            filename, FileUtil.optionsIndex);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (finalConvertView.getTag().equals(indexPathrow))
                                                iv.setImageBitmap(bmp);
                                        }
                                    });
                                }
                            } else {
                                if (isdebug == 1)
                                    Log.w(FileUtil._FILE_(), "DsSimpleAdapter "
                                            + "B 不作为！Picture:[ "
                                            + indexPathrow + " ]"
                                            + list.get(indexPathrow).get(
                                            "ProductName"));
                            }
                        } else {
                            //缓存加载
                            if (isdebug == 1)
                                Log.w(FileUtil._FILE_(), "DsSimpleAdapter "
                                        + "需要下载:[ " + indexPathrow + " ]"
                                        + list.get(indexPathrow).get("ProductName"));

                            // With no Picture yet, the loading image is shown, then the file named
                            // by PicturePath is fetched as server address + name + ".jpg" into the
                            // photo folder of the cache path.
                            final ImageView iv = (ImageView) finalConvertView
                                    .findViewById(R.id.ShowimageView1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalConvertView.getTag().equals(indexPathrow))
                                        iv.setImageBitmap(publicCfg.Img_loading);
                                }
                            });


                            final String finalFilename = list.get(
                                    indexPathrow).get("PicturePath")
                                    .toString();

                            final String finalPathFile = publicCfg.P_LibraryCaches + "photo/" + finalFilename;
                            try {
                                // On success, the row's Picture and PicturePath both become the
                                // local path, so later binds take the stored-file branch instead
                                // of downloading again.
                                publicCfg.DownloadfileAndUnzip(String.format("%s%s.jpg", publicCfg.syncServerAdressReal, finalFilename), publicCfg.P_LibraryCaches + "photo/" + finalFilename, "");
                                if (isdebug == 1)
                                    Log.w(FileUtil._FILE_(), "  下载完毕，加载: " + finalFilename);
                                Map<String, Object> m2;
                                m2 = listProduct.get(indexPathrow);
                                m2.put("Picture", finalPathFile);
                                m2.put("PicturePath", finalPathFile);
                                listProduct.set(indexPathrow, m2);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                        // The picture is drawn through updateView only if the file
                                        // exists; updateView further needs the row's cell to be on
                                        // screen, otherwise the loading image stays until the cell
                                        // is bound again.
                                        if (FileUtil.Exist(publicCfg.P_LibraryCaches + "photo/" + finalFilename)) {
                                            if (isdebug == 1)
                                                Log.w(FileUtil._FILE_(), " 下载后检测存在，ui线程加载: " + publicCfg.P_LibraryCaches + "photo/" + finalFilename);
                                            if (isdebug == 1)
                                                Log.w(FileUtil._FILE_(), "ui线程加载 " + "开始调入显示资料加载:[ " + indexPathrow + " ]"
                                                        + list.get(indexPathrow).get("ProductName"));


                                            updateView(indexPathrow);
                                        }
                                    }
                                });
                            } catch (IOException e) {
                                Log.w(FileUtil._FILE_(), "出错:");
                                e.printStackTrace();
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // An out-of-memory error ends only this bind thread; the cell keeps what
                        // was already set.
                        Log.w(FileUtil._FILE_(), "DsSimpleAdapter ："
                                + " OutOfMemoryError ");
                    }
                }
            }).start();

            // Listeners are set again on each bind; setOnClickListener replaces the previous one,
            // so each control holds one listener.
            addListener(convertView);


            if (isdebug == 1){
                double freeEnd = MemoryUtils.usedMemory();

                Log.w(FileUtil._FILE_(), "使用内存:" + Math.round(freeEnd * 100) / 100);
            }
            return convertView;
        }

        /**
         * Redraws one row's picture if its cell is on screen: the cell is child (row - first
         * visible position), so row 7 with first visible 4 is child 3, and off-screen rows give
         * null and are skipped. A missing file falls back to Img_nophoto. It is called on the UI
         * thread after a download.
         */
        private void updateView(int itemIndex) {
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), " "
                        + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");
//1.得到第一个可显示空间的position
            int visiblePosition = lv.getFirstVisiblePosition();

            //2.只有在可见区域才更新。
            //itemIndex是将要更新的item的ID，取出该view
            View view = lv
                    .getChildAt(itemIndex - visiblePosition);


            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), "更新我们想要更新的item:[ " + itemIndex + " ]"
                        + list.get(itemIndex).get("ProductName") + " ( " + list.get(itemIndex).get("Picture") + " )" + " " + " visiblePosition: " + visiblePosition);
            if (view != null) {
//将数据设置为新的数据
                String filename = list.get(itemIndex).get("Picture").toString();
                Log.w(FileUtil._FILE_(), "PIC: " + filename);
                File file = new File(filename);
                final ImageView iv = (ImageView) view
                        .findViewById(R.id.ShowimageView1);
                Bitmap bmp = publicCfg.Img_nophoto;
                if (file.exists()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Log.w(FileUtil._FILE_(), "出错:");
                        e.printStackTrace();
                    }

                    bmp = BitmapFactory.decodeFile(
                            filename, FileUtil.optionsIndex);
                }
                final Bitmap finalBmp = bmp;
                // The tag check still drops the bitmap if the cell now shows another row.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getTag().equals(itemIndex))
                            iv.setImageBitmap(finalBmp);
                    }
                });
            }
        }

        /**
         * Uses the same visible-child lookup as updateView and copies the row's stored quantity
         * and remark into the cell; both keys must already be in the map, as getView and
         * refreshStarus store them.
         */
        private void updateViewQty(final int itemIndex) {
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), " "
                        + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");
//1.得到第一个可显示空间的position
            int visiblePosition = lv.getFirstVisiblePosition();

            //2.只有在可见区域才更新。
            //itemIndex是将要更新的item的ID，取出该view
            View view = lv
                    .getChildAt(itemIndex - visiblePosition);

            Log.w(FileUtil._FILE_(), "Qty更新我们想要更新的item:[ " + itemIndex + " ]"
                    + list.get(itemIndex).get("ProductName") + " ( " + list.get(itemIndex).get("Picture") + " )" + " " + " visiblePosition: " + visiblePosition);
            if (view != null) {
//将数据设置为新的数据
                final TextView tv = (TextView) view
                        .findViewById(R.id.TextViewOrder);
                final String text1=list.get(itemIndex).get("OrderQuantityTotal").toString();

                final TextView tv2 = (TextView) view
                        .findViewById(R.id.showRemark);
                final String text2=list.get(itemIndex).get("buttonRemark").toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv.setText(text1);
                        tv2.setText(text2);
                    }
                });
            }
        }

        /**
         * Wires the four controls of one cell: the picture opens the detail screen, the remark
         * button opens the remark dialog, and + and - change the quantity. Every handler reads the
         * barcode from the cell's showBarcode text at tap time, so it follows whatever row the
         * recycled cell shows.
         */
        public void addListener(final View convertView) {
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), " "
                        + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");
            ImageView ShowimageView1 = (ImageView) convertView
                    .findViewById(R.id.ShowimageView1);
            // 添加点击事件
            ShowimageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent();
                        intent.setClass(products.this,
                                products_detalis.class);
                        // With CLEAR_TOP and SINGLE_TOP, a detail screen already in the task is
                        // brought forward with this intent instead of a new one being stacked.
                        intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle bundle = new Bundle();
                        String BarCode = (String) ((TextView) convertView
                                .findViewById(R.id.showBarcode))
                                .getText();

                        // The detail screen gets the barcode list for the current mode (the search
                        // list when queryString is set), plus the tapped barcode and this screen's
                        // title.
                        bundle.putStringArrayList("inputStrBarCodeArray", queryString != null ? publicCfg.Array_Serch_productBarcodes : publicCfg.Array_productBarcodes);
                        bundle.putString("inputStrBarCode", BarCode);
                        bundle.putString("inputStrProductName", getTitle().toString());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        Log.w(FileUtil._FILE_(), "出错:");
                        e.printStackTrace();
                    }
                }
            });

            Button buttonRemark = (Button) convertView.findViewById(R.id.buttonRemark);

            buttonRemark
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String barcode = (String) ((TextView) convertView.findViewById(R.id.showBarcode)).getText();
                            showselectremark(barcode);
                        }
                    });

            Button btnAdd = (Button) convertView.findViewById(R.id.btnAdd);

            btnAdd
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.w(FileUtil._FILE_(), " btnAdd ");
                            // The work leaves the UI thread because the step needs a database
                            // query and showThenUpdateCart waits on the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // One tap after another: each reads the count that the last
                                    // one showed and saved.
                                    synchronized (products.this) {
                                    final String barcode = (String) ((TextView) convertView.findViewById(R.id.showBarcode)).getText();
                                    String QuantityPerUnit2nd = publicCfg.databaseProduct.SQL_quiry1("select QuantityPerUnit from Products where BarCode='" + sqlText(barcode) + "'",true);
                                    // The step is the product's QuantityPerUnit when that is
                                    // numeric, else 1; for example, a QuantityPerUnit of "12" with
                                    // "24" shown gives 36.
                                    final int step = QuantityPerUnit2nd.length() > 0 && FileUtil.isNumeric(QuantityPerUnit2nd) ? Integer.valueOf(QuantityPerUnit2nd) : 1;
                                    showThenUpdateCart(barcode, new Callable<Integer>() {
                                        @Override
                                        public Integer call() {
                                            // The current count is taken from the displayed text on
                                            // the UI thread, where the new one is shown. Empty or
                                            // non-numeric text counts as 0.
                                            String nowCountFromTextViewOrder = (String) ((TextView) convertView.findViewById(R.id.TextViewOrder)).getText();
                                            int nowCount = 0;
                                            if (nowCountFromTextViewOrder.length() > 0 && FileUtil.isNumeric(nowCountFromTextViewOrder)) {
                                                nowCount = Integer.valueOf(nowCountFromTextViewOrder);
                                            }
                                            nowCount += step;

                                            Button btnMinus = (Button) convertView.findViewById(R.id.btnMinus);
                                            // The minus button is shown only while the count is
                                            // nonzero.
                                            if (nowCount != 0)
                                                btnMinus.setVisibility(View.VISIBLE);
                                            else
                                                btnMinus.setVisibility(View.INVISIBLE);


                                            TextView tv = (TextView) convertView.findViewById(R.id.TextViewOrder);
                                            tv.setText(String.valueOf(nowCount));
                                            return nowCount;
                                        }
                                    });
                                    }
                                }
                            }).start();
                        }
                    });

            Button btnMinus = (Button) convertView.findViewById(R.id.btnMinus);

            btnMinus
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // One tap after another, as for +.
                                    synchronized (products.this) {
                                    final String barcode = (String) ((TextView) convertView.findViewById(R.id.showBarcode)).getText();
                                    String QuantityPerUnit2nd = publicCfg.databaseProduct.SQL_quiry1("select QuantityPerUnit from Products where BarCode='" + sqlText(barcode) + "'",true);
                                    final int step = QuantityPerUnit2nd.length() > 0 && FileUtil.isNumeric(QuantityPerUnit2nd) ? Integer.valueOf(QuantityPerUnit2nd) : 1;
                                    showThenUpdateCart(barcode, new Callable<Integer>() {
                                        @Override
                                        public Integer call() {
                                            // Read and shown on the UI thread, as for +.
                                            String nowCountFromTextViewOrder = (String) ((TextView) convertView.findViewById(R.id.TextViewOrder)).getText();
                                            int nowCount = 0;
                                            if (nowCountFromTextViewOrder.length() > 0 && FileUtil.isNumeric(nowCountFromTextViewOrder)) {
                                                nowCount = Integer.valueOf(nowCountFromTextViewOrder);
                                            }
                                            // For example, with step 12, "24" becomes 12, while
                                            // "5" gives -7, which is clamped to 0, shown as empty
                                            // text, and hides the minus button.
                                            nowCount -= step;
                                            if (nowCount < 0)
                                                nowCount = 0;

                                            Button btnMinus = (Button) convertView.findViewById(R.id.btnMinus);
                                            if (nowCount != 0)
                                                btnMinus.setVisibility(View.VISIBLE);
                                            else
                                                btnMinus.setVisibility(View.INVISIBLE);


                                            TextView tv = (TextView) convertView.findViewById(R.id.TextViewOrder);
                                            // Zero is shown as empty text, which the next tap
                                            // reads back as 0.
                                            tv.setText(nowCount == 0 ? "" : String.valueOf(nowCount));
                                            return nowCount;
                                        }
                                    });
                                    }
                                }
                            }).start();
                        }
                    });


        }
    }


    /**
     * Posts LoadPage to the UI thread for the page the fling just selected; the thread ends right
     * after posting, so the isAlive guard in onScrollStateChanged covers only that short span.
     */
    class DataLoadThread extends Thread {
        public void run() {
            if (isdebug == 1)
                Log.w(FileUtil._FILE_(), " "
                        + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");
            runOnUiThread(new Runnable() {
                public void run() {
                    LoadPage();
                }
            });
        }
    }

    /**
     * Works like DataLoadThread, for the previous page; after reloading, it scrolls the grid to
     * position PageSize, which is 500 after onCreate.
     */
    class DataLoadThreadBack extends Thread {
        public void run() {
            if (isdebug == 1)

                Log.w(FileUtil._FILE_(), " "
                        + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");
            runOnUiThread(new Runnable() {
                public void run() {
                    LoadPage();

                    // Runs after LoadPage has set or notified the adapter, so the position refers
                    // to the reloaded rows.
                    lv.setSelection(PageSize);

                }
            });
        }
    }
/**
 * Handles messages the same way as handlerdw: CHANGEDXX invalidates the options panel. Its
 * instance from onCreate binds to the main looper, because onCreate runs on the main thread.
 */
@SuppressLint("HandlerLeak")
final class MyHandler extends Handler {

@Override
public void handleMessage(Message msg) {
super.handleMessage(msg);
        if (isdebug == 1)
            Log.w(FileUtil._FILE_(), " "
                    + "(内存:" + Math.round((MemoryUtils.usedMemory()) * 100) / 100 + "）");
        if (msg.what == CHANGEDXX) {
            getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }
}
}

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu1);

        // The delegate sets up the search view inside the freshly inflated menu.
        publicCfg.setUpSearchView(menu1);


        return super.onCreateOptionsMenu(menu1);
    }


    /**
     * Home closes this screen with no transition animation. The exit item sets
     * FileUtil.isCloseAll, so each instance of this activity finishes when it next resumes. Other
     * items go to the delegate together with this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        } else if (item.getItemId() == R.id.menu2exit) {
            FileUtil.isCloseAll = true;
            finish();
        } else {
            this.publicCfg.onOptionsItemSelected(item, this);
        }

        // Returns false for every item, including the ones handled above.
        return false;
    }


}
