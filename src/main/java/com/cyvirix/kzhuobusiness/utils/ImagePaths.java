/*
 * Maps an image URL to a local path in PathUtil's image directory, named after the URL's last path
 * segment, with a "th" prefix for thumbnails, and logs each path.
 */
package com.cyvirix.kzhuobusiness.utils;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ImagePaths
{

	/**
	 * 获取原始图片的显示路径
	 */
	public static String getOriginalImagePath(String url)
	{
		// Example: ".../a/b.jpg" gives "b.jpg"; a URL with no "/" is used whole.
		String imagePath = url.substring(url.lastIndexOf("/") + 1, url.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + imagePath;
		 EMLog.d("msg", "image path:" + path);
		return path;
	}

	/**
	 * 获取略缩图的显示路径
	 */
	public static String getThumbImagePath(String url)
	{
		String thumbImagePath = url.substring(url.lastIndexOf("/") + 1, url.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + "th"+thumbImagePath;
		 EMLog.d("msg", "thum image path:" + path);
		return path;
	}
}
