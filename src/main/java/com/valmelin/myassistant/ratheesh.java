/*
 * Builds date strings in "yyyy/MM/dd" form from the device clock: today, and the first and last
 * day of the current week, month and year. It also converts between that form and "dd/MM/yyyy".
 * Each method starts from a new Calendar set to now and changes only the fields it needs. The
 * hour, minute and second set on that Calendar never show, because the pattern prints only the
 * date. The sdf field is replaced on every call and holds no state between calls.
 */
package com.valmelin.myassistant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ratheesh {
    SimpleDateFormat sdf;
    public String firstDayOfYear(){
        Calendar cal=Calendar.getInstance();
        cal.set(cal.DATE,1);
        cal.set(cal.MONTH,Calendar.JANUARY);
        // HOUR is the 12-hour field and is combined with AM_PM, so 0 with AM is midnight. In the
        // end methods, 11 with PM means 23:59:59.
        cal.set(cal.HOUR,0);
        cal.set(cal.MINUTE,0);
        cal.set(cal.SECOND,0);
        cal.set(cal.AM_PM,cal.AM);
        sdf=new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }
    public String lastDayOfYear(){
        Calendar cal=Calendar.getInstance();
        cal.set(cal.DATE,31);
        cal.set(cal.MONTH,Calendar.DECEMBER);
        cal.set(cal.HOUR,11);
        cal.set(cal.MINUTE,59);
        cal.set(cal.SECOND,59);
        cal.set(cal.AM_PM,cal.PM);
        sdf=new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }
    public  String firstDayOfMonth(){
        Calendar cal=Calendar.getInstance();
        cal.set(cal.DATE,1);
        cal.set(cal.HOUR,0);
        cal.set(cal.MINUTE,0);
        cal.set(cal.SECOND,0);
        cal.set(cal.AM_PM,cal.AM);
        sdf=new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }
    public String lastDayOfMonth(){
        Calendar cal=Calendar.getInstance();
        // The day count comes from a second Calendar also set to now, so it is the length of the
        // current month. For example, a 30-day month yields day 30.
        int DaysInThisMonth= Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(cal.DATE,DaysInThisMonth);
        cal.set(cal.HOUR,11);
        cal.set(cal.MINUTE,59);
        cal.set(cal.SECOND,59);
        cal.set(cal.AM_PM,cal.PM);
        sdf=new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }
    public String firstDayOfWeek(){
        Calendar cal=Calendar.getInstance();
        // The week runs from Sunday to Saturday whatever the default locale's first day of week.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        // Setting DAY_OF_WEEK moves within the current Sunday-to-Saturday week. From a Wednesday,
        // this gives the Sunday before it, and lastDayOfWeek gives the Saturday after it.
        cal.set(cal.DAY_OF_WEEK,Calendar.SUNDAY);
        cal.set(cal.HOUR,0);
        cal.set(cal.MINUTE,0);
        cal.set(cal.SECOND,0);
        cal.set(cal.AM_PM,cal.AM);
        sdf=new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }
    public String lastDayOfWeek(){
        Calendar cal=Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(cal.DAY_OF_WEEK,Calendar.SATURDAY);
        cal.set(cal.HOUR,11);
        cal.set(cal.MINUTE,59);
        cal.set(cal.SECOND,59);
        cal.set(cal.AM_PM,cal.PM);
        sdf=new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }
    public String DayStart(){
        Calendar cal=Calendar.getInstance();
        cal.set(cal.HOUR,0);
        cal.set(cal.MINUTE,0);
        cal.set(cal.SECOND,0);
        cal.set(cal.AM_PM,cal.AM);
        sdf=new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }
    public String DayEnd(){
        Calendar cal=Calendar.getInstance();
        cal.set(cal.HOUR,11);
        cal.set(cal.MINUTE,59);
        cal.set(cal.SECOND,59);
        cal.set(cal.AM_PM,cal.PM);
        sdf=new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }



    /**
     * Reorders year/month/day text into day/month/year. Text that does not match the pattern
     * throws ParseException. Lenient parsing rolls over out-of-range parts, so month 13 becomes
     * January of the next year.
     */
    public String SqlToIndianFormat(String Date) throws ParseException{
        SimpleDateFormat sdfsql=new SimpleDateFormat("yyyy/MM/dd");
        Date date=sdfsql.parse(Date);
        SimpleDateFormat sdfindian=new SimpleDateFormat("dd/MM/yyyy");
        return  sdfindian.format(date);
    }
    /**
     * The reverse of SqlToIndianFormat, with the same ParseException and roll-over rules.
     */
    public String IndianToSqlFormat(String Date) throws ParseException {
        SimpleDateFormat sdfIndian=new SimpleDateFormat("dd/MM/yyyy");
        Date date=sdfIndian.parse(Date);
        SimpleDateFormat sdfsql=new SimpleDateFormat("yyyy/MM/dd");
        return sdfsql.format(date);
    }

}
