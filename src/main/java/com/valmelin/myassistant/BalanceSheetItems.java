/*
 * Holds one balance-sheet row as two strings fixed at construction: a particulars label and an
 * amount, where an empty amount marks a heading.
 */
package com.valmelin.myassistant;

public class BalanceSheetItems {
    private String Particulars;
    private String Amount;
    public BalanceSheetItems(String paticu,String amo){
        Particulars=paticu;
        Amount=amo;
    }
    public String getParticulars(){ return Particulars;
    }
    public String getAmount(){
        return Amount;
    }
}
