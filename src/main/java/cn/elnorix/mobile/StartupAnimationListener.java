/*
 * Moves from the splash screen to MbLoginWindow once the fade-in animation ends. Finishing Startup
 * right after starting the login window takes the splash off the back stack. Any failure is logged
 * and leaves the splash open; the start and repeat events do nothing.
 */
package cn.elnorix.mobile;

import android.content.Intent;
import android.util.Log;
import android.view.animation.Animation;

import cn.elnorix.mobile.element.MbLoginWindow;

final class StartupAnimationListener implements Animation.AnimationListener {
    final Startup startup;

    StartupAnimationListener(Startup startup) {
        this.startup = startup;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            Intent intent = new Intent();
            intent.setClass(startup, MbLoginWindow.class);
            startup.startActivity(intent);
            startup.finish();
        } catch (Exception exception) {
            Log.e("IntentError", exception.getMessage(), exception);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
