/*
 * Robolectric tests for keeping the sync service running and for the formatting helpers the
 * screens use. Each test installs the "kr" phone fixture first. The tests then drive
 * ServiceChecker and the boot and unlock broadcasts and read the started-service queue, call
 * ContactFormatter and TimeFormatter directly, and run ImageLoadTask on a generated PNG. Started
 * services and posted results only appear after the main looper is idled, so reads come after an
 * idle.
 */
package co.renvanix.android.renvanix.contacts;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keeping the sync service alive, and the formatting helpers the screens call. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveAndFormattingTest {
    private RenvaNixApplication app;

    @Before
    public void setUp() {
        // The "kr" fixture sets the SIM country that the number assertions depend on: local 010
        // numbers get dashes, while a +1 number keeps its international form.
        PhoneFixture.install("kr");
        app = (RenvaNixApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Idling first lets work posted to the main looper start its service; the method returns null
     * when nothing was started, which the last assertion relies on.
     */
    private Intent nextStartedService() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void stoppedSyncServiceIsStartedAgainOnBootUnlockAndWhenFoundStopped() {
        ServiceChecker checker = new ServiceChecker(app);
        // No running services are registered on the shadow ActivityManager yet, so the checker
        // finds the sync service stopped and starts it.
        checker.sendServiceDestroyIfStopped();
        assertEquals(RenvaNixService.class.getName(), nextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(RenvaNixService.class.getName(), nextStartedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(RenvaNixService.class.getName(), nextStartedService().getComponent().getClassName());

        // Once the service is listed as running, the next check sees it alive and queues no start.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RenvaNixService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        checker.sendServiceDestroyIfStopped();
        assertNull(nextStartedService());
    }

    @Test
    public void numbersAreFormattedAndIndexedForTheSimCountry() {
        ContactFormatter formatter = new ContactFormatter();
        assertEquals("010-1234-5678", formatter.formatPhoneNumber(app, "01012345678"));
        assertEquals("010-1234-5678", formatter.formatPhoneNumber(app, "+821012345678"));
        assertEquals("+1 (415) 555-2671", formatter.formatPhoneNumber(app, "+14155552671"));
        assertEquals(app.getString(R.string.privateNumber), formatter.formatPhoneNumber(app, app.getString(R.string.privateNumber)));
        // Only the trailing eight digits are kept: "+821012345678" gives "12345678".
        assertEquals("12345678", formatter.lastEightDigits("+821012345678"));
        // Each Hangul syllable becomes its initial consonant, while the comma and Latin text pass
        // through unchanged.
        assertEquals("ㄱㅁㅈ,Kim", formatter.toJamo("김민지,Kim"));
    }

    @Test
    public void callAgesPickTheirTextAndIcon() {
        // One day in milliseconds; the ages of 3, 15 and 40 days below each map to a different
        // icon.
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        assertEquals(app.getString(R.string.justnow), TimeFormatter.formatRelativeTime(now - 1000));
        assertEquals("17" + app.getString(R.string.minago), TimeFormatter.formatRelativeTime(now - 17 * 60 * 1000));
        String fifteenDays = TimeFormatter.formatRelativeTime(now - 15 * day);
        // getDateIconResId takes the formatted string, not a timestamp, so the age band is read
        // back from the text that formatRelativeTime produced.
        assertEquals(R.drawable.ic_phone_grey600_24dp, TimeFormatter.getDateIconResId(fifteenDays));
        assertEquals(R.drawable.ic_phone_pink300_24dp, TimeFormatter.getDateIconResId(TimeFormatter.formatRelativeTime(now - 40 * day)));
        assertEquals(R.drawable.ic_phone_grey400_24dp, TimeFormatter.getDateIconResId(TimeFormatter.formatRelativeTime(now - 3 * day)));
        assertEquals(app.getString(R.string.today), new TimeFormatter().formatCallDate(now).get("date"));
    }

    @Test
    public void profilePhotoIsLoadedAndRounded() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        // A 120 by 80 image is written to the cache directory, and ImageLoadTask is given its file
        // URI.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageView view = new ImageView(app);

        // get() blocks until the background load ends; the idle afterwards runs any main-thread
        // step that sets the drawable before it is read.
        new ImageLoadTask(view, app).execute(file.toURI().toString()).get();
        shadowOf(Looper.getMainLooper()).idle();

        RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) view.getDrawable();
        // The corner radius equals the image's 120-pixel width, and it is compared exactly.
        assertEquals(120f, drawable.getCornerRadius(), 0f);
        assertTrue(drawable.getPaint().isAntiAlias());
    }
}
