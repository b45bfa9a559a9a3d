/*
 * Loads the signed-in user's signal history from a server and shows it grouped by date in a
 * pinned-section list. onInitPage reads the server root and user id from the "gmu" preferences and
 * starts a background task whose doPost fills list with date headers and item rows. The task's
 * onPostExecute then attaches a DogHistoryAdapter or shows the empty placeholder. onVisible
 * borrows the back button of the parent navigation page and makes it go back, while onInVisible
 * hides this page's own header back button.
 */
package com.wellebex.mystockgmu;

import android.app.ProgressDialog;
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

import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.gmubase.widget.NavigationFragment;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotewidget.widget.PinnedSectionListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票狗历史记录
 */
public class DogHistoryFragment extends GMUBaseFragment {
    /**
     * View type codes shared with DogHistoryAdapter: ITEM marks a signal row, SECTION a date
     * header.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    DogHistoryAdapter adapter;
    /**
     * Filled by doPost on the worker thread and read only after it finishes, in onPostExecute on
     * the UI thread.
     */
    ArrayList<Bean> list = new ArrayList<Bean>();
    private Context mContext;
    private PinnedSectionListView listview;
    /**
     * Raw list of user records; doPost clears it, fills it from the response, sorts it with
     * sortClass and then walks it to build list.
     */
    List userList = new ArrayList();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String his_url;
    RelativeLayout rela_dog_null;
    private static boolean isNeedCache = false;
    private Drawable mBackDrawable;
    /**
     * Static, so it holds the navigation page id computed by the most recent onInitPage of any
     * instance.
     */
    private static String mNaviPageId;
    private Button slide_btn;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        mContext = inflater.getContext();

