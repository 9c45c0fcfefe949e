/*
 * Builds the developer rows of the device info list from a SystemInfo collector created per call.
 * The list has two parts. The first is a general header with a USB debugging row of type 6,
 * followed by API level, user agent and an optional GMS version. The second is a system files
 * header with nineteen rows of type 3, each carrying a distinct numeric id alongside the label and
 * the path returned by SystemInfo.
 */
package org.welbetra.app.section;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.collector.SystemInfo;
import org.welbetra.app.model.InfoItem;

/**
 * Developer info section.
 */
public class DeveloperSection {

    /**
     * Begin getting developer info.
     *
     * @param context the context
     * @return the items
     */
    public static List<InfoItem> buildDeveloperItems(Context context) {
        SystemInfo system = new SystemInfo(context);
        List<InfoItem> developerItems = new ArrayList<InfoItem>();
        developerItems.add(new InfoItem(0, context.getString(R.string.device_info_section_general)));
        // Type 6 is the only row here that carries an icon and a boolean value instead of a text
        // value.
        developerItems.add(new InfoItem(6, R.drawable.ic_usb, context.getString(R.string.device_info_developer_usb_debugging), system.isAdbEnabled()));
        // getSdkVersion is static on SystemInfo, unlike the other getters, which go through the
        // instance built from the context.
        developerItems.add(new InfoItem(1, context.getString(R.string.device_info_developer_api_level), SystemInfo.getSdkVersion()));
        developerItems.add(new InfoItem(1, context.getString(R.string.device_info_developer_user_agent), system.getUserAgent()));
        // The row is left out when getGmsVersion returns null or an empty string; the method is
        // called a second time to fill the value, so both calls should return the same text.
        if (!TextUtils.isEmpty(system.getGmsVersion())) {
            developerItems.add(new InfoItem(1, context.getString(R.string.device_info_developer_gms_version), system.getGmsVersion()));
        }

        // Every row after this header is a type 3 file row.
        developerItems.add(new InfoItem(0, context.getString(R.string.device_info_section_system_files)));
        // Ids run consecutively in row order, from 200 for the first file through 218 for the
        // last, nineteen rows in all.
        developerItems.add(new InfoItem(3, 200, context.getString(R.string.device_info_developer_buddy_info), system.getBuddyinfoPath()));
        developerItems.add(new InfoItem(3, 201, context.getString(R.string.device_info_developer_build_prop), system.getBuildPropPath()));
        developerItems.add(new InfoItem(3, 202, context.getString(R.string.device_info_developer_character_devices), system.getDevicesPath()));
        developerItems.add(new InfoItem(3, 203, context.getString(R.string.device_info_developer_cmdline), system.getCmdlinePath()));
        developerItems.add(new InfoItem(3, 204, context.getString(R.string.device_info_developer_cpu_info), system.getCpuinfoPath()));
        developerItems.add(new InfoItem(3, 205, context.getString(R.string.device_info_developer_default_prop), system.getDefaultPropPath()));
        developerItems.add(new InfoItem(3, 206, context.getString(R.string.device_info_developer_file_systems), system.getFilesystemsPath()));
        developerItems.add(new InfoItem(3, 207, context.getString(R.string.device_info_developer_gps_config), system.getGpsConfPath()));
        developerItems.add(new InfoItem(3, 208, context.getString(R.string.device_info_developer_hosts), system.getHostsPath()));
        developerItems.add(new InfoItem(3, 209, context.getString(R.string.device_info_developer_interrupts), system.getInterruptsPath()));
        developerItems.add(new InfoItem(3, 210, context.getString(R.string.device_info_developer_input_devices), system.getInputDevicesPath()));
        developerItems.add(new InfoItem(3, 211, context.getString(R.string.device_info_developer_kernel_version), system.getVersionPath()));
        developerItems.add(new InfoItem(3, 212, context.getString(R.string.device_info_developer_load_average), system.getLoadavgPath()));
        developerItems.add(new InfoItem(3, 213, context.getString(R.string.device_info_developer_file_locks), system.getLocksPath()));
        developerItems.add(new InfoItem(3, 214, context.getString(R.string.device_info_developer_mem_info), system.getMeminfoPath()));
        developerItems.add(new InfoItem(3, 215, context.getString(R.string.device_info_developer_misc_drives), system.getMiscPath()));
        developerItems.add(new InfoItem(3, 216, context.getString(R.string.device_info_developer_partitions), system.getPartitionsPath()));
        developerItems.add(new InfoItem(3, 217, context.getString(R.string.device_info_developer_pci_devices), system.getPciDevicesPath()));
        developerItems.add(new InfoItem(3, 218, context.getString(R.string.device_info_developer_statistics), system.getStatPath()));

        return developerItems;
    }
}
