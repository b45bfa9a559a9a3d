package com.wellebex.quotationbase.utils;

import static org.junit.Assert.assertEquals;

import com.wellebex.quotewidget.item.Realtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A realtime snapshot written by field name reads back into the same values. */
@RunWith(RobolectricTestRunner.class)
public class SortListUtilsTest {
	@Test
	public void snapshotRoundTrip() {
		Realtime r = new Realtime();
		r.setCode("600570");
		r.setCodeType("XSHG");
		r.setName("测试股票");
		r.setNewPrice(10.5f);
		r.setPreClosePrice(10f);
		r.setTotalVolume(123456789L);
		ArrayList<Realtime> list = new ArrayList<Realtime>();
		list.add(r);
		// The field names pair with the realtime fields in this order, and "600570.SS" is the code
		// of the single row.
		String json = SortListUtils.generateRealtimeListJSONObjectForDB(
				new ArrayList<String>(Arrays.asList("prod_name", "last_px", "preclose_px", "business_amount")),
				new JSONArray().put("600570.SS"), list).toString();

		List<Realtime> back = SortListUtils.generateRealtimeListFromDB(json);
		assertEquals(1, back.size());
		Realtime b = back.get(0);
		// All values are compared in one string so a failure shows every field. 10.5f prints as
		// "10.5" and 10f as "10.0".
		assertEquals("600570 测试股票 10.5 10.0 123456789", b.getCode() + " " + b.getName() + " " + b.getNewPrice() + " " + b.getPreClosePrice() + " " + b.getTotalVolume());
	}
}
