/*
 * Shared base for the app's windows. Each window registers itself as AppContext's container when
 * it is created and again whenever it starts, so requests and toasts reach the window in front.
 * The loading dialog belongs to the outermost Container: nested windows forward show and dismiss
 * calls up the parent chain, and updateHandler lets background code close it.
 */
package cn.elnorix.mobile.element;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.elnorix.mobile.AppContext;

/**
 * Base of every window: title bar and menu bar views, the loading dialog that ServiceThread drives
 * through messageHandler/updateHandler, and toasts. The window in front is AppContext's container.
 */
public class Container extends ActivityGroup implements View.OnTouchListener {

	public ImageView titleIcon;
	public ImageButton refreshIcon;
	public TextView titleText;
	public LinearLayout menuBar;

	Toast toast;

	/**
	 * Null while no dialog is shown; it is created on the first show and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	public Handler messageHandler = new ContainerMessageHandler(this);

	public Handler updateHandler = new ProgressDismissHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every window creation reopens the same private preferences file and overwrites the
		// shared reference.
		AppContext.getInstance().preferences = getSharedPreferences("elnorix", Context.MODE_PRIVATE);
		AppContext.getInstance().container = this;
	}

	/**
	 * A window coming back is the container before the results handed to it start requests.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		AppContext.getInstance().container = this;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		hideSoftInput();
		// Returning false lets the touched view still handle the event after the keyboard is
		// hidden.
		return false;
	}

	public void hideSoftInput() {
		View focus = getCurrentFocus();
		// Without a focused view there is no window token, so nothing is hidden.
		if (focus != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/**
	 * Toast from any thread.
	 */
	public void postMessage(String message) {
		runOnUiThread(new ToastRunnable(this, message));
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A tab page inside MbMainWindow shows and dismisses the dialog of the main window.
	 */
	public void showProgressDialog(String message) {
		// Walks up while the parent is a Container, and only the top one creates or updates a
		// dialog. Repeated calls therefore change the message instead of stacking dialogs.
		if (getParent() instanceof Container)
			((Container) getParent()).showProgressDialog(message);
		else if (progressDialog == null)
			progressDialog = ProgressDialog.show(this, null, message);
		else
			progressDialog.setMessage(message);
	}

	public void dismissDialog() {
		if (getParent() instanceof Container)
			((Container) getParent()).dismissDialog();
		else if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next show creates a new dialog rather than updating a dismissed one;
			// calling dismiss with no dialog does nothing.
			progressDialog = null;
		}
	}
}
