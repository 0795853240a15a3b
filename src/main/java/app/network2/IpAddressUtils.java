/*
 * Converts dotted IPv4 strings to and from 32-bit values held in a long. These values drive subnet
 * and network-or-broadcast checks, a list of netmasks and a mask's prefix-length label. It also
 * checks host reachability and maps discovery data to an ItemInfo.
 */
package app.network2;

import app.util.Logger;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.resource.model.device.ItemInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IpAddressUtils {

    public static long ipToLong(String string) {
        String[] ipAddress = string.split("\\.");
        long longValue = 0;

        try {
            for (int i = 0; i < ipAddress.length; i++)
            {
                longValue += Long.parseLong(ipAddress[i]) << 24 - i * 8;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }

        return longValue;
    }

    public static boolean sameSubnet(String ipAddress1, String ipAddress2, String subnetMask) {
        long ip1 = ipToLong(ipAddress1);
        long ip2 = ipToLong(ipAddress2);
        long mask = ipToLong(subnetMask);

        return (ip1 & mask) == (ip2 & mask);
    }

    public static String formatWithBitCount(String address) {
        return String.format(Locale.getDefault(), "(%d) %s", IpAddressUtils.countOneBits(address), address);
    }

    static boolean isReachable(String address) {
        try {
            return InetAddress.getByName(address.contains("http://") ? address.split("http://")[1] : address).isReachable(3000);
        } catch (IOException e) {
            e.printStackTrace();

            Logger.logError(String.format("ping error !, %s", e.getMessage()));
        }

        return false;
    }

    private static int countOneBits(String ipAddress) {
        String binary = ParseUtils.ipToBinary(ipAddress);

        int count = 0;
        for (int i = 0; i< binary.length(); i++) {
            if (binary.charAt(i) == '1') {
                count++;
            }
        }

        return count;
    }

    public static boolean isNetworkOrBroadcastAddress(String ipAddress, String gateway, String netmask) {
        long ip = ipToLong(ipAddress);
        long subNetLong = ipToLong(netmask);
        long gatewayLong = ipToLong(gateway);
        long broadcastLong = gatewayLong | subNetLong ^ (long) (Math.pow(2, 32) - 1);

        return  ip == (gatewayLong & subNetLong) ||
                ip == broadcastLong;
    }

    public static String longToIp(long longValue) {
        StringBuilder ip = new StringBuilder();
        // Takes the octets from the top: each is the value shifted right by 24, 16, 8, then 0. Its
        // shifted-back amount is then subtracted, so the next step sees only the lower bits.
        for (int i=0; i<4; i++)
        {
            int shift = (32 - (i + 1) * 8);
            long component = (longValue >> shift);
            try {
                ip.append(component);
                long subtract = component << shift;
                longValue -= subtract;

                if (i < 3) {
                    ip.append('.');
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                break;
            }
        }

        return ip.toString();
    }

    public static List<String> buildSubnetMasks() {
        List<String> subnetMasks = new ArrayList<>();

        for (int i = 0; i < 30; ) {

            StringBuilder subnetMaskBuilder = new StringBuilder();
            for (int j = 0; j <= i; j++) {
                subnetMaskBuilder.append(1);
                if (j % 8 == 7) {
                    subnetMaskBuilder.append(".");
                }
            }
            i++;
            for (int j = i; j < 32; j++) {
                subnetMaskBuilder.append(0);
                if (j % 8 == 7) {
                    subnetMaskBuilder.append(".");
                }
            }

            String[] octets = subnetMaskBuilder.toString().split("\\.");
            StringBuilder subnetMask = new StringBuilder();
            for (String sOctet: octets) {
                subnetMask.append(Integer.parseInt(sOctet, 2)).append(".");
            }

            // Drops the trailing dot left by the append loop.
            subnetMasks.add(subnetMask.substring(0, subnetMask.length() - 1));
        }

        return subnetMasks;
    }

    public static boolean isDhcpEnabled(Discover_Info discoverInfo) {
        return isOn(discoverInfo.getDHCPEnable());
    }

    public static ItemInfo toItemInfo(Discover_Info discoverInfo, String protocol) {
        return new ItemInfo(
                discoverInfo.getFirmwareVersion(),
                isDhcpEnabled(discoverInfo),
                discoverInfo.getHardwareVersion(),
                protocol,
                discoverInfo.getManagedByNMS());
    }

    /**
     * Only exactly 1 counts as on; 0 or any other value is off.
     */
    public static boolean isOn(int value) {
        return value == 1;
    }
}
