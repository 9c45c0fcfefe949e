/*
 * Reports Wi-Fi state and addressing. The constructor gets the WifiManager and scans the network
 * interfaces once for IP addresses. Both wifiInfo and dhcpInfo start null. Getters that read the
 * connection need loadConnectionInfo to have returned true first, and getters that read DHCP data
 * need loadDhcpInfo to have returned true first. The MAC address comes from the wlan0 interface
 * when DeviceUtils allows it, and otherwise from the connection info.
 */
package org.welbetra.app.collector;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

import org.welbetra.app.R;
import org.welbetra.app.intent.DeviceUtils;
import org.welbetra.app.intent.FormatUtils;
import org.welbetra.app.model.IpPatterns;

public class WifiInfo {
    private Context context;
    private WifiManager wifiManager;
    /**
     * Fully qualified because this class shares the platform class's simple name.
     */
    private android.net.wifi.WifiInfo wifiInfo;
    private DhcpInfo dhcpInfo;
    private String ipv6Address;
    private String ipv4Address;

    public WifiInfo(Context context) {
        this.context = context;

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        loadIpAddresses();
    }

    /* Maps a frequency in MHz to its Wi-Fi channel, or -1 if outside the known bands */
    private int frequencyToChannel(int frequency) {
        // 2.4 GHz channels are 5 MHz apart starting at 2412, so 2437 maps to 6; channel 14 sits
        // apart at 2484. 5 GHz channels start at 34 from 5170, so 5180 maps to 36.
        if (frequency >= 2412 && frequency <= 2484)
            return frequency == 2484 ? 14 : (frequency - 2412) / 5 + 1;
        else if (frequency >= 5170 && frequency <= 5825)
            return (frequency - 5170) / 5 + 34;

        return -1;
    }

    /**
     * Walks every non-loopback interface, not only Wi-Fi, and each address overwrites the one
     * before it. The last IPv4 address and the last other address seen are kept. Anything that
     * fails the IPv4 pattern is treated as IPv6. If enumeration throws, the fields keep whatever
     * was found before the exception.
     */
    private String loadIpAddresses() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                if (intf.isLoopback())
                    continue;

                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    String host = addr.getHostAddress();

                    if (WifiInfo.isIpv4Address(host))
                        ipv4Address = host;
                    else {
                        // Removes a scope suffix such as "%wlan0" from link-local IPv6 text.
                        int index = host.indexOf('%');

                        if (index != -1)
                            host = host.substring(0, index);

                        ipv6Address = host;
                    }
                }
            }
        } catch (SocketException ex) {
            // Ignore
        }

        return null;
    }

    /**
     * Returns null when no interface is named wlan0, when it has no hardware address, or when
     * enumeration throws.
     */
    private String readWlanMacAddress() {
        String WLAN0 = "wlan0";

        try {
            for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements(); ) {
                NetworkInterface ni = nis.nextElement();

                if (ni.getName().equalsIgnoreCase(WLAN0)) {
                    byte[] macBytes = ni.getHardwareAddress();

                    if (macBytes == null)
                        return null;

                    StringBuffer sb = new StringBuffer();

                    for (byte b : macBytes) {
                        // For a byte argument, %02X prints the unsigned value, so the byte -85
                        // becomes "AB" and not a sign-extended number.
                        sb.append(String.format("%02X", b))
                                .append(":");
                    }

                    // Drops the colon left after the last pair, giving text such as
                    // "0A:1B:2C:3D:4E:5F".
                    if (sb.length() > 0)
                        sb.deleteCharAt(sb.length() - 1);

                    return sb.toString();
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static boolean isIpv4Address(String input) {
        return IpPatterns.ipv4.matcher(input).matches();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String getFiveGhzSupport() {
        return context.getString(wifiManager.is5GHzBandSupported() ?
                R.string.supported : R.string.not_supported);
    }

    public String getDns1() {
        // Formatter.formatIpAddress treats the lowest byte of the packed int as the first octet.
        return Formatter.formatIpAddress(dhcpInfo.dns1);
    }

    public boolean loadDhcpInfo() {
        // Call this before getDns1, getGateway, getNetmask or getLeaseDuration; it returns false
        // when the manager has no DHCP data.
        dhcpInfo = wifiManager.getDhcpInfo();
        return dhcpInfo != null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String getChannelAndFrequency() {
        int frequency = wifiInfo.getFrequency();
        // At 2437 MHz this gives "Channel 6, 2437 MHz"; a frequency outside both bands shows
        // channel -1.
        return String.format("Channel %d, %d MHz", frequencyToChannel(frequency), frequency);
    }

    public String getGateway() {
        return Formatter.formatIpAddress(dhcpInfo.gateway);
    }

    public String getIpv4Address() {
        return ipv4Address;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public String getLeaseDuration() {
        // leaseDuration is in seconds. Multiplying by 1000L converts it to milliseconds in long
        // arithmetic, so 86400 becomes 86,400,000.
        return FormatUtils.formatDuration(context, dhcpInfo.leaseDuration * 1000L, true);
    }

    public String getLinkSpeed() {
        return String.format("%d Mbps", wifiInfo.getLinkSpeed());
    }

    public String getMacAddress() {
        String macAddress = null;

        if (DeviceUtils.canReadWlanMac())
            macAddress = readWlanMacAddress();
        // A null or empty result from wlan0, or a skipped wlan0 read, falls back to the connection
        // info.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = wifiInfo.getMacAddress();
            // The platform reports this fixed address when it withholds the real MAC, so it is
            // shown as unavailable.
            if (macAddress != null && "02:00:00:00:00:00".equals(macAddress))
                return context.getString(R.string.unavailable);
            if (TextUtils.isEmpty(macAddress))
                return context.getString(R.string.unavailable);
        }
        return macAddress;
    }

    public String getNetmask() {
        return Formatter.formatIpAddress(dhcpInfo.netmask);
    }

    public String getNetworkId() {
        return String.valueOf(wifiInfo.getNetworkId());
    }

    public String getSignalStrength() {
        return String.format("%d dBm", wifiInfo.getRssi());
    }

    public String getBssid() {
        return wifiInfo.getBSSID().toUpperCase();
    }

    public boolean loadConnectionInfo() {
        // Call this before any getter that reads the connection; it returns false when no
        // connection info is available.
        wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null;
    }

    public String getSsid() {
        // The platform wraps a UTF-8 SSID in double quotes. Every quote character is removed,
        // including any inside the name.
        return wifiInfo.getSSID().replaceAll("\"", "");
    }

    public String getConnectionState() {
        // Groups supplicant states into coarse labels; any state not listed falls to "Unknown".
        switch (wifiInfo.getSupplicantState()) {
            case ASSOCIATED:
            case ASSOCIATING:
                return "Connecting";

            case AUTHENTICATING:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
                return "Authenticating";

            case COMPLETED:
                return "Connected";

            case DISCONNECTED:
            case DORMANT:
            case INTERFACE_DISABLED:
                return "Disconnected";

            case INACTIVE:
            case UNINITIALIZED:
                return "Idle";

            case INVALID:
                return "Failed";

            case SCANNING:
                return "Scanning";

            default:
                return "Unknown";
        }
    }

    public boolean isHiddenSsid() {
        return wifiInfo.getHiddenSSID();
    }

    public boolean isConnected() {
        // Only COMPLETED counts as connected; the association and handshake states do not.
        return wifiInfo.getSupplicantState() == SupplicantState.COMPLETED;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }
}
