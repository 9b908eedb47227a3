/*
 * Value holders passed between the ball's classes. FabArgs carries the activity, the logo style
 * ordinal and the starting side into the manager. BallPosition and ScreenSize carry pixel
 * coordinates and screen bounds from the ball out to its listeners.
 */
package cn.m4399.operate.extension.fab;

import android.app.Activity;

/**
 * The small types the floating ball passes around.
 */
class Fab {

    static class FabArgs {
        final Activity activity;
        final int logoStyle;
        final int direction;

        FabArgs(Activity activity, int logoStyle, int direction) {
            this.activity = activity;
            this.logoStyle = logoStyle;
            this.direction = direction;
        }
    }

    interface Callback {
        void onReturn();
    }

    static class BallPosition {
        final int x;
        final int y;

        BallPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    static class ScreenSize {
        final int width;
        final int height;

        ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
