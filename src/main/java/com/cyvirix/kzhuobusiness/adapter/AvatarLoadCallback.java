/*
 * Handles an avatar bitmap that ImageLoader has finished loading for a CommentAdapter row. The
 * bitmap is drawn as a rounded image only if the row is still waiting for the same avatar URL.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.ImageLoader;

class AvatarLoadCallback implements ImageLoader.ImageCallback {

    AvatarLoadCallback(CommentAdapter a ,String url)
    {
        adapter = a;
        avatarUrl = url;
    }

    @Override
    public void onBitmapLoaded(ImageView imgView,Bitmap bm) 
    {
        // getView re-tags recycled rows with their new URL, so a tag that is missing or different
        // means this bitmap belongs to a row that has since been reused.
        if(imgView.getTag()==null ||(!imgView.getTag().equals(avatarUrl)))
        {
        	return;
        }
        imgView.setImageBitmap(CommonUtils.getRoundedBitmap(bm, 90));
    }

    final String avatarUrl;
    final CommentAdapter adapter;
}
