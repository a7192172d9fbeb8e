/*
 * Wraps a HashMap of parameter names to values of any type, used by forms, operations and
 * conversations. Values go in through putValue or putAll, where a later write under the same name
 * replaces the earlier one, and come out raw, as text through getString, or as a map holding only
 * the String values.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>表单、任务、操作中所使用的参数。</p>
 * <p>参数实际上是一种键值对，当然值是可以根据不同需求使用不同的类型。</p>
 *
 */
public final class Params implements Serializable {
	/**
	 * 参数的集合，以键值对为维度。
	 */
	private HashMap values = new HashMap();
	
	/**
	 * 获取指定名称的值。
	 * @param name 指定的名称。
	 * @return
	 */
	public Object getValue(String name) {
		return values.get(name);
	}

	/**
	 * 获取字符类型的值集合。
	 * @return
	 */
	public HashMap getStringValues() {
		HashMap result = new HashMap();
		
		Iterator iter = values.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			String key = (String)entry.getKey();
			Object value = entry.getValue();
			// Entries whose values are not Strings, nulls included, are left out rather than
			// converted.
			if (value instanceof String) {
				result.put(key, (String)value);
			}
		}
		return result;
	}
	
	/**
	 * 将指定参数集合中的参数全部复制到当前参数集合中。
	 * @param params 指定的参数集合。
	 */
	public void putAll(Params params) {
		// Entries are copied one by one, so the source keeps its own map, though the value objects
		// themselves are shared.
		Iterator iter = params.values.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			String key = (String)entry.getKey();
			Object value = entry.getValue();
			values.put(key, value);
		}
	}
	
	/**
	 * 将指定的名称和值添加到参数集合中。如果原来存在同名的参数，则被指定的参数替换。
	 * @param name
	 * @param value
	 */
	public void putValue(String name, Object value) {
		if (value instanceof String) {
			values.put(name, (String)value);
		} else {
			values.put(name, value);
		}
	}

	/**
	 * 获取参数的数量。
	 * @return
	 */
	public int size() {
		return values.size();
	}
	
	/**
	 * 获取指定名称的参数值。
	 * @param name 指定的参数名称。
	 * @return
	 */
	public String getString(String name) {
		String result = null;
		
		Object value = values.get(name);
		// Absent names and null values give null; other objects are turned into text with
		// toString, so an Integer 5 gives "5".
		if (value instanceof String) {
			result = (String)value;
		} else if (value != null) {
			result = value.toString();
		}
		
		return result;
	}
}
