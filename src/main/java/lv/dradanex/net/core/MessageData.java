/*
 * Holds a message as a little-endian byte array whose first four bytes record the used length, and
 * exposes typed getters and setters that read and write fields at offsets the caller supplies.
 * Nullable variants reserve the all-zero encoding for null by shifting, offsetting or
 * complementing the stored value. Variable-length data for strings, byte arrays, arrays and groups
 * is appended past the used length by allocateField, which grows the array in 256-byte steps and
 * advances the header. The field's fixed slot then records the data's size and position, or only
 * the position for a group. toString and appendFieldString walk MessageInfo and FieldInfo
 * descriptors to print field values, recursing into groups and decompressing Snappy snapshot
 * blocks.
 */
package lv.dradanex.net.core;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

import lv.dradanex.net.quotefeed.Info;
import lv.dradanex.net.quotefeed.MarketDataUpdate;

import org.iq80.snappy.Snappy;

/**
 * Offset 0 always carries the used length. The scalar accessors do no bounds checks of their own,
 * so an offset past the array end surfaces as ArrayIndexOutOfBoundsException.
 */
public class MessageData {
	/**
	 * Used by the plain string methods. String.getBytes with this charset replaces characters it
	 * cannot encode with '?', so non-ASCII text does not round-trip.
	 */
	static final String ASCII_ENCODING = "US-ASCII";
	/**
	 * Used by the UString methods, whose length getters count decoded chars, which can be fewer
	 * than the stored bytes.
	 */
	static final String UTF8_ENCODING = "UTF-8";
	
	/**
	 * Defaults to Integer.MAX_VALUE. Within this class it is read only by clone.
	 */
	private int protocolMajorVersion = Integer.MAX_VALUE;
	/**
	 * Defaults to Integer.MAX_VALUE, so until it is set, toString's check
	 * fieldInfo.protocolMinorVersion <= this passes for every field and all fields are printed.
	 */
	private int protocolMinorVersion = Integer.MAX_VALUE;
	/**
	 * Passed to each top-level field's coreVersionResolver in toString; 0 until set.
	 */
	private int coreVersion = 0;
	/**
	 * Backing buffer whose length is the capacity, which may exceed the used length stored at
	 * offset 0. allocateField and resize replace it, so an array obtained earlier through getData
	 * goes stale.
	 */
	byte[] data_;
	
	/**
	 * getCapacity(0) is 0, so this yields an empty array, and any field access fails until resize
	 * allocates one.
	 */
	public MessageData() {
		data_ = new byte[getCapacity(0)];
	}
	
	/**
	 * Rounds capacity up to a multiple of 256 and writes size as the used length. For example,
	 * size 40 gives a zeroed 256-byte array whose header reads 40.
	 */
	public MessageData(int size) {
		data_ = new byte[getCapacity(size)];
		setInt(0, size);
	}
	
	/**
	 * Wraps the given array directly, so later writes through this object change the caller's
	 * array. The version fields keep their defaults, leaving the minor version at
	 * Integer.MAX_VALUE.
	 */
	public MessageData(byte[] value) {
		data_ = value;
	}
	
	/**
	 * Writes value into size bytes starting at offset. A zero or negative size writes nothing,
	 * because the loop end is then not past the start.
	 */
	static void fill(byte[] buffer, int offset, int size, byte value) {
		for (int pos = offset, end = size + offset; pos < end; pos++)
			buffer[pos] = value;
	}

	/**
	 * Argument order is destination first, the reverse of System.arraycopy. Overlapping ranges in
	 * one array behave as System.arraycopy defines.
	 */
	static void copy(byte[] destBuffer, int destIdx, byte[] sourceBuffer, int sourceIdx, int length) {
		System.arraycopy(sourceBuffer, sourceIdx, destBuffer, destIdx, length);
	}

	/**
	 * Rounds up to the next multiple of 256 by adding 255 and clearing the low eight bits: 1 gives
	 * 256, 256 stays 256, 300 gives 512, and 0 stays 0.
	 */
	static int getCapacity(int value) {
		return (value + 0xFF) & (~0xFF);
	}

	/**
	 * Rejects negative values and ranges past the array end. Comparing pos against data_.length -
	 * size avoids the int overflow that pos + size could hit for large values.
	 */
	private void checkRange(int pos, int size) {
		if (pos < 0 || size < 0 || pos > data_.length - size)
			throw new IndexOutOfBoundsException("Field range is out of message bounds");
	}
	
	/**
	 * Grows only when value exceeds capacity, and then the new array is zeroed without copying old
	 * content. When the array is already big enough, its bytes are kept as they are and only the
	 * header changes.
	 */
	public void resize(int value) {
		if (value > data_.length) {
			data_ = new byte[getCapacity(value)];
		}
		setInt(0, value);
	}

	/**
	 * Reads the used length from the header, which allocateField advances.
	 */
	public int getSize() {
		return getInt(0);
	}
	
	public int getProtocolMajorVersion() {
		return protocolMajorVersion;
	}
	
	public void setProtocolMajorVersion(int value) {
		protocolMajorVersion = value;
	}
	
	public int getProtocolMinorVersion() {
		return protocolMinorVersion;
	}
	
	public void setProtocolMinorVersion(int value) {
		protocolMinorVersion = value;
	}
	
	public int getCoreVersion() {
		return coreVersion;
	}
	
	public void setCoreVersion(int value) {
		coreVersion = value;
	}
	
	/**
	 * Stores 1 for true and 0 for false. getBool treats any nonzero byte as true.
	 */
	public void setBool(int offset, boolean value) {
		data_[offset] = value ? (byte) 1 : (byte) 0;
	}

	public boolean getBool(int offset) {
		return data_[offset] != 0;
	}

	/**
	 * Three-state encoding: 0 is null, 1 is false and 2 is true, so a zero-filled field reads back
	 * as null.
	 */
	public void setBoolNull(int offset, Boolean value) {
		if (value == null) {
			data_[offset] = (byte) 0;
		} else {
			data_[offset] = (byte) (value ? 2 : 1);
		}
	}

	/**
	 * Any nonzero byte other than 1 reads as true, matching the 2 that setBoolNull writes.
	 */
	public Boolean getBoolNull(int offset) {
		byte value = data_[offset];
		if (value == 0)
			return null;
		else
			return value != 1;
	}

	/**
	 * Keeps only the low eight bits of the char, so getChar returns values 0..255. For example,
	 * char 0x141 is stored as 0x41 and reads back as 'A'.
	 */
	public void setChar(int offset, char value) {
		data_[offset] = (byte) value;
	}

	/**
	 * Masks with 0xFF so bytes above 127 come back as chars 128..255 rather than sign-extended
	 * values.
	 */
	public char getChar(int offset) {
		return (char) (data_[offset] & 0xFF);
	}

	/**
	 * Stores the low byte plus one so that 0 can mean null. 'A' (65) is stored as 66, while a low
	 * byte of 255 wraps to 0 and reads back as null.
	 */
	public void setCharNull(int offset, Character value) {
		if (value == null) {
			data_[offset] = (byte) 0;
		} else {
			data_[offset] = (byte) ((byte) value.charValue() + 1);
		}
	}

