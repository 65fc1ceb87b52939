/*
 * Forwards verbose, debug, warning and error messages to a LogDelegate. Every message is dropped
 * while logging is disabled, which is the initial state. getInstance lazily creates one shared
 * Logger with the default delegate, and the public constructor builds others with a chosen
 * delegate. The formatted variants call String.format only after the enabled check, so disabled
 * logging does no formatting.
 */
package logging;

import java.util.Locale;

public class Logger {

    private static volatile Logger instance;
    private final LogDelegate delegate;
    private boolean enabled = false;

    public Logger(LogDelegate delegate) {
        this.delegate = delegate == null ? LogDelegate.defaultInstance() : delegate;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built instance, and the lock makes sure only one is created.
     */
    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void logVerbose(String message) {
        if (!enabled) {
            return;
        }
        delegate.verbose(message);
    }

    public void logVerboseFormatted(String format, Object... args) {
        if (!enabled) {
            return;
        }
        // Locale.ENGLISH fixes number formatting, so %.1f of 1.5 gives "1.5" whatever the device
        // locale.
        delegate.verbose(String.format(Locale.ENGLISH, format, args));
    }

    public void logDebug(String message) {
        if (!enabled) {
            return;
        }
        delegate.debug(message);
    }

    public void logDebugFormatted(String format, Object... args) {
        if (!enabled) {
            return;
        }
        delegate.debug(String.format(Locale.ENGLISH, format, args));
    }

    public void logWarning(String message) {
        if (!enabled) {
            return;
        }
        delegate.warning(message);
    }

    public void logWarningFormatted(String format, Object... args) {
        if (!enabled) {
            return;
        }
        delegate.warning(String.format(Locale.ENGLISH, format, args));
    }

    /**
     * The flag is per instance, so enabling the shared instance does not enable Loggers built
     * through the public constructor.
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void logError(String message) {
        if (!enabled) {
            return;
        }
        delegate.error(message);
    }

    public void logErrorFormatted(String format, Object... args) {
        if (!enabled) {
            return;
        }
        delegate.error(String.format(Locale.ENGLISH, format, args));
    }

    /**
     * Used by getInstance, where the null argument selects the default delegate.
     */
    private Logger() {
        this(null);
    }
}
