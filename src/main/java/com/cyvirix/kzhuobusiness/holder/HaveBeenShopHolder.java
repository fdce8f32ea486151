/*
 * List row for a shop the user has visited: binds an ItemEntry's description as an avatar image
 * URL, its name as the name text and its value as the address text.
 */
package com.cyvirix.kzhuobusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.ItemListResponse;

/**     
 * 去过店holder
 */
public class HaveBeenShopHolder extends BaseViewHolder<ItemListResponse.ItemEntry> {

	@ViewInject(R.id.iv_havebeen_item_avatar)
	public ImageView avatarView;
	@ViewInject(R.id.tv_havebeen_provider_name)
	public TextView nameView;
	@ViewInject(R.id.tv_havebeen_provider_address)
	public TextView addressView;
	public ItemListResponse.ItemEntry shop;
	
	
	@Override
	public View createView() {
		View listItemView = AppUtils.inflate2(R.layout.item_listview_have_been_shop);
		ViewUtils.inject(this, listItemView);
		return listItemView;
	}

	@Override
	public void bindData() {
		  // shop is used without a null check, so setData must receive a non-null entry.
		  shop = getData();
		  // The image is loaded only for a non-empty description; otherwise the avatar keeps
		  // whatever image it already showed.
		  if(shop.description != null && shop.description.length() >0){
		    ImageLoader.displayImageWithDrawable(shop.description, avatarView, null);
		  }
		  this.nameView.setText(shop.name);
		  this.addressView.setText(shop.value);
	}
}
