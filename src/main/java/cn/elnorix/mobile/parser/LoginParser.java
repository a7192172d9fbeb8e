/*
 * Reads a login reply. A LOGINDATA element becomes a Result whose code is its STATUS attribute and
 * whose message is the decoded, non-blank text inside it. deliver hands that Result to the
 * LoginLoader, if one was given, and getLoginData returns the same object for direct reads.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.LoginLoader;
import cn.elnorix.mobile.model.Result;
import cn.elnorix.mobile.util.ResponseDecoder;
import cn.elnorix.mobile.util.StringUtils;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

   /**
    * 使用Kxml解析XML
    * 
    */
  public final 	class LoginParser extends BaseXmlParser {

	  private LoginLoader listener;
      /**
       * Stays null until a LOGINDATA tag is seen.
       */
      private Result loginData;
		
		
		  public LoginParser(Context context, LoginLoader listener) {
				super(context);
				this.listener = listener;
			}

		@Override
		protected final void readElements(KXmlParser parser)
				throws IOException, XmlPullParserException {
			int eventType = parser.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				switch (eventType) {
				case KXmlParser.ENTITY_REF:
				case KXmlParser.CDSECT:
				case KXmlParser.COMMENT:
				case KXmlParser.IGNORABLE_WHITESPACE:
				case KXmlParser.START_DOCUMENT:
				case KXmlParser.END_DOCUMENT:
					break;
				case KXmlParser.START_TAG:
					String tag = parser.getName().toUpperCase();
					if (tag.equals("LOGINDATA")) {
						loginData = new Result();
						loginData.setCode(parser.getAttributeValue("", "STATUS"));
						super.push(loginData);
					}
					break;
				case KXmlParser.END_TAG:
					// Every closing tag pops, not only LOGINDATA's.
					super.pop();
					break;
				case KXmlParser.TEXT:
					String text = ResponseDecoder.decode(parser.getText().trim());
					// Blank text, such as whitespace between tags, is skipped so it cannot
					// overwrite the message. Non-blank text is written to loginData, which needs
					// LOGINDATA to have opened before it.
					if (!StringUtils.isBlank(text)) {
						loginData.setMessage(text);
					}
					break;
				}
				// advance to the next event
				eventType = parser.next();
			}
		}

		@Override
		protected final void deliver() {
			if (listener != null) {
				listener.publishItem(loginData);
			}
		}
		
		public final Result getLoginData(){
			return loginData;
		}
	}
