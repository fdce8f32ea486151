package com.cyvirix.kzhuobusiness.domian;

/**
 * @Description: 会员营销——内部顾客推送
 */
public class HuiYuanMarketBean {
	/**
	 * This push call returns only a status code and a message.
	 */
	public String code ;//	String	请求返回码
	public String msg ;//	String	响应信息
}
