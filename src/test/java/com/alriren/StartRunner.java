/*
 * Renders the launcher activity once and reports it two ways: a text dump of the visible text
 * views and a PNG of the whole window. It inherits the per-test server from AppTestBase, so
 * network calls made while the screen starts reach that server.
 */
package com.alriren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alriren.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the stand-in server, then the launcher screen under Robolectric. Prints what the
 * screen shows and saves it to target/login-screen.png. Run on its own (not part of the tests):
 * mvn -q test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner extends AppTestBase {

    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root);

        // The bitmap takes the root's laid-out size, and NATIVE graphics mode lets draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "login-screen.png");
        // Creates target if it is missing, so the output stream can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, so empty inputs still show their
            // purpose; hidden views are skipped along with their whole subtree.
            System.out.println("  [" + view.getClass().getSimpleName() + "] "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
