/*
 * Holds one income/expense statement line as strings: id, transaction id, account, debit, credit
 * and narration. The constructor sets them once and getters read them. inexAdapter shows every
 * field except the transaction id.
 */
package com.valmelin.myassistant;

public class incexpStateItems {
    private String Id;
    private String Account;
    private String Debit;
    private String Credit;
    private String Narration;
    private String TranId;

    /**
     * The parameter order differs from the field order: the transaction id comes second, before
     * the account.
     */
    public incexpStateItems(String Id,String tranId,String Account,String Debit,String Credit,String Narration){
        this.Id=Id;
        this.TranId=tranId;
        this.Account=Account;
        this.Debit=Debit;
        this.Credit=Credit;
        this.Narration=Narration;
    }

    public String getId() {
        return Id;
    }

    public String getTranid() {
        return TranId;
    }

    public String getAccount() {
        return Account;
    }

    public String getDebit() {
        return Debit;
    }

    public String getCredit() {
        return Credit;
    }

    public String getNarration() {
        return Narration;
    }
}
