// Stand-in for the carrier portal library's logger: records nothing.
package com.aspire.platform.android.log;

public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }
}
