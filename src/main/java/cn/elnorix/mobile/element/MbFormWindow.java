/*
 * Shows a form in an activity and runs the operations attached to it. loadForm puts each section
 * element of a FormInfo into mainLayout and each of its operations into the bottom menu bar.
 * handleAction merges the parameters built by the FormInfo with every non-blank element value,
 * then branches on the operation's application code: it sends a request through AppContext, opens
 * another window, asks for confirmation, or finishes with a result. For some codes, canSubmit
 * first checks that each element named in _nextids has a value, and buildSubmitParams turns those
 * values into a JSON-like submitTo string. onActivityResult hands a child window's result to the
 * element named by the returned fieldName or by pendingFieldName, and onBackPressed reports
 * through the changed flag whether the document was altered.
 */
package cn.elnorix.mobile.element;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.element.form.DialogViewButton;
import cn.elnorix.mobile.element.form.FileUploadElement;
import cn.elnorix.mobile.element.form.ImageField;
import cn.elnorix.mobile.element.form.OverlayElement;
import cn.elnorix.mobile.element.form.PhotoElement;
import cn.elnorix.mobile.element.form.ViewButtonElement;
import cn.elnorix.mobile.model.FormInfo;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.ui.BottomBarItemView;
import cn.elnorix.mobile.ui.StartWorkflowDialog;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.io.File;
import java.util.ArrayList;

/**
 * 内容录入窗口，用于显示表单控件以及表单的操作菜单。
 * @see FormInfo
 */
public class MbFormWindow extends Container {
	/**
	 * Holds one view per form section; loadForm clears and refills it.
	 */
	public LinearLayout mainLayout;
	/**
	 * Application code of the operation that opened this window, read in onCreate; loadForm adds
	 * an extra OK item when it is "23".
	 */
	public String actionType;
	/**
	 * Operation passed in the launching intent under "action"; when the intent has none,
	 * actionType also stays null.
	 */
	public Operation action;
	/**
	 * 提交的对话框
	 */
	StartWorkflowDialog flowView;
	/**
	 * 用于标识是否修改了文档
	 */
	public boolean changed = false;

	/**
	 * Fallback element name for onActivityResult when the returned intent carries no fieldName; it
	 * is reset to empty after every result, so it serves one result only.
	 */
	public String pendingFieldName = "";

	/**
	 * 当前打开的文档基本信息： 文档内控件，以及附加的操作
	 */
	private FormInfo formData;
	/**
	 * Each of the three handlers is created once per window and is handed out only through its
	 * getter.
	 */
	private Handler stateHandler = new WeakActivityHandler(this);

	private Handler closeHandler = new FormResultHandler(this);

	private Handler errorHandler = new FormLoadHandler(this);

	/**
	 * True whenever _nextids has a non-null value, even a blank one; canSubmit, in contrast,
	 * treats a blank value as absent.
	 */
	public static boolean hasNextIds(Params action) {
		Object nextIds = action.getValue("_nextids");
		return nextIds != null;
	}

