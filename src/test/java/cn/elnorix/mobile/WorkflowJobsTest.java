/*
 * Robolectric tests for the workflow actions of the form window: submit, choosing a flow, flowing
 * on, return, terminate, the flow chart and the flow history. Each test logs in, opens a document
 * by id and application, and taps a menu item by its visible label. It then waits on the window, a
 * dialog or the server's copy of the document before it asserts. The server's documents are read,
 * and sometimes edited, directly, so a test can set up a field value or check a state or approver
 * list without going through the UI. The tests rely on doc-2 being a draft that zhaojia may submit
 * and on doc-1 being one that qianyi may return.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.elnorix.mobile.element.MbFlowHistoryWindow;
import cn.elnorix.mobile.element.MbFlowImageWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.ZoomModel;

public class WorkflowJobsTest extends AppTestBase {

	@Test
	public void submitWantsTheNextApproverThenMovesTheDocumentOnAndCloses() throws Exception {
		login("zhaojia", "123456");
		MbFormWindow cleared = openForm("doc-2", "app-oa");
		// Empties the st-dept value in this window only, so the submit below has no approver for
		// the next node and is refused on the client: a toast appears, the window stays open and
		// the server's state stays st-draft.
		press(withText(cleared.findControl("st-dept"), "Clear"));
		tapMenuItem(cleared, "提交");
		assertTrue(ShadowToast.showedToast("请指定审批人"));
		assertFalse(cleared.isFinishing());
		assertEquals("st-draft", server.documents.get("doc-2").state);
		// A second window loads doc-2 again without the local clearing, so the same menu item now
		// submits, and the window closes once the document has moved to st-dept.
		MbFormWindow form = openForm("doc-2", "app-oa");
		tapMenuItem(form, "提交");
		waitFor(form::isFinishing);
		assertEquals("st-dept", server.documents.get("doc-2").state);
	}

	@Test
	public void submitSendsEachApproverOfTheNextNode() throws Exception {
		login("zhaojia", "123456");
		// Two names joined by ';' in the approver field; the assertion below expects them to
		// arrive as two approvers for node st-dept, in the same order.
		server.documents.get("doc-2").values.put("st-dept", "qianyi;zhaojia");
		MbFormWindow form = openForm("doc-2", "app-oa");
		tapMenuItem(form, "提交");
		waitFor(form::isFinishing);
		assertEquals(List.of("qianyi", "zhaojia"), server.documents.get("doc-2").approvers.get("st-dept"));
	}

	@Test
	public void startWorkflowListsFlowsAndSendsTheChoice() throws Exception {
		login("zhaojia", "123456");
		MbFormWindow form = openForm("doc-2", "app-oa");
		tapMenuItem(form, "选择流程");
		// The dialog can show before its content arrives, so the wait also needs a RadioButton,
		// which appears only once the next nodes are listed.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
						.anyMatch(v -> v instanceof RadioButton));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		// The spinner holds the workflow itself; the radio buttons hold its next nodes.
		assertEquals("审批流程", ((Spinner) dialog.findViewById(R.id.selectFlow)).getSelectedItem().toString());
		assertEquals(1, allViews(root).stream().filter(v -> v instanceof RadioButton).count()); // none for line breaks
		// Picks the next node by its label, not by the st-dept id that the server stores.
		withText(root, "部门审批").performClick();
		dialog.findViewById(R.id.startWorkFlowokButton).performClick();
		waitFor(() -> "st-dept".equals(server.documents.get("doc-2").state));
		// Waits until the progress dialog has been opened and dismissed, so the request has
		// finished before the check that no further flow dialog was shown.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(dialog.isShowing()); // no second flow dialog
	}

	@Test
	public void flowSendsOnAndReloadsTheForm() throws Exception {
		login("zhaojia", "123456");
		MbFormWindow form = openForm("doc-2", "app-oa");
		tapMenuItem(form, "流转");
		waitFor(() -> form.menuBar.getChildCount() == 6); // no longer its auditor: no workflow actions
		assertEquals("st-dept", server.documents.get("doc-2").state);
		// Unlike submit, 流转 leaves the window open and only reloads it.
		assertFalse(form.isFinishing());
	}

	@Test
	public void returnAndTerminateActOnTheServerAndClose() throws Exception {
		// qianyi may act on doc-1; returning it moves it back to st-draft and closes the window.
		login("qianyi", "654321");
		MbFormWindow form = openForm("doc-1", "app-oa");
		tapMenuItem(form, "回退");
		waitFor(form::isFinishing);
		assertEquals("st-draft", server.documents.get("doc-1").state);

		// Logs in again as zhaojia, the user who may act on the draft doc-2.
		login("zhaojia", "123456");
		MbFormWindow draft = openForm("doc-2", "app-oa");
		// Terminate asks first: the state is unchanged until the alert's positive button is
		// pressed, after which doc-2 reaches st-end.
		tapMenuItem(draft, "终止");
		assertEquals("st-draft", server.documents.get("doc-2").state);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(draft::isFinishing);
		assertEquals("st-end", server.documents.get("doc-2").state);
	}

	@Test
	public void flowChartShowsTheImageAndZoomsAndPans() throws Exception {
		login("zhaojia", "123456");
		MbFormWindow form = openForm("doc-2", "app-oa");
		tapMenuItem(form, "流程图");
		MbFlowImageWindow image = next(form, MbFlowImageWindow.class);
		View zoomView = image.findViewById(R.id.zoomView);
		// The bitmap loads in the background, so the view's private image field is polled until it
		// is set.
		waitFor(() -> ReflectionHelpers.getField(zoomView, "image") != null);
		ZoomModel model = ReflectionHelpers.getField(image, "imageModel");
		ZoomControls zoom = (ZoomControls) image.findViewById(R.id.zoomCtrl);
		// Index 2 of the control's views zooms in and index 1 zooms out; one step each way takes
		// the zoom from 1.0 to 1.25 and back to 1.0.
		allViews(zoom).get(2).performClick();
		assertEquals(1.25f, model.getZoom(), 0.001f);
		allViews(zoom).get(1).performClick();
		assertEquals(1.0f, model.getZoom(), 0.001f);
		zoomView.layout(0, 40, 500, 540); // below a 40 px bar
		// Holds the destination rectangle of the bitmap drawn. The view is 500 by 500 and draws in
		// its own coordinates, so a centred image has its centre at (250, 250) even though the
		// view's top is at 40.
		Rect[] drawn = new Rect[1];
		zoomView.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn[0] = new Rect(dst);
			}
		});
		assertEquals(250f, drawn[0].exactCenterX(), 1f);
		assertEquals(250f, drawn[0].exactCenterY(), 1f);
		// Down at (100, 100), then a move to (150, 100) at the same time: a 50 px drag to the
		// right on a 500 px view at zoom 1.0, which the model must record as a pan of 0.4 in x.
		long t = SystemClock.uptimeMillis();
		zoomView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		zoomView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 100, 0));
		assertEquals(0.4f, model.getPanX(), 0.001f);
	}

	@Test
	public void flowHistoryListsTheStepsAndExpandsARow() throws Exception {
		login("zhaojia", "123456");
		MbFormWindow form = openForm("doc-2", "app-oa");
		// Submits first, so the document has exactly one history step to list: 提交 from the draft
		// node 拟稿.
		tapMenuItem(form, "提交");
		waitFor(form::isFinishing);
		MbFormWindow moved = openForm("doc-2", "app-oa");
		tapMenuItem(moved, "流程历史");
		MbFlowHistoryWindow history = next(moved, MbFlowHistoryWindow.class);
		ListView list = history.historyListView;
		// The adapter is set once the history arrives, so the wait needs both an adapter and at
		// least one row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		// getView with no view to reuse builds a fresh row from the adapter's data.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("节点:拟稿", ((TextView) row.findViewById(R.id.view_Item_Th_TV)).getText().toString());
		View body = row.findViewById(R.id.view_Item_Tr_LL);
		int before = body.getVisibility();
		Thread.sleep(510);
		row.findViewById(R.id.view_Item_Th_LL).performClick();
		// Builds the row again after the tap, so the check sees the visibility the adapter now
		// gives the row body rather than the state of the old view.
		body = list.getAdapter().getView(0, null, list).findViewById(R.id.view_Item_Tr_LL);
		assertTrue(before != body.getVisibility());
		// The expanded body holds the step's action.
		assertNotNull(withText(body, "操作:提交"));
	}
}
