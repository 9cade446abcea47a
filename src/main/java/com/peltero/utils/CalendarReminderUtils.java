/*
 * Adds timed reminders to the device calendar through the CalendarContract provider and finds or
 * removes them by title. addCalendarEvent first gets the id of a local calendar under a fixed
 * account name, looking it up with checkCalendarAccount and creating it with addCalendarAccount
 * when missing, then inserts a ten-minute event and a three-minute alert reminder for it.
 * checkCalendarEvent and deleteCalendarEvent read every event row on the device, not just this
 * calendar's, and compare titles in Java. Without calendar permissions addCalendarEvent returns
 * false, while a SecurityException from the other two methods' query reaches the caller.
 */
package com.peltero.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 往日历中添加日程
 */
public class CalendarReminderUtils {
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    private static String CALENDARS_NAME = "peltero";
    /**
     * Fixed account name used both to create and to find the calendar, which is how
     * checkCalendarAccount finds what addCalendarAccount made.
     */
    private static String CALENDARS_ACCOUNT_NAME = "account_name_local";
    private static String CALENDARS_DISPLAY_NAME = "peltero";

    public static String DATETIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * 将时间描述字符串转换为毫秒
     */
    public static long getDateLong(String dateTime) {
        // Null or text not matching the pattern gives 0; parsing uses a new formatter per call and
        // the device's default zone.
        long millisecond = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat(DATETIME_FORMAT_PATTERN);
            Date dateFormat = df.parse(dateTime);
            millisecond = dateFormat.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    /**
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     * 获取账户成功返回账户id,否则返回-1
     */
    private static int checkAndAddCalendarAccount(Context context) {
        // Reuses the local calendar this class created, if it already exists.
        int oldId = checkCalendarAccount(context);
        // Any id of 0 or more counts as found; -1 means no matching calendar.
        if( oldId >= 0 ){
            return oldId;
        }else{
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // Queries again instead of using addId, so the result is again this class's calendar.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     */
    private static int checkCalendarAccount(Context context) {
        // Matches only the fixed account name with the local account type; if several calendars
        // match, the first row's _ID is used.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);

        try{
            if (null == cursor) {
                return -1;
            }
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                // The projection is null, so every column, _ID included, is in the cursor.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }

        }finally{
            // The finally closes the cursor on every return path.
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 添加日历账户
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // The calendar is created visible, syncing, with owner access and in the device's time
        // zone.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // The calendars table accepts inserts only from a sync adapter, so the URI marks the
        // caller as one and names the account it belongs to.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,"true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);

        // The new row id is the URI's last segment; a null result from the provider becomes -1.
        return null == result ? -1 : ContentUris.parseId(result);

    }

    /**
     * 添加日历事件并设置提醒,成功返回true
     * @param eventLocation 开始时间，格式 yyyy-MM-dd HH:mm
     * @param reminderTime 未使用，固定在开始前3分钟提醒
     */
    public static boolean addCalendarEvent(Context context, String title, String description, String eventLocation, int reminderTime) {
        if( context == null ){
            return false;
        }else{
            int calId;
            try {
                // Lookup and creation throw SecurityException without calendar permission,
                // reported as false.
                calId = checkAndAddCalendarAccount(context);
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            }
            // -1 means the calendar could neither be found nor created.
            if (calId < 0) {
                return false;
            } else {
                try{
                    //起始时间，结束时间
                    Calendar calendar = Calendar.getInstance();
                    // The string is parsed in the device's default zone. An unparseable string
                    // gives a start of 0, and then no event is written.
                    calendar.setTimeInMillis(getDateLong(eventLocation));
                    long start = calendar.getTime().getTime();
                    if (start == 0) {
                        return false;
                    }
                    // The event always lasts ten minutes: 10 * 60 * 1000 = 600000 ms after the
                    // start.
                    calendar.setTimeInMillis(start + 10 * 60 * 1000);
                    long end = calendar.getTime().getTime();

                    ContentResolver localContentResolver = context.getContentResolver();
                    ContentValues localContentValues = new ContentValues();
                    localContentValues.put(CalendarContract.Events.DTSTART, start);
                    localContentValues.put(CalendarContract.Events.DTEND, end);
                    localContentValues.put(CalendarContract.Events.TITLE, title);
                    localContentValues.put(CalendarContract.Events.DESCRIPTION, description);
                    localContentValues.put(CalendarContract.Events.CALENDAR_ID, calId);
                    // The provider needs a time zone for a timed event; it is fixed here, apart
                    // from the device zone used when parsing the start.
                    localContentValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

                    // Checked just before the event insert; the calendar account may already have
                    // been created by now and stays even when this returns false.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                    Uri localUri = localContentResolver.insert(CalendarContract.Events.CONTENT_URI, localContentValues);
                    // The last path segment is the new event's id; a null URI throws here and ends
                    // in the catch below as false.
                    String addedEventId = localUri.getLastPathSegment();

                    long eventId = Long.parseLong(addedEventId);
                    if( eventId != 0){
                        ContentValues reminderValues = new ContentValues();
                        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
                        reminderValues.put(CalendarContract.Reminders.MINUTES, 3);//开始事件前多少分钟提醒
                        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

                        //插入提醒数据
                        Uri uri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
                        if( uri == null ){
                            return false;
                        }else{
                            long reminderId = ContentUris.parseId(uri);
                            // A failed reminder returns false, but the event inserted above stays
                            // in place.
                            if( reminderId == 0 ){
                                return false;
                            }else{
                                return true;
                            }
                        }

                    }else{
                        return false;
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    return false;
                }
            }
        }

    }

    /**
     * 查看日程表中是否存在该事件 没有包括时间
     */
    public static boolean checkCalendarEvent(Context context, String title) {
        if( context == null ){
            return false;
        }else{
            // No selection or projection: every event row of every calendar is loaded, and titles
            // are compared in the loop below.
            Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null,null, null);
            try{
                if (null == eventCursor)//查询返回空值
                {
                    return false;
                }
                int count = eventCursor.getCount();
                if (count > 0) {
                    //遍历所有事件，找到title跟需要查询的title一样的项
                    eventCursor.moveToFirst();
                    for (; !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                        String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                        // First exact title match returns true; a null or empty title matches
                        // nothing, so the scan ends with false.
                        if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if(eventCursor != null){
                    eventCursor.close();
                }
            }
            return false;

        }
    }

    /**
     * 删除日历中的事件,根据title来删除
     */
    public static boolean deleteCalendarEvent(Context context, String title) {
        if( context == null ){
            return false;
        }else{
            Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null,null, null);
            try {
                if (null == eventCursor)//查询返回空值
                {
                    return false;
                }
                int count = eventCursor.getCount();
                if (count > 0) {
                    //遍历所有事件，找到title跟需要查询的title一样的项
                    eventCursor.moveToFirst();
                    for (; !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                        String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                        if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                            // Calendars._ID and Events._ID are both the "_id" column, so this is
                            // the event's own row id.
                            int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                            // Every event with this title is deleted, not just the first, since
                            // the loop goes on after a delete.
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            if (rows == -1) {
                                //事件删除失败
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally{
                if(eventCursor != null){
                    eventCursor.close();
                }
            }
            // Also true when no event had the title and nothing was deleted.
            return true;
        }

    }

}
