package com.wellebex.quotationbase.datacenter;

import com.wellebex.message.interfaces.IH5Session;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * 一个会话和它所连的服务器配置。建立时把服务器记为使用中，并记下尝试次数和时间，
 * ConnectionManager据此决定何时再试这台服务器；销毁时释放服务器。
 */
public class QiiSessionItem {
	public IH5Session session;
	public QiiServerConfigItem serverConfig;

	public QiiSessionItem(IH5Session session, QiiServerConfigItem serverConfig) {
		this.session = session;
		this.serverConfig = serverConfig;
		// A null serverConfig throws here. Each construction counts one attempt; destroy clears
		// isUsed but never resets tryCount or lastCheckTime.
		serverConfig.isUsed = true;
		serverConfig.tryCount++;
		serverConfig.lastCheckTime = System.currentTimeMillis();
	}

	public Collection<String> getSupportLevelMarkets() {
		return serverConfig.getSupportLevelMarkets();
	}

	/**
	 * 该服务器各级别支持的全部市场，去重
	 */
	public String[] getAllMarkets() {
		// LinkedHashSet keeps markets in first-seen order while dropping duplicates across levels.
		LinkedHashSet<String> markets = new LinkedHashSet<String>();
		for (String[] ms : serverConfig.getSupportMarkets().values()) {
			for (String m : ms) {
				markets.add(m);
			}
		}
		return markets.toArray(new String[0]);
	}

	public boolean isSupportMarket(String level, String market) {
		return serverConfig.isSupportMarket(level, market);
	}

	public void destroy() {
		if (session != null) {
			session.destroy();
		}
		serverConfig.isUsed = false;
	}
}
