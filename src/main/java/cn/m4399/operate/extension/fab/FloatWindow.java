package cn.m4399.operate.extension.fab;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A clear full-window layer over the activity's content, on top of the ball. It watches touches
 * for the ball's hit test and lets every touch through, and reports size, orientation and focus
 * changes of the window.
 */
class FloatWindow extends View {
    private final Activity activity;
    private FloatingBallManager manager;
    private int orientation;

    interface Listener {
        void onScreenChanged(int screenWidth, int screenHeight);

        void onOrientationChanged(int screenWidth, int screenHeight);

        void onConfigReset();

        void onWindowReturn();
    }

    FloatWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        // Kept so that a config change can tell a new orientation from any other change.
        orientation = activity.getResources().getConfiguration().orientation;
    }

    /**
     * Takes the manager itself, not a Listener, because the hit test is the manager's.
     */
    void setListener(FloatingBallManager manager) {
        // The size and focus callbacks call the manager, so it is set before the view goes on the
        // window.
        this.manager = manager;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void dismiss() {
        // Does nothing when the view is not on a window, so it can be called twice.
        if (null != getParent()) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        manager.handleBallClick(event);
        // Returning false leaves the touch to the views beneath, the ball and the game. This layer
        // only looks at it.
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Also fires on the first layout, so the manager learns the window size once the layer is
        // laid out.
        manager.onScreenChanged(w, h);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            // Display metrics are read rather than this view's size, because the view may not have
            // been laid out again yet.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            manager.onOrientationChanged(metrics.widthPixels, metrics.heightPixels);
        } else {
            manager.onConfigReset();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Focus comes back to the game's window when a dialog or panel over it closes.
        if (hasWindowFocus) {
            manager.onWindowReturn();
        }
    }
}
