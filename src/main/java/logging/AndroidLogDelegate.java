/*
 * Maps each of the four levels to the matching android.util.Log call under one fixed tag, so all
 * of the app's output can be filtered together in logcat.
 */
package logging;

import android.util.Log;

/**
 * The default LogDelegate: writes each message to android.util.Log under one tag.
 */
class AndroidLogDelegate implements LogDelegate {
    /**
     * The one stateless instance that LogDelegate.defaultInstance() hands out.
     */
    static final AndroidLogDelegate INSTANCE = new AndroidLogDelegate();
    private static final String TAG = "Logger";

    @Override
    public void verbose(String message) {
        Log.v(TAG, message);
    }

    @Override
    public void debug(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void warning(String message) {
        Log.w(TAG, message);
    }

    @Override
    public void error(String message) {
        Log.e(TAG, message);
    }
}
