/*
 * Robolectric tests for the accounting reports: the summary, the ledger and ledger view with print
 * preview, the income and expense statement, profit and loss, the balance sheet, budget allocation
 * and spend, and settings. Each test first puts Accounts, Tran, Budget or Settings rows into
 * MYASSIDATA.db through ExecuteSQL, then opens a screen. It compares the laid-out RecyclerView
 * rows, each row's TextViews joined by "|", against expected strings. Dates are stored as
 * yyyy/MM/dd through d or the ratheesh period methods, and are compared on screen after conversion
 * through in. The field tid hands out consecutive TranIDs within a test, so the ledger's expected
 * TranIDs depend on the order of tx calls.
 */
package com.valmelin.myassistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * The text-field ids of each row type, in the order their texts are joined: statement rows,
     * two-column balance rows, budget rows and ledger rows.
     */
    private static final int[] ST = {R.id.statelayAcName, R.id.statelayDebit, R.id.stateLayCred};
    private static final int[] BS = {R.id.balanceLayoutParticulars, R.id.balanceLayoutAmount};
    private static final int[] BU = {R.id.budgetlayAccount, R.id.budgetlayinFig};
    private static final int[] LG = {R.id.ledgerLayTranID, R.id.LedgerLayTdate, R.id.LedgerlayACName,
            R.id.LedgerlayDebit, R.id.LedgerLayExp, R.id.LedgerlayCredit, R.id.LedgerlayNarration};
    /**
     * HEAD is the header row that statement lists show first. PL is the group name that account
     * definitions written as "PL" expand to.
     */
    private static final String HEAD = "Account|Income|Expense", PL = "Profit And Loss";
    /**
     * Supplies the first and last day of the current month and year, in the same yyyy/MM/dd form
     * that d produces. firstDayOfMonth is split on "/" for that reason.
     */
    private final ratheesh nrm = new ratheesh();
    private final int y = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * The last TranID used, starting at zero.
     */
    private int tid;

    @Test
    public void summaryListsNetPerPeriodAndRowOpensLedger() {
        // The doubled quote escapes the apostrophe inside the SQL literal, so the stored and shown
        // name is "Tom's Loan".
        accounts("1:Tom''s Loan:Debtors", "2:Food:PL", "3:Even:Assets");
        // A date in this year but outside the current month: 31 December when the current month is
        // January, otherwise 1 January.
        String other = Calendar.getInstance().get(Calendar.MONTH) == 0 ? d(y, 12, 31) : d(y, 1, 1);
        tx(1, nrm.firstDayOfMonth(), 1000);
        tx(2, nrm.lastDayOfMonth(), -200);
        tx(2, other, -50);
        // The entries +100 and -100 net to zero, so Even still lists 0.0 in both columns.
        tx(3, other, 100, -100);
        // The 500 from last year counts only in the total summary.
        tx(1, d(y - 1, 6, 15), 500);
        SummaryActi s = open(SummaryActi.class, null);
        RecyclerView rv = s.findViewById(R.id.summaryRcycler);

        s.yearBtnClick(null);
        assertEquals("Yearly Summary", text(s, R.id.summaryName));
        // Yearly: Food spent 200 + 50 = 250 and Tom's Loan took in 1000. The rows come after the
        // header, ordered by name.
        check(rv, ST, HEAD, "Even|0.0|0.0", "Food|0.0|250.0", "Tom's Loan|1000.0|0.0");
        s.totalBtnClick(null);
        assertEquals("Total Summary", text(s, R.id.summaryName));
        // The total summary adds last year's 500, giving 1500 for Tom's Loan.
        check(rv, ST, HEAD, "Even|0.0|0.0", "Food|0.0|250.0", "Tom's Loan|1500.0|0.0");
        s.MonthBtnClick(null);
        assertEquals("Monthly Summary", text(s, R.id.summaryName));
        // Monthly: only the current month's entries count, so Even and the 50 on the other date
        // drop out.
        check(rv, ST, HEAD, "Food|0.0|200.0", "Tom's Loan|1000.0|0.0");

        // Child 2 is Tom's Loan, after the header and Food. Even from the monthly view, the ledger
        // it opens covers the whole year.
        rv.getChildAt(2).performClick();
        Intent ledger = next(s, LedgerView.class);
        has(ledger, "ACname", "Tom's Loan", "AcId", "1", "sDate", nrm.firstDayOfYear(), "eDate", nrm.lastDayOfYear());
        // The ledger shows dd/MM/yyyy, so the date parts of the stored date are put back in that
        // order to build the expected row.
        String[] day = nrm.firstDayOfMonth().split("/");
        check(open(LedgerView.class, ledger).findViewById(R.id.LedgerRecycler), LG,
                "1|" + day[2] + "/" + day[1] + "/" + y + "|Tom's Loan|1000.00|.00|1000.00 In|note1");
    }

    @Test
    public void ledgerPresetsAndPickedDateOpenLedgerView() {
        accounts("1:Food:PL", "2:Bank:Assets");
        Ledger l = open(Ledger.class, null);
        TextView st = l.findViewById(R.id.stDateTxt), en = l.findViewById(R.id.edDateTxt);
        // The screen opens with the yearly range already filled in.
        assertRange(st, en, nrm.firstDayOfYear(), nrm.lastDayOfYear());
        l.findViewById(R.id.LedgerMonthlyRadio).performClick();
        assertRange(st, en, nrm.firstDayOfMonth(), nrm.lastDayOfMonth());
        // The expected week is still Sunday to Saturday, taken from a US calendar. The screen's
        // weekly range must therefore not follow the default locale.
        Locale.setDefault(Locale.FRANCE); // weeks there start on Monday
        l.findViewById(R.id.LedgerWeeklyRadio).performClick();
        Calendar sunday = Calendar.getInstance(Locale.US);
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Formats year, month and day from one Calendar into yyyy/MM/dd to match d.
        String from = String.format(Locale.US, "%tY/%<tm/%<td", sunday);
        sunday.add(Calendar.DATE, 6);
        assertRange(st, en, from, String.format(Locale.US, "%tY/%<tm/%<td", sunday));
        l.findViewById(R.id.LedgerYearlyRadio).performClick();
        assertRange(st, en, nrm.firstDayOfYear(), nrm.lastDayOfYear());
        en.performClick();
        // The month is zero-based, so 2 means 31 March. Only the field that was clicked last, the
        // end date, changes.
        l.onDateSet(null, y, 2, 31);
        assertRange(st, en, nrm.firstDayOfYear(), d(y, 3, 31));

        ((Spinner) l.findViewById(R.id.LedgerACName)).setSelection(1);
        // Spinner index 1 is Bank, so the intent carries AcId "2".
        l.findViewById(R.id.LedgerShowBtn).performClick();
        has(next(l, LedgerView.class), "sDate", nrm.firstDayOfYear(), "eDate", d(y, 3, 31), "ACname", "Bank", "AcId", "2");
    }

    @Test
    public void ledgerViewRunningBalanceOpeningRowAndRowTaps() {
        // seedBank opens Bank for the current year. Transaction 1 from last year counts only
        // toward the opening balance, and transaction 4 from next year is left out.
        LedgerView v = open(LedgerView.class, seedBank());
        RecyclerView rv = v.findViewById(R.id.LedgerRecycler);
        assertEquals("Account of Bank from 01/01/" + y + " to 31/12/" + y, text(v, R.id.LedgerViewCaption));
        // Without the opening row, the running balance starts from zero: 30 and then 30 + 90 = 120
        // spent.
        check(rv, LG, "2|01/01/" + y + "|Bank|.00|30.00|30.00 Ex|note2",
                "3|31/12/" + y + "|Bank|.00|90.00|120.00 Ex|note3");
        // The footer shows the opening balance of 100 In, spending of 120, and a final balance of
        // 100 − 120 = 20 Ex.
        assertEquals("100.00 In|.00|120.00|20.00 Ex", text(v, R.id.LedgerOpening, R.id.LedgerIncome, R.id.LedgerExpense, R.id.LedgerBalance));

        ((CheckBox) v.findViewById(R.id.LedgerlayCheck)).setChecked(true);
        // With the checkbox set, a Balance row comes first and the running balance starts at 100:
        // 100 − 30 = 70 In, then 70 − 90 = 20 Ex.
        check(rv, LG, "|Balance|Balance|100.00|.00|100.00 In|",
                "2|01/01/" + y + "|Bank|.00|30.00|70.00 In|note2",
                "3|31/12/" + y + "|Bank|.00|90.00|20.00 Ex|note3");
        assertEquals("100.00 In|20.00 Ex", text(v, R.id.LedgerOpening, R.id.LedgerBalance));
        rv.getChildAt(0).performClick();
        // Tapping the opening row starts no activity.
        assertNull(shadowOf(v).getNextStartedActivity());
        rv.getChildAt(1).performClick();
        // Transaction 2 has one entry and opens SingleEntry. Transaction 3 has entries for both
        // Bank and Food and opens TransferEntry.
        assertEquals("2", next(v, SingleEntry.class).getStringExtra("Tid"));
        rv.getChildAt(2).performClick();
        assertEquals("3", next(v, TransferEntry.class).getStringExtra("Tid"));
    }

    @Test
    public void printPreviewShowsLedgerAndQueuesJob() {
        LedgerView v = open(LedgerView.class, seedBank());
        v.findViewById(R.id.ledgViewPrint).performClick();
        Intent p = next(v, PrintPreview.class);
        has(p, "sDate", nrm.firstDayOfYear(), "eDate", nrm.lastDayOfYear(), "AcId", "2", "AcName", "Bank");
        PrintPreview pp = open(PrintPreview.class, p);
        // Drops the head, replaces the tags with spaces and collapses whitespace, so the page text
        // can be matched as one line.
        String page = shadowOf((WebView) pp.findViewById(R.id.wbv)).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
        assertTrue(page, page.contains("Accounts of Bank from 01/01/" + y + " to 31/12/" + y + " Date Narration Income Expense Balance"
                + " Opening Balance 100.00 .00 100.00 In 01/01/" + y + " note2 .00 30.00 70.00 In 31/12/" + y
                + " note3 .00 90.00 20.00 Ex Total .00 120.00 20.00 Ex"));
        // The entry from next year must not appear in the printed range.
        assertFalse(page, page.contains("note4"));
        pp.findViewById(R.id.printBtn).performClick();
        List<PrintJob> jobs = ((PrintManager) pp.getSystemService(Context.PRINT_SERVICE)).getPrintJobs();
        assertEquals(1, jobs.size());
        assertEquals("Document", jobs.get(0).getInfo().getLabel());
        // Printing queues exactly one job labelled "Document" and shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void dateSelectorOpensIncomeExpenseOfRange() {
        seedStatements();
        AccountsMenu m = open(AccountsMenu.class, null);
        m.ShowDateDialogu(null);
        Intent ds = next(m, DateSelector.class);
        // The extra incexp picks the report that DateSelector opens. Here its value is "incexp",
        // and the profit and loss test uses "ProfitLos".
        has(ds, "incexp", "incexp");
        DateSelector sel = open(DateSelector.class, ds);
        TextView st = sel.findViewById(R.id.DateSelStart), en = sel.findViewById(R.id.DateSelEnd);
        assertRange(st, en, nrm.firstDayOfYear(), nrm.lastDayOfYear());
        // The month is zero-based for the picker, so 1 and 5 mean February and June.
        pick(st, y, 1, 1);
        pick(en, y, 5, 30);
        assertRange(st, en, d(y, 2, 1), d(y, 6, 30));
        sel.findViewById(R.id.DateSelShow).performClick();
        Intent ie = next(sel, IncomeExpenseStateMent.class);
        has(ie, "sdate", "01/02/" + y, "edate", "30/06/" + y);
        IncomeExpenseStateMent s = open(IncomeExpenseStateMent.class, ie);
        assertEquals("Income Expense Statement between 01/02/" + y + " and 30/06/" + y, text(s, R.id.inExpenseCaption));
        // Balance forward is 1000 − 300 = 700 from before 1 February. Within the range come Food
        // 200, Salary 500 and Bank 100, while the 1 July entry is outside it. Income totals 700 +
        // 500 = 1200, and Cash-In-Hand is 1200 − 300 = 900.
        check(s.findViewById(R.id.incexpStateRecycler), ST, HEAD, "Balance Forward|700.00|.00", "Bank|.00|100.00", "Food|.00|200.00",
                "Salary|500.00|.00", "Total|1200.00|300.00", "Cash-In-Hand|900.00|.00");
    }

    @Test
    public void dateSelectorOpensProfitLossWithBalanceForward() {
        seedStatements();
        AccountsMenu m = open(AccountsMenu.class, null);
        m.OpenProfit(null);
        Intent ds = next(m, DateSelector.class);
        has(ds, "incexp", "ProfitLos");
        DateSelector sel = open(DateSelector.class, ds);
        pick(sel.findViewById(R.id.DateSelStart), y, 1, 1);
        sel.findViewById(R.id.DateSelShow).performClick();
        Intent pl = next(sel, ProfitLoss.class);
        // Only the start date was picked, so the end date stays at the last day of the year.
        has(pl, "sdate", "01/02/" + y, "edate", in(nrm.lastDayOfYear()));
        ProfitLoss p = open(ProfitLoss.class, pl);
        RecyclerView rv = p.findViewById(R.id.profitandLossRecycler);
        assertEquals("Profit and Loss Statement between 01/02/" + y + " and 31/12/" + y, text(p, R.id.profitandLossCaption));
        // Only accounts in the Profit And Loss group are listed, so Bank is left out. Food is 200
        // + 50 = 250, and the net profit is 500 − 250 = 250.
        check(rv, ST, HEAD, "Food|.00|250.00", "Salary|500.00|.00",
                "Total|500.00|250.00", "Net Profit|250.00|.00");
        ((CheckBox) p.findViewById(R.id.profCheckBox)).setChecked(true);
        // Balance forward here is 1000, the January salary only, and leaves out Bank's 300. Income
        // totals 1500, and the net profit is 1500 − 250 = 1250.
        check(rv, ST, HEAD, "Balance Forward|1000.00|.00", "Food|.00|250.00", "Salary|500.00|.00",
                "Total|1500.00|250.00", "Net Profit|1250.00|.00");
    }

    @Test
    public void statementsWithoutEarlierEntriesShowZeroBalanceForwardShortfallAndNetLoss() {
        accounts("1:Food:PL");
        tx(1, d(y, 3, 1), -200);
        Intent range = new Intent().putExtra("sdate", in(nrm.firstDayOfYear())).putExtra("edate", in(nrm.lastDayOfYear()));
        // With no earlier entries, balance forward is .00. When spending is larger than income,
        // Cash-In-Hand shows the 200 shortfall in the expense column.
        check(open(IncomeExpenseStateMent.class, range).findViewById(R.id.incexpStateRecycler), ST, HEAD, "Balance Forward|.00|.00", "Food|.00|200.00", "Total|.00|200.00", "Cash-In-Hand|.00|200.00");
        ProfitLoss p = open(ProfitLoss.class, range);
        ((CheckBox) p.findViewById(R.id.profCheckBox)).setChecked(true);
        check(p.findViewById(R.id.profitandLossRecycler), ST, HEAD, "Balance Forward|.00|.00", "Food|.00|200.00", "Total|.00|200.00", "Net Loss|.00|200.00");
    }

    @Test
    public void balanceSheetNegatesAssetsAndTotalsAgree() {
        accounts("1:Car:Fixed Assets", "2:Bank:Assets", "3:Wallet:Assets", "4:Owner:Capital", "5:Loan:Liabilities",
                "6:Shop:Creditors", "7:Salary:PL", "8:Food:PL");
        String dt = d(y, 1, 2);
        // The amounts are in account order 1 to 8. The assets are stored as negative amounts and
        // must be shown as positive.
        double[] sums = {-5000, -1000, 50, 5000, 2000, 300, 1500, -600};
        for (int a = 1; a <= 8; a++) tx(a, dt, sums[a - 1]);
        // The Wallet's 50 and −50 net to zero, and the Wallet does not appear on the sheet.
        tx(3, dt, -50);
        AccountsMenu m = open(AccountsMenu.class, null);
        m.OpenBalance(null);
        BalanceSheet b = open(BalanceSheet.class, next(m, BalanceSheet.class));
        // Cash-in-hand is the sum of all entries: −6000 + 0 + 7300 + 900 = 2200. Assets then total
        // 5000 + 1000 + 2200 = 8200.
        check(b.findViewById(R.id.assetRecycler), BS, "Particulars|Amount", "Fixed Assets|", "Car|5000.00", "Assets|", "Bank|1000.00",
                "Cash-in-hand|", "Cash-in-hand|2200.00", "Total|8200.00");
        // Profit and loss is 1500 − 600 = 900. Liabilities total 5000 + 2000 + 300 + 900 = 8200,
        // the same as the assets.
        check(b.findViewById(R.id.liabilitiesRecycler), BS, "Particulars|Amount", "Capital|", "Owner|5000.00", "Liabilities|", "Loan|2000.00",
                "Creditors|", "Shop|300.00", "Profit and loss|", "Profit and loss|900.00", "Total|8200.00");
    }

    @Test
    public void budgetAllocationSavesReplacesAndDeletes() {
        accounts("1:Food:PL", "2:Fuel:PL");
        BudgetAllocation b = open(BudgetAllocation.class, null);
        ((EditText) b.findViewById(R.id.budgetAmount)).setText("");
        // With the amount left blank, saving neither finishes the screen nor starts another one.
        b.findViewById(R.id.budgetsave).performClick();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
        b = saveBudget(b, 1, "500");
        b = saveBudget(b, 0, "200");
        // Saving Fuel a second time replaces 500 with 700, leaving one budget row per account.
        b = saveBudget(b, 1, "700");
        check(b.findViewById(R.id.budgetRecycler), BS, "Account|Amount", "Food|200.00", "Fuel|700.00");
        ((Spinner) b.findViewById(R.id.budaloaccount)).setSelection(1);
        // Spinner index 1 is Fuel, so deleting removes its budget and leaves Food.
        b.findViewById(R.id.budgetdelete).performClick();
        b = open(BudgetAllocation.class, next(b, BudgetAllocation.class));
        check(b.findViewById(R.id.budgetRecycler), BS, "Account|Amount", "Food|200.00");
    }

    @Test
    public void budgetSpendShowsPeriodSpendAndProgress() {
        accounts("1:Food:PL", "2:Fuel:PL", "3:Rent:PL");
        sql("INSERT INTO Budget(Account,Amount) VALUES(1,500),(2,100),(3,300)");
        // Two entries this year give Food a spend of 120 + 80 = 200. The 1000 from last year is
        // outside the range.
        tx(1, nrm.firstDayOfYear(), -120, -80);
        tx(1, d(y - 1, 12, 31), -1000);
        tx(2, nrm.lastDayOfYear(), -150);
        BudgetSpend s = open(BudgetSpend.class, null);
        assertEquals("BUDGET SPEND BETWEEN 01/01/" + y + " and 31/12/" + y, text(s, R.id.BudSpendCap));
        RecyclerView rv = s.findViewById(R.id.budgetRecycler);
        // Fuel has spent 150 of a 100 budget, and Rent has no spending.
        check(rv, BU, "Food|200 of 500", "Fuel|150 of 100", "Rent|0 of 300");
        assertBar(rv.getChildAt(0), 500, 200, Color.GREEN);
        // Overspending turns the bar red. The progress shows 100 because a ProgressBar caps its
        // progress at its max.
        assertBar(rv.getChildAt(1), 100, 100, Color.RED);
    }

    @Test
    public void settingsPeriodIsBudgetSpendRange() {
        accounts("1:Food:PL");
        sql("INSERT INTO Budget(Account,Amount) VALUES(1,500)",
                "UPDATE Settings SET StartDate='" + d(y - 1, 7, 1) + "', EndDate='" + d(y - 1, 12, 31) + "'");
        tx(1, d(y, 2, 28), -7);
        tx(1, d(y, 3, 1), -40);
        tx(1, d(y, 3, 31), -60);
        tx(1, d(y, 4, 1), -100);
        Settings set = open(Settings.class, null);
        TextView st = set.findViewById(R.id.SettingsStart), en = set.findViewById(R.id.SettingsEnd);
        assertRange(st, en, d(y - 1, 7, 1), d(y - 1, 12, 31));
        pick(st, y, 2, 1);
        // The month is zero-based, so the new period runs from 1 to 31 March.
        pick(en, y, 2, 31);
        set.findViewById(R.id.SettingsSave).performClick();
        assertTrue(set.isFinishing());
        BudgetSpend s = open(BudgetSpend.class, null);
        assertEquals("BUDGET SPEND BETWEEN 01/03/" + y + " and 31/03/" + y, text(s, R.id.BudSpendCap));
        // Only the March entries count: 40 + 60 = 100. The 28 February and 1 April entries are
        // left out.
        check(s.findViewById(R.id.budgetRecycler), BU, "Food|100 of 500");
    }

    /** Taps a date field and picks the day in the dialog it opens. */
    private static void pick(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed to updateDate is zero-based.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the date callback runs before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent seedBank() {
        accounts("1:Food:PL", "2:Bank:Assets");
        // Transaction 3 puts −90 on Bank and +90 on Food under the same TranID, which makes it a
        // two-entry transaction.
        tran(1, d(y - 1, 12, 31), 2, 100);
        tran(2, d(y, 1, 1), 2, -30);
        tran(3, d(y, 12, 31), 2, -90);
        tran(3, d(y, 12, 31), 1, 90);
        tran(4, d(y + 1, 1, 1), 2, -1000);
        // The intent that LedgerView expects: the range as yyyy/MM/dd, plus the account id and
        // name.
        return new Intent().putExtra("sDate", nrm.firstDayOfYear()).putExtra("eDate", nrm.lastDayOfYear())
                .putExtra("AcId", "2").putExtra("ACname", "Bank");
    }

    private void seedStatements() {
        accounts("1:Salary:PL", "2:Food:PL", "3:Bank:Assets");
        tx(1, d(y, 1, 15), 1000);
        tx(3, d(y, 1, 20), -300);
        tx(2, d(y, 2, 1), -200);
        tx(1, d(y, 4, 1), 500);
        tx(3, d(y, 6, 30), -100);
        tx(2, d(y, 7, 1), -50);
    }

    private BudgetAllocation saveBudget(BudgetAllocation b, int account, String amount) {
        ((Spinner) b.findViewById(R.id.budaloaccount)).setSelection(account);
        ((EditText) b.findViewById(R.id.budgetAmount)).setText(amount);
        b.findViewById(R.id.budgetsave).performClick();
        // A successful save finishes the screen and starts it again. The screen it starts is
        // returned so the next step uses the fresh list.
        assertTrue(b.isFinishing());
        return open(BudgetAllocation.class, next(b, BudgetAllocation.class));
    }

    private static void assertBar(View row, int max, int progress, int color) {
        ProgressBar bar = row.findViewById(R.id.budgetlayProg);
        // Compares max, progress and the default tint colour as one list, so a failure shows all
        // three values.
        assertEquals(Arrays.asList(max, progress, color), Arrays.asList(bar.getMax(), bar.getProgress(), bar.getProgressTintList().getDefaultColor()));
    }

    private void sql(String... statements) {
        Context c = RuntimeEnvironment.getApplication();
        DBHelper db = new DBHelper(c, "MYASSIDATA.db");
        // The statement itself is the assert message, so a failed insert names its SQL.
        for (String s : statements) assertTrue(s, db.ExecuteSQL(s, c));
        db.close();
    }

    /** Each "id:name:group", PL for Profit And Loss. */
    private void accounts(String... defs) {
        for (String a : defs) {
            // Splits on ":", so account names cannot contain a colon.
            String[] f = a.split(":");
            // Names go into the SQL unescaped, so a quote in a name must be doubled by the caller.
            sql("INSERT INTO Accounts(id,acname,acgroup) VALUES(" + f[0] + ",'" + f[1] + "','" + (f[2].equals("PL") ? PL : f[2]) + "')");
        }
    }

    /** One entry with its own TranID per amount. */
    private void tx(int account, String date, double... amounts) {
        // The pre-increment makes the first TranID 1, and every amount gets its own id.
        for (double a : amounts) tran(++tid, date, account, a);
    }

    private void tran(int tranId, String date, int account, double amount) {
        // The narration "note" plus the TranID is what the ledger and print checks look for.
        sql("INSERT INTO Tran(TranID,TDate,AccountID,Amount,Narration) VALUES(" + tranId + ",'" + date + "',"
                + account + "," + amount + ",'note" + tranId + "')");
    }

    private static String d(int year, int month, int day) {
        // For example, d(2024, 3, 1) gives "2024/03/01".
        return String.format(Locale.US, "%d/%02d/%02d", year, month, day);
    }

    private String in(String sqlDate) {
        // The checked ParseException becomes an AssertionError, so a bad date fails the test
        // directly.
        try { return nrm.SqlToIndianFormat(sqlDate); } catch (java.text.ParseException e) { throw new AssertionError(e); }
    }

    private void assertRange(TextView a, TextView b, String from, String to) {
        assertEquals(in(from), a.getText().toString());
        assertEquals(in(to), b.getText().toString());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> to) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Compares against null when nothing was started, so the failure message names the
        // expected class instead of throwing a NullPointerException.
        assertEquals(to.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    private static void has(Intent i, String... kv) {
        // The arguments alternate key and expected value. The key is the assert message.
        for (int k = 0; k < kv.length; k += 2) assertEquals(kv[k], kv[k + 1], i.getStringExtra(kv[k]));
    }

    private static void check(View rv, int[] ids, String... want) {
        assertEquals(Arrays.asList(want), rows((RecyclerView) rv, ids));
    }

    private static String text(Activity a, int... ids) {
        // Searches the whole decor view and joins the texts of the given fields with "|".
        return cells(a.getWindow().getDecorView(), ids);
    }

    private static String cells(View v, int... ids) {
        StringJoiner j = new StringJoiner("|");
        for (int id : ids) j.add(((TextView) v.findViewById(id)).getText());
        return j.toString();
    }

    /** Lays the list out; each row's TextViews joined by "|". */
    private static List<String> rows(RecyclerView rv, int[] ids) {
        // Without a measure and layout pass the RecyclerView has no children, and the 4000-pixel
        // height leaves room for every row that is checked.
        rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(cells(rv.getChildAt(i), ids));
        return out;
    }
}
