/*
 * Builds the camera rows of the device info list by walking every camera id that CameraHelper
 * reports. One CameraHelper instance is reused for all ids: for each id it is opened, described
 * and then released before the next id, so the helper holds only one camera at a time. Each camera
 * that opens and yields its parameters gets a header row of type 0 followed by label and value
 * rows of type 1. Optional rows depend on what the camera supports and on DeviceUtils checks.
 */
package org.welbetra.app.section;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.collector.CameraHelper;
import org.welbetra.app.model.InfoItem;

/**
 * Camera section.
 */
public class CameraSection {

    /**
     * Begin getting camera built section.
     *
     * @param context the context
     * @return the items
     */
    public static List<InfoItem> buildCameraItems(Context context) {
        List<InfoItem> items = new ArrayList<InfoItem>();

        // check for any camera available
        CameraHelper camera = new CameraHelper(context);
        // The count comes from the static CameraHelper method; zero cameras yields an empty list.
        int cameras = CameraHelper.getNumberOfCameras();
        for (int i = 0; i < cameras; i++) {
            // The three calls run in this order and short-circuit, so a camera whose open, info
            // load or parameter fetch fails adds no rows at all, not even a header.
            if (camera.openCamera(i) && camera.loadCameraInfo(i) && camera.fetchParameters()) {
                // Header text uses the one-based position, so camera id 0 is shown as camera 1.
                if (camera.isFrontFacing()) {
                    items.add(new InfoItem(0, context.getString(R.string.device_info_section_front_camera, i + 1)));
                } else if (camera.isBackFacing()) {
                    items.add(new InfoItem(0, context.getString(R.string.device_info_section_back_camera, i + 1)));
                } else {
                    items.add(new InfoItem(0, context.getString(R.string.device_info_section_external_camera, i + 1)));
                }

                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_resolution), camera.getPictureSizeText()));
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_video_resolution), camera.getVideoSizeText()));
                // The flash mode row is only added when auto flash is reported, so a camera
                // without it shows just the Not Supported row.
                boolean flash = camera.hasAutoFlash();
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_flash), supportedText(flash)));
                if (flash) {
                    items.add(new InfoItem(1, context.getString(R.string.device_info_camera_flash_mode), camera.getFlashModesText()));
                }
                boolean autoFocus = camera.hasAutoFocus();
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_autofocus), supportedText(autoFocus)));
                if (autoFocus) {
                    items.add(new InfoItem(1, context.getString(R.string.device_info_camera_autofocus_modes), camera.getSupportedFocusModesText()));
                }
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_focal_length), camera.getFocalLengthText()));
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_iso_range), camera.getIsoValuesText()));
                boolean zoom = camera.isZoomSupported();
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_zoom), supportedText(zoom)));
                if (zoom) {
                    items.add(new InfoItem(1, context.getString(R.string.device_info_camera_max_digital_zoom), camera.getMaxZoomText()));
                }
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_smooth_zoom), supportedText(camera.isSmoothZoomSupported())));
                // These rows are gated on DeviceUtils checks rather than on the camera, so where
                // the check fails the row is missing instead of saying Not Supported.
                if (DeviceUtils.canControlShutterSound()) {
                    items.add(new InfoItem(1, context.getString(R.string.device_info_camera_disable_shutter_sound), supportedText(camera.canDisableShutterSound())));
                }
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_auto_white_balance_lock), supportedText(camera.isAutoWhiteBalanceLockSupported())));
                items.add(new InfoItem(1, context.getString(R.string.device_info_camera_auto_exposure_lock), supportedText(camera.isAutoExposureLockSupported())));
                if (DeviceUtils.canStabilizeVideo()) {
                    items.add(new InfoItem(1, context.getString(R.string.device_info_camera_video_stabilization), supportedText(camera.isVideoStabilizationSupported())));
                }
            }
            // The camera is released at the end of each iteration, before the next id is opened,
            // also when its info or parameters could not be read.
            camera.release();
        }

        return items;
    }

    /**
     * Returns fixed English text rather than a string resource, so these values are not localized;
     * true gives Supported, false gives Not Supported.
     */
    private static String supportedText(final boolean flag) {
        return flag ? "Supported" : "Not Supported";
    }
}
