package com.wellebex.quotewidget;

import android.content.Context;

import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 行情模块的初始化：载入市场类型映射表和上次保存的市场信息
 */
public class QWInitClass {
	/** 缺省的市场类型映射表（assets） */
	public static final String MARKET_TYPE_ASSET = "quote_market_type.xml";
	private static final String MARKET_INFO_FILE = "quote_market_info.dat";
	private static final String MARKET_TYPE_MAP_FILE = "quote_market_type_map.dat";

	/**
	 * fileName为null时用assets里的缺省映射表（先复制到files目录）
	 */
	public static void LoadMarketType(Context context, String fileName) {
		// With no file given, the bundled asset is first copied into the files directory, so the
		// loader always gets a file path.
		if (fileName == null) {
			File file = new File(context.getFilesDir(), MARKET_TYPE_ASSET);
			try {
				InputStream in = context.getAssets().open(MARKET_TYPE_ASSET);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			fileName = file.getAbsolutePath();
		}
		QWQuoteBase.loadMarketType(fileName);
	}

	/**
	 * 路径为null时用files目录下的缺省文件；市场信息收到后也存到这两个文件
	 */
	public static void LoadMarketInfos(Context context, String marketInfoPath, String marketTypePath) {
		// Default paths are the files directory plus a fixed name, e.g.
		// <filesDir>/quote_market_info.dat.
		String dir = context.getFilesDir().getAbsolutePath() + File.separator;
		QWQuoteBase.loadMarketInfos(marketInfoPath != null ? marketInfoPath : dir + MARKET_INFO_FILE,
				marketTypePath != null ? marketTypePath : dir + MARKET_TYPE_MAP_FILE);
	}
}
