package com.wellebex.message;

/**
 * 报文编解码用到的小工具：小端整数、PMAP位操作。
 * PMAP每字节用低7位，按字段顺序从0x40往低位排，最后一个字节的0x80为停止位。
 */
public class Utils {

	public static byte[] intToLittleEndianBytes(int value) {
		// Example: 0x12345678 gives the bytes 78 56 34 12.
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	public static int littleEndianBytesToInt(byte[] buf, int offset) {
		// Masking with 0xFF stops negative bytes from spreading sign bits. Reads offset through
		// offset + 3.
		return (buf[offset] & 0xFF) | (buf[offset + 1] & 0xFF) << 8 | (buf[offset + 2] & 0xFF) << 16
				| (buf[offset + 3] & 0xFF) << 24;
	}

	public static byte[] longToLittleEndianBytes(long value) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) (value >> (8 * i));
		}
		return b;
	}

	public static long littleEndianBytesToLong(byte[] buf, int offset) {
		long v = 0;
		// This walks from the highest byte down, so buf[offset] ends up as the lowest byte.
		for (int i = 7; i >= 0; i--) {
			v = (v << 8) | (buf[offset + i] & 0xFF);
		}
		return v;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 记录从offset开始，判断PMAP中第pmapIdx位是否置位（该字段是否有值）
	 */
	public static boolean haveValue(byte[] buf, int pmapIdx, int offset) {
		// Example: index 9 is in byte 1, at bit 0x40 >> 2 = 0x10. The 0x80 stop bit is never
		// tested here.
		return (buf[offset + pmapIdx / 7] & (0x40 >> (pmapIdx % 7))) != 0;
	}

	public static void setPmapValue(byte[] pmap, int pmapIdx) {
		// This only sets bits. Setting the stop bit on the last byte is left to the caller.
		pmap[pmapIdx / 7] |= (byte) (0x40 >> (pmapIdx % 7));
	}
}
