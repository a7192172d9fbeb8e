/*
 * Runs one server action on a background thread and reports the outcome to the UI by posting
 * Android Messages to handlers owned by the current window (host.container) or by the main window.
 * run() posts a loading text, optionally calls the before-hook, then dispatch() picks a branch by
 * the action code, posts the shared params through request(), and hands the decoded text to a
 * handler that belongs to a particular window type; an optional after-hook follows. cancel() sets
 * the aborted flag from another thread, and most branches check it so a cancelled run only sends
 * an empty message to updateHandler instead of delivering results. When a failure message carries
 * the timeout marker, run() logs in again with stored temporary login values and, if that
 * succeeds, repeats dispatch() once. With host.useSampleData set, no requests are made and static
 * strings from AppContext are used as the response text.
 */
package cn.elnorix.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.element.MbDialogViewWindow;
import cn.elnorix.mobile.element.MbFileManagerWindow;
import cn.elnorix.mobile.element.MbFlowHistoryWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbLoginWindow;
import cn.elnorix.mobile.element.MbViewWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.Result;
import cn.elnorix.mobile.parser.LoginParser;
import cn.elnorix.mobile.util.FileDownloader;
import cn.elnorix.mobile.util.HttpRequest;
import cn.elnorix.mobile.util.HttpResponse;
import cn.elnorix.mobile.util.ResponseDecoder;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

final class ServiceThread extends Thread {

	/**
	 * One HTTP client per thread: cancel() aborts it from another thread, and the re-login in
	 * run() posts through it before the repeated dispatch() uses it again.
	 */
	private HttpRequest httpClient = new HttpRequest();

	/**
	 * Selects the branch in dispatch(); never null after construction, because null becomes the
	 * empty string, which matches no branch and ends in the no-action exception.
	 */
	private String action;

	/**
	 * Written by cancel() on another thread and read by this one, hence volatile; once true, most
	 * branches skip delivering results and only signal updateHandler.
	 */
	private volatile boolean aborted = false;

	final AppContext host;

	/**
	 * Fields posted by every request() call; branches and hooks read or add entries such as
	 * parentid, _editMode, _change, BEFORE and AFTER.
	 */
	private Params params;

	/**
	 * Copies the host's session id into the HTTP client so every request of this thread carries
	 * the current session.
	 */
	public ServiceThread(AppContext host, String op, Params params) {
		this.host = host;
		action = op;
		if (action == null) {
			action = "";
		}
		this.params = params;
		httpClient.setSessionId(host.getSessionId());
		httpClient.setSessionId(host.getSessionId());
	}

	/**
	 * Posts params to host.buildUrl(service) and returns decoded plain text, or throws. A null
	 * response throws errorMessage; a body starting with [ERROR] throws the rest of it, e.g.
	 * "[ERROR] bad id" gives "bad id" after dropping the seven marker characters and trimming.
	 * Otherwise CR-LF pairs are removed before ResponseDecoder.decode. The exception text is what
	 * run() later shows to the user or scans for the timeout marker.
	 */
	private String request(String service, String errorMessage) throws Exception {
		String result = null;

		HttpResponse hr = httpClient.post(host.buildUrl(service), params
				.getStringValues(), null);

		if (hr == null) {
			throw new Exception(errorMessage);
		} else {
			result = hr.toString();
		}

		if (result.trim().startsWith("[ERROR]")) {
			String errmsg = result.trim().substring(7);
			throw new Exception(errmsg.trim());
		}

		// The match is case-sensitive and may occur anywhere, so any body containing the exact
		// text Error is treated as a failure and its whole trimmed body becomes the message.
		if (result.trim().indexOf("Error") >= 0) {
			throw new Exception(result.trim());
		}

		if (result != null) {
			result = result.replaceAll("\r\n", "");
		}
		return ResponseDecoder.decode(result);
	}

