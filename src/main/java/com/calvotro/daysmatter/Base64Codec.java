/*
 * Converts between byte arrays and standard Base64 text using two lookup tables built once in the
 * static initializer: ENCODE_TABLE maps a 6-bit value to its character, and DECODE_TABLE maps an
 * ASCII character back to its 6-bit value. encode walks the input three bytes at a time and pads a
 * one- or two-byte remainder with '='. decode strips spaces, tabs, CR and LF, checks each
 * remaining character through isBase64Char, and returns null rather than throwing on malformed
 * input. The two are inverses: the bytes of "Ma" encode to "TWE=", and "TWE=" decodes back to
 * them.
 */
package com.calvotro.daysmatter;

/**
 * Base64 编码和解码器
 */
public final class Base64Codec {

    /**
     * Indexed by character code 0..127, so every lookup must first pass isBase64Char, which
     * refuses codes above 127.
     */
    public static final byte DECODE_TABLE[];
    public static final char ENCODE_TABLE[];

    static {
        DECODE_TABLE = new byte[128];
        int i;
        for (i = 0; i < 128; i++) {
            // Every entry starts at -1, so anything the ranges below leave unset, including '=',
            // counts as outside the alphabet.
            DECODE_TABLE[i] = -1;
        }
        // The ranges map ASCII 'A'..'Z' to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61;
        // ENCODE_TABLE below is built as the exact reverse.
        for (i = 65; i <= 90; i++) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (i = 97; i <= 122; i++) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }
        for (i = 48; i <= 57; i++) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        ENCODE_TABLE = new char[64];
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (65 + i);
        }

        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[26 + i] = (char) (97 + i);
        }

        for (i = 0; i <= 9; i++) {
            ENCODE_TABLE[52 + i] = (char) (48 + i);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static boolean isPaddingChar(char c) {
        // 61 is '='; DECODE_TABLE holds -1 there, so isBase64Char rejects padding and decode has
        // to test for it separately.
        return c == 61;
    }

    public static boolean isBase64Char(char c) {
        // '\200' is octal for 128; anything at or above it would index past DECODE_TABLE, so it is
        // refused before the lookup.
        if (c < '\200') {
            return DECODE_TABLE[c] != -1;
        } else {
            return false;
        }
    }

    /**
     * 把Base64编码后的字符串转化为byte数组.
     * @param s the Base64 encoded string
     * @return 解码后的byte数组. 当出错的时候返回null.
     **/
    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        // toCharArray gives a fresh array, so the compaction below rewrites a copy in place;
        // final_i trails i1 and ends as the count of kept characters.
        char data[] = s.toCharArray();
        int i = 0;
        if (data != null) {
            int final_i = 0;
            int i1 = 0;
            // 去掉空白字符
            while (i1 < data.length) {
                char c = data[i1];
                boolean skip;
                boolean flag;
                if (c == 32 || c == 13 || c == 10 || c == 9) {
                    flag = true;
                } else {
                    flag = false;
                }
                if (!flag) {
                    skip = false;
                } else {
                    skip = true;
                }
                if (!skip) {
                    data[final_i] = data[i1];
                    final_i++;
                }
                i1++;
            }
            i = final_i;
        }
        // The stripped length must be a multiple of 4, so "TWE" gives null, while an empty or
        // whitespace-only string gives an empty array.
        if (i % 4 != 0) {
            return null;
        }
        int chunks = i / 4;
        if (chunks == 0) {
            return new byte[0];
        }
        byte b[] = new byte[3 * chunks];
        int j1 = 0;
        int k1 = 0;
        int outIndex = 0;
        // The last group is decoded separately because only it may carry '='; a '=' in any earlier
        // group fails isBase64Char and returns null.
        int l1 = chunks - 1;
        // 除最后一组外的完整分组
        while (j1 < l1) {
            char c0 = data[k1++];
            if (!isBase64Char(c0)) {
                return null;
            }
            char c1 = data[k1++];
            if (!isBase64Char(c1)) {
                return null;
            }
            char c2 = data[k1++];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = data[k1++];
            if (!isBase64Char(c3)) {
                return null;
            }
            byte x0 = DECODE_TABLE[c0];
            byte x1 = DECODE_TABLE[c1];
            byte x2 = DECODE_TABLE[c2];
            byte x3 = DECODE_TABLE[c3];
            // Four 6-bit values make three bytes: x0 plus the top 2 bits of x1, then the low 4
            // bits of x1 plus the top 4 of x2, then the low 2 bits of x2 plus x3; the byte cast
            // drops the bits shifted past bit 7.
            b[outIndex++] = (byte) (x0 << 2 | x1 >> 4);
            b[outIndex++] = (byte) ((x2 >> 2 & 0xf) | (x1 & 0xf) << 4);
            b[outIndex++] = (byte) (x2 << 6 | x3);
            j1++;
        }
        char firstChar = data[k1++];
        if (!isBase64Char(firstChar)) {
            return null;
        }
        char secondChar = data[k1++];
        if (!isBase64Char(secondChar)) {
            return null;
        }
        byte b0 = DECODE_TABLE[firstChar];
        byte b1 = DECODE_TABLE[secondChar];
        // The last two characters pick the case: no padding gives 3 bytes, "==" gives 1 and "X="
        // gives 2; any other mix, such as "=X", returns null.
        char secondToLastChar = data[k1];
        char paddingChar = data[k1 + 1];
        if (isBase64Char(secondToLastChar) && isBase64Char(paddingChar)) {
            byte b2 = DECODE_TABLE[secondToLastChar];
            byte b3 = DECODE_TABLE[paddingChar];
            b[outIndex] = (byte) (b0 << 2 | b1 >> 4);
            b[outIndex + 1] = (byte) ((b1 & 0xf) << 4 | (0xf & b2 >> 2));
            b[outIndex + 2] = (byte) (b3 | b2 << 6);


            return b;
        }
        if (isPaddingChar(secondToLastChar) && isPaddingChar(paddingChar)) {
            // With "==" only the top 2 bits of b1 carry data, so nonzero low bits mean a
            // non-canonical encoding, which is rejected.
            if ((b1 & 0xf) != 0) {

                return null;
            }
            // j1 now equals chunks - 1, so copied counts the bytes from the full groups and equals
            // outIndex; the result is trimmed from b.
            int copied = j1 * 3;
            byte tmp[] = new byte[copied + 1];
            System.arraycopy(b, 0, tmp, 0, copied);
            tmp[outIndex] = (byte) (b0 << 2 | b1 >> 4);


            return tmp;
        }
        if (!isPaddingChar(secondToLastChar) && isPaddingChar(paddingChar)) {
            byte b2 = DECODE_TABLE[secondToLastChar];
            // Example "TWE=": T=19, W=22, E=4, and 4 & 3 is 0, so it is accepted; 19<<2 | 22>>4
            // gives 77 and (22&15)<<4 | 4>>2 gives 97.
            if ((b2 & 3) != 0) {

                return null;
            }
            int copied = j1 * 3;
            byte tmp[] = new byte[copied + 2];
            System.arraycopy(b, 0, tmp, 0, copied);
            tmp[outIndex] = (byte) (b0 << 2 | b1 >> 4);
            tmp[outIndex + 1] = (byte) (0xf & b2 >> 2 | (b1 & 0xf) << 4);
            return tmp;
        } else {
            return null;
        }
    }

    /**
     * 把byte数组转换为一个Base64编码的字符串.
     * @return Base64字符串
     * @param data byte数组
     */
    public static String encode(byte data[]) {
        if (data == null) {
            return null;
        }
        // i counts bits, j is the remainder after whole 24-bit groups and can only be 0, 8 or 16,
        // and k counts full groups; for 2 bytes, i=16, j=16, k=0, giving 4 characters.
        int i = 8 * data.length;
        if (i == 0) {
            return "";
        }
        int j = i % 24;
        int k = i / 24;
        char encoded[] = new char[(j == 0 ? k : k + 1) * 4];
        int l = 0;
        int i1 = 0;
        int outIndex = 0;
        while (l < k) {
            byte b0 = data[i1++];
            byte b1 = data[i1++];
            byte b2 = data[i1++];
            int j1 = b1 & 0xf;
            int k1 = b0 & 3;
            // Java bytes are signed, so >> sign-extends a negative byte; the XOR with 192 (240 and
            // 252 below) clears those copied bits, e.g. 0x80 >> 2 is -32, and -32 ^ 192 cast to
            // byte is 32.
            int l1 = b0 >> 2;
            byte b4;
            if ((b0 & -128) == 0) {
                b4 = (byte) l1;
            } else {
                b4 = (byte) (l1 ^ 192);
            }
            l1 = b1 >> 4;
            byte b5;
            if ((b1 & -128) == 0) {
                b5 = (byte) l1;
            } else {
                b5 = (byte) (l1 ^ 240);
            }
            byte b6;
            if ((b2 & -128) == 0) {
                b6 = (byte) (b2 >> 6);
            } else {
                b6 = (byte) (b2 >> 6 ^ 252);
            }
            encoded[outIndex++] = ENCODE_TABLE[b4];
            encoded[outIndex++] = ENCODE_TABLE[k1 << 4 | b5];
            encoded[outIndex++] = ENCODE_TABLE[j1 << 2 | b6];
            encoded[outIndex++] = ENCODE_TABLE[b2 & 0x3f];
            l++;
        }
        switch (j) {
            // Two leftover bytes give three characters plus one '='; the third character holds
            // b1's low 4 bits followed by two zero bits, which matches decode's check.
            case 16: // '\020'
                byte b0 = data[i1];
                byte b1 = data[i1 + 1];
                int low4 = b1 & 0xf;
                int k2 = b0 & 3;
                int i3 = b0 >> 2;
                byte high0;
                if ((b0 & -128) == 0) {
                    high0 = (byte) i3;
                } else {
                    high0 = (byte) (i3 ^ 192);
                }
                int i2 = b1 >> 4;
                byte high1;
                if ((b1 & -128) == 0) {
                    high1 = (byte) i2;
                } else {
                    high1 = (byte) (i2 ^ 240);
                }
                encoded[outIndex] = ENCODE_TABLE[high0];
                encoded[outIndex + 1] = ENCODE_TABLE[high1 | k2 << 4];
                encoded[outIndex + 2] = ENCODE_TABLE[low4 << 2];
                encoded[outIndex + 3] = 61;
                break;

            // One leftover byte gives two characters plus "=="; the second character carries b0's
            // low 2 bits in its top position.
            case 8: // '\b'
                int l2 = data[i1];
                int l3 = (byte) (l2 & 3);
                int j3 = l2 >> 2;
                byte byte0;
                if ((l2 & -128) == 0) {
                    byte0 = (byte) j3;
                } else {
                    byte0 = (byte) (j3 ^ 192);
                }
                encoded[outIndex] = ENCODE_TABLE[byte0];
                encoded[outIndex + 1] = ENCODE_TABLE[l3 << 4];
                encoded[outIndex + 2] = 61;
                encoded[outIndex + 3] = 61;
                break;


        }
        return new String(encoded);
    }

}
