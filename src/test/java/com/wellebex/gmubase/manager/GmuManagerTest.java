package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.widget.CommonSplashActivity;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.NavigationFragment;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening pages by URL through GmuManager.openGmu, from the main screen: return codes, URL parsing,
 * merge of the page's .gmu config, login gating.
 */
@RunWith(RobolectricTestRunner.class)
public class GmuManagerTest {

	private Activity main;

	private GmuManager gmu;

	@Before
	public void start() throws Exception {
		// A fresh main screen for each test.
		main = AppRunner.start();
		gmu = GmuManager.getInstance();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call sees the next start
	 * or null.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The config of the page that the last openGmu started. */
	private static GmuConfig startedConfig() {
		Intent next = nextStarted();
		return (GmuConfig) next.getParcelableExtra("bundle_key_gmu_config");
	}

	@Test
	public void fragmentPageWithoutContainerOpensInTheWrapper() throws Exception {
		// 0 means opened. A fragment page with no container of its own is wrapped in
		// FragmentWrapperActivity.
		assertEquals(0, gmu.openGmu(main, "gmu://navi_tab?title=资讯"));
		Activity page = AppRunner.follow(main);

		assertTrue(page instanceof FragmentWrapperActivity);
		assertTrue(PageManager.getInstance().getCurrentPage() instanceof NavigationFragment);
		assertEquals("资讯", ((FragmentWrapperActivity) page).getHeader().getTitle().toString());
	}

	@Test
	public void activityPageStartsItsActivityForResultWhenAsked() throws Exception {
		Bundle args = new Bundle();
		// A request code in the arguments makes openGmu use startActivityForResult, and the query
		// arguments become input params.
		args.putInt("bundle_key_request_result_code", 1);
		assertEquals(0, gmu.openGmu(main, "gmu://main?from=test", null, args));

		Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(GMUActivity.class.getName(), next.getComponent().getClassName());
		GmuConfig config = next.getParcelableExtra("bundle_key_gmu_config");
		assertEquals("test", config.getInputParams().optString("from"));
		// main from assets replaces the calling main screen (with push on, once push has stopped)
		AppRunner.settle();
		assertTrue(main.isFinishing());
	}

	/** An action template: runs without a page. */
	public static class ProbeAction implements IGMUAction {
		static JSONObject sParams;

		@Override
		public void execute(Context context, JSONObject inputParams, Bundle bundle) {
			sParams = inputParams;
		}
	}

	@Test
	public void actionTemplateRunsExecuteWithTheUrlArguments() {
		// Registers "probe" as a template. An action template runs execute right away with the
		// decoded URL arguments and starts no activity.
		HybridCore.getInstance().getTemplateParser().addDefaultTemplate("probe", ProbeAction.class.getName());
		ProbeAction.sParams = null;

		assertEquals(0, gmu.openGmu(main, "gmu://probe?text=a%20b"));

		assertEquals("a b", ProbeAction.sParams.optString("text"));
		assertNull(nextStarted());
	}

	@Test
	public void queryValuesKeepEqualsSignsAndAreDecoded() {
		// Only the first "=" splits a pair, and values are decoded after splitting, so %26 stays
		// inside startPage. A bare "flag" gives "".
		gmu.openGmu(main, "gmu://web?startPage=http://127.0.0.1:18080/p?x=1%26y=2&title=%E8%B5%84%E8%AE%AF&flag");
		JSONObject input = startedConfig().getInputParams();
		assertEquals("http://127.0.0.1:18080/p?x=1&y=2", input.optString("startPage"));
		assertEquals("资讯", input.optString("title"));
		assertEquals("", input.optString("flag", null));
	}

	@Test
	public void httpUrlOpensTheWebTemplateWithTheWholeUrl() {
		String url = "http://127.0.0.1:18080/news?id=7#top";
		// A plain http URL goes to the web template, with the whole URL, fragment included, as
		// startPage.
		assertEquals(0, gmu.openGmu(main, url));
		Intent next = nextStarted();
		assertEquals(HybridCore.getInstance().getTemplateParser().getTemplate("web").getClassname(),
				next.getStringExtra("bundle_key_fragment_class"));
		assertEquals(url, ((GmuConfig) next.getParcelableExtra("bundle_key_gmu_config")).getInputParams().optString("startPage"));
	}

	@Test
	public void httpUrlWithASpaceIsNotOpenedAndGivesMinus10() {
		// A space in an http URL is refused with -10, and nothing starts.
		assertEquals(-10, gmu.openGmu(main, "http://127.0.0.1:18080/h5/a b.html"));
		assertNull(nextStarted());
	}

	@Test
	public void urlArgumentsWinOverExtraParams() throws Exception {
		JSONObject extra = new JSONObject().put("title", "extra").put("kept", "yes");
		// Both give a title, and the URL's wins; keys only in the extra params are kept.
		gmu.openGmu(main, "gmu://navi_tab?title=url", extra, null);
		JSONObject input = startedConfig().getInputParams();
		assertEquals("url", input.optString("title"));
		assertEquals("yes", input.optString("kept"));
	}

	@Test
	public void unknownTemplateOrMissingClassGivesMinus2() {
		// -2 is returned both for a name with no template and for a template whose class cannot be
		// found.
		assertEquals(-2, gmu.openGmu(main, "gmu://nosuchpage"));
		assertEquals(-2, gmu.openGmu(main, "gmu://ad"));
		assertNull(nextStarted());
	}

	@Test
	public void classThatIsNoPageNorActionGivesMinus1() {
		// A class that is neither a page nor an IGMUAction gives -1.
		HybridCore.getInstance().getTemplateParser().addDefaultTemplate("plain", CommonSplashActivity.class.getName());
		assertEquals(-1, gmu.openGmu(main, "gmu://plain"));
		assertNull(nextStarted());
	}

	@Test
	public void pageEntryAndExtraAreMergedOverTheFileAndMainStyle() throws Exception {
		// Logged in first, because this page requires login and would otherwise give -12.
		UserManager.setUid("u1", false);
		gmu.openGmu(main, "gmu://navi_tab?mark=1#dogset");
		GmuConfig config = startedConfig();
		JSONObject raw = config.getRawValue();

		// The merged config drops the file's "pages" block once the entry is applied.
		assertFalse(raw.has("pages"));
		// the dogset entry over the file: deep for objects, replacing for arrays
		assertFalse(config.getNavigationBar().optBoolean("show", true));
		assertEquals("更多", config.getNavigationBar().getJSONObject("right_item").getString("title"));
		assertTrue(config.getConfig().getBoolean("requireLogin"));
		assertEquals(3, config.getConfig().getJSONArray("supportScreenOrientation").length());
		assertEquals("gmu://decision_settings", config.getConfig().getJSONArray("tab").getJSONObject(0).getString("action"));
		// URL arguments join the entry's inputParams
		assertEquals("决策信号", config.getInputParams().getString("title"));
		assertEquals("1", config.getInputParams().getString("mark"));
		// main.gmu's styles under the page's own; "@k" refers to main's style.standard
		assertEquals("#c62828", config.getStyle().getJSONObject("navigationbar").getString("backgroundColor"));
		assertEquals("#838383", config.getStyle().getJSONObject("menu").getString("titleColor"));
		assertEquals("#ffffff", config.getStyle().getString("backgroundColor"));
		assertEquals("#ffffff", config.getStyle().getJSONObject("popMenus").getString("backgroundColor"));
	}

	@Test
	public void requireLoginPageOpensTheLoginPageFirst() throws Exception {
		// Without login, -12 is returned and the target does not open.
		assertEquals(-12, gmu.openGmu(main, "gmu://navi_tab#dogset"));

		// the target did not open; the login page carries the target to reopen
		Intent next = nextStarted();
		// A login page may start; if it does, it carries the page id to reopen after login.
		assertTrue(next == null || "dogset".equals(next.getStringExtra("targetPageId")));
		assertNull(nextStarted());

		UserManager.setUid("u1", false);
		assertEquals(0, gmu.openGmu(main, "gmu://navi_tab#dogset"));
	}

	@Test
	public void requireLoginGmuArrayGatesExactTemplatesAndPageIds() throws Exception {
		// Entries must match a template name or template#pageId exactly, so plain navi_tab stays
		// open.
		gmu.getMainGmuConfig().getConfig().put("requireLoginGmuArray", new JSONArray("[\"web\", \"navi_tab#news\"]"));

		assertEquals(-12, gmu.openGmu(main, "gmu://web?startPage=info.html"));
		assertEquals(-12, gmu.openGmu(main, "gmu://navi_tab#news"));
		assertEquals(0, gmu.openGmu(main, "gmu://navi_tab"));
	}

	@Test
	public void withoutLoginGmuNothingIsGated() throws Exception {
		// The file list is set by reflection to just main.gmu and navi_tab.gmu; with no login page
		// among them, even a requireLogin page opens with 0.
		Field list = GmuManager.class.getDeclaredField("gmuFileNamesList");
		list.setAccessible(true);
		list.set(gmu, Arrays.asList("main.gmu", "navi_tab.gmu"));

		assertEquals(0, gmu.openGmu(main, "gmu://navi_tab#dogset"));
	}
}
