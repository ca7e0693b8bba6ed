/*
 * Turns call timestamps in milliseconds into display strings and icon resources. All labels come
 * from the application context held by RenvaNixApplication. getDateIconResId parses the "N days
 * ago" text that formatRelativeTime builds, so both depend on the same daysago string. Nothing is
 * cached between calls.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.Context;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TimeFormatter {

    private String  tag = getClass().getName();


    /**
     * Compares month/day/weekday strings in the default time zone rather than elapsed time, so a
     * call at 23:59 the previous day still counts as yesterday. It returns "date" and "time" keys.
     * Today and yesterday use a label and a time with a leading space; other days use the "MM/dd
     * E" text and a plain "HH:mm".
     */
    public HashMap<String , String> formatCallDate(Long callDate) {

        Context context = RenvaNixApplication.getInstance().getAppContext();
        HashMap<String , String> timeMap = new HashMap<String, String>();
        long currentTimeMillis = System.currentTimeMillis();

        SimpleDateFormat type = new SimpleDateFormat("MM/dd E"); //dateformat
        String dateTodayStr = type.format(new Date(currentTimeMillis));
        String dateYesterdayStr = type.format(new Date(currentTimeMillis - 24 * 60 * 60 * 1000));
        String dateCalllogStr = type.format(new Date(callDate));



        if (dateTodayStr.equals(dateCalllogStr)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(" HH:mm");
            timeMap.put("date", context.getString(R.string.today));
            timeMap.put("time", dateFormat.format(new Date(callDate)));
        } else if (dateYesterdayStr.equals(dateCalllogStr)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(" HH:mm");
            timeMap.put("date", context.getString(R.string.yesterday));
            timeMap.put("time", dateFormat.format(new Date(callDate)));

        } else {
            timeMap.put("date", dateCalllogStr);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            timeMap.put("time", dateFormat.format(new Date(callDate)));

        }

        return timeMap;
    }

    public static String formatRelativeTime(long mRelativeTime) {
        String relativeTime = null;

        long current = System.currentTimeMillis();

        Context context = RenvaNixApplication.getInstance().getAppContext();
        // Future and non-positive times return null. Worked steps: 30 s gives "just now", and 90 s
        // gives one minute. 7.5 min gives "7" plus minago, and 70 min gives one hour. 90 min gives
        // "1" plus hoursago, and 30 h gives yesterday. 3 days 5 hours gives "3" plus daysago.
        if (mRelativeTime <= current && mRelativeTime > 0) {
            long diff = current - mRelativeTime;

            long seconds = 1000;
            long minutes = 60 * seconds;
            long hours = 60 * minutes;
            long days = 24 * hours;

            if (diff < 1 * minutes) {
                relativeTime = context.getString(R.string.justnow);
            } else if (diff < 2 * minutes) {
                relativeTime = context.getString(R.string.oneminago);
            } else if (diff < 50 * minutes) {
                relativeTime = diff / minutes + context.getString(R.string.minago);
            } else if (diff < 90 * minutes) {
                relativeTime = context.getString(R.string.onehourago);
            } else if (diff < 24 * hours) {
                relativeTime = diff / hours + context.getString(R.string.hoursago);
            } else if (diff < 2 * days) {
                relativeTime = context.getString(R.string.yesterday);
            } else {
                relativeTime = diff / days + context.getString(R.string.daysago);
            }
        }

        return relativeTime;
    }


    /**
     * The text before the daysago label must parse as an integer, as formatRelativeTime output
     * does. 14 to 29 days pick grey600. 30 or more days, and the no_record text, pick pink300.
     * Anything else keeps the grey400 default.
     */
    public static int getDateIconResId(String str) {
        int imgSrcCode = R.drawable.ic_phone_grey400_24dp;
        Context context = RenvaNixApplication.getInstance().getAppContext();

        if (str != null && str.contains(context.getString(R.string.daysago))) {
            String subStr = str.substring(0, str.indexOf(context.getString(R.string.daysago)));
            int days = Integer.parseInt(subStr);
            if (14 <= days) {
                if (14 <= days && 30 > days) {
                    imgSrcCode = R.drawable.ic_phone_grey600_24dp;
                } else if (30 <= days) {

                    imgSrcCode = R.drawable.ic_phone_pink300_24dp;
                }
            }
        }else{

            if(str != null &&  str.contains(context.getString(R.string.no_record))){
                    imgSrcCode = R.drawable.ic_phone_pink300_24dp;
            }
        }
        return imgSrcCode;
    }


}
