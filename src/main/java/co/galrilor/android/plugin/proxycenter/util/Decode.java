/*
 * Turns a hex string back into text: each pair of hex digits becomes one byte, every byte is XORed
 * with each byte of key, and the result is read as UTF-8. A null input gives an empty string; an
 * odd length or any exception returns the input unchanged.
 */
package co.galrilor.android.plugin.proxycenter.util;

import java.io.UnsupportedEncodingException;

public class Decode {
    public final static String key = "0";

    public static String decode(String str) throws UnsupportedEncodingException {
        String result;
        if (str == null)
            result = "";
        else {
            try {
                int buffSize = str.length();
                byte byteBuffer[] = str.getBytes("UTF-8");
                byte byteBuffer2[] = new byte[buffSize / 2];
                if (byteBuffer.length % 2 != 0)
                    return result = str;
                for (int i = 0; i < byteBuffer.length; i++)
                    byteBuffer[i] = Hex2Int(byteBuffer[i]);
                // The high digit is shifted four bits and ORed with the low one; for example, "4f"
                // gives 4 and 15, so the byte is 0x4F.
                for (int i = 0; i < byteBuffer.length - 1; i += 2)
                    byteBuffer2[i / 2] = (byte) ((byteBuffer[i] << 4) | byteBuffer[i + 1]);
                for (int i = 0; i < byteBuffer2.length; i++) {
                    for (int j = key.length() - 1; j >= 0; j--) {
                        byte keyBuffer[] = key.getBytes("UTF-8");
                        byteBuffer2[i] = (byte) (byteBuffer2[i] ^ keyBuffer[j]);
                    }
                }
                return result = new String(byteBuffer2, "utf-8");
            } catch (Exception e2) {
                return result = str;
            }
        }
        return result;
    }

    public static byte Hex2Int(byte hex) {
        byte result;
        if (hex > 47 && hex < 58) {
            result = (byte) (hex - 48);
        } else if (hex > 96 && hex < 123) {
            result = (byte) (hex - 97 + 10);
        } else {
            // Anything that is neither a digit nor a lowercase letter is treated as an uppercase
            // letter, so 'A' maps to 10.
            result = (byte) (hex - 65 + 10);
        }
        return result;
    }
}
