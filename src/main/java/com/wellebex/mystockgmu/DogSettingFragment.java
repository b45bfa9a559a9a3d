/*
 * Lets the user pick one of eleven indicator or candlestick-pattern rows, highlight it, show its
 * label and store its key under "selected" in the "gmu" preferences. When the page starts, a
 * background task posts the stored user_id to the getSignal endpoint; on success the server's
 * index_pattern goes into a field, and onPostExecute selects it, or "kdj" when none came back.
 * onVisible reapplies the stored selection and wires the enclosing navigation page's back button.
 * onInVisible hides the header back button and posts the stored selection to setSignal on a new
 * thread. Selected needs onInitPage to have filled mLabels, text_selected and editor first.
 */
package com.wellebex.mystockgmu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.gmubase.widget.NavigationFragment;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DogSettingFragment extends GMUBaseFragment {

	/**
	 * Static, so it is shared by every instance and holds the id of the last page initialised. It
	 * is the page id up to its last dot: "nav.3" gives "nav", and an id with no dot gives ""
	 * because lastIndexOf returns -1 and Math.max clamps it to 0.
	 */
	private static String mNaviPageId;
	private static boolean isInNavigationFragment = false;
	private static boolean isNeedCache = false;
	private Context mContext;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private RelativeLayout rela_1,rela_2,rela_3,rela_4,rela_5,rela_6,rela_7,rela_8,rela_9,rela_10,rela_11;
	/**
	 * Eleven rows in layout order relas_1 to relas_11; Selected highlights a row by its fixed
	 * index here, so the order must match the switch cases.
	 */
	private RelativeLayout[] mLabels;
	private TextView text_selected;
	private Drawable mBackDrawable;
	private Button slide_btn;
	/**
	 * Starts as "" and is set only by doPost(url) on a successful reply. It is read in
	 * onPostExecute, which treats both "" and the text "null" as no value, since org.json's
	 * getString turns a JSON null into "null".
	 */
	private String index_pattern = "";

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = inflater.getContext();
		// Inflated without a parent; the returned view becomes the page content that findViewById
		// in onInitPage searches.
		View mView = View.inflate(getActivity(),
				R.layout.dog_set, null);
		return mView;
	}

	@Override
	protected void onInitPage() {
		// The keys read and written here are "user_id", "url" and "selected"; editor is reused by
		// every Selected call.
		sharedPreferences = getActivity().getSharedPreferences("gmu", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// 导航页以“导航页pageid.序号”打开子页面：返回按钮属于所在的导航页
		mNaviPageId = getPageId().substring(0, Math.max(0, getPageId().lastIndexOf('.')));

		// Index i in this array must match the index used by the case for row i+1 in Selected.
		mLabels = new RelativeLayout[11];
		rela_1 = (RelativeLayout) findViewById(R.id.relas_1);
		mLabels[0] = rela_1;
		rela_2 = (RelativeLayout) findViewById(R.id.relas_2);
		mLabels[1] = rela_2;
		rela_3 = (RelativeLayout) findViewById(R.id.relas_3);
		mLabels[2] = rela_3;
		rela_4 = (RelativeLayout) findViewById(R.id.relas_4);
		mLabels[3] = rela_4;
		rela_5 = (RelativeLayout) findViewById(R.id.relas_5);
		mLabels[4] = rela_5;
		rela_6 = (RelativeLayout) findViewById(R.id.relas_6);
		mLabels[5] = rela_6;
		rela_7 = (RelativeLayout) findViewById(R.id.relas_7);
		mLabels[6] = rela_7;
		rela_8 = (RelativeLayout) findViewById(R.id.relas_8);
		mLabels[7] = rela_8;
		rela_9 = (RelativeLayout) findViewById(R.id.relas_9);
		mLabels[8] = rela_9;
		rela_10 = (RelativeLayout) findViewById(R.id.relas_10);
		mLabels[9] = rela_10;
		rela_11 = (RelativeLayout) findViewById(R.id.relas_11);
		mLabels[10] = rela_11;
		text_selected = (TextView) findViewById(R.id.text_selected);
		// 设置点击时候的背景
		rela_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("kdj");
			}
		});
		rela_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("macd");
			}
		});
		rela_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("rsi");
			}
		});
		rela_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("ma");
			}
		});
		rela_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("boll");
			}
		});
		rela_6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("zczx");
			}
		});
		rela_7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("sgcx");
			}
		});
		rela_8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("hsb");
			}
		});
		rela_9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("hhzx");
			}
		});
		rela_10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("wygd");
			}
		});
		rela_11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Selected("szwy");
			}
		});

		// Loads the back icon from assets. If this fails, mBackDrawable stays null and onVisible
		// sets a null background on the back button.
		try {
			InputStream finput = getActivity().getApplicationContext().getAssets().open("gmu/gmu_icon/top_back.png");
			mBackDrawable = new BitmapDrawable(BitmapFactory.decodeStream(finput));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// doInBackground runs off the main thread, where Android allows network calls;
		// onPostExecute runs on the main thread, where Selected can change views after the request
		// has set index_pattern.
		new AsyncTask<String, Void, Void>(){
			@Override
			protected Void doInBackground(String... params) {
				// With no stored user_id no request is sent, index_pattern stays "" and "kdj" is
				// selected.
				if(!sharedPreferences.getString("user_id", "").equals(""))
					doPost(sharedPreferences.getString("url", "http://10.139.107.166:8080/fstock.front") + "/fstock/analytics/getSignal.json");

				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// For a reply whose index_pattern is "macd", the second row is highlighted; "" or
				// "null" selects "kdj"; an unknown key reaches Selected's default case and changes
				// nothing.
				if(!index_pattern.equals("null") && !index_pattern.equals(""))
					Selected(index_pattern);
				else
					Selected("kdj");

			}
		}.execute("");
	}

	@Override
	public void onInVisible() {
		super.onInVisible();
		// The header's own back button is hidden whenever this page leaves view.
		getHeader().getBackBtn().setVisibility(View.GONE);
		//异步上传选择的值
		new Thread(){
			@Override
			public void run() {
				// Runs on a plain thread because network calls on the main thread throw
				// NetworkOnMainThreadException; it sends whatever Selected last committed, or
				// "kdj" if nothing is stored.
				doPost(sharedPreferences.getString("url", "http://10.139.107.166:8080/fstock.front")
						+ "/fstock/analytics/setSignal.json", sharedPreferences.getString("selected", "kdj"));
			}
		}.start();
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// Both branches end in Selected with the stored key, so a missing value selects "kdj".
		if(!sharedPreferences.getString("selected", "kdj").equals("kdj"))
			Selected(sharedPreferences.getString("selected", "kdj"));
		else
			Selected("kdj");

		// Finds the enclosing navigation page by the id derived in onInitPage; the cast expects
		// that page to be a NavigationFragment, and a missing page skips the back-button setup.
		PageManager mPageManager = HybridCore.getInstance().getPageManager();
		NavigationFragment mPage = (NavigationFragment) mPageManager.getPage(mNaviPageId);
		if (mPage != null) {
			slide_btn = ((NavigationFragment) mPage).getBackBtn();
			if(slide_btn != null) {
			slide_btn.setVisibility(View.VISIBLE);
			slide_btn.setBackgroundDrawable(mBackDrawable);
			// Each time the page becomes visible, the click listener is replaced so that it goes
			// back through the PageManager singleton.
			slide_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PageManager.getInstance().back();
				}
			});
			}
		}
	}

	/**
	 * Maps a key to a row index, highlights only that row, sets the label and commits the key
	 * under "selected" in a single call. Rows 0 to 4 use rela_img_selected and rows 5 to 10 use
	 * rela_img_selected_2. For example, "rsi" highlights index 2, shows "RSI" and stores "rsi".
	 * commit writes synchronously on the calling thread.
	 */
	public void Selected(String item){
		switch (item) {
			case "kdj":
				text_selected.setText("KDJ");
				editor.putString("selected", "kdj");
				editor.commit();
				for(int i=0;i<11;i++){
					if(i==0){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				break;
			case "macd":
				for(int i=0;i<11;i++){
					if(i==1){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("MACD");
				editor.putString("selected", "macd");
				editor.commit();
				break;
			case "rsi":
				for(int i=0;i<11;i++){
					if(i==2){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("RSI");
				editor.putString("selected", "rsi");
				editor.commit();
				break;
			case "ma":
				for(int i=0;i<11;i++){
					if(i==3){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("MA");
				editor.putString("selected", "ma");
				editor.commit();
				break;
			case "boll":
				for(int i=0;i<11;i++){
					if(i==4){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("BOLL");
				editor.putString("selected", "boll");
				editor.commit();
				break;
			// From this case on, the highlight uses the second selected drawable.
			case "zczx":
				for(int i=0;i<11;i++){
					if(i==5){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected_2);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("早晨之星");
				editor.putString("selected", "zczx");
				editor.commit();
				break;
			case "sgcx":
				for(int i=0;i<11;i++){
					if(i==6){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected_2);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("曙光初现");
				editor.putString("selected", "sgcx");
				editor.commit();
				break;
			case "hsb":
				for(int i=0;i<11;i++){
					if(i==7){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected_2);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("红三兵");
				editor.putString("selected", "hsb");
				editor.commit();
				break;
			case "hhzx":
				for(int i=0;i<11;i++){
					if(i==8){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected_2);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("黄昏之星");
				editor.putString("selected", "hhzx");
				editor.commit();
				break;
			case "wygd":
				for(int i=0;i<11;i++){
					if(i==9){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected_2);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("乌云盖顶");
				editor.putString("selected", "wygd");
				editor.commit();
				break;
			case "szwy":
				for(int i=0;i<11;i++){
					if(i==10){
						mLabels[i].setBackgroundResource(R.drawable.rela_img_selected_2);
					}else{
						mLabels[i].setBackgroundResource(R.drawable.rela_bg_un);
					}
				}
				text_selected.setText("三只乌鸦");
				editor.putString("selected", "szwy");
				editor.commit();
				break;
			// Unknown keys leave the highlight, the label and the stored value as they were.
			default:
				break;
		}
	}

	/**
	 * Posts user_id together with the given pattern; the parameter hides the index_pattern field,
	 * so this overload reads a reply but sets no field. I/O errors are printed and swallowed.
	 */
	public void doPost(String url,String index_pattern) {
		URLWrapper wrapper = new URLWrapper(url);
		HttpURLConnection conn = wrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);
		try {
			conn.connect();
			// The body has the form user_id=<id>&index_pattern=<key>, with both values appended as
			// they are.
			String jsonStr = "user_id=" + sharedPreferences.getString("user_id", "") + "&index_pattern=" + index_pattern;
			PrintWriter printWriter = new PrintWriter(conn.getOutputStream());
			printWriter.write(new String(jsonStr.getBytes(),"utf-8"));
			printWriter.flush();
			printWriter.close();
			// Only a 200 response is read; any other code is ignored without notice.
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
				StringBuffer buffer = new StringBuffer();
				String data = null;
				// readLine drops line breaks, so a reply split over several lines is joined into a
				// single string before parsing.
				while((data = reader.readLine()) != null) {
					buffer.append(data);
				}
				String response = buffer.toString();
				if(!TextUtils.isEmpty(response)) {
					try {
						JSONObject jObj = new JSONObject(response);
						// getString throws JSONException when "success" is missing, which the
						// catch below prints.
						String success = jObj.getString("success");
						if("true".equals(success)) {
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the user's stored pattern. It is called only from doInBackground, and AsyncTask
	 * makes the field written here visible to onPostExecute.
	 */
	public void doPost(String url) {
		URLWrapper wrapper = new URLWrapper(url);
		HttpURLConnection conn = wrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);
		try {
			conn.connect();
			String jsonStr = "user_id=" + sharedPreferences.getString("user_id", "");
			PrintWriter printWriter = new PrintWriter(conn.getOutputStream());
			printWriter.write(new String(jsonStr.getBytes(),"utf-8"));
			printWriter.flush();
			printWriter.close();
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
				StringBuffer buffer = new StringBuffer();
				String data = null;
				while((data = reader.readLine()) != null) {
					buffer.append(data);
				}
				String response = buffer.toString();
				if(!TextUtils.isEmpty(response)) {
					try {
						JSONObject jObj = new JSONObject(response);
						String success = jObj.getString("success");
						if("true".equals(success)) {
							// A reply of {"success":"true","data":{"index_pattern":"rsi"}} sets
							// the field to "rsi". A boolean true also matches, because getString
							// turns it into "true".
							index_pattern = jObj.getJSONObject("data").getString("index_pattern");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
