/*
 * Wraps the legacy android.hardware.Camera API to report one camera's facing, capabilities and
 * largest sizes as text or booleans. Facing and shutter-sound queries read cameraInfo, which
 * loadCameraInfo fills for a given index. All other queries read parameters, which is set only
 * when openCamera succeeds and fetchParameters then copies the open camera's settings. Each of
 * these steps returns false instead of throwing when the platform raises a RuntimeException.
 * Absent lists or values come back as the text <Unknown>.
 */
package org.welbetra.app.collector;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.intent.FormatUtils;

public class CameraHelper {

	private Context context;
	private Camera camera = null;
	/**
	 * Null until fetchParameters succeeds, so every parameter-based getter needs that call first.
	 */
	private Camera.Parameters parameters = null;
	private Camera.CameraInfo cameraInfo;

	public CameraHelper(Context context) {
		this.context = context;
		cameraInfo = new Camera.CameraInfo();
	}

	public static int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}


	/**
	 * After a failed open, camera is null and nothing is released; a RuntimeException thrown by
	 * release itself is swallowed.
	 */
	public void release() {
		try {
			if (camera != null)
				camera.release();
		}
		catch (RuntimeException e) {
		}
	}

	public String getSupportedFocusModesText() {

		List<String> supportedModes = parameters.getSupportedFocusModes();
		if (supportedModes != null)
			return TextUtils.join(", ", supportedModes);
		else
			return "<Unknown>";
	}

	public boolean loadCameraInfo(int cameraIndex) {
		try {
			Camera.getCameraInfo(cameraIndex, cameraInfo);
			return true;
		}
		catch (RuntimeException e) {
			return false;
		}
	}

	public boolean fetchParameters() {
		try {
			parameters = camera.getParameters();
			return true;
		}
		catch (RuntimeException e) {
			return false;
		}
	}

	public String getFlashModesText() {

		List<String> supportedModes = parameters.getSupportedFlashModes();
		if (supportedModes != null)
			return TextUtils.join(", ", supportedModes);
		else
			return "<Unknown>";
	}

	public String getFocalLengthText() {
		return context.getString(R.string.focal_formatter, parameters.getFocalLength());
	}

	public String getIsoValuesText() {
		// Reads the raw iso-values entry; TextUtils.isEmpty covers both an absent key (null) and
		// an empty value.
		String isoValues = parameters.get("iso-values");
		if (TextUtils.isEmpty(isoValues))
			isoValues = "<Unknown>";
		return isoValues;
	}

	public String getMaxZoomText() {
		return context.getString(R.string.zoom_v1_formatter, parameters.getMaxZoom());
	}

	public String getPictureSizeText() {

		List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();
		if (supportedSizes == null)
			return "<Unknown>";
		// Picks the size with the largest pixel area: between 4000x3000 (12,000,000) and 3264x2448
		// (7,990,272) it returns 4000x3000.
		Camera.Size maxSize = Collections.max(supportedSizes, new SizeComparator());
		if (maxSize != null)
			return context.getString(R.string.mega_formatter, FormatUtils.formatMegapixels(maxSize.width * maxSize.height), maxSize.width, maxSize.height);
		else
			return "<Unknown>";
	}

	public String getVideoSizeText() {
		// Same steps as getPictureSizeText but over the video sizes; a null list returns <Unknown>
		// before max is taken.
		List<Camera.Size> supportedSizes = parameters.getSupportedVideoSizes();
		if (supportedSizes == null)
			return "<Unknown>";

		Camera.Size maxSize = Collections.max(supportedSizes, new SizeComparator());
		if (maxSize != null)
			return context.getString(R.string.mega_formatter, FormatUtils.formatMegapixels(maxSize.width * maxSize.height), maxSize.width, maxSize.height);
		else
			return "<Unknown>";
	}

	public boolean openCamera(int cameraIndex) {
		try {
			// Opening throws a RuntimeException when the index is invalid or the camera cannot be
			// opened, and both cases map to false.
			camera = Camera.open(cameraIndex);
			return true;
		}
		catch (RuntimeException e) {
			return false;
		}
	}



	public boolean isAutoExposureLockSupported() {
		return parameters.isAutoExposureLockSupported();
	}

	public boolean hasAutoFocus() {
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		if (supportedFocusModes != null)
			return supportedFocusModes.contains(Camera.Parameters.FLASH_MODE_AUTO);
		else
			return false;
	}

	public boolean isAutoWhiteBalanceLockSupported() {
		return parameters.isAutoWhiteBalanceLockSupported();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean canDisableShutterSound() {
		// Valid only after loadCameraInfo; the field exists from KitKat on, as the TargetApi
		// annotation marks.
		return cameraInfo.canDisableShutterSound;
	}

	public boolean isBackFacing() {
		return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	public boolean isFrontFacing() {
		return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	public boolean hasAutoFlash() {
		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		if (supportedFlashModes != null)
			return supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO);
		else
			return false;
	}

	public boolean isSmoothZoomSupported() {
		return parameters.isSmoothZoomSupported();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public boolean isVideoStabilizationSupported() {
		return parameters.isVideoStabilizationSupported();
	}

	public boolean isZoomSupported() {
		return parameters.isZoomSupported();
	}

	/**
	 * Compares areas in long so neither product nor their difference can overflow int, and
	 * Long.signum reduces the result to -1, 0 or 1. For example, 1920x1080 (2073600) against
	 * 1280x720 (921600) gives 1.
	 */
	static class SizeComparator implements Comparator<Camera.Size> {

		public int compare(Camera.Size size1, Camera.Size size2) {
			return Long.signum((long) size1.width * size1.height - (long) size2.width * size2.height);
		}
	}
}
