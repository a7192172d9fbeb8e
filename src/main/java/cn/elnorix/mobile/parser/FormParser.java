/*
 * Turns a form description, read as XML pull events, into a FormInfo tree of sections, fields,
 * actions and parameters, and hands that FormInfo to a FormLoader. readElements walks the events
 * in document order using the inherited stack. Each recognised start tag builds an object and
 * pushes it, end tags pop, and text events fill whatever is on top. The top of the stack also
 * decides where a new field goes: a FormContainer on top receives it, otherwise it becomes a
 * top-level section of the form. deliver then passes whatever form holds to the loader.
 */
package cn.elnorix.mobile.parser;

import android.content.Context;

import cn.elnorix.mobile.callback.FormLoader;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.element.form.CheckBoxGroup;
import cn.elnorix.mobile.element.form.DateField;
import cn.elnorix.mobile.element.form.DialogViewButton;
import cn.elnorix.mobile.element.form.EditElement;
import cn.elnorix.mobile.element.form.FileUploadElement;
import cn.elnorix.mobile.element.form.ImageField;
import cn.elnorix.mobile.element.form.MultiLineTextElement;
import cn.elnorix.mobile.element.form.MultiSelectElement;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.element.form.OverlayElement;
import cn.elnorix.mobile.element.form.PhotoElement;
import cn.elnorix.mobile.element.form.RadioElement;
import cn.elnorix.mobile.element.form.ScrollListElement;
import cn.elnorix.mobile.element.form.SelectElement;
import cn.elnorix.mobile.element.form.SelectInput;
import cn.elnorix.mobile.element.form.SpinnerElement;
import cn.elnorix.mobile.element.form.SuggestElement;
import cn.elnorix.mobile.element.form.ViewButtonElement;
import cn.elnorix.mobile.model.FormInfo;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.ui.FormContainer;
import cn.elnorix.mobile.ui.MessageDialog;
import cn.elnorix.mobile.util.ResponseDecoder;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FormParser extends BaseXmlParser {

	/**
	 * The form built from the FORMDATA tag, null until that tag is read. ACTION, LABEL and PARAMS
	 * use it directly, so they rely on FORMDATA coming first. JSMESSAGE and the message text check
	 * it to decide whether to attach the dialog or show it.
	 */
	private FormInfo form;

	protected int depth = 0;

	/**
	 * Receives the parsed form in deliver.
	 */
	private FormLoader loader;

	public FormParser(Context context, FormLoader loader) {
		super(context);
		this.context = context;
		this.loader = loader;
	}

	@Override
	protected final void readElements(KXmlParser parser) throws IOException, XmlPullParserException {

		// Starts from the parser's current event rather than calling next first, so the event the
		// parser already stands on is handled too.
		int event = parser.getEventType();
		while (event != KXmlParser.END_DOCUMENT) {
			switch (event) {
			case KXmlParser.START_DOCUMENT:
				break;
			case KXmlParser.START_TAG: {
				// Tag names are compared upper-cased, so textField and TEXTFIELD take the same
				// branch.
				String tag = parser.getName().toUpperCase();
				if (tag.equals("FORMDATA")) {
					// A FORMDATA start replaces any earlier form. Its TITLE attribute is stored
					// through setPath.
					form = new FormInfo();
					form
							.setPath(parser.getAttributeValue("", "TITLE"));
					form.setApplication(parser.getAttributeValue("",
							"APPLICATION"));
					form.setFormId(parser.getAttributeValue("", "FORMID"));
					form.setDocId(parser.getAttributeValue("", "DOCID"));
					stack.push(form);
				} else if (tag.equals("ACTION")) {
					Operation operate = new Operation();
					// ACTIONID becomes the activity id, NAME the doc id and TYPE the application.
					// The operation is pushed so that PARAMS inside the ACTION go to its
					// parameters rather than to the form's.
					operate.setActivityId(parser.getAttributeValue("",
							"ACTIONID"));
					operate
							.setDocId(parser.getAttributeValue("", "NAME"));
					operate
							.setApplication(parser.getAttributeValue("", "TYPE"));
					form.addOperation(operate);
					stack.push(operate);
				} else if (tag.equals("LABEL")) {
					// A label always goes straight into the form's top-level sections, never into
					// a FormContainer. It is pushed so that its END_TAG pops it.
					BaseElement label = new BaseElement(context);
					label
							.setLabel(parser.getAttributeValue("", "VALUE"));
					form.addSection(label);
					stack.push(label);
				} else if (tag.equals("TEXTFIELD")) {
					// TYPE goes to setFormat and TEXTTYPE to setType. The field's value comes
					// later, from the tag's text.
					EditElement element = new EditElement(context);
					element
							.setLabel(parser.getAttributeValue("", "LABEL"));
					element.setName(parser.getAttributeValue("", "NAME"));
					element
							.setFormat(parser.getAttributeValue("", "TYPE"));
					element.setType(parser.getAttributeValue("",
							"TEXTTYPE"));
					element.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					element.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					element.setRefresh(parser.getAttributeValue("",
							"REFRESH"));
					element.setBorderless(parser.getAttributeValue("",
							"BORDERTYPE"));
					// Attachment rule shared by the field branches. For FORMDATA > TABFIELD >
					// TABLE > TEXTFIELD the stack is [form, tab list, container] when the field
					// starts, so the field lands in the container. For FORMDATA > TEXTFIELD the
					// stack is [form], so the field becomes a top-level section.
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(element);
					} else {
						form.addSection(element);
					}
					// Pushed even though a text field has no child tags, so the following TEXT
					// event finds it on top and its END_TAG has an entry to pop.
					stack.push(element);
				} else if (tag.equals("DATEFIELD")) {
					DateField field = new DateField(context);
					field
							.setLabel(parser.getAttributeValue("", "LABEL"));
					field.setName(parser.getAttributeValue("", "NAME"));
					// The date pattern is read from the attribute spelled PATTEN.
					field.setPattern(parser.getAttributeValue("", "PATTEN"));
					field.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					field.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					field.setRefresh(parser.getAttributeValue("",
							"REFRESH"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(field);
					} else {
						form.addSection(field);
					}
					stack.push(field);
				} else if (tag.equals("TEXTAREAFIELD")) {
					MultiLineTextElement field = new MultiLineTextElement(
							context);
					field
							.setLabel(parser.getAttributeValue("", "LABEL"));
					field.setName(parser.getAttributeValue("", "NAME"));
					field.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					field.setRefresh(parser.getAttributeValue("",
							"REFRESH"));
					field.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					field.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(field);
					} else {
						form.addSection(field);
					}
					stack.push(field);
				}
				else if (tag.equals("SELECTABOUTFIELD")) {
					// When an OPTION inside this tag ends, this SelectElement is on top and
					// receives the option through applyOption.
					SelectElement select = new SelectElement(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				}
				// 多级树
				else if (tag.equals("TREEDEPARTMENTFIELD")) {
					// LIMIT is passed on as read. Options under this tag are added with addItem.
					MultiSelectElement select = new MultiSelectElement(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select
							.setLimit(parser.getAttributeValue("", "LIMIT"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				}
				// 用户选择
				else if (tag.equals("USERFIELD")) {
					SelectInput select = new SelectInput(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					// MODE is stored as the data key. OPTION children are added through addItem.
					select.setDataKey(parser.getAttributeValue("", "MODE"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				}
				// 下拉框
				else if (tag.equals("SELECTFIELD")) {
					// SELECTFIELD builds a SpinnerElement, which receives each OPTION child
					// through addItem when that option ends.
					SpinnerElement select = new SpinnerElement(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("SUGGESTFIELD")) {
					SuggestElement select = new SuggestElement(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					// VALUE gives the initial value. OPTION children become suggestions.
					select.setValue(parser.getAttributeValue("", "VALUE"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("CHECKBOXFIELD")) {
					// Each OPTION child carries its own SELECTED attribute and is added with
					// addOption when it ends.
					CheckBoxGroup select = new CheckBoxGroup(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setValue(parser.getAttributeValue("", "VALUE"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					// LAYOUT sets the orientation of the group.
					select.setOrientation(parser.getAttributeValue("",
							"LAYOUT"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("UPLOADFIELD")) {
					FileUploadElement select = new FileUploadElement(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setValue(parser.getAttributeValue("", "VALUE"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					// FILECATALOG feeds setPath, FIELPATTERN the save mode, SIZE the upload size
					// and MODE the field id. OPTION children are added as files.
					select
							.setPath(parser.getAttributeValue("", "FILECATALOG"));
					select.setFileSaveMode(parser.getAttributeValue("",
							"FIELPATTERN"));
					select
							.setUploadSize(parser.getAttributeValue("", "SIZE"));
					select
							.setFieldId(parser.getAttributeValue("", "MODE"));
					select.setCustomizeType(parser.getAttributeValue("",
							"CUSTOMIZETYPE"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("RADIOFIELD")) {
					// Options under a radio field are added with addOption. LAYOUT sets their
					// orientation as for checkboxes.
					RadioElement select = new RadioElement(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setValue(parser.getAttributeValue("", "VALUE"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					select.setOrientation(parser.getAttributeValue("",
							"LAYOUT"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("IMAGEFIELD")) {
					ImageField select = new ImageField(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setValue(parser.getAttributeValue("", "VALUE"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					// Unlike UPLOADFIELD, FILECATALOG here goes to setFileCatalog and FIELPATTERN
					// to setPattern. DISCRIPT is read as the description.
					select.setFileCatalog(parser.getAttributeValue("",
							"FILECATALOG"));
					select.setPattern(parser.getAttributeValue("",
							"FIELPATTERN"));
					select.setDescription(parser.getAttributeValue("",
							"DISCRIPT"));
					select.setSrc(parser.getAttributeValue("", "SRC"));
					select.setSize(parser.getAttributeValue("", "SIZE"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("ONLINETAKEPHOTEFIELD")) {
					PhotoElement select = new PhotoElement(context);
					select
							.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select
							.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setValue(parser.getAttributeValue("", "VALUE"));
					select.setReadOnly(parser.getAttributeValue("",
							"READONLY"));
					select.setHiddenFlag(parser.getAttributeValue("",
							"HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("",
							"HIDDENVALUE"));
					// SRC is stored as the photo element's url.
					select.setUrl(parser.getAttributeValue("", "SRC"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("MAPFIELD")) {
					// The value is the tag's text: the location the map window returned.
					OverlayElement select = new OverlayElement(context);
					// Only LABEL and NAME are read for a map field. REFRESH, HIDDEN and READONLY
					// are not read.
					select.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				}else if (tag.equals("INCLUDEFIELD")) {
					// INCLUDEFIELD has no named branch among the end tags, so its entry is popped
					// by the final else.
					ViewButtonElement select = new ViewButtonElement(context);
					select .setLabel(parser.getAttributeValue("", "LABEL"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setValue(parser.getAttributeValue("", "VALUE"));
					select.setReadOnly(parser.getAttributeValue("","READONLY"));
					select.setHiddenFlag(parser.getAttributeValue("","HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("","HIDDENVALUE"));
					
					select.setViewId(parser.getAttributeValue("", "VIEWID"));
					select.setRelate(parser.getAttributeValue("", "RELATE"));
					select.setParentId(parser.getAttributeValue("", "PARENTID"));
					
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("TABFIELD")) {
					// A tab list is attached only when it sits directly under the form. Elsewhere
					// it is still pushed, so its TABLE children attach to it, but the list itself
					// joins nothing.
					ScrollListElement select = new ScrollListElement(context);
					select.setName(parser.getAttributeValue("", "NAME"));
					Object section = super.peek();
					if (section instanceof FormInfo)
						form.addSection(select);
					stack.push(select);
				}else if (tag.equals("TABLE")) {
					// REFRESH feeds setDisabled, HIDDEN setHidden and SELECTED setRequired. While
					// this container is on top, every field inside the TABLE is added to it
					// instead of to the form.
					FormContainer section = new FormContainer(context);
					section.setTitle(parser.getAttributeValue("", "NAME"));
					section.setDisabled(parser.getAttributeValue("", "REFRESH"));
					section.setHidden(parser.getAttributeValue("", "HIDDEN"));
					section.setRequired(parser.getAttributeValue("", "SELECTED"));
					// Outside a tab list the container is pushed but attached nowhere, and the
					// fields inside it still go to it.
					Object element = super.peek();
					if(element instanceof ScrollListElement)
						((ScrollListElement)element).addItem(section);
					stack.push(section);
				} else if (tag.equals("VIEWDIALOGFIELD")) {
					DialogViewButton select = new DialogViewButton(context);
					
					// NAME is used both as the button text and as the field name.
					select.setText(parser.getAttributeValue("", "NAME"));
					select.setName(parser.getAttributeValue("", "NAME"));
					select.setRefresh(parser.getAttributeValue("", "REFRESH"));
					select.setLabel(parser.getAttributeValue("", "LABEL"));
					select.setValue(parser.getAttributeValue("", "VALUE"));
					select.setReadOnly(parser.getAttributeValue("", "READONLY"));
					
					select.setHiddenFlag(parser.getAttributeValue("", "HIDDEN"));
					select.setHiddenValue(parser.getAttributeValue("", "HIDDENVALUE"));
					
					select.setViewId(parser.getAttributeValue("", "VIEWID"));
					select.setRelate(parser.getAttributeValue("", "RELATE"));
					select.setParentId(parser.getAttributeValue("", "PARENTID"));
					select.setMappings(parser.getAttributeValue("", "MAPSTR"));
					select.setCaption(parser.getAttributeValue("", "CAPTION"));
					// The multi-select flag is read from the attribute spelled MUTILSELECT.
					select.setMultiSelect(parser.getAttributeValue("", "MUTILSELECT"));
					select.setSelectOne(parser.getAttributeValue("", "SELECTONE"));
					select.setAllowViewDoc(parser.getAttributeValue("", "ALLOWVIEWDOC"));
					Object section = super.peek();
					if (section instanceof FormContainer) {
						((FormContainer) section).addElement(select);
					} else {
						form.addSection(select);
					}
					stack.push(select);
				} else if (tag.equals("JSMESSAGE")) {
					// Inside a form the message becomes the form's view, shown by loadForm. With no
					// form being built it is shown once its text arrives.
					MessageDialog dialog = new MessageDialog(context);
					if (form != null)
						form.setView(dialog);
					stack.push(dialog);
				} else if (tag.equals("OPTION")) {
					// The option is pushed unattached. Its label comes from the text event, and it
					// is handed to its parent only when its END_TAG pops it.
					OptionItem option = new OptionItem();
					option.setValue(parser.getAttributeValue("", "VALUE"));
					option.setSelected(parser
							.getAttributeValue("", "SELECTED"));
					stack.push(option);
				} else if (tag.equals("PARAMS")) {
					
					// PARAMS pushes nothing. Its key and value go to the Operation on top when
					// inside an ACTION, and otherwise to the form itself.
					String key = parser.getAttributeValue("", "KEY");
					String value = parser.getAttributeValue("", "VALUE");
					Object element = super.peek();
					if (element instanceof Operation)
						((Operation) element).putParam(key, value);
					else
						form.putParam(key, value);
				}

			}
				break;
			case KXmlParser.END_TAG: {
				// Upper-cased the same way as start tags, so names match.
				String tag = parser.getName().toUpperCase();
				// Every END_TAG but PARAMS pops exactly one entry, whichever branch matches,
				// including the final else. OPTION also attaches the entry it popped.
				if (tag.equals("FORMDATA")) {
					super.pop();
				}
				// 恢复上一级对象
				else if (tag.equals("TEXTFIELD")) {
					super.pop();
				} else if (tag.equals("TEXTAREAFIELD")) {
					super.pop();
				} else if (tag.equals("SELECTFIELD")) {
					super.pop();
				} else if (tag.equals("USERFIELD")) {
					super.pop();
				} else if (tag.equals("TREEDEPARTMENTFIELD")) {
					super.pop();
				} else if (tag.equals("SELECTABOUTFIELD")) {
					super.pop();
				} else if (tag.equals("SUGGESTFIELD")) {
					super.pop();
				} else if (tag.equals("RADIOFIELD")) {
					super.pop();
				} else if (tag.equals("CHECKBOXFIELD")) {
					super.pop();
				} else if (tag.equals("DATEFIELD")) {
					super.pop();
				} else if (tag.equals("ACTION")) {
					super.pop();
				} else if (tag.equals("IMAGEFIELD")) {
					super.pop();
				} else if (tag.equals("LABEL")) {
					super.pop();
				} else if (tag.equals("TABFIELD")) {
					super.pop();
				} else if (tag.equals("ONLINETAKEPHOTEFIELD")) {
					super.pop();
				} else if (tag.equals("UPLOADFIELD")) {
					super.pop();
				} else if (tag.equals("MAPFIELD")) {
					super.pop();
				} else if (tag.equals("TABFIELD")) {
					super.pop();
				} else if (tag.equals("BUTTONFIELD")) {
					super.pop();
				} else if (tag.equals("JSMESSAGE")) {
					super.pop();
				} else if (tag.equals("HTMLFIELD")) {
					super.pop();
				} else if (tag.equals("PARAMS")) {
					// PARAMS pushes nothing, so there is nothing to pop.
				} else if (tag.equals("OPTION")) {
					// The option is popped first, so peek then sees the field that contained it.
					// For SELECTFIELD > OPTION, the stack [form, spinner, option] becomes [form,
					// spinner], and the option goes to the spinner's addItem.
					OptionItem option = (OptionItem) super.pop();
					Object element = super.peek();
					// This break only leaves the switch. The loop still advances to the next
					// event, and the option has already been popped.
					if (option == null || element == null)
						break;
					// A parent that matches none of these types drops the option.
					if (element instanceof SpinnerElement)
						((SpinnerElement) element).addItem(option);
					else if (element instanceof RadioElement)
						((RadioElement) element).addOption(option);
					else if (element instanceof CheckBoxGroup)
						((CheckBoxGroup) element).addOption(option);
					else if (element instanceof SelectInput)
						((SelectInput) element).addItem(option);
					else if (element instanceof SuggestElement)
						((SuggestElement) element).addSuggestion(option);
					else if (element instanceof SelectElement)
						((SelectElement) element).applyOption(option);
					else if (element instanceof MultiSelectElement)
						((MultiSelectElement) element).addItem(option);
					else if (element instanceof FileUploadElement)
						((FileUploadElement) element).addFile(option);
					else if (element instanceof RadioElement)
						((RadioElement) element).addOption(option);
				} else
					super.pop();
			}
				break;
			case KXmlParser.TEXT: {
				// The text is trimmed before ResponseDecoder.decodeValue sees it, so text made
				// only of whitespace reaches it as an empty string.
				String value = parser.getText().trim();
				if(value!=null)
					value = ResponseDecoder.decodeValue(value);
				// The decoded text goes to whatever is on top: a field's value, an option's label,
				// a dialog's message, or the text of any other BaseElement such as a LABEL.
				// Because BaseElement is tested last, a class that also matches an earlier check
				// takes that earlier branch. Objects matching no check ignore the text.
				Object element = super.peek();
				if (element instanceof EditElement)
					((EditElement) element).setValue(value);
				else if (element instanceof MultiLineTextElement)
					((MultiLineTextElement) element).setValue(value);
				else if (element instanceof OptionItem)
					((OptionItem) element).setLabel(value);
				else if (element instanceof MessageDialog) {
					((MessageDialog) element).setMessage(value);
					
					if((form == null))
						((MessageDialog) element).show();
				}else if(element instanceof BaseElement){
					((BaseElement)element).setText(value);
				}
					
			}
				break;
			}
			// The next event is fetched after every case, including the early break in OPTION
			// handling.
			event = parser.next();
		}
	}

	@Override
	protected final void deliver() {
		// Publishes whatever form holds. If no FORMDATA tag was read, that is null.
		loader.publishItem(form);
	}
}
