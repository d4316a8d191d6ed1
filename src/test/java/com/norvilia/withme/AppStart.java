/*
 * Runs the app end to end under Robolectric and reports what the first screen shows. It starts
 * AngelServer, launches whatever activity the manifest marks as the launcher, waits for the weekly
 * list to fill, then prints the bar, the tabs and each row, and renders the window into a PNG. The
 * server is stopped even when a step fails.
 */
package com.norvilia.withme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.AngelServer;
import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

/**
 * The start (mvn -q test -Dtest=AppStart): runs the app as Android would, its Application, then the
 * manifest's launcher activity, against the server stand-in; prints what the screen shows and
 * writes it to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AngelServer server = TestSupport.startServer();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class comes from the launch Intent, so the run follows the manifest
            // rather than a fixed class.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            View screen = activity.getWindow().getDecorView();
            // findViewById returns the first match, which is the list of the page added first to
            // the container.
            ListView list = (ListView) activity.findViewById(R.id.fragment_container).findViewById(android.R.id.list);
            TestSupport.waitUntil(() -> list.getCount() > 0);
            // The pause lets ImageLoader's threads fetch the photos; the idle that follows applies
            // the bitmaps they posted to the main looper.
            Thread.sleep(1000);
            TestSupport.waitUntil(() -> true);

            System.out.println(app.getClass().getName() + " started " + activity.getClass().getName());
            System.out.println("Bar: " + text(screen, R.id.bar_title) + "   [" + text(screen, R.id.action_back) + "]");
            System.out.println("Tabs: " + tab(screen, R.id.tab_left) + "  " + tab(screen, R.id.tab_right));
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // The top rows show a medal image instead of a number, so row 0 prints as medal 1.
                String rank = row.findViewById(R.id.angel_mc).getVisibility() == View.VISIBLE
                        ? "medal " + (i + 1) : text(row, R.id.angel_num);
                System.out.printf("%-8s %s  %s%n", rank, text(row, R.id.angel_name), text(row, R.id.angel_message));
            }

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            server.stop();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String tab(View screen, int id) {
        // A disabled tab is the selected one, as the weekly tab is at start.
        return text(screen, id) + (screen.findViewById(id).isEnabled() ? "" : " (selected)");
    }
}
