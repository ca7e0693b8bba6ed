/*
 * Launches the app's activities one after another under Robolectric and records each screen.
 * start() fills the providers from an optional pipe-separated file, grants every permission the
 * manifest requests, and pre-binds each declared service that returns a binder. It then loops:
 * build the intent's activity, let settle() run the main looper until the app starts another
 * activity of its own package, print and draw the screen with show(), and use that intent for the
 * next pass. The loop ends once settle() returns null.
 */
package co.renvanix.android.renvanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Debug;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDebug;

/**
 * Starts the app as a phone would, under Robolectric (not part of the test run):
 *   mvn test -Dtest=Start [-Dstart.data=src/test/start/phone.txt]
 * It registers the stand-in contacts and call-log providers (filled from the data file if one is
 * given), grants the manifest's permissions as the user would at the prompt, launches the launcher
 * activity and then each activity the app starts. Each screen's visible text is printed and its
 * picture written to target/start/N-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    /**
     * Set at the start of start(); settle() reads it to grant permissions and drain started
     * activities.
     */
    private Application app;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The empty default means no data file; fill() still installs the providers with country
        // "us".
        String data = System.getProperty("start.data", "");
        fill(data.isEmpty() ? new ArrayList<String>() : Files.readAllLines(Paths.get(data), StandardCharsets.UTF_8));
        // Granting every requested permission before launch means the first activity sees them as
        // already granted.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

        // Android creates a service on bindService and hands its binder over; Robolectric wants it beforehand.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Intent bind = new Intent().setClassName(app, info.name);
            ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), bind);
            // onBind runs on a service that has not been created, only to learn whether it binds;
            // services returning null are never created.
            IBinder binder = service.get().onBind(bind);
            if (binder != null) {
                service.create();
                // Later bindService calls for this component are then answered with this binder.
                shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
            }
        }

        // The launcher activity's intent; if the package has none, the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            // Android's Debug.stopMethodTracing() (MainActivity.onResume) does nothing when no trace
            // runs; Robolectric's throws, so one is running.
            ShadowDebug.reset();
            Debug.startMethodTracing();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible();
            // Settling before show() means the picture includes what background work and posted
            // messages changed.
            Intent next = settle(controller.get());
            show(screen, controller.get());
            if (next != null) {
                controller.pause().stop();   // covered by the next screen
                // Only an activity that called finish() is destroyed; the others stay stopped, as
                // they would beneath a newer screen.
                if (controller.get().isFinishing()) {
                    controller.destroy();
                }
            }
            intent = next;
        }
    }

    /** Runs the app until it starts one of its own activities, or for 10 s; answers permission prompts. */
    private Intent settle(Activity activity) throws InterruptedException {
        ShadowActivity.PermissionsRequest answered = null;
        // The deadline is 10 s in nanoseconds; each pass advances the looper clock 100 ms and
        // sleeps 20 ms of real time so background threads can post results.
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same request, so comparing by
            // identity answers each prompt once.
            if (prompt != null && prompt != answered) {
                answered = prompt;
                shadowOf(app).grantPermissions(prompt.requestedPermissions);
                // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every requested permission reads as granted.
                activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                        new int[prompt.requestedPermissions.length]);
            }
            // Drains every queued started activity; intents without a component or for another
            // package are printed and dropped.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                    return started;
                }
                System.out.println("(the app asked the phone for: " + started + ")");
            }
        }
        // Null tells start() there is no next screen.
        return null;
    }

    private void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + screen + ": " + activity.getClass().getSimpleName());
        printText(root);
        // The decor view must already be laid out, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start", screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/start on the first screen; later calls find it existing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    -> " + file);
    }

    private static void printText(View view) {
        // A view that is not shown or is wholly clipped is skipped with its whole subtree, so only
        // text on screen prints.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Puts the data file's contacts and calls on the phone (format: src/test/start/phone.txt). */
    private static void fill(List<String> lines) {
        // Defaults to "us" when no country line exists; if several exist, the last one wins.
        String country = "us";
        for (String line : lines) {
            if (line.startsWith("country|")) {
                // substring(8) removes the 8-character "country|" prefix.
                country = line.substring(8).trim();
            }
        }
        PhoneFixture.install(country);
        for (String line : lines) {
            // E.g. "contact|Bob|010-1111-2222|02-333-4444" adds Bob with two numbers, while
            // "contact|Bob" adds him with none, since copyOfRange(f, 2, 2) is empty.
            String[] f = line.trim().split("\\|");
            if (f[0].equals("contact")) {
                PhoneFixture.addContact(f[1], Arrays.copyOfRange(f, 2, f.length));
            } else if (f[0].equals("call")) {
                // E.g. "call|01099998888|missed|2|30": indexOf gives 2, so type is 3, dated 2 ×
                // 86400000 ms before now, lasting 30 s; an unknown word gives type 0, and other
                // line kinds are ignored.
                int type = Arrays.asList("incoming", "outgoing", "missed").indexOf(f[2]) + 1;
                PhoneFixture.addCall(f[1], type, System.currentTimeMillis() - Long.parseLong(f[3]) * 86400000L,
                        Integer.parseInt(f[4]));
            }
        }
    }
}
