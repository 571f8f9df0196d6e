/*
 * Checks the two ways of reaching a product list without the category tree: a text query in the
 * action bar's SearchView, and a barcode decoded from a camera preview frame. The search test
 * builds real SearchableInfo by reflection so that submitting starts products, then opens a hit's
 * detail. The scan test makes a frame holding an EAN-13 image, feeds it to the scanner camera's
 * preview callback, and passes the scanner's result back to home explicitly.
 */
package com.welneto.android.publiclib;

import static com.welneto.android.publiclib.CategoriesTest.menu;
import static com.welneto.android.publiclib.CategoriesTest.started;
import static com.welneto.android.publiclib.ProductsTest.cell;
import static com.welneto.android.publiclib.ProductsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Camera;
import android.widget.GridView;
import android.widget.SearchView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.welneto.dpos2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/** Products found by the action bar's search and by a scanned barcode. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Test
	public void searchListsTheMatchingProductsAndOpensTheirDetail() throws Exception {
		AppRun run = started();
		// Android's SearchManager gives the SearchView the manifest's searchable info of products
		// (Robolectric's gives none); submitting then starts products with ACTION_SEARCH
		Context app = RuntimeEnvironment.getApplication();
		// getActivityMetaData is hidden, so it is called by reflection with the app, the
		// searchable XML and the products component.
		SearchableInfo info = ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
				ClassParameter.from(Context.class, app),
				ClassParameter.from(XmlPullParser.class, app.getResources().getXml(R.xml.searchable)),
				ClassParameter.from(ComponentName.class, new ComponentName(app, products.class)));
		SearchView search = (SearchView) shadowOf(run.top()).getOptionsMenu().findItem(R.id.menu_search).getActionView();
		search.setSearchableInfo(info);
		// The true argument submits the query, which starts products with the search.
		search.setQuery("rice", true);
		run.follow(20000, run::settled);
		assertTrue(run.top() instanceof products);
		assertEquals("2.10", text(run, R.id.gridView1, "Basmati rice 1 kg", R.id.showPrice));
		assertEquals("1.30", text(run, R.id.gridView1, "Long grain rice 1 kg", R.id.showPrice));
		// Only the two rice products match.
		assertEquals(2, ((GridView) run.top().findViewById(R.id.gridView1)).getCount());
		cell(run, R.id.gridView1, "Basmati rice 1 kg", R.id.ShowimageView1).performClick();
		run.follow(20000, run::settled);
		assertTrue(run.top() instanceof products_detalis);
		// The detail screen shows the product's stock of 90.
		assertEquals("90", text(run, R.id.products_listview, "Basmati rice 1 kg", R.id.showStock));
	}

	@Test
	public void scanDecodesTheCameraFrameAndListsThatProduct() throws Exception {
		AppRun run = started();
		Activity home = run.top();
		menu(run, R.id.menu2Scan);
		Activity scan = run.top();
		assertTrue(scan instanceof MipcaActivityCapture);
		// a preview frame (NV21: luminance first) holding the EAN-13 of the ground coffee
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code image spans the full preview width but only half its height, so only the top
		// half of the frame carries bars.
		BitMatrix code = new EAN13Writer().encode("8410001000053", BarcodeFormat.EAN_13, size.width, size.height / 2);
		// NV21 holds width*height luminance bytes followed by half as many chroma bytes; a 640x480
		// preview, for example, gives 307200 + 153600 = 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = (byte) (y < code.getHeight() && code.get(x, y) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
		run.follow(20000, run::settled);
		// Decoding finishes the scanner, which leaves home on top.
		assertEquals(home, run.top());
		// The scanner's result is handed to home explicitly, with the scanner's own request
		// intent.
		shadowOf(home).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		run.follow(20000, run::settled);
		assertTrue(run.top() instanceof products);
		assertEquals("2.61", text(run, R.id.gridView1, "Ground coffee 250 g", R.id.showPrice)); // 2.90 less 10 %
		assertEquals(1, ((GridView) run.top().findViewById(R.id.gridView1)).getCount());
		// Once the list is open, the shared scan result is empty.
		assertEquals("", FileUtil.SCAN_RESULT);
	}
}
