/*
 * Builds date-time strings for day, week and month ranges and converts between millisecond
 * timestamps and formatted text. Every formatter uses the fixed CHINESE locale and the device's
 * default time zone. The Type_* codes pick which bound the two getDate overloads produce; the
 * year-month overload tells only Type_Month_Begin apart from the rest. ConvertTime uses
 * BaseUtils.isEmpty to screen its input and falls back to the epoch start when parsing fails.
 */
package tw.solvetro.android.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

public class DateUtils {

    /**
     * Shared by all formatters here, so any month or weekday names a pattern asks for come out in
     * Chinese whatever the device language is.
     */
    private static Locale locale = Locale.CHINESE;

    /**
     * 时间类型
     * 
     * @param type
     */
    public static String getDate(int year, int month, int type) {
        // month is 1-based; Type_Month_Begin yields the month's first second, any other type its
        // last second, in yyyy-MM-dd HH:mm:ss form.
        String timestamp = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",locale);
        Calendar curDate = Calendar.getInstance();
        if(Type_Month_Begin == type){
            curDate.set(year, (month-1), 1,0,0,0);  //设置本月的第一天0点 0分 0秒
            timestamp = formatter.format(curDate.getTime());
        }else {
            // Calendar months are 0-based, so index month is the next month, and day 0 rolls
            // leniently back to the last day of the wanted one; month 12 sets index 12, which
            // rolls into the next year's January, and day 0 lands on December 31.
            curDate.set(year, (month), 0, 23,59,59);  //设置本月的最后一天  23点 59分 59秒
            timestamp = formatter.format(curDate.getTime());
        }


        return timestamp;
    }

    /**
     * 时间类型
     *
     * @param type
     */
    public static String getDate(int type) {
        // Only the date part of the current moment is formatted, as yyyy/MM/dd, and a fixed
        // 00:00:00 or 23:59:59 is appended, so the clock fields of c never matter; an unknown code
        // returns "". Each result is logged at error level under the tag getDate.
        String timestamp = "";
        SimpleDateFormat formatterFormat = new SimpleDateFormat("yyyy/MM/dd",locale);
        Calendar c = Calendar.getInstance();
        switch (type) {
            case Type_Day_Begin:
                timestamp = formatterFormat.format(c.getTime()) + " 00:00:00";
                Log.e("getDate", timestamp);
                break;
            case Type_Day_End:
                timestamp = formatterFormat.format(c.getTime()) + " 23:59:59";
                Log.e("getDate", timestamp);
                break;
            case Type_Week_Begin:
                // 获得星期几，再回退到周一
                int week = c.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Monday lies (week + 5) % 7 days
                // back. On a Sunday that is 6 days back, to the Monday of the same week.
                c.add(Calendar.DAY_OF_MONTH, -((week + 5) % 7));
                timestamp = formatterFormat.format(c.getTime()) + " 00:00:00";
                Log.e("getDate", timestamp);
                break;
            case Type_Week_End:
                // Same step back to Monday as above, then 6 days forward to Sunday; e.g. on a
                // Wednesday (4) it goes back 2 days, then forward to the Sunday 4 days after
                // today.
                week = c.get(Calendar.DAY_OF_WEEK);
                c.add(Calendar.DAY_OF_MONTH, -((week + 5) % 7));
                c.add(Calendar.DAY_OF_MONTH, 6);
                timestamp = formatterFormat.format(c.getTime()) + " 23:59:59";
                Log.e("getDate", timestamp);
                break;
            case Type_Month_Begin:
                c.set(Calendar.DAY_OF_MONTH, 1);  //设置本月的第一天
                timestamp = formatterFormat.format(c.getTime()) + " 00:00:00";
                Log.e("getDate", timestamp);
                break;
            case Type_Month_End:
                // Going to day 1 first matters: adding a month clamps the day, so from January 31
                // it would reach the end of February and stepping back one day would miss
                // January's end.
                c.set(Calendar.DAY_OF_MONTH, 1);  //设置本月的第一天
                c.add(Calendar.MONTH,1);//设置下月第一天
                c.add(Calendar.DAY_OF_MONTH,-1);//回退一天，即本月月末
                timestamp = formatterFormat.format(c.getTime()) + " 23:59:59";
                Log.e("getDate", timestamp);
                break;
            default:
                break;
        }
        return timestamp;
    }

