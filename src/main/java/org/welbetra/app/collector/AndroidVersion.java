/*
 * Describes the running Android release and its kernel build. Static helpers read Build.VERSION
 * directly. Each instance parses /proc/version once, in its constructor, into four fields that the
 * build-text getters then return. Those fields stay null when the file gives no text or its line
 * does not fit the expected layout. A field is set to the localized "unavailable" string when its
 * part of the pattern is empty. The remaining getters read Build constants and system properties
 * on every call, with no caching.
 */
package org.welbetra.app.collector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.welbetra.app.R;

public class AndroidVersion extends SysInfoReader {
    /**
     * Build date, flags, compiler and user are filled only by loadKernelVersion, and only when
     * /proc/version matches its pattern.
     */
    String buildDate;
    String buildFlags;
    String compiler;
    String buildUser;

    public AndroidVersion(Context context) {
        this.context = context;

        // Runs after context is set, because the "unavailable" fallbacks are looked up through it.
        loadKernelVersion();
    }

    /**
     * The default branch is written first but still runs only when no case label matches. Levels
     * above P, and any level not listed, go to the reflection lookup.
     */
    public static String getAndroidCodename() {
        switch (Build.VERSION.SDK_INT) {
            default:
                // Fall back to the name of the matching Build.VERSION_CODES constant
                List<Field> fields = Arrays.asList(Build.VERSION_CODES.class.getFields());

                for (Field field : fields) {
                    String fieldName = field.getName();
                    int fieldVersion;

                    try {
                        // The constants are static, so the object argument is ignored. A field
                        // whose value cannot be read as an int throws and is skipped.
                        fieldVersion = field.getInt(new Object());
                    } catch (Exception ex) {
                        continue;
                    }

                    // Returns the name of the first constant, in getFields order, whose value
                    // equals the running level.
                    if (fieldVersion == Build.VERSION.SDK_INT)
                        return fieldName;
                }

                return "Unknown";

            case Build.VERSION_CODES.BASE:
            case Build.VERSION_CODES.BASE_1_1:
                return "Base";

            case Build.VERSION_CODES.CUPCAKE:
                return "Cupcake";

            case Build.VERSION_CODES.DONUT:
                return "Donut";

            case Build.VERSION_CODES.ECLAIR:
            case Build.VERSION_CODES.ECLAIR_0_1:
            case Build.VERSION_CODES.ECLAIR_MR1:
                return "Eclair";

            case Build.VERSION_CODES.FROYO:
                return "Froyo";

            case Build.VERSION_CODES.GINGERBREAD:
            case Build.VERSION_CODES.GINGERBREAD_MR1:
                return "Gingerbread";

            case Build.VERSION_CODES.HONEYCOMB:
            case Build.VERSION_CODES.HONEYCOMB_MR1:
            case Build.VERSION_CODES.HONEYCOMB_MR2:
                return "Honeycomb";

            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                return "Ice Cream Sandwich";

            case Build.VERSION_CODES.JELLY_BEAN:
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                return "Jelly Bean";

            case Build.VERSION_CODES.KITKAT:
            case Build.VERSION_CODES.KITKAT_WATCH:
                return "Kitkat";

            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "Lollipop";

            case Build.VERSION_CODES.M:
                return "Marshmallow";

            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                return "Nougat";

            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                return "Oreo";

            case Build.VERSION_CODES.P:
                return "Pie";
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    private void loadKernelVersion() {
        String kernelVersion = SysInfoReader.readFirstLine("/proc/version");

        if (TextUtils.isEmpty(kernelVersion))
            return;

        // Group 1 is the kernel release and group 2 the builder inside the first parentheses.
        // Group 3 runs from "(gcc" to " )" and group 4 is the "#n" build number. Group 5 is
        // optional text before the date, and group 6 is the date, starting at a weekday name. The
        // whole line must match, not just a prefix.
        Pattern pattern = Pattern.compile("Linux version (\\S+) \\((\\S+?)\\) (\\(gcc.+? \\)) (#\\d+) (.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)");
        Matcher matcher = pattern.matcher(kernelVersion);

        if (matcher.matches() && matcher.groupCount() >= 6) {
            buildUser = matcher.group(2);

            if (TextUtils.isEmpty(buildUser))
                buildUser = context.getString(R.string.unavailable);
            else
                buildUser = buildUser.trim();

            compiler = matcher.group(3);

            // Group 3 starts with "(" and ends with " )", so the substring drops the first
            // character and the last two. For example, "(gcc version 4.9 )" becomes "gcc version
            // 4.9".
            if (TextUtils.isEmpty(compiler))
                compiler = context.getString(R.string.unavailable);
            else
                compiler = compiler.substring(1, compiler.length() - 2).trim();

            // Group 5 is null when its optional group took no part in the match, and
            // TextUtils.isEmpty treats that like an empty string.
            buildFlags = matcher.group(5);

            if (TextUtils.isEmpty(buildFlags))
                buildFlags = context.getString(R.string.unavailable);
            else
                buildFlags = buildFlags.trim();

            buildDate = matcher.group(6);

            if (TextUtils.isEmpty(buildDate))
                buildDate = context.getString(R.string.unavailable);
            else
                buildDate = buildDate.trim();
        }
    }

    public String getSerial() {
        return Build.SERIAL;
    }

    public String getRadioVersion() {
        return Build.getRadioVersion();
    }

    public String getBootloader() {
        return Build.BOOTLOADER;
    }

    public String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public String getBuildDisplay() {
        return Build.DISPLAY;
    }

    public String getBuildTags() {
        return Build.TAGS;
    }

    public String getArchitecture() {
        return System.getProperty("os.arch");
    }

    public String getBuildDateText() {
        return buildDate;
    }

    public String getBuildFlags() {
        return buildFlags;
    }

    public String getBuildUser() {
        return buildUser;
    }

    public String getCompiler() {
        return compiler;
    }

    /**
     * Joins the kernel release from os.version with the incremental build value: "4.14.1" and
     * "123" give "4.14.1 (123)".
     */
    public String getKernelAndBuild() {
        return String.format("%s (%s)", System.getProperty("os.version"), Build.VERSION.INCREMENTAL);
    }

    public String getSecurityPatch() {
        return Build.VERSION.SECURITY_PATCH;
    }

    /**
     * Decided by the first character of java.vm.version: "1.6.0" reports Dalvik, while "2.1.0"
     * reports ART.
     */
    public String getRuntime() {
        return getVmVersion().startsWith("1") ? "Dalvik" : "ART";
    }

    public String getVmVersion() {
        return System.getProperty("java.vm.version");
    }
}
