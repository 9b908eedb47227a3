package cn.m4399.operate.extension.fab;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.provider.ProviderManager;

/**
 * The host's handle on the floating ball: ProviderManager hands out one, and the host shows the
 * ball through it after login and passes on the activities' pause and resume.
 */
public class FabController {
    FloatingBallManager manager;
    private boolean ballShowing;

    public enum ShowSource {
        LOGIN, ASSIST_HIDE_DIALOG, CENTER_SET_HIDE
    }

    /**
     * Builds a new manager over the current activity when no ball is on a window (first show, or
     * after a pause released it), else brings back a ball whose views are hidden.
     */
    public void show(ShowSource source) {
        // A manager whose ball left its window is replaced, not reused, so the new ball goes on
        // the current activity.
        if (null == manager || !manager.isShowing()) {
            OperateConfig config = OperateCenter.getInstance().getConfig();
            int direction = config.getPopWinPosition() == OperateConfig.PopWinPosition.POS_RIGHT
                    ? FloatingBallView.DIRECTION_RIGHT : FloatingBallView.DIRECTION_LEFT;
            manager = new FloatingBallManager(new Fab.FabArgs(ProviderManager.getInstance().currentActivity(),
                    config.getPopLogoStyle().ordinal(), EdgeHelper.savedDirection(direction)));
            manager.startTracking();
            manager.show();
            manager.trackDuration(true, false);
        } else if (!manager.isBallVisible()) {
            manager.showBall();
        }
        // The ball is marked showing even when it was already visible, so a later resume still
        // brings it back.
        setBallShowing(true);
    }

    public void hide(ShowSource source) {
        // Only the views go. The manager stays, so a later show takes the showBall branch and
        // brings back the same ball.
        manager.hideAllViews(false);
        setBallShowing(false);
    }

    public void applyHideMode(boolean shouldHide, String landscapeMsg, String portraitMsg) {
        manager.showHintDialog(shouldHide, landscapeMsg, portraitMsg);
    }

    public void setBallShowing(boolean showing) {
        ballShowing = showing;
    }

    public void onBallClick() {
        OperateCenter.getInstance().openUserCenter(ProviderManager.getInstance().currentActivity());
    }

    public void onActivityPaused(Activity activity) {
        if (null != manager) {
            manager.onActivityPaused(activity);
        }
    }

    /**
     * A ball that was up when the game paused comes back on resume.
     */
    public void onActivityResumed(Activity activity) {
        if (null != manager) {
            // show runs before onFloatingResume, so the resume acts on any manager that show has
            // just built.
            if (ballShowing) {
                show(ShowSource.LOGIN);
            }
            manager.onFloatingResume(activity, true);
        }
    }
}