	/**
	 * Undoes setCharNull's shift by subtracting one after masking the byte to 0..255.
	 */
	public Character getCharNull(int offset) {
		char value = (char) (data_[offset] & 0xFF);
		if (value == 0)
			return null;
		else
			return (char) (value - 1);
	}

	/**
	 * Two bytes, low byte first, so the full 16-bit char survives the round trip.
	 */
	public void setUChar(int offset, char value) {
		data_[offset] = (byte) value;
		data_[offset + 1] = (byte) (value >> 8);
	}

	/**
	 * Reassembles the two bytes little-endian. The masks stop sign extension of the low byte from
	 * leaking into the high bits.
	 */
	public char getUChar(int offset) {
		char b1 = (char) (data_[offset] & 0xFF);
		char b2 = (char) (data_[offset + 1] & 0xFF);
		return (char) ((char) (b2 << 8) | b1);
	}

	/**
	 * Stores the char plus one as 16 bits so that 0 can mean null. Char 0xFFFF plus one wraps to 0
	 * and reads back as null.
	 */
	public void setUCharNull(int offset, Character value) {
		if (value == null) {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
		} else {
			short value_ = (short) (value + 1);
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
		}
	}

	/**
	 * The reassembled value is sign-extended as a short, but the final cast to char takes it
	 * modulo 65536. Stored 0x8000 becomes -32768, minus one gives -32769, and the cast yields
	 * 0x7FFF, the char that was written.
	 */
	public Character getUCharNull(int offset) {
		short b1 = (short) (data_[offset] & 0xFF);
		short b2 = (short) (data_[offset + 1] & 0xFF);
		int value = (short) ((short) (b2 << 8) | b1);
		if (value == 0)
			return null;
		else
			return (char) (value - 1);
	}

	public void setByte(int offset, byte value) {
		data_[offset] = value;
	}

	public byte getByte(int offset) {
		return data_[offset];
	}

	/**
	 * Shifts by one so that 0 means null. Byte -1 becomes 0 and so reads back as null, while 127
	 * wraps to -128 and getByteNull's cast returns it to 127.
	 */
	public void setByteNull(int offset, Byte value) {
		if (value == null)
			data_[offset] = 0;
		else
			data_[offset] = (byte) (value + 1);
	}

	/**
	 * Subtracts one in int arithmetic and casts back, so stored -128 gives -129, which the cast
	 * turns into 127.
	 */
	public Byte getByteNull(int offset) {
		int value = data_[offset];
		if (value == 0)
			return null;
		else
			return (byte) (value - 1);
	}

	/**
	 * Writes the same byte as setByte. Only the Null variants differ, offsetting by 128 instead of
	 * 1.
	 */
	public void setSByte(int offset, byte value) {
		data_[offset] = value;
	}

	public byte getSByte(int offset) {
		return data_[offset];
	}

	/**
	 * Adds 128 so that 0 means null. Zero is stored as (byte)128, which is -128, and -128 itself
	 * lands on 0 and reads back as null.
	 */
	public void setSByteNull(int offset, Byte value) {
		if (value == null)
			data_[offset] = 0;
		else
			data_[offset] = (byte) (value - -128);
	}

	/**
	 * Adds -128 and casts: stored -128 gives -256, whose low byte is 0, restoring the 0 that was
	 * written.
	 */
	public Byte getSByteNull(int offset) {
		int value = data_[offset];
		if (value == 0)
			return null;
		else
			return (byte) (value + -128);
	}

	/**
	 * Little-endian two-byte write that getShort reverses.
	 */
	public void setShort(int offset, short value) {
		data_[offset] = (byte) value;
		data_[offset + 1] = (byte) (value >> 8);
	}

	public short getShort(int offset) {
		short b1 = (short) (data_[offset] & 0xFF);
		short b2 = (short) (data_[offset + 1] & 0xFF);
		return (short) ((short) (b2 << 8) | b1);
	}

	/**
	 * Adds 32768 in int arithmetic and truncates, which flips the sign bit. Zero is stored as
	 * 0x8000, and Short.MIN_VALUE lands on 0, the null marker.
	 */
	public void setShortNull(int offset, Short value) {
		if (value == null) {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
		} else {
			short value_ = (short) (value - -32768);
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
		}
	}

	/**
	 * Subtracting -32768 and casting back flips the sign bit again, restoring the value
	 * setShortNull flipped.
	 */
	public Short getShortNull(int offset) {
		short b1 = (short) (data_[offset] & 0xFF);
		short b2 = (short) (data_[offset + 1] & 0xFF);
		short value = (short) ((short) (b2 << 8) | b1);
		if (value == 0)
			return null;
		else
			return (short)(value - -32768);
	}

	/**
	 * Takes an int but writes only its low 16 bits, so 70000 is stored as 4464.
	 */
	public void setUShort(int offset, int value) {
		data_[offset] = (byte) value;
		data_[offset + 1] = (byte) (value >> 8);
	}

	/**
	 * Returns a signed short, so a stored 65535 comes back as -1. Callers wanting 0..65535 must
	 * mask with 0xFFFF.
	 */
	public short getUShort(int offset) {
		int b1 = (data_[offset] & 0xFF);
		int b2 = (data_[offset + 1] & 0xFF);
		return (short) ((b2 << 8) | b1);
	}

	/**
	 * Adds one so that 0 means null. A Short of -1, which is 65535 unsigned, wraps to 0 and reads
	 * back as null.
	 */
	public void setUShortNull(int offset, Short value) {
		if (value != null) {
			int value_ = value + 1;
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
		} else {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
		}
	}

	/**
	 * The high byte is sign-extended through the short cast before the OR. The final cast to short
	 * discards those extra bits, so the result is the stored value minus one, taken modulo 65536.
	 */
	public Short getUShortNull(int offset) {
		int b1 = (data_[offset] & 0xFF);
		int b2 = (data_[offset + 1] & 0xFF);
		int value = (short)(b2 << 8) | b1;
		if (value == 0)
			return null;
		else
			return (short) (value - 1);
	}

	/**
	 * Four bytes, least significant first. setUInt and getUInt use the same layout, so signedness
	 * only matters to how the caller reads the int.
	 */
	public void setInt(int offset, int value) {
		data_[offset] = (byte) value;
		data_[offset + 1] = (byte) (value >> 8);
		data_[offset + 2] = (byte) (value >> 16);
		data_[offset + 3] = (byte) (value >> 24);
	}

	/**
	 * Masks each byte before shifting so that sign extension of a lower byte cannot spill into the
	 * higher ones.
	 */
	public int getInt(int offset) {
		int b1 = (data_[offset] & 0xFF);
		int b2 = (data_[offset + 1] & 0xFF);
		int b3 = (data_[offset + 2] & 0xFF);
		int b4 = (data_[offset + 3] & 0xFF);
		return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
	}

