package com.valmelin.myassistant;

/**
 * One statement row as display text: account name, debit (income) and credit (expense).
 */
public class summaryItems {
    private String AcName;
    private String Debit;
    private String Credit;

    public summaryItems(String acName, String debit, String credit) {
        AcName = acName;
        Debit = debit;
        Credit = credit;
    }

    public String getAcName() {
        return AcName;
    }

    public String getDebit() {
        return Debit;
    }

    public String getCredit() {
        return Credit;
    }
}
