/*
 * Runs the dialog where the player chooses how the floating ball is hidden: the option tied to the
 * sensor flag, or hiding until the next game start. Static entry points decide whether to open the
 * dialog at all. An open dialog shows the two stored Prefs flags as two mutually exclusive option
 * rows and keeps the pending choice in hideOnStartChecked. That choice is written to Prefs only
 * when the positive button is pressed. The static fields are shared by every instance, so
 * dialogShown, hideOnStartChecked and confirmed carry state between dialogs and into the static
 * queries used by the ball manager.
 */
package cn.m4399.operate.extension.fab;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.m4399.operate.Prefs;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.Statistics;
import cn.m4399.operate.Toasts;
import cn.m4399.operate.component.AlignTextView;
import cn.m4399.operate.provider.ProviderManager;
import cn.m4399.operate.support.app.AbsDialog;
import cn.m4399.operate.support.app.ActionDialog;
import cn.m4399.operate.support.component.webview.AlWebView;
import cn.m4399.operate.support.network.ImageLoader;
import cn.m4399.operate.support.network.NetworkImageView;

class FabHideDialog extends ActionDialog {
    /**
     * Prefs key for whether the ball stays hidden until the next start. It is read with a default
     * of false, so an unset key means the ball is not hidden on start.
     */
    private static final String HIDE_START_GAME_KEY = "key_fab_hide_start_game";
    /**
     * Prefs key set to true once a hide choice has been saved, either by the positive button or by
     * saveHideState. No code here ever writes it false.
     */
    private static final String SENSOR_SET_KEY = "key_fab_hide_sensor_set";
    /**
     * Set when a dialog builds its views and cleared by either button. It stops showIfNeeded from
     * opening a second dialog while one is up.
     */
    private static boolean dialogShown;
    /**
     * Pending choice of the open dialog: true while the start-game row is selected. It reaches
     * HIDE_START_GAME_KEY only on confirmation.
     */
    private static boolean hideOnStartChecked;
    /**
     * True after the positive button or saveHideState(true), and false after cancel or
     * saveHideState(false). It is read by shouldHideSilently.
     */
    private static boolean confirmed;
    private CheckBox startGameBox;
    private CheckBox sensorBox;
    private NetworkImageView descImage;
    private RelativeLayout startGameOption;
    private LinearLayout sensorOption;

    /**
     * The builder receives this dialog's layout and width before the superclass sees it, so
     * callers supply only the buttons.
     */
    FabHideDialog(Activity activity, AbsDialog.Builder builder) {
        super(activity, builder.layout(ResUtils.layoutId("m4399_ope_fab_hide_dialog_layout"))
                .width(ResUtils.dimen("m4399_ope_dialog_width_304")));
    }

    /**
     * Wraps an image URL in a minimal HTML page whose img fills the viewport, so the web view can
     * play an animated GIF scaled to its own size. The URL is concatenated into the src attribute
     * as given.
     */
    private String buildGifHtml(String url) {
        return "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "    <meta charset=\"UTF-8\">" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "    <title>img</title>" +
                "</head>" +
                "<body>" +
                "    <img " +
                "src=\"" + url + "\"" +
                " style=\"width: 100%;height: 100%;" + "\"" + "/>" +
                "</body>" +
                "</html>";
    }

    private static boolean readStartGameFlag() {
        return Prefs.getBoolean(HIDE_START_GAME_KEY, false);
    }

    static boolean isHideOnStart() {
        return readStartGameFlag();
    }

    static boolean readSensorSetFlag() {
        return Prefs.getBoolean(SENSOR_SET_KEY, false);
    }

    /**
     * Selects the sensor row. It clears the pending start-game choice, swaps the checkboxes, loads
     * the configured sensor description image and swaps the green-outline and gray backgrounds.
     * The start-game row's click handler in onInitView performs the mirror image of these steps.
     */
    private void selectSensorHide() {
        hideOnStartChecked = false;
        sensorBox.setChecked(true);
        startGameBox.setChecked(false);
        ImageLoader.getInstance().load(ProviderManager.getInstance().config().fabHide.sensorImageUrl).into(descImage);
        sensorOption.setBackground(ResUtils.drawable(ResUtils.drawableId("m4399_ope_shape_r10_outline_green")));
        startGameOption.setBackground(ResUtils.drawable(ResUtils.drawableId("m4399_ope_shape_r10_gray")));
    }

