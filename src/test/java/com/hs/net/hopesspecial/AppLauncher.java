package com.hs.net.hopesspecial;

import android.app.Activity;

import com.wellebex.gmubase.manager.GmuManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric (its host here): mvn -q test -Dtest=AppLauncher
 * [-Dgmu=&lt;url&gt;] [-Djs=&lt;action&gt; -Dargs=&lt;json&gt;]. Prints what the main screen shows and saves it
 * as target/screens/main.png; -Dgmu opens one more page as a tap on a link does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Activity main = AppRunner.start();
		show(main, "main");
		String gmu = System.getProperty("gmu");
		if (gmu != null && !gmu.isEmpty() && !gmu.startsWith("${")) {
			int code = GmuManager.getInstance().openGmu(main, gmu);
			System.out.println("openGmu(" + gmu + ") = " + code);
			show(AppRunner.follow(main), "gmu");
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + activity.getClass().getName());
		for (String text : AppRunner.texts(activity)) {
			System.out.println(text);
		}
		System.out.println("screen: " + AppRunner.screenshot(activity, name).getAbsolutePath());
	}
}
