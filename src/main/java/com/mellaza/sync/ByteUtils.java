/*
 * Swaps the high and low four bits of a byte; for example, 0x3C becomes 0xC3.
 */
package com.mellaza.sync;

public class ByteUtils {
    static byte swapNibbles(byte value) {
        return (byte) (((value & 15) << 4) & 240 | ((value & 240) >> 4) & 15);
    }
}
