/*
 * Parses and formats date strings in four fixed patterns with shared SimpleDateFormat instances.
 * SimpleDateFormat holds mutable state, so every method touching them is static synchronized and
 * calls run one at a time; the other three methods use no shared formatter and are not. Formatters
 * and getCurrentDay use the default zone and locale.
 */
package com.peltero.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date 操作类
 *
 */
public class DateUtil {

    private static final SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat sdf1 =  new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat sdf3 =  new SimpleDateFormat("yyyy-MM-dd HH:mm");


    public static synchronized Date parse(String str) throws ParseException {
       return sdf.parse(str);
    }
    public static synchronized Date parse1(String str) throws ParseException {
        // Only hours and minutes are read; the date fields keep the formatter's epoch defaults.
        return sdf1.parse(str);
    }

    public static synchronized String parse2(String str) throws ParseException {
        // Parsing then formatting normalizes the text: a one-digit month or day comes back
        // zero-padded and anything after the pattern is dropped.
        return sdf2.format(sdf2.parse(str));
    }
    public static synchronized String parse3(String str) throws ParseException {
        return sdf3.format(sdf3.parse(str));
    }
    public static synchronized boolean compareTime(String t1,String t2) throws ParseException {

       // True when t1 is the same instant as t2 or later.
       return !sdf.parse(t1).before(sdf.parse(t2));
    }
    public static int differentDaysByMillisecond(long date1, long date2)
    {
        // Whole days, truncated before Math.abs: 1.9 days apart gives 1 in either order.
        int days = (int) ((date2 - date1) / (1000 * 60 * 60 * 24));
        return Math.abs(days);
    }

    public static synchronized String formatDate(Date date) {
        return sdf.format(date);
    }
    public static synchronized String formatDate1(Date date) {
        return sdf1.format(date);
    }
    /**
     * 格式化yyyy-mm-dd为m月d日
     * 如2016-01-01 >1月1日
     */
    public static String formatDateToMD(String str){
        String result="";
        if(TextUtils.isEmpty(str)) return result;

        try{
            // Month and day lose one leading zero, "05" becoming "5"; text with fewer than three
            // parts fails on the index and comes back unchanged.
            String[] split = str.split("-");
            String format="";
            String month= split[1];
            if(month.startsWith("0")){
                month = month.substring(1);
            }
            String day= split[2];
            if(day.startsWith("0")){
                day = day.substring(1);
            }
            format=month+"月"+day+"日";
            result =format;
        }catch (Exception ex){
            result = str;
        }
        return result;
    }

    //获取当前时间 几号
    public static String getCurrentDay(){
        // Day of month in the default zone, without zero padding.
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }
}
