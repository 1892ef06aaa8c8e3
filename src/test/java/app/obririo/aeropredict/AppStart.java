/*
 * Runs the app's start path under Robolectric and reports the first screen reached after the
 * splash: its class, its visible text and a PNG of it. Native graphics mode lets the drawing
 * produce real pixels.
 */
package app.obririo.aeropredict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.StandIn;

/**
 * The README's start command (mvn test -Dtest=AppStart), not one of the tests: starts the app from
 * its launcher with the stand-ins, prints what the first screen shows and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        StandIn standIn = StandIn.start();
        // The splash activity is set up only to learn which screen it starts next; that Intent is
        // then used to build the real screen.
        Intent next = shadowOf(Robolectric.setupActivity(SplashActivity.class)).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        View root = Robolectric.buildActivity(screen, next).setup().get().getWindow().getDecorView();
        // Runs posted main-thread work, so the printed text and the picture reflect the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getSimpleName());
        print(root);
        // The bitmap takes the laid-out size of the decor view. The xhdpi qualifier scales by 2,
        // so a full 360 by 640 dp window gives 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        standIn.stop();
    }

    /**
     * Walks the tree depth first. An invisible or gone view is skipped along with all its
     * children, and only TextViews with text are printed, Buttons included.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
