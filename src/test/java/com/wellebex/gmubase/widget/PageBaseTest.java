package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.gmubase.Interface.ISearchHeaderCallBack;
import com.wellebex.gmubase.R;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The title bar, pop-up menu, search header, transitions, guide overlay, keyboard adapter and orientation
 * that the page bases set up from a page's .gmu (navi_tab.gmu over main.gmu), opened by URL from the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBaseTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		main = AppRunner.start();
	}

	/**
	 * Opens the URL from the main screen. 0 is the expected result, and the page comes up as a
	 * FragmentWrapperActivity.
	 */
	private FragmentWrapperActivity open(String url) throws Exception {
		assertEquals(0, GmuManager.getInstance().openGmu(main, url));
		return (FragmentWrapperActivity) AppRunner.follow(main);
	}

	/**
	 * Depth-first search for a TextView whose text equals text exactly. Returns null when there is
	 * none.
	 */
	private static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void titleAndColoursComeFromTheConfig() throws Exception {
		FragmentWrapperActivity page = open("gmu://navi_tab?title=资讯");
		NavBarLayout header = page.getHeader();

		// Both colours come from the page's config, not from the layout.
		assertEquals(0xffc62828, ((ColorDrawable) header.getBackground()).getColor());
		assertEquals(0xffffffff, findText(header, "资讯").getCurrentTextColor());
		// When a title is given, no search header takes its place.
		assertNull(findText(header, "搜索股票"));
	}

	@Test
	public void searchHeaderStandsInForAMissingTitle() throws Exception {
		// No title parameter, so the search input fills the title's place with its default hint
		// text.
		FragmentWrapperActivity page = open("gmu://navi_tab");
		EditText search = (EditText) page.getHeader().findViewById(R.id.searchInitEditText);
		assertEquals("搜索股票", search.getText().toString());

		// A one-element array lets the anonymous callback hand the value back.
		final String[] got = new String[1];
		page.setSearchHeaderContentCallBack(new ISearchHeaderCallBack() {
			@Override
			public String searchOnClick(String content) {
				got[0] = content;
				return null;
			}
		});
		search.performClick();
		// A click passes "click" to the callback, not the box's text.
		assertEquals("click", got[0]);
	}

	@Test
	public void rightButtonShowsThePopMenuWhoseRowsOpenTheirAction() throws Exception {
		FragmentWrapperActivity page = open("gmu://navi_tab?title=a");
		Button right = page.getHeader().getRightBtn1();
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("更多", right.getText().toString());

		right.performClick();
		AppRunner.settle();
		// The pop-up menu is a dialog fragment added under the tag "popMenus".
		MenuDialogFragment menu = (MenuDialogFragment) page.getFragmentManager().findFragmentByTag("popMenus");
		ListView list = (ListView) menu.getView().findViewById(R.id.menu_item_lv);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		TextView title = (TextView) row.findViewById(R.id.item_title);
		assertEquals("资讯", title.getText().toString());
		assertEquals(0xff333333, title.getCurrentTextColor());
		// "@backgroundColor": main.gmu's style.standard
		assertEquals(0xffffffff, ((ColorDrawable) row.getBackground()).getColor());

		row.performClick();
		AppRunner.settle();
		// Picking a row dismisses the menu first. The row's page then opens from the page
		// underneath.
		assertFalse(menu.isAdded());
		FragmentWrapperActivity opened = (FragmentWrapperActivity) AppRunner.follow(page);
		assertEquals("资讯", opened.getHeader().getTitle().toString());
		assertTrue(PageManager.getInstance().getCurrentPage() instanceof CommonWebFragment);
	}

	@Test
	public void pagesSlideInAndOutUnlessTheirAnimIsNull() throws Exception {
		FragmentWrapperActivity page = open("gmu://navi_tab?title=a");
		// Opening slides in from the right while the screen below slides out left. Back reverses
		// both.
		assertEquals(R.anim.hlgb_slide_in_right, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.hlgb_slide_out_left, shadowOf(page).getPendingTransitionExitAnimationResourceId());
		page.onBackPressed();
		assertEquals(R.anim.hlgb_slide_in_left, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.hlgb_slide_out_right, shadowOf(page).getPendingTransitionExitAnimationResourceId());

		// anim_in=null and prepage_anim_out=null turn off both halves. 0 means no pending
		// transition.
		FragmentWrapperActivity still = open("gmu://navi_tab?title=a&anim_in=null&prepage_anim_out=null");
		assertEquals(0, shadowOf(still).getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, shadowOf(still).getPendingTransitionExitAnimationResourceId());
	}

	/**
	 * Finds the guide overlay's image by its drawable, the one made from R.drawable.iknow. Returns
	 * null once it is gone.
	 */
	private static ImageView findIknow(View view) {
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.iknow) {
			return (ImageView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView found = findIknow(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void guideOverlayShowsOnTheFirstVisitOnly() throws Exception {
		FragmentWrapperActivity page = open("gmu://navi_tab?title=a");
		ImageView iknow = findIknow(page.getWindow().getDecorView());
		assertNotNull(iknow);
		// The tap removes the overlay. The second open shows none, so the first visit is
		// remembered past the page's life.
		iknow.performClick();
		assertNull(findIknow(page.getWindow().getDecorView()));
		page.onBackPressed();

		FragmentWrapperActivity again = open("gmu://navi_tab?title=a");
		assertNull(findIknow(again.getWindow().getDecorView()));
	}

	/**
	 * Fires the global layout listeners, then runs what they posted to the main looper.
	 */
	private static void layout(View root) {
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void keyboardShrinksAResizingPageAndGivesTheRoomBack() throws Exception {
		FragmentWrapperActivity page = open("gmu://navi_tab?title=a");
		// as a web form page asks for (SystemJSAPI.setSoftInputMode)
		page.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// a search input in the title, as a page script sets one (HeadJSAPI), takes the focus
		page.initCustomSearchHeader(new JSONObject("{\"type\": \"input\"}"));
		View input = page.getHeader().findViewById(R.id.searchInitEditText);
		assertTrue(input.requestFocus());
		shadowOf(page).setCurrentFocus(input); // Robolectric's Activity.getCurrentFocus reads its shadow
		View root = page.getBaseLayout();
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
		Display display = ShadowDisplay.getDefaultDisplay();
		// The full display height is the baseline. One layout at it comes before any shrinking.
		int height = display.getHeight();
		layout(root);

		// 200 px less display height reads as a 200 px keyboard and becomes the bottom margin.
		// Restoring the height returns the margin to 0.
		shadowOf(display).setHeight(height - 200);
		layout(root);
		assertEquals(200, lp.bottomMargin);

		shadowOf(display).setHeight(height);
		layout(root);
		assertEquals(0, lp.bottomMargin);
	}

	/**
	 * Sends one accelerometer reading (x, y, 0) to every listener registered with the sensor
	 * manager.
	 */
	private static void tilt(float x, float y) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, 0 }).build());
	}

	@Test
	public void pageTurnsWithTheDeviceToItsSupportedOrientations() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the page opens so the page finds an accelerometer to listen
		// to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		FragmentWrapperActivity page = open("gmu://navi_tab?title=a");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

		// About 1 g along +x gives landscape and along -x reverse landscape. Along +y the page
		// returns to portrait.
		tilt(9.8f, 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
		tilt(-9.8f, 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, page.getRequestedOrientation());
		tilt(0, 9.8f);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
	}
}
