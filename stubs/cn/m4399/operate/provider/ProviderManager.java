package cn.m4399.operate.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.extension.fab.FabController;

/**
 * Plain stand-in for the operate SDK's ProviderManager, which this project doesn't hold: the host
 * side of the fab extension. It holds the extension's one FabController, the fab-hide texts and
 * images from the app's resources, and the current activity, tracked through the application's
 * activity lifecycle callbacks, which also tell the FabController of pauses and resumes.
 */
public class ProviderManager implements Application.ActivityLifecycleCallbacks {
    private static final ProviderManager INSTANCE = new ProviderManager();
    private final FabController fabController = new FabController();
    private Config config;
    private Activity current;

    public static ProviderManager getInstance() {
        return INSTANCE;
    }

    /** Called by OperateCenter.init: starts tracking from the init activity. */
    public void attach(Activity activity) {
        current = activity;
        Application app = activity.getApplication();
        app.unregisterActivityLifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(this);
    }

    public Config config() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }

    public FabController fabController() {
        return fabController;
    }

    public Activity currentActivity() {
        return current;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        fabController.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        fabController.onActivityPaused(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public static class Config {
        public final FabHide fabHide = new FabHide();
    }

    /** The texts and images of the fab hide dialog's two options. */
    public static class FabHide {
        public final String sensorText = ResUtils.string("m4399_ope_config_fab_hide_sensor_text");
        public final String startGameText = ResUtils.string("m4399_ope_config_fab_hide_start_game_text");
        public final String sensorImageUrl = ResUtils.string("m4399_ope_config_fab_hide_sensor_image");
        public final String startGameImageUrl = ResUtils.string("m4399_ope_config_fab_hide_start_game_image");
    }
}
