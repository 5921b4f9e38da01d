/*
 * Encodes bytes as Base64 text with '=' padding, using an alphabet table filled once in the static
 * block. encodeString encodes a string's bytes in the platform default charset.
 */
package app.util;

/**
 * Base64 encoding helpers.
 */
@SuppressWarnings({"NestedAssignment", "ShiftOperatorPrecedence"})
public class Base64 {

  private static final char[] encodeTable = new char[64];
  private static final byte[] decodeTable = new byte[128];

  static {
    int i = 0;
    for (char c = 'A'; c <= 'Z'; c++) {
      encodeTable[i++] = c;
    }
    for (char c = 'a'; c <= 'z'; c++) {
      encodeTable[i++] = c;
    }
    for (char c = '0'; c <= '9'; c++) {
      encodeTable[i++] = c;
    }
    encodeTable[i++] = '+';
    encodeTable[i] = '/';
    for (i = 0; i < decodeTable.length; i++) {
      decodeTable[i] = -1;
    }
    for (i = 0; i < 64; i++) {
      // Maps each alphabet character back to its 6-bit index; every other ASCII code stays -1.
      decodeTable[encodeTable[i]] = (byte) i;
    }
  }

  public static char[] encode(byte[] buf) {
    return encodeRange(buf, buf.length);
  }

  public static char[] encodeRange(byte[] buf, int len) {
    // Output length without the '=' padding.
    int olen = (len * 4 + 2) / 3;
    // Example: len 4 gives olen (16+2)/3 = 6 and an output of (4+2)/3*4 = 8 chars, so the last two
    // become '='.
    char[] out = new char[(len + 2) / 3 * 4];
    int i = 0;
    int j = 0;
    while (i < len) {
      // Masking with 0xff stops negative bytes from sign-extending into the shifted bits.
      int i0 = buf[i++] & 0xff;
      int i1 = i < len ? (buf[i++] & 0xff) : 0;
      int i2 = i < len ? (buf[i++] & 0xff) : 0;

      int i3 = i0 >>> 2;
      i0 = (i0 & 3) << 4 | i1 >>> 4;
      i1 = (i1 & 0xf) << 2 | i2 >>> 6;
      i2 &= 0x3f;
      out[j++] = encodeTable[i3];
      out[j++] = encodeTable[i0];
      out[j] = j < olen ? encodeTable[i1] : '=';
      j++;
      out[j] = j < olen ? encodeTable[i2] : '=';
      j++;
    }
    return out;
  }

  public static String encodeString(String str) {
    byte[] data = str.getBytes();
    char[] base64chars = encode(data);
    return new String(base64chars);
  }

}
