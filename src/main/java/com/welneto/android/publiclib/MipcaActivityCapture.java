/*
 * Opens the camera in onResume and releases it in onPause, handing each preview frame to a ZXing
 * reader. The first decoded code ends the screen with RESULT_OK and its text as the extra
 * "result"; the back button ends it with RESULT_CANCELED. onPause uses the camera field that
 * onResume set.
 */
package com.welneto.android.publiclib;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welneto.dpos2017.R;
import java.io.IOException;

/*
 * Scan screen: shows the camera's preview, decodes its frames, and returns the first code read
 * as the extra "result".
 */
public class MipcaActivityCapture extends Activity implements Camera.PreviewCallback {
	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open with no argument opens the first back-facing camera.
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The callback is set before the preview starts, so every frame goes to onPreviewFrame.
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is cleared before release, so no frame is delivered to a released camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// Reads the whole frame without cropping or mirroring; the luminance plane is the first
		// width × height bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (NotFoundException e) {
			// no code in this frame: wait for the next one
		} finally {
			// The reader is reset after every attempt, whether or not it found a code, so each
			// frame is decoded on its own.
			reader.reset();
		}
	}
}
