/*
 * Static helpers that read device, screen, network, telephony and package facts from a Context and
 * return them as plain values, mostly falling back to a default instead of throwing. The display
 * methods share one pattern: they take the default Display from the window service, then use the
 * width/height getters below API 13 or getSize() from API 13 on. Unit conversions scale by density
 * or scaledDensity and add 0.5 before the int cast. getDeviceId, getPackageName and
 * getSimUsedCount each try a chain of sources in turn. The class keeps no state apart from one
 * constant.
 */
package com.peltero.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DeviceUtils {

    /**
     * Returned by getAppVersion when the package manager cannot find this app's own package.
     */
    private static final String DEFAULT_APP_VERSION = "1.0";

    /**
     * Convert Dp to Pixel
     */
    public static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes the int cast round to nearest instead of truncating. For example, 7dp
        // at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11 where plain truncation would
        // give 10.
        return (int) (dp * density + 0.5f);
    }

    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // Matches the entry by pid rather than by name, so it finds the name of the process
            // this code runs in.
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回包名
        }
        // An empty string means no running-process entry matched this pid; getPackageName can
        // receive this value as its fallback.
        return "";
    }

    public static String getAppVersion(Context context) {
        String version = DEFAULT_APP_VERSION;
        try {
            // Reads versionName for this app's own package. On NameNotFoundException the default
            // set just above is kept.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static Point getCenterPoint(Context context) {
        // First get the width and height of the device.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // for android < 3.2
        Point mDevicePoint = null;
        // API 13 is the cutoff: older releases read the deprecated width/height getters, and newer
        // ones fill the Point through getSize().
        if (Build.VERSION.SDK_INT < 13) {
            mDevicePoint = new Point(display.getWidth(), display.getHeight());
        } else {
            mDevicePoint = new Point();
            display.getSize(mDevicePoint);
        }

        // Halves the size in place with integer division, so an odd width of 1081 gives 540.
        mDevicePoint.x /= 2;
        mDevicePoint.y /= 2;

        return mDevicePoint;
    }

    public static Point getCenterPointWhitoutTopbar(Context context) {
        // First get the width and height of the device.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // for android < 3.2
        Point mDevicePoint = null;
        if (Build.VERSION.SDK_INT < 13) {
            mDevicePoint = new Point(display.getWidth(), display.getHeight());
        } else {
            mDevicePoint = new Point();
            display.getSize(mDevicePoint);
        }
        mDevicePoint.x = mDevicePoint.x / 2;
        // Subtracts 44dp, converted by dipToPx, from the height before halving. A 1920px-tall
        // screen at density 3.0 gives (1920 - 132) / 2 = 894, while x is simply half the width.
        mDevicePoint.y -= dipToPx(context, 44);
        mDevicePoint.y = mDevicePoint.y / 2;
        return mDevicePoint;
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            if (context == null) {
                return deviceId;
            }
            // 获取IMEI号
            TelephonyManager mTm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the telephony lookup is skipped and deviceId stays empty,
            // which sends control to the Wi-Fi fallback.
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限时IMEI为空
            } else {
                deviceId = mTm.getDeviceId();
            }
            // The MAC address is tried only when the telephony step produced null or an empty
            // string.
            if (TextUtils.isEmpty(deviceId)) {
                WifiManager wifiMan =
                        (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                deviceId = wifiInf.getMacAddress();
            }
            // The last fallback is the Settings.Secure ANDROID_ID value.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            // An exception at any step discards whatever was found so far and returns an empty
            // string.
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Uses the same API-13 split as getCenterPoint but returns the full, unhalved size. The
     * annotation silences lint's NewApi check on getSize().
     */
    @SuppressLint("NewApi")
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // for android < 3.2
        Point mDevicePoint = null;
        if (Build.VERSION.SDK_INT < 13) {
            mDevicePoint = new Point(display.getWidth(), display.getHeight());
        } else {
            mDevicePoint = new Point();
            display.getSize(mDevicePoint);
        }
        return mDevicePoint;
    }

    public static String getFragmentName(Fragment fragment) {
        String runningActivity = "";
        try {
            // A null fragment gives an empty string; otherwise the result is the runtime class's
            // simple name.
            runningActivity = fragment == null ? "" : fragment.getClass().getSimpleName();
        } catch (Exception e) {
        }
        return runningActivity;
    }

    /**
     * 获取手机IP
     */
    public static String getIPAddress(Context context) {
        String ip = "";
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only a connected active network is examined. With no connection, ip stays empty and
        // later becomes "ERROR".
        if (activeNetInfo != null
                && activeNetInfo.isConnected()) {
            // On mobile data every interface is scanned, and the last non-loopback IPv4 address
            // seen wins because each later match overwrites ip.
            if (activeNetInfo.getType() == (ConnectivityManager.TYPE_MOBILE)) {//当前使用2G/3G/4G网络
                try {
                    for (Enumeration<NetworkInterface> en =
                         NetworkInterface.getNetworkInterfaces();
                         en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                             enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                ip = inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (activeNetInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {//当前使用无线网络
                WifiManager wifiManager =
                        (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                try {
                    // On Wi-Fi the address comes from WifiInfo as an int and is formatted by
                    // intIP2StringIP.
                    ip = intIP2StringIP(wifiInfo.getIpAddress());
                } catch (Exception e) {
                }

            }
        }
        // Callers get the literal "ERROR" instead of an empty string for other network types, for
        // no connection, or when the lookup found nothing.
        if (TextUtils.isEmpty(ip)) {
            ip = "ERROR";
        }

        return ip;
    }

    public static String getOS() {
        return "Android";
    }

    public static int getOSNum() {
        return 2;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * int型IP转换为字符串型IP
     */
    private static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * 获取运营商名称
     */
    public static String getOperatorType(Context context) {
        // Starts from "CMCC", so an unlisted or empty operator code, or any exception, returns
        // this value.
        String ProvidersName = "CMCC";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simcode = telephonyManager.getNetworkOperator(); // 获取网络运营商编号
            // Compares the whole operator string exactly against three fixed groups of codes; a
            // partial match does not count.
            if ("46001".equals(simcode) || "46006".equals(simcode) || "46009".equals(simcode)) {
                ProvidersName = "CUCC";
            } else if ("46000".equals(simcode) || "46002".equals(simcode) || "46004".equals(simcode) || "46007".equals(simcode)) {
                ProvidersName = "CMCC";
            } else if ("46003".equals(simcode) || "46005".equals(simcode) || "46011".equals(simcode)) {
                ProvidersName = "CTCC";
            }
        } catch (Exception e) {
        }
        return ProvidersName;
    }

    /**
     * Convert Pixel to Dp
     */
    public static int pxToDip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dipToPx with the same half-up rounding: 132px at density 3.0 gives 44 +
        // 0.5, which becomes 44.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // 转换px值为sp值
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so the result differs from pxToDip
        // whenever that setting is not the default.
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    //获取包名
    public static String getPackageName(Context context) {
        String pkgName = context.getPackageName();
        // The running process name is used only when the context reports an empty package name.
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = getAppProcessName(context);
        }
        return pkgName;
    }

    /**
     * 获取当前屏幕的真实尺寸 （getRealMetrics只有在Android4.2版本以上的版本才可用）
     * 出错时高度为0
     */
    public static Point getRealDisplaySize(Context context) {
        int width = 0;
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        try {
            // 可能有虚拟按键的情况
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(dm);
                width = dm.widthPixels;
                height = dm.heightPixels;
            } else {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    // If reading the width succeeds but reading the height fails, the width is
                    // kept and the height stays 0.
                    width = (Integer) mGetRawW.invoke(display);
                    height = (Integer) mGetRawH.invoke(display);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    point.set(width, height);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    point.set(width, height);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    point.set(width, height);
                }

            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            point.set(width, height);

        }
        // This final set covers every handled path, so the Point holds whatever was read, with 0
        // for any dimension that failed.
        point.set(width, height);
        return point;
    }

    /**
     * Looks up a public method with one int parameter on the runtime TelephonyManager class by
     * name, parses id into an Integer for it, invokes the method, and returns toString() of the
     * result or null. Any failure, including a non-numeric id, is rethrown as an Exception whose
     * message is the method name.
     */
    private static String getReflexMethodWithId(Context context, String methodName, String id) throws Exception {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mName = telephonyManager.getClass().getName();
        Method method = null;
        try {
            Class c = Class.forName(mName);
            method = c.getMethod(methodName, new Class[]{int.class,});
            Class[] classes = method.getParameterTypes();
            Object[] obj = new Object[classes.length];
            for (int i = 0; i < classes.length; i++) {
                if (classes[0].getSimpleName().equals("int")) {
                    obj[0] = Integer.valueOf(id);
                } else {
                    obj[0] = id;
                }
            }
            Object object = method.invoke(telephonyManager, obj);
            if (object != null) {
                return object.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new Exception(methodName);
        }
    }

    /**
     * 获取当前的运行的界面
     */
    public static String getRunningActivityName(Context context) {
        String runningActivity = "";
        try {
            if (context == null) {
                return runningActivity;
            }
            String contextStr = context.toString();
            // Parses the default Object.toString() form "pkg.Class@hash" by taking the text
            // between the last dot and the '@'. For example, "com.example.MainActivity@1a2b" gives
            // "MainActivity".
            runningActivity = contextStr.substring(contextStr.lastIndexOf(".") + 1, contextStr.indexOf("@"));
        } catch (Exception e) {
            // When toString() has no '@', or has a shape that makes substring throw, the simple
            // class name is used instead.
            runningActivity = context.getClass().getSimpleName();
        }
        return runningActivity;
    }

    public static int getScreenHeight(Context context) {
        // Returns -1 for a null context; otherwise the pixel height from the resources'
        // DisplayMetrics.
        return context == null ? -1 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        // Returns -1 for a null context; otherwise the pixel width from the resources'
        // DisplayMetrics.
        return context == null ? -1 : context.getResources().getDisplayMetrics().widthPixels;
    }

    //获取sim卡的数目
    public static int getSimNum(Context context) {
        // The result stays 1 below API 23 or on any exception. From API 23 it is the slot count
        // from getPhoneCount().
        int simCount = 1;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                simCount = tm.getPhoneCount();
            }
        } catch (Exception e) {

        }
        return simCount;
    }

    public static int getSimUsedCount(Context context) {
        int simUsedCount = 1;
        // From API 22 the count of active subscriptions is used, and an exception keeps the
        // default of 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                simUsedCount = manager.getActiveSubscriptionInfoCount();
            } catch (Exception e) {
            }
        } else {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
            }
            // Below API 22 the result stays 1 unless the reflective getSimState call for slot
            // index 1 returns READY. A missing method, a null result or non-numeric text all land
            // in the catch.
            try {
                // 第二张卡就绪时计为两张
                if (Integer.parseInt(getReflexMethodWithId(context, "getSimState", "1")) == TelephonyManager.SIM_STATE_READY) {
                    simUsedCount = 2;
                }
            } catch (Exception ex) {
                // do nothing
            }
        }
        return simUsedCount;
    }

    public static int getStatusBarHeght(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform dimen resource by name. getIdentifier returns 0 when the resource
        // is not found, and then the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     *   检查是否要切换到后台
     *   @return  true 切到后台
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        boolean isBackground ;
        try{
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single most recent task is examined. The result is true only when that
            // task's top activity belongs to a different package than this context.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    //应用切换到后台了
                    isBackground = true;
                }else{
                    isBackground = false;
                }
            }else{
                isBackground = false;
            }
        }catch (Exception e){
            // An exception, for example a null topActivity or a refused call, reports foreground
            // (false), as does an empty task list.
            isBackground = false;
        }

        return isBackground;
    }



    /**
     * 检测是否安装某个应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Copies every installed package name into a list and checks membership, so the cost grows
        // with the number of installed packages. A null package list gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }


    public static void setScreenLight(Activity activity, int a) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps a 0–255 level onto the window's 0.0–1.0 screenBrightness, so 128 gives about 0.502.
        // The input is not clamped, and a negative level yields a negative value, which the window
        // treats as following the system setting.
        lp.screenBrightness = Float.valueOf(a) * (1f / 255f);
        // The changed params take effect only when they are passed back through setAttributes.
        activity.getWindow().setAttributes(lp);
    }

    public static void setScreenLight(Dialog dialog, int a) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Applies the same mapping as the Activity overload, but to the dialog's own window.
        lp.screenBrightness = Float.valueOf(a) * (1f / 255f);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int sp2px(Context mContext, float spValue) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Same half-up rounding as dipToPx but with scaledDensity: 14sp at scaledDensity 3.3 gives
        // 46.2 + 0.5 = 46.7, which becomes 46.
        return (int) (spValue * fontScale + 0.5f);
    }
}
