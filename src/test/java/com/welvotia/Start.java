/*
 * main sets two system properties, runs the nested Run class through JUnitCore, and prints the
 * stack trace of each failure. It exits with 1 if any failure occurred and with 0 otherwise. The
 * account name reaches Run through the start.account property, because JUnitCore gives the test no
 * arguments. Run.start asserts nothing: it advances the main looper's fake clock with idle,
 * launches each started activity by class name, acts on whichever AlertDialog was shown last, and
 * prints what it finds. A missing dialog, activity or text field ends the run with an exception,
 * which main then reports as a failure.
 */
package com.welvotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.welvotia.common.JHSDK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a phone does: the manifest's launcher activity in the
 * manifest's application. It lets the splash run, follows the activity it starts, agrees to the
 * agreement and signs in with the account name given on the command line, printing each step.
 * Run: mvn -q test-compile exec:java -Dexec.args=NAME
 */
public class Start {

    public static void main(String[] args) {
        // Robolectric is told to instrument the Android classes at run time instead of using its
        // preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // With no argument the account is "player1".
        System.setProperty("start.account", args.length > 0 ? args[0] : "player1");
        boolean ok = true;
        for (Failure failure : JUnitCore.runClasses(Run.class).getFailures()) {
            System.out.println(failure.getTrace());
            ok = false;
        }
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        private static void step(String text) {
            System.out.println("[start] " + text);
        }

        /**
         * idleFor moves the looper's fake clock forward and runs everything due by then, so
         * delayed posts such as the splash timer fire without real waiting.
         */
        private static void idle(long millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }

        private static Activity launch(Intent intent) throws Exception {
            // The intent must name an explicit component, or getComponent returns null and this
            // throws; a class that is not an Activity fails asSubclass with ClassCastException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes it visible, as a
            // phone would before the user sees it.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            step("in front: " + activity.getClass().getName());
            return activity;
        }

        private static AlertDialog dialog() {
            // The latest dialog can be one that was already dismissed, and is null before any
            // dialog is shown; "none" is printed in both cases, but the dialog is still returned,
            // so callers that click it fail on null.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            CharSequence title = dialog == null ? null : shadowOf(dialog).getTitle();
            step("dialog shown: " + (dialog != null && dialog.isShowing() ? title : "none"));
            return dialog;
        }

        /**
         * Depth-first, checking a view before its children, and returning the first match in child
         * order, or null if no view matches.
         */
        private static <T extends View> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static boolean ballShowing() throws Exception {
            // Loading the ball class by name throws ClassNotFoundException if that library is not
            // on the test classpath.
            Class<? extends View> ballType = Class.forName("cn.m4399.operate.extension.fab.FloatingBallView").asSubclass(View.class);
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            // Every root window registered with WindowManagerGlobal is searched, not only the
            // activity's, and a ball counts only if isShown is true, meaning it and all its
            // parents are visible.
            for (String name : windows.getViewRootNames()) {
                View ball = find(windows.getRootView(name), ballType);
                if (ball != null && ball.isShown()) {
                    return true;
                }
            }
            return false;
        }

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            step("application: " + app.getClass().getName());
            Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Three seconds of fake time gives the splash's delayed start of the next activity a
            // chance to run before it is checked.
            idle(3000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            step("splash finished: " + splash.isFinishing());
            // With no started activity the method returns, so the run still counts as passed and
            // exits with 0.
            if (next == null) {
                step("no activity started after the splash");
                return;
            }
            Activity game = launch(next);

            // The first dialog after the game activity starts is taken as the agreement; its
            // positive button accepts it.
            AlertDialog agreement = dialog();
            agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            step("agreed to the agreement");
            idle(1000);

            AlertDialog signIn = dialog();
            String account = System.getProperty("start.account");
            // The first EditText in the sign-in dialog's window gets the account name; without
            // one, find returns null and this line throws.
            find(signIn.getWindow().getDecorView(), EditText.class).setText(account);
            signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            step("signed in as " + account);
            idle(1000);

            // The user id is read from the channel after one second of fake time, which lets the
            // sign-in finish.
            step("signed-in user id: " + JHSDK.getInstance().getChannel().getUserId());
            step("floating ball showing: " + ballShowing());
        }
    }
}
