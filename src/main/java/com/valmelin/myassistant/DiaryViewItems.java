/*
 * Holds one diary row as three strings, id, date and text, which are set once in the constructor
 * and read back through getters.
 */
package com.valmelin.myassistant;

public class DiaryViewItems {
    private String id;
    private String dt;
    private String DiaryText;

    public DiaryViewItems(String id, String dt,  String DiaryText) {

        this.dt = dt;
        this.DiaryText=DiaryText;
        this.id=id;
    }

    public String getDt() {

        return dt;
    }
    public String getId() {

        return id;
    }
    public String getDiaryText() {

        return DiaryText.toString();
    }
}
