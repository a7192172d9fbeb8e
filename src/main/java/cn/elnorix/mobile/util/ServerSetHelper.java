/*
 * Converts the saved address list to and from one ";"-joined string: split reads the string back,
 * and join and serialize write it.
 */
package cn.elnorix.mobile.util;

import java.util.ArrayList;

/**
 * Saved server addresses kept in the "the_server_set" preference, one string joined by ";".
 */
public final class ServerSetHelper {

	private static final String SEPARATOR = ";";

	/**
	 * "null" (the preference's default) gives null; "" gives an empty list.
	 */
	public static ArrayList split(String s) {
		if (s == null || s.equals("null"))
			return null;
		ArrayList list = new ArrayList();
		// Empty pieces are dropped, so "a;;b" gives [a, b] and "" gives an empty list.
		for (String address : s.split(SEPARATOR)) {
			if (address.length() > 0)
				list.add(address);
		}
		return list;
	}

	public static String join(ArrayList list) {
		StringBuilder sb = new StringBuilder();
		for (Object address : list) {
			if (sb.length() > 0)
				sb.append(SEPARATOR);
			sb.append(address);
		}
		return sb.toString();
	}

	public static String serialize(ArrayList list) {
		// A null list is written as "", which split later reads as an empty list rather than null.
		return list == null ? "" : join(list);
	}
}
