/*
 * Robolectric tests that drive the account, single-entry, transfer, balance and day-book screens
 * through their widgets. They check results by reading the Accounts and Tran tables back as text.
 * Screens are built with build, which idles the main looper so posted work has run. The save
 * helpers fill the spinners and fields, tap the labelled button and return the next started
 * intent, which opened then checks. rows opens its own DBHelper on MYASSIDATA.db, the file the
 * shown screens use when "Datapath" is unset, so it sees what they wrote.
 */
package com.valmelin.myassistant;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account entry screens. Android's cursors render a stored REAL 100.0 as "100". */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {
    /**
     * Rows saved today carry this yyyy/MM/dd text in TDate.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    /**
     * A date in the previous year counts toward an account's total balance but falls before the
     * current period.
     */
    private static final int LAST_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 1;
    /**
     * The column order here fixes the order of each row in the expected strings below.
     */
    private static final String ROW = "Select TranID,TDate,AccountID,Amount,TranType,Narration from Tran order by id";

    /** TransferEntry dates by android.icu Calendar, which reads Robolectric's clock (1970 at start). */
    @Before
    public void clockAtNow() {
        // Setting the clock to the host's time lets rows saved by TransferEntry carry the same
        // date as TODAY.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * The apostrophe in "Joe's" checks that the name reaches SQL and the lists intact.
     */
    @Test
    public void createAccountSavesListsLoadsRenamesAndDeletes() {
        // The intent returned by account() restarts CreateAccount, so this screen's list already
        // holds the saved row.
        CreateAccount c = build(CreateAccount.class, account("Joe's", 1));
        ListView list = c.findViewById(R.id.acList);
        assertEquals(1, list.getCount());
        assertEquals("Joe's", list.getAdapter().getItem(0));
        // A freshly built SingleEntry offers the new account in its spinner.
        assertEquals("Joe's", sel(se(), R.id.singleEntryACSpin));

        // Tapping row 0 loads that account into the form; spinner index 1 reads back as "Assets".
        list.performItemClick(null, 0, 0);
        assertEquals("Joe's", text(c, R.id.acNameTxt));
        assertEquals("Assets", sel(c, R.id.AcSpin));
        set(c, R.id.acNameTxt, "Wallet");
        ((Spinner) c.findViewById(R.id.AcSpin)).setSelection(2);
        // Save rewrites row id 1 instead of adding a row, and spinner index 2 reads back as
        // "Debtors".
        c.findViewById(R.id.SaveBtn).performClick();
        assertEquals("1,Wallet,Debtors;", rows("Select * from Accounts"));

        // The Yes answer on the confirmation dialog is what removes the account.
        deleteFirst(build(CreateAccount.class, shadowOf(c).getNextStartedActivity()), BUTTON_POSITIVE);
        assertEquals("", rows("Select * from Accounts"));
        assertEquals("ACCOUNT DELETED..!", toast());
    }

    @Test
    public void createAccountIgnoresEmptyNameAndUnselectedDeleteKeepsOnNoAndRefusesWithEntries() {
        // With an empty name nothing is saved and no screen is restarted.
        assertNull(account("", 0));
        // Delete with no account selected opens no dialog at all.
        build(CreateAccount.class, null).findViewById(R.id.DelBtn).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        account("Bank", 0);
        // Answering No keeps the account and shows "Done".
        deleteFirst(build(CreateAccount.class, null), BUTTON_NEGATIVE);
        assertEquals("Done", toast());
        single(se(), "Bank", "Income", "5", "");
        // The latest dialog is recorded so the refusal below can be shown to open no new one.
        Dialog asked = ShadowDialog.getLatestDialog();
        CreateAccount c = build(CreateAccount.class, null);
        ((ListView) c.findViewById(R.id.acList)).performItemClick(null, 0, 0);
        c.findViewById(R.id.DelBtn).performClick();
        assertEquals("PLEASE DELETE ALL ENTRIES RELATED TO THIS ACCOUNT  FIRST..!", toast());
        assertEquals(asked, ShadowDialog.getLatestDialog());
        // The account survives the refused delete, and group index 0 reads back as "Fixed Assets".
        assertEquals("1,Bank,Fixed Assets;", rows("Select * from Accounts"));
    }

    /**
     * Income is stored as +100 under TranID 1 and Expense as -30 under TranID 2, each with today's
     * date.
     */
    @Test
    public void singleEntrySavesSignedAmountsUnderNextTranIdAndShowsBalance() {
        accounts("Joe's");
        SingleEntry s = se();
        Intent shown = opened(showAfterBalance.class, single(s, "Joe's", "Income", "100", "it's pay"));
        // TMode "1" marks a single entry, and fAcID is the account's row id.
        assertEquals("1", shown.getStringExtra("TMode"));
        assertEquals("1", shown.getStringExtra("fAcID"));
        assertTrue(s.isFinishing());
        single(se(), "Joe's", "Expense", "30", "");
        assertEquals("1," + TODAY + ",1,100,Income,it's pay;2," + TODAY + ",1,-30,Expense,;", rows(ROW));
    }

    /**
     * Each entry form, with no accounts yet, asks to create one; answering Yes opens CreateAccount
     * and closes the form.
     */
    @Test
    public void entryFormsRefuseWithoutAccountsAmountOrOpenedEntry() {
        for (Class<? extends Activity> form : List.of(SingleEntry.class, TransferEntry.class)) {
            Activity a = build(form, null);
            tap(a, "Save");
            assertEquals("CREATE ACCOUNT", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
            answer(BUTTON_POSITIVE);
            opened(CreateAccount.class, a);
            assertTrue(a.isFinishing());
        }
        accounts("Cash");
        tap(se(), "Save");
        // The two forms' empty-amount messages differ only in their number of dots.
        assertEquals("Enter amount..", toast());
        TransferEntry t = te();
        tap(t, "Save");
        assertEquals("Enter amount...", toast());
        assertEquals("", rows("Select * from Tran"));
        Dialog shown = ShadowDialog.getLatestDialog();
        // Delete on a transfer form that has no entry loaded only toasts, and opens no dialog.
        tap(t, "Delete");
        assertEquals("Select a transaction to Delete..", toast());
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void singleEntryEditLoadsTheRowAndRewritesItUnderItsTranId() {
        accounts("Cash", "Bank");
        // Month 4 is May, so the entry is dated 2020/05/17.
        single(dated(2020, 4, 17), "Bank", "Expense", "30", "tea");

        SingleEntry e = open(SingleEntry.class, "1");
        assertEquals("2020/05/17", text(e, R.id.singleEntryDate));
        assertEquals("Bank", sel(e, R.id.singleEntryACSpin));
        assertEquals("Expense", sel(e, R.id.singleEntryTypeSpin));
        // The loaded amount field shows "30.0", while the stored REAL reads back as "30".
        assertEquals("30.0", text(e, R.id.singleEntryAmout));
        assertEquals("tea", text(e, R.id.singleEntryNarration));
        single(e, "Bank", "Income", "45", "tea");
        // Saving the edited entry rewrites row 1 under TranID 1, with Bank's id 2 and the new type
        // and amount.
        assertEquals("1,2020/05/17,2,45,Income,tea;", rows(ROW));
    }

    @Test
    public void savingAnOpenedIncomeUnchangedKeepsItsTranId() {
        accounts("A", "B");
        transfer(te(), "A", "B", "100", "");
        single(se(), "A", "Income", "50", "");
        single(se(), "A", "Expense", "20", "");
        // The transfer takes TranID 1 for both of its rows, so the income gets 2 and the expense
        // 3.
        assertEquals("1,1;2,1;3,2;4,3;", rows("Select id,TranID from Tran order by id"));

        SingleEntry e = open(SingleEntry.class, "2");
        assertEquals("2", text(e, R.id.singleEntryIDTxt));
        tap(e, "Save");
        // After an unchanged save, TranID 2 still has one row and TranID 4 is never used.
        assertEquals("1,2;2,1;3,1;", rows("Select TranID,count(*) from Tran group by TranID"));
        assertEquals("2,1,50,Income;3,1,-20,Expense;",
                rows("Select TranID,AccountID,Amount,TranType from Tran where TranID>1 order by TranID"));
    }

    @Test
    public void transferEntrySavesTwoRowsLoadsByTidAndDeletesBothOnYes() {
        accounts("A", "B");
        TransferEntry t = te();
        // A transfer stores the from account as +100 Income and the to account as -100 Expense,
        // both under TranID 1.
        Intent shown = opened(showAfterBalance.class, transfer(t, "A", "B", "100", "move"));
        // TMode "2" marks a transfer, and fAcID and sAcID are the two accounts' row ids.
        assertEquals("2", shown.getStringExtra("TMode"));
        assertEquals("1", shown.getStringExtra("fAcID"));
        assertEquals("2", shown.getStringExtra("sAcID"));
        assertTrue(t.isFinishing());
        String pair = "1," + TODAY + ",1,100,Income,move;1," + TODAY + ",2,-100,Expense,move;";
        assertEquals(pair, rows(ROW));

        TransferEntry e = open(TransferEntry.class, "1");
        assertEquals("1", text(e, R.id.transferIDTxt));
        // The transfer form shows "100", unlike the "30.0" shown by the single-entry form.
        assertEquals("100", text(e, R.id.transferAmt));
        assertEquals("A", sel(e, R.id.transferFrmAc));
        assertEquals("B", sel(e, R.id.transferToAc));
        tap(e, "Delete");
        // No keeps both rows; Yes removes both and closes the form.
        answer(BUTTON_NEGATIVE);
        assertEquals(pair, rows(ROW));
        tap(e, "Delete");
        answer(BUTTON_POSITIVE);
        assertEquals("", rows(ROW));
        assertTrue(e.isFinishing());
    }

    @Test
    public void transferEditRewritesBothRowsUnderTheSameTranId() {
        accounts("A", "B", "C");
        transfer(te(), "A", "B", "100", "");
        // Rewriting TranID 1 from C (id 3) to A (id 1) replaces the original pair; no third row is
        // added.
        transfer(open(TransferEntry.class, "1"), "C", "A", "40", "back");
        assertEquals("1,3,40,Income,back;1,1,-40,Expense,back;",
                rows("Select TranID,AccountID,Amount,TranType,Narration from Tran order by id"));
    }

    @Test
    public void balanceAfterSingleEntryShowsOneAccountAndLeadsOn() {
        accounts("A");
        // Totals: A has 5 last year plus 100 and -30 today, so the total is 75. The current period
        // holds only today's two rows, so it shows 70.
        single(dated(LAST_YEAR, 0, 1), "A", "Income", "5", "");
        single(se(), "A", "Income", "100", "");
        showAfterBalance b = build(showAfterBalance.class, single(se(), "A", "Expense", "30", ""));
        assertEquals("A", text(b, R.id.showBalFAcName));
        assertEquals("75", text(b, R.id.showbalFTot));
        assertEquals("70", text(b, R.id.showbalFCurr));
        // A single entry hides the second account's section.
        assertEquals(View.GONE, b.findViewById(R.id.showbalSlayout).getVisibility());
        b.findViewById(R.id.showBalOpenDaybookBtn).performClick();
        // The day-book button opens DayBook and closes the balance screen.
        opened(DayBook.class, b);
        assertTrue(b.isFinishing());
        b.findViewById(R.id.showbalReturn).performClick();
        opened(SingleEntry.class, b);
    }

    @Test
    public void balanceAfterTransferShowsBothAccountsAndReturnsToTransfer() {
        accounts("A", "B");
        // B gets 10 last year, then the transfer stores -100 for B, so the total is -90 and the
        // current figure is -100.
        single(dated(LAST_YEAR, 11, 31), "B", "Income", "10", "");
        showAfterBalance b = build(showAfterBalance.class, transfer(te(), "A", "B", "100", ""));
        assertEquals("A", text(b, R.id.showBalFAcName));
        assertEquals(View.VISIBLE, b.findViewById(R.id.showbalSlayout).getVisibility());
        assertEquals("B", text(b, R.id.showBalSAcName));
        assertEquals("-90", text(b, R.id.showbalSTot));
        assertEquals("-100", text(b, R.id.showbalSCurr));
        b.findViewById(R.id.showbalReturn).performClick();
        opened(TransferEntry.class, b);
    }

    @Test
    public void dayBookListsTodaysRowsAndThoseOfAPickedDay() {
        accounts("A", "B");
        single(se(), "A", "Income", "100", "pay");
        transfer(te(), "A", "B", "40", "move");
        // Month 0 is January, so this row is dated 2021/01/15 and is absent from today's list.
        single(dated(2021, 0, 15), "B", "Expense", "7.5", "tea");

        DayBook d = build(DayBook.class, null);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(d, R.id.DayBookDate));
        // The first column is the row id, not the TranID: the transfer's two rows show 2 and 3
        // although both have TranID 2.
        assertEquals(List.of("1|A|100.00|.00|pay", "2|A|40.00|.00|move", "3|B|.00|40.00|move"), lines(d));
        // onDateSet is called directly, bypassing the picker dialog.
        d.onDateSet(null, 2021, 0, 15);
        assertEquals("15/01/2021", text(d, R.id.DayBookDate));
        assertEquals(List.of("4|B|.00|7.50|tea"), lines(d));
    }

    @Test
    public void dayBookRowOpensTransferOrSingleEntryWithItsTranId() {
        accounts("A", "B");
        // The transfer fills children 0 and 1 under TranID 1, and the single entry is child 2
        // under TranID 2.
        transfer(te(), "A", "B", "40", "");
        single(se(), "A", "Income", "100", "");
        DayBook d = build(DayBook.class, null);
        RecyclerView rv = laidOut(d);
        rv.getChildAt(1).performClick();
        assertEquals("1", opened(TransferEntry.class, d).getStringExtra("Tid"));
        rv.getChildAt(2).performClick();
        assertEquals("2", opened(SingleEntry.class, d).getStringExtra("Tid"));
    }

    /**
     * setup runs the activity through create, start and resume; idling then runs anything that was
     * posted.
     */
    private static <T extends Activity> T build(Class<T> type, Intent in) {
        T a = Robolectric.buildActivity(type, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static SingleEntry se() {
        return build(SingleEntry.class, null);
    }

    private static TransferEntry te() {
        return build(TransferEntry.class, null);
    }

    /**
     * The "Tid" extra makes the entry screen load an existing TranID.
     */
    private static <T extends Activity> T open(Class<T> type, String tid) {
        return build(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Tid", tid));
    }

    /**
     * The date is set through onDateSet with a zero-based month, as a picker would pass it.
     */
    private static SingleEntry dated(int year, int month, int day) {
        SingleEntry s = se();
        s.onDateSet(null, year, month, day);
        return s;
    }

    /** Returns the restart intent; null when nothing was saved. */
    private static Intent account(String name, int group) {
        CreateAccount c = build(CreateAccount.class, null);
        set(c, R.id.acNameTxt, name);
        ((Spinner) c.findViewById(R.id.AcSpin)).setSelection(group);
        c.findViewById(R.id.SaveBtn).performClick();
        return shadowOf(c).getNextStartedActivity();
    }

    private static void accounts(String... names) {
        // Every account here is made with group index 1.
        for (String n : names) account(n, 1);
    }

    private static Intent single(SingleEntry s, String ac, String type, String amt, String narr) {
        return save(s, R.id.singleEntryACSpin, ac, R.id.singleEntryTypeSpin, type, R.id.singleEntryAmout, amt,
                R.id.singleEntryNarration, narr);
    }

    private static Intent transfer(TransferEntry t, String from, String to, String amt, String narr) {
        return save(t, R.id.transferFrmAc, from, R.id.transferToAc, to, R.id.transferAmt, amt, R.id.transferNarration, narr);
    }

    /**
     * Returns the next started intent, or null when Save started nothing.
     */
    private static Intent save(Activity a, int sp1, String v1, int sp2, String v2, int amt, String amount, int nar, String narr) {
        pick(a.findViewById(sp1), v1);
        pick(a.findViewById(sp2), v2);
        set(a, amt, amount);
        set(a, nar, narr);
        tap(a, "Save");
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Searches the spinner's items in order and selects the first one equal to item.
     */
    private static void pick(Spinner s, String item) {
        int i = 0;
        while (!item.equals(s.getItemAtPosition(i))) i++; // past the end it throws
        s.setSelection(i);
    }

    private static Object sel(Activity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem();
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        // Views are looked up from the window's decor view.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent opened(Class<?> type, Activity a) {
        return opened(type, shadowOf(a).getNextStartedActivity());
    }

    /**
     * The intent's component must name the expected class; the intent is returned so its extras
     * can be checked.
     */
    private static Intent opened(Class<?> type, Intent in) {
        assertEquals(type.getName(), in.getComponent().getClassName());
        return in;
    }

    /** Clicks the button with this label, so the layout's android:onClick binding is used. */
    private static void tap(Activity a, String label) {
        find(a.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first Button whose text equals label; returns null when there is
     * none.
     */
    private static View find(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Selects the first listed account, taps Delete and answers the confirmation dialog.
     */
    private static void deleteFirst(CreateAccount c, int which) {
        ((ListView) c.findViewById(R.id.acList)).performItemClick(null, 0, 0);
        c.findViewById(R.id.DelBtn).performClick();
        answer(which);
    }

    private static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
        // Idling runs the work the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(DayBook d) {
        RecyclerView rv = d.findViewById(R.id.DayBookRecycler);
        // RecyclerView creates its child views only after a measure and layout; 1000×2000 is room
        // enough for the few rows these tests show.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static List<String> lines(DayBook d) {
        RecyclerView rv = laidOut(d);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row becomes id, account, debit, credit and narration, joined by '|'.
            View r = rv.getChildAt(i);
            out.add(String.join("|", text(r, R.id.incexpLayID), text(r, R.id.incexplayAccount), text(r, R.id.incexpLayDebit),
                    text(r, R.id.incexpLayCredit), text(r, R.id.incexpLayNarration)));
        }
        return out;
    }

    /** Rows as comma-joined columns, each ended by ';'. */
    private static String rows(String sql) {
        // A new helper is opened for each query; the cursor closes first, through
        // try-with-resources, and then the helper closes in finally.
        DBHelper h = new DBHelper(RuntimeEnvironment.getApplication(), "MYASSIDATA.db");
        try (Cursor c = h.CreateRs(sql)) {
            StringBuilder b = new StringBuilder();
            while (c.moveToNext()) {
                // A null column is appended as the text "null".
                for (int i = 0; i < c.getColumnCount(); i++) b.append(i == 0 ? "" : ",").append(c.getString(i));
                b.append(';');
            }
            return b.toString();
        } finally {
            h.close();
        }
    }
}
