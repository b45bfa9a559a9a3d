package com.wellebex.frameworkgmu;

import android.app.Fragment;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.hybrid.manager.PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Tab switching on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GMUActivityTest {

	@Test
	public void tappingATabOpensItsPageIntoTheMainContent() throws Exception {
		GMUActivity main = (GMUActivity) AppRunner.start();
		TextView news = (TextView) main.findViewById(R.id.TabButton4);
		// TabButton4 is the 资讯 tab, the same one the analytics test opens by index 3.
		assertEquals("资讯", news.getText().toString());

		news.performClick();
		AppRunner.settle();

		// The page opens as a CommonWebFragment inside the main layout's content, not as a new
		// activity.
		Fragment page = (Fragment) PageManager.getInstance().getCurrentPage();
		assertTrue(page instanceof CommonWebFragment);
		assertTrue(page.isVisible());
		assertSame(main.getmLayout().getContent(), page.getView().getParent());
		// The tapped tab takes the selected text colour, and the others keep the unselected one.
		assertEquals(0xffe81f1f, news.getCurrentTextColor());
		assertEquals(0xff838383, ((TextView) main.findViewById(R.id.TabButton1)).getCurrentTextColor());
	}
}
