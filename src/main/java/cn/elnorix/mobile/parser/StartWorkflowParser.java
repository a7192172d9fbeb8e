/*
 * Reads the start-workflow reply and fills a StartWorkflowDialog while parsing. Flows listed under
 * S go to the dialog through addFlow, and choices under R become RadioGroups that are handed over
 * when each R closes. The stack inherited from BaseXmlParser holds the open S or R widget, which
 * tells a TEXT event what kind of choice it belongs to. The option field carries the current O's
 * value from its start tag to its text.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.ui.StartWorkflowDialog;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 表单解析
 * 
 */
public final class StartWorkflowParser extends BaseXmlParser {

	private StartWorkflowDialog dialog;
	/**
	 * Set at each O start tag and cleared at its end tag, so only text inside an O builds a
	 * choice.
	 */
	private OptionItem option;
	
	public StartWorkflowParser(Context context, StartWorkflowDialog dialog) {
		super(context);
		this.dialog = dialog;
	}

	/**
	 * Builds Spinner and RadioGroup widgets from S, R and O elements. Each radio group is handed
	 * to the dialog when its R closes.
	 */
	@Override
	protected final void readElements(KXmlParser parser) throws IOException, XmlPullParserException {
		// Parsing starts at whatever event the parser is on and runs to END_DOCUMENT; tags other
		// than S, O and R are skipped.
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
				// The n attribute is read for every tag but used only as the RadioGroup tag.
				String name = parser.getAttributeValue("", "n");
				if (tag.equals("S")) {
					Spinner spinner = new Spinner(context);
					// The Spinner only marks the context on the stack and is never handed to the
					// dialog here; only its flows are.
					stack.push(spinner);
				} else if (tag.equals("O")) {
					String value = parser.getAttributeValue("", "v");
					option = new OptionItem();
					option.setValue(value);
				} else if (tag.equals("R")) {
					RadioGroup group = new RadioGroup(context);
					group.setTag(name);
					stack.push(group);
				}
				break;
			case KXmlParser.END_TAG:
				String end = parser.getName().toUpperCase();
				// obj is shared with the TEXT case, because switch cases share one scope.
				Object obj = super.peek();
				if (end.equals("R")) {
					RadioGroup r = (RadioGroup)obj;
					// The group's tag, taken from n, is the key given to the dialog, so R needs an n
					// attribute.
					dialog.putRadioGroup(r.getTag().toString(), r);
					// Popping after the hand-over returns the stack top to whatever enclosed the
					// R.
					super.pop();
				} else if (end.equals("S")) {
					super.pop();
				} else if (end.equals("O")) {
					// Text after an O, such as line breaks between elements, belongs to no option.
					option = null;
				}
				break;
			case KXmlParser.TEXT:
				// Trimming happens before decoding, so only literal outer spaces are removed; an
				// encoded one, such as a leading %20, becomes a space that stays.
				String text = parser.getText().trim();
				if (text != null) {
					text = ResponseDecoder.decode(text);
				}
				obj = super.peek();
				if (obj instanceof Spinner) {
					// Inside S, the text is the flow label; the flow joins the dialog's spinner.
					if (option != null) {
						option.setLabel(text);
						dialog.addFlow(option);
					}
				} else if (obj instanceof RadioGroup) {
					// Inside R, the text of each O adds a radio button labelled with that text and
					// tagged with the O's value.
					if (option != null) {
						RadioButton radio = new RadioButton(context);
						radio.setText(text);
						radio.setTag(option.getValue());
						((RadioGroup)obj).addView(radio);
					}
				}
				break;
			}
			// advance to the next event
			eventType = parser.next();
			
		}
		
	}
	
	/**
	 * Nothing to deliver; the radio groups were already handed to the dialog while parsing.
	 */
	@Override
	protected final void deliver() {
		
	}
}
