package com.wellebex.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.wellebex.message.fields.HsCommSequenceItem;
import com.wellebex.message.fields.HsNoneItem;

import java.util.Arrays;

import org.junit.Test;

/** The quote template file through the codec: encode a message, decode it again. */
public class HsCodecTest {
	/**
	 * The template path is relative, so the tests run from the module directory.
	 */
	private final HSMessageFoctory foctory = new HSMessageFoctory();

	{
		foctory.loadTemplate("src/main/assets/h5_quote_template.dat");
	}

	/**
	 * Encodes a full frame and checks that the header's body length equals the bytes after the
	 * header. Only the body is decoded.
	 */
	private HsCommMessage roundTrip(HsCommMessage msg) throws HsMessageException {
		byte[] frame = msg.toByteArray(foctory);
		byte[] header = Arrays.copyOf(frame, HsProtoHeader.HEADER_SIZE);
		assertEquals(frame.length - HsProtoHeader.HEADER_SIZE, new HsProtoHeader(header).getBodyLength());
		return foctory.decode(Arrays.copyOfRange(frame, HsProtoHeader.HEADER_SIZE, frame.length));
	}

	@Test
	public void nestedSequencesRoundTrip() throws Exception {
		// Biz id 3 and function id 2002 must come back unchanged, as must seq 7.
		HsCommMessage msg = foctory.createMessage(3, 2002, 1);
		msg.setSeq(7);
		// Two levels of nesting: market records hold type records, which hold time records.
		HsCommRecord market = msg.getBodyRecord().newSequenceField(30065).newRecord();
		market.setFieldValue(20018, "XSHG".getBytes());
		market.setFieldValue(20020, -5);
		HsCommSequenceItem types = market.newSequenceField(20022);
		for (String code : new String[] { "ESA", "MRI" }) {
			HsCommRecord type = types.newRecord();
			type.setFieldValue(167, code);
			HsCommRecord time = type.newSequenceField(20025).newRecord();
			// Written as uint32 and read back through getIntValue. These values fit an int.
			time.setUint32Value(20026, 930);
			time.setUint32Value(20027, 1130);
		}
		// Set after the nested sequence, yet it must decode in its template place.
		market.setFieldValue(103, "SS");

		HsCommMessage back = roundTrip(msg);
		assertEquals(3, back.getBizId());
		assertEquals(2002, back.getFuncId());
		assertEquals(7, back.getSeq());
		HsCommRecord m = ((HsCommSequenceItem) back.getBodyRecord().getItemByFieldId(30065)).getRecord(0);
		assertEquals("XSHG", m.getStringValue(20018));
		assertEquals(-5, m.getIntValue(20020));
		assertEquals("SS", m.getStringValue(103));
		HsCommSequenceItem backTypes = (HsCommSequenceItem) m.getItemByFieldId(20022);
		assertEquals(2, backTypes.getRecordCount());
		assertEquals("MRI", backTypes.getRecord(1).getStringValue(167));
		HsCommRecord time = ((HsCommSequenceItem) backTypes.getRecord(1).getItemByFieldId(20025)).getRecord(0);
		assertEquals(1130, time.getIntValue(20027));
	}

	@Test
	public void optionalFieldsLeftOutStayAbsentAndLaterFieldsKeepTheirPlace() throws Exception {
		HsCommMessage msg = foctory.createMessage(3, 3001, 1);
		HsCommSequenceItem seq = msg.getBodyRecord().newSequenceField(30100);
		HsCommRecord a = seq.newRecord();
		a.setFieldValue(20018, "600570");
		// 36 takes an int64 and 41 a uint64. 3000000000 for uint32 field 47 exceeds 2147483647, so
		// it is read back as int64.
		a.setFieldValue(36, 123456789012L);
		a.setUint64Value(41, 0x1CL);
		a.setUint32Value(47, 3000000000L);
		HsCommRecord b = seq.newRecord();
		b.setFieldValue(31, -42);

		HsCommSequenceItem back = (HsCommSequenceItem) roundTrip(msg).getBodyRecord().getItemByFieldId(30100);
		HsCommRecord a2 = back.getRecord(0);
		assertEquals("600570", a2.getStringValue(20018));
		// A field left unset decodes as the shared NoneItem, not null.
		assertSame(HsNoneItem.NoneItem, a2.getItemByFieldId(20019));
		assertFalse(a2.isFieldExist(31));
		assertEquals(123456789012L, a2.getInt64Value(36));
		assertEquals(0x1CL, a2.getInt64Value(41));
		assertEquals(3000000000L, a2.getInt64Value(47));
		HsCommRecord b2 = back.getRecord(1);
		// Record b never set 20018, so its string reads null while its own field 31 still decodes.
		assertNull(b2.getStringValue(20018));
		assertEquals(-42, b2.getIntValue(31));
		assertFalse(b2.isFieldExist(47));
	}

	@Test
	public void emptySequenceAndRawDataRoundTrip() throws Exception {
		HsCommMessage msg = foctory.createMessage(3, 5001, 0);
		// An empty sequence still encodes and decodes, with zero records. 30101 is never set and
		// stays absent.
		msg.getBodyRecord().newSequenceField(30100);
		msg.getBodyRecord().setUint32Value(20040, 4116);
		HsCommRecord back = roundTrip(msg).getBodyRecord();
		assertEquals(0, ((HsCommSequenceItem) back.getItemByFieldId(30100)).getRecordCount());
		assertSame(HsNoneItem.NoneItem, back.getItemByFieldId(30101));
		assertEquals(4116, back.getIntValue(20040));

		// Raw bytes, including a zero byte, must come back byte for byte.
		byte[] text = { (byte) 0xD0, (byte) 0xD0, 0, 1 };
		HsCommMessage file = foctory.createMessage(3, 2001, 1);
		file.getBodyRecord().setFieldValue(96, text);
		assertArrayEquals(text, roundTrip(file).getBodyRecord().getRawdataValue(96));
	}

	@Test(expected = HsMessageException.class)
	public void corruptFrameHeaderIsRejected() throws Exception {
		// A header for a 300-byte body. Flipping one bit of byte 3 must make parsing throw.
		byte[] header = HsProtoHeader.toBytes(300);
		header[3] ^= 1;
		new HsProtoHeader(header);
	}
}
