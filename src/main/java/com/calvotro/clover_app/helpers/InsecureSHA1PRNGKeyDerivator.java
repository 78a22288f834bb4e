/*
 * Derives a byte array from a seed with a SHA1PRNG-style generator built on a hand-written SHA-1.
 * setSeed and feedSeed pass seed bytes to absorbBytes, which packs them into the 16-word block in
 * sha1Words and runs sha1Transform whenever a block fills. fillBytes pads that partial block once,
 * then for each 20-byte output block it appends an 8-byte counter, hashes the block and increments
 * the counter. seedState orders the calls: output needs a prior setSeed, and reseeding after
 * output restores the hash values saved in savedWords. deriveInsecureKey runs one seed-then-fill
 * pass on a new instance.
 */
package com.calvotro.clover_app.helpers;

/**
 * Standalone SHA1PRNG-style generator used to derive key bytes from a seed.
 */
public class InsecureSHA1PRNGKeyDerivator {

    /*
     * sha1Words holds the SHA-1 message schedule in 0..79, the number of bytes
     * in the current block at COUNT and the hash values H0-H4 at 82..86.
     */
    public transient int[] sha1Words = new int[87];
    /**
     * Total seed bytes absorbed; fillBytes turns it into the bit length written in the padding.
     */
    public transient long byteCount = 0; // seed bytes fed so far
    /**
     * Holds three things: the hash values saved before output at 0..4; a second block at 5..20,
     * used when the padding spills past one block; and a copy of words 0..15 at 21..36 while that
     * second block is hashed.
     */
    public transient int[] savedWords = new int[37]; // state
    /* Internally used output buffer */
    public transient byte[] outputBlock = new byte[20];
    /**
     * Starts at the buffer length, so the first fillBytes finds no leftover bytes and hashes a
     * fresh block.
     */
    public transient int outputPos = outputBlock.length;
    /**
     * Appended to the block for each output block, so successive blocks hash differently.
     */
    public transient long counter = 0;
    // 0: no seed, 1: seeded, 2: producing output
    public transient int seedState = 0;

    /**
     * Each table is indexed by the number of bytes already used in the last partial seed word
     * (0..3). padMarkers puts the 0x80 pad byte right after the counter, and the shift and mask
     * tables spread the 8 counter bytes across that word and the next two.
     */
    public static final int[] padMarkers = new int[]{0x80000000, 0x800000, 0x8000, 0x80};
    public static final int[] longShiftRight = new int[]{0, 40, 48, 56};
    public static final int[] byteShiftRight = new int[]{0, 8, 16, 24};
    public static final int[] byteShiftLeft = new int[]{0, 24, 16, 8};
    public static final int[] byteMasks = new int[]{0xFFFFFFFF, 0xFFFFFF, 0xFFFF, 0xFF};

    /**
     * Offsets into sha1Words; COUNT holds the byte count of the current block, kept in 0..63 by
     * absorbBytes.
     */
    private static final int H0 = 82;
    private static final int H1 = 83;
    private static final int H2 = 84;
    private static final int H3 = 85;
    private static final int H4 = 86;
    private static final int COUNT = 81;

    /**
     * Throws NegativeArraySizeException for a negative length. A length of 0 returns an empty
     * array, though seeding still runs. The instance is new on each call, so equal seeds and
     * lengths give equal bytes.
     */
    public static byte[] deriveInsecureKey(byte[] SHA1PRNG_seed, int encryptedKeyLength) {
        InsecureSHA1PRNGKeyDerivator random = new InsecureSHA1PRNGKeyDerivator();
        random.setSeed(SHA1PRNG_seed);
        byte[] rv = new byte[encryptedKeyLength];
        random.fillBytes(rv);

        return rv;
    }

    // Initialize the hash values
    {
        // Follows the field initializers, so sha1Words already exists here; these are the standard
        // SHA-1 initial hash values.
        int[] hash = sha1Words;
        hash[H0] = 0x67452301;
        hash[H1] = 0xEFCDAB89;
        hash[H2] = 0x98BADCFE;
        hash[H3] = 0x10325476;
        hash[H4] = 0xC3D2E1F0;

        byteCount = 0L;
    }

    public synchronized void fillBytes(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes == null");
        }

        // Word index just past the seed bytes in the current block, where the counter goes; e.g.
        // COUNT 5 gives (5+7)>>2 = 3, and COUNT 0 gives 0.
        int byteOffset = (sha1Words[COUNT] == 0) ? 0 : (sha1Words[COUNT] + 7) >> 2;

        // A null array is rejected before this seed check.
        if (seedState == 0) {
            throw new IllegalStateException("No seed supplied!");
        }

