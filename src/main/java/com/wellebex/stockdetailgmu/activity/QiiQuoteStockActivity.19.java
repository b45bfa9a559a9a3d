package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity
        implements QwKlineView.IKlineEvent, QWTimer.ITimerCallback, XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.ISwitchtoLandscape, QiiFundNetWorthWidget.ISwitchtoLandscape {
    private String[] dates;
    SharedPreferences.Editor editor;
    protected Stock mStock;
    private int percentwin = 0;
    private String buy_cnt ="";
    private SharedPreferences sharedPreferences;

    /**
     * Posts the user, stock and selected index, then stores the returned win rate
     * and the signal dates (joined with "<>") in the preferences.
     */
    public void doPostIndex(String url) {
        // Only the part of the code type before the first dot is sent, appended to the stock code
        // as "code.prefix".
        String [] b =mStock.getCodeType().split("\\.");
        URLWrapper urlWrapper = new URLWrapper(url);
        HttpURLConnection httpURLConnection = urlWrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);
        try {
            httpURLConnection.connect();
            // The form body takes the user id (empty if none is stored) and the selected index
            // name, which falls back to "kdj" when no selection is stored.
            String kk ="user_id="+sharedPreferences.getString("user_id","") +"&en_prod_code="+mStock.getStockCode()+"."+b[0]+"&en_index_name="+sharedPreferences.getString("selected","kdj");
            PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
            printWriter.write(new String(kk.getBytes(),"UTF-8"));
            printWriter.flush();
            printWriter.close();
            // Any status other than 200 is ignored. The preferences and fields then keep their
            // previous values.
            if(httpURLConnection.getResponseCode()==200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream,"UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String liner = null;
                while((liner = reader.readLine())!= null)  {
                    buffer.append(liner);
                }
                final String str = buffer.toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jObj = new JSONObject(str);
                        String success =  jObj.getString(
                                "success");
                        // The success flag is compared as the string "true", so a missing or false
                        // flag leaves every stored value unchanged.
                        if ("true".equals(success)) {
                            JSONArray data = jObj.getJSONArray("data");
                            if (data.length() > 0){
                                buy_cnt = data.getJSONObject(0).get("buy_cnt").toString();
                                String win_cnt = data.getJSONObject(0).get("win_cnt").toString();
                                if (!buy_cnt.equals("0")) {
                                    // Win rate as a whole percent, e.g. win_cnt 7 of buy_cnt 12
                                    // gives 58.33, rounded to 58. When buy_cnt is "0", percentwin
                                    // keeps its earlier value so there is no division by zero.
                                    percentwin = (int) Math.round(Double.valueOf(Double.parseDouble(win_cnt) * 100 / Double.parseDouble(buy_cnt)));
                                }

                                // The dates field is resized to the count in this response, so it
                                // never holds entries from an earlier call.
                                dates=new String [data.getJSONObject(0).getJSONArray("dates").length()];
                                StringBuffer Items_Str = new StringBuffer();

                                for (int i=0;i<data.getJSONObject(0).getJSONArray("dates").length();i++)
                                {
                                    dates[i]= data.getJSONObject(0).getJSONArray("dates").get(i).toString();
                                    String resultstr = dates[i];
                                    // Every date, the first one included, is prefixed with "<>",
                                    // so ["a","b"] is stored as "<>a<>b". A reader that splits on
                                    // "<>" gets an empty first element.
                                    Items_Str.append("<>"+resultstr);
                                }

                                String mdates = Items_Str.toString();
                                editor.putString("dates", mdates);
                                editor.commit();
                            }
                            else{
                                // An empty data array clears the stored dates, so dates from an
                                // earlier stock or index are not shown again.
                                editor.putString("dates", "");
                                editor.commit();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    protected enum InfoRequestStatus {
        InitRequest, switchRequest, LoadingMoreRequest
    }
    enum StockInfoType {
        Default, F10, Url, None

    }
    /**
     * Adds the current stock's code and code type to the parent's output parameters; mStock must
     * be set before this is called.
     */
    @Override
    public Map<String, String> outputParams() {
        Map<String, String> result = super.outputParams();
        result.put("stockCode", mStock.getStockCode());
        result.put("codeType", mStock.getCodeType());
        return result;
    }

    /**
     * Lists text items, one row per string; the list passed in is kept by reference and is not
     * copied.
     */
    private class KLineMinutesAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> datalist;
        public KLineMinutesAdapter(Context context , ArrayList<String> list) {
            this.datalist = list;
            mContext = context;
        }
        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int i) {
            return datalist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        /**
         * Each call builds a new drawable, because one StateListDrawable instance should not be
         * the background of several rows at once.
         */
        StateListDrawable createSelector() {

            int highLightColor = Color.parseColor("#f2f2f2");
            int normalColor = Color.parseColor("#00ffffff");

            StateListDrawable colorStateList = new StateListDrawable();
            ColorDrawable highLight = new ColorDrawable(highLightColor);
            ColorDrawable normalDrawable = new ColorDrawable(normalColor);
            // States are matched in the order added, so the pressed entry has to come before the
            // plain enabled entry or it would never be picked.
            colorStateList.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, highLight);
            colorStateList.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
            colorStateList.addState(new int[]{}, normalDrawable);//默认

            return colorStateList;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they are; only the text and background are reset below.
            if(view ==null) {
                view = View.inflate(mContext , R.layout.hlsdg_quote_stock_kline_totalminutes_item,null);
            }
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(datalist.get(i));
            view.setBackgroundDrawable(createSelector());
            return view;
        }
    }
}
