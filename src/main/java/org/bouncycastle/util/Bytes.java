/*
 * Byte-array helpers: cmov copies len bytes from src into dst under a mask taken from condition,
 * with no branch on the condition inside the loop, and the xor and xorTo overloads combine len
 * bytes of two arrays, either into a third array or in place into z.
 */
package org.bouncycastle.util;

import org.bouncycastle.math.raw.Nat;

public class Bytes {
    public static final int BYTES = 1;
    public static final int SIZE = 8;


    /**
     * t is the mask Nat.czero derives from condition and f is its complement, so each result bit
     * takes the src bit where t is clear and keeps the dst bit where t is set; with t = -1 dst is
     * unchanged, with t = 0 dst becomes a copy of src.
     */
    public static void cmov(int len, int condition, byte[] src, int srcOff, byte[] dst, int dstOff) {
        int t = Nat.czero(condition);
        int f = ~t;

        for (int i = 0; i < len; i++) {
            dst[dstOff + i] = (byte)((src[srcOff + i] & f) | (dst[dstOff + i] & t));
        }
    }

    /**
     * Same masked copy, with both arrays starting at index 0.
     */
    public static void cmov(int len, int condition, byte[] src, byte[] dst) {
        int t = Nat.czero(condition);
        int f = ~t;

        for (int i = 0; i < len; i++) {
            dst[i] = (byte)((src[i] & f) | (dst[i] & t));
        }
    }

    /**
     * Writes z = x ^ y byte by byte; z may be x or y at the same offset, since each byte is read
     * before it is written.
     */
    public static void xor(int len, byte[] x, int xOff, byte[] y, int yOff, byte[] z, int zOff) {
        for (int i = 0; i < len; ++i) {
            z[zOff + i] = (byte)(x[xOff + i] ^ y[yOff + i]);
        }
    }

    /**
     * Overloads lacking an offset read that array from index 0.
     */
    public static void xor(int len, byte[] x, int xOff, byte[] y, byte[] z, int zOff) {
        for (int i = 0; i < len; ++i) {
            z[zOff++] = (byte)(x[xOff++] ^ y[i]);
        }
    }

    public static void xor(int len, byte[] x, byte[] y, int yOff, byte[] z, int zOff) {
        for (int i = 0; i < len; ++i) {
            z[zOff++] = (byte)(x[i] ^ y[yOff++]);
        }
    }

    public static void xor(int len, byte[] x, byte[] y, byte[] z) {
        for (int i = 0; i < len; ++i) {
            z[i] = (byte)(x[i] ^ y[i]);
        }
    }

    public static void xor(int len, byte[] x, byte[] y, byte[] z, int zOff) {
        for (int i = 0; i < len; ++i) {
            z[zOff++] = (byte)(x[i] ^ y[i]);
        }
    }

    /**
     * Folds x into z in place, z from index 0 and x from xOff; len zero changes nothing.
     */
    public static void xorTo(int len, byte[] x, int xOff, byte[] z) {
        for (int i = 0; i < len; ++i) {
            z[i] ^= x[xOff++];
        }
    }

    public static void xorTo(int len, byte[] x, int xOff, byte[] z, int zOff) {
        for (int i = 0; i < len; ++i) {
            z[zOff + i] ^= x[xOff + i];
        }
    }

    public static void xorTo(int len, byte[] x, byte[] z) {
        for (int i = 0; i < len; ++i) {
            z[i] ^= x[i];
        }
    }
}