	/**
	 * 根据下一节点和传阅人控件组装提交参数
	 */
	private Params buildSubmitParams(Params action) {
		Params params = new Params();
		// Ids are matched by substring, so nextIds "n1,n2" matches elements "n1" and "n2", and
		// also any id contained in that text.
		String nextIds = action.getString("_nextids");
		StringBuffer submitTo = new StringBuffer();
		StringBuffer nextIdRoots = new StringBuffer();
		ArrayList section = formData.getSections();
		for (int i = 0, len = section.size(); i < len; i++) {
			BaseElement control = (BaseElement) section.get(i);
			// Elements without an id, or a null nextIds, skip both branches, including the
			// circulator one.
			if (control.getViewId() != null && nextIds != null) {
				if (nextIds.indexOf(control.getViewId()) != -1) {
					if (!StringUtils.isBlank(control.getValue())) {
						// A comma goes before every entry after the first.
						if (nextIdRoots.length() > 0)
							nextIdRoots.append(",");
						String approveds = control.getValue();
						// Value "u1;u2" becomes u1","u2, so the entry reads
						// {"nodeid":"n1","isToPerson":["u1","u2"]}.
						approveds = approveds.replaceAll(";", "\",\"");
						nextIdRoots.append("{");
						nextIdRoots.append("\"nodeid\":\"").append(
								control.getViewId()).append("\",");
						nextIdRoots.append("\"isToPerson\":[\"").append(approveds).append("\"]");
						nextIdRoots.append("}");
					}
				} else if(control.getViewId().equals("_circulatorInfo")) {
					StringBuffer circulatorInfo = new StringBuffer();
					String users = control.getValue();
					// For example, users "u1;u2" gives [{"circulator":["u1;u2"]}].
					circulatorInfo.append("[{\"circulator\":[\"").append(users).append("\"]}]");
					params.putValue(control.getViewId(), circulatorInfo.toString());
				}
			}
		}
		// submitTo is added only when at least one next-node element had a value; the entries are
		// wrapped as [{...},{...}].
		if (nextIdRoots.length() > 0) {
			submitTo.append("[").append(nextIdRoots).append("]");
			params.putValue("submitTo", submitTo.toString());
		}
		return params;
	}

	/**
	 * 增加一个新的菜单项
	 * 
	 * @param action
	 */
	private void addMenuItem(Operation action) {
		BottomBarItemView menuItem = new BottomBarItemView(this, action);
		menuItem.setOnClickListener(new FormItemClickListener(this));
		menuBar.addView(menuItem);
	}

	/**
	 * Returns false when any element whose id appears within a non-blank _nextids has a blank
	 * value (posting a message), or when a _circulatorInfo element exists with a blank value (the
	 * caller posts that message).
	 */
	private boolean canSubmit(Params action) {
		String nextIds = action.getString("_nextids");
		BaseElement control = formData.findSection("_circulatorInfo");
		if (!StringUtils.isBlank(nextIds)) {
			ArrayList section = formData.getSections();
			for (int i = 0, len = section.size(); i < len; i++) {
				BaseElement element = (BaseElement) section.get(i);
				if (element.getViewId() != null
						&& !StringUtils.isBlank(element.getViewId())) {
					if (nextIds.indexOf(element.getViewId()) != -1) {
						if (StringUtils.isBlank(element.getValue())) {
							postMessage("请指定审批人");
							return false;
						}
					}
				}
			}
		}
		// The circulator check runs whether or not _nextids is set.
		if(control != null) {
			if (StringUtils.isBlank(control.getValue()))
				return false;
		}
		return true;
	}

	/**
	 * Sends the current form parameters to AppContext.requestFormRefresh; onControlChanged calls
	 * it, and nothing is sent when there is no AppContext instance.
	 */
	private void submitForm() {
		Params params = formData.buildParams();
		if(AppContext.getInstance()!=null){
			AppContext.getInstance().requestFormRefresh(params);
		}
	}

