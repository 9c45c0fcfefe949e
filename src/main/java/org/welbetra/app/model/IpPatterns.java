package org.welbetra.app.model;

import java.util.regex.Pattern;

/**
 * Address patterns for matching whole strings.
 */
public class IpPatterns {

    /**
     * Four dotted decimal parts of 0 to 255 each, e.g. "192.168.1.10"; "256.1.1.1" does not match.
     */
    public static final Pattern ipv4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
}
