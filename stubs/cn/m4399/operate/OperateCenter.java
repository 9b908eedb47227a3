package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.UUID;

import cn.m4399.operate.extension.fab.FabController;
import cn.m4399.operate.provider.ProviderManager;

/**
 * Plain stand-in for the operate SDK's OperateCenter, which this project doesn't hold: the
 * channel's sign-in and payment service and the fab extension's host. Sign-in is a plain name
 * dialog and billing is not rebuilt: every recharge answers unpaid.
 */
public class OperateCenter {
    private static final int CODE_OK = 0;
    private static final int CODE_FAILED = 1;
    private static final OperateCenter INSTANCE = new OperateCenter();
    private static Context appContext;
    private OperateConfig config;
    private OnInitGlobalListener initListener;
    private User account = new User("", "");

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    /** The application context kept by init, used by Prefs, ResUtils and Toasts. */
    static Context context() {
        return appContext;
    }

    public void setConfig(OperateConfig config) {
        this.config = config;
    }

    public OperateConfig getConfig() {
        return config;
    }

    public void init(Activity activity, OnInitGlobalListener listener) {
        appContext = activity.getApplication();
        initListener = listener;
        ProviderManager.getInstance().attach(activity);
        listener.onInitFinished(true, account);
    }

    public void login(final Activity activity, final OnLoginFinishedListener listener) {
        signIn(activity, new OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean success, int code, User user) {
                listener.onLoginFinished(success, code, user);
                if (success) {
                    ProviderManager.getInstance().fabController().show(FabController.ShowSource.LOGIN);
                }
            }
        });
    }

    private void signIn(Activity activity, final OnLoginFinishedListener listener) {
        final EditText name = new EditText(activity);
        name.setHint("Account name");
        name.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uid = name.getText().toString().trim();
                        if (uid.isEmpty()) {
                            listener.onLoginFinished(false, CODE_FAILED, null);
                            return;
                        }
                        account = new User(uid, UUID.randomUUID().toString());
                        listener.onLoginFinished(true, CODE_OK, account);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoginFinished(false, CODE_FAILED, null);
                    }
                })
                .show();
    }

    public User getCurrentAccount() {
        return account;
    }

    public void logout() {
        account = new User("", "");
        initListener.onUserAccountLogout(false);
    }

    public void recharge(Activity activity, Order order, OnRechargeFinishedListener listener) {
        // In this stub the listener is called at once, before recharge returns, and no payment
        // screen is shown; the operate SDK opens its own payment flow and reports the outcome to
        // the listener later.
        listener.onRechargeFinished(false, CODE_FAILED, "Order " + order.orderId + " (" + order.commodity
                + ", " + order.amount + ") is not paid: billing is not available in this stand-in");
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setCancelable(false)
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(true);
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(false);
                    }
                })
                .show();
    }

    /** The user center that the ball's click opens. */
    public void openUserCenter(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("User center")
                .setMessage("Signed in as " + account.getUid())
                .setPositiveButton("Switch account", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(activity, new OnLoginFinishedListener() {
                            @Override
                            public void onLoginFinished(boolean success, int code, User user) {
                                initListener.onSwitchUserAccountFinished(success, user);
                            }
                        });
                    }
                })
                .setNegativeButton("Log out", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .show();
    }

    public interface OnInitGlobalListener {
        void onInitFinished(boolean success, User user);

        void onUserAccountLogout(boolean finishActivitys);

        void onSwitchUserAccountFinished(boolean success, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int code, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int code, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean ok);
    }
}
