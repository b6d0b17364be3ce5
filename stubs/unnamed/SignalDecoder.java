package unnamed;

/**
 * Stand-in for the MS22x reader SDK's signal decoder, written from its caller (ReceiveCallback),
 * not the vendor's code. The reader's signal is Aiken biphase (F2F): every bit cell begins with a
 * change of level and a 1 has a second change in the middle of its cell. At least RUN_IN zero
 * cells come first and give the cell length (which then follows the signal); each byte is a 1
 * (start bit) and then its 8 bits, lowest first; a 0 where a start bit is due ends the data.
 */
public class SignalDecoder {

    private static final int RUN_IN = 8;
    private static final int MIN_PEAK = 1000;
    private static final int MIN_CELL = 4;

    /** Decodes count samples of data into out; returns the number of bytes, 0 when nothing decodes. */
    public static int decode(short[] data, int count, byte[] out) {
        int peak = 0;
        for (int i = 0; i < count; i++) {
            peak = Math.max(peak, Math.abs(data[i]));
        }
        if (peak < MIN_PEAK) {
            return 0;
        }
        // level changes, with a hysteresis of a third of the peak
        int[] edges = new int[count];
        int edgeCount = 0;
        int state = 0;
        for (int i = 0; i < count; i++) {
            int level = data[i] > peak / 3 ? 1 : data[i] < -peak / 3 ? -1 : state;
            if (level != state) {
                edges[edgeCount++] = i;
                state = level;
            }
        }
        if (edgeCount <= RUN_IN) {
            return 0;
        }
        int cell = (edges[RUN_IN] - edges[0]) / RUN_IN;
        if (cell < MIN_CELL) {
            return 0;
        }
        int length = 0;
        int bitIndex = -1;
        int value = 0;
        for (int e = 1; e < edgeCount; ) {
            int start = e;
            int first = edges[e] - edges[e - 1];
            int bit;
            if (first > cell * 3 / 2) {
                break;
            } else if (first >= cell * 3 / 4) {
                bit = 0;
                e += 1;
            } else if (isHalf(first, cell) && e + 1 < edgeCount && isHalf(edges[e + 1] - edges[e], cell)) {
                bit = 1;
                e += 2;
            } else {
                return 0;
            }
            cell = (cell * 3 + edges[e - 1] - edges[start - 1]) / 4;
            if (bitIndex < 0) {
                if (bit == 1) {
                    bitIndex = 0;
                    value = 0;
                } else if (length > 0) {
                    break;
                }
            } else {
                value |= bit << bitIndex++;
                if (bitIndex == 8) {
                    if (length == out.length) {
                        return 0;
                    }
                    out[length++] = (byte) value;
                    bitIndex = -1;
                }
            }
        }
        return bitIndex < 0 ? length : 0;
    }

    private static boolean isHalf(int interval, int cell) {
        return interval > cell / 4 && interval < cell * 3 / 4;
    }
}
