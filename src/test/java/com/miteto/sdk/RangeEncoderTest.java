package com.miteto.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class RangeEncoderTest {
    private static byte[] encode(int... bits) throws Exception {
        RangeEncoder rc = new RangeEncoder(64);
        short[] probs = new short[2];
        RangeEncoder.initProbs(probs);
        for (int bit : bits) rc.encodeBit(probs, 1, bit);
        rc.flush();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rc.write(out);
        return out.toByteArray();
    }

    @Test
    public void encodesBitsToRangeCodedBytes() throws Exception {
        // 0 at p=1/2 keeps low at 0; 1 moves low to range/2 = 0x7FFFFC00 with the carry byte first
        assertArrayEquals(new byte[5], encode(0));
        assertArrayEquals(new byte[] {0x00, 0x7F, (byte) 0xFF, (byte) 0xFC, 0x00}, encode(1));
    }

    @Test
    public void pricesBitsInSixteenthsOfABit() {
        // p=1/2: one bit costs 16; a likely bit is cheap, an unlikely one dear
        assertEquals(16, RangeEncoder.getPrice(1024, 0));
        assertEquals(1, RangeEncoder.getPrice(2000, 0));
        assertEquals(91, RangeEncoder.getPrice(2000, 1));
        // trees add the prices along the path: the root probability prices the top bit, or the low bit when reversed
        short[] probs = new short[8];
        RangeEncoder.initProbs(probs);
        assertEquals(17 + 16 + 17, RangeEncoder.getTreePrice(probs, 5));
        probs[1] = 2000;
        assertEquals(91 + 16 + 16, RangeEncoder.getTreePrice(probs, 4));
        assertEquals(1 + 16 + 17, RangeEncoder.getReverseTreePrice(probs, 4));
    }

    @Test
    public void statesFollowLzmaAfterRepeats() {
        // after a literal state a long rep goes to 8 and a short rep to 9; literals then go to 5 and 6
        State state = new State();
        state.updateAfterShortRep();
        assertEquals(9, state.getIndex());
        state.updateAfterLiteral();
        assertEquals(6, state.getIndex());
        state.updateAfterRep();
        assertEquals(8, state.getIndex());
        state.updateAfterLiteral();
        assertEquals(5, state.getIndex());
    }
}
