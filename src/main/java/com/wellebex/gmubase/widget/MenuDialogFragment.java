package com.wellebex.gmubase.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.wellebex.gmubase.R;
import com.wellebex.gmubase.widget.adapter.MenuDialogAdapter;
import com.wellebex.gmubase.widget.bean.SparseParcelableArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题栏按钮的弹出菜单（popMenus）。参数：position（"top"时显示在标题栏右按钮下方）、
 * style（style.popMenus的JSON：backgroundColor、textColor）、items（菜单项JSON数组）、redPoints
 */
public class MenuDialogFragment extends DialogFragment implements IMenuCallback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title area above the menu list.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hlgb_menu_dialog_layout, container, false);
		ListView listView = (ListView) view.findViewById(R.id.menu_item_lv);
		Bundle args = getArguments();
		String position = args.getString("position");
		String bgColor = null;
		String textColor = null;
		JSONArray items = new JSONArray();
		// Style is parsed first, so bad style JSON also skips parsing items and leaves the menu
		// empty.
		try {
			String style = args.getString("style");
			if (style != null && style.length() > 0) {
				JSONObject styleObj = new JSONObject(style);
				// A missing color stays null.
				bgColor = styleObj.optString("backgroundColor", null);
				textColor = styleObj.optString("textColor", null);
			}
			String itemsText = args.getString("items");
			if (itemsText != null && itemsText.length() > 0) {
				items = new JSONArray(itemsText);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SparseParcelableArray redPoints = null;
		// instanceof also filters out a missing entry.
		if (args.getSparseParcelableArray("redPoints") instanceof SparseParcelableArray) {
			redPoints = (SparseParcelableArray) args.getSparseParcelableArray("redPoints");
		}
		MenuDialogAdapter adapter = new MenuDialogAdapter(getActivity());
		adapter.setMenuCallback(this);
		adapter.buildMenuItems(position, bgColor, textColor, items, redPoints);
		listView.setAdapter(adapter);
		if ("top".equals(position)) {
			// DialogFragment has already created the dialog when onCreateView runs.
			Window window = getDialog().getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
			// Offset from the top edge in dp, scaled: 47 at density 3 is 141px.
			lp.y = (int) (47 * getResources().getDisplayMetrics().density);
			window.setAttributes(lp);
		}
		return view;
	}

	@Override
	public void hide() {
		// Allowing state loss lets the menu close even after state has been saved.
		dismissAllowingStateLoss();
	}
}
