/*
 * Keeps a pool of quote-server sessions, each tied to the markets its server config supports, and
 * sends outgoing messages through a session that serves the requested market. Server configs come
 * from a bundled JSON asset or from a file path. createNecessarySession opens sessions until the
 * markets the client config requires are covered, and reConnect destroys the pool and rebuilds it.
 * After a session syncs its template it logs in, may fetch a notice text, and requests market
 * info, which parseMarketInfo writes into the shared QWQuoteBase maps. Most state is static and
 * shared, and each constructor makes itself the instance that getInstance returns.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.DialogUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.message.HsCommMessage;
import com.wellebex.message.HsCommRecord;
import com.wellebex.message.HsSessionException;
import com.wellebex.message.fields.HsCommSequenceItem;
import com.wellebex.message.fields.HsFieldItem;
import com.wellebex.message.fields.HsNoneItem;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.IH5SessionSettings;
import com.wellebex.message.interfaces.INetworkResponse;
import com.wellebex.message.interfaces.IOnSessionEvent;
import com.wellebex.message.interfaces.ISessionReady;
import com.wellebex.message.interfaces.IUserOperationCallback;
import com.wellebex.message.net.HsSessionManager;
import com.wellebex.message.net.NetworkAddr;
import com.wellebex.message.net.SessionEvents;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.consts.QuoteConstants;
import com.wellebex.quotationbase.item.QiiClientQuoteServerConfigItem;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.QWInitClass;
import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {
    private static final String TAG = ConnectionManager.class.getSimpleName();
	/**
	 * Credentials applied to each new session. initConnectionManager sets them before the
	 * singleton is built, and initSession may overwrite the key and secret from the main GMU
	 * configuration.
	 */
	public static String APP_KEY = "";
	public static String APP_SECRET = "";
	public static String LEVEL2_SECRET = "";
	public static String AC_AUTHORIZATION = ""; // 授权串
	/**
	 * Copies taken by reLoadConfigConnect so that recoverConnect can restore them. An empty
	 * APP_KEY_BACKUP means no backup is held.
	 */
	public static String APP_KEY_BACKUP = "";
	public static String APP_SECRET_BACKUP = "";
	public static String LEVEL2_SECRET_BACKUP = "";
	public static String AC_AUTHORIZATION_BACKUP = ""; // 授权串
	/**
	 * Files directory of the context, passed as the template path to every session that
	 * createNecessarySession opens.
	 */
	private static String ABSOLUTE_PATH;
	private static ConnectionManager mInstance;
	private Context mContext;
	/**
	 * Both collections hold the same QiiSessionItem objects. loadMarketInfo and SessionReady use
	 * the map to find an item by its session, while getSession searches the list in creation order
	 * and takes the first match, so every add or remove has to touch both.
	 */
	public static HashMap<IH5Session, QiiSessionItem> sQiiSessionItemMaps;
	private static ArrayList<QiiSessionItem> sQiiSessionItems;
	/**
	 * Client section of the server config; its supportLevelMarkets is the set of markets that must
	 * have a session.
	 */
	private static QiiClientQuoteServerConfigItem sQiiClientQuoteServerConfigItem;
	private static ArrayList<QiiServerConfigItem> sQiiServerConfigItems;
	private static QiiClientQuoteServerConfigItem sQiiClientQuoteServerConfigItem_BACKUP;
	private static ArrayList<QiiServerConfigItem> sQiiServerConfigItems_BACKUP;
	private static int sQiiSessionIndex;
	/**
	 * Retry rules for createNecessarySession: a server is skipped after 3 tries or if it was
	 * checked less than 2 s ago, and its try count resets once more than 20 s have passed since
	 * its last check.
	 */
	private static final int MAX_TRY_COUNT = 3;
	private static final int MAX_TRY_INTERVAL = 20 * 1000;
	private static final int MIN_TRY_INTERVAL = 2 * 1000;
	
	private QuoteGmuUtils mQuoteGmuUtils;
	
	public interface ReloadMaretInfoHandler {
	    void onReloadMaretInfoCompleted();
	}
	
	public ReloadMaretInfoHandler reloadMaretInfoHandler = null;
	
	public void setReloadMaretInfoHandler(ReloadMaretInfoHandler reloadMaretInfoHandler) {
		this.reloadMaretInfoHandler = reloadMaretInfoHandler;
	}
	
	/**
	 * Read and written only by NetStateReceiver. It starts false, so the first broadcast always
	 * takes the REQUEST_ACTIONS branch and sets it to true.
	 */
	boolean sNetworkClosed = false;
	/**
	 * Used by getInstance. loadServerConfigs must run before createNecessarySession because the
	 * latter reads the server list and client config that the former sets; market types and infos
	 * are loaded first from local data.
	 */
	private ConnectionManager(Context context) {
		mContext = context;
		sQiiSessionItemMaps = new HashMap<IH5Session, QiiSessionItem>();
		sQiiSessionItems = new ArrayList<QiiSessionItem>();
		ABSOLUTE_PATH = mContext.getFilesDir().getAbsolutePath();
		
		mQuoteGmuUtils = new QuoteGmuUtils(context);
		
	    QWInitClass.LoadMarketType(context, null);
        QWInitClass.LoadMarketInfos(context, null, null);
        loadServerConfigs();
		sSessionReady = new SessionReady();
		createNecessarySession();
		mInstance = this;
	}
	
	/**
	 * Each connectivity broadcast first refreshes the timer interval, then forwards either
	 * RESET_ACTIONS or REQUEST_ACTIONS through LocalBroadcastManager for in-app listeners.
	 */
	public class NetStateReceiver extends BroadcastReceiver{
	
		@Override
		public void onReceive(Context context, Intent intent) {
			
			//设置定时刷新时间间隔
			QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
			
			// RESET_ACTIONS is sent only when the network is connected after a recorded close.
			// Every other case marks the network closed and sends REQUEST_ACTIONS, including a
			// connected network while the flag is already false.
			if(NetworkManager.getInstance().isNetworkConnected() && sNetworkClosed){
				sNetworkClosed = false;
				LogUtils.d("NetStateReceiver", "isNetworkConnected");
				Intent sIntent = new Intent(QuoteConstants.RESET_ACTIONS);
                LocalBroadcastManager.getInstance(context).sendBroadcast(sIntent);
			}else{
				LogUtils.d("NetStateReceiver", "isNetworkConnected close");
				sNetworkClosed = true;
				Intent sIntent = new Intent(QuoteConstants.REQUEST_ACTIONS);
                LocalBroadcastManager.getInstance(context).sendBroadcast(sIntent);
			}
		}
	
	}
	
	/**
	 * Builds the pool from sessions the caller supplies instead of from the asset config. Both
	 * arrays must be non-null and of equal length. It calls neither loadServerConfigs nor
	 * createNecessarySession, and it replaces any earlier singleton.
	 */
	public ConnectionManager(Context context, ArrayList<IH5Session> sessionArray, ArrayList<JsonObject> serverConfigArray) {
		if (sessionArray == null || serverConfigArray == null) {
			throw new NullPointerException("!!!ERROR: sessionArray or serverConfigArray should not be null pointer!");
		}
		
		if (sessionArray.size() != serverConfigArray.size()) {
			throw new IndexOutOfBoundsException("!!!ERROR: session array's size should be equal to serverConfigArray's size!");
		}
		
		mContext = context;
		sQiiSessionItemMaps = new HashMap<IH5Session, QiiSessionItem>();
		sQiiSessionItems = new ArrayList<QiiSessionItem>();
		ABSOLUTE_PATH = mContext.getFilesDir().getAbsolutePath();
		
        mQuoteGmuUtils = new QuoteGmuUtils(context);
        
        QWInitClass.LoadMarketType(context, null);
        QWInitClass.LoadMarketInfos(context, null, null);
		sSessionReady = new SessionReady();
		
		// Session i is paired with config i. If the same session appears twice, the map keeps only
		// the last item but the list holds both.
		for (int i = 0; i < sessionArray.size(); i ++) {
		    JsonObject jsonServerConfig = serverConfigArray.get(i);
		    IH5Session session = sessionArray.get(i);
		    QiiServerConfigItem serverConfig = new QiiServerConfigItem(jsonServerConfig);
            QiiSessionItem qiiSessionItem = new QiiSessionItem(session,serverConfig);
            sQiiSessionItemMaps.put(session, qiiSessionItem);
            sQiiSessionItems.add(qiiSessionItem);
		}
		
		mInstance = this;
    }

    /**
     * The credentials are stored before getInstance, so they are already set when the private
     * constructor opens its first sessions. If the singleton already exists, only the static
     * fields change and existing sessions keep their settings.
     */
    public static void initConnectionManager(Context context, String ac_authorization, String app_key, String app_secret, String level_secret) {
	    AC_AUTHORIZATION = ac_authorization;
	    APP_KEY          = app_key;
	    APP_SECRET       = app_secret;
	    LEVEL2_SECRET    = level_secret;
	    
	    ConnectionManager.getInstance(context);
	}
	
	/**
	 * Lazy singleton without synchronization. On first creation it also stores the current date
	 * under "onPauseDate" in AppConfig.
	 */
	public static ConnectionManager getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new ConnectionManager(context);
			AppConfig.setConfig("onPauseDate",BaseTool.getDateByCalendar(Calendar.getInstance()));
		}
		
		return mInstance;
	}


	/**
	 * Routes by market code. A null code defaults to "XSHG", and everything from the first dot on
	 * is dropped, so "XSHG.ESA" routes as "XSHG". If no session supports that code, the lookup is
	 * retried with the code that QWQuoteBase.convertAbbreviationMarketType returns.
	 */
	public void send(HsCommMessage msg, INetworkResponse handler, String marketType) {
	    marketType = marketType != null ? marketType : "XSHG";
	    marketType = marketType.split("\\.")[0];
	    
		IH5Session session = getSession("free", marketType);
		if (session == null) {
		    marketType = QWQuoteBase.convertAbbreviationMarketType(marketType);
		    session = getSession("free", marketType);
		}
		
		// A missing, new or destroyed session triggers a reconnect and the message is dropped, not
		// queued; the caller gets no response. A session still connecting or logging in queues the
		// message and sends it once it is INITIATED.
		if (session == null || session.getStatus() == IH5Session.SessionStatus.NEW 
				|| session.getStatus() == IH5Session.SessionStatus.DESTROY) {
			reConnect();
		} else {
		    session.sendMessage(msg, handler);
		}
	}
	
	/**
	 * Opens sessions until every market in the client's supportLevelMarkets is covered. Markets
	 * already served by a used server are removed from the needed set first. The remaining servers
	 * are filtered by the retry rules and tried in config order, and each new session removes its
	 * markets from the set. The method is synchronized, so two callers never run the selection at
	 * the same time.
	 */
	public synchronized void createNecessarySession() {
		// Without a loaded client config there is nothing to require, so no session is opened.
		if (sQiiClientQuoteServerConfigItem == null || sQiiClientQuoteServerConfigItem.supportLevelMarkets == null) {
			return;
		}
		HashSet<String> necessaryMarket = new HashSet<String>(sQiiClientQuoteServerConfigItem.supportLevelMarkets);
		
		Set<Map.Entry<IH5Session, QiiSessionItem>> entries = sQiiSessionItemMaps.entrySet();
		for (Map.Entry<IH5Session, QiiSessionItem> itemEntry : entries) {
			QiiSessionItem qiiSessionItem = itemEntry.getValue();
			// An existing item counts as coverage only when its server config is flagged isUsed.
			if (qiiSessionItem != null && qiiSessionItem.serverConfig.isUsed == true) {
				necessaryMarket.removeAll(qiiSessionItem.getSupportLevelMarkets());
			}
		}
		
		if (!necessaryMarket.isEmpty()) {
			// Filtering works on a copy, so sQiiServerConfigItems keeps its tryCount and
			// lastCheckTime state across calls.
			ArrayList<QiiServerConfigItem> serverList = new ArrayList<QiiServerConfigItem>(sQiiServerConfigItems);
			final ArrayList<QiiServerConfigItem> server2RemoveList = new ArrayList<QiiServerConfigItem>();
			int size = sQiiServerConfigItems.size();
			long nowTime = System.currentTimeMillis();
			for (int i = 0; i < size; i ++) {
				QiiServerConfigItem item = sQiiServerConfigItems.get(i);
				// Example: a server last checked 25 s ago has an interval of 25000 > 20000, so its
				// tryCount resets to 0 and it can be tried again. A server checked 1.5 s ago (1500
				// < 2000) is skipped whatever its count.
				long interval = nowTime - item.lastCheckTime;
				if (interval > MAX_TRY_INTERVAL) {
					item.tryCount = 0;
				}
				if (item.isUsed == true || item.tryCount >= MAX_TRY_COUNT || interval < MIN_TRY_INTERVAL) {
					server2RemoveList.add(item);
				}
			}
			
			// Both lists hold the same objects, so what remains is the eligible servers, still in
			// config order.
			serverList.removeAll(server2RemoveList);

			if (!serverList.isEmpty()) {
				for (int i = 0; i < serverList.size(); i ++) {
					// Stops as soon as the needed set is empty, so later eligible servers stay
					// unopened.
					if (necessaryMarket.isEmpty()) {
						break;
					}
					
					QiiServerConfigItem qiiServerConfigItem = serverList.get(i);
					// The session key joins host and port with an underscore, so two configs with
					// the same host and port produce the same key.
					String key = qiiServerConfigItem.serverHost + "_" + qiiServerConfigItem.serverPort;
					IH5Session session = initSession(key, qiiServerConfigItem, ABSOLUTE_PATH);
					// If session creation fails, the loop moves on to the next server and the
					// market stays in the needed set.
					if (session == null) {
						continue;
					}
					QiiSessionItem qiiSessionItem = new QiiSessionItem(session, qiiServerConfigItem);
					sQiiSessionItemMaps.put(session, qiiSessionItem);
					// A server counts as coverage as soon as its session object exists, before
					// connection or login completes.
					necessaryMarket.removeAll(qiiSessionItem.getSupportLevelMarkets());
					sQiiSessionItems.add(qiiSessionItem);
				}
			}
		}
	}

    /**
     * Linear search in creation order. It returns the first item whose isSupportMarket accepts the
     * level and market and that holds a session, or null when none matches; callers treat null as
     * a reason to reconnect.
     */
    public IH5Session getSession(String level, String market) {
        IH5Session session = null;
        QiiSessionItem qiiSessionItem = null;
        for (int i = 0; i < sQiiSessionItems.size(); i++) {
            qiiSessionItem = sQiiSessionItems.get(i);
            if (qiiSessionItem.isSupportMarket(level, market)
                    && qiiSessionItem.session != null) {
                session = qiiSessionItem.session;
                break;
            }
        }
        return session;
    }
	
	/**
	 * Takes the first "free"-level session found with a null market, so marketType does not affect
	 * the choice. When no session is found it returns null and triggers reConnect.
	 */
	public HsCommMessage createMessage(int biz, int funcId, int packageType, String marketType) {
	    HsCommMessage message = null;
		IH5Session session = getSession("free", null);
		if (session == null) {
			reConnect();
		} else {
			message = session.createMessage(biz, funcId, packageType);
		}
		return message;
	}
	
	/**
	 * Creates a session from one server config, sets its address, template path, queue size,
	 * client type and credentials, then starts it with an event listener. It returns null when
	 * createSession throws.
	 */
	private IH5Session initSession(String key, QiiServerConfigItem configItem, String templatepath) {
		IH5Session session = null;
		try {
		    session = HsSessionManager.createSession(key);
		    
		    IH5SessionSettings settings = session.getSessionSettings();
		    NetworkAddr address = new NetworkAddr();
		    address.setServerIP(configItem.serverHost);
		    address.setServerPort(configItem.serverPort);
		    settings.setNetworkAddr(address);
		    settings.setTemplatePath(templatepath + "/");
		    settings.setQueueSize(100);
		    settings.setClientType("mobile");
		    GmuConfig main = GmuManager.getInstance().getMainGmuConfig();
		    if (main != null) {
		        JSONObject config = main.getConfig();
                // When the main configuration has hsAppKey or hsAppSecret, they overwrite the
                // static APP_KEY and APP_SECRET for this session and every later one.
                if (config != null && config.has("hsAppKey")) {
                    APP_KEY = config.getString("hsAppKey");
                }
                if (config != null && config.has("hsAppSecret")) {
                    APP_SECRET = config.getString("hsAppSecret");
                }
		    }
		    settings.setAppKey(APP_KEY);
            // Only a server named exactly "Level2" uses LEVEL2_SECRET; every other server uses
            // APP_SECRET.
            if ("Level2".equals(configItem.serverName)) {
                settings.setAppSecret(LEVEL2_SECRET);
            } else {
                settings.setAppSecret(APP_SECRET);
            }
            // An empty APP_SECRET or the literal "null" is replaced with a fixed value and
            // applied. This overrides the secret chosen above, even for a Level2 server.
            if (TextUtils.isEmpty(APP_SECRET) || APP_SECRET.equals("null")) {
				APP_SECRET = "APP_SECRET_PLACEHOLDER";
                settings.setAppSecret(APP_SECRET);
			} 
		} catch (HsSessionException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If createSession threw, session is still null here and no session is returned.
		if (session == null) {
			return null;
		}
		session.initiate(new IOnSessionEvent() {
			@Override
			public void onEvent(SessionEvents event, String eventInfo, IH5Session session) {
				// Only TEMPLATE_SYNC_SUCCESS starts work. The session logs in with empty
				// credentials, and the login callback stores the user level, may fetch the notice,
				// and requests market info. LOGIN_SUCCESS is only logged.
				switch (event) {					
				case LOGIN_SUCCESS:
					LogUtils.d("ConnectionManager", "LOGIN_SUCCESS");
					break;
				case TEMPLATE_SYNC_SUCCESS:
				    
					session.loginByUser("", "", new IUserOperationCallback() {
						@Override
						public void onResponse(HashMap<String, String> hashMap,IH5Session ih5Session) {
							// A non-empty auth_string containing "XSHGL2" stores user_level "2",
							// and any other non-empty value stores "1". A missing or empty value
							// leaves the stored level unchanged.
							if (hashMap != null) {
								String authStr = hashMap.get("auth_string");
								if (authStr != null && authStr.length() > 0) {
									if (authStr.contains("XSHGL2")) {
										AppConfig.setConfig("user_level", "2");
									} else {
										AppConfig.setConfig("user_level", "1");
									}
								}
							}
							
							// The notice is fetched only when the "notice" GMU config has
							// config.showNotice equal to the string "true".
							if(GmuManager.getInstance().loadGmuConfig("notice")!=null){
							    if(GmuManager.getInstance().loadGmuConfig("notice").has("config")){
							        try {
                                        if (GmuManager.getInstance().loadGmuConfig("notice").getJSONObject("config").has("showNotice")&&
                                          GmuManager.getInstance().loadGmuConfig("notice").getJSONObject("config").getString("showNotice").equals("true")) {
                                                    loadFiles(ih5Session);
                                                }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
							    }
							}
							
							// Runs whatever the login result, including a null map, so market info
							// is requested after every template sync.
							loadMarketInfo(session);
						}
					});
					
					break;
				default:
					break;
				}
			}
		});
		return session;
	}
	
	/**
	 * Requests "welcome.html" as raw data. On a reply it decodes the data as GB2312, saves it
	 * under "notice" in the "quota" preferences, and passes it to DialogUtils and to its handler
	 * when one is set. Nothing happens when the reply has no raw data or decodes to empty text.
	 */
	public void loadFiles(final IH5Session session){
	    
	    final HsCommMessage keyboardMsg = session.createMessage(3, 2001, 0);
        keyboardMsg.getBodyRecord().setFieldValue(16001, "welcome.html".getBytes());
        keyboardMsg.getBodyRecord().setUint32Value(20013, -1L);
        keyboardMsg.getBodyRecord().setUint32Value(20011, 4L);
        session.sendMessage(keyboardMsg, new INetworkResponse() {
            
            @Override
            public void handleMessage(IH5Session.MessageErrors result, HsCommMessage msg) {
                // The reply is read whatever the result reports, and the text comes from the
                // raw-data field 96.
                HsCommRecord tables = msg.getBodyRecord();
                    byte[] buf = tables.getRawdataValue(96);
                    if (buf!=null) {
                        try {
                            String str = new String(buf, "gb2312");
                            if(!TextUtils.isEmpty(str)){
                                SharedPreferences prefs = mContext.getSharedPreferences("quota",Context.MODE_PRIVATE); 
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("notice", str);
                                // commit writes the preference synchronously, before the dialog
                                // content is updated.
                                editor.commit();
                                
                                DialogUtils.getInstance().setMsgContent(str);
                                DialogUtils.DialogUtilsHandler handler = DialogUtils.getInstance().getDialogUtilsHandler();
                                if(handler != null){
                                    handler.dialogContentReceive(str);
                                }
                                
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        
                    }
            }
        });
	}
	/**
	 * Requests market info again on every pooled session. With an empty map nothing is sent.
	 */
	public void reLoadMarketInfo() {
		if (sQiiSessionItemMaps.size() > 0) {
		    Iterator<Map.Entry<IH5Session, QiiSessionItem>> iterator = sQiiSessionItemMaps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<IH5Session, QiiSessionItem> element = iterator.next();
                IH5Session session = (IH5Session)element.getKey();
                loadMarketInfo(session);
            }
		}
	}
	
	/**
	 * Asks the session's server for info on every market its config lists, then parses the reply
	 * into the shared maps and saves them. If the session is not in sQiiSessionItemMaps, the item
	 * is null; the resulting exception, like any other here, is caught and printed, and nothing is
	 * sent.
	 */
	public void loadMarketInfo(final IH5Session session) {
	    try {
            HsCommMessage marketInfoMsg = session.createMessage(3, 2002, 0);
            HsCommSequenceItem marketInfoMsgSeqItem = marketInfoMsg.getBodyRecord().newSequenceField(30065);
            QiiSessionItem item = sQiiSessionItemMaps.get(session);
            String[] markets = item.getAllMarkets();
            for (String market : markets) {
                marketInfoMsgSeqItem.newRecord().setFieldValue(20018, market.getBytes());
            }
            session.sendMessage(marketInfoMsg, new INetworkResponse() {
                @Override
                public void handleMessage(IH5Session.MessageErrors result, HsCommMessage msg) {
                    // The reply is parsed into QWQuoteBase's maps before saveMarketInfos runs, so
                    // the save includes this reply's entries.
                    parseMarketInfo(msg, true);
                    QWQuoteBase.saveMarketInfos(mContext);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the reply's market sequence. Each market is stored in QWQuoteBase.sMarketItem by its
     * code, and each of its types is stored in sMarketTypeMap under the upper-cased key
     * "MARKET.TYPE", with trading sessions attached when present. A new entry with the same code
     * replaces the earlier one, and a reply without the sequence changes nothing.
     */
    private void parseMarketInfo(HsCommMessage msg, boolean needSave) {
        HsCommRecord marketInfoRecords = msg.getBodyRecord();
        HsFieldItem marketInfoItems = marketInfoRecords.getItemByFieldId(30065);
        if (marketInfoItems != HsNoneItem.NoneItem) {
            HsCommSequenceItem marketInfoSeq = (HsCommSequenceItem) marketInfoItems;
            int marketInfoSize = marketInfoSeq.getRecordCount();
            ArrayList<Market> marketList = new ArrayList<Market>();
            for (int m = 0; m < marketInfoSize; m++) {
                HsCommRecord marketInfoRecord = marketInfoSeq.getRecord(m);
                Market market = new Market();
                marketList.add(market);
                market.setMarketCode(marketInfoRecord.getStringValue(20018));
                market.setMarketName(marketInfoRecord.getStringValue(20019));
                market.setMarketDate(marketInfoRecord.getIntValue(230));
                market.setTradeDate(marketInfoRecord.getIntValue(75));
                market.setSummerTimeFlag(marketInfoRecord.getIntValue(20021));
                market.setTimezone(marketInfoRecord.getIntValue(20020));
                market.setPricePrecision(marketInfoRecord.getIntValue(71));
                market.setTimeZoneCode(marketInfoRecord.getStringValue(128));
                market.setMarketDelayMins(marketInfoRecord.getIntValue(20337));
                market.setMarketMicAbbr(marketInfoRecord.getStringValue(103));
                QWQuoteBase.sMarketItem.put(market.getMarketCode(), market);
                
                HsFieldItem marketInfoTypeItem = marketInfoRecord.getItemByFieldId(20022);
                if (marketInfoTypeItem != HsNoneItem.NoneItem) {
                    HsCommSequenceItem marketInfoTypeSeq = (HsCommSequenceItem) marketInfoTypeItem;
                    int marketTypeSize = marketInfoTypeSeq.getRecordCount();
                    ArrayList<Market.TypeItem> marketTypes = new ArrayList<Market.TypeItem>();
                    market.setTypeItems(marketTypes);
                    for (int i = 0; i < marketTypeSize; i++) {
                        HsCommRecord record = marketInfoTypeSeq.getRecord(i);
                        // Example: market "XSHG" with type "esa" gives "XSHG.ESA" under an English
                        // default locale. toUpperCase uses the device locale, so a Turkish locale
                        // turns "i" into a dotted capital I.
                        String typeCode = market.getMarketCode() + "." + record.getStringValue(167);
                        typeCode = typeCode.toUpperCase(Locale.getDefault());
                        Market.TypeItem marketTypeItem = new Market.TypeItem();
                        marketTypeItem.setMarketTypeCode(typeCode);
                        marketTypeItem.setMarketTypeName(record.getStringValue(20023));
                        marketTypeItem.setPriceUnit(record.getIntValue(20024));
                        marketTypeItem.setPricePrecision(record.getIntValue(71));
                        marketTypeItem.setTradeDate(record.getIntValue(75));
                        marketTypeItem.setMarketMicAbbr(market.getMarketMicAbbr());
                        HsFieldItem fieldItem = record.getItemByFieldId(20025);
                        // A field that is not a sequence, including the none item, means
                        // setTradeTimes is never called for this type.
                        if (fieldItem instanceof HsCommSequenceItem) {
                            fieldItem = (HsCommSequenceItem)fieldItem;
                        } else {
                            fieldItem = null;
                        }
                        marketTypes.add(marketTypeItem);
                        // 存入到内存hashmap中
                        QWQuoteBase.sMarketTypeMap.put(typeCode, marketTypeItem);
                        if (fieldItem != null) {
                            ArrayList<TradeTime> tradeTimes = new ArrayList<TradeTime>();
                            for (int j = 0; j < ((HsCommSequenceItem)fieldItem).getRecordCount(); j++) {
                                HsCommRecord timeRecord = ((HsCommSequenceItem)fieldItem).getRecord(j);
                                tradeTimes.add(new TradeTime(timeRecord.getIntValue(20026), timeRecord.getIntValue(20027)));
                            }
                            marketTypeItem.setTradeTimes(tradeTimes);
                        }
                    }
                }
            }
        }
    }

	/**
	 * Reads the bundled asset www/quote_servers.json. Its "client" object becomes the
	 * required-market config and each "servers" entry becomes a QiiServerConfigItem. Any failure
	 * is printed, and fields already assigned keep their new values: a missing "servers" array,
	 * for example, leaves the new client config in place and an empty server list.
	 */
	public void loadServerConfigs() {
		try {
		    InputStream fin = null;
		    fin = mContext.getAssets().open("www/quote_servers.json");
			JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(fin));
		    JsonElement rootElement = parser.next();
		    JsonObject obj = rootElement.getAsJsonObject();
			sQiiClientQuoteServerConfigItem = new QiiClientQuoteServerConfigItem(obj.getAsJsonObject("client"));
			
			sQiiServerConfigItems = new ArrayList<QiiServerConfigItem>();
			JsonArray servers = obj.getAsJsonArray("servers");
			for (JsonElement server : servers) {
				sQiiServerConfigItems.add(new QiiServerConfigItem(server.getAsJsonObject()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the same structure from a file. path is concatenated directly, so it must end with a
	 * separator: "dir/" reads "dir/quote_servers.json". The server list is rebuilt, so earlier
	 * tryCount and lastCheckTime values are lost.
	 */
	public void loadServerConfigsEx(String path) {
	    try {
	        InputStream fin = null;
            fin = new FileInputStream(path+"quote_servers.json");
            JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(fin));
            JsonElement rootElement = parser.next();
            JsonObject obj = rootElement.getAsJsonObject();
            sQiiClientQuoteServerConfigItem = new QiiClientQuoteServerConfigItem(obj.getAsJsonObject("client"));
            
            sQiiServerConfigItems = new ArrayList<QiiServerConfigItem>();
            JsonArray servers = obj.getAsJsonArray("servers");
            for (JsonElement server : servers) {
                sQiiServerConfigItems.add(new QiiServerConfigItem(server.getAsJsonObject()));
            }
            
            
            LogUtils.d("ConnectionManager", ""+sQiiServerConfigItems.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    NetStateReceiver sNetStateReceiver;
    /**
     * Registers on mContext for the connectivity-change action, reusing one receiver instance
     * across calls.
     */
    public void registerNetStateReceiver(Context context){
        if(sNetStateReceiver ==null){
            sNetStateReceiver =new NetStateReceiver();
        }
       IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
       mContext.registerReceiver(sNetStateReceiver, intentFilter);
    }
    
    /**
     * Unregisters from mContext and clears the field, so the next register creates a new receiver;
     * a second call does nothing.
     */
    public void unregisterNetStateReceiver(Context context){
        if(sNetStateReceiver!=null){
            mContext.unregisterReceiver(sNetStateReceiver);
            sNetStateReceiver = null;
        }
    }
    
    
    /**
     * Does nothing while the network is down. Otherwise it destroys every pooled session, clears
     * both collections, and rebuilds from the current configs; with an empty pool it only
     * rebuilds. Because createNecessarySession skips servers checked in the last 2 s or tried 3
     * times, a rebuild can open fewer sessions than before.
     */
    private void reConnect() {
        if (NetworkManager.getInstance().isNetworkConnected()) {
            if (sQiiSessionItems.size() == 0) {
                createNecessarySession();
            } else {
                for (int i = 0; i < sQiiSessionItems.size(); i++) {
                    sQiiSessionItems.get(i).destroy();
                }
                sQiiSessionItems.clear();
                sQiiSessionItemMaps.clear();
                createNecessarySession();
            }
        }
    }
    
    /**
     * The first call backs up the credentials and configs before loading new ones from path. Later
     * calls keep that backup, so recoverConnect returns to the state before the first reload. If
     * APP_KEY itself is empty, the backup still counts as empty and the next call backs up again.
     */
    public void reLoadConfigConnect(String path) {
        if (TextUtils.isEmpty(APP_KEY_BACKUP)) {
            APP_KEY_BACKUP = APP_KEY;
            APP_SECRET_BACKUP = APP_SECRET;
            LEVEL2_SECRET_BACKUP = LEVEL2_SECRET;
            AC_AUTHORIZATION_BACKUP = AC_AUTHORIZATION;
            sQiiServerConfigItems_BACKUP = sQiiServerConfigItems;
            sQiiClientQuoteServerConfigItem_BACKUP = sQiiClientQuoteServerConfigItem;
        }
        loadServerConfigsEx(path);
        reConnect();
    }
    
    /**
     * Restores the backup, clears it so the next reload takes a fresh one, then reconnects. Called
     * without a prior reload, it sets the credentials to empty strings and the configs to null,
     * after which createNecessarySession returns at once.
     */
    public void recoverConnect() {
        APP_KEY = APP_KEY_BACKUP;
        APP_SECRET = APP_SECRET_BACKUP;
        LEVEL2_SECRET = LEVEL2_SECRET_BACKUP;
        AC_AUTHORIZATION = AC_AUTHORIZATION_BACKUP;
        sQiiServerConfigItems = sQiiServerConfigItems_BACKUP;
        sQiiClientQuoteServerConfigItem = sQiiClientQuoteServerConfigItem_BACKUP;
        APP_KEY_BACKUP = "";
        APP_SECRET_BACKUP = "";
        LEVEL2_SECRET_BACKUP = "";
        AC_AUTHORIZATION_BACKUP = "";
        sQiiServerConfigItems_BACKUP = null;
        sQiiClientQuoteServerConfigItem_BACKUP = null;
        reConnect();
    }
    

	/**
	 * On SUCCESS it only logs. On failure it removes the session's item from both collections,
	 * destroys it, and calls createNecessarySession so another eligible server can cover the lost
	 * markets.
	 */
	class SessionReady implements ISessionReady {
		@Override
		public void onReady(IH5Session.SessionErrors result, IH5Session session) {
			if (IH5Session.SessionErrors.SUCCESS == result) {
			    LogUtils.d(TAG, "server is connetted");
			} else {
			    QiiSessionItem item = sQiiSessionItemMaps.remove(session);
			    if (item != null) {
			        LogUtils.d("connect", "in ConnectionManager,server is connet failed.");
			        sQiiSessionItems.remove(item);
			        item.destroy();
			    }
			    createNecessarySession();
			}
		}
	}
	static SessionReady sSessionReady;
}
