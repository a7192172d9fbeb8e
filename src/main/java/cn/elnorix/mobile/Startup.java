/*
 * Shows a full-screen splash image and prepares the stored preferences before login. onCreate
 * stores a language code for the device locale and resets the session id. It seeds a server
 * setting when none is stored, commits and loads translations. It then fades the image in, and
 * StartupAnimationListener moves on when the fade ends.
 */
package cn.elnorix.mobile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.util.ServerSetHelper;
import cn.elnorix.resource.Res;

import java.util.Locale;

public class Startup extends Container {
    // Loads the version info class by name; failures are ignored
    private static boolean loadVersionInfo() {
        try {
            // Class.forName initializes class i, which runs its static initializers that read the
            // package version values.
            Class.forName("cn.elnorix.mobile.i");
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        String locale = Locale.getDefault().toString();
        SharedPreferences.Editor editor = AppContext.getInstance().preferences.edit();
        String serverSet;
        // Example mappings: en_US gives 1, zh_CN gives 2 and zh_TW gives 3; any other locale keeps
        // the stored language value.
        if (locale.equals("en_GB") || locale.equals("en_US"))
            editor.putString("language", "1");
        else if (locale.equals("zh_CN"))
            editor.putString("language", "2");
        else if (locale.equals("zh_TW"))
            editor.putString("language", "3");
        editor.putString("sessionid", "");
        serverSet = AppContext.getInstance().preferences.getString("the_server_set", "null");
        // Writes a serialized default only when the key is absent, which reads as the text "null",
        // or when it holds that text.
        if (serverSet == null || serverSet.equals("null"))
            editor.putString("the_server_set", ServerSetHelper.serialize(null));
        editor.commit();
        Res.loadLanguage(locale);
        loadVersionInfo();
        setContentView(R.layout.startup);
        ImageView imageview = (ImageView) findViewById(R.id.startup_IV);
        AlphaAnimation alphaanimation = new AlphaAnimation(0.1F, 1.0F);
        alphaanimation.setDuration(3000L);
        imageview.startAnimation(alphaanimation);
        // Animation callbacks come on later UI frames after onCreate returns, so attaching the
        // listener after startAnimation still catches the end.
        alphaanimation.setAnimationListener(new StartupAnimationListener(this));
    }
}
