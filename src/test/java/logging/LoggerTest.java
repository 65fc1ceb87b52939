/*
 * Drives one Logger through disabled, enabled and disabled-again phases against a delegate that
 * records each call with a level prefix, then compares the recorded lines.
 */
package logging;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class LoggerTest {

    /** Nothing reaches the delegate until the logger is enabled; formatting ignores the locale. */
    @Test
    public void messagesPassOnlyWhileEnabled() {
        List<String> lines = new ArrayList<>();
        Logger logger = new Logger(new LogDelegate() {
            @Override public void verbose(String m) { lines.add("V " + m); }
            @Override public void debug(String m) { lines.add("D " + m); }
            @Override public void warning(String m) { lines.add("W " + m); }
            @Override public void error(String m) { lines.add("E " + m); }
        });

        logger.logError("dropped");
        logger.logDebugFormatted("dropped %d", 1);
        logger.setEnabled(true);
        Locale locale = Locale.getDefault();
        // Under the German default locale a locale-sensitive %.1f would turn 1.5 into "1,5", so
        // the expected "D 1.5" shows formatting uses a fixed locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            logger.logVerbose("v");
            logger.logDebugFormatted("%.1f", 1.5);
        } finally {
            // Restoring in finally keeps the German default from leaking into later tests if a
            // call throws.
            Locale.setDefault(locale);
        }
        logger.logWarning("w");
        logger.logErrorFormatted("e%s", "!");
        logger.setEnabled(false);
        logger.logWarning("dropped");

        assertEquals(Arrays.asList("V v", "D 1.5", "W w", "E e!"), lines);
    }
}
