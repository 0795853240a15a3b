/*
 * Turns a binary agent-group blob into a profile. parseAgProfile splits the header, derives an AES
 * key from the serial bytes and an IV from the header, and decrypts the payload to JSON. The
 * four-argument constructor then maps that JSON through AgJson into the fields. Any failure in
 * that chain is caught, and the constructor fills blank strings and the current time instead. Gson
 * reads and writes the annotated fields, equality uses uuid plus name, and hashing uses uuid
 * alone.
 */
package com.drarano.resource.model.cwm;

import android.util.Pair;

import app.network2.IpUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApProfile {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_EDITING = 1;
    public static final int STATUS_DELETING = 2;

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("date")
    private Date date;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("siteNetwork")
    private String siteNetwork;
    @SerializedName("interval")
    private int interval;

    /**
     * Transient, so Gson skips it and a profile read back from JSON always starts at 0,
     * STATUS_NORMAL.
     */
    private transient int status;

    /**
     * Builds the 16-byte IV: bytes 0 and 1 are zero and bytes 2 to 15 are copied from the same
     * positions of the blob, so the blob must hold at least 16 bytes.
     */
    private static byte[] getIV(byte[] blob) {

        byte[] iv = new byte[16];

        iv[0] = 0x00;
        iv[1] = 0x00;
        for (int i = 2; i < 16; i++) {

            iv[i] = blob[i];
        }
        return iv;
    }
    /**
     * Prefixes 13 '0' characters, then every character at an even index of str, then '0', then str
     * itself, and reads the result two hex digits at a time. For "a1b2" that gives "0000000000000"
     * + "ab" + "0" + "a1b2", 20 characters, so 10 bytes. A 12-character serial gives 13+6+1+12 =
     * 32 characters, so 16 bytes. An odd total drops its last character, and a non-hex character
     * makes parseLong throw.
     */
    private static byte[] getKey(String str) {

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 13; i++)
            stringBuilder.append('0');
        for (int i = 0; i < str.length(); i += 2) {
            stringBuilder.append(str.charAt(i));
        }
        stringBuilder.append('0').append(str);
        str = stringBuilder.toString();

        List<Byte> byteSet = new ArrayList<Byte>();
        for (int i = 1; i < str.length(); i += 2) {
            String h = str.substring(i - 1, i + 1);
            Long t = Long.parseLong(h, 16);
            byte b = t.byteValue();
            byteSet.add(b);
        }

        byte[] buff = new byte[byteSet.size()];
        for (int i = 0; i < byteSet.size(); i++) {
            buff[i] = byteSet.get(i);
        }

        return buff;
    }
    /**
     * Copies payloadSize bytes starting at offset 16 and decrypts them with AES in CTR mode
     * without padding, so the plaintext is exactly as long as the payload. The text is read as
     * UTF-8, and the blob must hold 16 + payloadSize bytes.
     */
    private static String getPayLoad(byte[] blob, byte[] iv, byte[] key, int payloadSize) throws NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException {

        byte[] payLoad = new byte[payloadSize];

        for (int i = 16; i < payloadSize + 16; i++) {

            payLoad[i - 16] = blob[i];
        }

        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

        byte[] plainText = cipher.doFinal(payLoad);

        return new String(plainText, Charset.forName("UTF-8"));
    }

    /**
     * Reads this layout: bytes 0-1 payload size, 2-7 serial, 8-11 and 12-15 two time values, then
     * the encrypted payload from byte 16. Returns the date and the decrypted JSON text.
     */
    public static Pair<Date, String> parseAgProfile(List<Byte> byteList) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {

        String hostSerial = "";

        byte[] buff = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            buff[i] = byteList.get(i);
        }

        // Read as a little-endian signed short, so sizes of 0x8000 and above come out negative and
        // make the payload array allocation throw.
        int payloadSize = ByteBuffer.wrap(buff, 0, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();

        // The hex form of bytes 2 to 7 becomes the serial string handed to getKey.
        for (int i = 2; i < 8; i++) {
            hostSerial += IpUtils.toHex(buff[i]);
        }

        Long seconds = IpUtils.parseHexLong(buff, 8, 4);
        Long milliseconds = IpUtils.parseHexLong(buff, 12, 4);

        byte[] iv = ApProfile.getIV(buff);
        byte[] key = ApProfile.getKey(hostSerial);

        String json = ApProfile.getPayLoad(buff, iv, key, payloadSize);

        // The first value counts seconds, and the second is divided by 1000 before it is added.
        // Seconds 10 with a value of 250000 give 10000 + 250 = 10250 ms since the epoch.
        return Pair.create(new Date(seconds * 1000L + milliseconds/1000), json);
    }

    public ApProfile() {
    }

    /**
     * Takes name, siteName and networkName from the caller and the rest from the decrypted blob.
     */
    public ApProfile(List<Byte> blob, String name, String siteName, String networkName){
        Pair<Date, String> parsed;
        try {
            parsed = parseAgProfile(blob);
            String json = parsed.second;

            Gson parser = new Gson();
            AgJson agJson = parser.fromJson(json, AgJson.class);
            // URLs over 256 UTF-8 bytes and uuids over 32 are replaced by an empty string, not cut
            // short.
            this.url = IpUtils.isUtf8LengthAtMost(agJson.url, 256) ? agJson.url : "";
            this.uuid = IpUtils.isUtf8LengthAtMost(agJson.uuid ,32)? agJson.uuid :"";
            this.interval = agJson.interval;
            // A siteName of "A" and a networkName of "B" give "A_B".
            this.siteNetwork = String.format("%s_%s",siteName,networkName);
            this.date = parsed.first;
            this.name = name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These defaults mean this constructor never leaves a string field or the date null, while
        // interval stays 0 after a failure.
        if (this.siteNetwork == null)
            this.siteNetwork = "";
        if (this.name == null)
            this.name = "";
        if (this.uuid == null)
            this.uuid = "";
        if (this.url == null)
            this.url = "";
        if (this.date == null)
            this.date = new Date();
    }
    public Date getDate() {
        return date;
    }

    public int getInterval() {
        return interval;
    }

    public String getName() {
        return name;
    }

    public String getSiteNetwork() {
        return siteNetwork;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteNetwork(String siteNetwork) {
        this.siteNetwork = siteNetwork;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || ApProfile.class != o.getClass()) {
            return false;
        }

        ApProfile that = (ApProfile) o;

        // A null uuid or name on either side makes two distinct instances unequal.
        if (this.uuid == null || that.uuid == null) {
            return false;
        }

        if (this.name == null || that.name == null) {
            return false;
        }

        return this.uuid.equals(that.uuid) && this.name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Uses uuid only; objects that are equal share a uuid, so they also share a hash.
        return uuid != null ? uuid.hashCode() : 0;
    }

    /**
     * Shape of the decrypted JSON, whose keys map onto the profile's url, uuid and interval.
     */
    private class AgJson {
        @SerializedName("NmsURL")
        String url;
        @SerializedName("AgentGroupUUID")
        String uuid;
        @SerializedName("PeriodicMsgInterval")
        int interval;

    }


}
