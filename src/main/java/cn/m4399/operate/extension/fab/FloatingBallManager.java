/*
 * Coordinates the floating ball and its helpers for one activity: the ball view, its float window,
 * a screen monitor and an edge helper that stores positions. Screen, orientation and lifecycle
 * callbacks are forwarded to these helpers in a fixed order. show attaches and animates the ball,
 * while hide releases everything and dismisses the hint dialog. Hide decisions rest on
 * FabHideDialog's static flags and Prefs. Usage time is accumulated across resumes and reported
 * through Statistics when tracking stops.
 */
package cn.m4399.operate.extension.fab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import cn.m4399.operate.ActivityUtils;
import cn.m4399.operate.DeviceInfo;
import cn.m4399.operate.Logger;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.Statistics;
import cn.m4399.operate.Toasts;
import cn.m4399.operate.provider.ProviderManager;

import org.json.JSONObject;

class FloatingBallManager implements FloatingController, FloatWindow.Listener, FloatingBall.Listener {
    private FloatWindow floatWindow;
    private FloatingBall ball;
    private ScreenMonitor screenMonitor;
    private EdgeHelper edgeHelper;
    private HintDialog hintDialog;
    /**
     * Milliseconds gathered from earlier segments of the current tracked session, added into the
     * final report.
     */
    private long accumulatedDuration;
    /**
     * Wall-clock start, in milliseconds, of the current timing segment.
     */
    private long sessionStart;
    /**
     * Set by markResumed. It lets the next resume-driven stop fold the elapsed time into
     * accumulatedDuration instead of reporting.
     */
    private boolean hasPendingResume;
    /**
     * A stop in trackDuration reports only while this is true. startTracking sets it and each
     * report clears it.
     */
    private boolean tracking;
    private Fab.Callback callback;
    /**
     * Cleared for 500 ms after a resume that started the hide path; during that window
     * onWindowReturn is ignored.
     */
    private boolean ready = true;

    FloatingBallManager(Fab.FabArgs args) {
        Activity activity = args.activity;

        // The helpers are created only for a valid activity and otherwise stay null. Methods that
        // use ball, screenMonitor or edgeHelper without a null check require this branch to have
        // run.
        if (ActivityUtils.isValid(activity)) {
            floatWindow = new FloatWindow(activity);
            ball = FloatingBallView.createBuilder(activity)
                    .setLogoStyle(args.logoStyle)
                    .setDirection(args.direction)
                    .build();
            screenMonitor = new ScreenMonitor(activity);
            edgeHelper = new EdgeHelper(activity);
        }
    }

    @Override
    public void onScreenChanged(int screenWidth, int screenHeight) {
        // The new size goes first to the edge helper, then to the ball's bounds, then to the
        // screen monitor.
        edgeHelper.onScreenChanged(screenWidth, screenHeight);
        ball.updateBounds(screenWidth, screenHeight);
        screenMonitor.onScreenChanged(screenWidth, screenHeight);
    }

    @Override
    public void setBallTouchable(boolean canTouch) {
        if (!isShowing()) {
            return;
        }
        ball.setTouchable(canTouch);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        hide();
    }

    @Override
    public void onOrientationChanged(int screenWidth, int screenHeight) {
        // Edge and monitor state are reset before the monitor receives the new dimensions, so no
        // state from the old orientation carries over.
        edgeHelper.reset();
        screenMonitor.reset();
        screenMonitor.onOrientationChanged(screenWidth, screenHeight);
    }

    @Override
    public void onActivityStopped() {}

    @Override
    public void onWindowReturn() {
        // Returns that arrive within the blocked window are dropped. Otherwise a new timing
        // segment starts before the callback runs.
        if (null != callback && ready) {
            trackDuration(true, false);

            callback.onReturn();
        }
    }

    @Override
    public void onDetached() {
        ProviderManager.getInstance().fabController().setBallShowing(false);
        ball.setShown(false);
    }

