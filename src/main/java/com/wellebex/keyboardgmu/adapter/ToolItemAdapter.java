/*
 * Shows a list of tool entries, each with an icon loaded from app assets, a title, and a divider
 * hidden on the last row. loadItems parses a JSON array into ToolItem records appended to the
 * list. getView inflates a new row per position, decodes that item's icon and scales it to a fixed
 * height.
 */
package com.wellebex.keyboardgmu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.keyboardgmu.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ToolItem> items;

	public ToolItemAdapter(Context context) {
		items = new ArrayList<>();
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, whether negative or at least the count, return null instead of
		// throwing.
		return (position > getCount() - 1 || position <= -1) ? null : (items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = View.inflate(context, R.layout.hlkb_select_tool_item, null);

		ImageView icon = (ImageView) view.findViewById(R.id.icon);

		TextView title = (TextView) view.findViewById(R.id.title);

		View didver = view.findViewById(R.id.didver);

		// An icon that cannot be loaded leaves the ImageView showing whatever the layout sets.
		Bitmap bitmap = loadIcon(items.get(position).icon);
		if (bitmap != null) {
			icon.setImageBitmap(scaleToHeight(bitmap));
		}

		title.setText(items.get(position).title);

		if (position == getCount() - 1) {
			didver.setVisibility(View.GONE);
		} else {
			didver.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Scales to 28 dp high while keeping the aspect ratio: at density 3 the target is 84 px, so a
	 * 100x42 bitmap becomes 200x84. Width is floored at 1 px, and a bitmap already at the target
	 * height is returned unchanged.
	 */
	private Bitmap scaleToHeight(Bitmap originBitmap) {
		if (originBitmap != null) {
			int width = originBitmap.getWidth();
			int height = originBitmap.getHeight();
			float scale = context.getResources().getDisplayMetrics().density;
			int designHeight = (int) (28 * scale);
			if (height != designHeight) {
				float ratio = designHeight / (float) (height * 1.0);
				if (ratio != 1) {
					int destWidth = (int) (width * ratio);
					if (destWidth <= 0) {
						destWidth = 1;
					}
					Bitmap result = Bitmap.createScaledBitmap(originBitmap, destWidth, designHeight, true);
					return result;
				}
			}
		}
		return originBitmap;
	}

	/**
	 * Decodes gmu/gmu_icon/<name>.png from assets with ARGB_4444 as the preferred pixel format. A
	 * file that cannot be opened or decoded yields null after logging, and the stream is closed in
	 * finally whenever it was opened.
	 */
	private Bitmap loadIcon(final String iconName) {
		Bitmap icon = null;
		InputStream inputStream = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			inputStream = context.getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", iconName));
			icon = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return icon;
	}

	/**
	 * Appends to the existing items rather than replacing them, and missing keys leave fields
	 * null. An entry that is not an object makes getJSONObject throw, which ends the loop but
	 * keeps the items parsed before it.
	 */
	public void loadItems(JSONArray items) {
		if (items != null && items.length() != 0)
			for (int i = 0; i < items.length(); i++) {
				try {
					if (items.getJSONObject(i) instanceof JSONObject) {
						JSONObject jObj = items.getJSONObject(i);
						ToolItem item = new ToolItem();
						if (jObj.has("title")) {
							item.title = jObj.getString("title");
						}
						if (jObj.has("action")) {
							item.action = jObj.getString("action");
						}
						if (jObj.has("icon")) {
							item.icon = jObj.getString("icon");
						}
						this.items.add(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

		// The list is notified only when it holds at least one item.
		if (this.items != null && this.items.size() != 0) {
			notifyDataSetChanged();
		}
	}

	public class ToolItem {
		public String title;
		public String icon;
		public String action;
	}

}
