/*
 * String helpers for building an image-service request path and for blank checks.
 */
package cn.elnorix.mobile.util;

/**
 * 字符串操作工具包
 * 
 */
public final class StringUtils {

	/**
	 * 构建图片URL
	 * 
	 * @param url
	 * @param width
	 * @param height
	 */
	public static String buildImageUrl(String url, int width, int height) {
		StringBuffer ip = new StringBuffer();
		ip.append("/mobile2/MbImageService");
		// Values are appended as given, without URL encoding; for example, (a.png, 80, 60) gives
		// /mobile2/MbImageService?_url=a.png&_width=80&_height=60.
		ip.append("?_url").append("=").append(url);
		ip.append("&_width").append("=").append(width);
		ip.append("&_height").append("=").append(height);
		return ip.toString();
	}
	
	/** 判断字符串是否为空。 */
	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank.
		return (str == null || str.trim().length() <= 0);
	}

}
