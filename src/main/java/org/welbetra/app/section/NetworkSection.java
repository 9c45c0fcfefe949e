/*
 * Builds the network screen rows from a WifiInfo and a TelephonyInfo created for the given
 * context. The Wi-Fi header is always present. When Wi-Fi is on, connection rows and DHCP rows are
 * added in two independent blocks; when it is off, a single status row says disabled. A cellular
 * group follows only when TelephonyInfo.hasCellular() returns true, so otherwise the list ends
 * after the Wi-Fi part.
 */
package org.welbetra.app.section;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.collector.TelephonyInfo;
import org.welbetra.app.collector.WifiInfo;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.model.InfoItem;

public class NetworkSection {
  public static List<InfoItem> createItems(Context context) {
    WifiInfo wifiInfo = new WifiInfo(context);
    TelephonyInfo telephonyInfo = new TelephonyInfo(context);
    List<InfoItem> list = new ArrayList<InfoItem>();
    list.add(new InfoItem(0, context.getString(R.string.device_info_section_wifi)));
    if (wifiInfo.isWifiEnabled()) {
      // Because of the &&, isConnected is checked only after loadConnectionInfo returns true. If
      // either is false, none of the connection rows below are added.
      if (wifiInfo.loadConnectionInfo() && wifiInfo.isConnected()) {
        list.add(new InfoItem(4, R.drawable.ic_wifi, context.getString(R.string.device_info_network_wifi_status), wifiInfo.getConnectionState()));
        // String.valueOf turns the boolean into the text true or false.
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_hidden_ssid), String.valueOf(wifiInfo.isHiddenSsid())));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_ssid), wifiInfo.getSsid()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_bssid), wifiInfo.getBssid()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_signal_strength), wifiInfo.getSignalStrength()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_ip_v4), wifiInfo.getIpv4Address()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_ip_v6), wifiInfo.getIpv6Address()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_mac), wifiInfo.getMacAddress()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_speed), wifiInfo.getLinkSpeed()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_network_id), wifiInfo.getNetworkId()));
        // The channel/frequency and 5 GHz rows depend on DeviceUtils.canReadWifiFrequency(). When
        // it returns false, the connection block ends after the network id row.
        if (DeviceUtils.canReadWifiFrequency()) {
          list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_frequency), wifiInfo.getChannelAndFrequency()));
          list.add(new InfoItem(1, context.getString(R.string.device_info_network_wifi_5g_band), wifiInfo.getFiveGhzSupport()));
        }
      }
      // DHCP rows are tried whether or not connection rows were shown above. An enabled but
      // unconnected radio can still list DNS, gateway, netmask and lease when loadDhcpInfo returns
      // true.
      if (wifiInfo.loadDhcpInfo()) {
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_dns), wifiInfo.getDns1()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_gateway), wifiInfo.getGateway()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_netmask), wifiInfo.getNetmask()));
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_lease_duration), wifiInfo.getLeaseDuration()));
      }
    } else {
      // Disabled Wi-Fi yields exactly this status row under the header, with no connection or DHCP
      // rows.
      list.add(new InfoItem(4, R.drawable.ic_wifi, context.getString(R.string.device_info_network_wifi_status), context.getString(R.string.disabled)));
    }
    if (telephonyInfo.hasCellular()) {
      list.add(new InfoItem(0, context.getString(R.string.device_info_section_cellular)));
      list.add(new InfoItem(4, R.drawable.ic_cell, context.getString(R.string.device_info_network_operator_name), telephonyInfo.getOperatorName()));
      list.add(new InfoItem(1, context.getString(R.string.device_info_network_operator_code), telephonyInfo.getOperatorCode()));
      list.add(new InfoItem(1, context.getString(R.string.device_info_network_phone_type), telephonyInfo.getPhoneType()));
      list.add(new InfoItem(1, context.getString(R.string.device_info_network_sim_state), telephonyInfo.getSimState()));
      list.add(new InfoItem(1, context.getString(R.string.device_info_network_network_type), telephonyInfo.getNetworkType()));
      list.add(new InfoItem(1, context.getString(R.string.device_info_network_imei), telephonyInfo.getImei()));
      list.add(new InfoItem(1, context.getString(R.string.device_info_network_imsi), telephonyInfo.getImsi()));
      list.add(new InfoItem(1, context.getString(R.string.device_info_network_data_state), telephonyInfo.getDataState()));
      list.add(new InfoItem(1, context.getString(R.string.device_info_network_roaming), telephonyInfo.getRoaming()));
      // The standby mode row is added only when DeviceUtils.canReadSecurityPatch() returns true,
      // making it the last cellular row.
      if (DeviceUtils.canReadSecurityPatch())
        list.add(new InfoItem(1, context.getString(R.string.device_info_network_standby_mode), telephonyInfo.getStandbyMode()));
    }
    return list;
  }
}
