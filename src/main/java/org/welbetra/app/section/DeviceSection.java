/*
 * Builds the device rows of the device info list from a BuildInfo collector created per call. A
 * general header is followed by six identity rows, each passed through valueOrUnknown. A features
 * header is then followed by seven status rows whose text comes straight from BuildInfo with no
 * fallback.
 */
package org.welbetra.app.section;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.collector.BuildInfo;
import org.welbetra.app.model.InfoItem;

/**
 * Device info section items.
 */
public class DeviceSection {

    /**
     * Begin get devices metadata.
     *
     * @param context the context
     * @return the items
     */
    public static List<InfoItem> buildDeviceItems(Context context) {
        BuildInfo buildInfo = new BuildInfo(context);
        List<InfoItem> devices = new ArrayList<InfoItem>();
        devices.clear();
        devices.add(new InfoItem(0, context.getString(R.string.device_info_section_general)));
        // Manufacturer and model come from the instance, while brand, device, board and hardware
        // come from static getters.
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_manufacturer), valueOrUnknown(buildInfo.getManufacturer())));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_brand), valueOrUnknown(BuildInfo.getBrand())));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_model), valueOrUnknown(buildInfo.getModel())));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_device), valueOrUnknown(BuildInfo.getDevice())));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_board), valueOrUnknown(BuildInfo.getBoard())));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_hardware), valueOrUnknown(BuildInfo.getHardware())));

        devices.add(new InfoItem(0, context.getString(R.string.device_info_section_features)));
        // Feature status strings skip valueOrUnknown, so a null or empty status is shown exactly
        // as returned.
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_face_recognition), buildInfo.getFaceAuthStatus()));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_fingerprint), buildInfo.getFingerprintStatus()));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_cellular), buildInfo.getTelephonyStatus()));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_bluetooth), buildInfo.getBluetoothStatus()));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_wifi), buildInfo.getWifiStatus()));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_gps), buildInfo.getGpsStatus()));
        devices.add(new InfoItem(1, context.getString(R.string.device_info_device_nfc), buildInfo.getNfcStatus()));

        return devices;
    }

    /**
     * Unlike the CpuSection helper of the same name, this one also turns an empty string into
     * <Unknown>, since TextUtils.isEmpty is true for both null and empty.
     */
    public static String valueOrUnknown(String val) {
        return TextUtils.isEmpty(val) ? "<Unknown>" : val;
    }
}
