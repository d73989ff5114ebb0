/*
 * Static helpers for an Android app: text emptiness checks and number formatting, phone and
 * ID-number pattern checks, URL encoding, view measuring, dp/px conversion, version comparison,
 * current date strings fixed to GMT+8, and opening a URL in a browser. Most methods stand alone.
 * isEmpty is the shared emptiness test that the formatting helpers call first. getNowTime feeds
 * getTimeRange, with getIntString padding its fields. No state is kept, so calls need no
 * particular order.
 */
package com.zentatia.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static final String EMPTY_STRING = "";

    /**
     * True for null, for text that is blank after trim, and for the exact text "null"; " null"
     * with a space around it is not caught.
     */
    public static boolean isEmpty(String str) {
        return str == null || EMPTY_STRING.equals(str.trim())
                || "null".equals(str);
    }
    /**
     * 如为空则空白
     */
    public static String showText(String str) {
        return StringUtils.isEmpty(str) ? EMPTY_STRING : str;
    }

    public static String showMoney(String str) {
        if (isEmpty(str)) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat();
        double values = Double.valueOf(str);
        // Values below 1000, negatives included, keep one decimal, so 12.34 gives "12.3". From
        // 1000 up they get grouping and two decimals, so 1234.5 gives "1,234.50". Text that is not
        // a number makes Double.valueOf throw NumberFormatException.
        String style = values < 1000 ? "0.0" : "0,000.00";
        df.applyPattern(style);
        return df.format(values);
    }
    /**
     * 转成两位小数
     */
    public static String showDouble(String str){
        if (isEmpty(str)) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat();
        double values = Double.valueOf(str);
        // Always two decimals with at least one integer digit: 5 gives "5.00" and 0.456 gives
        // "0.46".
        String style = "#0.00";
        df.applyPattern(style);
        return df.format(values);
    }
    /**
     * Returns the input unchanged without checking that it is a number; only empty input (per
     * isEmpty) becomes "0".
     */
    public static String showInt(String str) {
        return StringUtils.isEmpty(str) ? "0" : str;
    }

    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
    /**
     * 判断内容中是否含有检索字符
     */
    public static boolean isContainKey(String content,String key){
        // Both strings go through isEmpty, so a blank or "null" key gives false rather than
        // matching every content.
        if (!isEmpty(content)){
            if (!isEmpty(key)){
                if (content.contains(key)){
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPhoneNO(String mobiles) {  //判断手机号
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Eleven digits starting with 1; the second and third digits may be any digit.
        String regex = "^((1[0-9][0-9]))\\d{8}$";
        return mobiles.matches(regex);
    }

    public static boolean isIdNO(String idNo) {
        if(TextUtils.isEmpty(idNo)) return false;
        // 15 digits, or 17 digits followed by a digit or X; uppercasing first lets a lowercase x
        // pass.
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return idNo.toUpperCase().matches(regex);
    }

    public static String encodeUrl(String image_url) {
        // Characters in the second argument stay as they are, so slashes, query separators and
        // existing % escapes survive, while spaces and non-ASCII text become percent-encoded.
        return Uri.encode(image_url, "-![.:/,%?&=]");
    }

    /**
     * 格式化金额 1000.00-1000 1000.25-1000.25
     */
    public static String showPrice(String price) {
        if (isEmpty(price)) {
            return "0";
        }
        // Drops a fraction that is all zeros or empty: "1000.00" and "1000." give "1000", while
        // "1000.25" stays as is. The fraction goes through Integer.parseInt, so non-digit
        // characters after the last dot throw NumberFormatException.
        String last = "0";
        if (price.contains(".")){
            last = price.substring(price.lastIndexOf(".") + 1, price.length());
            if (!isEmpty(last)) {
                if (Integer.parseInt(last) > 0) {
                    return price;
                } else {
                    return price.substring(0, price.lastIndexOf("."));
                }
            }else {
                return price.substring(0, price.lastIndexOf("."));
            }
        }
        return price;
    }
    public static int getMeasureHeight(View view) {
        // Measuring with UNSPECIFIED in both directions lets the view take its natural size with
        // no parent limit; this also replaces the view's stored measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static String getEndDate(int year, int month, int day, long expDate) {
        Calendar calendar = Calendar.getInstance();
        // Only the current time and expDate, in milliseconds, decide the result; an expDate of
        // 86400000 gives tomorrow's date in the device time zone.
        long end_date = calendar.getTimeInMillis() + expDate;
        Date date = new Date(end_date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        // The star allows zero digits, so "" returns true, while "-1" and "1.5" return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    //数字前补0
    public static String getIntString(int value) {
        // Pads single digits for date fields: 7 gives "07" and 12 gives "12".
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * The cast truncates, so 10.5 dp at density 1.5, which is 15.75 px, gives 15.
     */
    public static int dp2px(float dpValue, Context context) {
        //第一个参数是单位，第二个是值，第三个是上下文环境
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue,context.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float pxValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 301 px at density 2 is 150.5,
        // giving 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.2.10" is newer than "1.2.9" and older
     * than "1.3"; a missing part counts as 0. Negative when a is the older one.
     */
    public static int compareVersion(String a, String b) {
        // A part that is not a plain integer, such as the "2-beta" in "1.2-beta", makes parseInt
        // throw NumberFormatException.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(Integer.parseInt(i < x.length ? x[i] : "0"), Integer.parseInt(i < y.length ? y[i] : "0"));
            if (d != 0) return d;
        }
        return 0;
    }

    public static String getLocalVersion(Context context) {
        String versionName = "";
        try {
            versionName = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" when the package lookup throws NameNotFoundException.
        return versionName;
    }
    public static String getNowDate() {
        Calendar mCalendar = Calendar.getInstance();
        // Fixing the zone to GMT+8 makes the date independent of the device setting. Only year,
        // month and day go into the result, each padded to two digits.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String sYear = String.valueOf(mCalendar.get(Calendar.YEAR));//获取年份
        String sMonth = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);//获取月份
        String sDay = String.valueOf(mCalendar.get(Calendar.DATE));//获取日
        String sHour;
        //24小时制
        if (mCalendar.get(Calendar.AM_PM) == 0) {
            sHour = String.valueOf(mCalendar.get(Calendar.HOUR));
        } else {
            sHour = String.valueOf(mCalendar.get(Calendar.HOUR) + 12);
        }
        String sMinute = String.valueOf(mCalendar.get(Calendar.MINUTE));//分
        String sSecond = String.valueOf(mCalendar.get(Calendar.SECOND));//秒
        return sYear + "-" + getIntString(Integer.parseInt(sMonth))
                + "-" + getIntString(Integer.parseInt(sDay));
    }
    public static String getNowTime(){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String sYear = String.valueOf(mCalendar.get(Calendar.YEAR));//获取年份
        String sMonth = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);//获取月份
        String sDay = String.valueOf(mCalendar.get(Calendar.DATE));//获取日
        String sHour;
        //24小时制
        if (mCalendar.get(Calendar.AM_PM) == 0) {
            sHour = String.valueOf(mCalendar.get(Calendar.HOUR));
        } else {
            sHour = String.valueOf(mCalendar.get(Calendar.HOUR) + 12);
        }
        String sMinute = String.valueOf(mCalendar.get(Calendar.MINUTE));//分
        String sSecond = String.valueOf(mCalendar.get(Calendar.SECOND));//秒
        return sYear + "-" + getIntString(Integer.parseInt(sMonth))
                + "-" + getIntString(Integer.parseInt(sDay)) + " "
                + getIntString(Integer.parseInt(sHour))
                + ":" + getIntString(Integer.parseInt(sMinute))
                + ":" + getIntString(Integer.parseInt(sSecond));
    }

    /**
     * 比较时间
     */
    public static long getTimeRange(String endDate) {
        if (isEmpty(endDate)){
            return 0;
        }
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINA);
        long endM = 0;
        long startM = 0;
        try {
            // The current moment comes from getNowTime in the same field order as endDate. The
            // result is endDate minus now in milliseconds: one hour ahead gives 3600000, and a
            // past or unparseable endDate gives 0.
            Date d1 = df.parse(getNowTime());
            Date d2 = df.parse(endDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d1);
            startM = calendar.getTimeInMillis();
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(d2);
            endM = calendar2.getTimeInMillis();
            long l = endM - startM;
            Log.e("liub", "(endM - startM) == " + (endM - startM));
            return l > 0 ? l : 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    public static String getOldDateByMonth(String startDate, int month){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        try {
            Date date = sdf.parse(startDate);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar rightNow = Calendar.getInstance();
            //设置日历时间
            rightNow.setTime(date);
            // Calendar is lenient, so a month index past 11 or below 0 carries into the next or
            // previous year. A day the target month lacks, such as the 31st, spills into the
            // following month.
            rightNow.set(Calendar.MONTH, rightNow.get(Calendar.MONTH)+month);
            Date parse = null;
            try {
                parse = format.parse(format.format(rightNow.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return format.format(parse);
        } catch (Exception e) {
            // Any failure, including an unparseable startDate, yields an empty string.
            return "";
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The chooser is started only when some activity can handle the URL; otherwise a short
        // toast asks the user to install a browser.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
