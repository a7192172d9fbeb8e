package cn.elnorix.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.elnorix.mobile.element.MbLoginWindow;
import cn.elnorix.mobile.element.MbMainWindow;
import cn.elnorix.mobile.util.ClickThrottle;
import stub.OaServer;

/**
 * Starts the stub OA server on a free loopback port and points the app's own "server" setting at
 * it; helpers drive the main looper while the app's threads and tasks run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected OaServer server;
	protected File fileRoot;

	@Before
	public void startServer() throws Exception {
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
		Object packageManager = system.getPackageManager();
		Object binder = ReflectionHelpers.getField(packageManager, "mPM");
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		ReflectionHelpers.setField(packageManager, "mPM", Proxy.newProxyInstance(type.getClassLoader(),
				new Class<?>[] {type}, (proxy, method, args) -> method.getName().equals("getSdkSandboxPackageName")
						? "com.android.sdksandbox" : method.invoke(binder, args)));
		fileRoot = Files.createTempDirectory("oa-files").toFile();
		server = OaServer.start(0, new File("stubs/server/oa-data.xml"), fileRoot);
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
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The activity that the given one started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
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

	/** Logs in through the login window and returns the main window it opens. */
	protected MbMainWindow login() {
		MbLoginWindow login = start(MbLoginWindow.class, null);
		type(login, R.id.login_domain_F, "demo");
		type(login, R.id.login_name_F, "zhaojia");
		type(login, R.id.login_pwd_F, "123456");
		click(login, R.id.login_B);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MbMainWindow.class);
	}
}
