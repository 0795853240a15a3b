/*
 * Calls the static helpers of IpUtils, IpAddressUtils and ParseUtils directly, with no activity
 * involved. The cases pin the exact edges that the input screens rely on.
 */
package app.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IPv4 and subnet rules that the IP setting and discovery range screens check input with, and the text helpers beside them. */
@RunWith(RobolectricTestRunner.class)
public class IpRulesTest {
    @Test
    public void ipv4FormatAndUsableAddress() {
        assertTrue(IpUtils.isIpFormat("127.0.0.20"));
        assertTrue(IpUtils.isIpFormat("127.0.0.20:8443"));
        // A port above 65535 makes the whole string fail, while a valid port after the colon, as
        // in the line before, is accepted.
        assertFalse(IpUtils.isIpFormat("127.0.0.20:70000"));
        assertFalse(IpUtils.isIpFormat("127.0.0"));
        assertFalse(IpUtils.isIpFormat("host.example"));
        // a usable address has neither a zero first nor a zero last octet
        assertTrue(IpUtils.isUsableIp("127.0.0.20"));
        assertFalse(IpUtils.isUsableIp("127.0.0.0"));
        assertFalse(IpUtils.isUsableIp("0.0.0.5"));
        // Two first octets of the same form fall on opposite sides: 239 is refused and 225 is
        // accepted, which pins where the reserved check starts.
        assertFalse(IpUtils.isUsableNonReservedIp("239.1.1.1"));
        assertTrue(IpUtils.isUsableNonReservedIp("225.1.1.1"));
    }

    @Test
    public void subnetChecks() {
        // The octets are packed big-endian into a long: 127 is 0x7F, then 0, 0, and 20 is 0x14,
        // giving 0x7F000014.
        assertEquals(0x7F000014L, IpAddressUtils.ipToLong("127.0.0.20"));
        assertEquals("127.0.1.20", IpAddressUtils.longToIp(IpAddressUtils.ipToLong("127.0.1.20")));
        assertTrue(IpAddressUtils.sameSubnet("127.0.0.20", "127.0.0.1", "255.255.255.0"));
        assertFalse(IpAddressUtils.sameSubnet("127.0.1.20", "127.0.0.1", "255.255.255.0"));
        // the network and broadcast addresses are the ones that cannot be given to a device
        assertTrue(IpAddressUtils.isNetworkOrBroadcastAddress("127.0.0.0", "127.0.0.1", "255.255.255.0"));
        assertTrue(IpAddressUtils.isNetworkOrBroadcastAddress("127.0.0.255", "127.0.0.1", "255.255.255.0"));
        assertFalse(IpAddressUtils.isNetworkOrBroadcastAddress("127.0.0.20", "127.0.0.1", "255.255.255.0"));
        assertEquals("(24) 255.255.255.0", IpAddressUtils.formatWithBitCount("255.255.255.0"));
    }

    @Test
    public void textAfterASeparatorThatEndsTheLineIsEmpty() {
        // When the separator ends the input, the result is an empty string, not null or an
        // exception.
        assertEquals("", ParseUtils.substringAfter("http://", "http://"));
    }

    @Test
    public void regexDelimiterColoursTheTextBetween() {
        // The delimiter is a regex, so "*" must be escaped. Both delimiters are removed, so "Total
        // *5* items" becomes "Total 5 items". The "5" now sits at index 6 and gets a span from 6
        // to 7, with the end exclusive.
        SpannableString note = ParseUtils.colorAfterDelimiter("Total *5* items", "\\*", 0xFFFF0000);
        assertEquals("Total 5 items", note.toString());
        ForegroundColorSpan span = note.getSpans(0, note.length(), ForegroundColorSpan.class)[0];
        assertEquals(6, note.getSpanStart(span));
        assertEquals(7, note.getSpanEnd(span));
    }
}
