/*
 * Static string checks for IPv4 addresses with optional ports, for lengths and for character sets,
 * plus helpers that turn byte slices into hex text and read that text as a little-endian number.
 * The address checks share isValidAddress, and parseHexLong chains bytesToHexSlice, bytesToHex and
 * reverseByteOrder.
 */
package app.network2;

import android.util.Patterns;

import org.apache.commons.validator.routines.UrlValidator;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class IpUtils {
  
  private static boolean isValidAddress(String urlOrHost, boolean ipCheck) {
    String[] parts = urlOrHost.split(":");
     if(parts.length > 0 && Patterns.IP_ADDRESS.matcher(parts[0]).matches()) {    
        if(parts.length == 2) {
        try {
          int port = Integer.parseInt(parts[1]);
          if(port < 0 || port > 65535)
            return false;
        }
        catch (final NumberFormatException nfe) {
          return false;
        }
        }
        if(!ipCheck) {
        int first = Integer.parseInt(parts[0].split("\\.")[0]);
        int last = Integer.parseInt(parts[0].split("\\.")[3]);
        if(first != 0 && last != 0)
          return true;
        else
          return false;
        }
       else{
         return true;
       }            
     }     
     return false;
  }
  
  /**
   * Counts UTF-16 chars, unlike isUtf8LengthAtMost, which counts encoded bytes: é is one char but
   * two UTF-8 bytes.
   */
  public static boolean isLengthAtMost(String string, int length) { 
    return string.length() <= length; 
  }
  
  public static boolean isAlphanumeric(String str) {
    return str.matches("[A-Za-z0-9]+");
  }

  /**
   * The * lets an empty string pass here, while isAlphanumeric and isDecimal need at least one
   * character.
   */
  public static boolean isAscii(String str) {
    return str.matches("\\p{ASCII}*");
  }

  public static boolean isDecimal(String str) {
    return str.matches("[0-9]+");
  }

  public static boolean isIpFormat(String url){
    return isValidAddress(url, true);
  }
  
  public static boolean isUsableIp(String urlOrHost) {
    return isValidAddress(urlOrHost, false);
  }
  
  public static boolean isValidUrl(String urlStr) {
    UrlValidator urlValidator = new UrlValidator();    
    return urlValidator.isValid(urlStr);
  }
  
  /**
   * A usable address outside the reserved multicast blocks 224.0, 224.3, 224.4, 232 to 234 and 239.
   */
  public static boolean isUsableNonReservedIp(String urlOrHost) {
    if(isUsableIp(urlOrHost)) {
      int[] ipAdd = new int[4];
      String[] parts = urlOrHost.split(":")[0].split("\\.");
      for(int i = 0; i < parts.length; i++) {
        ipAdd[i] = Integer.parseInt(parts[i]);
      }
      if(ipAdd[0] == 224 && (ipAdd[1] == 0 ||ipAdd[1] == 3 || ipAdd[1] == 4)) {
        return false;
      }      
      else if(ipAdd[0] == 232 || ipAdd[0] == 233 || ipAdd[0] == 234) {
        return false;
      }
      else if(ipAdd[0] == 239) {
        return false;
      }
      return true;      
    }
    return false;
  }
  
  public static boolean isFormatValid(String str) {
    return str.matches("");
  }
  
  public static boolean isTextValid(String str) {
    return str.matches("");
  }
  
  /**
   * Copies two-character groups from the end forward, so A1B2C3 becomes C3B2A1. It expects an even
   * length, which bytesToHex always produces.
   */
  private static String reverseByteOrder(String hexString) {
    int len = hexString.length();

    StringBuilder sb = new StringBuilder();
    int i;
    for (i = len - 2; i >= 0; i -= 2) {
        sb.append(hexString.charAt(i));
        sb.append(hexString.charAt(i + 1));
    }
    return sb.toString();
  }
  
  public static boolean isInputValid(String arg) {
    return arg.matches("");
  }
  
  private static String bytesToHexSlice(byte[] bytes, int offset, int length) {
    byte[] tmp = new byte[length];

    ByteBuffer buff = ByteBuffer.wrap(bytes, offset, length);
    buff.get(tmp);

    return bytesToHex(tmp);
  }
  
  public static boolean isUtf8LengthAtMost(String string, int length) {
    if (string == null)
      return false;
    return string.getBytes(StandardCharsets.UTF_8).length <= length;
  }
  
  public static boolean isVersionAtMost(String oldVersion, String newVersion) {    
    if (IpUtils.isUsableIp(oldVersion) && IpUtils.isUsableIp(newVersion)) {
      String firstVersion = oldVersion.substring(0, oldVersion.lastIndexOf("."));
      String secondVersion = newVersion.substring(0, newVersion.lastIndexOf("."));

      if (!firstVersion.equals(secondVersion))
        return false;

      String firstSuffix = oldVersion.substring(oldVersion.lastIndexOf(".") + 1);
      String secondSuffix = newVersion.substring(newVersion.lastIndexOf(".") + 1);
      return Integer.parseInt(firstSuffix) <= Integer.parseInt(secondSuffix);
    } 
      return false;
  }
  
  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  public static String toHex(byte value) {
    // Masking before the shift keeps the sign extension of a negative byte out of the index, so -1
    // gives FF.
    final char hi = HEX_DIGITS[(value & 0xf0) >>> 4];
    final char lo = HEX_DIGITS[value & 0xf];

    return String.valueOf(hi) + lo;
  }

  /**
   * Reads the slice as little-endian: bytes 01 02 become hex 0102, which is reversed to 0201, or
   * 513. More than eight bytes, or eight bytes with the top bit of the last one set, overflow Long
   * and make parseLong throw NumberFormatException.
   */
  public static Long parseHexLong(byte[] bytes, int offset, int length) {
    final String hexString = reverseByteOrder(bytesToHexSlice(bytes, offset, length));
    return Long.parseLong(hexString, 16);
  }
  
  private static String bytesToHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(toHex(b));
    }
    return sb.toString();
  }
  
  public static String extractPart(String s) {    
    return s.matches("") ? s.split("")[1] : s;
  }
}
