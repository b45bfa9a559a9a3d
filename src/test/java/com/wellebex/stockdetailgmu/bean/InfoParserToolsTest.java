package com.wellebex.stockdetailgmu.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.stockdetailgmu.bean.InfoParserTools.InfoType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The info parsers on error, empty and malformed replies: null (no list) and message 2343 where the page shows the reason. */
@RunWith(RobolectricTestRunner.class)
public class InfoParserToolsTest {
	private final List<String> errors = new ArrayList<String>();
	/**
	 * Messages are posted to the main looper; they are collected only when it is idled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			errors.add(msg.what + " " + msg.obj);
		}
	};

	private List<String> errors() {
		// Idles the main looper so every posted message has been handled before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return errors;
	}

	@Test
	public void errorRepliesGiveNoListAndTellTheReason() throws Exception {
		assertNull(InfoParserTools.parserInfo(null, handler, InfoType.News, "{\"error_no\":\"-1\",\"error_info\":\"unknown\"}", null));
		assertNull(InfoParserTools.parserInfo(null, handler, InfoType.StudyReport, "{\"data\":[{\"20103004\":[]}]}", null));
		assertNull(InfoParserTools.parserInfo(null, handler, InfoType.News, "", null));
		// An error reply gives 无数据; an empty data list and an empty reply each give 没有更多了.
		assertEquals("[2343 无数据, 2343 没有更多了, 2343 没有更多了]", errors().toString());
		StockFinalInfoData finals = InfoParserTools.parserFinalsInfo(handler, InfoType.Finals, "{\"error_no\":\"-1\"}", "600570.SS");
		assertNull(finals.getBasicEps());
		// The list is never cleared, so 4 counts the three earlier messages plus one for the
		// finals error.
		assertEquals(4, errors().size());
	}

	/** error_no "0" is no error: it is not reported as one. */
	@Test
	public void errorNumberZeroIsNoError() throws Exception {
		assertFalse(InfoParserTools.parserInfoException(handler, new JSONObject("{\"error_no\":\"0\"}")));
		assertTrue(InfoParserTools.parserInfoException(handler, new JSONObject("{\"error_no\":\"1001\"}")));
		assertEquals("[2343 无数据]", errors().toString());
	}

	@Test
	public void malformedRepliesGiveNoListOrEmptyFigures() throws Exception {
		assertNull(InfoParserTools.parserInfo(null, handler, InfoType.News, "<html>502</html>", null));
		// Data that is an object instead of a list gives null and no message.
		assertNull(InfoParserTools.parserInfo(null, handler, InfoType.News, "{\"data\":{}}", null));
		// An empty data list through this overload gives an empty list, not null.
		assertEquals(0, InfoParserTools.parserInfo(handler, "{\"data\":[]}", null).size());
		StockFinalInfoData finals = InfoParserTools.parserFinalsInfo(handler, InfoType.Finals,
				"{\"data\":[{\"20101009\":[{\"000001.SZ\":[{\"basic_eps\":\"1.0\"}]}]}]}", "600570.SS");
		// The reply holds only another code's figures, so nothing is found for 600570.SS.
		assertNull(finals.getBasicEps());
		// None of these malformed replies posts a message.
		assertEquals(0, errors().size());
	}
}
