/*
 * Lists the calls a manager of the ball answers: show and hide, activity lifecycle events,
 * resuming with or without automatic mode, the ball's touchability, duration tracking and saving
 * the ball's position.
 */
package cn.m4399.operate.extension.fab;

import android.app.Activity;
import android.content.Context;

/**
 * What the controller (FabController, for the host) calls on the ball's manager.
 */
interface FloatingController {
    void show();

    void hide();

    boolean isShowing();

    void onActivityCreated(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped();

    void onActivityDestroyed(Activity activity);

    void onFloatingResume(Context ctx, boolean shouldAuto);

    void setCallback(Fab.Callback callback);

    void setBallTouchable(boolean canTouch);

    void trackDuration(boolean start, boolean fromResume);

    void saveBallPosition();
}
