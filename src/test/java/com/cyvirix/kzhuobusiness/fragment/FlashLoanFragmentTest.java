/*
 * Reaches FlashLoanFragment through MainActivity, reusing helpers from
 * RobAllowanceMapFragmentTest. It drives the fragment's web page through the FlashLoanJsBridge
 * registered on the WebView as close_obj. A photo the page asks for is taken through the camera
 * intent and uploaded to the server started in setUp. Its URL comes back through a loaded
 * javascript: URL. The page's close call, made from another thread, must step the WebView back one
 * page.
 */
package com.cyvirix.kzhuobusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class FlashLoanFragmentTest {
    private ShopServer server;

    @Before
    public void setUp() {
        // The server is kept so its baseUrl can be used to check the URLs the page loads.
        server = StandIns.server();
    }

    @Test
    public void aPhotoThePageAsksForIsUploadedAndItsPathHandedBack() throws Exception {
        Activity main = RobAllowanceMapFragmentTest.loadedMap("13800000001").getActivity();
        // The message button switches the main screen to the flash loan page, whose view appears
        // once that fragment is shown.
        main.findViewById(R.id.kzhuomain_msgbtn).performClick();
        StandIns.waitFor(() -> main.findViewById(R.id.flashload) != null);
        FlashLoanFragment flash = RobAllowanceMapFragmentTest.find((MainActivity) main, FlashLoanFragment.class);
        final ShadowWebView page = shadowOf(flash.webView);
        assertTrue(page.getLastLoadedUrl().startsWith(server.baseUrl() + "shop/flashLoan?"));
        // The page URL carries the logged-in shop's card id.
        assertTrue(page.getLastLoadedUrl().contains("cardId=C1001"));

        // the page's button for the business licence photo
        ((FlashLoanJsBridge) page.getJavascriptInterface("close_obj")).uploadImage("2");
        // External storage is marked mounted before the camera option is picked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_get_camera_photo).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera result returns a 40 by 30 bitmap in the data extra, which the fragment
        // uploads.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        StandIns.waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        // The image path is matched by pattern because the server assigns its number; it comes
        // back with the same type, 2, that the page asked for.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl()
                .matches("javascript:setImagePath\\('2','" + server.baseUrl() + "img/img\\d+\\.jpg'\\)"));

        // the page's close button, from the bridge's own thread, on a page the user went on to: it steps back
        page.pushEntryToHistory(server.baseUrl() + "shop/flashLoan");
        page.pushEntryToHistory(server.baseUrl() + "shop/flashLoanApply");
        // onCloseClick runs on a thread other than the main one; join makes sure the call was made
        // before waiting for its effect.
        Thread bridge = new Thread(() -> ((FlashLoanJsBridge) page.getJavascriptInterface("close_obj")).onCloseClick());
        bridge.start();
        bridge.join();
        // Going back must happen exactly once, leaving the earlier flashLoan entry current.
        StandIns.waitFor(() -> page.getGoBackInvocations() == 1);
        assertEquals(server.baseUrl() + "shop/flashLoan", flash.webView.getUrl());
    }
}
