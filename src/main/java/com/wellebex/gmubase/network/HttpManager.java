/*
 * Wraps HTTP exchanges with a server: JSON POST requests, a JSON GET and bitmap downloads, all
 * over connections opened through URLWrapper. syncPost is the core. It checks connectivity, stamps
 * serial_number and src into the request, picks the URL from addUrl or from the web server root
 * plus reqcode, posts the JSON body, and parses a 200/201 reply into a JSONObject, or returns
 * null. HttpAsyncTask runs syncPost off the main thread and reports to a Handler with a Message
 * whose what is 1024 and whose obj is a MessageObj, or 1025 with an error JSONObject; asyncPost
 * starts it. sendPost and sendJsonRequestToService post JSON with their own handler messages.
 * ImageGetFromHttp decodes images through a stream whose skip keeps advancing when the underlying
 * stream skips nothing.
 */
package com.wellebex.gmubase.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.manager.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 网络请求的封装
 * 
 */

public class HttpManager {

	private static final String LOG_TAG = "QIIHttpManager";

	/**
	 * Matches http or https followed lazily by any characters up to a lookahead of a
	 * non-breaking-space entity, whitespace, a full-width space, a <br /> tag, an angle bracket or
	 * end of input.
	 */
	private static final String HTTP_HTTPS_REGEX = "(http|https)://.*?(?=(&nbsp;|\\s|　|<br />|$|[<>]))";


	/**
	 * 作为Handler发送时候传递的对象
	 */
	public static class MessageObj {

		/**
		 * 请求的功能ID
		 */
		private String mFuncID;

		/**
		 * 服务器返回的数据
		 */
		private Object mData;

		/**
		 * 用户信息，当异步请求方式，返回时按此参数处理
		 */
		private String mUserInfo;

		public String getmFuncID() {
			return mFuncID;
		}

		public void setmFuncID(String mFuncID) {
			this.mFuncID = mFuncID;
		}

		public void setUserInfo(String info) {
			mUserInfo = info;
		}

		public String getUserInfo() {
			return mUserInfo;
		}

		/**
		 * The argument only fixes T for the unchecked cast and its value is ignored. A wrong T
		 * shows up as a ClassCastException where the caller assigns the result.
		 */
		@SuppressWarnings("unchecked")
		public <T> T getMessageData(T type) {
			return (T) mData;
		}

		public void setMessageData(Object data) {
			mData = data;
		}

	}

	/**
	 * Runs syncPost in doInBackground and hands the outcome to a Handler in onPostExecute on the
	 * main thread. Its fields are filled from the execute arguments, so they describe the request
	 * in flight.
	 */
	public static class HttpAsyncTask extends AsyncTask<Object, Object, Object> {

		private Activity mAct;
		private String mFuncId;
		private JSONObject mReqParam;
		private String mUserInfo;
		private String mAddUrl = null;
		private Handler mHandler;
		private String mToken;
		private RequestType mRequestType = RequestType.Common;

		public HttpAsyncTask(Activity act) {
			mAct = act;
		}

		public HttpAsyncTask(Activity act, RequestType requestType) {
			mAct = act;
			mRequestType = requestType;
		}

