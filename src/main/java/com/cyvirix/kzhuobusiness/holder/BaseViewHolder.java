/*
 * Generic holder that builds its view once in the constructor through createView, tags the view
 * with itself so the holder can be recovered from the view, and rebinds through bindData on every
 * setData call.
 */
package com.cyvirix.kzhuobusiness.holder;

import android.view.View;

public abstract class BaseViewHolder<Data> {

	protected View view;
	protected Data data;
	protected int type;
	public String userId;

	/**
	 * createView runs before any subclass constructor body or field initializer, so a field it
	 * assigns must have no initializer or it gets reset.
	 */
	public BaseViewHolder() {
		this.view = this.createView();
		this.view.setTag(this);
	}

	
	public View getView() {
		return view;
	}
	
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setData(Data data) {
		this.data = data;
		bindData();
	}
	
	
	public Data getData() {
		return this.data;
	}
	
	
	 public abstract View createView();
	 
	 public abstract void bindData();
	 
	 public void onRecycle() {};
	 
	 public int getType() {
			return type;
	 }

	public void setType(int type) {
			this.type = type;
	}
	
}
