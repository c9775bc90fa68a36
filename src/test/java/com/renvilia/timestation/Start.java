package com.renvilia.timestation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renvilia.timestation.utils.AppUtil;
import com.renvilia.timestation.utils.TSSettings;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app in its host (mvn -B test -Dtest=Start): Robolectric starts the launcher screen from the
 * package's launch intent, then the settings screen, prints the texts of each and writes a PNG of
 * it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show("launcher", Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());

        // Example account values, stored as a login would store them.
        AppUtil appu = AppUtil.getInstance(app);
        appu.setDefaultSettings();
        TSSettings ts = appu.getAppSettings();
        ts.setAccountEmail("owner@example.com");
        ts.setAppCompanyName("Example Company");
        ts.setDeviceName("Front Desk");
        appu.saveAppSettings();
        show("settings", Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get());
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println(name + ": " + Screens.texts(root));
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + ": " + new File(dir, name + ".png"));
    }
}