        // On the first output after seeding, the code saves the unpadded hash values so setSeed
        // can resume absorbing. It then clears the words after the counter and writes the message
        // bit length once.
        if (seedState == 1) {
            // Save hash values
            System.arraycopy(sha1Words, H0, savedWords, 0, 5);

            for (int i = byteOffset + 3; i < 18; i++) {
                sha1Words[i] = 0;
            }
            // The bit length covers the seed plus the 64-bit counter; e.g. 10 seed bytes give 80 +
            // 64 = 144.
            long bitCount = (byteCount << 3) + 64;
            // Below 48 bytes, the seed, counter and pad leave room for the length in words 14 and
            // 15. Otherwise the length goes in words 14 and 15 of the second block, held at
            // savedWords 5..20.
            if (sha1Words[COUNT] < 48) {
                sha1Words[14] = (int) (bitCount >>> 32);
                sha1Words[15] = (int) (bitCount & 0xFFFFFFFFL);
            } else {
                savedWords[19] = (int) (bitCount >>> 32);
                savedWords[20] = (int) (bitCount & 0xFFFFFFFFL);
            }
            // Marks the output buffer empty, so no bytes left from before seeding are handed out.
            outputPos = 20;
        }
        seedState = 2;

        // An empty array still moves seedState to 2, so a later setSeed restores the saved hash
        // values.
        if (bytes.length == 0) return;

