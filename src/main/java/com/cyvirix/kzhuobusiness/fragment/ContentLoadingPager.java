/*
 * Adapts a BFragment to LoadingPager by handing each of the three hooks (the page state, the view
 * built once loaded, and the empty view) to the fragment, so the pager itself holds no page logic.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.Context;
import android.view.View;

import com.cyvirix.kzhuobusiness.views.LoadingPager;

final class ContentLoadingPager extends LoadingPager {
    final BFragment fragment;

    ContentLoadingPager(BFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public LoadingState load() {
        return fragment.getPageState();
    }

    @Override
    public View createLoadedView() {
        return fragment.createContentView();
    }

    @Override
    public View getEmptyView() {
        return fragment.getEmptyView();
    }
}