	/**
	 * Adding Integer.MIN_VALUE flips the sign bit. Five is stored as 0x80000005, and
	 * Integer.MIN_VALUE becomes 0, the null marker.
	 */
	public void setIntNull(int offset, Integer value) {
		if (value == null) {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
			data_[offset + 2] = (byte) 0;
			data_[offset + 3] = (byte) 0;
		} else {
			int value_ = value + -2147483648;
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
			data_[offset + 2] = (byte) (value_ >> 16);
			data_[offset + 3] = (byte) (value_ >> 24);
		}
	}

	/**
	 * Subtracting Integer.MIN_VALUE flips the sign bit back, which in two's complement is the same
	 * as adding it.
	 */
	public Integer getIntNull(int offset) {
		int b1 = (data_[offset] & 0xFF);
		int b2 = (data_[offset + 1] & 0xFF);
		int b3 = (data_[offset + 2] & 0xFF);
		int b4 = (data_[offset + 3] & 0xFF);
		int value = b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
		if (value == 0)
			return null;
		else
			return value - -2147483648;
	}

	/**
	 * Writes the same bytes as setInt. The int holds the unsigned 32-bit pattern, so values above
	 * Integer.MAX_VALUE appear negative in Java.
	 */
	public void setUInt(int offset, int value) {
		data_[offset] = (byte) value;
		data_[offset + 1] = (byte) (value >> 8);
		data_[offset + 2] = (byte) (value >> 16);
		data_[offset + 3] = (byte) (value >> 24);
	}

	public int getUInt(int offset) {
		int b1 = (data_[offset] & 0xFF);
		int b2 = (data_[offset + 1] & 0xFF);
		int b3 = (data_[offset + 2] & 0xFF);
		int b4 = (data_[offset + 3] & 0xFF);
		return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
	}

	/**
	 * Adds one so that 0 means null. Minus one (0xFFFFFFFF unsigned) wraps to 0 and reads back as
	 * null.
	 */
	public void setUIntNull(int offset, Integer value) {
		if (value != null) {
			int value_ = value + 1;
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
			data_[offset + 2] = (byte) (value_ >> 16);
			data_[offset + 3] = (byte) (value_ >> 24);
		} else {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
			data_[offset + 2] = (byte) 0;
			data_[offset + 3] = (byte) 0;
		}
	}

	/**
	 * Subtracts one from the reassembled pattern; a stored 0 is the only value that yields null.
	 */
	public Integer getUIntNull(int offset) {
		int b1 = (data_[offset] & 0xFF);
		int b2 = (data_[offset + 1] & 0xFF);
		int b3 = (data_[offset + 2] & 0xFF);
		int b4 = (data_[offset + 3] & 0xFF);
		int value = b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
		if (value == 0)
			return null;
		else
			return value - 1;
	}

	/**
	 * Eight bytes, least significant first. Each shift works on the long, so no bits are lost
	 * before truncation.
	 */
	public void setLong(int offset, long value) {
		data_[offset] = (byte) value;
		data_[offset + 1] = (byte) (value >> 8);
		data_[offset + 2] = (byte) (value >> 16);
		data_[offset + 3] = (byte) (value >> 24);
		data_[offset + 4] = (byte) (value >> 32);
		data_[offset + 5] = (byte) (value >> 40);
		data_[offset + 6] = (byte) (value >> 48);
		data_[offset + 7] = (byte) (value >> 56);
	}