        int count =      // how many output bytes
                0;
        // Leftover bytes of the last output block are used first, up to the amount requested; e.g.
        // with 20 - 15 = 5 left and 3 requested, 3 are copied.
        int numOfSignificantBytes = 20 - outputPos < bytes.length - count ? 20 - outputPos : bytes.length - count;
        if (numOfSignificantBytes > 0) {
            // use bytes left over from the previous block
            System.arraycopy(outputBlock, outputPos, bytes, count, numOfSignificantBytes);
            outputPos += numOfSignificantBytes;
            count += numOfSignificantBytes;
        }
        if (count >= bytes.length) return;
        // Number of bytes already used in the partial last seed word; it selects the table entries
        // that pack the counter after them.
        int leftover = sha1Words[COUNT] & 3;
        do {
            // generate the next 20 output bytes
            if (leftover == 0) {
                // Word-aligned case: the counter's high and low words, then a word that starts
                // with the pad byte.
                sha1Words[byteOffset] = (int) (counter >>> 32);
                sha1Words[byteOffset + 1] = (int) (counter & 0xFFFFFFFFL);
                sha1Words[byteOffset + 2] = padMarkers[0];
            } else {
                // Unaligned case, e.g. leftover 1: the top three counter bytes fill the low three
                // bytes of the partial word and the next four go in the middle word. The last
                // counter byte and the pad byte lead the third word.
                sha1Words[byteOffset] |= (int) (counter >>> longShiftRight[leftover]) & byteMasks[leftover];

                // Put middle four bytes
                sha1Words[byteOffset + 1] = (int) ((counter >>> byteShiftRight[leftover]) & 0xFFFFFFFFL);

                // Put last four bytes
                sha1Words[byteOffset + 2] = ((int) (counter << byteShiftLeft[leftover])) | padMarkers[leftover];
            }
            // Above 48 bytes the counter and pad run into words 16 and 17, which the schedule
            // expansion overwrites. They are therefore moved to the start of the second block
            // first.
            if (sha1Words[COUNT] > 48) {
                savedWords[5] = sha1Words[16];
                savedWords[6] = sha1Words[17];
            }
            sha1Transform(sha1Words);
            if (sha1Words[COUNT] > 48) {
                // Keeps words 0..15 of the first block, hashes the second block, then puts the
                // first block back. This lets the next counter value be packed into the same seed
                // words.
                System.arraycopy(sha1Words, 0, savedWords, 21, 16);
                System.arraycopy(savedWords, 5, sha1Words, 0, 16);
                sha1Transform(sha1Words);
                System.arraycopy(savedWords, 21, sha1Words, 0, 16);
            }
            counter++;
            // write the hash values big-endian
            for (int i = 0, ndx = 0; i < 5; i++) {
                int element = sha1Words[H0 + i];
                outputBlock[ndx++] = (byte) (element >>> 24);
                outputBlock[ndx++] = (byte) (element >>> 16);
                outputBlock[ndx++] = (byte) (element >>> 8);
                outputBlock[ndx++] = (byte) (element);
            }
            outputPos = 0;
            // Takes the whole block unless fewer bytes remain; outputPos records how many were
            // used so the next call resumes there.
            numOfSignificantBytes = 20 < bytes.length - count ? 20
                    : bytes.length - count;
            if (numOfSignificantBytes > 0) {
                System.arraycopy(outputBlock, 0, bytes, count,
                        numOfSignificantBytes);
                count += numOfSignificantBytes;
                outputPos += numOfSignificantBytes;
            }
        } while (count < bytes.length);
        return;
    }


    /**
     * Feeds a seed into the generator.
     *
     * @param seedBa the seed bytes.
     */
    public final void setSeed(byte[] seedBa) {
        if (seedBa == null) {
            throw new NullPointerException("seed == null");
        }

        // Without this, new seed bytes would be absorbed on top of hash values that already
        // include the output blocks.
        if (seedState == 2) {
            // restore the hash values saved before output started
            System.arraycopy(savedWords, 0, sha1Words, H0, 5);
        }
        seedState = 1;
        // An empty seed still counts as seeded, so fillBytes can run on the initial hash values
        // alone.
        if (seedBa.length == 0) return;

        // Feed seed bytes into hash
        feedSeed(seedBa);
    }

    public final void feedSeed(byte[] seed) {
        // absorbBytes takes the inclusive index of the last byte, hence length - 1.
        absorbBytes(sha1Words, seed, 0, seed.length - 1);
        byteCount += seed.length;
    }


    /**
     * Runs one SHA-1 compression on words 0..15 of the array and adds the result into the hash
     * values at H0..H4. It writes only indexes 16..79 and 82..86, leaving words 0..15 and COUNT
     * unchanged.
     */
    public static void sha1Transform(int[] input) {
        int A, B, C, D, E;// registers;
        A = input[H0 + 0];
        B = input[H0 + 1];
        C = input[H0 + 2];
        D = input[H0 + 3];
        E = input[H0 + 4];

        // Expand the message schedule in place

        for (int i = 16; i < 80; i++) {
            // Each new schedule word is an earlier-word XOR rotated left by one.
            int temp = input[i - 3] ^ input[i - 8] ^ input[i - 14] ^ input[i - 16];
            input[i] = (temp << 1) | (temp >>> 31);
        }


        int temp;

        for (int i = 0; i < 20; i++) {
            temp = (((A << 5) | (A >>> 27)) + (((B & C) | (~B & D))) + E + input[i] + 0x5A827999);
            E = D;
            D = C;
            C = (B << 30) | (B >>> 2);
            B = A;
            A = temp;
        }
        for (int i = 20; i < 40; i++) {
            temp = (((A << 5) | (A >>> 27)) + ((B ^ C ^ D)) + E + input[i] + 0x6ED9EBA1);
            E = D;
            D = C;
            C = (B << 30) | (B >>> 2);
            B = A;
            A = temp;
        }
        for (int i = 40; i < 60; i++) {
            temp = (((A << 5) | (A >>> 27)) + ((B & C) | (B & D) | (C & D)) + E + input[i] - 0x70E44324);
            E = D;
            D = C;
            C = (B << 30) | (B >>> 2);
            B = A;
            A = temp;
        }
        for (int i = 60; i < 80; i++) {
            temp = (((A << 5) | (A >>> 27)) + ((B ^ C ^ D)) + E + input[i] - 0x359D3E2A);
            E = D;
            D = C;
            C = (B << 30) | (B >>> 2);
            B = A;
            A = temp;
        }

        // Adding the rounds into the running hash chains each block onto the ones before it.
        input[H0 + 0] += A;
        input[H0 + 1] += B;
        input[H0 + 2] += C;
        input[H0 + 3] += D;
        input[H0 + 4] += E;
    }

    /**
     * length is the inclusive index of the last byte, so offset..length is taken. Bytes are packed
     * big-endian into words 0..15 starting at position COUNT, and each full block is hashed at
     * once.
     */
    public static void absorbBytes(int[] H, byte[] input, int offset, int length) {
        int wordIndex = H[COUNT] >> 2;

        int byteInWord = H[COUNT] & 3;

        // COUNT is updated before packing and wraps at 64; e.g. COUNT 6 plus 5 bytes gives 11.
        H[COUNT] = H[COUNT] + length - offset + 1 & 63; // 0x3F

        // Finishes a word left partly filled by the previous call, placing each byte below the
        // ones already there.
        if (byteInWord != 0) {
            for (; offset <= length && byteInWord < 4; ++offset) {
                H[wordIndex] |= (input[offset] & 255) << ((3 - byteInWord) << 3);
                ++byteInWord;
            }

            if (byteInWord == 4) {
                ++wordIndex;
                if (wordIndex == 16) {
                    wordIndex = 0;
                    sha1Transform(H);
                }
            }

            // All input fit into that word.
            if (offset > length) {
                return;
            }
        }

        int tempIndex = (length - offset + 1) >> 2; // number of whole words

        for (int i = 0; i < tempIndex; ++i) {
            H[wordIndex] = ((input[offset] & 255) << 24) | ((input[offset + 1] & 255) << 16) | ((input[offset + 2] & 255) << 8) | (input[offset + 3] & 255);
            offset += 4;
            ++wordIndex;
            if (wordIndex >= 16) {
                wordIndex = 0;
                sha1Transform(H);
            }
        }

        // Trailing 1..3 bytes go into the top of the next word, replacing its contents; a later
        // call ORs further bytes below them. E.g. COUNT 6 with 5 bytes: 2 bytes finish word 1, no
        // whole words follow, and 3 go into word 2.
        tempIndex = length - offset + 1; // trailing bytes

        if (tempIndex != 0) {
            int tempElement = (input[offset] & 255) << 24;
            if (tempIndex != 1) {
                tempElement |= (input[offset + 1] & 255) << 16;
                if (tempIndex != 2) {
                    tempElement |= (input[offset + 2] & 255) << 8;
                }
            }
            H[wordIndex] = tempElement;
        }
    }

}