    /**
     * Java binds && before ||, so this reads as (confirmed && start flag) || sensor flag unset.
     * Before anything is saved the sensor flag is false, so it returns true whatever confirmed is.
     * After a save with the start flag off, it returns false.
     */
    static boolean shouldHideSilently() {
        return confirmed && readStartGameFlag() || !readSensorSetFlag();
    }

    /**
     * Shows the animation web view and hides its progress bar. It then loads the asset GIF through
     * buildGifHtml with a null base URL. The inner WebView is made non-focusable and
     * non-clickable, so it acts as part of the sensor row.
     */
    private void loadGifWebView() {
        AlWebView webView = findViewById(ResUtils.viewId("m4399_fab_hide_webview_gif"));
        webView.setVisibility(View.VISIBLE);
        webView.setup();
        webView.findViewById(ResUtils.viewId("m4399_smooth_progress_bar")).setVisibility(View.GONE);
        WebView nativeWebView = webView.findViewById(ResUtils.viewId("m4399_native_webview"));
        String gif = "m4399_ope_fab_hide_animation.gif";
        nativeWebView.loadDataWithBaseURL(null, buildGifHtml("file:///android_asset/" + gif), null, null, null);
        nativeWebView.setFocusable(false);
        nativeWebView.setClickable(false);
        nativeWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A press on the animation selects the sensor row. Returning false leaves the
                // touch unconsumed, so the WebView still receives it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    selectSensorHide();
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    protected void onInitView() {
        FiniteLayout finiteLayout = findViewById(ResUtils.viewId("m4399_ope_fab_id_finite_ll"));
        finiteLayout.setCustomHeight(ResUtils.dimen("m4399_ope_fab_dialog_height"));

        // Seeds the pending choice from the stored flag, so confirming without touching a row
        // saves the same start-game value again.
        hideOnStartChecked = readStartGameFlag();
        // Marks a dialog as open for showIfNeeded; only the two buttons clear it.
        dialogShown = true;
        startGameOption = findViewById(ResUtils.viewId("m4399_ope_id_content_set_two_rl"));
        sensorOption = findViewById(ResUtils.viewId("m4399_ope_id_content_set_one_ll"));
        descImage = findViewById(ResUtils.viewId("m4399_fab_hide_iv_text_desc"));
        Statistics.onEvent(156);

        // The scroll reset is posted 100 ms later on the main thread, so it runs after this setup
        // pass rather than during it and leaves the dialog scrolled to its top.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ScrollView layoutRoot = findViewById(ResUtils.viewId("m4399_ope_id_fab_hide_dialog_scroll"));
                layoutRoot.scrollTo(0, 0);
            }
        },100);

        startGameBox = findViewById(ResUtils.viewId("m4399_fab_hide_start_game"));
        sensorBox = findViewById(ResUtils.viewId("m4399_fab_hide_sensor"));

        // True unless both stored flags are true. With the start flag and the sensor flag both
        // true it is false, so the start-game row starts selected; every other combination selects
        // the sensor row.
        final boolean sensorSet = !(readStartGameFlag() && readSensorSetFlag());


        sensorOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first option holds the sensor box and the animation; the second, below,
                // picks hiding until the next start.
                selectSensorHide();
            }
        });


        sensorBox.setChecked(sensorSet);
        startGameBox.setChecked(!sensorSet);
        // Row backgrounds follow the same value: the selected row gets the green outline and the
        // other gets the gray shape.
        if (!sensorSet) {
            sensorOption.setBackground(ResUtils.drawable(ResUtils.drawableId("m4399_ope_shape_r10_gray")));
        } else {
            sensorOption.setBackground(ResUtils.drawable(ResUtils.drawableId("m4399_ope_shape_r10_outline_green")));
        }
        if (sensorSet) {
            startGameOption.setBackground(ResUtils.drawable(ResUtils.drawableId("m4399_ope_shape_r10_gray")));
        } else {
            startGameOption.setBackground(ResUtils.drawable(ResUtils.drawableId("m4399_ope_shape_r10_outline_green")));
        }

        // Mirror of selectSensorHide for the start-game row; it also sets the pending choice to
        // true.
        startGameOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sensorBox.setChecked(false);
                startGameBox.setChecked(true);
                ImageLoader.getInstance().load(ProviderManager.getInstance().config().fabHide.startGameImageUrl).into(descImage);
                startGameOption.setBackground(ResUtils.drawable(ResUtils.drawableId("m4399_ope_shape_r10_outline_green")));
                sensorOption.setBackground(ResUtils.drawable(ResUtils.drawableId("m4399_ope_shape_r10_gray")));
                hideOnStartChecked = true;
            }
        });

        loadGifWebView();


        AlignTextView textDesc1 = findViewById(ResUtils.viewId("m4399_fab_hide_text_set_one"));
        textDesc1.setAlignedText(ProviderManager.getInstance().config().fabHide.sensorText, ResUtils.color("m4399_ope_color_bind_skip"),
                2, 14);
        AlignTextView textDesc2 = findViewById(ResUtils.viewId("m4399_fab_hide_text_set_two"));
        textDesc2.setAlignedText(ProviderManager.getInstance().config().fabHide.startGameText, ResUtils.color("m4399_ope_color_bind_skip"),
                2, 14);
        descImage = findViewById(ResUtils.viewId("m4399_fab_hide_iv_text_desc"));
        ImageLoader.getInstance().load(sensorSet ? ProviderManager.getInstance().config().fabHide.startGameImageUrl
                : ProviderManager.getInstance().config().fabHide.sensorImageUrl).into(descImage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // When focus returns, both boxes and the pending choice are re-synced from the stored
            // flags, which may override a choice not yet confirmed.
            boolean hide = readStartGameFlag() && readSensorSetFlag();
            startGameBox.setChecked(hide);
            sensorBox.setChecked(!hide);
            hideOnStartChecked = hide;
        }
    }

    /**
     * Builds and shows the dialog with its two buttons. The context is cast to Activity, so a
     * non-Activity context throws ClassCastException.
     */
    private static void showHideDialog(Context context) {
        new FabHideDialog((Activity) context, new AbsDialog.Builder()
                .positive(ResUtils.string("m4399_ope_fab_hide_positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmed = true;
                        dialogShown = false;
                        dialog.dismiss();
                        Statistics.onEvent(158);

                        // The pending choice is saved before applyHideMode reads the start flag
                        // back, so the controller receives the value just chosen. SENSOR_SET_KEY
                        // becomes true whichever row was picked.
                        Prefs.putBoolean(HIDE_START_GAME_KEY, hideOnStartChecked);
                        Prefs.putBoolean(SENSOR_SET_KEY, true);
                        ProviderManager.getInstance().fabController().applyHideMode(readStartGameFlag(), "", "");

                        // The toast reports the result. Choosing to hide until the next start
                        // gives the next-startup message. Choosing the other row gives a message
                        // picked by whether flip detection is supported.
                        if (hideOnStartChecked) {
                            Toasts.show(ResUtils.string("m4399_ope_fab_hide_display_next_startup"));
                            Statistics.onEvent(157);
                        } else {
                            Toasts.show(HintDialog.isFlipSupported() ?
                                    ResUtils.string("m4399_ope_fab_hide_flip_device_redisplay") : ResUtils.string("m4399_ope_fab_hide_device_not_support"));
                        }
                    }
                }).negative(ResUtils.string("m4399_action_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel saves nothing and asks the controller to show the ball again,
                        // with the hide-dialog source.
                        confirmed = false;
                        dialogShown = false;
                        ProviderManager.getInstance().fabController().show(FabController.ShowSource.ASSIST_HIDE_DIALOG);
                        dialog.dismiss();
                        Statistics.onEvent(159);
                    }
                })).show();
    }

    /**
     * Saves a hide choice without the dialog. It marks the sensor flag as set and records start
     * both as confirmed and as the stored start flag. It then hides the ball with the
     * settings-center source.
     */
    static void saveHideState(boolean start) {
        Prefs.putBoolean(SENSOR_SET_KEY, true);
        confirmed = start;
        Prefs.putBoolean(HIDE_START_GAME_KEY, start);
        ProviderManager.getInstance().fabController().hide(FabController.ShowSource.CENTER_SET_HIDE);
    }

    /**
     * Entry point for hiding the ball. With flip support, it opens the dialog unless one is
     * already open. Without flip support, no dialog is offered: a next-startup toast appears and
     * the ball is hidden at once, leaving both Prefs flags unchanged.
     */
    static void showIfNeeded(Context context) {
        if (HintDialog.isFlipSupported()) {
            if (dialogShown) {
                return;
            }
            showHideDialog(context);
        } else {
            Toasts.show(ResUtils.string("m4399_ope_fab_hide_display_next_startup"));
            ProviderManager.getInstance().fabController().hide(FabController.ShowSource.ASSIST_HIDE_DIALOG);
        }
    }
}
