/*
 * Shows the prog layout and does nothing else; it has no fields, handlers or state.
 */
package com.welneto.android.publiclib;

import android.app.Activity;
import android.os.Bundle;

import com.welneto.dpos2017.R;

public class test extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prog);
	}

}
