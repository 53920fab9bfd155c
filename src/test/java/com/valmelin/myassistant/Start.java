/*
 * Command-line entry that renders the app's launch screen as text by running the nested Screen
 * test through JUnitCore, because Robolectric only sets up Android inside its own runner. Screen
 * asks the package manager for the launch intent, builds that activity with it, prints the title
 * and every visible text view depth-first, and then prints the latest toast if one appeared.
 * Failure traces go to standard error, and the process exit code reports whether the run passed.
 */
package com.valmelin.myassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the manifest's launcher activity under Robolectric, the app's host here, and
 * prints what its screen shows. No ad is served here, so a banner stays empty.
 */
public class Start {
    public static void main(String[] args) {
        // runClasses honours Screen's @RunWith, so Robolectric is set up for the test while main
        // itself stays plain Java.
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 on success and 1 on any failure, so a calling script can react to the
        // result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Must be public and static so JUnit can instantiate it without an enclosing Start.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // Resolves the activity that declares the MAIN action with the LAUNCHER category; if
            // none does, the result is null and the next statement throws, failing the run.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the launch intent lets the activity see the same action and categories as a
            // real launch.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("== " + activity.getTitle() + ": " + launcher.getSimpleName());
            print(activity.findViewById(android.R.id.content));
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        /**
         * An INVISIBLE or GONE view is skipped together with its whole subtree, so only what a
         * user could see is printed.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // EditText and Button are TextViews too, so their text is printed; checkable ones get
            // a (x) or ( ) prefix from their checked state.
            if (view instanceof TextView) {
                String mark = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") : "";
                System.out.println(view.getClass().getSimpleName() + ": " + mark + ((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
