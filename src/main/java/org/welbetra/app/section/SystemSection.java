/*
 * Lists the operating system and runtime facts for the system screen as a general group followed
 * by a VM group. Version and codename come from static AndroidVersion methods. Every other value
 * comes from one AndroidVersion instance built on the context.
 */
package org.welbetra.app.section;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.collector.AndroidVersion;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.model.InfoItem;

public class SystemSection {
  public static List<InfoItem> createItems(Context context) {
    AndroidVersion androidVersion = new AndroidVersion(context);
    List<InfoItem> list = new ArrayList<InfoItem>();
    list.clear();
    list.add(new InfoItem(0, context.getString(R.string.device_info_section_general)));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_os_version), AndroidVersion.getAndroidVersion()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_os_codename), AndroidVersion.getAndroidCodename()));
    // The security patch row is optional; when DeviceUtils.canReadSecurityPatch() is false, the
    // general group is one row shorter.
    if (DeviceUtils.canReadSecurityPatch())
      list.add(new InfoItem(1, context.getString(R.string.device_info_system_security_patch), androidVersion.getSecurityPatch()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_serial_no), androidVersion.getSerial()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_kernel_version), androidVersion.getKernelAndBuild()));
    // Only build flags, build user, compiler and build date pass through orUnknown. The other
    // getters are shown exactly as returned.
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_kernel_extras), orUnknown(androidVersion.getBuildFlags())));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_kernel_architecture), androidVersion.getArchitecture()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_kernel_host), orUnknown(androidVersion.getBuildUser())));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_kernel_toolchain), orUnknown(androidVersion.getCompiler())));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_kernel_build_date), orUnknown(androidVersion.getBuildDateText())));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_bootloader), androidVersion.getBootloader()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_build_id), androidVersion.getBuildDisplay()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_baseband_version), androidVersion.getRadioVersion()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_build_tags), androidVersion.getBuildTags()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_build_fingerprint), androidVersion.getFingerprint()));
    // The second header starts the VM group, which holds the runtime type and VM version rows.
    list.add(new InfoItem(0, context.getString(R.string.device_info_section_vm)));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_vm_type), androidVersion.getRuntime()));
    list.add(new InfoItem(1, context.getString(R.string.device_info_system_vm_version), androidVersion.getVmVersion()));
    return list;
  }
  /**
   * Uses TextUtils.isEmpty, so both null and "" become <Unknown>. For example, an empty compiler
   * string is shown as <Unknown> rather than as a blank value.
   */
  static String orUnknown(String s) {
    return TextUtils.isEmpty(s) ? "<Unknown>" : s;
  }
}
