/*
 * Robolectric tests of how the app starts. The manifest's application must be a JHApplication
 * whose JHSDK channel is a ChannelApi, and its launcher must be SplashActivity. The splash must
 * show a black overlay, then start GameActivity, finish and remove the overlay. A subclass that
 * returns a class name that does not exist pins what happens when the game activity cannot be
 * found.
 */
package com.welvotia.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.welvotia.channel.api.ChannelApi;
import com.welvotia.common.JHApplication;
import com.welvotia.common.JHSDK;
import com.welvotia.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void appStartsFromSplashInJHApplicationHoldingTheChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JHApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(JHSDK.getInstance().getChannel() instanceof ChannelApi);
    }

    @Test
    public void splashShowsBlackOverlayThenStartsTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.splashView.isAttachedToWindow());
        // 0xff000000 is fully opaque black.
        assertEquals(0xff000000, ((ColorDrawable) splash.splashView.getBackground()).getColor());
        assertTrue(splash.splashView.getChildAt(0).getBackground() != null);

        // At 2900 ms nothing has started, but after 200 ms more (3100 ms in all) the game has, so
        // the splash delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The overlay is detached once the splash finishes, not just hidden.
        assertFalse(splash.splashView.isAttachedToWindow());
    }

    @Test
    public void splashStaysWhenTheGameClassIsMissing() {
        SplashActivity splash = Robolectric.buildActivity(MissingGameSplash.class).setup().get();
        // The looper runs past the point where the game would start; reaching the asserts shows
        // the failed class lookup did not escape, and the splash neither starts anything nor
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /**
     * Only the activity name changes; the rest of SplashActivity runs as it does in the app.
     */
    public static class MissingGameSplash extends SplashActivity {
        @Override
        public String getMainActivityName(Context mActivity) {
            return "com.welvotia.game.NoSuchActivity";
        }
    }
}
