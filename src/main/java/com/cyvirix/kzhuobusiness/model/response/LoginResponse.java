/*
 * Holds a login answer: a sig, hxUserName and hxPassword, a user id, and a list of LoginInfoBean
 * entries.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.LoginInfoBean;

import java.util.List;

public class LoginResponse extends BaseResponse {
	private String sig, hxUserName, hxPassword, userId;
	private List<LoginInfoBean> mList;

	public String getSig() { return sig; }
	public void setSig(String sig) { this.sig = sig; }
	public String getHxUserName() { return hxUserName; }
	public void setHxUserName(String hxUserName) { this.hxUserName = hxUserName; }
	public String getHxPassword() { return hxPassword; }
	public void setHxPassword(String hxPassword) { this.hxPassword = hxPassword; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	/**
	 * getmList and setmList keep the lower-case m after get and set, so a bean-style tool maps
	 * them to a property named mList.
	 */
	public List<LoginInfoBean> getmList() { return mList; }
	public void setmList(List<LoginInfoBean> mList) { this.mList = mList; }
}
