/*
 * onCreate wires the cancel button and prepares a beep player. onResume looks for a frame file and
 * feeds it to onFrame. onFrame shows the frame, decodes it with QRCodeReader and, on success,
 * beeps, sets RESULT_OK and finishes. mediaPlayer is shared by onCreate, onFrame and onDestroy and
 * may be null, so each use checks it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * QR code scanner, written from its callers: KzhuoCashActivity starts it for a result and reads the
 * scanned text from the extra "result". The camera is a device: its frame comes from a plain
 * stand-in, the image file named by the setting "kzhuo.camera" (a test may hand a frame to
 * onFrame itself). The frame is decoded with zxing core; a found code beeps and is returned.
 */
public class CaptureActivity extends Activity {

	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// The cancel button gets a CaptureCloseListener bound to this activity.
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new CaptureCloseListener(this));
		// If the beep cannot be set up, mediaPlayer stays null and decoding still works, just
		// silently.
		try {
			mediaPlayer = MediaPlayer.create(this, R.raw.beep);
			mediaPlayer.setOnCompletionListener(new CaptureVideoCompletionListener(this));
		} catch (Exception e) {
			mediaPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no property set, or a file that BitmapFactory cannot decode, no frame is fed and
		// the screen just waits.
		String path = System.getProperty("kzhuo.camera");
		Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
		if (frame != null) {
			onFrame(frame);
		}
	}

	/** Decodes one camera frame; on a QR code returns its text to the caller and closes. */
	public boolean onFrame(Bitmap frame) {
		((ImageView) findViewById(R.id.preview_view)).setImageBitmap(frame);
		// getPixels yields one ARGB int per pixel; for example, 640x480 needs 307200 ints.
		int w = frame.getWidth(), h = frame.getHeight();
		int[] pixels = new int[w * h];
		// The stride equals the width because the rows are packed with no padding.
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		String text;
		try {
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (ReaderException e) {
			return false;
		}
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		// The caller reads the decoded text from the "result" extra.
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		// Frees the player if it was created.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
