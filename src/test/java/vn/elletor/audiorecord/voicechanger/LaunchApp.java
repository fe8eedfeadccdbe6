/*
 * Launches the app by hand through JUnit. It starts from the manifest's launcher activity, or from
 * the one named by the activity system property, and follows the chain of screens that each one
 * starts. Each started intent is built into its activity, the looper is idled for ten seconds, and
 * the next started intent is taken. The chain stops after five screens, or when no intent or no
 * component is left. The last activity built is then printed as an indented view tree and drawn to
 * a PNG.
 */
package vn.elletor.audiorecord.voicechanger;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the MAIN/LAUNCHER activity of the manifest, or the activity named by
 * -Dactivity=fully.qualified.Name; runs the looper so the screens it opens come up, prints the view tree
 * of the screen on top and writes target/screenshot.png. Not a test (mvn test skips it):
 * mvn test -Dtest=LaunchApp [-Dactivity=...] [-Drobolectric.graphicsMode=NATIVE]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent intent;
        // The empty default means no property was given, which selects the launcher lookup.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // The first resolved launcher activity is used, and get(0) throws if the query found
            // none.
            intent = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity top = null;
        // The five-screen limit ends the walk even if each screen keeps starting another. An
        // intent without a component also ends it, because there is no class to build.
        for (int i = 0; i < 5 && intent != null && intent.getComponent() != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Started: " + cls.getName());
            top = Robolectric.buildActivity(cls, intent).setup().get();
            // Ten seconds of looper time lets timers and posted work on the screen start the next
            // one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // This takes the oldest intent not yet taken, or null when none is left, which ends
            // the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        View root = top.getWindow().getDecorView();
        print(root, "");
        // Width and height are raised to at least 1, so createBitmap never gets a zero size when
        // the view was not laid out.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A name is looked up only for views that have an id and resources, otherwise nothing is
        // appended.
        String id = view.getId() != View.NO_ID && view.getResources() != null ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            // getResourceEntryName throws for ids that are not resource entries, and the name is
            // then left out.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
