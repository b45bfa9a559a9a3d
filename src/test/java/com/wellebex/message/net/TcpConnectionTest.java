package com.wellebex.message.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.wellebex.message.HSMessageFoctory;
import com.wellebex.message.HsCommMessage;
import com.wellebex.message.HsSdkMessage;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The quote connection's reader: frames as a server sends them, one after another on one socket. */
public class TcpConnectionTest {
	private final HSMessageFoctory foctory = new HSMessageFoctory();

	{
		foctory.loadTemplate("src/main/assets/h5_quote_template.dat");
	}

	@Test
	public void aTwoMegabyteMessageArrivesWholeAndTheNextOneAfterIt() throws Exception {
		HsCommMessage big = foctory.createMessage(3, 2001, 1);
		big.getBodyRecord().setFieldValue(96, new byte[2 * 1024 * 1024]);
		HsCommMessage next = foctory.createMessage(3, 5001, 0);
		next.getBodyRecord().setUint32Value(20040, 4116);

		final BlockingQueue<HsCommMessage> received = new LinkedBlockingQueue<HsCommMessage>();
		TcpConnection connection = new TcpConnection(foctory);
		connection.mHandler = new NetworkConnection.IConnectionHandler() {
			@Override
			public void handleConnected() {
			}

			@Override
			public void handleMessage(HsSdkMessage message) {
				received.add(message.getCommMessage());
			}

			@Override
			public void handleConnectClosed() {
			}
		};
		try (ServerSocket server = new ServerSocket(0)) {
			connection.setAddress(new InetSocketAddress("127.0.0.1", server.getLocalPort()));
			connection.connect();
			connection.send(foctory.createMessage(3, 5001, 0).toByteArray(foctory));
			try (Socket client = server.accept()) {
				OutputStream out = client.getOutputStream();
				out.write(big.toByteArray(foctory));
				out.write(next.toByteArray(foctory));
				out.flush();
				HsCommMessage first = received.poll(10, TimeUnit.SECONDS);
				assertEquals(2 * 1024 * 1024, first.getBodyRecord().getRawdataValue(96).length);
				HsCommMessage second = received.poll(10, TimeUnit.SECONDS);
				assertNotNull(second);
				assertEquals(4116, second.getBodyRecord().getIntValue(20040));
			}
		} finally {
			connection.shutdown();
		}
	}
}
