package com.obvario.acr31;

/**
 * This class decodes bytes from a stream of bit samples.
 */
class BitDecoder {
	/**
	 * The bit decoding states.
	 */
	enum BitDecoderState {
		STARTBIT, SAMEBIT, NEXTBIT, STOPBIT, STARTBIT_FALL, DECODE
	};

	/**
	 * The last bit from a count.
	 */
	private int lastBit;

	/**
	 * The last count.
	 */
	private int lastCount;

	/**
	 * The count.
	 */
	private int count;

	/**
	 * The state.
	 */
	private BitDecoderState state = BitDecoderState.STARTBIT;

	/**
	 * The current bit index.
	 */
	private int bitIndex;

	/**
	 * The parity value.
	 */
	private int parity;

	/**
	 * The current shift register.
	 */
	private int shiftRegister;

	/**
	 * Decodes the bit.
	 * 
	 * @param bit
	 *            the bit value.
	 * @return the byte value. null if the bit value could not yet form a byte.
	 */
	public final Integer decodeBit(int bit) {
		int data = 0;
		Integer result = null;

		count++;

		if (bit != lastBit) {
			data = count - lastCount;

			switch (state) {
			case STARTBIT:
				if (!(lastBit == 0 && bit == 1))
					break;

				state = BitDecoderState.STARTBIT_FALL;
				// Widths are measured in calls from this rising edge.
				count = 0;
				break;

			case STARTBIT_FALL:
				if (12 < data && data < 24) {
					bitIndex = 0;
					parity = 0;
					shiftRegister = 0;
					state = BitDecoderState.DECODE;
				} else {
					state = BitDecoderState.STARTBIT;
				}
				break;

			case DECODE:
				if (12 < data && data < 24) {
					if (bitIndex < 8) {
						// Bits arrive least significant first. Each one enters at bit 7 and shifts
						// right, so after 8 bits the first one is at bit 0.
						shiftRegister = (shiftRegister >> 1)
								+ (bit << 7);
						bitIndex++;
						parity = parity + bit;
					} else if (bitIndex == 8) {
						// The ninth bit must equal the count of ones mod 2, making the total count
						// of ones even; otherwise the byte is dropped.
						if (bit != (parity & 0x1)) {
							state = BitDecoderState.STARTBIT;
						} else {
							bitIndex++;
						}
					} else {
						state = BitDecoderState.STARTBIT;

						// The tenth bit ends the byte, which is returned only if it is 1.
						if (bit == 1)
							result = shiftRegister;
					}
				} else if (data > 24) {
					state = BitDecoderState.STARTBIT;
				} else {
					// Skip if too short
					lastBit = bit;
					return null;
				}
			}

			lastCount = count;
		}

		lastBit = bit;

		return result;
	}
}
