/*
 * Robolectric tests for the view window against the test server's documents. They cover browsing
 * rows, opening and saving documents, querying, deleting in selection mode, and menu actions. Each
 * test logs in, then openView builds MbViewWindow from the operation a TreeNode carries and keeps
 * its controller in viewCtl. returnTo uses that controller to cycle the view around a form's
 * result. Bottom-bar items are found by their operation's application code, and forms are saved or
 * submitted through the same lookup.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbViewWindow;
import cn.elnorix.mobile.model.FormInfo;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.TreeNode;
import cn.elnorix.mobile.ui.BottomBarItemView;
import cn.elnorix.mobile.ui.MessageDialog;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

public class ViewJobsTest extends AppTestBase {

	/**
	 * Set by openView; returnTo and the sub-view test drive the same window's lifecycle through
	 * it, so openView must run first.
	 */
	private ActivityController<MbViewWindow> viewCtl;

	/** Opens a view with the operation a search-menu node carries (ViewRouteHandler). */
	private MbViewWindow openView(String viewId) {
		TreeNode node = new TreeNode();
		node.setType("01");
		node.putParam("_viewid", viewId);
		node.putParam("application", "app-oa");
		node.getOperation().setApplication("100");
		Intent intent = new Intent();
		// The node's operation, with its params and application 100, becomes the action extra the
		// view reads.
		intent.putExtra("action", node.getOperation());
		viewCtl = Robolectric.buildActivity(MbViewWindow.class, intent).setup();
		MbViewWindow view = viewCtl.get();
		// The title is filled from the server reply, so non-empty text marks the view as loaded.
		waitFor(() -> text(view, R.id.titletext).length() > 0);
		return view;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View row(MbViewWindow view, int i) {
		ListView list = view.findViewById(R.id.view_list);
		return list.getAdapter().getView(i, null, list);
	}

	private static String field(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int rows(MbViewWindow view) {
		ListView list = view.findViewById(R.id.view_list);
		// Returns -1 while no adapter is set, so a wait for a row count cannot pass before the
		// list exists.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static void tapRow(MbViewWindow view, int i) {
		ListView list = view.findViewById(R.id.view_list);
		list.performItemClick(row(view, i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the bottom-bar item whose operation has the given code. */
	private static void menu(Activity a, String code) {
		ViewGroup bar = a.findViewById(R.id.menuBar);
		for (int i = 0; i < bar.getChildCount(); i++)
			if (code.equals(((BottomBarItemView) bar.getChildAt(i)).getAction().getApplication())) {
				ClickThrottle.reset();
				bar.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no menu item " + code);
	}

	private static MbFormWindow openForm(Activity from) {
		MbFormWindow form = next(from, MbFormWindow.class);
		waitFor(() -> ((ViewGroup) form.findViewById(R.id.menuBar)).getChildCount() > 0);
		return form;
	}

	/** Saves the form and waits until it tells so. */
	private static void save(MbFormWindow form) {
		menu(form, "4");
		// The toast is compared with the translated label, so the check follows the loaded
		// language.
		waitFor(() -> Res.translate("label.save.success").equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Hands the form's result back to the view and resumes it, as the system does. */
	private void returnTo(MbViewWindow view, MbFormWindow form) {
		// Order matters: the view is paused, stopped and restarted before the result is delivered,
		// and resumed after it, as when an activity returns to the front.
		viewCtl.pause().stop().restart();
		shadowOf(view).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		viewCtl.resume();
	}

	@Test
	public void browseShowsTitleCountRowsMenuExpandsARowAndRefreshes() {
		login();
		MbViewWindow view = openView("view-leave");
		assertEquals("我的请假", text(view, R.id.titletext));
		assertEquals("2", text(view, R.id.view_count_textview));
		View first = row(view, 0);
		assertEquals("开始日期:2014-02-24", field(first, R.id.first_textfield));
		assertEquals("申请人:赵甲", field(first, R.id.secend_textfield));
		ViewGroup bar = view.findViewById(R.id.menuBar);
		// The bottom bar has six items for this view.
		assertEquals(6, bar.getChildCount());
		LinearLayout detail = first.findViewById(R.id.item_detail);
		// The arrow image expands the row's detail, which holds a further field.
		first.findViewById(R.id.view_right_imagview).performClick();
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals("天数:3", ((TextView) detail.getChildAt(0)).getText().toString());

		// doc-2 is removed on the server, so the refresh shrinks both the list and the count to 1.
		server.documents.remove("doc-2");
		view.findViewById(R.id.view_refresh_layout).performClick();
		waitFor(() -> rows(view) == 1);
		assertEquals("1", text(view, R.id.view_count_textview));
	}

	@Test
	public void aRowOpensItsDocumentAndOnlyThatRowIsRefreshedWhenItComesBackChanged() {
		login();
		MbViewWindow view = openView("view-leave");
		tapRow(view, 0);
		// The document is opened for a result, with request code 34.
		assertEquals(34, shadowOf(view).peekNextStartedActivityForResult().requestCode);
		MbFormWindow form = openForm(view);
		form.findControl("开始日期").setValue("2014-03-03");
		save(form);
		assertEquals("2014-03-03", server.documents.get("doc-1").values.get("开始日期"));
		form.onBackPressed();
		// doc-2 is changed on the server without the view knowing; only the returned row is
		// refreshed, so row 1 keeps its old date.
		server.documents.get("doc-2").values.put("开始日期", "2014-09-09");
		returnTo(view, form);
		waitFor(() -> field(row(view, 0), R.id.first_textfield).equals("开始日期:2014-03-03"));
		assertEquals("开始日期:2014-02-27", field(row(view, 1), R.id.first_textfield));
		assertEquals("2", text(view, R.id.view_count_textview));
	}

	@Test
	public void aChangeReplyWithSeveralRowsRefreshesEachOfThem() {
		login();
		MbViewWindow view = openView("view-leave");
		Bundle reply = new Bundle();
		reply.putString("data", "<VIEWDATA VIEWID='view-leave' APPLICATION='app-oa'>"
				+ "<TR DOCID='doc-1'><SUMMARY COLUMNID='开始日期'>2014-03-03</SUMMARY></TR>"
				+ "<TR DOCID='doc-2'><SUMMARY COLUMNID='开始日期'>2014-09-09</SUMMARY></TR></VIEWDATA>");
		// A reply that lists two TR rows, sent to the view's handler as message 0, must update
		// both rows while the count stays 2.
		view.getDialogHandler().obtainMessage(0, reply).sendToTarget();
		waitFor(() -> field(row(view, 1), R.id.first_textfield).equals("开始日期:2014-09-09"));
		assertEquals("开始日期:2014-03-03", field(row(view, 0), R.id.first_textfield));
		assertEquals("2", text(view, R.id.view_count_textview));
	}

	@Test
	public void newOpensAnEmptyFormAndItsSavedDocumentIsAddedOnReturn() {
		login();
		MbViewWindow view = openView("view-leave");
		menu(view, "2");
		MbFormWindow form = openForm(view);
		assertEquals("1", form.findControl("天数").getValue());
		save(form);
		// Saving adds a sixth document on the server, and the form's private formData then takes
		// its id doc-6.
		assertEquals(6, server.documents.size());
		waitFor(() -> "doc-6".equals(((FormInfo) ReflectionHelpers.getField(form, "formData")).getDocId()));
		form.onBackPressed();
		returnTo(view, form);
		// On return the new document is added, giving three rows.
		waitFor(() -> rows(view) == 3);
		assertEquals("3", text(view, R.id.view_count_textview));
	}

	@Test
	public void queryFormReloadsTheViewWithItsValuesAndTheHooks() {
		login();
		MbViewWindow view = openView("view-leave");
		menu(view, "23");
		MbFormWindow query = openForm(view);
		// The query form returns result code 23; the view then reloads with one match, sets BEFORE
		// to true in its action params, shows a toast and calls both hooks in order.
		query.findControl("天数").setValue("3");
		menu(query, "23");
		assertEquals(23, shadowOf(query).getResultCode());
		returnTo(view, query);
		waitFor(() -> rows(view) == 1);
		assertEquals("开始日期:2014-02-24", field(row(view, 0), R.id.first_textfield));
		assertEquals("true", ((Operation) view.getIntent().getSerializableExtra("action")).getParams().getString("BEFORE"));
		waitFor(() -> "请假列表已更新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("/mobile2/service/before.action", "/mobile2/service/after.action"), server.hooks);
	}

	@Test
	public void deleteSendsTheCheckedRowsAndReloads() {
		login();
		MbViewWindow view = openView("view-leave");
		menu(view, "3");
		// Code 3 opens selection mode; tapping row 1 checks it, and OK deletes doc-2 only,
		// reloads, toasts and closes the mode.
		assertEquals(View.VISIBLE, view.findViewById(R.id.view_title_menuLayout).getVisibility());
		tapRow(view, 1);
		view.findViewById(R.id.view_ok_button).performClick();
		waitFor(() -> rows(view) == 1);
		assertFalse(server.documents.containsKey("doc-2"));
		assertTrue(server.documents.containsKey("doc-1"));
		assertEquals(Res.translate("delete.success"), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view.findViewById(R.id.view_title_menuLayout).getVisibility());
	}

	@Test
	public void selectAllThenCancelOrConfirmingNothingLeavesSelectionModeAndDeletesNothing() {
		login();
		MbViewWindow view = openView("view-leave");
		menu(view, "3");
		// Select-all then cancel restores the title bar; selection mode opened again starts with
		// nothing checked.
		view.findViewById(R.id.view_all_check).performClick();
		view.findViewById(R.id.view_cancel_button).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.view_title_layout).getVisibility());
		menu(view, "3");
		assertEquals(R.drawable.checkbox_none,
				shadowOf(((ImageView) view.findViewById(R.id.view_all_check)).getDrawable()).getCreatedFromResId());
		// OK with nothing checked only leaves selection mode, so five documents and two rows
		// remain.
		view.findViewById(R.id.view_ok_button).performClick();
		assertEquals(View.GONE, view.findViewById(R.id.view_title_menuLayout).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, server.documents.size());
		assertEquals(2, rows(view));
	}

	@Test
	public void subViewRefreshAndJumpActions() {
		login();
		MbViewWindow view = openView("view-leave");
		menu(view, "1");
		// The sub view is built from the intent the view started and shows one row.
		MbViewWindow sub = start(MbViewWindow.class, shadowOf(view).getNextStartedActivity());
		waitFor(() -> rows(sub) == 1);
		assertEquals("开始日期:2014-02-24", field(row(sub, 0), R.id.first_textfield));

		// The main view is brought back to the front after the sub view was started.
		viewCtl.pause().stop().restart().resume();
		server.documents.remove("doc-2");
		menu(view, "18");
		waitFor(() -> rows(view) == 1);

		// This action opens a .txt file with an ACTION_VIEW intent, and its loading dialog closes
		// afterwards.
		menu(view, "43");
		waitFor(() -> shadowOf(view).peekNextStartedActivity() != null);
		Intent browse = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertTrue(browse.getDataString(), browse.getDataString().endsWith(".txt"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is gone
	}

	@Test
	public void aViewShowsItsJmMessageAndItsBeforeHookRefusesTheQuery() {
		login();
		MbViewWindow view = openView("view-ot");
		// The view's message shows as a MessageDialog, and its text is searched for in the
		// dialog's views.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加班须提前一天申请"));
		menu(view, "23");
		MbFormWindow query = openForm(view);
		menu(query, "23");
		returnTo(view, query);
		waitFor(() -> "加班记录暂不支持查询".equals(ShadowToast.getTextOfLatestToast()));
		// Only the before hook runs and it refuses the query, so the view keeps its single row.
		assertEquals(List.of("/mobile2/service/before.action"), server.hooks);
		assertEquals(1, rows(view));
	}

	/**
	 * Depth-first search of the view tree for a TextView whose text equals the given string
	 * exactly.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}
}
