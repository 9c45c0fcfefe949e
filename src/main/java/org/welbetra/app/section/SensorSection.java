/*
 * Builds the camera sensor rows of the device info list from a CameraInfo collector and from
 * sensor records computed by native code. buildSensorItems walks each camera index, selects it on
 * the collector and adds a header plus rows. Some rows appear only for full or level 3 hardware,
 * some only for non legacy hardware, and some only when DeviceUtils allows camera2 locks.
 * loadSensors supplies the sensor records: it returns the array cached on the shared DeviceInfo
 * or, when that is null, builds one CameraObject per selectable camera, passes them to
 * CoreEngine.getSensorInfo and caches the result.
 */
package org.welbetra.app.section;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.bean.CameraObject;
import org.welbetra.app.bean.SensorObject;
import org.welbetra.app.core.CoreEngine;
import org.welbetra.app.intent.DeviceInfoHolder;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.info.DeviceInfo;
import org.welbetra.app.collector.CameraInfo;
import org.welbetra.app.model.InfoItem;

/**
 * Sensor info section.
 */
public class SensorSection {

    /**
     * Begin getting camera sensor items.
     *
     * @param context the context
     * @return the items
     */
    public static List<InfoItem> buildSensorItems(Context context) {
        List<InfoItem> items = new ArrayList<InfoItem>();

        CameraInfo camera = new CameraInfo(context);
        int cameras = camera.getCameraCount();
        // A negative count returns the empty list at once; a count of zero reaches the same result
        // through the loop.
        if (cameras < 0) {
            return items;
        }
        for (int index = 0; index < cameras; index++) {
            // A camera that cannot be selected is skipped without even a header row.
            if (!camera.selectCamera(index)) {
                continue;
            }
            if (camera.isFrontFacing()) {
                items.add(new InfoItem(0, context.getString(R.string.device_info_section_front_camera, index + 1)));
            } else if (camera.isBackFacing()) {
                items.add(new InfoItem(0, context.getString(R.string.device_info_section_back_camera, index + 1)));
            } else {
                items.add(new InfoItem(0, context.getString(R.string.device_info_section_external_camera, index + 1)));
            }

            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_resolution), camera.getMaxResolution()));
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_sensor_physical_size), camera.getSensorSize()));

            // Called for every camera, but once a call returns non-null, later calls only read the
            // cached array; a null result is not cached, so the native call repeats for the next
            // camera.
            SensorObject[] sensors = loadSensors(context);
            // With no sensor records, only the focal length row is added. Otherwise the record
            // whose id equals this index supplies six rows, and if no record matches, not even the
            // focal length row appears.
            if (sensors == null || sensors.length <= 0) {
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_focal_length), camera.getFocalLengths()));
            } else {
                for (SensorObject sensor : sensors) {
                    // Only the first record with a matching id is used, because of the break.
                    if (index == sensor.id) {
                        items.add(new InfoItem(1, context.getString(R.string.device_info_camera_sensor_size), sensor.sensor_size));
                        items.add(new InfoItem(1, context.getString(R.string.device_info_camera_pixel_pitch), sensor.pixel_size));
                        items.add(new InfoItem(1, context.getString(R.string.device_info_camera_field_of_view), sensor.fov));
                        items.add(new InfoItem(1, context.getString(R.string.device_info_camera_focal_length), camera.getFocalLengths()));
                        items.add(new InfoItem(1, context.getString(R.string.device_info_camera_full_frame_focal_length), sensor.equivalent));
                        // The crop factor float is formatted by the zoom_v2_formatter string
                        // resource.
                        items.add(new InfoItem(1, context.getString(R.string.device_info_camera_crop_factor), context.getString(R.string.zoom_v2_formatter, sensor.factor)));
                        break;
                    }
                }
            }

            // Aperture, ISO and shutter ranges are shown only for full or level 3 hardware.
            if (camera.isFullOrLevel3()) {
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_aperture), camera.getApertures()));
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_iso_range), camera.getIsoRange()));
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_shutter_speed_range), camera.getExposureTime()));
            }

            if (camera.isNotLegacy()) {
                // Focus distances are turned into text with String.valueOf, with no unit or
                // formatting added.
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_min_focal_distance), String.valueOf(camera.getMinFocusDistance())));
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_hyper_focal_distance), String.valueOf(camera.getHyperfocalDistance())));
            }

            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_max_digital_zoom), camera.getMaxZoom()));
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_flash), supportedText(camera.hasFlash())));
            boolean af = camera.hasAfMeteringRegions();
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_autofocus), supportedText(af)));
            // The autofocus modes row depends on AF metering regions being reported, not on a
            // separate autofocus flag.
            if (af) {
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_autofocus_modes), camera.getAfModes()));
            }
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_video_stabilization), supportedText(camera.hasVideoStabilization())));
            if (camera.isNotLegacy()) {
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_optical_stabilization), supportedText(camera.hasOpticalStabilization())));
            }
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_face_detection_count), camera.getFaceCount()));
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_face_detection_modes), camera.getFaceDetectModes()));

            if (DeviceUtils.supportsCamera2Locks()) {
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_auto_white_balance_lock), supportedText(camera.isAwbLockAvailable())));
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_auto_exposure_lock), supportedText(camera.isAeLockAvailable())));
            }
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_auto_white_balance_modes), camera.getAwbModes()));
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_auto_exposure_modes), camera.getAeModes()));
            if (camera.isFullOrLevel3()) {
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_scene_modes), camera.getSceneModes()));
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_color_effect_modes), camera.getEffects()));
            }

            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_image_formats), camera.getOutputFormats()));
            items.add(new InfoItem(1, context.getString(R.string.device_info_camera_hardware_level), camera.getHardwareLevel()));
        }
        return items;
    }

    private static SensorObject[] loadSensors(Context context) {
        DeviceInfo info = DeviceInfoHolder.deviceInfo.getValue();
        if (info.sensors != null) {
            // A cached non-null array is returned as is, without checking it against the current
            // cameras.
            return info.sensors;
        }

        // A separate CameraInfo instance walks the cameras here, apart from the one used by
        // buildSensorItems.
        CameraInfo camera = new CameraInfo(context);
        int cameras = camera.getCameraCount();
        List<CameraObject> objects = new ArrayList<CameraObject>();
        for (int index = 0; index < cameras; index++) {
            if (!camera.selectCamera(index)) {
                continue;
            }
            // Each CameraObject is built from the selected camera and its index. Cameras that fail
            // selection are left out, so the array can be shorter than the count.
            objects.add(camera.toCameraObject(index));
        }
        // The result is stored on the shared DeviceInfo even when it is null, which leaves the
        // cache empty so the next call tries again.
        info.sensors = CoreEngine.getSensorInfo(objects.toArray(new CameraObject[objects.size()]));
        return info.sensors;
    }

    private static String supportedText(final boolean flag) {
        return flag ? "Supported" : "Not Supported";
    }
}
