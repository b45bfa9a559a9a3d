/*
 * A popup menu list adapter: it builds one row per entry of a JSON array of actions, with an
 * optional icon, title, colors and numeric badges. buildMenuItems must run before the list asks
 * for rows, because getCount and getView read mMenuItems, which only buildMenuItems creates.
 * setMenuCallback must run before a row is clicked. A click hides the menu and clears that row's
 * badge on the UI thread, while a background thread records analytics events and then opens the
 * row's action through GmuManager.
 */
package com.wellebex.gmubase.widget.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.gmubase.R;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.IMenuCallback;
import com.wellebex.gmubase.widget.bean.MenuItem;
import com.wellebex.gmubase.widget.bean.SparseParcelableArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuDialogAdapter extends BaseAdapter
{
    private Context mContext;
    private ArrayList<MenuItem> mMenuItems;
    /**
     * Caps how many rows the list shows, however many actions were supplied.
     */
    private static final int MAX_ITEM_COUNT = 10;
    /**
     * Badge values keyed by row position; they are shown only when mPosition is "top", and a row's
     * entry is removed once that row is clicked.
     */
    private SparseParcelableArray mRedPoints;
    
    /**
     * The value "top" makes rows fall back to the main config's navigation bar colors and turns on
     * badges.
     */
    private String mPosition;
    private String mBgColor;
    private String mTextColor;
    
    private IMenuCallback mMenuCallback;
    
    public MenuDialogAdapter(Context context)
    {
        super();
        mContext = context;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // Returns the smaller of the list size and the cap, so 12 actions give 10 rows and 3
        // actions give 3.
        return mMenuItems.size() < MAX_ITEM_COUNT ? mMenuItems.size() : MAX_ITEM_COUNT;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        // Indexes the full list directly; the row cap in getCount does not apply here.
        return mMenuItems.get(position);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Reuses a recycled row and its cached child views when one is passed in, so findViewById
        // runs only when a new row is inflated.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hlgb_menu_dialog_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.redPoint = (TextView) convertView.findViewById(R.id.item_red_point);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Draws content only for positions inside the list, so a row past the end is returned as
        // is.
        if(position < mMenuItems.size()){
	        //设置背景色
	        if(!TextUtils.isEmpty(mBgColor)){
	        	convertView.setBackgroundColor(Color.parseColor(mBgColor));
	        }else if("top".equals(mPosition)){
	        	GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
	        	if (mainGmuConfig != null) {
	        		int clr = mainGmuConfig.getStyleColor("navigationbar", "backgroundColor");
	        		if(clr != Integer.MIN_VALUE){
	        			convertView.setBackgroundColor(clr);
	        		}else{
	        			convertView.setBackgroundColor(Color.RED);
	        		}
	        	}
	        }
	        //设置文本颜色
	        if(!TextUtils.isEmpty(mTextColor)){
	        	holder.title.setTextColor(Color.parseColor(mTextColor));
	        }else if("top".equals(mPosition)){
	        	GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
	        	if (mainGmuConfig != null) {
	        		int clr = mainGmuConfig.getStyleColor("navigationbar", "titleColor");
	        		if(clr != Integer.MIN_VALUE){
	        			holder.title.setTextColor(clr);
	        		}else{
	        			holder.title.setTextColor(Color.WHITE);
	        		}
	        	}
	        }
	        
	        // Loads the icon from the app assets by name. For example, an icon "scan" opens
	        // "gmu/gmu_icon/scan.png". If the file can't be opened, the icon is made INVISIBLE,
	        // which still keeps its space in the row layout.
	        if (!TextUtils.isEmpty(mMenuItems.get(position).getIcon()))
	        {
	            InputStream inStream;
	            try
	            {
	                inStream = mContext.getAssets().open(String.format("gmu/gmu_icon/%s.png", mMenuItems.get(position).getIcon()));
	                Drawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(inStream));
	                holder.icon.setBackgroundDrawable(drawable);
	                holder.icon.setVisibility(View.VISIBLE);
	            }
	            catch (IOException e)
	            {
	                holder.icon.setVisibility(View.INVISIBLE);
	                e.printStackTrace();
	            }
	        }
	        holder.title.setText(mMenuItems.get(position).getTitle());
	        
	        // The badge shows the stored value's text for this position and is hidden when that
	        // position has no entry.
	        if (mRedPoints != null && mRedPoints.size() > 0 && "top".equals(mPosition))
	        {
	            if (mRedPoints.get(position) != null)
	            {
	                holder.redPoint.setText(mRedPoints.get(position).toString());
	                holder.redPoint.setVisibility(View.VISIBLE);
	            }
	            else
	            {
	                holder.redPoint.setVisibility(View.GONE);
	            }
	        }
	        
	        convertView.setOnClickListener(new View.OnClickListener()
	        {
	            
	            @Override
	            public void onClick(View view)
	            {
	            	// Logging and opening run off the UI thread. Looper.prepare gives this thread
	            	// a message queue for code that needs one, and Looper.loop at the end keeps
	            	// processing that queue.
	            	new Thread(new Runnable() {
						
						@Override
						public void run() {
							Looper.prepare();
				            try{
				            	// Two event channels are used: InformationCollection only when its
				            	// instance exists, and BuryingPointTool every time. Both get the
				            	// "position" key, for example "pop_menus_right2" for row 2.
				            	if(InformationCollection.getInstance() != null)
				            	{
				            		/*****
									 * 应用自定义参数采集，gmu正常跳转走此处
									 */
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("position", "pop_menus_right" + position);
									if (mMenuItems.get(position).getAction() != null && mMenuItems.get(position).getAction().startsWith("http")) {
										data.put("startpage", mMenuItems.get(position).getAction());
										InformationCollection.getInstance().sendEvent("enter_web_external", data);
									} else {
										URI uri = URI.create(mMenuItems.get(position).getAction());
										String name = uri.getAuthority();
										String fragment = uri.getFragment();
										if (fragment != null && !TextUtils.isEmpty(fragment)) {// 有fragmentId
											InformationCollection.getInstance().sendEvent("enter_" + name + "_" + fragment, data);
										} else {// 无fragmentId
											InformationCollection.getInstance().sendEvent("enter_" + name, data);
										}
									}
				            	}
			            		/*****
								 * 自定义参数采集，app自定义跳转走此处
								 */
								HashMap<String, String> data = new HashMap<String, String>();
								data.put("position", "pop_menus_right" + position);
								if (mMenuItems.get(position).getAction() != null && mMenuItems.get(position).getAction().startsWith("http")) {
									data.put("startpage", mMenuItems.get(position).getAction());
									BuryingPointTool.getInstance().appEventBuryingPoint(mContext, "enter_web_external", data);
								} else {
									URI uri = URI.create(mMenuItems.get(position).getAction());
									String name = uri.getAuthority();
									String fragment = uri.getFragment();
									if (fragment != null && !TextUtils.isEmpty(fragment)) {// 有fragmentId
										BuryingPointTool.getInstance().appEventBuryingPoint(mContext, "enter_" + name + "_" + fragment, data);
									} else {// 无fragmentId
										BuryingPointTool.getInstance().appEventBuryingPoint(mContext, "enter_" + name, data);
									}
								}
							} catch (Exception e) {
								//采集日志异常
								e.printStackTrace();
							}
				            
				            // Opens the clicked row's action after both logging attempts.
				            GmuManager.getInstance().openGmu(mContext, mMenuItems.get(position).getAction());
				            Looper.loop();
						}
					}).start();
	            	
	            	// Hides the menu at once on the UI thread, without waiting for the background
	            	// thread.
	            	mMenuCallback.hide();
	            	if(mRedPoints != null && mRedPoints.size() > 0)
	            	{
	            		// Drops this row's badge so it is not drawn again the next time the list
	            		// binds.
	            		mRedPoints.remove(position);
	            	}
	            }
	        });
        }
        
        return convertView;
    }
    
    /**
     * Stores the badges first and then delegates, so they are in place when notifyDataSetChanged
     * redraws the list.
     */
    public void buildMenuItems(String position, String bgColor, String textColor, JSONArray actions, SparseParcelableArray redPoints){
    	mRedPoints = redPoints;
    	buildMenuItems(position, bgColor, textColor, actions);
    }
    
    public void buildMenuItems(String position, String bgColor, String textColor, JSONArray actions)
    {
    	mPosition = position;
    	mBgColor = bgColor;
    	mTextColor = textColor;
        // Each call replaces the whole list. optString yields an empty string for a missing key,
        // and optJSONObject yields null for a non-object entry.
        mMenuItems = new ArrayList<MenuItem>();
        int length = actions.length();
        JSONObject jsonObject = null;
        for (int i = 0; i < length; i++)
        {
            jsonObject = actions.optJSONObject(i);
            MenuItem item = new MenuItem();
            item.setIcon(jsonObject.optString("icon"));
            item.setTitle(jsonObject.optString("title"));
            item.setAction(jsonObject.optString("action"));
            mMenuItems.add(item);
        }
        // Makes the attached list re-query getCount and rebind its rows.
        notifyDataSetChanged();
    }
    
    public void setMenuCallback(IMenuCallback menuCallback){
    	mMenuCallback = menuCallback;
    }
    
    /**
     * Caches a row's child views in the row's tag so they can be reused when the row is recycled.
     */
    static class ViewHolder
    {
        
        ImageView icon;
        TextView title;
        TextView redPoint;
    }
    
}
