package com.evrivo.engine;

import java.io.DataInput;
import java.io.IOException;

/**
 * Stands in for the engine's readers of .prc numbers, which are big-endian (DataInputStream and
 * RandomAccessFile are both DataInput).
 */
public final class HexUtils {

	public static int readIntPrc(DataInput in) throws IOException {
		return in.readInt();
	}

	public static int readShortPrc(DataInput in) throws IOException {
		return in.readUnsignedShort();
	}
}
