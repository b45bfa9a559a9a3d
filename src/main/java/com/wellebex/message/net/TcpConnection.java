/*
 * Sends raw bytes over a TCP socket and runs a daemon thread that reads messages, each a
 * fixed-size header followed by an optional body, and passes each one to the handler. setAddress
 * must come before connect, and connect opens the socket to that stored address. The reader is
 * started lazily by a send when no live reader exists. The reader keeps the lock on mInputStream
 * for its whole loop. On any read failure it goes through onConnectClosed, which stops the loop
 * with TOSTOP and an interrupt and then notifies the handler.
 */
package com.wellebex.message.net;

import com.wellebex.message.HSMessageFoctory;
import com.wellebex.message.HsMessageException;
import com.wellebex.message.HsProtoHeader;
import com.wellebex.message.HsSdkMessage;
import com.wellebex.message.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class TcpConnection extends NetworkConnection
{
	private Socket mSocket;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	private Thread mRecvThread;//用于接收数据的线程
	private InetSocketAddress mAddress;
	private boolean TOSTOP=false;
	
	public TcpConnection(HSMessageFoctory foctory)
	{
		super(foctory);
	}
	
	@Override
	public boolean connect()
	{
		boolean b = false;
		// The new Socket is created before the address check, so a call without an address still
		// leaves an unconnected socket in mSocket.
		mSocket = new Socket();
		if(mAddress == null)
			return false;
		try
		{
			// mTimeout bounds the connect attempt; a failure is caught below and returns false
			// without notifying the handler.
			mSocket.connect(mAddress, mTimeout);			
			mOutputStream = mSocket.getOutputStream();
			mInputStream = mSocket.getInputStream();
			b = mSocket.isConnected();
			if(mHandler!=null && b==true)
			{
				mHandler.handleConnected();
			}
		}
		catch (Exception e)
		{
			b = false;
			e.printStackTrace();
		}
		return b;
	}

	@Override
	public synchronized boolean shutdown()
	{
		// Returns true only when an open, connected socket was closed; clearing mSocket makes
		// later send and isConnected calls see no connection.
		if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed())
		{
			try
			{
				mSocket.close();
				mSocket=null;
				return true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean reConnect()
	{
		return connect();
	}

	@Override
	public boolean isConnected()
	{
		// A socket whose input side is shut down also counts as disconnected.
		return  (mSocket!=null
				&& mSocket.isConnected()
				&& !mSocket.isClosed()
				&& !mSocket.isInputShutdown());
	}

	@Override
	public void setAddress(InetSocketAddress addr)
	{
		mAddress = addr;
	}

	@Override
	public void send(byte[] bytes)
	{
		if (mSocket == null || mSocket.isConnected() == false || mSocket.isClosed())
			return;
		try
		{
			byte[] lens = Utils.intToLittleEndianBytes(bytes.length);
			lens[3] = (byte) (lens[0] ^ lens[1] ^ lens[2]);

			if (mOutputStream != null)
			{
				// The bytes are written exactly as given, with no length prefix added here.
				mOutputStream.write(bytes);
				// The first successful write starts the reader, so no messages are received before
				// something is sent.
				if (mRecvThread == null || mRecvThread.isAlive() == false)
					startReadThread();
			}
			else
			{
				if (mSocket != null)
				{
					try
					{
						mSocket.close();
					} catch (IOException e1)
					{
						e1.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any write failure closes the socket, so the blocked reader's next read fails and it
			// reports the connection closed.
			if (mSocket != null)
			{
				try
				{
					mSocket.close();
				} catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		} 
	}
	
	/**
	 * Reads until length bytes are stored from index, and returns length, or -1 on timeout, socket
	 * error, end of stream or a cleared mSocket. Callers here pass index 0, so length - index is
	 * the count still missing: for length 8, a first read of 5 asks for 3 more.
	 */
	int recvDataForLength(byte[] data, int index, int length) throws IOException
	{
		int totalReaded = 0;
		while (totalReaded != length)
		{
			if (mSocket != null)
			{
				int readed = 0;
				// The reader thread already holds this lock for its whole loop; Java locks are
				// reentrant, so it can take the lock again here.
				synchronized (mInputStream)
				{
					try
					{
						if (mInputStream != null)
							readed = mInputStream.read(data, index, length - index);
					} catch (SocketTimeoutException s)
					{
						s.printStackTrace();
						return -1;
					}
					catch (SocketException e)
					{
						e.printStackTrace();
						return -1;
					}
				}
				index += readed;
				totalReaded += readed;
				// A read of -1 means the peer ended the stream; the running total is discarded and
				// -1 is returned.
				if (readed == -1)
				{
					mSocket.close();
					totalReaded = -1;
					break;
				}
			}
			else
			{
				totalReaded = -1; // 说明socket中途断开了
				break;
			}
		}
		return totalReaded;
	}
	
	private Runnable mReadRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// This buffer is replaced by whatever handleSdkMessage returns for each message.
			byte[] body = new byte[4096];

			byte[] header = new byte[mHeaderSize];
			int readed;
			try
			{
				synchronized (mInputStream)
				{
					// TOSTOP is checked only between messages, so a read already waiting in
					// progress is not ended by the flag alone.
					while(TOSTOP==false)
					{
						readed = recvDataForLength(header, 0, mHeaderSize);
						if (-1 == readed)
						{
							onConnectClosed();
							return;
						}
						try
						{
							body = handleSdkMessage(body, header);
						}catch (HsMessageException e){
							e.printStackTrace();
							onConnectClosed();
							return;
						}
					}
				}
			}
			catch (Exception e)
			{
				// This also catches the IOException thrown when a body cannot be read in full.
				mSocket = null;
				onConnectClosed();
				e.printStackTrace();
			}
		}
	};
	

	public void startReadThread()
	{
		// Clearing the flag first keeps an earlier stopReadThread from ending the new reader at
		// once.
		TOSTOP=false;
		mRecvThread = new Thread(mReadRunnable);
		mRecvThread.setName("QuoteL2RecvThread");
		mRecvThread.setDaemon(true);
		mRecvThread.start();
	}
	
	public void stopReadThread()
	{
		if(mRecvThread!=null&&mRecvThread.isAlive())
		{
			try
			{
				// When called from the reader itself through onConnectClosed, this interrupts its
				// own thread. Setting mRecvThread to null lets the next send start a fresh reader.
				TOSTOP=true;
				mRecvThread.interrupt();
				mRecvThread=null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理tcp消息<br/>
	 * 消息体长度在有效范围内时才读取消息体
	 * 
	 * @param body
	 *            读到的byte临时数组
	 * @param header
	 *            消息的包头
	 * @return 更新后的byte临时数组
	 * @throws IOException
	 */
	private byte[] handleSdkMessage(byte[] body, byte[] header) throws HsMessageException, IOException
	{
		//构建包头
		HsProtoHeader aProtoHeader = new HsProtoHeader(header);
		
		HsSdkMessage aSdkMessage = new HsSdkMessage(mFoctory);
		aSdkMessage.setHeader(aProtoHeader);
		int bodyLength = aProtoHeader.getBodyLength();
		// The body is read only when its length is greater than 0 and less than 16777216 (the
		// header's three length bytes). Otherwise the message is delivered with its header alone.
		if(bodyLength>0&&bodyLength<16777216)
		{
			body = new byte[bodyLength];
			// A short body read is turned into an IOException, which run's outer catch handles by
			// dropping the socket.
			if (recvDataForLength(body, 0, bodyLength) == -1)
				throw new IOException("connection closed while reading message body");
			aSdkMessage.setMessage(body);
		}
		// The handler runs on the reader thread, so a slow handler delays reading the next header.
		if (mHandler != null)
		{
			mHandler.handleMessage(aSdkMessage);
		} else
		{
			System.out.println("mHandler is null");
		}
		return body;
	}

	private void onConnectClosed()
	{
		// The loop is stopped before the handler is told, so a handler that reconnects and sends
		// starts a new reader.
		stopReadThread();

		if (mHandler != null)
		{
			mHandler.handleConnectClosed();
		}
	}
}
