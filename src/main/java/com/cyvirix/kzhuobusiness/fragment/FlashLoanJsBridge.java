/*
 * Lets page JavaScript act on a FlashLoanFragment: one call steps its web view back, and the other
 * stores an image type on the fragment and posts a FlashLoanUiRunnable to the UI thread.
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
        // Called on the bridge's thread; the page steps back on the UI thread.
        fragment.getActivity().runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // With no back history the close call does nothing.
                if ( fragment.webView.canGoBack() )
                    fragment.webView.goBack();
            }
        } );
    }


    @JavascriptInterface
    public void uploadImage( String type )
    {
        // The type is stored before the runnable is posted, so it is already on the fragment when
        // that runnable runs.
        fragment.imageType = type;
        fragment.getActivity().runOnUiThread( new FlashLoanUiRunnable( this ) );
    }

    final FlashLoanFragment fragment;
}
