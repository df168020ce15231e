/*
 * Stand-in for the Android host: starts the app as Android would (UserApp, then the launcher
 * activity MainActivity) inside Robolectric, after the backend stand-in. It renders the screen
 * to target/screen-main.png and prints the texts it shows. Run it with the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenia.energylease.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendStub backend = null;
        try {
            backend = BackendStub.start(8090);
            System.out.println("backend stand-in started on http://127.0.0.1:8090");
        } catch (BindException e) {
            System.out.println("using the backend already listening on http://127.0.0.1:8090");
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Unlike Android, where the main looper keeps running, queued main-thread work runs here
        // only inside these 100 idle calls, about two seconds in all with the sleeps; anything
        // posted after the loop, such as a late network reply, never reaches the screen drawn
        // below.
        for (int i = 0; i < 100; i++) {          // let the first requests answer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen-main.png");
        System.out.println("texts on the screen:");
        printTexts(root);
        if (backend != null) {
            backend.stop();
        }
    }

    private static void printTexts(View view) throws IOException {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
