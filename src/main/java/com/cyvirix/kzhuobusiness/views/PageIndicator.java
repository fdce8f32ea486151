/*
 * Contract for a page indicator that listens to a ViewPager's page changes itself and lets callers
 * bind the pager, select a page, register another listener and refresh.
 */
package com.cyvirix.kzhuobusiness.views;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page.</p>
     *
     * @param item
     */
    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
