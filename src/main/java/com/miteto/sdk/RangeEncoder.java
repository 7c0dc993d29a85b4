/*
 * Range coder that turns bits into bytes using adaptive 11-bit probabilities. Each encodeBit
 * splits range by the probability, moves the probability 1/32 of the way toward the observed bit,
 * and renormalises when the top byte of range becomes zero. Bytes reach the fixed buffer through
 * shiftLow, which holds back one cached byte and a run of 0xFF bytes until a possible carry out of
 * low is settled. Callers reset, encode, then flush and write; the static price functions estimate
 * bit costs without encoding anything.
 */
package com.miteto.sdk;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public final class RangeEncoder {
    private static final int priceShiftBits = 4;
    /**
     * 128 entries, one per 16 probability values (2048 >>> 4).
     */
    private static final int[] priceTable = new int[2048 >>> priceShiftBits];
    private static final int numAlignBits = 4;

    static final int shiftBits = 8;
    static final int topValueMask = 0xFF000000;

    static final int bitModelBits = 11;
    static final int bitModelTotal = 1 << bitModelBits;

    static final short probInit = (short) (bitModelTotal >>> 1);
    static final int moveBits = 5;

    static {
        // For each bucket midpoint i = 8, 24, ... 2040, squaring four times while counting the
        // shifts that keep w under 16 bits makes bitCount close to 16*log2(i) - 15. For i = 1024
        // it ends at 145, so the entry is 176 - 15 - 145 = 16, one bit in sixteenths of a bit.
        for (int i = (1 << priceShiftBits) >> 1; i < (1 << bitModelBits); i += (1 << priceShiftBits)) {
            int w = i;
            int bitCount = 0;
            for (int j = 0; j < priceShiftBits; j++) {
                w *= w;
                bitCount <<= 1;
                while ((w & ~0xFFFF) != 0) {
                    w >>>= 1;
                    bitCount++;
                }
            }
            priceTable[i >>> priceShiftBits] = bitModelBits * (1 << numAlignBits) - 15 - bitCount;
        }
    }

    private long low;
    private int range;
    private int cacheSize;
    private byte cacheByte;

    private final byte[] buffer;
    private int bufferPos;

    /**
     * bufferSize must hold the whole encoded output, because shiftLow writes with no limit other
     * than the array's own length.
     */
    public RangeEncoder(int bufferSize) {
        buffer = new byte[bufferSize];
        reset();
    }

    public static int toProbIndex(int prob) {
        return prob << priceShiftBits;
    }

    /**
     * The cost is in sixteenths of a bit, and bit must be 0 or 1 because the -bit mask only
     * inverts correctly for those two values.
     */
    public static int getPrice(int prob, int bit) {
        assert (bit == 0 || bit == 1);

        // A set bit inverts the 11-bit probability, so the table yields the price of the complementary bit.
        return priceTable[(prob ^ -bit & bitModelTotal - 1) >>> priceShiftBits];
    }

    /**
     * OR-ing in probs.length, which must be a power of two, sets a sentinel bit above the symbol,
     * and the loop walks from leaf to root. With 8 probs and item 5, item becomes 13, and nodes 6,
     * 3 and 1 price the bits 1, 0 and 1.
     */
    public static int getTreePrice(short[] probs, int item) {
        int price = 0;
        item |= probs.length;
        do {
            int bit = item & 1;
            item >>>= 1;
            price += getPrice(probs[item], bit);
        } while (item != 1);

        return price;
    }

    /**
     * Consumes the symbol from its lowest bit upward while m grows from the root, mirroring
     * encodeReverseTree.
     */
    public static int getReverseTreePrice(short[] probs, int item) {

        // reverse tree
        int price = 0;
        int m = 1;
        item |= probs.length;

        do {
            int bit = item & 1;
            item >>>= 1;
            price += getPrice(probs[m], bit);
            m = (m << 1) | bit;
        } while (item != 1);

        return price;
    }

    /**
     * A carry in bit 32 of low, or a top byte below 0xFF, settles the pending bytes. The cached
     * byte plus the carry is written, then cacheSize - 1 bytes of 0xFF plus the carry, which wrap
     * to 0x00. A top byte of 0xFF with no carry only lengthens the pending run.
     */
    private void shiftLow() {
        int highBits = (int) (low >>> 32);
        if (highBits != 0 || low < 0xFF000000L) {
            int temp = cacheByte;
            do {
                buffer[bufferPos++] = (byte) (temp + highBits);
                temp = 0xFF;
            } while (--cacheSize != 0);

            cacheByte = (byte) (low >>> 24);
        }

        cacheSize++;
        // Keeps the low 24 bits and shifts them up, dropping the byte just moved into the cache.
        low = (low & 0x00FFFFFFL) << 8;
    }

    public static final void initProbs(short[] probs) {
        Arrays.fill(probs, probInit);
    }

    public final void reset() {
        low = 0;
        range = 0xFFFFFFFF;
        cacheByte = 0;
        cacheSize = 1;
        bufferPos = 0;
    }

    public final void encodeTree(short[] probs, int item) {
        int treeSize = probs.length;
        int next = 1;

        do {
            treeSize >>>= 1;
            int bit = item & treeSize;
            encodeBit(probs, next, bit);

            next <<= 1;
            if (bit != 0) {
                next |= 1;
            }
        } while (treeSize != 1);
    }

    public final void encodeBit(short[] probs, int index, int bit) {
        int prob = probs[index];

        // Range is split in proportion to prob/2048: bit 0 keeps the lower part, bit 1 adds
        // newBound to low and takes the upper part. With prob 1024, a 0 moves it to 1056 and a 1
        // moves it to 992.
        int newBound = (range >>> bitModelBits) * prob;
        if (bit == 0) {
            range = newBound;
            probs[index] = (short) (prob + ((bitModelTotal - prob) >>> moveBits));
        } else {
            // The mask reads newBound as unsigned so that a carry can reach bit 32 of low for
            // shiftLow to propagate.
            low += newBound & 0xFFFFFFFFL;
            range -= newBound;
            probs[index] = (short) (prob - (prob >>> moveBits));
        }

        // Renormalising as soon as the top byte is zero keeps at least 24 bits of range for the
        // next split.
        if ((range & topValueMask) == 0) {
            range = range << 8;
            shiftLow();
        }
    }

    public final int getProcessedSize() {
        // Estimates the final size: bytes already written, the pending cached bytes, and the four
        // more bytes that flush pushes out, since its fifth shift leaves one byte still cached.
        return bufferPos + cacheSize + 5 - 1;
    }

    public final void encodeDirectBits(int value, int numTotalBits) {
        do {
            // Each bit halves range with no model, most significant bit first; a 1 adds the upper
            // half to low through the all-ones mask 0 - 1, and a 0 adds nothing.
            range >>>= 1;
            low += range & (0 - ((value >>> --numTotalBits) & 1));

            if ((range & topValueMask) == 0) {
                range <<= 8;
                shiftLow();
            }
        } while (numTotalBits != 0);
    }

    public final int flush() {
        // Five shifts move the cached byte and all of low into the buffer, and the returned count
        // is the encoded length.
        for (int i = 0; i < 5; i++) {
            shiftLow();
        }

        return bufferPos;
    }

    public final void encodeReverseTree(short[] probs, int item) {
        int m = 1;
        item |= probs.length;

        do {
            int bit = item & 1;
            item >>>= 1;
            encodeBit(probs, m, bit);
            m = (m << 1) | bit;
        } while (item != 1);
    }

    public final void write(OutputStream out) throws IOException {
        // Writes only bytes already emitted, so flush must run first or the last bytes stay in low
        // and the cache.
        out.write(buffer, 0, bufferPos);
    }
}