        View view = View.inflate(getActivity(), R.layout.dog_history, null);
        return view;
    }

    @Override
    protected void onInitPage() {
        getActivity();

        sharedPreferences = getActivity().getSharedPreferences("gmu", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // 导航页以“导航页pageid.序号”打开子页面：返回按钮属于所在的导航页
        mNaviPageId = getPageId().substring(0, Math.max(0, getPageId().lastIndexOf('.')));
        // Server root comes from the "url" preference, with a built-in default, and the history
        // path is appended to it.
        his_url = sharedPreferences.getString("url", "http://10.139.107.166:8080/fstock.front") + "/fstock/analytics/getPiStock.json";
        rela_dog_null = (RelativeLayout) this.findViewById(R.id.rela_dog_null);
        listview = (PinnedSectionListView) findViewById(R.id.list);


        // The progress dialog is created on the UI thread before the request and dismissed
        // afterwards, even when the request is skipped or fails.
        new AsyncTask<String, Void, Void>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(mContext, "", "获取数据中...", true);
            }

            @Override
            protected Void doInBackground(String... strings) {
                // Without a stored user id no request is made, list stays empty and the empty
                // placeholder is shown.
                if (!sharedPreferences.getString("user_id", "").equals("")) {
                    doPost(his_url);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // A new adapter is built on every run rather than refreshing an existing one.
                if (list.size() > 0) {
                    adapter = new DogHistoryAdapter(getActivity(), list);
                    listview.setAdapter(adapter);
                    rela_dog_null.setVisibility(View.GONE);
                } else {
                    rela_dog_null.setVisibility(View.VISIBLE);
                }
            }
        }.execute("");
        // If the asset cannot be read, mBackDrawable stays null and onVisible gives the borrowed
        // button a null background.
        try {
            InputStream input = getActivity().getApplicationContext().getAssets().open("gmu/gmu_icon/top_back.png");
            mBackDrawable = new BitmapDrawable(BitmapFactory.decodeStream(input));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
        // Hides only this fragment's own header back button; the navigation page's button set up
        // in onVisible is left as it is.
        getHeader().getBackBtn().setVisibility(View.GONE);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        PageManager pageManager = HybridCore.getInstance().getPageManager();
        // The cast assumes the page registered under mNaviPageId is a NavigationFragment; a null
        // result skips the button setup.
        NavigationFragment fragment = (NavigationFragment) pageManager.getPage(mNaviPageId);
        if (fragment != null) {
            slide_btn = fragment.getBackBtn();
            if (slide_btn != null) {
                slide_btn.setVisibility(View.VISIBLE);
                slide_btn.setBackgroundDrawable(mBackDrawable);
                slide_btn.setText("");
                slide_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        PageManager.getInstance().back();
                    }
                });
            }
        }
    }

    public void doPost(String url) {

        URLWrapper urlWrapper = new URLWrapper(url);

        HttpURLConnection httpURLConnection = urlWrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);
        try {
            httpURLConnection.connect();

            // The body is a form-style "user_id=<id>" string with the stored id inserted without
            // URL encoding.
            String kk = "user_id=" + sharedPreferences.getString("user_id", "");

            PrintWriter writer = new PrintWriter(httpURLConnection.getOutputStream());
            // On Android the default charset is UTF-8, so this round trip leaves the text
            // unchanged before PrintWriter writes it.
            writer.write(new String(kk.getBytes(), "UTF-8"));
            writer.flush();
            writer.close();

            // 获取返回数据
            int responseCode = httpURLConnection.getResponseCode();
            // Only a 200 response is read; other codes and an empty body leave list and userList
            // untouched.
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String liner = null;
                while ((liner = reader.readLine()) != null) {
                    buffer.append(liner);
                }
                String str = buffer.toString();
                if (TextUtils.isEmpty(str))
                    return;

                JSONObject jObj;
                try {
                    jObj = new JSONObject(str);
                    String success = jObj.getString("success");
                    // success is compared as text, and only "true" clears and refills the lists.
                    if ("true".equals(success)) {
                        // 接口返回数据
                        list.clear();
                        userList.clear();
                        JSONArray dataarray = jObj.getJSONArray("data");
                        JSONObject data;
                        for (int i = 0; i < dataarray.length(); i++) {
                            data = dataarray.getJSONObject(i);
                            // These two values are discarded, but getString throws JSONException
                            // when a key is missing, which stops parsing the remaining records.
                            data.getString("stock_code");
                            data.getString("code_type");
                            String stock_name = data.getString("stock_name");
                            String index_pattern = data.getString("index_pattern");
                            String entrust_bs = data.getString("entrust_bs");
                            String create_date = data.getString("create_date");
                            // Records with pattern "ctxt" are dropped. Each kept record becomes
                            // "name<>pattern<>flag" with its create_date, the format
                            // DogHistoryAdapter splits, and an empty flag is written as the text
                            // "null".
                            if (!index_pattern.equals("ctxt")) {
                                if (!"".equals(entrust_bs) && entrust_bs != null) {

                                    userList.add(new user(stock_name + "<>" + index_pattern + "<>" + entrust_bs, create_date));
                                } else {

                                    userList.add(new user(stock_name + "<>" + index_pattern + "<>null", create_date));
                                }
                            }
                        }
                    }
                    // The grouping below depends on the order sortClass gives, since a header is
                    // emitted only when the date changes from the previous record.
                    sortClass sc = new sortClass();
                    Collections.sort(userList, sc);

                    //展示Detail Item
                    for (int i = 0; i < userList.size(); i++) {
                        user temp = (user) userList.get(i);
                        // A header goes before the first record and before any record whose date
                        // differs from the one before it, e.g. records A and B on one date then C
                        // on another give header, A, B, header, C.
                        if (i <= 0 || !temp.getDate().equals(((user) userList.get(i - 1)).getDate())) {
                            // Dates arrive as yyyyMMdd and are shown as yyyy-MM-dd; the header for
                            // the current day shows 今天 instead.
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = null;
                            try {
                                d = sdf1.parse(temp.getDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (GetNowDate().equals(sdf2.format(d))) {
                                list.add(new Bean(SECTION, "今天"));
                            } else {
                                list.add(new Bean(SECTION, sdf2.format(d)));
                            }
                        }
                        list.add(new Bean(ITEM, temp.getItem()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Today's date as yyyy-MM-dd in the device's default time zone, the same format used for
     * headers, so the two strings match for the current day.
     */
    public String GetNowDate() {
        String temp_str = "";
        Date dt = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        temp_str = sdf.format(dt);

        return temp_str;
    }
}