		/**
		 * doInBackground reassigns the handler, userInfo and url from the execute arguments, so
		 * those must still be passed there.
		 */
		public HttpAsyncTask(Handler handler, String userInfo, String url) {
			mUserInfo = userInfo;
			mHandler = handler;
			mAddUrl = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mAct != null){
			}
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Arguments are read by position: userInfo, function ID, JSONObject parameters,
			// Handler, URL and an optional token. Fewer than five throws
			// ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
			mUserInfo = (String) params[0];
			mFuncId = (String) params[1];
			mReqParam = (JSONObject) params[2];
			mHandler = (Handler) params[3];
			mAddUrl = (String) params[4];
			// A sixth argument becomes the Bearer token. asyncPost passes five, so its requests
			// carry no token.
			if (params.length > 5) {
				mToken = (String) params[5];
			}
			return syncPost(mToken, mUserInfo, mFuncId, mReqParam, mAddUrl);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Without a handler the result is simply dropped.
			if (mHandler != null) {
				Message message = mHandler.obtainMessage();
				// syncPost returns either null or a JSONObject. The else branch therefore covers
				// no network, non-2xx replies, unparsable bodies and I/O errors alike.
				if (result != null && result instanceof JSONObject) {
					MessageObj msgObj = new MessageObj();
					msgObj.setUserInfo(mUserInfo);
					msgObj.setmFuncID(mFuncId);
					msgObj.setMessageData(result);

					message.what = 1024;
					message.obj = msgObj;
				} else {
					JSONObject retObj = new JSONObject();
					try {
						retObj.put("RequestNetworkException", "请检查,网络异常!");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					message.what = 1025;
					message.obj = retObj;
				}
				mHandler.sendMessage(message);
			}
		}

	}

	public enum RequestType {
		Common, Trade, FundFlow,
	}	
	
	/**
	 * 判断当前字串是不是Url
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isUrl(String url) {
		if (url != null && url.matches(HTTP_HTTPS_REGEX)) {
			return true;
		} else {
			return false;
		}
	}

	public static final String KEY_RETCODE = "retcode";

	public static final String RET_SUCCESS = "20000";

	public static final String RET_ERROR = "10000";

	/**
	 * 生成请求的边界标识
	 * 
	 * @return
	 */
	static String getBoundry() {

		// Builds 11 characters from the clock, reading currentTimeMillis again on each pass and
		// adding t from 1 to 11. time % 3 picks the kind: 0 appends a digit from 0 to 8, 1 an
		// uppercase letter, 2 a lowercase letter. Example: time 1000 gives 1000 % 3 = 1 and 1000 %
		// 26 = 12, so 65 + 12 = 'M'. Two calls in the same millisecond can return the same string.
		StringBuffer _sb = new StringBuffer();
		for (int t = 1; t < 12; t++) {
			long time = System.currentTimeMillis() + t;
			if (time % 3 == 0) {
				_sb.append((char) time % 9);
			} else if (time % 3 == 1) {
				_sb.append((char) (65 + time % 26));
			} else {
				_sb.append((char) (97 + time % 26));
			}
		}
		return _sb.toString();
	}

