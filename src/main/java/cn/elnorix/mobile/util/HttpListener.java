/*
 * Marker type with no methods, stored by HttpTransport.setListener.
 */
package cn.elnorix.mobile.util;

public interface HttpListener {
	
}
