package logging;

/**
 * Where Logger sends the messages it lets through.
 */
public interface LogDelegate {

    static LogDelegate defaultInstance() {
        return AndroidLogDelegate.INSTANCE;
    }

    void verbose(String message);

    void debug(String message);

    void warning(String message);

    void error(String message);
}