    /**
     * Returns day 1 of the month before mDate at 00:00:00; any day of month 3 gives day 1 of month
     * 2.
     */
    public static String getFirstDay(Date mDate) {
        SimpleDateFormat formatterFormat = new SimpleDateFormat("yyyy-MM-dd",locale);
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        c.add(Calendar.MONTH, -1);// 退到上个月
        Date date = c.getTime();
        GregorianCalendar gCal = (GregorianCalendar) Calendar.getInstance();
        gCal.setTime(date);
        gCal.set(Calendar.DAY_OF_MONTH, 1);// 设置该月的第一天
        return formatterFormat.format(gCal.getTime()) + " 00:00:00";
    }

    /**
     * The two month steps cancel, leaving mDate's month; day 1 minus one day is then the previous
     * month's last day at 23:59:59, so with getFirstDay on the same mDate it spans the whole
     * previous month.
     */
    public static String getLastDay(Date mDate) {
        SimpleDateFormat formatterFormat = new SimpleDateFormat("yyyy-MM-dd",locale);
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        c.add(Calendar.MONTH, -1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 1);// 设置本月的第一天
        c.add(Calendar.DAY_OF_MONTH, -1);// 回退一天，即上月月末
        return formatterFormat.format(c.getTime()) + " 23:59:59";
    }

    //获取固定长度的随机数
    public static String getRandom(int len) {
        // Gives the same result as BaseUtils.getRandom: len independent digits, "" when len is 0
        // or less, with a new Random made for each digit.
        String digits = "";
        if(len <=0) {
            digits = "";
        }
        else {
            for(int i = 0;i<len;i++) {
                digits += new Random().nextInt(10);
            }
        }

        return digits;
    }

    /**
     * Range codes taken by getDate: day, week (Monday to Sunday) and month bounds.
     */
    public static final int Type_Day_Begin = 1;
    public static final int Type_Day_End = 2;
    public static final int Type_Week_Begin = 3;
    public static final int Type_Week_End = 4;
    public static final int Type_Month_Begin = 5;
    public static final int Type_Month_End = 6;

    /**
     * Formats the current moment; an invalid pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException.
     */
    public static String getTime(String pattern) {
        Date date=new Date();
        SimpleDateFormat format = new SimpleDateFormat(pattern,locale);
        return format.format(date);
    }

    //相应的进行格式化
    public static String convert13TimeStampToDateString(long timestamp,String pattern){
        // timestamp is milliseconds since the epoch, which is 13 digits for present-day values.
        SimpleDateFormat format =new SimpleDateFormat(pattern,locale);
        return format.format(new Date(timestamp));
    }
    //将字符转化为13位的时间戳
    public static long convertDateStringTo13TimeStamp(String time,String pattern){
        // Text that does not match pattern prints a stack trace and returns 0.
        long timeStamp=0;
        SimpleDateFormat format = new SimpleDateFormat(pattern,locale);
        try {
            timeStamp = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static String ConvertTime(String time, String formatSrc, String formatDest) {

        // Empty input per BaseUtils.isEmpty, including the word "null", returns "" at once.
        String returnString = "";
        if (BaseUtils.isEmpty(time)) {
            return returnString;
        }
        // Both formatters are built outside the try, so an invalid formatSrc or formatDest throws
        // IllegalArgumentException to the caller instead of taking the fallback.
        SimpleDateFormat sdf = new SimpleDateFormat(formatDest,locale);
        SimpleDateFormat srcSdf = new SimpleDateFormat(formatSrc,locale);
        try {
            returnString = sdf.format(srcSdf.parse(time));
        } catch (Exception e) {
            Log.e("转化错误", e.getMessage());
            // On failure the result is the epoch start rendered in formatDest, made by calling
            // this method again with a known source pattern that always parses.
            returnString = ConvertTime("1970/01/01 00:00:00","yyyy/MM/dd HH:mm:ss",formatDest);
        }
        return returnString;
    }
}
