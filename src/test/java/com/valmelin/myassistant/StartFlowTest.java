/*
 * Walks the start-up path under Robolectric: PrefActi's storage choice, the Login gate and the
 * main menu, plus a diary save that checks where the data lands. Each step is checked by popping
 * the started intent from the previous activity's shadow, and follow then builds the next activity
 * from that exact intent. Within a test, later activities read the storage choice and the password
 * that earlier activities saved to preferences, so the helper calls must come before the screens
 * that depend on them.
 */
package com.valmelin.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void firstRunChoosesStorageThenPassesThroughLoginToTheMenu() {
        // With no storage choice stored yet, PrefActi stays open and waits for the radio choice
        // and CONTINUE.
        PrefActi pref = Robolectric.buildActivity(PrefActi.class).setup().get();
        ((RadioButton) pref.findViewById(R.id.rdinternal)).setChecked(true);
        pref.findViewById(R.id.CONTINUE).performClick();
        Intent login = shadowOf(pref).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());

        // No password has been saved, so Login forwards straight to MainActivity and finishes
        // itself.
        Login gate = Robolectric.buildActivity(Login.class, login).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void sdCardChoiceKeepsTheDataInTheExternalFolder() {
        Context ctx = RuntimeEnvironment.getApplication();
        Login gate = follow(choose(R.id.rdexternal), Login.class);
        // The choice is stored in default preferences under "Datapath"; an empty string comes back
        // if nothing was written.
        String path = PreferenceManager.getDefaultSharedPreferences(ctx).getString("Datapath", "");
        assertEquals(new File(ctx.getExternalFilesDir(null), "MYASSIDATA.db").getAbsolutePath(), path);

        MainActivity main = follow(gate, MainActivity.class);
        click(main, "Diary");
        DiaryFront front = follow(main, DiaryFront.class);
        front.findViewById(R.id.showDiaryEntry).performClick();
        DiaryEntry entry = follow(front, DiaryEntry.class);
        ((EditText) entry.findViewById(R.id.DiaryText)).setText("on the card");
        entry.findViewById(R.id.DiarySaveBtn).performClick();

        // The file must exist at the external path while no database of that name exists
        // internally, so the entry was written only to the chosen location.
        assertTrue(new File(path).exists());
        assertFalse(ctx.getDatabasePath("MYASSIDATA.db").exists());
        // try-with-resources closes the cursor; moveToFirst is true only if at least one row
        // exists, and the first row's text is compared.
        try (Cursor c = new DBHelper(ctx, path).CreateRs("Select DText from DiaryTbl")) {
            assertTrue(c.moveToFirst());
            assertEquals("on the card", c.getString(0));
        }
    }

    @Test
    public void secondLaunchForwardsStraightToLogin() {
        choose(R.id.rdinternal);
        // The choice stored by choose() makes a fresh PrefActi forward to Login at once and
        // finish.
        PrefActi again = Robolectric.buildActivity(PrefActi.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void passwordSetInSettingsGatesLoginUntilCleared() {
        savePassword("s3cret");
        // Built without an intent, as on a normal launch.
        Login gate = Robolectric.buildActivity(Login.class).setup().get();
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());

        ((EditText) gate.findViewById(R.id.passtxt)).setText("S3CRET");
        // null clicks the first button found depth-first, which here is Login's only submit
        // action.
        click(gate, null);
        assertEquals("PASSWORD MISMATCH", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());

        ((EditText) gate.findViewById(R.id.passtxt)).setText("s3cret");
        click(gate, null);
        Intent main = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is handed the "loged" extra with the value "yes" on a successful login.
        assertEquals("yes", main.getStringExtra("loged"));
        assertTrue(gate.isFinishing());

        // Saving an empty password removes the gate, which the next Login confirms by forwarding
        // without input.
        savePassword("");
        Login open = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the PrefActi after the click so the caller can pop the intent it started.
     */
    private static PrefActi choose(int radio) {
        PrefActi pref = Robolectric.buildActivity(PrefActi.class).setup().get();
        ((RadioButton) pref.findViewById(radio)).setChecked(true);
        pref.findViewById(R.id.CONTINUE).performClick();
        return pref;
    }

    /**
     * Asserting the "Saved" toast stops the test here if Settings rejected or skipped the save.
     */
    private static void savePassword(String pw) {
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        ((EditText) s.findViewById(R.id.SettingsPassword)).setText(pw);
        s.findViewById(R.id.SettingsSave).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fails on a different target; if nothing was started, next is null and the test errors on it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Clicks the button with this text, or the first button when text is null. */
    static void click(Activity a, String text) {
        // The message is the label, or null for the first button; it fails when no matching button
        // accepts the click.
        assertTrue(text, click(a.findViewById(android.R.id.content), text));
    }

    /**
     * performClick returns false when a button has no click listener, so the search goes on past
     * such a button to later matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof Button && (text == null || text.contentEquals(((Button) v).getText()))) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
