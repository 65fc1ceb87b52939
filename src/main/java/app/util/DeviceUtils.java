/*
 * Static helpers that read device facts from Android system services and resources: TV mode,
 * whether a given service class is running, first install time and a density bucket.
 * reportException writes to Logcat under this class's name.
 */
package app.util;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Screen density buckets, from the lowest.
     */
    public enum DensityBucket {
        LDPI, MDPI, HDPI, XHDPI, XXHDPI, XXXHDPI
    }

    private DeviceUtils() {
    }

    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as not a television.
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Records an unexpected state in the log.
     */
    public static void reportException(Exception exception) {
        Log.e(TAG, "Reported exception", exception);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE sets no practical limit on how many entries come back.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The time the app was first installed, in milliseconds; 0 when unknown.
     */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /**
     * Each threshold is inclusive and checked from the lowest: 213 dpi falls under DENSITY_HIGH
     * (240) and gives HDPI, 420 dpi exceeds DENSITY_XHIGH (320) but not DENSITY_XXHIGH (480) and
     * gives XXHDPI, and anything above 480 gives XXXHDPI.
     */
    public static DensityBucket getDensityBucket(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) return DensityBucket.LDPI;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return DensityBucket.MDPI;
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return DensityBucket.HDPI;
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return DensityBucket.XHDPI;
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return DensityBucket.XXHDPI;
        return DensityBucket.XXXHDPI;
    }
}