	/**
	 * 和服务器交互, 发送Json数据
	 * 
	 * @param reqUrl
	 *            请求地址
	 * @param reqCode
	 *            请求编号
	 * @param userInfo
	 *            用户信息
	 * @param data
	 *            需要传递的参数, JSONObject格式
	 * @param handler
	 *            通知处理的消息助手
	 * @return
	 */
	public static String sendJsonRequestToService(String reqUrl, String reqCode, String userInfo,
			JSONObject data, Handler handler) {
		// 服务器返回的内容
		String returnStr = "";

		try {
			
			// 产生一个URL对象
	
			URLWrapper url = new URLWrapper(reqUrl);
			// 建立http连接
			HttpURLConnection conn = url.openConnection("POST", null, null, null, null,
					true, null, true, true);
			conn.connect();
			// reqcode and userinfo are URL-encoded and written into the caller's JSONObject. A
			// null data ends in the catch block.
			if (!TextUtils.isEmpty(reqCode)) {
				data.put("reqcode", URLEncoder.encode(reqCode, "UTF-8"));
			}
			if (!TextUtils.isEmpty(userInfo)) {
				data.put("userinfo", URLEncoder.encode(userInfo, "UTF-8"));
			}
			// 建立输入流，向指向的URL传入参数
			PrintWriter httpDataOut = new PrintWriter(conn.getOutputStream());
			// The text passes through the platform default charset and back through UTF-8. On
			// Android, where the default is UTF-8, it is unchanged.
			httpDataOut.write(new String(data.toString().getBytes(), "UTF-8"));
			httpDataOut.flush();
			httpDataOut.close();

			// Any other status leaves the empty string as the result and sends no message.
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				// 获取服务器响应
				BufferedReader httpDataIn = new BufferedReader(new InputStreamReader(
						inputStream, "UTF-8"));

				StringBuffer sbF = new StringBuffer();
				// readLine drops line breaks, so a multi-line body is joined without separators.
				String strLine = httpDataIn.readLine();
				while (strLine != null) {
					sbF.append(strLine);
					strLine = httpDataIn.readLine();
				}
				returnStr = sbF.toString();
				if (handler != null) {
					// Only a fixed success string reaches the handler; the body itself goes back
					// solely through the return value.
					Message message = new Message();
					message.what = 1024;
					message.obj = "HttpPost Sucess!";
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (handler != null) {
				Message message = new Message();
				// 2308 carries the exception's message to the handler.
				message.what = 2308;
				message.obj = e.getMessage();
				handler.sendMessage(message);
			}
		}
		return returnStr;
	}


	/**
	 * 与服务器通讯
	 * 
	 * @param token
	 *            非空时作为Bearer认证信息
	 * @param userInfo
	 *            用户信息
	 * @param functionId
	 *            请求的功能ID
	 * @param reqParam
	 *            该次请求的参数
	 * @param addUrl
	 *            异步请求指定的url
	 * @return 正确返回时为服务器返回的JSONObject; 网络未连接或请求失败时返回null
	 */
	public static Object syncPost(String token, String userInfo,
			String functionId, JSONObject reqParam, String addUrl) {
		
		Object obj = null;
		// Returns null before changing reqParam when NetworkManager reports no connection.
		if (!NetworkManager.getInstance().isNetworkConnected()) {
			return obj;
		}

		if (reqParam == null) {
			reqParam = new JSONObject();
		}

		try {
			// serial_number is always overwritten with userInfo, and in org.json a null value
			// removes the key. src is added only when absent, so callers can supply their own. The
			// caller's object is modified.
			reqParam.put("serial_number", userInfo);
			if (!reqParam.has("src")) {
				reqParam.put("src", AppConfig.getAppId());
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		URLWrapper url;

		// A non-empty addUrl wins outright. Otherwise, with root "R" and functionId "F1", the URL
		// is "Rservice?reqcode=F1"; functionId is not encoded.
		if (TextUtils.isEmpty(addUrl)) {
			if (functionId != null && !TextUtils.isEmpty(functionId)) {
				url = new URLWrapper(AppConfig.getWebServerRoot() + "service"
						+ "?reqcode=" + functionId);
			} else {
				url = new URLWrapper(AppConfig.getWebServerRoot() + "service");
			}
		} else {
			url = new URLWrapper(addUrl);
		}

		HttpURLConnection httpURLConnection = null;
		Map<String, String> requestPropertyMap = null;
		try {

			// Token "abc" yields the header Authorization: Bearer abc.
			if (token!= null && !TextUtils.isEmpty(token)) {
				requestPropertyMap = new HashMap<String, String>();
				requestPropertyMap.put("Authorization", String.format("Bearer %s", token));
			}

			// 建立http连接
			httpURLConnection = url.openConnection("POST", 30000, 30000, requestPropertyMap, null, true,
					null, true, true);
			httpURLConnection.connect();

			if (reqParam != null) {
				// 建立输入流，向指向的URL传入参数
				PrintWriter httpDataOut = new PrintWriter(
						httpURLConnection.getOutputStream());
				httpDataOut.write(new String(reqParam.toString().getBytes(),
						"UTF-8"));
				httpDataOut.flush();
				httpDataOut.close();
			}

			// Both 200 and 201 count as success; any other status leaves obj null.
			if (httpURLConnection.getResponseCode() == 200
					|| httpURLConnection.getResponseCode() == 201) {
				InputStream inputStream = httpURLConnection.getInputStream();
				// 获取服务器响应
				BufferedReader httpDataIn = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				StringBuffer sbF = new StringBuffer();
				String strLine = httpDataIn.readLine();
				while (strLine != null) {
					sbF.append(strLine);
					strLine = httpDataIn.readLine();
				}
				String result = sbF.toString();
				// A body that is not a JSON object throws JSONException, which the last catch
				// turns into null.
				obj = new JSONObject(result);

				// Echoes the request's serial number into the reply when the server omits it.
				// HttpAsyncTask callers can then match replies to requests through the data as
				// well as the MessageObj user info.
				if(!((JSONObject)obj).has("serial_number") && !TextUtils.isEmpty(userInfo)){
					((JSONObject)obj).put("serial_number", userInfo);
				}
				
			}

		} catch (UnsupportedEncodingException ue) {
			obj = null;
			ue.printStackTrace();
		} catch (ClientProtocolException cpe) {
			obj = null;
			cpe.printStackTrace();
		} catch (IOException ioe) {
			obj = null;
			ioe.printStackTrace();
		} catch (Exception e) {
			// Every failure collapses to null; this branch also prints nothing.
			obj = null;
		}
		return obj;
	}

	
	/**
	 * 异步请求, 返回通过mHandler 传递
	 * 
	 * @param act
	 * @param userInfo
	 * @param functionId
	 * @param reqParam
	 * @param mHandler
	 * @param addUrl
	 */
	public static void asyncPost(Activity act, String userInfo, String functionId,
			JSONObject reqParam, Handler mHandler, String addUrl) {
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(act, RequestType.Common);
		// AsyncTask expects execute on the main thread, and each task instance can run only once,
		// so a fresh one is made per call.
		httpAsyncTask.execute(userInfo, functionId, reqParam, mHandler, addUrl);
	}

	/**
	 * 通过在子线程中跟服务器端建立连接，利用post方式发送简易(不需要验证)请求
	 * 
	 * @param functionId
	 *            请求编号
	 * @param reqParam
	 *            需要传递的参数, JSONObject格式
	 * @param handler
	 *            通知处理的消息助手
	 */
	public static void sendPost(final String functionId, final JSONObject reqParam,
			final Handler handler) {
		// 在子线程中和服务器端建立连接
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Unlike syncPost, this path skips the connectivity check and the
					// serial_number/src stamping. A null functionId becomes the literal text
					// "null" in the query.
					URLWrapper url = new URLWrapper(
							AppConfig.getWebServerRoot() + "service"
									+ "?reqcode=" + functionId);
					HttpURLConnection httpURLConnection = url.openConnection("POST", 30000, 30000, null, null, true, null, true, true);
					httpURLConnection.connect();

					// 建立输入流，向指向的URL传入参数
					PrintWriter pw = new PrintWriter(
							httpURLConnection.getOutputStream());
					// A null reqParam throws here. The silent final catch swallows it, and the
					// handler hears nothing.
					pw.write(new String(reqParam.toString().getBytes(), "UTF-8"));
					pw.flush();
					pw.close();

					if (httpURLConnection.getResponseCode() == 200) {
						// 获取服务器响应
						InputStream insr = httpURLConnection.getInputStream();

						BufferedReader br = new BufferedReader(
								new InputStreamReader(insr, "UTF-8"));
						StringBuffer sb = new StringBuffer();

						String str = br.readLine();
						while (str != null) {
							sb.append(str);
							str = br.readLine();
						}

						String result = sb.toString();

						JSONObject resultObj = new JSONObject(result);
						if (handler != null) {
							// what is left unset, so the handler must tell success from failure by
							// obj; failures carry retcode equal to RET_ERROR.
							Message message = handler.obtainMessage();

							message.obj = resultObj;

							handler.sendMessage(message);
						}
					} else {
						if (handler != null) {
							// Failure reuses the caller's reqParam, adding retcode "10000". The
							// handler gets the request fields back, and the caller's object is
							// modified.
							JSONObject errObj = reqParam;
							if (errObj == null) {
								errObj = new JSONObject();
							}
							errObj.put(KEY_RETCODE, RET_ERROR);
							Message message = handler.obtainMessage();

							message.obj = errObj;

							handler.sendMessage(message);
						}
						Log.i("HttpPost", "HttpPost方式请求失败");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}

	/**
	 * 从网络端获取数据
	 * 
	 * @param params
	 * @return
	 */
	public static Object syncGet(String params) {
		// Returns the parsed JSONObject, or null on a non-200 status, I/O error or non-JSON body;
		// the JSONException branch is silent.
		Object obj = null;
		HttpURLConnection connection = null;
		try {
			// 组建url对象
			URLWrapper url = new URLWrapper(params);
			// 获得URL链接
			Map<String, String> requestPropertyMap = new HashMap<String, String>();
			requestPropertyMap.put("Charset", "UTF-8");
			connection = url.openConnection("GET", 5000, null, requestPropertyMap, null, true, null,
					null, null);
			if (connection.getResponseCode() == 200) {
				BufferedInputStream bais = new BufferedInputStream(
						connection.getInputStream());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = 0;
				// Bytes are collected first and decoded once. A multi-byte UTF-8 character split
				// across two 1024-byte reads therefore still decodes correctly.
				while ((length = bais.read(buffer)) != -1) {
					baos.write(buffer, 0, length);
					baos.flush();
				}
				baos.close();
				String result = baos.toString("utf-8");
				obj = new JSONObject(result);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				try {
					// Runs in finally, so the connection is released on success, on a non-200
					// status and on errors.
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 下载图片的类
	 * 
	 */
	public static class ImageGetFromHttp {

		public static Bitmap downloadBitmap(String url) {
			Bitmap bitmap = null;
			URLWrapper uri = new URLWrapper(url);
			// 获得URL链接
			HttpURLConnection connection = uri.openConnection(null, null, null, null, null, true,
					null, null, null);
			try {
				int statusCode = connection.getResponseCode();
				if (statusCode != 200) {
					Log.w(LOG_TAG, "Error " + statusCode
							+ " while retrieving bitmap from " + url);
					return null;
				}
				InputStream inputStream = connection.getInputStream();
				// A null stream leaves nothing to decode.
				if (inputStream == null) {
					return null;
				}
				try {
					final FilterInputStream stream = new FlushedInputStream(
							inputStream);
					// decodeStream returns null for data it cannot decode, and that null is
					// returned as-is. The finally block closes the raw stream after the return
					// value is fixed.
					bitmap = BitmapFactory.decodeStream(stream);

					return bitmap;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
				}
			} catch (IOException e) {
				Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url,
						e);
			} catch (IllegalStateException e) {
				Log.w(LOG_TAG, "Incorrect URL: " + url);
			} catch (Exception e) {
				Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
			}

			return null;
		}

		/**
		 * skip时若底层流一个字节也没跳过，则改为读取一个字节，直到跳够n个字节或到达流末尾。
		 * 
		 */
		static class FlushedInputStream extends FilterInputStream {
			public FlushedInputStream(InputStream inputStream) {
				super(inputStream);
			}

			@Override
			public long skip(long n) throws IOException {
				long totalBytesSkipped = 0L;
				while (totalBytesSkipped < n) {
					// Asks only for the remainder each pass. With n = 10, if in.skip returns 4 and
					// then 0, one byte is read, giving a total of 5. The next pass requests 5
					// more; end of stream stops early with a smaller count.
					long bytesSkipped = in.skip(n - totalBytesSkipped);
					if (bytesSkipped == 0L) {
						int aByte = read();
						if (aByte < 0) {
							break;
						} else {
							bytesSkipped = 1; // 读一个byte
						}
					}
					totalBytesSkipped += bytesSkipped;
				}
				return totalBytesSkipped;
			}
		}

	}

}
