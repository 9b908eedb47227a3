package cn.m4399.operate.extension.fab;

import android.app.Activity;
import android.view.View;

import cn.m4399.operate.Prefs;

/**
 * Follows the screen's width to tell which edge the ball keeps to, and saves that edge, the only
 * part of the position that Prefs (booleans) can hold. A ball built later starts on it.
 */
class EdgeHelper {
    /**
     * The only key the ball's state is saved under; it holds true for the right edge.
     */
    private static final String RIGHT_KEY = "key_fab_ball_right";
    private final Activity activity;
    private int screenWidth;
    private boolean hidden;

    EdgeHelper(Activity activity) {
        this.activity = activity;
        refresh();
    }

    /**
     * Returns the saved edge. With nothing saved yet, the given direction decides it. Any
     * direction other than right counts as left.
     */
    static int savedDirection(int direction) {
        return Prefs.getBoolean(RIGHT_KEY, direction == FloatingBallView.DIRECTION_RIGHT)
                ? FloatingBallView.DIRECTION_RIGHT : FloatingBallView.DIRECTION_LEFT;
    }

    /**
     * Only the width matters to the edge, so the height is not kept.
     */
    void onScreenChanged(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
    }

    /**
     * A null size keeps the last width. The position itself is not stored here.
     */
    void updatePosition(Fab.BallPosition position, Fab.ScreenSize size) {
        if (null != size) {
            screenWidth = size.width;
        }
    }

    void savePosition(int x, int y, int size) {
        // A hidden ball's moves are not the user's: they don't overwrite the saved edge.
        if (!hidden) {
            // The ball's centre against the screen's middle decides the edge. A 60 px ball at x
            // 260 on a 470-wide screen has its centre at 290, which is past 235, so it is right.
            Prefs.putBoolean(RIGHT_KEY, x + size / 2 > screenWidth / 2);
        }
    }

    void setVisibility(int visibility) {
        hidden = visibility != View.VISIBLE;
    }

    void reset() {
        hidden = false;
        refresh();
    }

    void refresh() {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }
}