	/**
	 * Maps the action code to one service call and one UI hand-off. Exceptions from request()
	 * reach run() unless the branch catches them itself (43, 923, 44 and the hooks). Branches cast
	 * host.container to the window type they expect, so each action must be started from that kind
	 * of window, or a ClassCastException reaches run().
	 */
	private void dispatch() throws Exception {
		if (action.equals("HOMEPAGE")) {
			String result = null;

			if (!host.useSampleData) {

				// Execute getting HomePage
				result = request("/mobile2/homepage/homepage.action", Res
						.translate("menu.resource.error"));

			} else {
				result = AppContext.homePageData;
			}

			// A blank reply means nothing to show, so only the dialog is dismissed; otherwise the
			// text goes to the main window's home page handler in a Bundle under Text.
			if (StringUtils.isBlank(result)) {
				host.container.dismissDialog();
			} else {
				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);

				message.obj = b;

				ActivityApplication.getInstance().getMainWindow().getHomePageHandler()
						.sendMessage(message);
			}

		} else if (action.equals("LAUNCHMENU")) {

			String result = null;
			if (!host.useSampleData) {

				// Execute getting Launch Menu List
				result = request("/mobile2/menu/launchmenu.action",
						Res.translate("menu.resource.error"));
			} else {
				result = AppContext.menuData;
			}

			if (StringUtils.isBlank(result)) {
				ActivityApplication.getInstance().getMainWindow().dismissDialog();
			} else {
				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);
				// type tells the shared launch handler which list arrived: 0 here, 1 for
				// PROCESSING and 2 for FINISHED.
				b.putInt("type", 0);

				message.obj = b;

				ActivityApplication.getInstance().getMainWindow().getLaunchHandler()
						.sendMessage(message);
			}
		} else if (action.equals("SEARCHMENU")) {

			String result = null;
			if (!host.useSampleData) {

				// Execute getting Search Menu List
				result = request("/mobile2/menu/searchmenu.action",
						Res.translate("menu.resource.error"));
			} else {
				result = AppContext.testMenuData;
			}

			if (StringUtils.isBlank(result)) {
				ActivityApplication.getInstance().getMainWindow().dismissDialog();
			} else {
				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);

				message.obj = b;
				ActivityApplication.getInstance().getMainWindow().getSearchHandler()
						.sendMessage(message);
			}
		} else if (action.equals("CONTACT")) {

			String result = null;
			if (!host.useSampleData) {

				// Execute getting Contact
				result = request("/mobile2/contacts/contactmenu.action",
						Res.translate("menu.resource.error"));
			} else {
				result = AppContext.contactData;
			}

			if (StringUtils.isBlank(result)) {
				ActivityApplication.getInstance().getMainWindow().dismissDialog();
			} else {
				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);

				message.obj = b;

				ActivityApplication.getInstance().getMainWindow().getContactHandler()
						.sendMessage(message);
			}
		} else if (action.equals("REPLYMESSAGE")) {
			String result = null;
			if (!host.useSampleData) {

				String service = "/mobile2/homepage/replyMessage.action";
				result = request(service, Res
						.translate("menu.resource.error"));

			} else {
				result = "";
			}

			// In sample mode the reply is empty, so no confirmation is posted; updateHandler is
			// signalled in both cases.
			if (!StringUtils.isBlank(result)) {
				host.container.postMessage("回复成功");
			}
			host.container.updateHandler.sendMessage(new Message());
		} else if (action.equals("READMESSAGE")) {
			// The reply is discarded and no message is sent; only a failure has an effect, through
			// the exception reaching run().
			if (!host.useSampleData) {

				String service = "/mobile2/homepage/readMessage.action";
				request(service, Res
						.translate("menu.resource.error"));

			}
		} else if (action.equals("890") || action.equals("32")) {
			if (!aborted) {
				String parentid = params
						.getString("parentid");
				if (StringUtils.isBlank(parentid)
						|| "none".equals(parentid)
						|| "null".equals(parentid)) {
					parentid = params
							.getString("relateid");
				}

				String result = null;

				if (!host.useSampleData) {

					String service = "mobile2/document/viewdocument.action";
					result = request(service, Res.translate("form.get.error"));

				} else {
					result = AppContext.formData;
				}

				// request() already decodes, so live replies pass through ResponseDecoder.decode
				// twice here, while sample data passes through once.
				result = ResponseDecoder.decode(result);

				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);

				message.obj = b;
				((MbFormWindow) host.container).getStateHandler()
						.sendMessage(message);

			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}

		} else if (action.equals("8")) {

			// The reply is ignored; on success the form's close handler gets the translated
			// save-success text as a plain String, not a Bundle. Actions 9 and 11 behave the same.
			if (!aborted) {
				if (!host.useSampleData) {

					String service = "/mobile2/service/service.action";
					request(service, Res
							.translate("view.back.error"));

				}

				Message message = new Message();
				message.obj = Res.translate("label.save.success");
				((MbFormWindow) host.container).getCloseHandler().sendMessage(
						message);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}

		} else if (action.equals("2")) {
			if (!aborted) {
				String result = null;
				if (!host.useSampleData) {

					String service = "/mobile2/service/service.action";
					result = request(service, Res.translate("form.search.error"));

				} else {
					result = AppContext.formData;
				}

				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);

				message.obj = b;
				((MbFormWindow) host.container).getStateHandler()
						.sendMessage(message);

			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}

		} else if (action.equals("891")) {
			String result = null;

			if (!host.useSampleData) {

				String service = "/mobile2/document/refresh.action";
				result = request(service, Res.translate("form.refresh.error"));

			} else {
				result = AppContext.formData;
			}

			// Here the request is made before aborted is checked, so cancellation only decides
			// whether the refreshed form is delivered.
			if (!aborted) {
				Message message = new Message();

				result = ResponseDecoder.decode(result);

				Bundle b = new Bundle();
				b.putString("Text", result);

				message.obj = b;
				((MbFormWindow) host.container).getStateHandler()
						.sendMessage(message);

			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}

		} else if (action.equals("43")) {
			String result = null;

			// Failures are caught and only printed, so no error reaches run() for this action and
			// updateHandler is signalled either way.
			try {
				if (!host.useSampleData) {
					String service = "/mobile2/service/service.action";
					result = request(service, Res.translate("view.jump.error"));
				} else {
					result = "";
				}

				// the response is a URL to be opened by another application
				if (result != null && result.length() > 0) {
					// The whole reply is parsed as a URI and handed to whatever activity handles
					// ACTION_VIEW; an empty reply, as in sample mode, opens nothing.
					Uri url = Uri.parse(result);
					Intent intent = new Intent(Intent.ACTION_VIEW, url);
					host.container.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			host.container.updateHandler.sendMessage(new Message());
		} else if (action.equals("BEFORE")) {
			runBefore();
		} else if (action.equals("AFTER")) {
			runAfter();
		} else if (action.equals("923")) {
			try {
				String result = null;

				// _change stays in params after this call, so a repeated dispatch() after re-login
				// posts it again.
				params.putValue("_change", "true");

				if (!host.useSampleData) {
					String service = "/mobile2/view/displayview.action";
					// An empty error text is passed; any failure is replaced by the fixed notice
					// in the catch below, so a session timeout here is never retried.
					result = request(service, "");
				} else {
					result = AppContext.viewData;
				}

				if (result != null && result.length() > 0) {
					Message message = new Message();
					Bundle b = new Bundle();
					b.putString("data", result);
					message.obj = b;

					// Dialog-style view windows get the data on their menu handler; any other
					// container is cast to MbViewWindow and gets it on its dialog handler, under
					// the key data rather than Text.
					if (host.container instanceof MbDialogViewWindow) {
						((MbDialogViewWindow) host.container)
						.getMenuHandler().sendMessage(message);
					} else {
						((MbViewWindow) host.container).getDialogHandler()
						.sendMessage(message);
					}
					Log.w("http text-->", result);
				}
			} catch (Exception e) {
				host.container.postMessage("视图更新失败,请尝试刷新视图");
			}
		} else if (action.equals("44")) {
			// Failures are caught locally and shown as a fixed notice, so they never reach the
			// timeout handling in run().
			try {
				if (!host.useSampleData) {
					String service = "/mobile2/service/service.action";
					request(service, "操作失败");
				}

				// 如果在delete后操作需要finish掉视图
				if (!aborted) {
					host.container.onBackPressed();
				} else {
					Message message = new Message();
					host.container.updateHandler.sendMessage(message);
				}

			} catch (Exception e) {
				host.container.postMessage("操作失败,请刷新重试");
			}
		} else if (action.equals("PROCESSING")) {
			String result = null;
			if (!host.useSampleData) {
				result = request("/mobile2/menu/processing.action",
						Res.translate("menu.resource.error"));
			} else {
				result = AppContext.workData;
			}

			if (StringUtils.isBlank(result)) {
				host.container.dismissDialog();
			} else {
				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);
				b.putInt("type", 1);

				message.obj = b;

				ActivityApplication.getInstance().getMainWindow().getLaunchHandler()
						.sendMessage(message);
			}
		} else if (action.equals("FINISHED")) {
			String result = null;
			if (!host.useSampleData) {
				result = request("/mobile2/menu/finished.action",
						Res.translate("menu.resource.error"));
			} else {
				result = AppContext.workListData;
			}

			if (StringUtils.isBlank(result)) {
				host.container.dismissDialog();
			} else {
				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);
				b.putInt("type", 2);

				message.obj = b;

				ActivityApplication.getInstance().getMainWindow().getLaunchHandler()
						.sendMessage(message);
			}
		} else if (action.equals("889")) {
			String result = null;

			if (!host.useSampleData) {

				String service = "/mobile2/login/login.action";

				result = request(service, Res.translate("login.error"));

			} else {
				result = AppContext.loginResponse;
			}

			// The login reply goes to the login window under the key message; when aborted,
			// nothing is sent, not even to updateHandler.
			if (!aborted) {
				try {
					Message message = new Message();

					Bundle b = new Bundle();
					b.putString("message", result);

					message.obj = b;
					((MbLoginWindow) host.container).getLoginHandler()
							.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else if (action.equals("23") || action.equals("m44")) {

			if (!aborted) {
				String result = null;
				if (!host.useSampleData) {

					String service = "/mobile2/view/searchdocument.action";
					result = request(service, Res.translate("form.search.error"));

				} else {
					result = "";
				}

				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);
				message.obj = b;

				((MbFormWindow) host.container).getStateHandler()
				.sendMessage(message);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}

		} else if (action.equals("1")) {

			if (!aborted) {
				String result = null;

				if (!host.useSampleData) {

					String service = "/mobile2/service.action";
					result = request(service, Res.translate("view.jump.error"));
				} else {
					result = AppContext.viewData;
				}

				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);
				b.putString("ActivityType", "1");

				message.obj = b;

				// A reply that begins exactly with <JM refreshes the current view in place;
				// anything else, blank included, opens a new MbViewWindow with an Operation whose
				// application is 1 and the reply as data, expecting a result with request code 0.
				if (!StringUtils.isBlank(result) && result.indexOf("<JM") == 0) {
					((MbViewWindow) host.container).getRefreshHandler()
					.sendMessage(message);
				} else {
					Intent intent = new Intent(host.container,
							MbViewWindow.class);
					Operation op = new Operation();
					op.setApplication("1");
					intent.putExtra("action", op);
					intent.putExtra("data", result);

					((MbViewWindow) host.container).startActivityForResult(
							intent, 0);
				}
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}

		} else if (action.equals("100") || action.equals("01")) {
			if (!aborted) {
				String parentid = params
						.getString("parentid");

				String result = null;

				if (!host.useSampleData) {
					String service = "/mobile2/view/displayview.action";
					result = request(service, Res.translate("view.get.error"));
				} else {
					result = AppContext.viewData;
				}

				Message message = new Message();

				Bundle b = new Bundle();
				b.putString("Text", result);
				b.putString("Parentid", parentid);
				message.obj = b;

				// Dialog-style view windows receive the text and Parentid on their data handler;
				// other containers are cast to MbViewWindow and use the refresh handler.
				if (host.container instanceof MbDialogViewWindow) {
					((MbDialogViewWindow) host.container).getDataHandler()
					.sendMessage(message);
				} else {
					((MbViewWindow) host.container).getRefreshHandler()
					.sendMessage(message);
				}

				Log.w("http text-->", result);

			} else {
				// On cancel an empty message also goes to the operation handler; this path casts
				// the container to MbViewWindow directly.
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
				((MbViewWindow) host.container).getOperationHandler()
				.sendMessage(new Message());
			}

		} else if (action.equals("9") || action.equals("11")) {
			if (!aborted) {
				if (!host.useSampleData) {
					request("/mobile2/service/service.action", Res
							.translate("view.back.error"));
				}

				Message message = new Message();
				message.obj = Res.translate("label.save.success");
				((MbFormWindow) host.container).getCloseHandler().sendMessage(
						message);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("34") || action.equals("21")
				|| action.equals("19") || action.equals("4")) {
			save();
		} else if (action.equals("33") || action.equals("41")) {
			// Only forms with further ids, per MbFormWindow.hasNextIds, consult _editMode;
			// otherwise the form is submitted and the after-hook runs.
			if (!aborted) {
				Container current = host.container;
				if (MbFormWindow.hasNextIds(params)) {
					String result = "";
					String editMode = params.getString("_editMode");
					if (editMode != null) {
						// Modes are matched by containment in the order 0, 1, 2, so a mode text
						// such as "12" takes the 1 branch; a non-null mode containing none of the
						// three sends nothing. Mode 0 starts a workflow and passes the raw reply,
						// as a String, to the error handler.
						if (editMode.indexOf("0") != -1) {
							String flowResult = !host.useSampleData
									? request("/mobile2/service/startworkflow.action",
									Res.translate("label.error.process")) : result;
							Message message = new Message();
							message.obj = flowResult;
							((MbFormWindow) host.container).getErrorHandler()
							.sendMessage(message);
						} else if (editMode.indexOf("1") != -1) {
							// Mode 1 sends the decoded reply, parentid and a success text to the
							// state handler and then calls runAfter() itself; if params also has
							// AFTER=true, run() calls runAfter() a second time after dispatch
							// returns, and the same holds for the submit paths below.
							String parentid = params.getString("parentid");
							String formResult = ResponseDecoder.decode(!host.useSampleData
									? request("/mobile2/service/service.action",
									Res.translate("label.error.process")) : result);
							Message message = new Message();
							Bundle b = new Bundle();
							b.putString("Text", formResult);
							b.putString("parentid", parentid);
							b.putString("Message", Res.translate("label.success.process"));
							message.obj = b;
							((MbFormWindow) host.container).getStateHandler()
							.sendMessage(message);
							runAfter();
						} else if (editMode.indexOf("2") != -1) {
							// Mode 2 sends the same Bundle as mode 1 but runs no after-hook here;
							// in sample mode result stays empty.
							String parentid = params.getString("parentid");
							if (!host.useSampleData) {
								result = request("/mobile2/service/service.action",
										Res.translate("label.error.process"));
							}
							System.out.println("jsmith----->" + result);
							String formResult = ResponseDecoder.decode(result);
							Message message = new Message();
							Bundle b = new Bundle();
							b.putString("Text", formResult);
							b.putString("parentid", parentid);
							b.putString("Message", Res.translate("label.success.process"));
							message.obj = b;
							((MbFormWindow) host.container).getStateHandler()
							.sendMessage(message);
						}
					} else {
						submit();
						runAfter();
					}
				} else {
					submit();
					runAfter();
				}
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("17") || action.equals("12")
				|| action.equals("42")) {
			save();
		} else if (action.equals("5")) {
			submit();
		} else if (action.equals("3")) {
			// The delete request is made before aborted is checked; the reply, Parentid and a
			// delete-success text go to the view's refresh handler.
			String parentid = params.getString("parentid");
			String result = !host.useSampleData
					? request("/mobile2/service/service.action", Res.translate("delete.error"))
					: AppContext.viewData;
			if (!aborted) {
				Message message = new Message();
				Bundle b = new Bundle();
				b.putString("Text", result);
				b.putString("Parentid", parentid);
				b.putString("Message", Res.translate("delete.success"));
				message.obj = b;
				((MbViewWindow) host.container).getRefreshHandler()
				.sendMessage(message);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("6")) {
			// Action 6 always fails with the same no-action text as an unknown code, which run()
			// shows to the user.
			throw new Exception(Res.translate("no.action.error"));
		} else if (action.equals("824")) {

			String result = "";

			if (!host.useSampleData) {

				String service = "/mobile2/service/showFlowHis.action";
				result = request(service, Res.translate("form.flowhis.error"));

			} else {
				result = "";
			}

			// The flow history reply is passed as a raw String, not a Bundle, to the history
			// window.
			if (!aborted) {
				Message message = new Message();
				message.obj = result;

				((MbFlowHistoryWindow) host.container).getHistoryHandler()
				.sendMessage(message);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("35")) {

			if (!host.useSampleData) {

				String service = "/mobile2/service/service.action";
				request(service, Res.translate("form.submit.error"));

			}

			// Behaves like submit(): after the request, the window is closed through onBackPressed
			// unless cancelled.
			if (!aborted) {
				host.container.onBackPressed();
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("3333")) {
			// deleteFile
			String result = null;

			if (!host.useSampleData) {
				String service = "/mobile2/service/deleteFile.action";
				result = request(service, Res.translate("delete.error"));
			}
			Message message = new Message();
			host.container.updateHandler.sendMessage(message);
		} else if (action.equals("3334")) {
			// file list
			String result = "";

			if (!host.useSampleData) {
				String service = "/mobile2/file/fileList.action";
				result = request(service, Res.translate("files.get.error"));
			}
			// File-manager replies are passed as raw Strings on the result handler; actions 3334
			// and 3335 differ only in the service and error text.
			if (!aborted) {
				Message message = new Message();
				message.obj = result;
				((MbFileManagerWindow) host.container).getResultHandler()
				.sendMessage(message);
				Log.w("doFileManagerFileList-->", result);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("3335")) {
			// file operation
			String result = "";

			if (!host.useSampleData) {
				String service = "/mobile2/file/fileOperate.action";
				result = request(service, Res.translate("label.error.operation"));
			}
			if (!aborted) {
				Message message = new Message();
				message.obj = result;
				((MbFileManagerWindow) host.container).getResultHandler()
				.sendMessage(message);
				Log.w("doFileManagerFileList-->", result);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("4001")) {
			// folder list
			String result = "";

			if (!host.useSampleData) {
				String service = "/mobile2/file/folderList.action";
				result = request(service, "获取文件夹列表失败");
			}
			// Logged before aborted is checked, so the folder list is logged even when delivery is
			// cancelled.
			Log.w("MbFileManagerWindow-->", result);
			if (!aborted) {
				Message message = new Message();
				message.obj = result;
				((MbFileManagerWindow) host.container).getFolderListHandler()
				.sendMessage(message);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("10")) {
			// No request is made; the app-wide exit dialog is shown for the current window.
			ActivityApplication.getInstance().showExitDialog(
					host.container);
		} else if (action.equals("18")) {
			if (!aborted) {
				// In sample mode simpleViewData is delivered; otherwise the reply refreshes the
				// view under Text.
				String result = !host.useSampleData
						? request("/mobile2/service/service.action", Res.translate("view.get.error"))
						: AppContext.simpleViewData;
				Message message = new Message();
				Bundle b = new Bundle();
				b.putString("Text", result);
				message.obj = b;
				((MbViewWindow) host.container).getRefreshHandler()
				.sendMessage(message);
			} else {
				Message message = new Message();
				host.container.updateHandler.sendMessage(message);
			}
		} else if (action.equals("26")) {
			// download the file and let the form open it
			String fileUrl = ResponseDecoder.decode(!host.useSampleData
					? request("/mobile/service/action.action", Res.translate("label.error.download"))
					: "");
			// The file name is the text after the last slash, e.g. docs/a/report.pdf gives
			// report.pdf; a URL with no slash, or with its only slash at position 0, is used
			// whole.
			String fileName = fileUrl.lastIndexOf("/") > 0
					? fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()) : fileUrl;
			// The URL is UTF-8 form-encoded and %2F is turned back into slashes, so path
			// separators survive while spaces become + and other characters are percent-escaped;
			// the form is then asked to open fileName under the external storage root.
			FileDownloader.download(
					URLEncoder.encode(fileUrl, "UTF-8").replaceAll("%2F", "/"), fileName);
			((MbFormWindow) host.container).openFile(
					new File(Environment.getExternalStorageDirectory(), fileName).getPath());
			Message message = new Message();
			host.container.updateHandler.sendMessage(message);
		} else {
			throw new Exception(Res.translate("no.action.error"));
		}
	}

	/**
	 * Used for action 5 and as the fallback of 33/41. The request is made before aborted is
	 * checked; afterwards the window closes through onBackPressed, or on cancel only updateHandler
	 * is signalled.
	 */
	private void submit() throws Exception {
		if (!host.useSampleData) {
			request("/mobile2/service/service.action", Res.translate("form.submit.error"));
		}
		if (!aborted) {
			host.container.onBackPressed();
		} else {
			Message message = new Message();
			host.container.updateHandler.sendMessage(message);
		}
	}

	/**
	 * Shared by actions 34, 21, 19, 4, 17, 12 and 42. Unlike submit(), aborted is checked before
	 * the request, so a cancelled save makes no call; otherwise the decoded reply, Parentid and a
	 * save-success text go to the form's state handler.
	 */
	private void save() throws Exception {
		if (!aborted) {
			String parentid = params.getString("parentid");
			String result = !host.useSampleData
					? request("/mobile2/service/service.action", Res.translate("save.error"))
					: AppContext.formData;
			Message message = new Message();
			Bundle b = new Bundle();
			b.putString("Text", ResponseDecoder.decode(result));
			b.putString("Parentid", parentid);
			b.putString("Message", Res.translate("label.save.success"));
			message.obj = b;
			((MbFormWindow) host.container).getStateHandler()
			.sendMessage(message);
		} else {
			Message message = new Message();
			host.container.updateHandler.sendMessage(message);
		}
	}

	/**
	 * Returns true only when before.action answers with empty text; a non-empty reply is shown and
	 * counts as a veto, and so does a failure, whose message is shown. In sample mode the reply is
	 * empty, so the hook always allows. When called as the BEFORE action from dispatch(), the
	 * result is ignored.
	 */
	private boolean runBefore() {
		try {
			String result = null;

			if (!host.useSampleData) {

				String service = "/mobile2/service/before.action";
				result = request(service, Res.translate("view.jump.error"));

			} else {
				result = "";
			}

			if (result != null && result.length() > 0) {
				host.container.postMessage(result);
			} else {
				return true;
			}

		} catch (Exception e) {
			host.container.postMessage(e.getMessage());
		}

		return false;
	}

	/**
	 * Any non-empty reply or failure text is shown to the user, but exceptions never escape, so
	 * the calling action's outcome is unchanged.
	 */
	private void runAfter() {
		try {
			String result = null;

			if (!host.useSampleData) {

				String service = "/mobile2/service/after.action";
				result = request(service, Res.translate("view.jump.error"));

			} else {
				result = "";
			}

			if (result != null && result.length() > 0) {
				host.container.postMessage(result);
			}

		} catch (Exception e) {
			host.container.postMessage(e.getMessage());
		}
	}

	/**
	 * Sets aborted before aborting the client, so a branch that returns from its request after
	 * this point sees the flag; exceptions from the client are only logged.
	 */
	public final void cancel() {
		try {
			aborted = true;
			if (httpClient != null) {
				httpClient.cancel();
			}
		} catch (Exception e) {
			Log.w("ServiceThread", "ServiceThread close http request excetion",
					e);
		}
	}

	/**
	 * Sends the loading text first, runs the before-hook only when BEFORE is the exact text true,
	 * and stops after signalling updateHandler if the hook vetoes. The after-hook runs only when
	 * AFTER is true and dispatch() returned normally.
	 */
	@Override
	public final void run() {

		try {

			Message m = new Message();
			m.obj = Res.translate("label.loading.msg");
			host.container.messageHandler.sendMessage(m);

			String flag = (String) params.getValue("BEFORE");
			if (!StringUtils.isBlank(flag)
					&& flag.equals("true")) {
				if (!runBefore()) {
					host.container.updateHandler.sendMessage(new Message());
					return;
				}
			}

			dispatch();

			flag = params.getString("AFTER");
			if (!StringUtils.isBlank(flag)
					&& flag.equals("true")) {
				runAfter();
			}

		} catch (Exception e) {

			// Every failure of the hooks or dispatch() lands here; its message decides between
			// re-login and plain reporting.
			String message = e.getMessage();

			// session timed out: log in again and repeat the action
			if (message != null && message.indexOf("[*TIMEOUT*]") > 0) {

				// Reached only when [*TIMEOUT*] occurs after the first character of the message,
				// since the match uses indexOf > 0.
				try {

					// 获取临时登录用户信息
					String temporary_domainname = host.preferences.getString(
							"temporary_domainname", "");
					String temporary_username = host.preferences.getString(
							"temporary_username", "");
					String temporary_password = host.preferences.getString(
							"temporary_password", "");

					// A fresh Params hides the field, so the login post carries only these values
					// and the thread's own params stay intact for the repeated dispatch();
					// language defaults to 2 when none is stored.
					Params params = new Params();
					params.putValue("domainname", temporary_domainname);
					params.putValue("username", temporary_username);
					params.putValue("password", temporary_password);
					params.putValue("language", host.preferences.getString(
							"language", "2"));
					params.putValue("version", "Beta build 2222");

					String service = "/mobile2/login/login.action";

					// The reply checks of request() are repeated inline, so a failed login raises
					// the same kinds of exception text.
					HttpResponse hr = httpClient.post(host
							.buildUrl(service), params.getStringValues(),
							null);

					String result = null;

					if (hr == null) {
						throw new Exception(Res.translate("login.error"));
					} else {
						result = hr.toString();
					}

					if (result.trim().startsWith("[ERROR]")) {
						String errmsg = result.trim().substring(7);
						throw new Exception(errmsg.trim());
					}

					if (result.trim().indexOf("Error") >= 0) {
						throw new Exception(result.trim());
					}

					if (result != null) {
						result = result.replaceAll("\r\n", "");
					}
					result = ResponseDecoder.decode(result);

					// The parser turns the decoded reply into a Result. On success dispatch() runs
					// once more without the after-hook; a failure inside it, even another timeout,
					// lands in the catch below instead of logging in again.
					LoginParser parser = new LoginParser(host.container, null);

					parser.parse(result);

					Result r = parser.getLoginData();

					if (r != null) {
						if (r.isOk()) {
							dispatch();
						} else {
							if (!StringUtils.isBlank(r.getMessage())) {
								host.container.postMessage(r
										.getMessage());
							} else {
								host.container
								.postMessage("未知异常，请检查服务器配置以及当前网络!");
							}
							host.container.updateHandler.sendMessage(new Message());
						}
					} else {
						host.container.updateHandler.sendMessage(new Message());
						host.container.postMessage("未知异常，请检查服务器配置以及当前网络!");
					}

				} catch (Exception tex) {
					message = tex.getMessage();
					// Network exceptions are replaced by translated texts, a NullPointerException
					// uses its localized message, and any other exception keeps its own message.
					if (tex instanceof UnknownHostException) {
						message = Res.translate("label.unknownhost");
					} else if (tex instanceof SocketException) {
						message = Res.translate("label.socket");
					} else if (tex instanceof SocketTimeoutException) {
						message = Res.translate("label.sockettimeout");
					} else if (tex instanceof NullPointerException) {
						message = tex.getLocalizedMessage();
					}

					host.container.updateHandler.sendMessage(new Message());
					host.container.postMessage(message);
				}
			} else {

				// For non-timeout failures the UI is signalled first, the exception is logged, and
				// the user text is chosen with the same mapping as the re-login path.
				host.container.updateHandler.sendMessage(new Message());
				Log.w("ServiceThread", "Run service thread exception", e);

				if (host.listener != null) {
					ServiceListener listener = host.listener;
				}

				if (e instanceof UnknownHostException) {
					message = Res.translate("label.unknownhost");
				} else if (e instanceof SocketException) {
					message = Res.translate("label.socket");
				} else if (e instanceof SocketTimeoutException) {
					message = Res.translate("label.sockettimeout");
				} else if (e instanceof NullPointerException) {
					message = e.getLocalizedMessage();
				}

				// message can still be null, e.g. for an exception created without text; it is
				// passed to postMessage unchanged.
				host.container.postMessage(message);
			}
		}
	}
}
