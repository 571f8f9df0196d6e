/*
 * Shows the shared product list in a grid and lets the user set order quantities and remarks for
 * the current order. onCreate sizes the grid and binds DsSimpleAdapter to publicCfg.listProduct.
 * The adapter's getView fills each cell on background threads, reads each row's ordered total and
 * remark from OrderDetails, and loads or downloads its picture. Every view change is posted back
 * to the UI thread behind a position-tag check. The plus and minus buttons pass a new count to
 * updateCart, which updates the row map, the database and the order status, then posts CHANGEDXX
 * so handlerdw refreshes the options panel.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class products0 extends Activity {
    private dsorderAppDelegate publicCfg = null;
    private DsSimpleAdapter MySimpleAdapter1;
	GridView lv; //   ListData
    Button scrollInfo;
    private String  txtfoot ;
    /**
     * Only the value 1 turns on memory logging; it starts at 0 and nothing in this class assigns
     * it.
     */
    private int isdebug=0;
    private static DB_product mydb_products;
    /**
     * Grid column count, set once in onCreate from the screen width.
     */
    int colnum=1;
    /**
     * The same list object as publicCfg.listProduct, also held by the adapter, so row maps changed
     * in place here are what the grid shows on the next bind.
     */
    private ArrayList<Map<String, Object>> listProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products0);
        publicCfg = (dsorderAppDelegate) getApplication();
    	lv = (GridView)  findViewById(R.id.gridView1);
 		// Integer division, so a 1280-pixel-wide screen gives 2 columns and a 1920-pixel one gives
 		// 3.
 		colnum = getResources().getDisplayMetrics().widthPixels / 600;
        lv.setNumColumns(colnum);

		listProduct =  publicCfg.listProduct;

		// from and to pair by index: the value under from[i] goes into the view with id to[i].
		// Both hold 13 entries, and the adapter indexes the id array by the key index, so the two
		// must keep the same length and order.
		String[] from =  new String[]{
				"listProduct_UserCode","ProductName","UnitPrice","UnitsInStock",
				"Picture","Remark","OrderQuantityTotal","BarCode","Discount","UnitPriceOld","MarketingNO","showRemark","buttonRemark"};
    	int[] to = new int[]{R.id.showUsercode,R.id.showName,R.id.showPrice,R.id.showStock,R.id.ShowimageView1
    			,R.id.TextViewRemark,R.id.TextViewOrder,R.id.showBarcode,R.id.showDiscount,R.id.showPriceOld,R.id.showMarketingNO,R.id.showRemark,R. id.buttonRemark};
         MySimpleAdapter1 = new  DsSimpleAdapter(this,listProduct,R.layout.note_item,from,to);
        lv.setAdapter(MySimpleAdapter1);
    }

    /**
     * Message code posted by sendMessage and matched by handlerdw.
     */
    private static final int	CHANGEDXX 		= 18;

    @SuppressLint("HandlerLeak")
	private Handler handlerdw = new Handler() {
 		@SuppressLint("HandlerLeak")
		@Override
        public void handleMessage(Message msg) {
        	if( isdebug==1) Log.w(FileUtil._FILE_(), " (内存:" + Math.round( (MemoryUtils.usedMemory() * 100))/100 + "）");
                switch (msg.what) {
                    case CHANGEDXX:
                        // Makes the options menu rebuild on its next display so it reflects the
                        // cart after a quantity change.
                        products0.this.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL); //显示option键的反显
                        break;
                    default:
                        break;
                }
            super.handleMessage(msg);
        }
    };

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal: O'Neil becomes
     * O''Neil. A null input returns null, which string concatenation then writes as the text null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Prefills an editor with this barcode's remark in the current order. On confirm it writes the
     * text back and calls refreshStarus so every row's remark button is re-read. Reads pass true
     * to SQL_quiry1 and writes pass false.
     */
    public void showselectremark(final String BarCode) {
        final EditText et = new EditText(this);
        String querySqlModiQu = "select  ifnull(Remark,'')  from OrderDetails Where  OrderID=" + publicCfg.OrderID +
                " and BarCode='" + sqlText(BarCode) + "'";
        // Despite its name, this holds the remark text read for the barcode.
        String newOrderNo = dsorderAppDelegate.databaseOrders.SQL_quiry1(querySqlModiQu, true);
        et.setText(newOrderNo);
        new AlertDialog.Builder(this).setTitle("请输入选购的颜色\\尺寸").setIcon(android.R.drawable.ic_dialog_info).setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        // 单引号转义，避免输入内容破坏SQL语句
 	                    String str = et.getText().toString().replace("'", "''");
 					    String querySqlModiQu = "UPDATE OrderDetails set  Remark ='" + str + "' Where  OrderID=" + publicCfg.OrderID +
 								" and BarCode='" + sqlText(BarCode) + "'";
                        dsorderAppDelegate.databaseOrders.SQL_quiry1(querySqlModiQu, false);
                        // Runs after the UPDATE so the re-read picks up the remark just saved.
                        refreshStarus();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Writes a new count for one barcode in three places: the in-memory row (first match only,
     * because of the break), the order details through updateQuantily, and the order's Status
     * text. It then posts CHANGEDXX.
     */
    public void updateCart(String BarCode, final int quantily) {
        if( isdebug==1) Log.w(FileUtil._FILE_()," (内存:" + Math.round( (MemoryUtils.usedMemory() * 100))/100 + "）");
        for (int i = 0; i < listProduct.size(); i++) {
            final Map<String, Object> m = listProduct.get(i);
			String itemBarcode = (String) m.get("BarCode");
            if ( itemBarcode.equals(BarCode) ) {
				// Stored as a string, as the adapter expects: a quantity of 3 becomes "3".
				m.put("OrderQuantityTotal", String.valueOf(quantily));
				listProduct.set(i, m);
				break;
			}
        }
 		publicCfg.updateQuantily(quantily,BarCode,publicCfg.OrderID,publicCfg.SwitchDtoForUnit);
		// Must follow updateQuantily so the recalculated total includes the new quantity.
		String total = publicCfg.calcTotal(publicCfg.OrderID,"0");
		// A total of 35.50 is stored as Status '金额:35.50' on the Orders row of the current order.
		String querySql = " Update Orders set Status='金额:"+total+"' Where ID=" + publicCfg.OrderID ;
		dsorderAppDelegate.databaseOrders.SQL_quiry1(querySql,false);
 		if (isdebug == 1) Log.w(FileUtil._FILE_(), "按下+按钮 : 商品数量" + quantily);
		// The handler refreshes the options panel so it reflects the new cart.
		sendMessage(CHANGEDXX);
  }

    /**
     * Posts through handlerdw so the panel refresh runs on the main thread after the current work
     * finishes.
     */
    private void sendMessage(int what) {
        Message m = new Message();
        m.what = what;
        handlerdw.sendMessage(m);
    }

    /**
     * Runs on the caller's thread. For each row it issues two queries keyed by UserCode in the
     * current order: the summed quantity and the remark. That is 2N queries for N rows, and only
     * then is the grid notified.
     */
    private void refreshStarus() {
        if( isdebug==1) Log.w(FileUtil._FILE_()," (内存:" + Math. round( (MemoryUtils.usedMemory() * 100))/100 + "） ");
 		 for (int i = 0; i < listProduct.size(); i++) {
 		    Map<String, Object>
 		    m = listProduct.get(i);
			String itemUsercode2 = (String) m.get("listProduct_UserCode");
			String querySql = "SELECT Sum(Quantity) as Quantity From OrderDetails  Where OrderID=" + publicCfg.OrderID +
                    " and UserCode='" + sqlText(itemUsercode2) + "'" ;
            final String OrderQuantityTotal = dsorderAppDelegate.databaseOrders.SQL_quiry1(querySql,true);
			// ifnull covers a NULL remark; the length check below covers an empty result. Both
			// fall back to the default button label.
			querySql = "SELECT  ifnull(Remark,'附注')  From OrderDetails  Where OrderID=" + publicCfg.OrderID + " and UserCode='" + sqlText(itemUsercode2) + "'" ;
			String buttonRemark = dsorderAppDelegate.databaseOrders.SQL_quiry1(querySql,true);
 			m.put("OrderQuantityTotal", OrderQuantityTotal);
            if(buttonRemark.length()==0) buttonRemark = "附注";
 			m.put("buttonRemark", buttonRemark);
			listProduct.set(i, m);
 		}

        // 这一段要注意，只有在UI线程才能处理UI
		runOnUiThread(new Runnable() {
 			@Override
			public void run() {
				MySimpleAdapter1.notifyDataSetChanged();
			}
		});
    }

    public class DsSimpleAdapterxx extends SimpleAdapter {
        Context context = null;

		public DsSimpleAdapterxx(Context context,
								 List<? extends Map<String, ?>> data, int resource, String[] from,
								 int[] to) {
			super(context, data, resource, from, to);
			this.context = context;
		}

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.note_item,
					null);
			HashMap<String, Object> theMap = (HashMap<String, Object>) getItem(position);

			TextView titleLabel = (TextView) view.findViewById(R.id.showUsercode);
			titleLabel.setText(theMap.get("BarCode").toString());

			ImageView iv = (ImageView) view.findViewById(R.id.ShowimageView1);
			iv.setImageBitmap(publicCfg.Img_logo);  //默认的图片，后面会来替换。

			//设定显示图片的宽和高，按列数等分。
			int itemWidth = (getResources().getDisplayMetrics().widthPixels -
					colnum * 10) / colnum;
			int itemHeight = itemWidth;

			AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, itemHeight);
			view.setLayoutParams(param);
			return view;
		}
	}

	//提供消息处理功能
    @SuppressLint("HandlerLeak")
	final class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( isdebug==1) Log.w(FileUtil._FILE_(), " (内存:" + Math.round( (MemoryUtils.usedMemory() * 100))/100 + "）");
                if (msg.what == CHANGEDXX) {
                    products0.this.getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL); //显示option键的反显
                }
        }
    }

    /**
     * Adapter over the shared product list. flag holds the map keys and ItemIDs holds the matching
     * view ids, in the order given by onCreate.
     */
    class DsSimpleAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private String[] flag;
        private List<Map<String, Object>> list;
        private int[] ItemIDs;

		private int layoutID;

        public DsSimpleAdapter(Context context, List<Map<String, Object>> list, int Layout,String[] from, int[] to) {
            if( isdebug==1) Log.w(FileUtil._FILE_(), " (内存:" + Math.round( (MemoryUtils.usedMemory() * 100))/100 + "）");
            mInflater = LayoutInflater.from(context);
            this.list = list;
 			layoutID=Layout;
			this.flag = from;
			this.ItemIDs = to;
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
            return position;
        }
        @SuppressLint("ViewHolder")
		@Override
        public View getView(final int indexPathrow,  View convertView, ViewGroup parent)
        {
 			// A recycled cell keeps whatever an earlier bind left in it, so each path below must
 			// set every view it may have changed.
 			if (convertView == null) {
 				convertView = mInflater.inflate(layoutID,null);
			}
			if( isdebug==1) Log.w(FileUtil._FILE_(), " (内存:" + Math.round( (MemoryUtils.usedMemory() * 100))/100 + "）");
			final View finalConvertView = convertView;
			// The cell's position, so a thread of an earlier bind leaves a recycled cell alone.
			convertView.setTag(indexPathrow);
			
			// First worker: copies the mapped text values into the cell, then adjusts the buttons
			// and the old-price rows, posting all view work to the UI thread.
			new Thread(new Runnable() {
  			@Override
  				public void run() {

					//添加文字
					for (int i = 0; i < flag.length; i++) {
 						// The picture view is skipped here; the second worker loads it. Button is
 						// a TextView subclass, so buttonRemark gets its label through the TextView
 						// branch.
 						if (finalConvertView.findViewById(ItemIDs[i]) instanceof ImageView)
						{
 						}else if (finalConvertView.findViewById(ItemIDs[i]) instanceof TextView){
 				  			final TextView tv = (TextView) finalConvertView.findViewById(ItemIDs[i]);
							// The row values are cast to String, so every mapped key must hold a
							// String or null.
							final String  text1 = (String) list.get(indexPathrow).get(flag[i]);

							final int finalI = i;
							runOnUiThread(new Runnable() {
				  					@Override
                                    public void run() {
                                        // Drops the update if the cell was rebound to another
                                        // position before this ran.
                                        if (!finalConvertView.getTag().equals(indexPathrow))
                                            return;
                                        tv.setText(text1);
                                        if (tv.getId() == R.id.showPriceOld) {
                                            // Strikes through the old price.
                                            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        }else if(tv.getId() == R.id.TextViewOrder){
                                            // A non-empty count gets the highlighted background
                                            // and an empty one gets white, so a recycled cell
                                            // never keeps the previous row's highlight.
                                            String quantotal = (String) list.get(indexPathrow).get(flag[finalI]);
                                            if (quantotal.length()>0 ){
                                                tv.setBackgroundResource(R.drawable.btn3_bg);
                                            }else{
                                                tv.setBackgroundResource(R.color.white);
                                            }
                                        }

                                    }
							});
						}
					}

					// 这一段要注意，只有在UI线程才能处理UI
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!finalConvertView.getTag().equals(indexPathrow))
								return;
							// In read-only mode the add and minus buttons are hidden but keep
							// their layout space.
							if (FileUtil.isReadOnly) {
								Button btn=(Button) finalConvertView.findViewById(R.id.btnAdd);
								btn.setVisibility(View.INVISIBLE);
								btn=(Button) finalConvertView.findViewById(R.id.btnMinus);
								btn.setVisibility(View.INVISIBLE);
								}
							String PriceOld=((TextView) finalConvertView.findViewById(R.id.showPriceOld)).getText().toString();
							// Without an old price, rows 4 and 6 are removed from the layout; with one,
							// a recycled cell shows them again.
							if (PriceOld.length() == 0) {
                                TableRow br = ((TableRow) finalConvertView.findViewById(R.id.tableRow4));

								br.setVisibility(View.GONE);

								br = ((TableRow) finalConvertView.findViewById(R.id.tableRow6));
								br.setVisibility(View.GONE);
							} else {
								finalConvertView.findViewById(R.id.tableRow4).setVisibility(View.VISIBLE);
								finalConvertView.findViewById(R.id.tableRow6).setVisibility(View.VISIBLE);
							}
						}
					});
   				}
			}).start();


			// Second worker: refreshes the ordered quantity and remark, then loads the picture
			// from disk or downloads it.
			new Thread(new Runnable() {
				@Override
				public void run() {
						try {

							// Requires a non-null listProduct_UserCode, since toString is called
							// on it.
							String itemUsercode2 =  list.get(indexPathrow).get("listProduct_UserCode").toString();
							// Runs the same two queries as refreshStarus, but for this row only,
							// then hands the refreshed values to updateViewQty.
							new Thread(new Runnable() {
								@Override
								public void run() {
 	
									if( isdebug==1)   Log.w(FileUtil._FILE_(), "  下载完毕，加载 OrderQuantityTotal " );
									//从数据库中取得数据
									final Map<String, Object>
											m = listProduct.get(indexPathrow);
									String querySql = "SELECT Sum(Quantity) as Quantity From OrderDetails  Where OrderID=" + publicCfg.OrderID +
											" and UserCode='" + sqlText(itemUsercode2) + "'" ;
									final String OrderQuantityTotal = dsorderAppDelegate.databaseOrders.SQL_quiry1(querySql,true);

									querySql = "SELECT  ifnull(Remark,'附注')  From OrderDetails  Where OrderID=" + publicCfg.OrderID + " and UserCode='" + sqlText(itemUsercode2) + "'" ;
                                    String buttonRemark = dsorderAppDelegate.databaseOrders.SQL_quiry1(querySql,true);
									m.put("OrderQuantityTotal", OrderQuantityTotal);
                                    if(buttonRemark.length()==0) buttonRemark = "附注";
									m.put("buttonRemark", buttonRemark);
  									listProduct.set(indexPathrow, m);

 									runOnUiThread(new Runnable() {
 									@Override
									public void run() {
 										updateViewQty( indexPathrow);
									}
								});
								}
							}).start();

 
								//加载图片,检查是否存在图片
								if(  list.get(indexPathrow).get("Picture")!=null) {
									if( isdebug==1) Log.w(FileUtil._FILE_(), "DsSimpleAdapter 开始调入显示资料加载:[ " + indexPathrow + " ]" + list.get(indexPathrow).get("ProductName") + indexPathrow + "-" +finalConvertView.getVisibility());
									// An empty path or a missing file leaves whatever image the
									// cell already shows.
									if(list.get(indexPathrow).get("Picture").toString().length()>0 ) {
										if( isdebug==1) Log.w(FileUtil._FILE_(), "DsSimpleAdapter A调入显示资料加载:[ " + indexPathrow + " ]" + list.get(indexPathrow).get("ProductName"));
										final ImageView iv = (ImageView) finalConvertView.findViewById(R.id.ShowimageView1);
										String   filename =list.get(indexPathrow).get("Picture").toString();
										File file = new File(filename);
										if (file.exists() ) {
                                            // Decoded off the UI thread; only setting the bitmap
                                            // is posted.
                                            final Bitmap bmp = BitmapFactory.decodeFile(filename,FileUtil.optionsIndex);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (finalConvertView.getTag().equals(indexPathrow))
                                                        iv.setImageBitmap(bmp);
                                                }
                                            });
                                        }
									}else{
										if( isdebug==1) Log.w(FileUtil._FILE_(), "DsSimpleAdapter B 不作为！:[ " + indexPathrow + " ]" + list.get(indexPathrow).get("ProductName"));

 									}
								}else{
									if( isdebug==1) Log.w(FileUtil._FILE_(), "DsSimpleAdapter 需要下载:[ " + indexPathrow + " ]" + list.get(indexPathrow).get("ProductName"));
 									final ImageView iv = (ImageView) finalConvertView.findViewById(R.id.ShowimageView1);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (finalConvertView.getTag().equals(indexPathrow))
												iv.setImageBitmap(publicCfg.Img_loading); //加载图片显示，毕竟需要下载
  										}
									});

									// With PicturePath "A100", the download URL is
									// syncServerAdressReal + "A100.jpg" and the local file is
									// P_LibraryCaches + "photo/A100", without the extension.
									final String finalFilename = list.get(indexPathrow).get("PicturePath").toString();
 									final  String finalPathFile=publicCfg.P_LibraryCaches + "photo/" + finalFilename;
									//下载图像文件
									try {
                                        publicCfg.DownloadfileAndUnzip(String.format("%s%s.jpg", publicCfg.syncServerAdressReal, finalFilename),
                                                publicCfg.P_LibraryCaches + "photo/" + finalFilename, "");
										if( isdebug==1)   Log.w(FileUtil._FILE_(), "  下载完毕，加载: " + finalFilename );
										Map<String, Object>    m = listProduct.get(indexPathrow);
										// Once Picture is set, later binds of this row take the
										// local-file branch and do not download again.
										m.put("Picture", finalPathFile);
										m.put("PicturePath", finalPathFile);
										listProduct.set(indexPathrow, m);

  										//加载出显示的图像，只更新当前这一项
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Refreshes the cell only if the file is really on
												// disk after the download call.
												if (FileUtil.Exist(publicCfg.P_LibraryCaches + "photo/" + finalFilename)) {
													if( isdebug==1)   Log.w(FileUtil._FILE_(), " 下载后检测存在，ui线程加载: " + publicCfg.P_LibraryCaches + "photo/" + finalFilename);

													if( isdebug==1)   Log.w(FileUtil._FILE_(), "ui线程加载 开始调入显示资料加载:[ " + indexPathrow + " ]" + list.get(indexPathrow).get("ProductName"));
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
						Log.w(FileUtil._FILE_(), "DsSimpleAdapter ： OutOfMemoryError ");
  					}
  				}
			}).start();

			// 增加相关监听事件
			addListener(finalConvertView );

			if( isdebug==1) {
                double  freeEnd  = MemoryUtils.usedMemory() ;
                Log.w(FileUtil._FILE_(), "使用内存:" + Math.round(( freeEnd * 100)) / 100);
				scrollInfo.setText(txtfoot+" (内存:" + Math.round(( freeEnd * 100)) / 100 +"/"+ Math.round( MemoryUtils.maxMemory( ) * 100)/100  +")");
			}

 			return convertView;
         }
 
        /**
         * Finds the on-screen cell for a list position by its offset from the first visible item.
         * Item 12 with item 10 first visible is child 2. An off-screen item yields null and
         * nothing happens.
         */
        private void updateView(final int itemIndex) {
            if( isdebug==1) Log.w(FileUtil._FILE_(), " (内存:" + Math.round( (MemoryUtils.usedMemory() * 100))/100 + "）");
            // Read on the calling thread before the worker starts, so the offset reflects the
            // scroll position at that moment.
            final int visiblePosition = lv.getFirstVisiblePosition( );
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final View view = lv.getChildAt(itemIndex - visiblePosition);
                    if( isdebug==1)  Log.w(FileUtil._FILE_(), "更新我们想要更新的item:[ " + itemIndex + " ]" + list.get(itemIndex).get("ProductName") + " ( " + list.get(itemIndex).get("Picture") + " )  visiblePosition: " + visiblePosition);
 
                    if (view != null) {
                        String filename = list.get(itemIndex).get("Picture").toString();
                        Log.w(FileUtil._FILE_(), "PIC: " + filename);
                        File file = new File(filename);
                        final ImageView iv = (ImageView) view.findViewById(R.id.ShowimageView1);
                        // A path with no file on disk shows the no-photo image instead of the
                        // loading one.
                        Bitmap bmp = publicCfg.Img_nophoto;
                        if (file.exists()) {
                            try {
                                // Pauses 50 ms before decoding; an interrupt is logged and the
                                // decode still runs.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                Log.w(FileUtil._FILE_(), "出错:");
                                e.printStackTrace();
                            }
                            bmp = BitmapFactory.decodeFile(filename,FileUtil.optionsIndex);
                        }
                        final Bitmap finalBmp = bmp;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cell may have been recycled for another position while
                                // decoding, so the tag is checked again.
                                if (view.getTag().equals(itemIndex))
                                    iv.setImageBitmap(finalBmp);
                            }
                        });
                        }
                }
            }).start();
        }

        /**
         * Same position-to-child mapping as updateView, but writes the ordered quantity and the
         * remark label read from the row map.
         */
        private void updateViewQty(final int itemIndex) {
            if( isdebug==1) Log.w(FileUtil._FILE_(), " (内存:" + Math.round( (MemoryUtils.usedMemory() * 100))/100 + "）");
            final int visiblePosition = lv.getFirstVisiblePosition( );
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final View view = lv.getChildAt(itemIndex - visiblePosition);
                    if( isdebug==1)  Log.w(FileUtil._FILE_(), "Qty更新我们想要更新的item:[ " + itemIndex + " ]" + list.get(itemIndex).get("ProductName") + " ( " + list.get(itemIndex).get("Picture") + " )  visiblePosition: " + visiblePosition);
   					if (view != null) {
                        TextView tv = (TextView) view.findViewById(R.id.TextViewOrder);
                        final String text1 = list.get(itemIndex).get("OrderQuantityTotal").toString();
                        TextView tv2 = (TextView) view.findViewById(R.id.showRemark);
                        final String text2 = list.get(itemIndex).get("buttonRemark").toString();
						runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view.getTag().equals(itemIndex)) {
                                    tv.setText(text1);
                                    tv2.setText(text2);
                                }
                            }
                        });
					}
                }
            }).start();
        }

        /**
         * Wires one cell: the image opens the detail screen, the remark button opens the remark
         * dialog, and plus and minus change the ordered count. Each listener reads the barcode
         * from the cell's showBarcode text at click time, so it acts on the row currently bound
         * there.
         */
        public void addListener(final View  convertView  ) {
            if( isdebug==1) Log.w(FileUtil._FILE_(), " (内存:" + Math.round( (MemoryUtils.usedMemory() * 100))/100 + "）");
			ImageView iv  = (ImageView) convertView.findViewById(R.id.ShowimageView1);
        	iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                    	Intent intent = new Intent();
                    	intent.setClass(products0.this, products_detalis.class);
                    	// With these flags, an existing products_detalis instance in the task is
                    	// brought forward and receives the new intent, and activities above it are
                    	// closed.
                    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            Bundle bundle = new Bundle();
                            String BarCode = (String) ((TextView) convertView.findViewById(R.id.showBarcode)).getText();
                          //将商品信息用Bundle传送到详细资料界面，毕竟有翻页，所以只有传输当前类别下的所有商品信息（点击查看，当前商品的ID）
							bundle.putStringArrayList("inputStrBarCodeArray",publicCfg.Array_productBarcodes);
							bundle.putString("inputStrBarCode", BarCode);
							bundle.putString("inputStrProductName", publicCfg.CategoriesCategoryNameLast);
                         
                            intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
					} catch (Exception e) {
						Log.w(FileUtil._FILE_(), "出错:");
						e.printStackTrace();
					} 	
            	}
        	});

            Button button = (Button) convertView.findViewById(R.id.buttonRemark);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					String barcode  = (String) ((TextView) convertView.findViewById(R.id.showBarcode)).getText();
                    showselectremark(barcode);
                }});

			button = (Button) convertView.findViewById(R.id.btnAdd);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current count comes from the cell's text, not the row map. Empty or
					// non-numeric text counts as 0.
					final String nowCountFromTextViewOrder = (String) ((TextView) convertView.findViewById(R.id.TextViewOrder)).getText();
					int nowCount1 = 0;
					if (nowCountFromTextViewOrder.length()>0 && FileUtil.isNumeric(nowCountFromTextViewOrder)) {
 						nowCount1 = Integer.valueOf(nowCountFromTextViewOrder);
					}
					String  barcode  = (String) ((TextView) convertView.findViewById(R.id.showBarcode)).getText();
					// The step is the product's QuantityPerUnit when numeric, otherwise 1. A count
					// of 4 with QuantityPerUnit 6 becomes 10; with no usable value it becomes 5.
					String  QuantityPerUnit2nd = publicCfg.databaseProduct.
							SQL_quiry1("select QuantityPerUnit from Products where BarCode='"+sqlText(barcode)+"'",true);
					if (QuantityPerUnit2nd.length()>0 && FileUtil.isNumeric(QuantityPerUnit2nd)){
						nowCount1+= Integer.valueOf(QuantityPerUnit2nd);
					}else{
						nowCount1 = nowCount1+1;
					}
					final  int  finalNowCount =nowCount1;

					// Called from a click handler, so this runs at once, and the text changes
					// before updateCart writes the database.
					runOnUiThread(new Runnable() {
						@Override
                        public void run() {
							TextView tv= (TextView) convertView.findViewById(R.id.TextViewOrder)  ;
                            tv.setText(String.valueOf(finalNowCount));
							if(finalNowCount!=0) {
								tv.setBackgroundResource(R.drawable.btn3_bg);
 							}else{
								tv.setBackgroundResource(R.color.white);
							}
                        }
                    });
					updateCart(barcode,  nowCount1);
				}});

			button = (Button) convertView.findViewById(R.id.btnMinus);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same step rule as plus, clamped at zero: a count of 4 with QuantityPerUnit 6
					// gives -2, which becomes 0.
					final String nowCountFromTextViewOrder = (String) ((TextView) convertView.findViewById(R.id.TextViewOrder)).getText();
					int nowCount1 = 0;
 					if (nowCountFromTextViewOrder.length()>0 && FileUtil.isNumeric(nowCountFromTextViewOrder)) {
						nowCount1 = Integer.valueOf(nowCountFromTextViewOrder);
					}

					String  barcode  = (String) ((TextView) convertView.findViewById(R.id.showBarcode)).getText();

					String  QuantityPerUnit2nd = publicCfg.databaseProduct.
							SQL_quiry1("select QuantityPerUnit from Products where BarCode='"+sqlText(barcode)+"'",true);
					if (QuantityPerUnit2nd.length()>0 && FileUtil.isNumeric(QuantityPerUnit2nd)){
						nowCount1-= Integer.valueOf(QuantityPerUnit2nd);
					}else{
						nowCount1--;
					}

					if (nowCount1<0) nowCount1=0;
					final  int  finalNowCount =nowCount1;

					runOnUiThread(new Runnable() {
						@Override
                        public void run() {
							TextView tv= (TextView) convertView.findViewById(R.id.TextViewOrder)  ;
                            // Zero is shown as empty text, the same state a bind treats as not
                            // ordered, and updateCart still stores 0.
                            tv.setText(finalNowCount==0?"":String.valueOf(finalNowCount));
							if(finalNowCount!=0) {
								tv.setBackgroundResource(R.drawable.btn3_bg);
 							}else{
								tv.setBackgroundResource(R.color.white);
							}
                        }
                    });
 					updateCart(barcode,  nowCount1);
				}});
            }
    }
}