	/**
	 * 操作菜单处理事件： 部分操作在本地直接处理，其他请求发送到服务器
	 * 
	 * @param action
	 */
	public final void handleAction(Operation action) {
		// A null action is ignored.
		if (action != null) {
			try {
				// Parameters are added to sendAction, a new Operation built from action, never to
				// action itself.
				Operation sendAction = new Operation(action);
				// Starts from the form's built parameters, then merges every element value that is
				// neither blank nor the literal text "null".
				Params controlParams = formData.buildParams();
				Params formParams = new Params();
				if (formData != null) {

					ArrayList section = formData.getSections();
					for (int i = 0, len = section.size(); i < len; i++) {
						BaseElement control = (BaseElement) section.get(i);
						if (control != null) {
							if (!StringUtils.isBlank(control.getValue())
									&& !control.getValue().equals("null")) {
								formParams
										.putValue(control.getViewId(), control.getValue());
							}
						}
					}
				}
				controlParams.putAll(formParams);
				
				// The result code is set to the numeric application code before branching; a
				// non-numeric code throws NumberFormatException, so no branch runs and the catch
				// below logs it.
				this.setResult(Integer.valueOf(action.getApplication()), null);

				// Code "5" marks the document changed and sends only after canSubmit passes,
				// adding the submitTo and circulator parameters.
				if (action.getApplication().equals("5")) {
					changed = true;
					if (canSubmit(controlParams)) {
						Params submitParams = buildSubmitParams(controlParams);
						controlParams.putAll(submitParams);
						sendAction.addParams(controlParams);
						AppContext.getInstance().sendRequest(sendAction);
					}else{
						postMessage("请选择下一节点");
					}
				} else if (action.getApplication().equals("11")
						|| action.getApplication().equals("9")) {
					changed = true;
					sendAction.addParams(controlParams);
					AppContext.getInstance().sendRequest(sendAction);
				} else if (action.getApplication().equals("33")) {
					changed = true;
					Params submitParams = buildSubmitParams(controlParams);
					controlParams.putAll(submitParams);
					sendAction.addParams(controlParams);
					this.flowView = new StartWorkflowDialog(this, sendAction);
					AppContext.getInstance().sendRequest(sendAction);
				} else if (action.getApplication().equals("41")) {
					if (canSubmit(controlParams)) {
						Params submitParams = buildSubmitParams(controlParams);
						controlParams.putAll(submitParams);
						sendAction.addParams(controlParams);
						this.flowView = new StartWorkflowDialog(this, sendAction);
						AppContext.getInstance().sendRequest(sendAction);
					}else{
						postMessage("请选择下一节点");
					}
				} else if (action.getApplication().equals("22")) {
					// Code "22" builds the image path from _stateid; state "s7" gives
					// "/uploads/billflow/s7.jpg". Without a state, the window opens with no
					// extras.
					Intent i = new Intent(this, MbFlowImageWindow.class);
					String state = controlParams.getString("_stateid");
					if (state != null) {
						i.putExtra("_url", "/uploads/billflow/" + state + ".jpg");
						i.putExtra("_title", Res.translate("flow.panel.title"));
					}
					startActivity(i);
				} else if (action.getApplication().equals("824")) {
					sendAction.addParams(controlParams);
					Intent i = new Intent(this, MbFlowHistoryWindow.class);
					i.putExtra("action", sendAction);
					startActivity(i);
				} else if (action.getApplication().equals("35") || action.getApplication().equals("26")) {
					sendAction.addParams(controlParams);
					AppContext.getInstance().sendRequest(sendAction);
				} else if (action.getApplication().equals("17")
						|| action.getApplication().equals("12")
						|| action.getApplication().equals("42")) {
					changed = true;
					sendAction.addParams(controlParams);
					AppContext.getInstance().sendRequest(sendAction);
				} else if (action.getApplication().equals("8")) {
					this.onBackPressed();
				} else if (action.getApplication().equals("32")) {
					sendAction.addParams(controlParams);
					Intent i = new Intent(this, MbFormWindow.class);
					i.putExtra("action", sendAction);
					startActivityForResult(i, 2);
				
				} else if (action.getApplication().equals("23")) {
					Params formdata=new Params();
					formdata.putAll(formData.buildParams());
					Intent intent=new Intent();
					intent.putExtra("params", formdata);
					this.setResult(23, intent);
					this.finish();
					
				} else if (action.getApplication().equals("34")
						|| action.getApplication().equals("4")
						|| action.getApplication().equals("21")
						|| action.getApplication().equals("19")) {
					changed = true;
					sendAction.addParams(controlParams);
					AppContext.getInstance().sendRequest(sendAction);
				}else if(action.getApplication().equals("44")){
					sendAction.addParams(controlParams);
					AlertDialog.Builder dialog=new AlertDialog.Builder(this);
					dialog.setMessage(Res.translate("您确定要终止流程?"));
					dialog.setTitle(Res.translate("终止提示"));
					dialog.setCancelable(false);
					dialog.setPositiveButton(Res.translate("label.ok"),new FormConfirmListener(this, sendAction));
					dialog.setIcon(R.drawable.question);
					dialog.setNegativeButton(Res.translate("label.cancel"), null);
					dialog.show();
				} else if (action.getApplication().equals("10")) {
					this.onBackPressed();
				} else if (action.getApplication().equals("13")) {
					// 无需处理
				} else {
					// Any unlisted code only shows a message.
					postMessage("客户端无法识别该操作");
				}
			} catch (Exception e) {
				// Exceptions from any branch are logged and swallowed.
				Log.e("IntentError", e.getMessage(), e);
			}
		}
	}

