/*
 * Checks under Robolectric that every activity in the app manifest survives a full setup and finds
 * a view it depends on, that each button of the two menu screens starts the expected screen or
 * action, and that a landscape change keeps MainActivity alive with wider margins. The SCREENS
 * table drives the first test. clickEach walks a menu's buttons through buttons(), pairs each
 * label with a row of its expectation table, and then sets up each started screen from the
 * captured intent, so the target also runs with the extras the menu gave it.
 */
package com.valmelin.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * RobolectricTestRunner supplies the Android framework on the JVM, so activities can be built and
 * clicked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Each activity of the manifest with one view its code looks up (0: the layout has only onClick buttons). */
    private static final Object[][] SCREENS = {
            {PrefActi.class, R.id.rdexternal}, {Login.class, R.id.passtxt}, {MainActivity.class, R.id.scView},
            {AccountsMenu.class, 0}, {CreateAccount.class, R.id.acList}, {SingleEntry.class, R.id.singleEntryACSpin},
            {TransferEntry.class, R.id.transferToAc}, {showAfterBalance.class, R.id.showbalSlayout},
            {DayBook.class, R.id.DayBookRecycler}, {SummaryActi.class, R.id.summaryRcycler},
            {Ledger.class, R.id.LedgerACName}, {LedgerView.class, R.id.LedgerRecycler}, {PrintPreview.class, R.id.wbv},
            {DateSelector.class, R.id.DateSelShow}, {IncomeExpenseStateMent.class, R.id.incexpStateRecycler},
            {ProfitLoss.class, R.id.profitandLossRecycler}, {BalanceSheet.class, R.id.liabilitiesRecycler},
            {BudgetAllocation.class, R.id.budgetRecycler}, {BudgetSpend.class, R.id.BudSpendCap},
            {DiaryFront.class, R.id.calenDiary}, {DiaryEntry.class, R.id.DiaryText}, {SerchInDiary.class, R.id.DiaryList},
            {notelist.class, R.id.notelist}, {importantNotes.class, R.id.notetxt}, {ShopingList.class, R.id.shoplist},
            {CreteShopItem.class, R.id.TotalTXT}, {Settings.class, R.id.SettingsPassword}};

    @Test
    public void everyActivityOfTheManifestSetsUpWithItsViews() throws Exception {
        // Sorted sets give a readable diff when the final comparison fails; a class listed twice
        // in SCREENS collapses to one entry.
        TreeSet<String> declared = new TreeSet<>(), tested = new TreeSet<>();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Without GET_ACTIVITIES the activities array of the returned PackageInfo is null, so the
        // flag is required for this loop.
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        for (Object[] row : SCREENS) {
            // asSubclass throws at once if a row holds a class that is not an Activity.
            Class<? extends Activity> cls = ((Class<?>) row[0]).asSubclass(Activity.class);
            tested.add(cls.getName());
            // setup() runs create, start, postCreate, resume and makes the activity visible, so an
            // exception in any of these callbacks fails the test.
            Activity a = Robolectric.buildActivity(cls).setup().get();
            // For a row holding 0, the window's content frame is looked up instead; it is present
            // once setup has installed the window, so such a row only proves that setup succeeded.
            assertNotNull(cls.getSimpleName(), a.findViewById((Integer) row[1] == 0 ? android.R.id.content : (Integer) row[1]));
        }
        // Fails both when the manifest declares an activity missing from SCREENS and when SCREENS
        // names a class the manifest does not declare.
        assertEquals(declared, tested);
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        // A class expects an explicit intent to that activity, the ACTION_VIEW string expects a
        // view intent, and null expects that nothing is started.
        Activity main = clickEach(MainActivity.class, new Object[][]{{"Single Entry", SingleEntry.class},
                {"Accounts", AccountsMenu.class}, {"Notes", notelist.class}, {"Diary", DiaryFront.class},
                {"Shopping List", ShopingList.class}, {"Transfer", TransferEntry.class}, {"Settings", Settings.class},
                {"Check for Update", Intent.ACTION_VIEW}, {"Exit", null}});
        // Exit starts nothing, so the only sign that it worked is that the menu is finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void accountsMenuButtonsOpenTheirScreens() {
        // Both report buttons open DateSelector and differ only in the "incexp" extra given as the
        // third element; rows without a third element require the extra to be absent.
        clickEach(AccountsMenu.class, new Object[][]{{"Create Account", CreateAccount.class},
                {"Single Entry", SingleEntry.class}, {"Transfer", TransferEntry.class}, {"Day Book", DayBook.class},
                {"Summary", SummaryActi.class}, {"Ledger", Ledger.class}, {"Income and Expense", DateSelector.class, "incexp"},
                {"Profit and Loss", DateSelector.class, "ProfitLos"}, {"Balance Sheet", BalanceSheet.class},
                {"Budget Allocation", BudgetAllocation.class}, {"Budget Spent", BudgetSpend.class}});
    }

    @Test
    public void landscapeWidensTheMenuMarginsWithoutRestart() {
        // setup() leaves the activity resumed in the default portrait configuration.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = c.get();
        RuntimeEnvironment.setQualifiers("+land");
        // The activity is either told of the change in place or recreated, depending on the
        // configChanges it declares; the assertSame below requires the in-place path.
        c.configurationChange();
        assertSame(before, c.get());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) c.get().findViewById(R.id.scView).getLayoutParams();
        // Margins are compared in the order left, top, right, bottom, as raw pixel values.
        assertEquals(List.of(50, 5, 50, 5), List.of(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin));
    }

    /**
     * Clicks every button of the menu; each must be in the table {text, what it starts, incexp extra}: a
     * screen, which then sets up from the intent, an action, or null for none.
     */
    private static Activity clickEach(Class<? extends Activity> cls, Object[][] table) {
        // Keyed by label; if two rows share a label, the later row replaces the earlier one.
        Map<String, Object[]> t = new LinkedHashMap<>();
        for (Object[] row : table) t.put((String) row[0], row);
        // A single menu instance receives every click, so each button is tested on the screen
        // state the earlier clicks left behind.
        Activity menu = Robolectric.buildActivity(cls).setup().get();
        for (Button b : buttons(menu.findViewById(android.R.id.content), new ArrayList<>())) {
            // Removing the row means a second button with the same label finds null and fails,
            // just as a button whose label has no row does.
            Object[] want = t.remove(b.getText().toString());
            assertNotNull(b.getText().toString(), want);
            b.performClick();
            // getNextStartedActivity removes the intent from the queue, so each click is checked
            // only against what that click started.
            Intent next = shadowOf(menu).getNextStartedActivity();
            if (want[1] == null) {
                assertNull(next);
            } else if (want[1] instanceof String) {
                assertEquals(want[1], next.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=com.valmelin.myassistant", next.getDataString());
            } else {
                assertEquals(((Class<?>) want[1]).getName(), next.getComponent().getClassName());
                assertEquals(want.length > 2 ? want[2] : null, next.getStringExtra("incexp"));
                // The result is discarded: building the target from the real intent only has to
                // succeed, so a screen that crashes on the menu's extras fails here.
                Robolectric.buildActivity(((Class<?>) want[1]).asSubclass(Activity.class), next).setup();
            }
        }
        // Whatever is left names rows that no button matched; the message lists their labels.
        assertTrue(t.keySet().toString(), t.isEmpty());
        return menu;
    }

    /**
     * Collects buttons depth-first in layout order into out and returns that same list. CheckBox,
     * RadioButton and Switch also extend Button, so a menu containing them would need rows for
     * them too.
     */
    private static List<Button> buttons(View v, List<Button> out) {
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
