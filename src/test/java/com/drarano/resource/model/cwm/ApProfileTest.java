/*
 * blob() builds a profile blob: a 16-byte little-endian header followed by the JSON payload
 * encrypted with AES in CTR mode. The test hands ApProfile that blob as a byte list, together with
 * a name, a site and a network. It checks the fields read from the decrypted JSON and the date
 * taken from the header.
 */
package com.drarano.resource.model.cwm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A downloaded AG profile blob becomes a stored profile. */
@RunWith(RobolectricTestRunner.class)
public class ApProfileTest {
    // payload size (LE short), host serial (6 bytes), seconds and microseconds (LE ints), then the
    // payload, AES/CTR with the key made from the serial and the IV 00 00 + header bytes 2..15
    static List<Byte> blob(String json) throws Exception {
        // CTR needs no padding, so the ciphertext is as long as the plain text, and the header's
        // size field holds that length.
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer head = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // These six serial bytes are the same value as the hex string sn used for the key below.
        head.putShort((short) plain.length).put(new byte[]{0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F});
        // 1700000000 s and 250000 µs give the expected date 1700000000 × 1000 + 250000 / 1000 =
        // 1700000000250 ms.
        head.putInt(1700000000).putInt(250000);
        // The array is cloned so that zeroing the size bytes changes only the IV, not the header
        // written out below.
        byte[] iv = head.array().clone();
        iv[0] = iv[1] = 0;
        String sn = "0a1b2c3d4e5f", odd = "";
        // odd takes the characters at even indexes, "0a1b2c3d4e5f" giving "012345". The key hex is
        // then 13 + 6 + 1 + 12 = 32 digits, a 16-byte AES key.
        for (int i = 0; i < sn.length(); i += 2) odd += sn.charAt(i);
        byte[] key = java.util.HexFormat.of().parseHex("0000000000000" + odd + "0" + sn);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        List<Byte> out = new ArrayList<>();
        for (byte b : head.array()) out.add(b);
        for (byte b : cipher.doFinal(plain)) out.add(b);
        return out;
    }

    @Test
    public void profileIsReadFromTheBlob() throws Exception {
        ApProfile profile = new ApProfile(blob("{\"NmsURL\":\"https://127.0.0.1:8443\","
                + "\"AgentGroupUUID\":\"ag-1\",\"PeriodicMsgInterval\":30}"), "office", "site", "net");
        assertEquals("https://127.0.0.1:8443", profile.getUrl());
        assertEquals("ag-1", profile.getUuid());
        assertEquals(30, profile.getInterval());
        // The site and network names are expected joined by an underscore.
        assertEquals("site_net", profile.getSiteNetwork());
        assertEquals("office", profile.getName());
        assertEquals(1700000000250L, profile.getDate().getTime());
    }
}
