/*
 * Shows a single-choice list of labelled integer values inline in a preference screen, instead of
 * in a dialog. The caller supplies parallel arrays of labels and int values. onCreateView builds a
 * ListView with a non-clickable header that shows the summary text, sized tall enough to show
 * every row without scrolling. A row click maps the row's adapter id back to its int value, and
 * for two subscription values it first requires a network connection and writes an AppConfig flag.
 * setValue is the one path that moves the check mark and persists the chosen int.
 */
package com.wellebex.quotationgmu.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotationgmu.R;

public class QiiListPreference extends Preference {

    /**
     * Row adapter holding the label array and the selected row index; getView draws a check icon
     * on the row whose position equals selectedIndex.
     */
    private class EntryAdapter extends BaseAdapter {

        private CharSequence[] items;

        /**
         * Set from findIndexOfValue, so -1 when the current value is not in the value array, in
         * which case no row gets a check.
         */
        private int selectedIndex;

        /**
         * Notifying makes the list redraw, so the check icon moves to the new row at once.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            this.notifyDataSetChanged();
        }

        public void setItems(CharSequence[] items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With no labels set, three rows are still reported; getView then gives each of them
            // null text.
            return items == null ? 3 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items != null && items.length > position ? items[position]
                    : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself; onItemClick relies on this to index mEntryValues.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CharSequence value = items != null && items.length > position ? items[position]
                    : null;
            TextView textView;
            // A new TextView is only built when there is no recycled row; recycled rows keep the
            // text color and layout set here.
            if (convertView == null) {
                Context context = parent.getContext();
                int height = GmuUtils.dip2px(context, 36);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                        height);
                textView = new TextView(context);
                textView.setTextColor(mTextColor);
                textView.setGravity(Gravity.CENTER_VERTICAL
                        | Gravity.LEFT);
                textView.setLayoutParams(lp);
                // Padding is in raw pixels, unlike the 36dp row height.
                textView.setPadding(30, 0, 20, 0);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(value);
            // The check goes on the right-hand side and is cleared on every other row, because
            // recycled views may still carry it.
            if (selectedIndex == position) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.qii_check, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return convertView;
        }

    }

    /**
     * Carries the selected int across a configuration change when the preference is not
     * persistent; see onSaveInstanceState.
     */
    private static class SavedState extends Preference.BaseSavedState {

        /**
         * The static CREATOR field that Parcelable unmarshalling looks up.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {

                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        int value;

        public SavedState(Parcel source) {
            super(source);
            // Read after the superclass data, in the same order writeToParcel wrote it.
            value = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }
    }

    private EntryAdapter mAdapter;

    /**
     * Used as the list divider; the divider height is fixed at 2 px in onCreateView.
     */
    ColorDrawable colorDrawable;

    protected TextView header;
    private ListView mContentView;

    private CharSequence mEntries[];

    private int[] mEntryValues;

    private int mClickedDialogEntryIndex;

    /**
     * Overwritten in the constructor with 36dp in pixels, the same height getView gives each row,
     * so setListViewHeight matches the rows.
     */
    private int mItemHeight = 30;

    /**
     * Kept as the string form of the summary and used as a format pattern in getSummary, with the
     * selected label as its argument.
     */
    private String mSummary;

    /**
     * The selected int value; it need not be present in mEntryValues.
     */
    private int mValue;

    /**
     * Colors are only read when views are built, so their setters must run before onCreateView or
     * getView to take effect; 0 means "not set" for header text and table background.
     */
    int mHeaderTextColor;
    ///标题背景
    int headerBackgroundColor;
    int mTextColor;
    int selectedBackgroundColor;
    int tableCellBackgroundColor;

    public QiiListPreference(Context context) {
        super(context);
        mAdapter = new EntryAdapter();
        mItemHeight = GmuUtils.dip2px(getContext(), 36);
    }

    private int getValueIndex() {
        return findIndexOfValue(mValue);
    }

    /**
     * Gives the list a fixed height for all rows plus the header, so it does not scroll inside the
     * preference screen; it does nothing until onCreateView has set mContentView.
     */
    private void setListViewHeight() {
        if (mContentView != null) {
            int entriesNum = 2;
            if (mEntries != null) {
                entriesNum = mEntries.length + 1;
            }
            // Each row adds 2 px for the divider; with 4 labels and a row height of 72 px this is
            // 5 * 74 = 370 px, and with no labels it is 2 rows.
            int totalHeight = entriesNum * (mItemHeight + 2);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    totalHeight);
            mContentView.setLayoutParams(lp);
        }
    }

