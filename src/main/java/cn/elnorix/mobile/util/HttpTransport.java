/*
 * Common base for request senders: subclasses supply post and get, and the base only stores the
 * listener.
 */
package cn.elnorix.mobile.util;

import java.util.Map;

public abstract class HttpTransport {
	
	protected HttpListener listener;
	
	public abstract HttpResponse post(String url, Map parameters, Map headers);
	
	public abstract HttpResponse get(String url, Map parameters, Map headers);
	
	public final void setListener(HttpListener listener) {
		this.listener = listener;
	}

}
