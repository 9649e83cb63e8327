/*
 * Converts between byte arrays and hexadecimal text. Decoding reads two hex digits per byte and
 * rejects an odd length or a non-hex character with DecoderException; encoding writes each byte as
 * two digits, in lower case unless upper case is requested.
 */
package com.mellaza.util2;

import android.annotation.SuppressLint;

import org.apache.commons.codec.DecoderException;

import java.nio.charset.Charset;

@SuppressLint("UnknownNullness")
public class HexCodec {
    public static final Charset charset = kotlin.text.Charsets.UTF_8;
    private static final char[] lowerDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] upperDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    protected static int digitValue(char ch, int i) throws DecoderException {
        // Character.digit accepts either case, so 'A' and 'a' both give 10.
        int digit = Character.digit(ch, 16);
        if (digit != -1) {
            return digit;
        }
        throw new DecoderException("Illegal hexadecimal character " + ch + " at index " + i);
    }

    public static byte[] decodeHex(String str) throws DecoderException {
        return decodeHexChars(str.toCharArray());
    }

    public static byte[] decodeHexChars(char[] chars) throws DecoderException {
        int length = chars.length;
        // The length must be even, checked through its low bit, so five characters fail before any
        // digit is read.
        if ((length & 1) == 0) {
            byte[] bytes = new byte[(length >> 1)];
            int i = 0;
            int j = 0;
            while (i < length) {
                // The first digit fills the upper four bits: "3f" gives 3 << 4 | 15 = 63.
                int value = (digitValue(chars[i], i) << 4) | digitValue(chars[i + 1], i + 1);
                i += 2;
                bytes[j] = (byte) (value & 0xFF);
                j++;
            }
            return bytes;
        }
        throw new DecoderException("Odd number of characters.");
    }

    public static char[] encodeHexChars(byte[] bytes) {
        return encodeHexChars(bytes, true);
    }

    public static char[] encodeHexChars(byte[] bytes, boolean lowerCase) {
        return encodeWithDigits(bytes, lowerCase ? lowerDigits : upperDigits);
    }

    protected static char[] encodeWithDigits(byte[] bytes, char[] digits) {
        int length = bytes.length;
        // The output is always exactly twice as long as the input.
        char[] out = new char[(length << 1)];
        int j = 0;
        for (int i = 0; i < length; i++) {
            int next = j + 1;
            // Masking with 240 before the unsigned shift keeps sign extension out: the byte -1
            // gives 15 and then 15, written as "ff".
            out[j] = digits[(bytes[i] & 240) >>> 4];
            j = next + 1;
            out[next] = digits[bytes[i] & 15];
        }
        return out;
    }

    public static String encodeHexString(byte[] bytes) {
        return new String(encodeHexChars(bytes));
    }
}
