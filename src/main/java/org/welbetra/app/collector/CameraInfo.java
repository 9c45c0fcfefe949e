package org.welbetra.app.collector;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.bean.CameraObject;
import org.welbetra.app.intent.FormatUtils;

/**
 * Camera2 characteristics of one camera at a time: selectCamera must return true before any
 * getter. A value the camera does not report reads "<Unknown>", false or 0.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraInfo {

    private static final String[] AF_MODES = {"off", "auto", "macro", "continuous-video", "continuous-picture", "edof"};
    private static final String[] AE_MODES = {"off", "on", "auto-flash", "always-flash", "auto-flash-redeye", "external-flash", "low-light-boost"};
    private static final String[] AWB_MODES = {"off", "auto", "incandescent", "fluorescent", "warm-fluorescent", "daylight", "cloudy-daylight", "twilight", "shade"};
    private static final String[] SCENE_MODES = {"disabled", "face-priority", "action", "portrait", "landscape", "night", "night-portrait", "theatre", "beach", "snow", "sunset", "steadyphoto", "fireworks", "sports", "party", "candlelight", "barcode", "high-speed-video", "hdr"};
    private static final String[] EFFECTS = {"none", "mono", "negative", "solarize", "sepia", "posterize", "whiteboard", "blackboard", "aqua"};
    private static final String[] FACE_DETECT_MODES = {"off", "simple", "full"};
    private static final String[] HARDWARE_LEVELS = {"Limited", "Full", "Legacy", "Level 3", "External"};

    private Context context;
    private CameraManager cameraManager;
    private CameraCharacteristics characteristics;

    public CameraInfo(Context context) {
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * -1 when the camera service cannot be asked.
     */
    public int getCameraCount() {
        try {
            return cameraManager.getCameraIdList().length;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Loads the characteristics of the camera at index in the id list; false when that fails.
     */
    public boolean selectCamera(int index) {
        try {
            characteristics = cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[index]);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isFrontFacing() {
        return equalsValue(characteristics.get(CameraCharacteristics.LENS_FACING), CameraCharacteristics.LENS_FACING_FRONT);
    }

    public boolean isBackFacing() {
        return equalsValue(characteristics.get(CameraCharacteristics.LENS_FACING), CameraCharacteristics.LENS_FACING_BACK);
    }

    /**
     * The largest JPEG output size, e.g. "12.0 MP (4000 x 3000)".
     */
    public String getMaxResolution() {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map != null ? map.getOutputSizes(ImageFormat.JPEG) : null;
        if (sizes == null || sizes.length == 0)
            return "<Unknown>";
        Size max = sizes[0];
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() > (long) max.getWidth() * max.getHeight())
                max = size;
        }
        return context.getString(R.string.mega_formatter, FormatUtils.formatMegapixels(max.getWidth() * max.getHeight()), max.getWidth(), max.getHeight());
    }

    /**
     * The physical sensor size in millimetres, e.g. "6.40 x 4.80 mm".
     */
    public String getSensorSize() {
        SizeF size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        return size != null ? String.format("%.2f x %.2f mm", size.getWidth(), size.getHeight()) : "<Unknown>";
    }

    public String getFocalLengths() {
        float[] lengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (lengths == null || lengths.length == 0)
            return "<Unknown>";
        List<String> texts = new ArrayList<>();
        for (float length : lengths)
            texts.add(context.getString(R.string.focal_formatter, length));
        return TextUtils.join(", ", texts);
    }

    public String getApertures() {
        float[] apertures = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
        if (apertures == null || apertures.length == 0)
            return "<Unknown>";
        List<String> texts = new ArrayList<>();
        for (float aperture : apertures)
            texts.add(String.format("f/%.1f", aperture));
        return TextUtils.join(", ", texts);
    }

    public String getIsoRange() {
        Range<Integer> range = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        return range != null ? range.getLower() + " - " + range.getUpper() : "<Unknown>";
    }

    /**
     * Shortest and longest exposure, e.g. "1/8000 s - 30 s".
     */
    public String getExposureTime() {
        Range<Long> range = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        return range != null ? formatExposure(range.getLower()) + " - " + formatExposure(range.getUpper()) : "<Unknown>";
    }

    /**
     * In diopters (1 / metres); 0 for a fixed-focus lens.
     */
    public float getMinFocusDistance() {
        Float distance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        return distance != null ? distance : 0f;
    }

    /**
     * In diopters (1 / metres).
     */
    public float getHyperfocalDistance() {
        Float distance = characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        return distance != null ? distance : 0f;
    }

    public String getMaxZoom() {
        Float zoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return zoom != null ? context.getString(R.string.zoom_v2_formatter, zoom) : "<Unknown>";
    }

    public boolean hasFlash() {
        return Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
    }

    public boolean hasAfMeteringRegions() {
        Integer regions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        return regions != null && regions > 0;
    }

    public String getAfModes() {
        return modeNames(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES), AF_MODES);
    }

    public boolean hasVideoStabilization() {
        return contains(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES),
                CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON);
    }

    public boolean hasOpticalStabilization() {
        return contains(characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION),
                CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON);
    }

    public String getFaceCount() {
        Integer count = characteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
        return count != null ? String.valueOf(count) : "<Unknown>";
    }

    public String getFaceDetectModes() {
        return modeNames(characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES), FACE_DETECT_MODES);
    }

    /**
     * The lock keys exist from API 23 (DeviceUtils.supportsCamera2Locks).
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isAwbLockAvailable() {
        return Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE));
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isAeLockAvailable() {
        return Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE));
    }

    public String getAwbModes() {
        return modeNames(characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES), AWB_MODES);
    }

    public String getAeModes() {
        return modeNames(characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES), AE_MODES);
    }

    public String getSceneModes() {
        return modeNames(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES), SCENE_MODES);
    }

    public String getEffects() {
        return modeNames(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS), EFFECTS);
    }

    /**
     * The ImageFormat names of the output formats, e.g. "JPEG, YUV_420_888, PRIVATE".
     */
    public String getOutputFormats() {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null)
            return "<Unknown>";
        List<String> names = new ArrayList<>();
        for (int format : map.getOutputFormats())
            names.add(formatName(format));
        return names.isEmpty() ? "<Unknown>" : TextUtils.join(", ", names);
    }

    public String getHardwareLevel() {
        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return level != null && level >= 0 && level < HARDWARE_LEVELS.length ? HARDWARE_LEVELS[level] : "<Unknown>";
    }

    public boolean isFullOrLevel3() {
        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return equalsValue(level, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                || equalsValue(level, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3);
    }

    /**
     * A camera that reports no level counts as legacy.
     */
    public boolean isNotLegacy() {
        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    /**
     * The selected camera's pixel array, first focal length and physical sensor size (mm) for
     * CoreEngine.getSensorInfo; values it does not report stay 0.
     */
    public CameraObject toCameraObject(int index) {
        CameraObject cameraObject = new CameraObject();
        cameraObject.id = index;
        Size pixels = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        if (pixels != null) {
            cameraObject.rw = pixels.getWidth();
            cameraObject.rh = pixels.getHeight();
        }
        float[] lengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (lengths != null && lengths.length > 0)
            cameraObject.fl = lengths[0];
        SizeF size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        if (size != null) {
            cameraObject.sw = size.getWidth();
            cameraObject.sh = size.getHeight();
        }
        return cameraObject;
    }

    private static boolean equalsValue(Integer value, int expected) {
        return value != null && value == expected;
    }

    private static boolean contains(int[] values, int expected) {
        if (values != null)
            for (int value : values)
                if (value == expected) return true;
        return false;
    }

    /**
     * Joins the names of the modes; a mode past the table shows its number.
     */
    private static String modeNames(int[] modes, String[] names) {
        if (modes == null || modes.length == 0)
            return "<Unknown>";
        List<String> texts = new ArrayList<>();
        for (int mode : modes)
            texts.add(mode >= 0 && mode < names.length ? names[mode] : String.valueOf(mode));
        return TextUtils.join(", ", texts);
    }

    /**
     * Exposure times come in nanoseconds: under a second as 1/N s, else in seconds.
     */
    private static String formatExposure(long nanos) {
        double seconds = nanos / 1e9;
        return seconds < 1 ? String.format("1/%d s", Math.round(1 / seconds)) : String.format("%.1f s", seconds);
    }

    /**
     * The name of the ImageFormat constant with that value, or the value in hex.
     */
    private static String formatName(int format) {
        for (Field field : ImageFormat.class.getFields()) {
            try {
                if (field.getType() == int.class && field.getInt(null) == format)
                    return field.getName();
            } catch (IllegalAccessException e) {
                // not a readable constant
            }
        }
        return "0x" + Integer.toHexString(format);
    }
}
