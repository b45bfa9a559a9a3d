package com.wellebex.message.net;

import com.wellebex.message.HSMessageFoctory;
import com.wellebex.message.HsProtoHeader;
import com.wellebex.message.HsSdkMessage;

import java.net.InetSocketAddress;

/**
 * 传输层：连接、发送整帧，把收到的帧交给mHandler
 */
public abstract class NetworkConnection {

	/**
	 * Callbacks for a finished connect, each received frame, and a closed connection.
	 */
	public interface IConnectionHandler {
		void handleConnected();

		void handleMessage(HsSdkMessage message);

		void handleConnectClosed();
	}

	protected HSMessageFoctory mFoctory;
	protected IConnectionHandler mHandler;
	/**
	 * In milliseconds, so the default is 10 s.
	 */
	protected int mTimeout = 10 * 1000;
	/**
	 * Defaults to HsProtoHeader.HEADER_SIZE; it is protected, so a subclass may change it.
	 */
	protected int mHeaderSize = HsProtoHeader.HEADER_SIZE;

	public NetworkConnection(HSMessageFoctory foctory) {
		mFoctory = foctory;
	}

	public abstract boolean connect();

	public abstract boolean shutdown();

	public abstract boolean reConnect();

	public abstract boolean isConnected();

	public abstract void setAddress(InetSocketAddress addr);

	public abstract void send(byte[] bytes);
}