	/**
	 * 加载表单内容,包括控件和菜单
	 * 
	 * @param form
	 */
	public final void loadForm(FormInfo form) {
		// A null form is ignored, and the previous content stays.
		if (form != null) {
			this.formData = form;
			// Both containers are cleared first, so reloading a form does not duplicate views or
			// menu items.
			mainLayout.removeAllViews();
			menuBar.removeAllViews();
			ArrayList section = form.getSections();
			for (int i = 0; i < section.size(); i++) {
				BaseElement control = (BaseElement) section.get(i);
				mainLayout.addView(control);
			}
			ArrayList operations = form.getOperations();

			for (int j = 0; j < operations.size(); j++) {
				Operation action = (Operation) operations.get(j);
				addMenuItem(action);
			}
			// Adds an OK item carrying code "23", the code handleAction treats as returning the
			// form values.
			if (this.actionType.equals("23")) {
				Operation selectToolItem = new Operation();
				selectToolItem
						.setApplication(this.actionType);
				selectToolItem.setDocId(Res.translate("label.ok"));
				addMenuItem(selectToolItem);
			}
			this.titleText.setText(form.getPath());
			// The form's view is shown only after all elements and menu items are in place.
			if (form.getView() != null) {
				form.getView().show();
			}
		}
	}

	/**
	 * 控件修改事件
	 * 
	 * @param control
	 */
	public final void onControlChanged(BaseElement control) {
		// Types 1, 20 and 33 submit whenever isChanged holds; types without a case do nothing.
		switch (control.getElementType()) {
		case 1:
			if (control.isChanged()) {
				submitForm();
			}
			break;
		case 2:
		case 3:
		case 4:
		case 6:
		case 8:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
			// These types submit only when the value differs from originalValue; originalValue is
			// updated first, so a repeat event with the same value does not submit again.
			if (!control.getOriginalValue().equals(control.getValue())) {
				control.setOriginalValue(control.getValue());
				if (control.isChanged()) {
					submitForm();
				}
			}
			break;
		case 20:
			if (control.isChanged()) {
				submitForm();
			}
			break;
		case 33:
			if (control.isChanged()) {
				submitForm();
			}
			break;
		default:
			break;
		}
	}

	public final Handler getCloseHandler() {
		return closeHandler;
	}

	public final Handler getErrorHandler() {
		return errorHandler;
	}

