package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.elnorix.mobile.element.MbFlowHistoryWindow;
import cn.elnorix.mobile.element.MbFlowImageWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbLoginWindow;
import cn.elnorix.mobile.element.MbMainWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.ZoomModel;

public class WorkflowJobsTest extends AppTestBase {

	private void loginAs(String name, String password) {
		MbLoginWindow login = start(MbLoginWindow.class, null);
		type(login, R.id.login_domain_F, "demo");
		type(login, R.id.login_name_F, name);
		type(login, R.id.login_pwd_F, password);
		click(login, R.id.login_B);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, MbMainWindow.class);
	}

	private static MbFormWindow open(String docId) {
		Params params = new Params();
		params.putValue("_docid", docId);
		params.putValue("application", "app-oa");
		Operation action = new Operation();
		action.setApplication("890");
		action.setParams(params);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MbFormWindow.class);
		intent.putExtra("action", action);
		MbFormWindow form = start(MbFormWindow.class, intent);
		waitFor(() -> form.menuBar.getChildCount() > 0);
		return form;
	}

	private static List<View> all(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** The view under root showing the given text. */
	private static View withText(View root, String text) {
		for (View v : all(root, new ArrayList<>()))
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
				return v;
		throw new AssertionError("no view with text " + text);
	}

	/** Clicks the bottom-menu item with the given name, as the user does (after ClickThrottle's 500 ms). */
	private static void menu(MbFormWindow form, String name) throws InterruptedException {
		View item = withText(form.menuBar, name);
		while (item.getParent() != form.menuBar)
			item = (View) item.getParent();
		Thread.sleep(510);
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void submitMovesTheDocumentOnAndCloses() throws Exception {
		loginAs("zhaojia", "123456");
		MbFormWindow form = open("doc-2");
		menu(form, "提交");
		waitFor(form::isFinishing);
		assertEquals("st-dept", server.documents.get("doc-2").state);
	}

	@Test
	public void startWorkflowListsFlowsAndSendsTheChoice() throws Exception {
		loginAs("zhaojia", "123456");
		MbFormWindow form = open("doc-2");
		menu(form, "选择流程");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).stream()
						.anyMatch(v -> v instanceof RadioButton));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		assertEquals("审批流程", ((Spinner) dialog.findViewById(R.id.selectFlow)).getSelectedItem().toString());
		withText(root, "部门审批").performClick();
		dialog.findViewById(R.id.startWorkFlowokButton).performClick();
		waitFor(() -> "st-dept".equals(server.documents.get("doc-2").state));
	}

	@Test
	public void flowSendsOnAndReloadsTheForm() throws Exception {
		loginAs("zhaojia", "123456");
		MbFormWindow form = open("doc-2");
		menu(form, "流转");
		waitFor(() -> form.menuBar.getChildCount() == 5); // no longer its auditor: no workflow actions
		assertEquals("st-dept", server.documents.get("doc-2").state);
		assertFalse(form.isFinishing());
	}

	@Test
	public void returnAndTerminateActOnTheServerAndClose() throws Exception {
		loginAs("qianyi", "654321");
		MbFormWindow form = open("doc-1");
		menu(form, "回退");
		waitFor(form::isFinishing);
		assertEquals("st-draft", server.documents.get("doc-1").state);

		loginAs("zhaojia", "123456");
		MbFormWindow draft = open("doc-2");
		menu(draft, "终止");
		assertEquals("st-draft", server.documents.get("doc-2").state);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(draft::isFinishing);
		assertEquals("st-end", server.documents.get("doc-2").state);
	}

	@Test
	public void flowChartShowsTheImageAndZoomsAndPans() throws Exception {
		loginAs("zhaojia", "123456");
		MbFormWindow form = open("doc-2");
		menu(form, "流程图");
		MbFlowImageWindow image = next(form, MbFlowImageWindow.class);
		View zoomView = image.findViewById(R.id.zoomView);
		waitFor(() -> ReflectionHelpers.getField(zoomView, "image") != null);
		ZoomModel model = ReflectionHelpers.getField(image, "imageModel");
		ZoomControls zoom = (ZoomControls) image.findViewById(R.id.zoomCtrl);
		all(zoom, new ArrayList<>()).get(2).performClick();
		assertEquals(1.25f, model.getMaxScale(), 0.001f);
		all(zoom, new ArrayList<>()).get(1).performClick();
		assertEquals(1.0f, model.getMaxScale(), 0.001f);
		zoomView.layout(0, 0, 500, 500);
		long t = SystemClock.uptimeMillis();
		zoomView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		zoomView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 100, 0));
		assertEquals(0.4f, model.getCurrentScale(), 0.001f);
	}

	@Test
	public void flowHistoryListsTheStepsAndExpandsARow() throws Exception {
		loginAs("zhaojia", "123456");
		MbFormWindow form = open("doc-2");
		menu(form, "提交");
		waitFor(form::isFinishing);
		MbFormWindow moved = open("doc-2");
		menu(moved, "流程历史");
		MbFlowHistoryWindow history = next(moved, MbFlowHistoryWindow.class);
		ListView list = history.historyListView;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("节点:拟稿", ((TextView) row.findViewById(R.id.view_Item_Th_TV)).getText().toString());
		View body = row.findViewById(R.id.view_Item_Tr_LL);
		int before = body.getVisibility();
		Thread.sleep(510);
		row.findViewById(R.id.view_Item_Th_LL).performClick();
		body = list.getAdapter().getView(0, null, list).findViewById(R.id.view_Item_Tr_LL);
		assertTrue(before != body.getVisibility());
		assertNotNull(withText(body, "操作:提交"));
	}
}
