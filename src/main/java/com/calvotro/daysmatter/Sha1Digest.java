/*
 * Holds SHA-1 hash state and performs the per-block compression. The constructor seeds the five
 * chaining values. processBlock expands the 16 words a caller placed in words[0..15] into an
 * 80-word schedule and folds four 20-step stages into the state in place. One array holds both
 * schedule and state.
 */
package com.calvotro.daysmatter;

public class Sha1Digest  {

    private static final int DIGEST_LENGTH     = 20;  // Bytes
    /**
     * Must be at least WORKING_WORDS so that schedule expansion never overwrites the chaining
     * values; words is sized 87 to hold five values from here.
     */
    private static final int STATE_OFFSET      = 82;
    private static final int WORKING_WORDS     = 80;
    private static final int WORKING_WORDS_MAX = 16;
    /**
     * Standard SHA-1 initial chaining values, set only by the constructor.
     */
    private static final int INIT_H0           = 0x67452301;
    private static final int INIT_H1           = 0xefcdab89;
    private static final int INIT_H2           = 0x98badcfe;
    private static final int INIT_H3           = 0x10325476;
    private static final int INIT_H4           = 0xc3d2e1f0;

    public transient int[]  workWords;
    public transient long   totalBits;
    public transient byte[] buffer;
    public transient int    bufferOffset;
    public transient int    bufferedCount;
    public transient long   byteCount;
    public transient int words[];


    public static final int BIT_MASKS_MSB [] = { 0x80000000, 0x800000, 0x8000, 0x80 };
    public static final int SHIFTS_56     [] = { 0, 40, 48, 56 };
    public static final int SHIFTS_LSB    [] = { 0, 8, 16, 24 };
    public static final int SHIFTS_MSB    [] = { 0, 24, 16, 8 };
    public static final int BYTE_MASKS    [] = { 0xffffffff, 0xffffff, 0xffff, 0xff };


    public Sha1Digest() {
        // The five chaining values are kept at words[82..86]
        words = new int[87];
        words[STATE_OFFSET    ] = INIT_H0;
        words[STATE_OFFSET + 1] = INIT_H1;
        words[STATE_OFFSET + 2] = INIT_H2;
        words[STATE_OFFSET + 3] = INIT_H3;
        words[STATE_OFFSET + 4] = INIT_H4;
        totalBits     = 0;
        workWords     = new int[37];
        buffer        = new byte[DIGEST_LENGTH];
        bufferOffset  = DIGEST_LENGTH;
        byteCount     = 0;
        bufferedCount = 0;
    }

    // SHA-1 compression of the block held in words[0..15]
    public static void processBlock(final int[] words) {
        int t;
        int a = words[STATE_OFFSET];
        int b = words[STATE_OFFSET + 1];
        int c = words[STATE_OFFSET + 2];
        int d = words[STATE_OFFSET + 3];
        int e = words[STATE_OFFSET + 4];

        // Each schedule word is the one-bit left rotation of the XOR of words t-3, t-8, t-14 and
        // t-16, so words[16..79] are rebuilt on every call.
        for (t = WORKING_WORDS_MAX; t < WORKING_WORDS; t++) {
            int temp = words[t - 3] ^ words[t - 8] ^ words[t - 14] ^ words[t - 16];
            words[t] = ((temp >>> 31) | (temp << 1));
        }

        // Steps 0-19 use the choose function: each bit comes from c where b has a 1, and otherwise
        // from d.
        for (t = 0; t < 20; t++) {
            int temp = ((a << 5) | (a >>> 27)) + ((b & c) | ((~b) & d)) + e
                    + words[t] + 0x5a827999;
                // Registers shift down one place, with b rotated left by 30 into c; int addition
                // wraps modulo 2^32, as SHA-1 expects.
                e = d;    d = c;    c = (b >>> 2) | (b << 30);   b = a;    a = temp;
        }

        // Steps 20-39 and 60-79 use the XOR parity of b, c and d.
        for (; t < 40; t++) {
            int temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e
                    + words[t] + 0x6ed9eba1;
            e = d;    d = c;    c = (b >>> 2) | (b << 30);   b = a;    a = temp;
        }

        // Steps 40-59 use majority: a bit is set when at least two of b, c and d have it.
        for (; t < 60; t++) {
            int temp = ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + e
                    + words[t] + 0x8f1bbcdc;
            e = d;    d = c;    c = (b >>> 2) | (b << 30);   b = a;    a = temp;
        }

        for (; t < 80; t++) {
            int temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e
                    + words[t] + 0xca62c1d6;
            e = d;    d = c;    c = (b >>> 2) | (b << 30);   b = a;    a = temp;
        }

        // Adding the registers into the previous state, rather than replacing it, carries this
        // block's result into the next call.
        words[STATE_OFFSET]     += a;
        words[STATE_OFFSET + 1] += b;
        words[STATE_OFFSET + 2] += c;
        words[STATE_OFFSET + 3] += d;
        words[STATE_OFFSET + 4] += e;

    }

}
