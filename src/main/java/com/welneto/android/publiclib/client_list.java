/*
 * Shows the customers from the Customers table in a grid, filtered either by the search box or by
 * the phone in FileUtil.OrderPhone. LoadPage runs a row query and a matching count query, turns
 * each row into a map and binds the maps to the grid through a SimpleAdapter. Tapping a row or the
 * add button stores a phone (empty for add) and this activity's handler on the application object,
 * then opens orderinfo. onResume reads the static flags FileUtil.isCloseAll and
 * FileUtil.isclient_listClose to decide whether to close, arm a later close or reload. The handler
 * shows a notice dialog when it receives CHANGED.
 */
package com.welneto.android.publiclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class client_list extends Activity {
    private static final int BUFFER_SIZE = 4096;
    private static final int CHANGED_CLIENT = 17;
    private static final int CHANGEDXX = 18;
    private static final String TAG = "client_list";
    boolean isNew = true;
    private Button btnAddClient = null;
    private Button btnDel = null;
    private dsorderAppDelegate publicCfg = null;
    /**
     * Rebuilt on every LoadPage call. Each entry is one customer row keyed by the showCus* names
     * the adapter and the click listener read.
     */
    private ArrayList<Map<String, Object>> listProduct = null;
    private SimpleAdapter saProduct = null;
    private GridView gridViewClientList = null;
    private EditText editTextFindClient = null;
    /**
     * Stored on the application object before orderinfo is started.
     */
    private MyHandler_client_list handler = null;
    /**
     * Message code that makes the handler show the refresh notice dialog.
     */
    private static final int CHANGED = 16;

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Asks the window to rebuild its options panel menu on every return to the screen.
        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        // isclient_listClose works as a small state machine. A value of 1 becomes 2 without a
        // reload. On the next resume, 2 is reset to 0 and the activity closes. With 0, the list is
        // reloaded so edits made elsewhere show up.
        if (FileUtil.isCloseAll) {
            finish();
        } else if (FileUtil.isclient_listClose == 2) {
            FileUtil.isclient_listClose = 0;
            finish();
        } else if (FileUtil.isclient_listClose == 1) {
            FileUtil.isclient_listClose = 2;
        } else {
            LoadPage();
        }
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Resetting the flag keeps a later instance from being closed on resume or
                // filtered by FileUtil.OrderPhone.
                FileUtil.isclient_listClose = 0;
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        this.publicCfg = (dsorderAppDelegate) getApplication();
        this.gridViewClientList = (GridView) findViewById(R.id.gridViewClientList);
        this.btnAddClient = (Button) findViewById(R.id.btnAddClient);
        this.btnDel = (Button) findViewById(R.id.btnDel);
        this.editTextFindClient = (EditText) findViewById(R.id.editTextFindClient);
        this.publicCfg = (dsorderAppDelegate) getApplication();
        this.handler = new MyHandler_client_list();
        new MyHandler_client_list();
        LoadPage();
        this.gridViewClientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Items are the maps built in LoadPage, and only the phone entry is read here.
                    Map<String, String> map = (HashMap) parent.getItemAtPosition(position);
                    if (view == null) {
                        return;
                    }
                    String selectPhont = map.get("showCusTel");
                    // LoadPage stores "" for a NULL phone, so a customer without a phone still
                    // opens orderinfo, with an empty phone.
                    if (selectPhont != null) {
                        Log.w(FileUtil._FILE_(), " 选定:" + selectPhont);
                        client_list.this.publicCfg.setLabelclientPhone(selectPhont);
                        client_list.this.publicCfg.setHandler_client_list(client_list.this.handler);
                        Intent it = new Intent();
                        it.setClass(client_list.this, orderinfo.class);
                        // An existing orderinfo is brought forward instead of stacking a new one.
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        client_list.this.startActivity(it);
                    }
                } catch (Exception e) {
                    Log.w(FileUtil._FILE_(), "出错:");
                    e.printStackTrace();
                }
            }
        });
        this.btnAddClient.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // An empty phone is the only difference from the row-tap path, which passes the
                // selected customer's phone.
                client_list.this.publicCfg.setLabelclientPhone("");
                client_list.this.publicCfg.setHandler_client_list(client_list.this.handler);
                Intent it = new Intent();
                it.setClass(client_list.this, orderinfo.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                client_list.this.startActivity(it);
            }
        });
        this.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // With the box empty, LoadPage lists every customer unless isclient_listClose is
                // 1.
                client_list.this.editTextFindClient.setText("");
                client_list.this.LoadPage();
            }
        });
        this.editTextFindClient.setOnKeyListener(new View.OnKeyListener() {
            @Override // android.view.View.OnKeyListener
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Runs for every key event the box reports, both down and up. Returning false lets
                // the EditText still process the key.
                client_list.this.SerchEvent();
                return false;
            }
        });
        this.editTextFindClient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor actions with no key event do nothing here.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Hides the soft keyboard before reloading so the grid isn't covered.
                    InputMethodManager imm = (InputMethodManager) client_list.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    client_list.this.LoadPage();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Reloads only for an empty box or more than three characters. For example, "ab" leaves the
     * current list in place, while "abcd" runs a filtered query and "" shows the full list.
     */
    void SerchEvent() {
        if (this.editTextFindClient.getText().length() == 0) {
            LoadPage();
        } else if (this.editTextFindClient.getText().length() > 3) {
            LoadPage();
        }
    }

    /**
     * Picks one of three filters: FileUtil.OrderPhone when isclient_listClose is 1, no filter for
     * an empty box, or otherwise the box text. A filter is wrapped as "%text%" and matched against
     * six columns, so a substring in any of them selects the row.
     */
    void LoadPage() {
        String querySql = "SELECT CompanyName,Phone,TaxNumber,ContactName,Address ,City ,Region,ID FROM Customers  ";
        Cursor cursor = null;
        String queryName = "";
        String cinfo = "";
        // In this branch the box text is ignored and the phone only appears as the hint.
        if (FileUtil.isclient_listClose == 1) {
            this.editTextFindClient.setHint(FileUtil.OrderPhone);
            queryName = "%" + FileUtil.OrderPhone + "%";
            // quotes are doubled for the count query, which embeds the pattern as a literal
            String escapedName = queryName.replace("'", "''");
            querySql = querySql + " where ((CompanyName LIKE ?) OR (Phone LIKE ?) OR (ContactName LIKE ?) OR (Address LIKE ?) OR (City LIKE ?) OR (Region LIKE ?))";
            // The same pattern is bound once for each of the six LIKE placeholders. Rows are
            // ordered by CustomersID, then ID.
            cursor = this.publicCfg.databaseOrders.getReadableDatabase().rawQuery(querySql + " ORDER BY CustomersID,ID ", new String[]{queryName, queryName, queryName, queryName, queryName, queryName});
            // The count uses the same six conditions as the row query, so the title total matches
            // the filtered rows. For example, O'Neil is bound as %O'Neil% but embedded as
            // '%O''Neil%'.
            cinfo = this.publicCfg.databaseOrders.SQL_quiry1("SELECT count(*) FROM Customers  where ((CompanyName LIKE '" + escapedName + "') OR (Phone LIKE  '" + escapedName + "') OR (ContactName LIKE  '" + escapedName + "') OR (Address LIKE  '" + escapedName + "') OR (City LIKE  '" + escapedName + "') OR (Region LIKE  '" + escapedName + "'))", true);
        } else if (this.editTextFindClient.getText().length() == 0) {
            // Passing null selection args is valid because this query has no placeholders.
            cursor = this.publicCfg.databaseOrders.getReadableDatabase().rawQuery(querySql + " ORDER BY CustomersID,ID ", null);
            cinfo = this.publicCfg.databaseOrders.SQL_quiry1("SELECT count(*) FROM Customers", true);
        } else {
            queryName = "%" + this.editTextFindClient.getText() + "%";
            // quotes are doubled for the count query, which embeds the pattern as a literal
            String escapedName = queryName.replace("'", "''");
            querySql = querySql + " where ((CompanyName LIKE ?) OR (Phone LIKE ?) OR (ContactName LIKE ?) OR (Address LIKE ?) OR (City LIKE ?) OR (Region LIKE ?))";
            cursor = this.publicCfg.databaseOrders.getReadableDatabase().rawQuery(querySql + " ORDER BY CustomersID,ID ", new String[]{queryName, queryName, queryName, queryName, queryName, queryName});
            cinfo = this.publicCfg.databaseOrders.SQL_quiry1("SELECT count(*) FROM Customers  where ((CompanyName LIKE '" + escapedName + "') OR (Phone LIKE  '" + escapedName + "') OR (ContactName LIKE  '" + escapedName + "') OR (Address LIKE  '" + escapedName + "') OR (City LIKE  '" + escapedName + "') OR (Region LIKE  '" + escapedName + "'))", true);
        }
        // The count query's result is appended to the title as the number of results.
        setTitle(getString(R.string.clientList) + "    搜索结果:" + cinfo);
        // A fresh list is built on each call, and a new adapter replaces the previous one below.
        this.listProduct = new ArrayList<>();
        try {
            // If no cursor is available, the loop is skipped and the grid is bound to an empty
            // list.
            while (cursor != null) {
                if (!cursor.moveToNext()) {
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("showCusName", cursor.getString(0) == null ? "" : cursor.getString(0));
                map.put("showCusTel", cursor.getString(1) == null ? "" : cursor.getString(1));
                map.put("showCusCIF", cursor.getString(2) == null ? "" : cursor.getString(2));
                map.put("showCusContactName", cursor.getString(3) == null ? "" : cursor.getString(3));
                // Address, City and Region are joined, and parts that are NULL are left out. For
                // example, "Main 1", "Lyon" and NULL give "Main 1 ,Lyon". A NULL address with city
                // "Lyon" gives " ,Lyon".
                map.put("showCusAddress", (cursor.getString(4) == null ? "" : cursor.getString(4)) + (cursor.getString(5) == null ? "" : " ," + cursor.getString(5)) + (cursor.getString(6) == null ? "" : "," + cursor.getString(6)));
                map.put("showCusCID", Integer.valueOf(cursor.getInt(7)));
                this.listProduct.add(map);
            }
            // Keys map to views by position. showCusCIF is stored but not bound to any view.
            String[] from = {"showCusName", "showCusTel", "showCusContactName", "showCusAddress", "showCusCID"};
            int[] to = {R.id.textViewcompanyname, R.id.textViewtel, R.id.textViewContactName, R.id.textViewAddress, R.id.textViewCID};
            this.saProduct = new SimpleAdapter(this, this.listProduct, R.layout.client_list_line, from, to);
            this.gridViewClientList.setAdapter(this.saProduct);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Inner handler created on the thread running onCreate. Message codes other than CHANGED are
     * ignored.
     */
    @SuppressLint({"HandlerLeak"})
    final class MyHandler_client_list extends Handler {
        MyHandler_client_list() {
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // CHANGED shows a refresh notice dialog. CHANGED_CLIENT is accepted but does nothing.
            if (msg.what == CHANGED) {
                // The OK button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(client_list.this).setTitle(client_list.this.getString(R.string.alerta)).setIcon(android.R.drawable.ic_dialog_info).setMessage(client_list.this.getString(R.string.RefreshInfo)).setPositiveButton(client_list.this.getString(R.string.ok), null).show();
            } else if (msg.what == CHANGED_CLIENT) {
            }
        }
    }
}