    /**
     * Scans from the end, so a value listed twice resolves to its last index; -1 when absent or
     * when no values are set.
     */
    public int findIndexOfValue(int value) {
        if (mEntryValues != null) {
            for (int i = mEntryValues.length - 1; i >= 0; i--) {
                if (mEntryValues[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ListView getContentView() {
        return mContentView;
    }

    public CharSequence[] getEntries() {
        return mEntries;
    }

    public CharSequence getEntry() {
        int index = getValueIndex();
        // Assumes mEntries is at least as long as mEntryValues, because the index comes from the
        // value array.
        return index >= 0 && mEntries != null ? mEntries[index] : null;
    }

    public int[] getEntryValues() {
        return mEntryValues;
    }

    public TextView getHeader() {
        return header;
    }

    @Override
    public CharSequence getSummary() {
        final CharSequence entry = getEntry();
        // Falls back to the plain summary when no pattern is set or the current value has no
        // label.
        if (mSummary == null || entry == null) {
            return super.getSummary();
        } else {
            // For example, the pattern "Level: %s" with label "Open" gives "Level: Open".
            return String.format(mSummary, entry);
        }
    }

    public int getValue() {
        return mValue;
    }

    /**
     * The two values that trigger the network check and the LEVEL1_SUBS config write in
     * onItemClick.
     */
    private int SUBS_LEVEL_CLOSE = 1000;
    private int SUBS_LEVEL1_OPEN = 1001;

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        final Context context = parent.getContext();
        ListView listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        // A value of 0 leaves the ListView's default background.
        if (tableCellBackgroundColor != 0) {
            listView.setBackgroundColor(tableCellBackgroundColor);
        }
        header = new TextView(context);
        if (mHeaderTextColor != 0) {
            header.setTextColor(mHeaderTextColor);
        }
        // Applied even when 0, which makes the header background transparent.
        header.setBackgroundColor(headerBackgroundColor);
        header.setText(mSummary);
        header.setPadding(10, 6, 10, 6);
        // A disabled header is not clickable; its row reaches onItemClick with id -1 and is
        // skipped there.
        header.setEnabled(false);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        listView.setAdapter(mAdapter);
        listView.setCacheColorHint(context.getResources().getColor(
                R.color.qii_list_cache_color_hint));
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(colorDrawable);
        listView.setDividerHeight(2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicked on an option: store the value and update the subscription setting
                if (-1 != id) {

                    // Header rows get id -1 from the header-wrapping adapter; any other id is the
                    // EntryAdapter position, used here as an index into mEntryValues.
                    if (mEntryValues[(int) id] == SUBS_LEVEL_CLOSE) {
                        // With no connection a toast reports the network error and the method
                        // returns, so the value and check mark stay unchanged.
                        if (!NetworkManager.getInstance().isNetworkConnected()) {
                            Toast.makeText(context, "网络连接异常，请检测网络", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        AppConfig.setConfig("LEVEL1_SUBS", "close");
                    } else if (mEntryValues[(int) id] == SUBS_LEVEL1_OPEN) {
                        if (!NetworkManager.getInstance().isNetworkConnected()) {
                            Toast.makeText(context, "网络连接异常，请检测网络", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        AppConfig.setConfig("LEVEL1_SUBS", "open");
                    }

                    // The value is stored and persisted only after the network check passes, so
                    // the selection and the config flag stay in step.
                    QiiListPreference.this.setValue(mEntryValues[(int) id]);
                }
            }
        });
        // Each onCreateView builds a new list and header and replaces the previous references,
        // then resizes the list for the current labels.
        mContentView = listView;
        setListViewHeight();
        return listView;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state != null && state.getClass().equals(SavedState.class)) {
            // Restore the instance state
            SavedState myState = (SavedState) state;
            // The superclass gets its own nested state before the value is reapplied through
            // setValue, which also moves the check mark.
            super.onRestoreInstanceState(myState.getSuperState());
            setValue(myState.value);
        } else {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference is restored from storage by onSetInitialValue, so only a
        // non-persistent one needs the value in the instance state.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = getValue();
        return myState;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, the stored int is read with the current mValue as fallback when nothing has
        // been stored yet.
        setValue(restoreValue ? getPersistedInt(mValue)
                : (Integer) defaultValue);
    }

    public void setEntries(int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public void setEntries(CharSequence[] entries) {
        mEntries = entries;
        // The adapter shares the same array and redraws, and the list height is recomputed for the
        // new row count.
        mAdapter.setItems(entries);
        setListViewHeight();
    }

    public void setEntryValues(int entryValuesResId) {
        setEntryValues(getContext().getResources()
                .getIntArray(entryValuesResId));
    }

    public void setEntryValues(int[] entryValues) {
        // Only the array is stored; the check mark is recomputed on the next setValue, so set
        // values before calling setValue for the right row to show.
        mEntryValues = entryValues;
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        mHeaderTextColor = headerTextColor;
    }


    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public void setSeperatorLineColor(ColorDrawable colorDrawable) {
        this.colorDrawable = colorDrawable;
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
        // Keeps mSummary in step with the text set, so getSummary uses the latest pattern or drops
        // it on null.
        if (summary == null && mSummary != null) {
            mSummary = null;
        } else if (summary != null && !summary.equals(mSummary)) {
            mSummary = summary.toString();
        }
    }

    public void setTableCellBackgroundColor(int tableCellBackgroundColor) {
        this.tableCellBackgroundColor = tableCellBackgroundColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * The value is stored even when it matches no entry; the check then clears because the index
     * is -1.
     */
    public void setValue(int value) {
        mValue = value;
        int index = getValueIndex();
        mAdapter.setSelectedIndex(index);
        // persistInt only writes when the preference is persistent.
        persistInt(mValue);
    }

    public void setValueIndex(int index) {
        if (mEntryValues != null) {
            // The index must lie within mEntryValues; nothing happens when no values are set.
            setValue(mEntryValues[index]);
        }
    }
}
