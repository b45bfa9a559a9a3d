package com.wellebex.message.net;

/**
 * Plain holder with no checks; the port stays 0 until it is set.
 */
public class NetworkAddr {
	private String mServerIP;
	private int mServerPort;

	public String getServerIP() {
		return mServerIP;
	}

	public void setServerIP(String serverIP) {
		mServerIP = serverIP;
	}

	public int getServerPort() {
		return mServerPort;
	}

	public void setServerPort(int serverPort) {
		mServerPort = serverPort;
	}
}