    @Override
    public void onFloatingResume(Context ctx, boolean shouldAuto) {
        // Monitoring starts first. If the monitor is active and this resume is not automatic,
        // returns are blocked and the hide dialog or its fallback is triggered. ready is set back
        // to true 500 ms later in every case.
        screenMonitor.start();
        if (screenMonitor.isActive() && !shouldAuto) {
            ready = false;
            FabHideDialog.showIfNeeded(ctx);
        }
        Statistics.onEvent(1);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        },500);
    }

    @Override
    public void onConfigReset() {
        edgeHelper.refresh();
    }

    @Override
    public void updatePosition(Fab.BallPosition position, Fab.ScreenSize size) {
        if (!isShowing()) {
            return;
        }
        // Nothing changes while the ball is detached. After the edge helper moves the ball, the
        // new position is saved at once.
        edgeHelper.updatePosition(position, size);

        saveBallPosition();
    }

    @Override
    public void setCallback(Fab.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void updateBall(Fab.BallPosition pos) {
        updatePosition(pos, null);
    }

    @Override
    public void hide() {
        // Stopping the timer first sends a report if tracking is on. The ball is unlocked, marked
        // not shown if attached, and released. The monitor, edge helper and window are torn down
        // only when the ball exists.
        trackDuration(false, false);
        if (null != ball) {
            ball.setLocked(false);
            if (ball.isAttached()) {
                ball.setShown(false);
            }
            ball.release();
            screenMonitor.stop();
            edgeHelper.reset();
            floatWindow.dismiss();
        }
        if (null != hintDialog) {
            hintDialog.dismiss();
        }
        Statistics.onEvent(130);
    }

    @Override
    public void show() {
        // A second attach is skipped. Listeners are set after attaching and before the entry
        // animation.
        if (ball.isAttached()) {
            return;
        }

        ball.attach();
        floatWindow.setListener(this);
        ball.setListener(this);
        ball.animateIn();
    }

    @Override
    public boolean isShowing() {
        return ball.isAttached();
    }

    @Override
    public void saveBallPosition() {
        int x = ball.getBallX();
        int y = ball.getBallY();
        int size = ball.getSize();
        edgeHelper.savePosition(x, y, size);
    }

    Pair<Integer, Integer> getBallPosition() {
        return new Pair<>(ball.getBallX(), ball.getBallY());
    }

    boolean shouldHideOnGameStart() {
        return FabHideDialog.isHideOnStart();
    }

    /**
     * True only when the monitor exists and is active and the ball has been set GONE, as
     * hideAllViews does.
     */
    boolean isBallHidden() {
        return screenMonitor != null
                && screenMonitor.isActive()
                && ball.getVisibility() == View.GONE;
    }

    boolean shouldHideOnSensor() {
        return FabHideDialog.readSensorSetFlag();
    }

    boolean isBallVisible() {
        return isShowing() && ball.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityCreated(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}



    public void markResumed() {
        hasPendingResume = true;
    }

    /**
     * Shows the ball through a hide-then-show cycle. hideAllViews(false) sets it GONE, locks it
     * and starts the monitor. The ball is then attached, and showViews makes it visible again and
     * dismisses any hint dialog.
     */
    void showBall() {
        if (null != ball) {
            ball.setShown(true);
            hideAllViews(false);
            ball.attach();
            showViews();
        }
    }

    void showViews() {
        if (null != ball) {
            ball.setVisibility(View.VISIBLE);
            ball.animateIn();
            ball.layoutUpdate();

            if (null != hintDialog) {
                hintDialog.dismiss();
            }
        }
        if (null != edgeHelper) {
            edgeHelper.setVisibility(View.VISIBLE);
        }
    }

    void startTracking() {
        tracking = true;
    }

    /**
     * start=true only stamps the segment start. A stop while tracking either folds the segment
     * into accumulatedDuration, when it comes from a resume with one pending, or reports the total
     * as a string under duration. Example: a start at 1000 ms and a resume stop at 4000 give an
     * accumulated 3000. A final stop at 6000 then reports 5000, and event 72 is skipped because
     * the accumulated time is above zero.
     */
    @Override
    public void trackDuration(boolean start, boolean fromResume) {
        if (start) {
            sessionStart = System.currentTimeMillis();
        } else if (tracking) {
            long now = System.currentTimeMillis();
            if (fromResume && hasPendingResume) {
                accumulatedDuration += now - sessionStart;
                sessionStart = System.currentTimeMillis();
                hasPendingResume = false;
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("duration", String.valueOf(accumulatedDuration + now - sessionStart));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Statistics.onEventWithData(73, json.toString());
            if (!hasPendingResume && accumulatedDuration <= 0) {
                Statistics.onEvent(72);
            }
            accumulatedDuration = 0;
            tracking = false;
        }
    }

    /**
     * Hides the ball and the edge view, locks the ball and starts the screen monitor. shown=true
     * also marks the ball as shown while it stays GONE.
     */
    void hideAllViews(boolean shown) {
        if (null != ball) {
            ball.setVisibility(View.GONE);
            if (shown) {
                ball.setShown(true);
            }
            ball.setLocked(true);
        }
        if (null != edgeHelper) {
            edgeHelper.setVisibility(View.GONE);
        }
        if (null != screenMonitor) {
            screenMonitor.start();
        }
    }

    void setBallEnabled(boolean enabled) {
        if (null != ball) {
            ball.setInteractive(enabled);
        }
    }

    /**
     * Treats an ACTION_DOWN at raw screen coordinates as a ball click when it lands inside the
     * ball's square, widened by a third of its size to the left and top. A ball at (100, 200) with
     * size 180 accepts x from 40 to 280 and y from 140 to 380, both ends exclusive. A stored
     * position of (0, 0) is treated as unknown and the touch is ignored.
     */
    void handleBallClick(MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            Pair<Integer, Integer> ballPosition = getBallPosition();

            Integer storedX = ballPosition.first;
            Integer storedY = ballPosition.second;

            int ballX = (null == storedX) ? 0 : storedX;
            int ballY = (null == storedY) ? 0 : storedY;
            if (ballX == 0 && ballY == 0) {
                return;
            }
            int ballSize = ball.getSize();
            Logger.d("assist click ballX: %s, ballY: %s, ballSize: %s", ballX, ballY, ballSize);
            int notchHeight = 0;

            String deviceModel = DeviceInfo.model;
            // For a fixed list of device models, when notch compatibility is off, the hit area is
            // widened to the right by the absolute ball x, and the ball y is taken as absolute.
            if(!OperateCenter.getInstance().getConfig().compatNotch() && (deviceModel.equals("SM-G9730")||deviceModel.equals("ANE-TL00")|| deviceModel.equals("V2199A") || deviceModel.contains("YAL-AL") || deviceModel.equals("V2196A"))){
                notchHeight = Math.abs(ballX);
                ballY = Math.abs(ballY);
            }
            Logger.d("assist click x: %s, y: %s", x, y);
            if (x > ballX - (ballSize / 3) && x < ballX + ballSize + notchHeight) {
                if (y > ballY - (ballSize / 3) && y < ballY + ballSize) {
                    ProviderManager.getInstance().fabController().onBallClick();
                }
            }
        }
    }

    /**
     * Saves the choice first, which also hides the ball through the controller. The hint dialog is
     * created once and is shown only at that creation, and only when shouldHide is false.
     * Afterwards it is dismissed when shouldHide is true and hidden otherwise. The toast shows the
     * landscape message unless it is the non-hide path on a device without flip support.
     */
    void showHintDialog(boolean shouldHide, String landscapeMsg, String portraitMsg) {
        FabHideDialog.saveHideState(shouldHide);

        if (null == hintDialog) {
            hintDialog = new HintDialog();
            if (!shouldHide) {
                hintDialog.show(ProviderManager.getInstance().currentActivity());
            }
        }

        if (shouldHide) {
            hintDialog.dismiss();
            Toasts.show(landscapeMsg);
        } else {
            hintDialog.hide();
            Toasts.show(HintDialog.isFlipSupported() ? landscapeMsg : portraitMsg);
        }
    }
}
