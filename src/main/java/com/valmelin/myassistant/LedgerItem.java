/*
 * Holds one ledger row's display values, all as already formatted strings, so nothing numeric is
 * stored or computed here.
 */
package com.valmelin.myassistant;

public class LedgerItem {
    private String Tdate;
    private String AcName;
    private String Income;
    private String Expense;
    private String Balance;
    private String Narration;
    private String TranID;


    /**
     * The argument order differs from the field order, with the transaction id first; LedgerView
     * passes an empty id for its opening balance row, and its click handler uses that to open
     * nothing.
     */
    public LedgerItem(String TrID,String Date, String Acname, String inc, String exp, String bal, String Narr) {
        TranID=TrID;
        Tdate = Date;
        AcName = Acname;
        Income = inc;
        Expense = exp;
        Balance = bal;
        Narration = Narr;
    }

    public String getTdate() {
        return Tdate;
    }

    public String getAcName() {
        return AcName;
    }

    public String getIncome() {
        return Income;
    }

    public String getExpense() {
        return Expense;
    }

    public String getBalance() {
        return Balance;
    }

    public String getNarration() {
        return Narration;
    }
    public String getTranID() {return TranID;}
}
