/*
 * Drives the floating ball end to end under Robolectric. Each test builds the game activity,
 * accepts its first alert and signs in through the login alert. It then checks the ball through
 * the views on the decor, the manager's hit test, the Statistics log and the hide dialog. Helpers
 * find views by type, send raw touches and feed accelerometer readings for a flip. Advancing the
 * main looper also moves the fab clock.
 */
package cn.m4399.operate.extension.fab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.m4399.operate.DeviceInfo;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.provider.ProviderManager;

import com.welvotia.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The ball as the game gets it: the game starts, agrees, signs in, and the host shows the ball.
 * The fab package is instrumented so that its System.currentTimeMillis() follows the looper clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.m4399.operate.extension.fab")
public class FabTest {
    /**
     * Comes from ProviderManager, so every test shares one controller, which startGame clears.
     */
    private final FabController fab = ProviderManager.getInstance().fabController();
    private ActivityController<GameActivity> game;
    private Activity activity;
    private Sensor accelerometer;

    @Before
    public void startGame() {
        // The controller is a process-wide singleton: each test starts as a fresh process would.
        fab.manager = null;
        fab.setBallShowing(false);
        // setup() runs create, start and resume; the next line clicks the latest alert the game
        // opened.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted after agreeing run before the test goes on.
        idle(1000);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs anything due, which includes tucks and the
        // timing behind duration reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void signIn() {
        // Types a user name into the first EditText of the latest alert and confirms it. The 100
        // ms idle lets the ball appear.
        find(alert().getWindow().getDecorView(), EditText.class).setText("alice");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static <T> T find(View view, Class<T> type) {
        // A depth-first search that returns the first view of the type, the root included, or null
        // when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private FloatingBall ball() {
        return find(activity.getWindow().getDecorView(), FloatingBall.class);
    }

    private static void touch(View view, int action, float x, float y) {
        // Builds an event at (x, y) with down and event times of 0, and recycles it after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Whether a touch at (x, y) opens the user center through the hit test. */
    private boolean hits(float x, float y) {
        // A hit opens the user center as a new alert, so a changed latest alert means the touch
        // hit.
        AlertDialog before = alert();
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        // Calls the hit test directly, skipping FloatWindow.
        fab.manager.handleBallClick(event);
        return alert() != before;
    }

    private static String stats() {
        StringBuilder sb = new StringBuilder();
        // Joins each message logged under the Statistics tag, one per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private void addFlipSensor() {
        // Without this sensor, flip support is off and ScreenMonitor has nothing to listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    private void flip() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Face down and then face up: -9.8 and 9.8 cross ScreenMonitor's thresholds of -7 and 7.
        for (float z : new float[]{-9.8f, 9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).setTimestamp(1).build());
        }
    }

    /** Hides the ball, then resumes it without auto mode: the hide dialog's entry (no caller in the stand-in host). */
    private FabHideDialog openHideDialog() {
        fab.hide(FabController.ShowSource.CENTER_SET_HIDE);
        // False turns off auto mode; with flip support this opens the hide dialog.
        fab.manager.onFloatingResume(activity, false);
        return (FabHideDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ballShowsAfterLoginWithTheChannelsLogoAndSide() {
        // No ball exists before sign-in.
        assertNull(ball());
        signIn();
        FloatingBall ball = ball();
        assertTrue(ball.isAttachedToWindow());
        // The default config puts the ball on the left at x 0, in the fourth logo style's colour
        // and at 60 px.
        assertEquals(FloatingBallView.DIRECTION_LEFT, ball.direction);
        assertEquals(0, ball.getBallX());
        int four = ((GradientDrawable) ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_four_normal"))).getColor().getDefaultColor();
        assertEquals(four, ((GradientDrawable) ball.config.images.drawables[0]).getColor().getDefaultColor());
        assertEquals(60, ball.getWidth());
    }

    @Test
    public void theDefaultLogoTucksAwayAsItsHideImage() {
        // The style must be set before sign-in, because the manager and ball are built then.
        OperateCenter.getInstance().setConfig(new OperateConfig.Builder(activity)
                .setPopLogoStyle(OperateConfig.PopLogoStyle.POPLOGOSTYLE_ONE).build());
        signIn();
        int hide = ((GradientDrawable) ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_one_hide"))).getColor().getDefaultColor();
        // drawables[1] is the image the ball uses when tucked.
        assertEquals(hide, ((GradientDrawable) ball().config.images.drawables[1]).getColor().getDefaultColor());
    }

    @Test
    public void touchOnTheBallOpensTheUserCenter() {
        signIn();
        FloatingBall ball = ball();
        View decor = activity.getWindow().getDecorView();
        // Touches 30 px inside the ball, sent through the decor, reach FloatWindow and its hit
        // test.
        touch(decor, MotionEvent.ACTION_DOWN, ball.getBallX() + 30, ball.getBallY() + 30);
        touch(decor, MotionEvent.ACTION_UP, ball.getBallX() + 30, ball.getBallY() + 30);
        assertEquals("User center", shadowOf(alert()).getTitle().toString());
    }

    @Test
    public void hitBoxReachesAThirdOfTheBallBeforeItsEdges() {
        signIn();
        // Ball 60 px at (0, 156): x in (-20, 60), y in (136, 216).
        assertTrue(hits(-19, 137));
        assertTrue(hits(59, 215));
        // The bounds are exclusive, so x 60, y 216 and y 136 all miss.
        assertFalse(hits(60, 180));
        assertFalse(hits(30, 216));
        assertFalse(hits(30, 136));
    }

    @Test
    public void listedModelsWithoutNotchCompatWidenTheBoxByTheBallsX() {
        OperateCenter.getInstance().setConfig(new OperateConfig.Builder(activity)
                .setPopWinPosition(OperateConfig.PopWinPosition.POS_RIGHT).compatNotch(false).build());
        signIn();
        assertEquals(260, ball().getBallX());
        String model = DeviceInfo.model;
        try {
            // x 330 lies 10 px past the ball's right edge at 320, so a normal model misses.
            assertFalse(hits(330, 180));
            // On this listed model the same touch hits.
            DeviceInfo.model = "ANE-TL00";
            assertTrue(hits(330, 180));
        } finally {
            // Restores the static model so later tests see the real one.
            DeviceInfo.model = model;
        }
    }

    @Test
    public void pauseHidesTheBallReportsItsTimeAndKeepsItsSide() {
        signIn();
        FloatingBall ball = ball();
        // Dragging from (30, 180) to (250, 200) puts x at 220. Its centre, 250, is past the
        // midline at 160, so the release snaps it to 260.
        touch(ball, MotionEvent.ACTION_DOWN, 30, 180);
        touch(ball, MotionEvent.ACTION_MOVE, 250, 200);
        touch(ball, MotionEvent.ACTION_UP, 250, 200);
        assertEquals(260, ball.getBallX());
        View decor = activity.getWindow().getDecorView();
        // Laying out the decor at 470x320 changes its size, which re-snaps the right-side ball to
        // 470 - 60 = 410.
        decor.measure(View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 470, 320);
        assertEquals(410, ball.getBallX());

        // Gives five seconds of shown time before the pause.
        idle(5000);
        game.pause();
        assertFalse(ball.isAttachedToWindow());
        // The pause reports that duration, in ms starting with 5, as event 73, and also logs event
        // 72.
        assertTrue(stats(), stats().contains("onEventWithData 73 {\"duration\":\"5"));
        assertTrue(stats(), stats().contains("onEvent 72\n"));
        game.resume();
        // Resume builds a new ball, which starts on the saved right side.
        assertNotSame(ball, ball());
        assertEquals(FloatingBallView.DIRECTION_RIGHT, ball().direction);
    }

    @Test
    public void aResumeFoldsTheTimeIntoOneReportWithoutEvent72() {
        signIn();
        FloatingBallManager manager = fab.manager;
        manager.trackDuration(true, false);
        idle(4000);
        manager.markResumed();
        // After markResumed, a stop flagged as coming from a resume logs nothing, so the time
        // carries on.
        manager.trackDuration(false, true);
        idle(3000);
        ShadowLog.clear();
        // Clearing the log first shows that only this stop logs, with one event 73 of 4000 + 3000
        // ms and no event 72.
        manager.trackDuration(false, false);
        assertEquals("onEventWithData 73 {\"duration\":\"7000\"}\n", stats());
    }

    @Test
    public void confirmingFlipToShowHidesTheBallUntilAFlip() {
        addFlipSensor();
        signIn();
        // shouldHideSilently starts true and turns false once the flip choice is confirmed.
        assertTrue(FabHideDialog.shouldHideSilently());
        FabHideDialog dialog = openHideDialog();
        assertTrue(dialog.isShowing());
        // button1 is the positive button, confirmed here without changing the default choice.
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        String flipHint = ResUtils.string("m4399_ope_fab_hide_flip_device_redisplay");
        assertEquals(flipHint, ShadowToast.getTextOfLatestToast());
        // Both a toast and a HintDialog alert show the flip hint.
        assertEquals(flipHint, shadowOf(alert()).getMessage().toString());
        assertEquals(View.GONE, ball().getVisibility());
        assertFalse(FabHideDialog.shouldHideSilently());

        // Waits so that any quiet period of up to 1000 ms has passed before the flip.
        idle(1000);
        flip();
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void confirmingHideUntilNextStartIgnoresFlips() {
        addFlipSensor();
        signIn();
        FabHideDialog dialog = openHideDialog();
        // Selects the hide-until-next-start row before confirming.
        dialog.findViewById(ResUtils.viewId("m4399_ope_id_content_set_two_rl")).performClick();
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals(ResUtils.string("m4399_ope_fab_hide_display_next_startup"), ShadowToast.getTextOfLatestToast());
        assertTrue(FabHideDialog.shouldHideSilently());

        idle(1000);
        flip();
        // ScreenMonitor sees FabHideDialog.isHideOnStart and skips the show.
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void focusResyncsTheStartBoxAndCancelBringsTheBallBack() {
        addFlipSensor();
        signIn();
        FabHideDialog dialog = openHideDialog();
        CheckBox startGame = dialog.findViewById(ResUtils.viewId("m4399_fab_hide_start_game"));
        // Clicking the row ticks the start-game box. Regaining window focus unchecks it again, as
        // nothing was confirmed.
        dialog.findViewById(ResUtils.viewId("m4399_ope_id_content_set_two_rl")).performClick();
        assertTrue(startGame.isChecked());
        dialog.onWindowFocusChanged(true);
        assertFalse(startGame.isChecked());

        assertEquals(View.GONE, ball().getVisibility());
        // button2, the negative button, closes the dialog and shows the ball again.
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void withoutFlipSupportTheBallHidesUntilNextStartup() {
        signIn();
        FloatingBall ball = ball();
        // With no sensor added, a resume without auto mode hides the ball until the next start
        // with a toast and no hide dialog.
        fab.manager.onFloatingResume(activity, false);
        assertEquals(ResUtils.string("m4399_ope_fab_hide_display_next_startup"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ball.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof FabHideDialog);
    }
}
