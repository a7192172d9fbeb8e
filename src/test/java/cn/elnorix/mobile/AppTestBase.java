/*
 * Base class for the app's Robolectric tests. Before each test it clears the app's static
 * singletons and the click throttle, patches the framework so the tab host can launch activities,
 * starts a stub OA server with a fresh upload folder and saves the server's address as the app's
 * server setting; after each test it stops the server. Subclasses drive windows with the static
 * helpers, which start activities, type, click, follow the next started activity and run the main
 * looper until background work shows its effect.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbLoginWindow;
import cn.elnorix.mobile.element.MbMainWindow;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.ClickThrottle;
import stub.OaServer;

/**
 * Starts the stub OA server on a free loopback port and points the app's own "server" setting at
 * it; helpers drive the main looper while the app's threads and tasks run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A new stub server for each test, on a port the system picks; tests also read the documents
	 * it stores.
	 */
	protected OaServer server;
	/**
	 * A fresh temporary folder where the stub stores uploaded files; tests look for uploads under
	 * it, for example item/a.txt.
	 */
	protected File fileRoot;

	@Before
	public void startServer() throws Exception {
		// Clearing these statics keeps a window or application object from an earlier test out of
		// this one.
		resetStatic(AppContext.class, "instance");
		resetStatic(ActivityApplication.class, "instance");
		resetStatic(ActivityApplication.class, "mainWindow");
		ClickThrottle.reset();
		// LocalActivityManager (the tab host) launches through ActivityThread, which Robolectric
		// leaves without a system context, and whose sandbox check asks a package manager call
		// that Robolectric does not answer.
		Context system = RuntimeEnvironment.getApplication().getBaseContext();
		ReflectionHelpers.setField(ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"),
				"currentActivityThread"), "mSystemContext", system);
		// The proxy answers getSdkSandboxPackageName itself and forwards every other package
		// manager call to the original binder.
		Object packageManager = system.getPackageManager();
		Object binder = ReflectionHelpers.getField(packageManager, "mPM");
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		ReflectionHelpers.setField(packageManager, "mPM", Proxy.newProxyInstance(type.getClassLoader(),
				new Class<?>[] {type}, (proxy, method, args) -> method.getName().equals("getSdkSandboxPackageName")
						? "com.android.sdksandbox" : method.invoke(binder, args)));
		fileRoot = Files.createTempDirectory("oa-files").toFile();
		// Port 0 lets the system choose a free port, and server.port() then reports it for the
		// address saved below.
		server = OaServer.start(0, new File("stubs/server/oa-data.xml"), fileRoot);
		// commit writes the setting at once, so it is in place before any window the test starts
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("elnorix", 0).edit()
				.putString("server", "http://127.0.0.1:" + server.port() + "/obpm").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void resetStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Setting the field through a null target works only because the named fields are static.
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling first runs whatever background threads posted to the main thread, and the
			// condition is checked after that; the 20 ms sleep gives those threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last check after the deadline, so a condition that came true during the final sleep
		// still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup() takes the activity through create, start and resume, so its views exist when it
		// returns.
		return controller.setup().get();
	}

	/** The activity that the given one started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call takes the next
		// started window in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + type.getSimpleName() + ", got " + intent,
				intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return start(type, intent);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as zhaojia through the login window and returns the main window it opens. */
	protected MbMainWindow login() {
		return login("zhaojia", "123456");
	}

	/** Logs in as the given user through the login window and returns the main window it opens. */
	protected static MbMainWindow login(String name, String password) {
		return next(submitLogin(name, password), MbMainWindow.class);
	}

	/** Fills in and sends the login window, and waits until it starts the next window. */
	protected static MbLoginWindow submitLogin(String name, String password) {
		MbLoginWindow login = start(MbLoginWindow.class, null);
		type(login, R.id.login_domain_F, "demo");
		type(login, R.id.login_name_F, name);
		type(login, R.id.login_pwd_F, password);
		click(login, R.id.login_B);
		// peekNextStartedActivity leaves the intent in place, so login can still take it through
		// next.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/** Opens a document with the operation a pending item or view row carries and waits until it is loaded. */
	protected static MbFormWindow openForm(String docId, String application) {
		Params params = new Params();
		// The document id and application reach the window only as the params named _docid and
		// application.
		params.putValue("_docid", docId);
		params.putValue("application", application);
		Operation action = new Operation();
		action.setApplication("890");
		action.setParams(params);
		return openForm(action);
	}

	/** Starts the form window on the given operation and waits until its menu is loaded. */
	protected static MbFormWindow openForm(Operation action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MbFormWindow.class);
		intent.putExtra("action", action);
		MbFormWindow form = start(MbFormWindow.class, intent);
		waitFor(() -> form.menuBar.getChildCount() > 0);
		return form;
	}

	/** The form's field with the given name. */
	protected static BaseElement field(MbFormWindow form, String name) {
		// formData is private, so it is read by reflection and searched with its findSection
		// method.
		Object info = ReflectionHelpers.getField(form, "formData");
		return ReflectionHelpers.callInstanceMethod(info, "findSection",
				ReflectionHelpers.ClassParameter.from(String.class, name));
	}

	/** Clicks the bottom-menu item with the given name, as the user does (after ClickThrottle's 500 ms). */
	protected static void tapMenuItem(MbFormWindow form, String name) throws InterruptedException {
		View item = withText(form.menuBar, name);
		// Climbs from the text view up to the menu bar's direct child, which is the view that
		// receives the click.
		while (item.getParent() != form.menuBar)
			item = (View) item.getParent();
		// Unlike press, this leaves the throttle running, so it waits out the throttle window
		// instead.
		Thread.sleep(510);
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view with a fresh click throttle and runs what the click posted. */
	protected static void press(View view) {
		// Resetting first keeps a recent click from making the throttle drop this one.
		ClickThrottle.reset();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Measures and lays out the view on a 480 x 800 screen, as showing it does. */
	protected static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** The root and every view below it, parents before their children. */
	protected static List<View> allViews(View root) {
		// Depth first: a root with children A and B, where A holds A1, gives [root, A, A1, B].
		List<View> all = new ArrayList<>();
		all.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				all.addAll(allViews(((ViewGroup) root).getChildAt(i)));
		return all;
	}

	/** The first view under root (or root itself) showing the given text. */
	protected static View withText(View root, String text) {
		// The text must equal the TextView's whole text; a partial match does not count.
		for (View view : allViews(root))
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
				return view;
		throw new AssertionError("no view with text " + text);
	}

	/** The first view of the given type under root (or root itself), or null. */
	protected static <T extends View> T findFirst(View root, Class<T> type) {
		for (View view : allViews(root))
			if (type.isInstance(view))
				return type.cast(view);
		return null;
	}
}
