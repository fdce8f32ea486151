/*
 * Abstract fragment base whose subclasses must accept a mode and a keyword.
 */
package com.cyvirix.kzhuobusiness.fragment;

public abstract class DSBaseFragment extends BaseFragment {

	/**
	 * 设置模式
	 */
	public abstract void setMode(int mode);

	/**
	 * 设置KEYWORD
	 */
	public abstract void setKeyword(String keyword);

}