	/**
	 * 按名称查找表单中的控件
	 * 
	 * @return
	 */
	public final BaseElement findControl(String name) {
		// Relies on loadForm having set formData.
		return formData.findSection(name);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The target element name comes from the fieldName extra, then from pendingFieldName,
			// otherwise it stays null.
			String pendingViewId = null;
			if (data != null) {
				pendingViewId = data.getStringExtra("fieldName");
				if (StringUtils.isBlank(pendingViewId)
						&& !StringUtils.isBlank(pendingFieldName)) {
					pendingViewId = pendingFieldName;
				}
			} else {
				if (pendingFieldName != "") {
					pendingViewId = pendingFieldName;
				}
			}
			// Cleared before the lookup so a later result cannot reuse this name.
			pendingFieldName = "";
			final BaseElement control = formData.findSection(pendingViewId);

			// Nothing is bound unless the child returned RESULT_OK and the element was found.
			if (resultCode == RESULT_OK && control != null) {
				if(control instanceof PhotoElement){
					((PhotoElement)control).bindAttributes(null);
				}else if(control instanceof ImageField){
					Params params = new Params();
					// Only source type 2 takes the returned Uri; every ImageField still gets any
					// MbParamsTable extra.
					if (((ImageField)control).getSourceType() == 2
							&& data != null && data.getData() != null) {
						Uri uri = data.getData();
						if (uri != null) {
							params.putValue("uri", uri);
						}
					}
					if (data != null)
						params.putValue("MbParamsTable", data.getSerializableExtra("MbParamsTable"));
					((ImageField)control).bindAttributes(params);
				} else if (control instanceof ViewButtonElement) {
					((ViewButtonElement) control).bindAttributes(null);
				} else if (control instanceof FileUploadElement) {
					Params params = (Params) data
							.getSerializableExtra("result");
					if (params != null) {
						((FileUploadElement) control).setParams(params);
					}
				} else if (control instanceof OverlayElement) {
					String loc = data.getStringExtra("Overlay");
					Params params = new Params();
					params.putValue("Overlay", loc);
					((OverlayElement) control).bindAttributes(params);
				}else if(control instanceof DialogViewButton){
					// "params" is the extra the "23" branch of a nested form writes.
					final Params params = (Params) data
							.getSerializableExtra("params");
					((DialogViewButton)control).applyResult(params);
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Log.e("onClickBack", e.getMessage(), e);
		}
	}

	@Override
	public void onBackPressed() {
		// Only a changed document reports the change flag and docId with RESULT_OK; otherwise the
		// result last set by handleAction stays.
		if (changed) {
			Intent intent = new Intent();
			intent.putExtra("change", this.changed);
			intent.putExtra("_docid", this.formData.getDocId());
			this.setResult(RESULT_OK, intent);
		}
		// Finishes through ActivityApplication, which registered this window in onCreate.
		ActivityApplication.getInstance().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Android requires window features to be requested before setContentView.
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			ActivityApplication.getInstance().addActivity(this);
			this.setContentView(R.layout.mbformwindow);
			
			titleIcon = (ImageView) this.findViewById(R.id.titleIcon);
			titleIcon.setImageResource(R.drawable.detail_back_icon);
			titleIcon.setOnClickListener(new FormBackListener(this));
			
			refreshIcon = (ImageButton) this.findViewById(R.id.refreshIcon);
			refreshIcon.setOnClickListener(new FormSaveListener(this));
			
			this.titleText = (TextView) this.findViewById(R.id.titletext);
			this.mainLayout = (LinearLayout) this
					.findViewById(R.id.mainLinearLayout);
			this.mainLayout.setOnTouchListener(this);
			this.menuBar = (LinearLayout) this.findViewById(R.id.menuBar);
			
			action = (Operation) this.getIntent().getSerializableExtra(
					"action");
			if (action != null) {
				actionType = action.getApplication();
				// Only an intent that carries an operation triggers this request.
				AppContext.getInstance().sendFinishedRequest(action);
			}
		} catch (Exception e) {
			Log.e(MbFormWindow.class.getName(), e.getMessage(), e);
		}
	}

	public final Handler getStateHandler() {
		return stateHandler;
	}

	public final String getFormTitle() {
		// Null until a form is loaded.
		return formData != null ? formData.getApplication() : null;
	}

	/**
	 * Shows a downloaded file (action 26) in an app that views its type.
	 */
	public final void openFile(String localPath) {
		// The type comes from the lowercased text after the last dot; "Report.PDF" looks up "pdf".
		// A path without a dot uses the whole path as the extension.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(localPath)), MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(localPath.substring(localPath.lastIndexOf('.') + 1).toLowerCase()));
		startActivity(intent);
	}
}
