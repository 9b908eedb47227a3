/*
 * Shows a full-screen black splash image in its own application window over this activity, then
 * after three seconds removes it and starts the game's main activity named in the config. onCreate
 * passes showHealthySplash a callback that runs goGameActivity. The overlay view and the
 * WindowManager are kept in fields so the delayed handler can remove the same window. Adding the
 * window, sending the delayed message and removing the window all run on the UI thread.
 */
package com.welvotia.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvotia.utils.ConfigJsonCatchUtil;
import com.welvotia.utils.callback.Callback1;

public class SplashActivity extends Activity {
    RelativeLayout splashView;
    WindowManager windowManager;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHealthySplash(this, new Callback1() {
            @Override
            public void onCallBack(Object o) {
                goGameActivity();
            }
        });
    }

    public void showHealthySplash(final Activity activity, final Callback1 callback) {
        // Bound to the activity's main looper, so handleMessage runs on the UI thread. There
        // runOnUiThread executes its runnable at once, so the overlay is gone before the callback
        // starts the next activity.
        final Handler handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A splash left (back pressed) or destroyed before the delay ends starts nothing.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashView == null || windowManager == null) {
                            return;
                        }
                        splashView.setVisibility(View.GONE);
                        splashView.removeAllViews();
                        // removeView throws if the view is no longer attached to the window
                        // manager; the exception is dropped so the callback below still runs.
                        try {
                            windowManager.removeView(splashView);
                        } catch (Exception e) {
                        }
                    }
                });
                callback.onCallBack(null);
            }
        };
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A repeated call finds the overlay already present and only sends another delayed
                // message, so a second window is never added.
                if (splashView == null) {
                    splashView = new RelativeLayout(activity);
                    splashView.setBackgroundColor(Color.BLACK);
                    splashView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    ImageView splashImg = new ImageView(activity);
                    // getIdentifier returns 0 when no drawable of that name exists, and
                    // setBackgroundResource(0) leaves the image blank over the black layout.
                    int id = activity.getResources().getIdentifier("splash_4399", "drawable", activity.getPackageName());
                    splashImg.setBackgroundResource(id);
                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    splashView.addView(splashImg, imgParams);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    //设置 windows 类型
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    // With FLAG_NOT_FOCUSABLE set above, keys such as back reach the activity
                    // beneath, which can finish it before the delay ends.
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    params.x = 0;
                    params.y = 0;
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(splashView, params);
                }
                // 启动预览界面 3秒后跳转到游戏页面
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        });
    }

    public void goGameActivity() {
        try {
            // The class name is read from configuration at run time; if no such class exists, the
            // trace is printed and this activity stays open with no game screen.
            Class cls = Class.forName(getMainActivityName(this));
            startActivity(new Intent(this, cls));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getMainActivityName(Context context) {
        return ConfigJsonCatchUtil.getGameMainClass(context);
    }


}
