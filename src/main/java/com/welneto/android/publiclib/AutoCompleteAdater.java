package com.welneto.android.publiclib;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/*
 * Offers the customers of the orders database whose given column holds the typed text, and puts
 * that column's value into the field when one is picked.
 */
public class AutoCompleteAdater extends SimpleCursorAdapter {
	public AutoCompleteAdater(Context context, int layout, Cursor c, final String column, int textViewId) {
		super(context, layout, c, new String[] { column }, new int[] { textViewId }, 0);
		setFilterQueryProvider(constraint -> dsorderAppDelegate.databaseOrders.getReadableDatabase().rawQuery(
				"select ID as _id, " + column + " from Customers where " + column + " like '%' || ? || '%' limit 10",
				new String[] { constraint == null ? "" : constraint.toString() }));
		setCursorToStringConverter(cursor -> cursor.getString(1));
	}
}
