package com.wellebex.message.net;

import com.wellebex.message.HSMessageFoctory;
import com.wellebex.message.HsCommMessage;
import com.wellebex.message.HsCommRecord;
import com.wellebex.message.HsSdkMessage;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.IH5SessionSettings;
import com.wellebex.message.interfaces.INetworkResponse;
import com.wellebex.message.interfaces.IOnSessionEvent;
import com.wellebex.message.interfaces.IUserOperationCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * 会话：后台线程连接服务器，用本地模板文件的CRC请求模板同步（服务器只在不同时下发新模板），
 * 同步成功后通知TEMPLATE_SYNC_SUCCESS；登录成功后进入INITIATED，发出排队中的报文，并定时发心跳。
 * 应答按序号交给发送时的回调，推送（序号0）交给HsSessionManager的推送回调。连接断开后回到NEW，未完成的请求不再回调。
 */
public class HsSession implements IH5Session, IH5SessionSettings, NetworkConnection.IConnectionHandler {
	public static final String TEMPLATE_FILE = "h5_quote_template.dat";
	/**
	 * 30 seconds. The first heartbeat goes out one interval after login.
	 */
	private static final long HEARTBEAT_INTERVAL = 30 * 1000;

	private final String mKey;
	private final HSMessageFoctory mFoctory = new HSMessageFoctory();
	/**
	 * The connection decodes incoming frames with this session's factory, so templates loaded here
	 * apply to received messages.
	 */
	private final TcpConnection mConnection = new TcpConnection(mFoctory);
	private volatile SessionStatus mStatus = SessionStatus.NEW;
	private IOnSessionEvent mListener;
	private NetworkAddr mAddr;
	private String mTemplatePath = "";
	private int mQueueSize = 100;
	private String mClientType;
	private String mAppKey;
	private String mAppSecret;
	/**
	 * Incremented before use, so the first message gets 1. Seq 0 stays reserved for pushes.
	 */
	private int mSeq;
	/**
	 * Concurrent map because the sending threads and the receive thread both use it.
	 */
	private final Map<Integer, INetworkResponse> mPending = new ConcurrentHashMap<Integer, INetworkResponse>();
	/**
	 * Each entry is {message, response}.
	 */
	private final ArrayList<Object[]> mQueue = new ArrayList<Object[]>();
	private Timer mHeartbeat;

	HsSession(String key) {
		mKey = key;
		mConnection.mHandler = this;
	}

	@Override
	public HsCommMessage createMessage(int bizId, int funcId, int packetType) {
		return mFoctory.createMessage(bizId, funcId, packetType);
	}

	@Override
	public void sendMessage(HsCommMessage message, INetworkResponse response) {
		// The lock makes the status check and the queueing one step, so the login flush cannot
		// slip in between and miss a message.
		synchronized (mQueue) {
			if (mStatus == SessionStatus.INITIATED) {
				write(message, response);
			} else if (mStatus != SessionStatus.DESTROY && mQueue.size() < mQueueSize) {
				mQueue.add(new Object[] { message, response });
			}
		}
	}

	/**
	 * synchronized keeps sequence numbers in send order across the caller, timer and receive
	 * threads.
	 */
	private synchronized void write(HsCommMessage message, INetworkResponse response) {
		message.setSeq(++mSeq);
		if (response != null) {
			// Stored before sending, so an answer that arrives immediately still finds its
			// callback.
			mPending.put(mSeq, response);
		}
		mConnection.send(message.toByteArray(mFoctory));
	}

	@Override
	public SessionStatus getStatus() {
		return mStatus;
	}

	@Override
	public IH5SessionSettings getSessionSettings() {
		return this;
	}

