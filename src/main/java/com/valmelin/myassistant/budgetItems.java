/*
 * Holds one budget row: an account name, two int values and a text figure, all set by the
 * constructor and read back only through getters.
 */
package com.valmelin.myassistant;

public class budgetItems {
    private String AcName;
    private int maxValue;
    private int ProValue;
    private String inFigure;

    public budgetItems(String acName, int maxVal, int pv, String infig) {
        this.AcName = acName;
        this.maxValue = maxVal;
        this.ProValue = pv;
        this.inFigure=infig;
    }

    public String getAcName() {
        return AcName;
    }

    public int getProValue() {
        return ProValue;
    }

    public String getInFigure() {
        return inFigure;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
