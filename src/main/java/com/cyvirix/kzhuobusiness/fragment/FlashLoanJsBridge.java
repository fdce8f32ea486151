/*
 * Exposes two methods to JavaScript in the flash-loan WebView. uploadImage records the requested
 * image type on the fragment and then asks the UI thread to open the picker.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.webkit.JavascriptInterface;

class FlashLoanJsBridge
{

    FlashLoanJsBridge( final FlashLoanFragment flashLoanFragment )
    {
        fragment = flashLoanFragment;
    }


    @JavascriptInterface
    public void onCloseClick()
    {
        fragment.webView.canGoBack();
    }


    @JavascriptInterface
    public void uploadImage( String type )
    {
        // The type is stored before the runnable is posted, so the picker reads the value from
        // this call.
        fragment.imageType = type;
        // JavaScript interface methods run off the main thread, so opening the dialog is posted to
        // the UI thread.
        fragment.getActivity().runOnUiThread( new FlashLoanUiRunnable( this ) );
    }

    final FlashLoanFragment fragment;
}
