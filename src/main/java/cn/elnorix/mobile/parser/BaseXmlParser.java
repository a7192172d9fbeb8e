/*
 * Base for pull parsers that turn an XML string into model objects. parse encodes the string as
 * UTF-8 and feeds it to a KXmlParser. The subclass's readElements walks the events, and deliver is
 * then called to hand over the result. The shared stack lets a subclass track nested elements
 * while it reads.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;
import android.util.Log;

import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Stack;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseXmlParser implements Serializable {
	
	protected Context context;
	protected Stack stack = new Stack();

	public BaseXmlParser(final Context context) {
		this.context = context;
	}

	/**
	 * Returns null instead of throwing when the stack is empty.
	 */
	protected final Object peek() {
		return (stack.size() > 0) ? stack.peek() : null;
	}

	protected final Object push(final Object value) {
		return stack.push(value);
	}


	/**
	 * Like peek, an extra pop on an empty stack gives null rather than an EmptyStackException.
	 */
	protected final Object pop() {
		return (stack.size() > 0) ? stack.pop() : null;
	}

	public final void parse(final String payload) throws IOException, XmlPullParserException {
		// A blank payload is skipped entirely, so neither readElements nor deliver runs.
		if (!StringUtils.isBlank(payload)) {
			byte[] responseBody = payload.getBytes("UTF-8");
			parseBytes(responseBody, "UTF-8");
		}
	}

	private void parseBytes(final byte[] responseBody, final String encoding) throws IOException,
																			 XmlPullParserException {
		KXmlParser parser = new KXmlParser();
		try {
			parser.setInput(new ByteArrayInputStream(responseBody), encoding);
			readElements(parser);
		} catch (XmlPullParserException e) {
			Log.w("AbstractParser", "Parse xml exception", e);
			// The original exception is only logged, and the caller gets a new one with a
			// translated message.
			throw new XmlPullParserException(Res.translate("xml.parse.error"));
		} catch (IOException e) {
			Log.w("AbstractParser", "IO exception", e);
			throw new IOException(Res.translate("date.stream.error"));
		}
		// Runs only after readElements finishes, because both catch blocks rethrow.
		deliver();
	}

	protected abstract void readElements(KXmlParser parser) throws IOException, XmlPullParserException;

	protected abstract void deliver();
}
