/*
 * Moves the ball by translation on the activity's decor view and keeps its own pixel position and
 * screen bounds. Touches drag it, with y clamped to the screen. On release it snaps to the half
 * that holds its centre, reports the spot through its Listener, and schedules the tuck runnable,
 * which slides and flips the icon. updateBounds re-snaps after a size change and reports through
 * updateBall. setShown decides whether a later detach is reported.
 */
package cn.m4399.operate.extension.fab;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The ball on the activity's window: dragged by the user, it snaps to the nearer side and, after a
 * while untouched, tucks half of itself past that edge.
 */
class FloatingBall extends FloatingBallView {
    /**
     * Milliseconds from animateIn or the last release until the tuck runs.
     */
    private static final long TUCK_DELAY = 2000;
    private Listener listener;
    private int ballX, ballY;
    private int screenWidth, screenHeight;
    private float touchDx, touchDy;
    private boolean locked, shown, touchable = true;
    /**
     * Only postTuck posts this runnable, and it removes any earlier copy first. Touch-down and
     * release also remove it, so at most one tuck is ever pending.
     */
    private final Runnable tuck = new Runnable() {
        @Override
        public void run() {
            setSlideState(0, 1f);
            setFlipped(true);
        }
    };

    interface Listener {
        void updatePosition(Fab.BallPosition position, Fab.ScreenSize size);

        void updateBall(Fab.BallPosition pos);

        void onDetached();
    }

    FloatingBall(Context context, BallConfig config) {
        super(context, config);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Starts flush with the chosen side, a third of the way down. For example, a 320x468
        // screen with a 60 px ball on the right gives x 260, y 156.
        ballX = direction == DIRECTION_RIGHT ? screenWidth - getSize() : 0;
        ballY = screenHeight / 3;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The ball is added to the decor only once, at its own size. Later calls just re-apply the
     * stored position.
     */
    void attach() {
        if (null == getParent()) {
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(this, new FrameLayout.LayoutParams(getSize(), getSize()));
        }
        layoutUpdate();
    }

    void release() {
        // Cancels a pending tuck so it cannot fire on a removed view.
        removeCallbacks(tuck);
        if (null != getParent()) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    boolean isAttached() {
        return isAttachedToWindow();
    }

    void animateIn() {
        // Fades in over 300 ms, then starts the tuck timer.
        setAlpha(0f);
        animate().alpha(1f).setDuration(300);
        postTuck();
    }

    /**
     * The position is applied as translation, not through the layout params.
     */
    void layoutUpdate() {
        setTranslationX(ballX);
        setTranslationY(ballY);
    }

    int getBallX() {
        return ballX;
    }

    int getBallY() {
        return ballY;
    }

    /**
     * Called after a size change. It snaps x to the current side and clamps y into the new height:
     * with height 320 and size 60, y 300 becomes 260. The result is reported through updateBall.
     */
    void updateBounds(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        ballX = direction == DIRECTION_RIGHT ? width - getSize() : 0;
        ballY = Math.max(0, Math.min(ballY, height - getSize()));
        layoutUpdate();
        listener.updateBall(new Fab.BallPosition(ballX, ballY));
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }

    void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    void setInteractive(boolean interactive) {
        // A disabled ball ignores touches and draws its icon at alpha 128 of 255.
        setTouchable(interactive);
        setIconAlpha(interactive ? 255 : 128);
    }

    private void postTuck() {
        removeCallbacks(tuck);
        postDelayed(tuck, TUCK_DELAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views below.
        if (!touchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch wakes the ball: it cancels the tuck and draws the icon untucked. It
                // keeps the finger's offset from the ball's corner so the drag does not jump.
                removeCallbacks(tuck);
                setSlideState(0, MIN_PROGRESS);
                setFlipped(false);
                touchDx = event.getRawX() - ballX;
                touchDy = event.getRawY() - ballY;
                break;
            case MotionEvent.ACTION_MOVE:
                // While locked, drags do not move the ball, but a release still reschedules the
                // tuck.
                if (!locked) {
                    ballX = (int) (event.getRawX() - touchDx);
                    // Only y is clamped, to [0, screenHeight - size]. x may leave the screen until
                    // the release snaps it.
                    ballY = Math.max(0, Math.min((int) (event.getRawY() - touchDy), screenHeight - getSize()));
                    layoutUpdate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!locked) {
                    // Snaps by the centre. With width 320 and size 60, x 220 puts the centre at
                    // 250, which is past 160, so the ball goes right and x becomes 260.
                    direction = ballX + getSize() / 2 > screenWidth / 2 ? DIRECTION_RIGHT : DIRECTION_LEFT;
                    ballX = direction == DIRECTION_RIGHT ? screenWidth - getSize() : 0;
                    layoutUpdate();
                    // The listener gets both the snapped position and the current bounds.
                    listener.updatePosition(new Fab.BallPosition(ballX, ballY), new Fab.ScreenSize(screenWidth, screenHeight));
                }
                postTuck();
                break;
        }
        // Every event is consumed while touchable, so the rest of the gesture keeps coming to the
        // ball.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a ball that goes while marked shown (say, its activity's window closed) is reported;
        // hide() clears the mark first.
        if (shown) {
            listener.onDetached();
        }
    }
}
