/*
 * Decodes URL-escaped reply text, so "a+b%20c" becomes "a+b c"; decodeValue makes the same call.
 */
package cn.elnorix.mobile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Undoes the URL encoding (UTF-8) of text in the server's replies. Text with no escapes comes back
 * unchanged, a literal "+" included; null stays null.
 */
public final class ResponseDecoder {

	public static String decode(String text) {
		if (text == null || text.indexOf('%') < 0)
			return text;
		try {
			// Escaping "+" first stops URLDecoder from turning it into a space; a malformed escape
			// such as "%zz" throws, and the text comes back as given.
			return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
		} catch (IllegalArgumentException e) {
			return text;
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static String decodeValue(String text) {
		return decode(text);
	}
}
