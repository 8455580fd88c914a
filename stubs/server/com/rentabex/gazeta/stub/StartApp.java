// The start command (not part of the test run): starts the stub server, points the app at it,
// launches the launcher activity under Robolectric, lets the splash hand over to the main screen,
// prints what that screen shows and saves a screenshot as target/main-screen.png.
package com.rentabex.gazeta.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics mode lets root.draw below paint real pixels into the bitmap. The qualifiers fix
 * the screen at 411 by 820 dp, so the layout and the screenshot do not depend on Robolectric's
 * default device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started and its address stored before SplashActivity is built, so the app
        // already sees the stub's domain when it starts.
        StubServer server = new StubServer();
        GazetaApp.config.domain = server.start();
        System.out.println("stub server: " + GazetaApp.config.domain);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        // first start: the language dialog; choose its first entry
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        System.out.println("language dialog, choosing: " + languages.getAdapter().getItem(0));
        // Clicking position 0 without a view still runs the dialog's item listener, which lets the
        // splash go on.
        languages.performItemClick(null, 0, 0);

        // The loop polls for the activity the splash starts, for up to 200 rounds of 100 ms of
        // looper time (20 s). If none is started, next stays null.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The recycler view is looked up again each round because its rows fill in only after the
        // feed is loaded. The loop waits up to 100 rounds (10 s) for its first child.
        RecyclerView rows = null;
        for (int i = 0; i < 100 && (rows == null || rows.getChildCount() == 0); i++) {
            idle(100);
            rows = main.findViewById(R.id.recyclerView);
        }
        // There is no condition here: it always lets 20 × 250 ms = 5 s of looper time pass for the
        // thumbnails.
        for (int i = 0; i < 20; i++) {
            idle(250); // the pictures arrive
        }

        System.out.println("toolbar title: " + ((AppCompatActivity) main).getSupportActionBar().getTitle());
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("drawer item " + drawer.getItem(i).getItemId() + ": " + drawer.getItem(i).getTitle());
        }
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        System.out.println("drawer header: " + ((TextView) header.findViewById(R.id.nav_header_name)).getText());
        // Each row prints its R.id.name text if it has one, else its R.id.title text, else its
        // adapter view type in parentheses.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            System.out.println("row " + i + ": " + (name != null ? name.getText() : title != null ? title.getText() : "(" + rows.getAdapter().getItemViewType(i) + ")"));
        }

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size in pixels, which follows from the
        // qualifiers above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
        server.shutdown();
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks due in that time. It then
     * sleeps a quarter of it in real time, so work on other threads, such as the server answering,
     * can finish. For example, idle(100) sleeps 25 ms.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis / 4);
    }
}