	@Override
	public void initiate(IOnSessionEvent listener) {
		mListener = listener;
		// Set before the thread starts, so messages sent from now on are queued.
		mStatus = SessionStatus.CONNECTING;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mConnection.setAddress(new InetSocketAddress(mAddr.getServerIP(), mAddr.getServerPort()));
				if (!mConnection.connect()) {
					// A destroy during connecting keeps DESTROY rather than going back to NEW.
					if (mStatus != SessionStatus.DESTROY) {
						mStatus = SessionStatus.NEW;
					}
					return;
				}
				HsCommMessage sync = createMessage(HSMessageFoctory.SYSTEM_BIZ, HSMessageFoctory.FUNC_TEMPLATE_SYNC, 0);
				// Sends 0 when there is no readable local template file.
				sync.getBodyRecord().setUint32Value(HSMessageFoctory.FIELD_TEMPLATE_CRC, templateCrc());
				// Written directly: while CONNECTING, sendMessage would only queue it.
				write(sync, new INetworkResponse() {
					@Override
					public void handleMessage(MessageErrors result, HsCommMessage msg) {
						// If the answer has no template data, the existing local file is loaded as
						// it is.
						onTemplateSync(msg.getBodyRecord().getRawdataValue(HSMessageFoctory.FIELD_TEMPLATE_DATA));
					}
				});
			}
		}, "H5Session-" + mKey);
		thread.setDaemon(true);
		thread.start();
	}

	private long templateCrc() {
		CRC32 crc = new CRC32();
		try {
			crc.update(Files.readAllBytes(new File(mTemplatePath + TEMPLATE_FILE).toPath()));
		} catch (Exception e) {
			return 0;
		}
		return crc.getValue();
	}

	/**
	 * Saves any new template, then always loads the file. The listener hears of success only if
	 * loading worked.
	 */
	private void onTemplateSync(byte[] template) {
		String path = mTemplatePath + TEMPLATE_FILE;
		if (template != null) {
			try {
				FileOutputStream out = new FileOutputStream(path);
				out.write(template);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mFoctory.loadTemplate(path) && mListener != null) {
			mListener.onEvent(SessionEvents.TEMPLATE_SYNC_SUCCESS, mKey, this);
		}
	}

	@Override
	public void loginByUser(String userName, String password, final IUserOperationCallback callback) {
		// Also written directly, since sendMessage would queue it until INITIATED.
		HsCommMessage login = createMessage(HSMessageFoctory.SYSTEM_BIZ, HSMessageFoctory.FUNC_LOGIN, 0);
		HsCommRecord body = login.getBodyRecord();
		body.setFieldValue(HSMessageFoctory.FIELD_APP_KEY, mAppKey);
		body.setFieldValue(HSMessageFoctory.FIELD_APP_SECRET, mAppSecret);
		body.setFieldValue(HSMessageFoctory.FIELD_USER_NAME, userName);
		body.setFieldValue(HSMessageFoctory.FIELD_PASSWORD, password);
		body.setFieldValue(HSMessageFoctory.FIELD_CLIENT_TYPE, mClientType);
		write(login, new INetworkResponse() {
			@Override
			public void handleMessage(MessageErrors result, HsCommMessage msg) {
				HashMap<String, String> map = null;
				if (result == MessageErrors.SUCCESS) {
					map = new HashMap<String, String>();
					map.put("auth_string", msg.getBodyRecord().getStringValue(HSMessageFoctory.FIELD_AUTH_STRING));
					// The status changes before the callback runs, so messages the callback sends
					// go out ahead of the queued ones.
					mStatus = SessionStatus.INITIATED;
					startHeartbeat();
				}
				if (callback != null) {
					callback.onResponse(map, HsSession.this);
				}
				if (map != null) {
					synchronized (mQueue) {
						// write runs while holding the mQueue lock, so new sendMessage calls wait
						// until the flush finishes.
						for (Object[] item : mQueue) {
							write((HsCommMessage) item[0], (INetworkResponse) item[1]);
						}
						mQueue.clear();
					}
					if (mListener != null) {
						mListener.onEvent(SessionEvents.LOGIN_SUCCESS, mKey, HsSession.this);
					}
				}
			}
		});
	}

	private void startHeartbeat() {
		// On a repeated login, the old timer is cancelled so only one heartbeat runs.
		if (mHeartbeat != null) {
			mHeartbeat.cancel();
		}
		// A daemon timer does not keep the process alive.
		mHeartbeat = new Timer(true);
		mHeartbeat.schedule(new TimerTask() {
			@Override
			public void run() {
				// No callback is registered, so the heartbeat answer is dropped in handleMessage.
				write(createMessage(HSMessageFoctory.SYSTEM_BIZ, HSMessageFoctory.FUNC_HEARTBEAT, 0), null);
			}
		}, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL);
	}

	@Override
	public void destroy() {
		// Set first, so the connect thread and handleConnectClosed keep DESTROY.
		mStatus = SessionStatus.DESTROY;
		synchronized (mQueue) {
			mQueue.clear();
		}
		mConnection.shutdown();
	}

	@Override
	public void handleConnected() {
	}

	@Override
	public void handleMessage(HsSdkMessage sdkMessage) {
		HsCommMessage msg = sdkMessage.getCommMessage();
		// 序号0是服务器主动推送的报文，交给推送回调
		INetworkResponse response = msg == null ? null : msg.getSeq() == 0 ? HsSessionManager.getPushResponse() : mPending.remove(msg.getSeq());
		if (response != null) {
			// 回调在接收线程上运行，回调里的异常不能中断接收
			try {
				response.handleMessage(msg.getErrorNo() == 0 ? MessageErrors.SUCCESS : MessageErrors.FAILED, msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handleConnectClosed() {
		if (mHeartbeat != null) {
			mHeartbeat.cancel();
		}
		// Pending callbacks are dropped without being called.
		mPending.clear();
		if (mStatus != SessionStatus.DESTROY) {
			mStatus = SessionStatus.NEW;
		}
	}

	@Override
	public void setNetworkAddr(NetworkAddr addr) {
		mAddr = addr;
	}

	@Override
	public void setTemplatePath(String path) {
		// TEMPLATE_FILE is appended directly, so the path must end with "/". Example: "/t/" gives
		// /t/h5_quote_template.dat.
		mTemplatePath = path;
	}

	@Override
	public void setQueueSize(int size) {
		mQueueSize = size;
	}

	@Override
	public void setClientType(String clientType) {
		mClientType = clientType;
	}

	@Override
	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}

	@Override
	public void setAppSecret(String appSecret) {
		mAppSecret = appSecret;
	}
}
