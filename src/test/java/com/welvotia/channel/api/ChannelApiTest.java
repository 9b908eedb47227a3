/*
 * Robolectric tests of ChannelApi, the IChannel that JHSDK hands out, driven through the
 * AlertDialogs of the OperateCenter flow. init shows a user agreement, login shows a sign-in
 * dialog with a text field, and the user center, exit view and privacy text are further dialogs.
 * Game records what JHSDK passes back to the game, and Calls counts Callback1 calls. The helpers
 * click buttons on the latest dialog and advance the main looper so that posted and delayed work
 * runs. The timings below are the ones the tests assert: init reports after 500 ms, and a failed
 * login is retried after 2000 ms.
 */
package com.welvotia.channel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.m4399.operate.OperateCenter;

import com.welvotia.common.JHSDK;
import com.welvotia.common.model.JHInitParams;
import com.welvotia.common.model.JHOrder;
import com.welvotia.common.service.distribute.IChannel;
import com.welvotia.utils.callback.Callback1;
import com.welvotia.utils.futils.LoggerUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChannelApiTest {
    /**
     * A fresh plain Activity for each test, built and resumed in setUp.
     */
    private Activity activity;
    private IChannel channel;
    private final Game game = new Game();

    /**
     * inits and logouts count the calls; uid and data keep only the last login.
     */
    static class Game implements JHSDK.onSDKListener {
        int inits;
        int logouts;
        String uid;
        JSONObject data;

        @Override
        public void onInitSuccess() {
            inits++;
        }

        @Override
        public void onLoginSuccess(String userId, JSONObject loginData) {
            uid = userId;
            data = loginData;
        }

        @Override
        public void onLogout() {
            logouts++;
        }
    }

    /**
     * Counts calls and ignores the argument passed.
     */
    static class Calls implements Callback1 {
        int count;

        @Override
        public void onCallBack(Object o) {
            count++;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = JHSDK.getInstance().getChannel();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static AlertDialog dialog() {
        // Casts whatever dialog was shown last; a dialog that is not an AlertDialog would throw
        // ClassCastException here.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(int which) {
        dialog().getButton(which).performClick();
        // idle(0) runs work posted with no delay, so click handlers that post their follow-up have
        // finished before the caller continues.
        idle(0);
    }

    /**
     * Depth-first, returning the first EditText in child order, or null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void signIn(String name) {
        findEditText(dialog().getWindow().getDecorView()).setText(name);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    private void initAndAgree() {
        JHSDK.getInstance().init(activity, new JHInitParams(), game);
        // The title is checked before accepting, so a different dialog appearing here fails at
        // once instead of being clicked by mistake.
        assertEquals("User agreement", shadowOf(dialog()).getTitle().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        // 500 ms is enough for init to report success; the first test shows the count reaching 1
        // by then.
        idle(500);
    }

    private void initAndSignIn(String name) {
        initAndAgree();
        channel.login(activity);
        // idle(0) lets the sign-in dialog that login posts appear before signIn looks for it.
        idle(0);
        signIn(name);
    }

    @Test
    public void initShowsTheAgreementAndTellsTheGameOnce() {
        JHSDK.getInstance().init(activity, new JHInitParams(), game);
        AlertDialog agreement = dialog();
        assertTrue(agreement.isShowing());
        idle(500);
        // init reports success after 500 ms even though the agreement has not been accepted yet.
        assertEquals(1, game.inits);
        click(DialogInterface.BUTTON_POSITIVE);
        idle(1000);
        assertFalse(agreement.isShowing());
        // Accepting the agreement later does not report init a second time.
        assertEquals(1, game.inits);
    }

    @Test
    public void loginRecordsTheUserAndForwardsTheVerificationData() throws Exception {
        initAndSignIn("alice");
        assertEquals("alice", game.uid);
        assertEquals("alice", channel.getUserId());
        assertEquals("alice", game.data.getString("uid"));
        // The login data carries the state of OperateCenter's current account, so the game
        // receives the value the channel holds.
        assertEquals(OperateCenter.getInstance().getCurrentAccount().getState(), game.data.getString("state"));
        // The key is the fixed value that ChannelApi forwards with every login.
        assertEquals("115813", game.data.getString("key"));
    }

    @Test
    public void loginWaitsForInitAndRetriesAFailedLogin() {
        JHSDK.getInstance().init(activity, new JHInitParams(), game);
        AlertDialog agreement = dialog();
        // login is called before init has reported, while only the agreement is showing.
        channel.login(activity);
        idle(100);
        // After 100 ms no sign-in dialog has appeared, so login is waiting for init and not
        // running at once.
        assertTrue(dialog() == agreement);
        idle(500);
        // By 600 ms init has reported without the agreement being accepted, and login has shown
        // its sign-in dialog.
        AlertDialog first = dialog();
        assertNotSame(agreement, first);
        click(DialogInterface.BUTTON_NEGATIVE);
        idle(1900);
        // The negative button fails this login; 1900 ms later no new dialog has appeared, but
        // after 100 ms more (2000 ms in all) a retry dialog is shown.
        assertTrue(dialog() == first);
        idle(100);
        assertNotSame(first, dialog());
        signIn("bob");
        assertEquals("bob", game.uid);
    }

    @Test
    public void logoutAndSwitchReachTheGameAndTheNextLoginTakesTheCurrentAccount() {
        initAndSignIn("alice");
        channel.logout(activity);
        // logout reaches the game once, right away, with no dialog in between.
        assertEquals(1, game.logouts);

        OperateCenter.getInstance().openUserCenter(activity);
        // Confirming in the user center leads to a new sign-in, and the switch is reported to the
        // game as a second logout.
        click(DialogInterface.BUTTON_POSITIVE);
        signIn("carol");
        assertEquals(2, game.logouts);
        AlertDialog before = dialog();
        channel.login(activity);
        idle(0);
        assertEquals("carol", game.uid);
        // login now takes the account that is already signed in: the game gets "carol" and no new
        // dialog is shown.
        assertTrue(dialog() == before);
    }

    @Test
    public void payRechargesWholeUnitsAndLogsTheAnswer() {
        initAndAgree();
        // Clearing the log first means only lines written by this pay call are checked.
        ShadowLog.clear();
        channel.pay(activity, new JHOrder("order-7", 1999, "Gems"));
        String logged = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LoggerUtil.TAG)) {
            logged += item.msg + "\n";
        }
        assertTrue(logged, logged.contains("4399支付回调码:"));
        assertTrue(logged, logged.contains("order-7"));
        // 1999 in the order becomes 19 in the log, which fits integer division by 100 dropping the
        // 99 left over.
        assertTrue(logged, logged.contains("19)"));
    }

    @Test
    public void exitViewStaysOnCancelAndFinishesAndExitsOnConfirm() {
        initAndAgree();
        assertTrue(channel.hasExitView());
        assertTrue(channel.showExitView(activity));
        assertTrue(dialog().isShowing());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        channel.showExitView(activity);
        // checkExit throws so that System.exit(0) from the exit view shows up as an exception
        // instead of ending the test JVM; checkPermission allows everything else, including the
        // setSecurityManager(null) in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(DialogInterface.BUTTON_POSITIVE);
            fail("confirming did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is finished before the exit call is reached.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementCallsBackOnlyWhenAgreedAndPrivacyNever() {
        ChannelApi api = (ChannelApi) channel;
        Calls calls = new Calls();
        api.onUserAgreement(activity, calls);
        click(DialogInterface.BUTTON_NEGATIVE);
        // Declining never calls back.
        assertEquals(0, calls.count);
        api.onUserAgreement(activity, calls);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, calls.count);
        // Agreeing calls back exactly once and closes the dialog.
        assertFalse(dialog().isShowing());

        api.showPrivacy(activity, calls);
        AlertDialog privacy = dialog();
        // The privacy dialog's only positive button is "Close", and pressing it never reaches the
        // callback, so the count stays at 1.
        assertEquals("Close", privacy.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(privacy.isShowing());
        assertEquals(1, calls.count);
    }

    @Test
    public void channelFacts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // JH_CHANNEL_ID is read from the application's manifest meta-data.
        assertEquals("4399", ChannelApi.getMetaMsg(context, "JH_CHANNEL_ID"));
        // The key is added straight into Robolectric's stored package info, so getMetaMsg finds a
        // plain string value that is not declared in the manifest.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("JH_PLAIN", "plain-value");
        assertEquals("plain-value", ChannelApi.getMetaMsg(context, "JH_PLAIN"));
        assertEquals("4399", channel.getPlatformName());
        assertEquals("3.14.5", channel.getPlatformVersion());
        assertFalse(channel.isNeedChargeSign());
        assertTrue(channel.hasExitView());
    }
}
