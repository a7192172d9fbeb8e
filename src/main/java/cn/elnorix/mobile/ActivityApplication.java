/*
 * Keeps one app-wide object that tracks started activities and shows the exit and logout
 * confirmation dialogs. Activities enter the list through addActivity and leave through
 * finishActivity. ExitThread and LogoutThread finish and clear that same list, and getMainWindow
 * falls back to searching it.
 */
package cn.elnorix.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import cn.elnorix.mobile.element.MbMainWindow;
import cn.elnorix.resource.Res;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityApplication extends Application {
    private static ActivityApplication instance;
    private static MbMainWindow mainWindow;
    /**
     * Package-private so the exit and logout threads can finish and clear it; a raw LinkedList
     * that keeps add order and accepts the same activity twice.
     */
    List activities = new LinkedList();

    private ActivityApplication() {
    }

    /**
     * Creates the instance through the private constructor on the first call and returns that same
     * object on later calls.
     */
    public static ActivityApplication getInstance() {
        if (instance == null)
            instance = new ActivityApplication();
        return instance;
    }

    public static void setMainWindow(MbMainWindow window) {
        mainWindow = window;
    }

    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    public final void showLogoutDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Res.translate("label.logout.msg"));
        builder.setTitle(Res.translate("label.logout.tip"));
        // Not cancelable, so the back key cannot dismiss it; OK starts LogoutListener, and
        // Cancel's null listener only closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(Res.translate("label.ok"), new LogoutListener(this, context));
        builder.setIcon(R.drawable.question);
        builder.setNegativeButton(Res.translate("label.cancel"), null);
        builder.show();
    }

    public final MbMainWindow getMainWindow() {
        // Returns the window stored by setMainWindow if there is one; otherwise returns the first
        // MbMainWindow in add order without storing it, or null when the list holds none.
        if (mainWindow == null) {
            Iterator iterator = activities.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Activity activity = (Activity) iterator.next();
                if (activity instanceof MbMainWindow)
                    return (MbMainWindow) activity;
            } while (true);
        }
        return mainWindow;
    }

    public final void finishActivity(Activity activity) {
        // Removes only the first matching entry, then finishes the activity.
        activities.remove(activity);
        activity.finish();
    }

    public final void showExitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Res.translate("label.exit.msg"));
        builder.setTitle(Res.translate("label.exit.tip"));
        builder.setCancelable(false);
        builder.setPositiveButton(Res.translate("label.ok"), new ExitListener(this, context));
        builder.setIcon(R.drawable.question);
        builder.setNegativeButton(Res.translate("label.cancel"), null);
        builder.show();
    }
}
