/*
 * Shows a list of news rows, each a title and a time, with a details object attached to the row's
 * view. Rows are appended through addItem, and optional text colors come from a style JSON through
 * setGmuStyleConfig. getView builds each row's view once, caches it by position and ignores
 * convertView. clearData empties both the rows and that cache.
 */
package com.wellebex.stockdetailgmu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.stockdetailgmu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资讯
 */
@SuppressLint("SimpleDateFormat")
public class QiiInfoDataListAdapter extends BaseAdapter {

    private Context mContext;
    private Activity mActivity;
    private ArrayList<Item> items = new ArrayList<Item>();
    private LayoutInflater mInflater;
    /**
     * These two lists run in parallel: the view at index i in listView was built for the position
     * at index i in listPosition, so they must always be changed together.
     */
    List<Integer> listPosition = new ArrayList<Integer>();
    List<View> listView = new ArrayList<View>();
    /**
     * Integer.MIN_VALUE marks that no color has been configured, so the layout's own text color
     * stays.
     */
    private int titleC = Integer.MIN_VALUE, timeC = Integer.MIN_VALUE;

    public QiiInfoDataListAdapter(Context c, Activity act) {
        mContext = c;
        mActivity = act;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clearData() {
        items.clear();
        // The view cache is cleared together with the rows; otherwise a reused position would
        // return a cached view still showing the old row's text.
        listPosition.clear();
        listView.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The cache lookup is a linear search by position over at most 76 entries.
        if (!listPosition.contains(position)) {
            // This evicts the oldest cached view before adding, which caps the cache at 76. At 75
            // entries nothing is removed and the add brings it to 76; at 76 one is removed and one
            // added, so it stays at 76.
            if (listPosition.size() > 75) {
                listPosition.remove(0);
                listView.remove(0);
            }
            view = mInflater.inflate(R.layout.hlsdg_qii_widget_info_data_item, null);
            final TextView infoDataTitleTV = (TextView) view.findViewById(R.id.InfoDataItemTitle);
            final TextView infoDataTimeTV = (TextView) view.findViewById(R.id.InfoDataItemTime);
            final Item item = items.get(position);
            if (item != null) {
                infoDataTitleTV.setText(item.mTitle);
                infoDataTimeTV.setText(item.mTime);
                // The details object is set as the row view's tag so that code holding the view
                // can read it back.
                view.setTag(item.mInfoListDetails);
            } else {
                infoDataTitleTV.setText("--");
                infoDataTimeTV.setText("--");
            }
            // Colors are applied only when a row is first built; rows already cached keep the
            // colors they were built with.
            if (titleC != Integer.MIN_VALUE)
                infoDataTitleTV.setTextColor(titleC);
            if (timeC != Integer.MIN_VALUE)
                infoDataTimeTV.setTextColor(timeC);
            listPosition.add(position);
            listView.add(view);
        } else {
            view = listView.get(listPosition.indexOf(position));
        }
        return view;
    }

    public void setGmuStyleConfig(JSONObject gmuStyleObj) {
        titleC = GmuConfig.getGmuStyleColorValue(gmuStyleObj, "newsTitleColor");
        timeC = GmuConfig.getGmuStyleColorValue(gmuStyleObj, "newsTimeColor");
    }

    /**
     * 
     * @param title
     * @param time
     * @param details
     *            信息列表详细数据
     */
    public void addItem(String title, String time, QiiInfoListDetails details) {
        // This appends without calling notifyDataSetChanged, so new rows appear only after the
        // list is refreshed.
        items.add(new Item(title, time, details));
    }

    public class Item {
        public String mTitle;
        public String mTime;
        public QiiInfoListDetails mInfoListDetails;

        public Item(String title, String time, QiiInfoListDetails details) {
            mTitle = title;
            mTime = time;
            mInfoListDetails = details;
        }
    }

}