	/**
	 * Each byte is held as a long before shifting, because an int shifted by 32 or more would have
	 * its distance taken modulo 32.
	 */
	public long getLong(int offset) {
		long b1 = (long) (data_[offset] & 0xFF);
		long b2 = (long) (data_[offset + 1] & 0xFF);
		long b3 = (long) (data_[offset + 2] & 0xFF);
		long b4 = (long) (data_[offset + 3] & 0xFF);
		long b5 = (long) (data_[offset + 4] & 0xFF);
		long b6 = (long) (data_[offset + 5] & 0xFF);
		long b7 = (long) (data_[offset + 6] & 0xFF);
		long b8 = (long) (data_[offset + 7] & 0xFF);
		return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24) | (b5 << 32)
				| (b6 << 40) | (b7 << 48) | (b8 << 56);
	}

	/**
	 * Adding Long.MIN_VALUE flips the top bit. Zero is stored with only the top bit set, and
	 * Long.MIN_VALUE maps to the all-zero null marker.
	 */
	public void setLongNull(int offset, Long value) {
		if (value == null) {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
			data_[offset + 2] = (byte) 0;
			data_[offset + 3] = (byte) 0;
			data_[offset + 4] = (byte) 0;
			data_[offset + 5] = (byte) 0;
			data_[offset + 6] = (byte) 0;
			data_[offset + 7] = (byte) 0;
		} else {
			long value_ = value + -9223372036854775808L;
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
			data_[offset + 2] = (byte) (value_ >> 16);
			data_[offset + 3] = (byte) (value_ >> 24);
			data_[offset + 4] = (byte) (value_ >> 32);
			data_[offset + 5] = (byte) (value_ >> 40);
			data_[offset + 6] = (byte) (value_ >> 48);
			data_[offset + 7] = (byte) (value_ >> 56);
		}
	}

	/**
	 * Flips the top bit back by subtracting Long.MIN_VALUE.
	 */
	public Long getLongNull(int offset) {
		long b1 = (long) (data_[offset] & 0xFF);
		long b2 = (long) (data_[offset + 1] & 0xFF);
		long b3 = (long) (data_[offset + 2] & 0xFF);
		long b4 = (long) (data_[offset + 3] & 0xFF);
		long b5 = (long) (data_[offset + 4] & 0xFF);
		long b6 = (long) (data_[offset + 5] & 0xFF);
		long b7 = (long) (data_[offset + 6] & 0xFF);
		long b8 = (long) (data_[offset + 7] & 0xFF);
		long value = b1 | (b2 << 8) | (b3 << 16) | (b4 << 24) | (b5 << 32)
				| (b6 << 40) | (b7 << 48) | (b8 << 56);
		if (value == 0)
			return null;
		else
			return value - -9223372036854775808L;
	}

	/**
	 * Same layout as setLong. Unsigned values above Long.MAX_VALUE are carried as negative longs.
	 */
	public void setULong(int offset, long value) {
		data_[offset] = (byte) value;
		data_[offset + 1] = (byte) (value >> 8);
		data_[offset + 2] = (byte) (value >> 16);
		data_[offset + 3] = (byte) (value >> 24);
		data_[offset + 4] = (byte) (value >> 32);
		data_[offset + 5] = (byte) (value >> 40);
		data_[offset + 6] = (byte) (value >> 48);
		data_[offset + 7] = (byte) (value >> 56);
	}

	public long getULong(int offset) {
		long b1 = (long) (data_[offset] & 0xFF);
		long b2 = (long) (data_[offset + 1] & 0xFF);
		long b3 = (long) (data_[offset + 2] & 0xFF);
		long b4 = (long) (data_[offset + 3] & 0xFF);
		long b5 = (long) (data_[offset + 4] & 0xFF);
		long b6 = (long) (data_[offset + 5] & 0xFF);
		long b7 = (long) (data_[offset + 6] & 0xFF);
		long b8 = (long) (data_[offset + 7] & 0xFF);
		return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24) | (b5 << 32)
				| (b6 << 40) | (b7 << 48) | (b8 << 56);
	}

	/**
	 * Adds one so that 0 means null. Minus one, with all bits set, wraps to 0 and reads back as
	 * null.
	 */
	public void setULongNull(int offset, Long value) {
		if (value != null) {
			long value_ = value + 1;
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
			data_[offset + 2] = (byte) (value_ >> 16);
			data_[offset + 3] = (byte) (value_ >> 24);
			data_[offset + 4] = (byte) (value_ >> 32);
			data_[offset + 5] = (byte) (value_ >> 40);
			data_[offset + 6] = (byte) (value_ >> 48);
			data_[offset + 7] = (byte) (value_ >> 56);
		} else {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
			data_[offset + 2] = (byte) 0;
			data_[offset + 3] = (byte) 0;
			data_[offset + 4] = (byte) 0;
			data_[offset + 5] = (byte) 0;
			data_[offset + 6] = (byte) 0;
			data_[offset + 7] = (byte) 0;
		}
	}

	/**
	 * Subtracts one after reassembly; only an all-zero field yields null.
	 */
	public Long getULongNull(int offset) {
		long b1 = (long) (data_[offset] & 0xFF);
		long b2 = (long) (data_[offset + 1] & 0xFF);
		long b3 = (long) (data_[offset + 2] & 0xFF);
		long b4 = (long) (data_[offset + 3] & 0xFF);
		long b5 = (long) (data_[offset + 4] & 0xFF);
		long b6 = (long) (data_[offset + 5] & 0xFF);
		long b7 = (long) (data_[offset + 6] & 0xFF);
		long b8 = (long) (data_[offset + 7] & 0xFF);
		long value = b1 | (b2 << 8) | (b3 << 16) | (b4 << 24) | (b5 << 32)
				| (b6 << 40) | (b7 << 48) | (b8 << 56);
		if (value == 0)
			return null;
		else
			return value - 1;
	}

	/**
	 * Stores the IEEE 754 bits from Double.doubleToLongBits, little-endian. That call collapses
	 * every NaN to one canonical pattern, so NaN payloads are not preserved.
	 */
	public void setDouble(int offset, double value) {
		long _value = Double.doubleToLongBits(value);
		data_[offset] = (byte) _value;
		data_[offset + 1] = (byte) (_value >> 8);
		data_[offset + 2] = (byte) (_value >> 16);
		data_[offset + 3] = (byte) (_value >> 24);
		data_[offset + 4] = (byte) (_value >> 32);
		data_[offset + 5] = (byte) (_value >> 40);
		data_[offset + 6] = (byte) (_value >> 48);
		data_[offset + 7] = (byte) (_value >> 56);
	}

	/**
	 * Rebuilds the bit pattern byte by byte and hands it to Double.longBitsToDouble.
	 */
	public double getDouble(int offset) {
		long _value = (long) (data_[offset] & 0xFF);
		_value |= (long) (data_[offset + 1] & 0xFF) << 8;
		_value |= (long) (data_[offset + 2] & 0xFF) << 16;
		_value |= (long) (data_[offset + 3] & 0xFF) << 24;
		_value |= (long) (data_[offset + 4] & 0xFF) << 32;
		_value |= (long) (data_[offset + 5] & 0xFF) << 40;
		_value |= (long) (data_[offset + 6] & 0xFF) << 48;
		_value |= (long) (data_[offset + 7] & 0xFF) << 56;
		return Double.longBitsToDouble(_value);
	}

	/**
	 * Stores the bitwise complement of the bits so that 0.0, whose bits are all zero, does not
	 * collide with the null marker; 0.0 is stored as all ones. doubleToLongBits never returns all
	 * ones because NaN is canonicalised, so no non-null value complements to zero.
	 */
	public void setDoubleNull(int offset, Double value) {
		if (value == null) {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
			data_[offset + 2] = (byte) 0;
			data_[offset + 3] = (byte) 0;
			data_[offset + 4] = (byte) 0;
			data_[offset + 5] = (byte) 0;
			data_[offset + 6] = (byte) 0;
			data_[offset + 7] = (byte) 0;
		} else {
			long value_ = ~Double.doubleToLongBits(value);
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
			data_[offset + 2] = (byte) (value_ >> 16);
			data_[offset + 3] = (byte) (value_ >> 24);
			data_[offset + 4] = (byte) (value_ >> 32);
			data_[offset + 5] = (byte) (value_ >> 40);
			data_[offset + 6] = (byte) (value_ >> 48);
			data_[offset + 7] = (byte) (value_ >> 56);
		}
	}

	/**
	 * Complements the stored pattern back before conversion; only an all-zero field yields null.
	 */
	public Double getDoubleNull(int offset) {
		long b1 = (long) (data_[offset] & 0xFF);
		long b2 = (long) (data_[offset + 1] & 0xFF);
		long b3 = (long) (data_[offset + 2] & 0xFF);
		long b4 = (long) (data_[offset + 3] & 0xFF);
		long b5 = (long) (data_[offset + 4] & 0xFF);
		long b6 = (long) (data_[offset + 5] & 0xFF);
		long b7 = (long) (data_[offset + 6] & 0xFF);
		long b8 = (long) (data_[offset + 7] & 0xFF);
		long value = b1 | (b2 << 8) | (b3 << 16) | (b4 << 24) | (b5 << 32)
				| (b6 << 40) | (b7 << 48) | (b8 << 56);
		if (value == 0)
			return null;
		return Double.longBitsToDouble(~value);
	}

	/**
	 * Scales Date.getTime() milliseconds by 10000, giving units of 100 nanoseconds counted from
	 * the Unix epoch; 1500 ms is stored as 15000000. A null Date throws NullPointerException at
	 * getTime. Dates more than about 9.2e14 ms from the epoch overflow the long.
	 */
	public void setDateTime(int offset, Date value) {
		long _value = value.getTime();
		_value *= 10000;
		data_[offset] = (byte) _value;
		data_[offset + 1] = (byte) (_value >> 8);
		data_[offset + 2] = (byte) (_value >> 16);
		data_[offset + 3] = (byte) (_value >> 24);
		data_[offset + 4] = (byte) (_value >> 32);
		data_[offset + 5] = (byte) (_value >> 40);
		data_[offset + 6] = (byte) (_value >> 48);
		data_[offset + 7] = (byte) (_value >> 56);
	}

	/**
	 * Divides by 10000, truncating toward zero, which drops any sub-millisecond part of the stored
	 * value: 15009999 gives 1500 ms.
	 */
	public Date getDateTime(int offset) {
		long _value = (long) (data_[offset] & 0xFF);
		_value |= (long) (data_[offset + 1] & 0xFF) << 8;
		_value |= (long) (data_[offset + 2] & 0xFF) << 16;
		_value |= (long) (data_[offset + 3] & 0xFF) << 24;
		_value |= (long) (data_[offset + 4] & 0xFF) << 32;
		_value |= (long) (data_[offset + 5] & 0xFF) << 40;
		_value |= (long) (data_[offset + 6] & 0xFF) << 48;
		_value |= (long) (data_[offset + 7] & 0xFF) << 56;
		_value /= 10000;
		return new Date(_value);
	}

	/**
	 * Null is the all-zero pattern, so a Date exactly at the epoch (getTime() == 0) is also stored
	 * as zero and reads back as null.
	 */
	public void setDateTimeNull(int offset, Date value) {
		if (value == null) {
			data_[offset] = (byte) 0;
			data_[offset + 1] = (byte) 0;
			data_[offset + 2] = (byte) 0;
			data_[offset + 3] = (byte) 0;
			data_[offset + 4] = (byte) 0;
			data_[offset + 5] = (byte) 0;
			data_[offset + 6] = (byte) 0;
			data_[offset + 7] = (byte) 0;
		} else {
			long value_ = value.getTime();
			value_ *= 10000;
			data_[offset] = (byte) value_;
			data_[offset + 1] = (byte) (value_ >> 8);
			data_[offset + 2] = (byte) (value_ >> 16);
			data_[offset + 3] = (byte) (value_ >> 24);
			data_[offset + 4] = (byte) (value_ >> 32);
			data_[offset + 5] = (byte) (value_ >> 40);
			data_[offset + 6] = (byte) (value_ >> 48);
			data_[offset + 7] = (byte) (value_ >> 56);
		}
	}

	/**
	 * Zero means null. Otherwise the 100-nanosecond count is divided back to milliseconds.
	 */
	public Date getDateTimeNull(int offset) {
		long b1 = (long) (data_[offset] & 0xFF);
		long b2 = (long) (data_[offset + 1] & 0xFF);
		long b3 = (long) (data_[offset + 2] & 0xFF);
		long b4 = (long) (data_[offset + 3] & 0xFF);
		long b5 = (long) (data_[offset + 4] & 0xFF);
		long b6 = (long) (data_[offset + 5] & 0xFF);
		long b7 = (long) (data_[offset + 6] & 0xFF);
		long b8 = (long) (data_[offset + 7] & 0xFF);
		long value = b1 | (b2 << 8) | (b3 << 16) | (b4 << 24) | (b5 << 32)
				| (b6 << 40) | (b7 << 48) | (b8 << 56);
		if (value == 0)
			return null;
		else
			return new Date(value / 10000);
	}

	/**
	 * Plain string fields occupy an 8-byte slot at offset, holding size then position, and are
	 * filled through setBytes.
	 */
	public void setString(int offset, String value) throws Exception {
		setString(ASCII_ENCODING, offset, value);
	}

	public String getString(int offset) throws UnsupportedEncodingException {
		return getString(ASCII_ENCODING, offset);
	}
	
	/**
	 * Returns the decoded string's char count, not the stored byte count.
	 */
	public int getStringLength(int offset) throws UnsupportedEncodingException {
		return getStringLength(ASCII_ENCODING, offset);
	}

	public void setStringNull(int offset, String value) throws Exception {
		setStringNull(ASCII_ENCODING, offset, value);
	}

	public String getStringNull(int offset) throws UnsupportedEncodingException {
		return getStringNull(ASCII_ENCODING, offset);
	}

	public Integer getStringNullLength(int offset) throws UnsupportedEncodingException {
		return getStringNullLength(ASCII_ENCODING, offset);
	}

	/**
	 * The UTF-8 variants share the slot layout of the ASCII ones and differ only in charset.
	 */
	public void setUString(int offset, String value) throws Exception {
		setString(UTF8_ENCODING, offset, value);
	}

	public String getUString(int offset) throws UnsupportedEncodingException {
		return getString(UTF8_ENCODING, offset);
	}
	
	public int getUStringLength(int offset) throws UnsupportedEncodingException {
		return getStringLength(UTF8_ENCODING, offset);
	}

	public void setUStringNull(int offset, String value) throws Exception {
		setStringNull(UTF8_ENCODING, offset, value);
	}

	public String getUStringNull(int offset) throws UnsupportedEncodingException {
		return getStringNull(UTF8_ENCODING, offset);
	}
	
	public Integer getUStringNullLength(int offset) throws UnsupportedEncodingException {
		return getStringNullLength(UTF8_ENCODING, offset);
	}

	/**
	 * Rejects null, encodes with the charset, and stores the bytes through setBytes, which also
	 * refuses a slot that is already assigned.
	 */
	void setString(String encoding, int offset, String value) throws Exception {
		if (value == null)
			throw new Exception("String field cannot be null");
		setBytes(offset, value.getBytes(encoding));
	}

	/**
	 * Reads the size from offset and the position from offset + 4. new String throws
	 * IndexOutOfBoundsException if that range lies outside data_.
	 */
	String getString(String encoding, int offset) throws UnsupportedEncodingException {
		int size = getInt(offset);
		int pos = getInt(offset + 4);
		return new String(data_, pos, size, encoding);
	}
	
	/**
	 * A zero size returns 0 without reading the position. Otherwise the bytes are decoded and
	 * counted as chars, so UTF-8 'é', stored as two bytes, gives 1.
	 */
	int getStringLength(String encoding, int offset) throws UnsupportedEncodingException {
		int size = getInt(offset);
		if (size == 0)
			return 0;
		int pos = getInt(offset + 4);
		return new String(data_, pos, size, encoding).length();
	}

	/**
	 * Null writes size 0 and position 0 without checking for an earlier assignment. A non-null
	 * empty string still goes through setBytes, which records the current end of the message as
	 * its position, so it stays distinguishable from null.
	 */
	void setStringNull(String encoding, int offset, String value) throws Exception {
		if (value != null)
			setBytes(offset, value.getBytes(encoding));
		else {
			setInt(offset, 0);
			setInt(offset + 4, 0);
		}
	}

	/**
	 * Returns null only when both size and position are zero. An empty but assigned string has a
	 * nonzero position and returns "".
	 */
	String getStringNull(String encoding, int offset) throws UnsupportedEncodingException {
		int size = getInt(offset);
		int pos = getInt(offset + 4);
		if (size == 0 && pos == 0)
			return null;
		else
			return new String(data_, pos, size, encoding);
	}
	
	/**
	 * Same null rule as getStringNull, but returns the decoded char count instead of the string.
	 */
	Integer getStringNullLength(String encoding, int offset) throws UnsupportedEncodingException {
		int size = getInt(offset);
		int pos = getInt(offset + 4);
		if (size == 0 && pos == 0)
			return null;
		else
			return new String(data_, pos, size, encoding).length();
	}
	
	/**
	 * Bump allocator: the returned offset is the old used length, and the used length then grows
	 * by size. With used 200, capacity 256 and size 100, a 512-byte array is made, the first 200
	 * bytes are copied, the header is set to 300, and 200 is returned. Bytes past the old used
	 * length are not copied into a grown array.
	 */
	int allocateField(int size) {
		int pos = getInt(0);
		if ((pos + size) > data_.length) {
			byte[] data = new byte[getCapacity(pos + size)];
			copy(data, 0, data_, 0, pos);
			data_ = data;
		}
		setInt(0, pos + size);
		return pos;
	}

	/**
	 * Refuses a slot whose position word is already nonzero, so each slot is assigned once; the
	 * size word is not checked. The slot must lie inside the used length, or allocateField's copy
	 * would leave it behind.
	 */
	public void setBytes(int offset, byte[] value) throws Exception {
		if (value == null)
			throw new Exception("Bytes field cannot be null");
		if (getInt(offset + 4) != 0)
			throw new Exception("Bytes field is already assigned");
		int size = value.length;
		// Allocation comes before the slot writes because it may replace data_. The setInt calls
		// and the copy then target the new array.
		int pos = allocateField(size);
		setInt(offset, size);
		setInt(offset + 4, pos);
		copy(data_, pos, value, 0, size);
	}

	/**
	 * checkRange rejects a slot whose size and position fall outside the array before the bytes
	 * are copied into a fresh array.
	 */
	public byte[] getBytes(int offset) {
		int size = getInt(offset);
		int pos = getInt(offset + 4);
		checkRange(pos, size);
		byte[] res = new byte[size];
		copy(res, 0, data_, pos, size);
		return res;
	}

	/**
	 * Reports the stored size without decoding anything or checking the range.
	 */
	public int getBytesSize(int offset) {
		return getInt(offset);
	}

	/**
	 * Refuses a slot that already has a position. It then either allocates and copies like
	 * setBytes, or writes the all-zero null marker. A non-null empty array still gets the current
	 * message end as its position, so it reads back as empty, not null.
	 */
	public void setBytesNull(int offset, byte[] value) throws Exception {
		int size = getInt(offset);
		if (getInt(offset + 4) != 0)
			throw new Exception("Bytes field is already assigned");
		if (value != null) {
			int size_ = value.length;
			int pos_ = allocateField(size_);
			setInt(offset, size_);
			setInt(offset + 4, pos_);
			copy(data_, pos_, value, 0, size_);
		} else {
			setInt(offset, 0);
			setInt(offset + 4, 0);
		}
	}

	/**
	 * An all-zero slot means null. Otherwise the range is checked and the bytes are copied into a
	 * new array.
	 */
	public byte[] getBytesNull(int offset) {
		int size = getInt(offset);
		int pos = getInt(offset + 4);
		if (size == 0 && pos == 0)
			return null;
		else {
			checkRange(pos, size);
			byte[] res = new byte[size];
			copy(res, 0, data_, pos, size);
			return res;
		}
	}

	/**
	 * Returns null for the all-zero slot; otherwise returns the stored size without touching the
	 * data.
	 */
	public Integer getBytesNullSize(int offset) {
		int size = getInt(offset);
		int pos = getInt(offset + 4);
		if (size == 0 && pos == 0)
			return null;
		return size;
	}

	/**
	 * Copies part of value, clamping size to what remains after valueOffset: with length 10,
	 * valueOffset 6 and size 8, 4 bytes are stored. Like the other overload, it refuses a slot
	 * with a nonzero position.
	 */
	public void setBytes(int offset, byte[] value, int valueOffset, int size) throws Exception {
		int size_ = getInt(offset);
		int pos = getInt(offset + 4);
		if (pos != 0)
			throw new Exception("Bytes field is already assigned");
		if (valueOffset + size > value.length)
			size = value.length - valueOffset;
		pos = allocateField(size);
		setInt(offset, size);
		setInt(offset + 4, pos);
		copy(data_, pos, value, valueOffset, size);
	}

	/**
	 * Copies the stored bytes into value at valueOffset. The caller's array needs room for
	 * getBytesSize(offset) bytes, or System.arraycopy throws. A zero size returns before the
	 * position is read.
	 */
	public void getBytes(int offset, byte[] value, int valueOffset) {
		int size = getInt(offset);
		if (size == 0)
			return;
		int pos = getInt(offset + 4);
		copy(value, valueOffset, data_, pos, size);
	}

	/**
	 * A group slot is 4 bytes holding only the block position, and nonzero means already
	 * allocated. The new block is zero-filled because bytes past the used length can keep earlier
	 * content when the array did not grow, and zeros make its nullable fields read as null. The
	 * returned position is the base offset for the group's own fields.
	 */
	public int newGroup(int offset, int size) throws Exception {
		if (getInt(offset) != 0)
			throw new Exception("Group field is already allocated");
		int pos = allocateField(size);
		setInt(offset, pos);
		fill(data_, pos, size, (byte) 0);
		return pos;
	}
	
	/**
	 * An array slot is 8 bytes: the item count at offset and the block position at offset + 4. The
	 * block holds a 4-byte item size followed by the items, so 3 items of 8 bytes take 28 bytes.
	 * It is zero-filled so optional items read as null, and the item size goes into its first four
	 * bytes.
	 */
	public void resizeArray(int offset, int size, int itemSize) throws Exception {
		int pos = getInt(offset + 4);
		int size_ = getInt(offset);
		if (pos != 0) {
			throw new Exception("Array field is already sized");
		} else {
			size_ = size * itemSize + 4;
			pos = allocateField(size_);
			setInt(offset, size);
			setInt(offset + 4, pos);
			fill(data_, pos, size_, (byte) 0);
			setInt(pos, itemSize);
		}
	}

	/**
	 * Returns the count written by resizeArray, which is zero for an array that was never sized.
	 */
	public int getArrayLength(int offset) {
		return getInt(offset);
	}

	/**
	 * Rejects indexes at or past the count. Using long arithmetic so large counts cannot overflow,
	 * it also rejects a block that would run past the array. Items start 4 bytes into the block:
	 * with the block at 100, item size 8 and idx 2, the result is 100 + 4 + 16 = 120. An array of
	 * length 0 throws here even for idx 0.
	 */
	public int getArrayItemOffset(int offset, int idx) throws Exception {
		int size = getInt(offset);
		if (idx >= size)
			throw new Exception("Invalid array item index");
		int pos = getInt(offset + 4);
		int itemSize = getInt(pos);
		if (itemSize < 0 || (long) pos + 4 + (long) size * itemSize > data_.length)
			throw new Exception("Invalid array item offset");
		return pos + 4 + idx * itemSize;
	}

	/**
	 * Copies only the used length into a fresh array rounded up to 256, so bytes beyond the used
	 * length are zero in the copy. The three version values are carried across.
	 */
	@Override
	public MessageData clone() {
		int size = getInt(0);
		checkRange(0, size);
		byte[] value = new byte[getCapacity(size)];
		copy(value, 0, data_, 0, size);
		MessageData msgData = new MessageData(value);
		msgData.setProtocolMajorVersion(getProtocolMajorVersion());
		msgData.setProtocolMinorVersion(getProtocolMinorVersion());
		msgData.setCoreVersion(getCoreVersion());
		return msgData;
	}
	
	/**
	 * Sets the used length and zeroes bytes 8 up to size, leaving bytes 4 to 7 as they are. Unlike
	 * resize, it never grows the array, so size must not exceed the current capacity; a size below
	 * 8 zeroes nothing.
	 */
	public void reset(int size) {
		setInt(0, size);
		fill(data_, 8, size - 8, (byte) 0);
	}

	/**
	 * Returns the live backing array, not a copy. Its length is the capacity, and allocateField or
	 * resize may replace it.
	 */
	public byte[] getData() {
		return data_;
	}

	/**
	 * Output starts with the message name and " :", followed by one " name=value" chunk per
	 * printed field, in descriptor order. A top-level field is printed when its minor version does
	 * not exceed this message's and its coreVersionResolver is absent or accepts getCoreVersion().
	 */
	public String toString(MessageInfo messageInfo) throws Exception {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(messageInfo.name).append(" :");
		for (int i = 0; i < messageInfo.fields.length; i++) {
			FieldInfo fieldInfo = messageInfo.fields[i];
			if (fieldInfo.protocolMinorVersion <= getProtocolMinorVersion() &&
					(fieldInfo.coreVersionResolver == null || fieldInfo.coreVersionResolver.test(getCoreVersion()))) {
				appendFieldString(stringBuilder, fieldInfo, "", 0);
			}
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Formats one field relative to the base offset, with fieldPrefix carrying the path of
	 * enclosing groups, such as "Legs[0].". Every type has four forms: repeatable and optional
	 * (nulls skipped, index shown), repeatable (every item), optional (omitted when null), and
	 * required.
	 */
	void appendFieldString(StringBuilder stringBuilder, FieldInfo fieldInfo, String fieldPrefix, int offset) throws Exception {
		// Masked fields print only an asterisk, and their bytes are never read.
		if (fieldInfo.masked) {
			stringBuilder.append(String.format(" %1$s=*", fieldPrefix + fieldInfo.name));
		} else if (fieldPrefix.contains("SnapshotBlock") && "Block".equals(fieldInfo.name)) {
			int pos = offset + fieldInfo.offset;
			// getArrayItemOffset throws for an empty array, so an empty Block makes the whole
			// toString fail.
			byte[] uncompressedData = Snappy.uncompress(getData(), getArrayItemOffset(pos, 0), getArrayLength(pos));
			// The decompressed bytes are wrapped, without copying, in a new MessageData whose
			// versions keep their defaults. The result is printed through MarketDataUpdate's own
			// string form.
			MarketDataUpdate marketDataUpdate = new MarketDataUpdate(Info.MarketDataUpdate, new MessageData(uncompressedData));
			stringBuilder.append(" ").append(fieldPrefix).append(marketDataUpdate);
		} else {
			switch (fieldInfo.type) {
			case BOOL:
				// For repeatable fields, fieldInfo.offset + offset is the 8-byte array slot, and
				// each item is read at the position getArrayItemOffset returns, giving chunks such
				// as " Flags[2]=true".
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Boolean value = getBoolNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getBool(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Boolean value = getBoolNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getBool(offset + fieldInfo.offset)));
				}
				break;
			case CHAR:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Character value = getCharNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getChar(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Character value = getCharNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getChar(offset + fieldInfo.offset)));
				}
				break;
			// Two-byte chars are printed as characters, not as numbers.
			case U_CHAR:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Character value = getUCharNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getUChar(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Character value = getUCharNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getUChar(offset + fieldInfo.offset)));
				}
				break;
			case BYTE:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Byte value = getByteNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getByte(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Byte value = getByteNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getByte(offset + fieldInfo.offset)));
				}
				break;
			case S_BYTE:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Byte value = getSByteNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getSByte(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Byte value = getSByteNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getSByte(offset + fieldInfo.offset)));
				}
				break;
			case SHORT:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Short value = getShortNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getShort(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Short value = getShortNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getShort(offset + fieldInfo.offset)));
				}
				break;
			// Printed through the signed short getters, so a stored 65535 shows as -1.
			case U_SHORT:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Short value = getUShortNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getUShort(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Short value = getUShortNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getUShort(offset + fieldInfo.offset)));
				}
				break;
			case INT:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Integer value = getIntNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getInt(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Integer value = getIntNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getInt(offset + fieldInfo.offset)));
				}
				break;
			// Printed as signed ints, so values above Integer.MAX_VALUE show as negative numbers.
			case U_INT:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Integer value = getUIntNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getUInt(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Integer value = getUIntNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getUInt(offset + fieldInfo.offset)));
				}
				break;
			case LONG:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Long value = getLongNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getLong(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Long value = getLongNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getLong(offset + fieldInfo.offset)));
				}
				break;
			// Printed as signed longs, so unsigned values above Long.MAX_VALUE show as negative
			// numbers.
			case U_LONG:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Long value = getULongNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getULong(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Long value = getULongNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getULong(offset + fieldInfo.offset)));
				}
				break;
			case DOUBLE:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Double value = getDoubleNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getDouble(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Double value = getDoubleNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getDouble(offset + fieldInfo.offset)));
				}
				break;
			// Dates are printed with Date.toString, which renders in the JVM's default time zone.
			case DATE_TIME:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Date value = getDateTimeNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx,
									getDateTime(getArrayItemOffset(fieldInfo.offset + offset, idx))));
						}
					}
				} else if (fieldInfo.optional) {
					Date value = getDateTimeNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, getDateTime(offset + fieldInfo.offset)));
				}
				break;
			// String values are wrapped in double quotes, and quotes inside a value are not
			// escaped.
			case STRING:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							String value = getStringNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=\"%3$s\"", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							String value = getString(getArrayItemOffset(fieldInfo.offset + offset, idx));
							stringBuilder.append(String.format(" %1$s[%2$s]=\"%3$s\"", fieldPrefix + fieldInfo.name, idx, value));
						}
					}
				} else if (fieldInfo.optional) {
					String value = getStringNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=\"%2$s\"", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					String value = getString(offset + fieldInfo.offset);
					stringBuilder.append(String.format(" %1$s=\"%2$s\"", fieldPrefix + fieldInfo.name, value));
				}
				break;
			case U_STRING:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							String value = getUStringNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=\"%3$s\"", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							String value = getUString(getArrayItemOffset(fieldInfo.offset + offset, idx));
							stringBuilder.append(String.format(" %1$s[%2$s]=\"%3$s\"", fieldPrefix + fieldInfo.name, idx, value));
						}
					}
				} else if (fieldInfo.optional) {
					String value = getUStringNull(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=\"%2$s\"", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					String value = getUString(offset + fieldInfo.offset);
					stringBuilder.append(String.format(" %1$s=\"%2$s\"", fieldPrefix + fieldInfo.name, value));
				}
				break;
			// Only the byte count is printed, in brackets, for example " Data=[16]"; the content
			// is never shown.
			case BYTES:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Integer value = getBytesNullSize(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (value != null) {
								stringBuilder.append(String.format(" %1$s[%2$s]=[%3$s]", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							int value = getBytesSize(getArrayItemOffset(fieldInfo.offset + offset, idx));
							stringBuilder.append(String.format(" %1$s[%2$s]=[%3$s]", fieldPrefix + fieldInfo.name, idx, value));
						}
					}
				} else if (fieldInfo.optional) {
					Integer value = getBytesNullSize(offset + fieldInfo.offset);
					if (value != null) {
						stringBuilder.append(String.format(" %1$s=[%2$s]", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					int value = getBytesSize(offset + fieldInfo.offset);
					stringBuilder.append(String.format(" %1$s=[%2$s]", fieldPrefix + fieldInfo.name, value));
				}
				break;
			// Enum values are stored as unsigned ints and printed by member name, or as the number
			// when no member matches.
			case ENUM:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							// Because getUIntNull shifts by one, a stored 0 marks an absent
							// optional enum item, and it is skipped.
							Integer nullableValue = getUIntNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (nullableValue != null) {
								String value = getEnumValueName(fieldInfo.enumInfo, nullableValue);
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							int value = getUInt(getArrayItemOffset(fieldInfo.offset + offset, idx));
							String enumValue = getEnumValueName(fieldInfo.enumInfo, value);
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, enumValue));
						}
					}
				} else if (fieldInfo.optional) {
					Integer nullableValue = getUIntNull(offset + fieldInfo.offset);
					if (nullableValue != null) {
						String value = getEnumValueName(fieldInfo.enumInfo, nullableValue);
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					int value = getUInt(offset + fieldInfo.offset);
					String enumValue = getEnumValueName(fieldInfo.enumInfo, value);
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, enumValue));
				}
				break;
			// Set values are bit masks, printed as member names joined with "|".
			case SET:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; ++idx) {
							Integer nullableValue = getUIntNull(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (nullableValue != null) {
								String value = getSetValueName(fieldInfo.setInfo, nullableValue);
								stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, value));
							}
						}
					} else {
						for (int size = getArrayLength(fieldInfo.offset + offset), idx = 0; idx < size; idx++) {
							int value = getUInt(getArrayItemOffset(fieldInfo.offset + offset, idx));
							String setValue = getSetValueName(fieldInfo.setInfo, value);
							stringBuilder.append(String.format(" %1$s[%2$s]=%3$s", fieldPrefix + fieldInfo.name, idx, setValue));
						}
					}
				} else if (fieldInfo.optional) {
					Integer nullableValue = getUIntNull(offset + fieldInfo.offset);
					if (nullableValue != null) {
						String value = getSetValueName(fieldInfo.setInfo, nullableValue);
						stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, value));
					}
				} else {
					int value = getUInt(offset + fieldInfo.offset);
					String setValue = getSetValueName(fieldInfo.setInfo, value);
					stringBuilder.append(String.format(" %1$s=%2$s", fieldPrefix + fieldInfo.name, setValue));
				}
				break;
			// Nested fields are filtered by minor version only; coreVersionResolver is applied
			// only to the top-level fields in toString.
			case GROUP:
				if (fieldInfo.repeatable) {
					if (fieldInfo.optional) {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; idx++) {
							// In an optional repeated group, each item stores the position of a
							// separately allocated block, and 0 means the item is absent.
							int pos = getInt(getArrayItemOffset(fieldInfo.offset + offset, idx));
							if (pos != 0) {
								// Formatting the %d index under a fixed locale keeps the prefix
								// independent of the JVM's default locale.
								String prefix = String.format(Locale.CANADA, "%1$s[%2$d].", fieldPrefix + fieldInfo.name, idx);
								for (int idx2 = 0; idx2 < fieldInfo.groupInfo.fields.length; idx2++) {
									FieldInfo fieldInfo2 = fieldInfo.groupInfo.fields[idx2];
									if (fieldInfo2.protocolMinorVersion <= getProtocolMinorVersion()) {
										appendFieldString(stringBuilder, fieldInfo2, prefix, pos);
									}
								}
							}
						}
					} else {
						int size = getArrayLength(fieldInfo.offset + offset);
						for (int idx = 0; idx < size; idx++) {
							String prefix = String.format(Locale.CANADA, "%1$s[%2$d].", fieldPrefix + fieldInfo.name, idx);
							// Required repeated groups are laid out inline, so the item offset
							// itself is the base for the group's fields.
							int pos = getArrayItemOffset(fieldInfo.offset + offset, idx);
							for (int idx2 = 0; idx2 < fieldInfo.groupInfo.fields.length; idx2++) {
								FieldInfo fieldInfo2 = fieldInfo.groupInfo.fields[idx2];
								if (fieldInfo2.protocolMinorVersion <= getProtocolMinorVersion()) {
									appendFieldString(stringBuilder, fieldInfo2, prefix, pos);
								}
							}
						}
					}
				} else if (fieldInfo.optional) {
					// An optional single group's slot holds a block position as written by
					// newGroup, and 0 means the group was never allocated.
					int pos = getInt(offset + fieldInfo.offset);
					if (pos != 0) {
						String prefix = fieldPrefix + fieldInfo.name + ".";
						for (int idx = 0; idx < fieldInfo.groupInfo.fields.length; idx++) {
							FieldInfo fieldInfo2 = fieldInfo.groupInfo.fields[idx];
							if (fieldInfo2.protocolMinorVersion <= getProtocolMinorVersion()) {
								appendFieldString(stringBuilder, fieldInfo2, prefix, pos);
							}
						}
					}
				} else {
					String prefix = fieldPrefix + fieldInfo.name + ".";
					// A required group sits inline in its parent, so its base is the slot offset
					// itself.
					int pos = offset + fieldInfo.offset;
					for (int idx = 0; idx < fieldInfo.groupInfo.fields.length; idx++) {
						FieldInfo fieldInfo2 = fieldInfo.groupInfo.fields[idx];
						if (fieldInfo2.protocolMinorVersion <= getProtocolMinorVersion()) {
							appendFieldString(stringBuilder, fieldInfo2, prefix, pos);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Searches linearly and returns the first member whose value matches. An unknown value falls
	 * back to its decimal text, so 7 gives "7".
	 */
	String getEnumValueName(EnumInfo enumInfo, int value) {
		for (EnumMemberInfo enumMemberInfo : enumInfo.members) {
			if (enumMemberInfo.value == value) {
				return enumMemberInfo.name;
			}
		}
		return Integer.toString(value);
	}

	/**
	 * Each member's value is a bit index. With members A=0, B=1 and C=2 and a value of 5 (bits 0
	 * and 2), the result is "A|C". Bits with no member are ignored, no matching bit gives an empty
	 * string, and Java takes the shift distance modulo 32.
	 */
	String getSetValueName(SetInfo setInfo, int value) {
		StringBuilder stringBuilder = new StringBuilder();
		for (SetMemberInfo setMemberInfo : setInfo.members) {
			if ((value & (1 << setMemberInfo.value)) != 0) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append("|");
				}
				stringBuilder.append(setMemberInfo.name);
			}
		}
		return stringBuilder.toString();
	}
}
