/*
 * Runs on the UI thread and opens the flash-loan fragment's image picker, reaching the fragment
 * through the bridge that posted it.
 */
package com.cyvirix.kzhuobusiness.fragment;

class FlashLoanUiRunnable implements Runnable
{

    FlashLoanUiRunnable( final FlashLoanJsBridge flashLoanJsBridge )
    {
        bridge = flashLoanJsBridge;
    }


    @Override
    public void run()
    {
        bridge.fragment.showPickerDialog();
    }

    final FlashLoanJsBridge bridge;
}
