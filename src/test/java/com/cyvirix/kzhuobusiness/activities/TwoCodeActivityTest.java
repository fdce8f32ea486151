/*
 * Checks that TwoCodeActivity renders a QR code for the logged-in shop, saves it as an image file
 * and reports a failed share. The code is read back from the ImageView's bitmap and decoded with
 * ZXing, so the check covers the rendered pixels rather than the string given to the encoder.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwoCodeActivityTest {

    @Test
    public void showsTheShopsQrCodeSavesAndSharesIt() throws Exception {
        StandIns.server();
        StandIns.login("13800000001");
        TwoCodeActivity activity = Robolectric.buildActivity(TwoCodeActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_twocode)).getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array with a stride equal to the width. For a 300 by
        // 300 bitmap that is 90000 ints, which RGBLuminanceSource turns into grey levels for
        // HybridBinarizer.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Only the suffix carrying the shop number and version is checked, and the decoded text is
        // used as the failure message.
        assertTrue(text, text.endsWith("?providerId=P01&v=1.0"));

        activity.findViewById(R.id.btn_savecode).performClick();
        // length() returns 0 for a missing file as well as an empty one, so either case fails
        // here.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "vcode.png").length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功"));

        activity.findViewById(R.id.shard).performClick();
        // The share button opens a popup, and the click goes to the first child button of its
        // content view; the test expects that share to end in the failure toast.
        LinearLayout panel = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((Button) panel.getChildAt(0)).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
