/*
 * Backs a stock search list in which each row shows a stock's name, code, market and business
 * tags, plus a button that adds the stock to the watch list (or, in delete mode, removes it). An
 * optional last row offers to clear the search history. getView builds rows from the shared stocks
 * list, the hasFooter flag and style fields set earlier through setStyleConfig, setTagConfig,
 * setIcons and setExcludedTypes. Watch-list checks and edits go through the search GMU callback
 * and the host activity when that callback exists, and through RuntimeConfig otherwise.
 */
package com.wellebex.keyboardgmu.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.keyboardgmu.IKeyboardGmuCallback;
import com.wellebex.keyboardgmu.R;
import com.wellebex.keyboardgmu.RecentSearchStocks;
import com.wellebex.keyboardgmu.activity.QiiQuoteStockSearchActivity;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockSearchAdapter extends BaseAdapter {
	private ArrayList<Stock> stocks;
	private Context context;
	private RuntimeConfig runtimeConfig;
	private Resources resources;
	private JSONArray excludedTypes;
	private LayoutInflater inflater;
	private JSONObject gmuStyle;

	/**
	 * Sentinels: -1 size, Integer.MIN_VALUE color and "non" weight mean nothing is configured, so
	 * getView keeps the layout's style, or for color tries gmuStyle; the code font fields below
	 * use the same sentinels.
	 */
	private float nameFontSize = -1;
	private int nameFontColor = Integer.MIN_VALUE;
	private String nameFontWeight = "non";

	private float codeFontSize = -1;
	private int codeFontColor = Integer.MIN_VALUE;
	private String codeFontWeight = "non";

	private JSONObject styleConfig;
	private JSONObject tagConfig;

	private int defaultIndex = -1;
	/**
	 * 0 means no custom icon, so getView falls back to the built-in add and exist drawables.
	 */
	private @DrawableRes int addIcon = 0;
	private @DrawableRes int existIcon = 0;

	/**
	 * When true, tapping a row's button removes a stock that is already on the watch list instead
	 * of only adding.
	 */
	private boolean deleteMode = false;

	private boolean showMarketTags = true;
	private boolean showSpecialTags = true;

	private IKeyboardGmuCallback gmuCallback = null;
	/**
	 * Watch-list codes from the callback; it stays null without a callback, and getView then
	 * checks membership through RuntimeConfig.
	 */
	private String[] myStockCodes = null;

	/**
	 * True adds one extra row after the last stock for the clear-history footer; getCount and
	 * getView both depend on it.
	 */
	private boolean hasFooter = false;

	private AlertDialog cleanHistoryDialog;
	private OnCleanHistoryButtonClick cleanHistoryListener;

	private QiiQuoteStockSearchActivity activity;

	/**
	 * One shared view returned for every footer row.
	 */
	private TextView footerView;

	public StockSearchAdapter(Context context, ArrayList<Stock> stocks, Resources resources, QiiQuoteStockSearchActivity actvity) {
		this.context = context;
		this.stocks = stocks;
		this.resources = resources;
		inflater = LayoutInflater.from(context);
		runtimeConfig = ApplicationTool.getInstance().getRuntimeConfig(context);
		this.activity = actvity;
		// 初始化GMU回调用的我的自选数据
		Object object = GmuManager.getInstance().getGMUCallback("search");
		// Only a callback of the keyboard interface type is kept; any other object leaves
		// gmuCallback null.
		if (object instanceof IKeyboardGmuCallback) {
			gmuCallback = (IKeyboardGmuCallback) object;
		}
		if (gmuCallback != null) {
			myStockCodes = gmuCallback.getMyStocksData();
		}

		footerView = new TextView(context);
		// The footer is 50 dp high in pixels, so a density of 2.0 gives 100 px.
		float scale = context.getResources().getDisplayMetrics().density;
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * scale)));
		footerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		footerView.setText("清除历史记录");
		footerView.setTextColor(Color.parseColor("#C0C0C0"));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundColor(Color.parseColor("#ffffff"));
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is built on the first tap and reused afterwards; builder.show()
				// creates and shows it, and then its content is replaced by the custom layout.
				if (cleanHistoryDialog == null) {
					View clearView = View.inflate(context, R.layout.hlkb_qii_edit_empty_notic_dialog, null);
					final TextView cancelBtn = (TextView) clearView.findViewById(R.id.cancel_btn);
					final TextView todoBtn = (TextView) clearView.findViewById(R.id.todo_btn);
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					cleanHistoryDialog = builder.show();
					cleanHistoryDialog.setContentView(clearView);
					cleanHistoryDialog.setCanceledOnTouchOutside(true);
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							cleanHistoryDialog.dismiss();
						}
					});
					todoBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 清空历史记录
							setStocks(null, false);
							// Saves null as the recent-search list after setStocks(null, false)
							// has emptied the adapter and turned the footer off.
							RecentSearchStocks.saveRecentSearchStock(context, null);
							cleanHistoryDialog.dismiss();
							
							// The listener must be set through setCleanHistoryListener before this
							// button is tapped.
							cleanHistoryListener.onClick();
						}
					});
				}
				if (cleanHistoryDialog != null) {
					cleanHistoryDialog.show();
				}

			}
		});

		// A footer is shown from the start only when the initial list is non-empty.
		if (stocks != null && stocks.size() != 0)
			hasFooter = true;
	}

	/**
	 * 是否是需要排除的类型前缀
	 */
	private boolean isExcludedType(final Stock stock) {
		if (excludedTypes != null) {
			int length = excludedTypes.length();
			for (int i = 0; i < length; i++) {
				String str = excludedTypes.optString(i);
				if (stock != null) {
					if (stock.getCodeType().startsWith(str)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 设置文本字体样式
	 */
	private void applyFontStyles(JSONObject config) {
		// Copies size (read as an integer), color and weight from listStockNameFont and
		// listStockCodeFont into the style fields, and absent keys keep their sentinels. A
		// JSONException stops parsing, so fields read before it keep their new values.
		if (config == null) {
			return;
		}
		try {
			if (config.has("listStockNameFont")) {
				JSONObject obj = config.getJSONObject("listStockNameFont");
				if (obj.has("size")) {
					nameFontSize = obj.getInt("size");
				}
				if (obj.has("color")) {
					nameFontColor = Color.parseColor(obj.getString("color"));
				}
				if (obj.has("weight")) {
					nameFontWeight = obj.getString("weight");
				}
			}
			if (config.has("listStockCodeFont")) {
				JSONObject obj = config.getJSONObject("listStockCodeFont");
				if (obj.has("size")) {
					codeFontSize = obj.getInt("size");
				}
				if (obj.has("color")) {
					codeFontColor = Color.parseColor(obj.getString("color"));
				}
				if (obj.has("weight")) {
					codeFontWeight = obj.getString("weight");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A position equal to the list size is the footer row and yields null, as does a null list.
	 */
	public Stock getStock(int position) {
		if (stocks != null) {
			if (position == stocks.size()) {
				return null;
			}
			return stocks.get(position);
		}
		return null;
	}
	
	public ArrayList<Stock> getStocks() {
		return stocks;
	}

	/**
	 * Only rows built after this call use the new icons; the method does not refresh the list.
	 */
	public void setIcons(@DrawableRes int addIcon, @DrawableRes int existIcon) {
		this.addIcon = addIcon;
		this.existIcon = existIcon;
	}

	public void setCleanHistoryListener(OnCleanHistoryButtonClick listener) {
		this.cleanHistoryListener = listener;
	}

	/**
	 * Appending always drops the footer. An existing list is extended in place; otherwise the
	 * incoming list is copied.
	 */
	public void appendStocks(ArrayList<Stock> stocks) {
		if (hasFooter) {
			hasFooter = false;
		}
		if (this.stocks != null) {
			this.stocks.addAll(stocks);
		} else {
			this.stocks = new ArrayList<Stock>(stocks);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the current list in place first, which also empties that same object for any holder
	 * of it (the constructor stores its argument without copying). It then keeps a copy of
	 * non-empty input, while null or empty input leaves stocks null with no footer.
	 */
	public void setStocks(ArrayList<Stock> stocks, boolean hasFooter) {
		if (this.stocks != null)
			this.stocks.clear();
		if (stocks != null && stocks.size() != 0) {
			this.stocks = new ArrayList<Stock>(stocks);
			this.hasFooter = hasFooter;
		} else {
			this.stocks = null;
			this.hasFooter = false;
		}
		notifyDataSetChanged();
	}

	public void setExcludedTypes(JSONArray excludedTypes) {
		this.excludedTypes = excludedTypes;
	}

	public void setStyleConfig(JSONObject config) {
		// The font settings are parsed once here; later changes to the object are not reapplied.
		styleConfig = config;
		applyFontStyles(config);
	}

	public void setDeleteMode(boolean isDelete) {
		this.deleteMode = isDelete;
	}

	/**
	 * Re-reads the watch-list codes; without a callback the previous value stays.
	 */
	public void refreshMyStocks() {
		if (gmuCallback != null) {
			myStockCodes = gmuCallback.getMyStocksData();
		}
	}

	public void setTagConfig(JSONObject config) {
		// A null config leaves both tag flags as they were, and each key is read only when
		// present.
		if (config != null) {
			tagConfig = config;
			try {
				if (tagConfig.has("showMarketTags")) {
					showMarketTags = tagConfig.getBoolean("showMarketTags");
				}
				if (tagConfig.has("showSpecialTags")) {
					showSpecialTags = tagConfig.getBoolean("showSpecialTags");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		// Stocks plus one for the footer, so 5 stocks with a footer gives 6; a null list gives 0
		// even when hasFooter is set.
		if (stocks == null) {
			return 0;
		}
		if (hasFooter) {
			return stocks.size() + 1;
		} else {
			return stocks.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getStock(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row is inflated on every call without reusing convertView, and ViewHolder is only a
	 * local bundle of that row's views. Non-footer rows are styled first, then filled with tags,
	 * texts, the add/exist button state and its click handler.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Stock stock = getStock(position);
		ViewHolder holder = new ViewHolder();
		View returnView;
		// With 3 stocks and a footer, getCount is 4, so position 3 is the footer and getStock(3)
		// has already returned null.
		if (position == getCount() - 1 && hasFooter) {
			holder.position = position;
			holder.isFooter = true;
			returnView = footerView;
		} else {
			returnView = inflater.inflate(R.layout.hlkb_widget_keyboard_list_item, null);
			holder.addStockButton = (ImageView) returnView.findViewById(R.id.hlkb_add_mystock_btn);
			holder.codeView = (TextView) returnView.findViewById(R.id.hlkb_stock_code);
			holder.nameView = (TextView) returnView.findViewById(R.id.hlkb_stock_name);
			holder.existMark = (TextView) returnView.findViewById(R.id.hlkb_exist_mystock);
			holder.marketIcon = (TextView) returnView.findViewById(R.id.hlkb_MarketIcon);
			holder.busiIcon1 = (TextView) returnView.findViewById(R.id.hlkb_BusiIcon1);
			holder.busiIcon2 = (TextView) returnView.findViewById(R.id.hlkb_BusiIcon2);
			holder.position = position;
			holder.isFooter = false;
			if (addIcon != 0) {
				holder.addStockButton.setImageResource(addIcon);
			}
			// 设置样式
			if (holder.nameView != null) {
				if (nameFontColor != Integer.MIN_VALUE) {
					holder.nameView.setTextColor(nameFontColor);
				} else {
					// With no configured name color, the stockNameColor entry of gmuStyle is used,
					// and the layout color stays when that lookup returns Integer.MIN_VALUE.
					int color = GmuConfig.getGmuStyleColorValue(gmuStyle, "stockNameColor");
					if (color != Integer.MIN_VALUE) {
						holder.nameView.setTextColor(color);
					}
				}
				if (nameFontSize != -1) {
					// The one-argument setTextSize treats the value as scaled pixels.
					holder.nameView.setTextSize(nameFontSize);
				}
				if (!"non".equals(nameFontWeight)) {
					holder.nameView.setTypeface(QWQuoteBase.getTypefaceByString(nameFontWeight));
				}
			}
			if (holder.codeView != null) {
				if (codeFontColor != Integer.MIN_VALUE) {
					holder.codeView.setTextColor(codeFontColor);
				} else {
					int color = GmuConfig.getGmuStyleColorValue(gmuStyle, "stockCodeColor");
					if (color != Integer.MIN_VALUE) {
						holder.codeView.setTextColor(color);
					}
				}
				if (codeFontSize != -1) {
					holder.codeView.setTextSize(codeFontSize);
				}
				if (!"non".equals(codeFontWeight)) {
					holder.codeView.setTypeface(QWQuoteBase.getTypefaceByString(codeFontWeight));
				}
			}
		}
		// Whenever getStock gives null, the method returns footerView in place of the row built
		// above.
		if (stock != null) {
			if (!(position == getCount() - 1 && hasFooter)) {
				if (showMarketTags) {
					if (holder.marketIcon != null)
						QWQuoteBase.setMarketFlag(resources, holder.marketIcon, stock);
				} else {
					if (holder.marketIcon != null)
						holder.marketIcon.setVisibility(View.GONE);
				}

				if (showSpecialTags) {
					if (holder.busiIcon1 != null && holder.busiIcon2 != null)
						QWQuoteBase.setBusiFlag(resources, holder.busiIcon1, holder.busiIcon2, stock, false);
				} else {
					if (holder.busiIcon1 != null && holder.busiIcon2 != null) {
						holder.busiIcon1.setVisibility(View.GONE);
						holder.busiIcon2.setVisibility(View.GONE);
					}
				}

				if (holder.codeView != null)
					holder.codeView.setText(QWQuoteBase.getDisplayCode(stock));
				if (holder.nameView != null)
					holder.nameView.setText(stock.getStockName());
				if (holder.addStockButton != null) {
					// deleteMode, myStockCodes and the icon fields are read when the button is
					// tapped, not when the row was built.
					holder.addStockButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 添加自选股
							if (stock != null) {
								if (deleteMode) {
									// With a callback, membership is refreshed and checked only if
									// a code list already exists; otherwise existMyStock stays
									// false and the tap adds.
									boolean existMyStock = false;
									if (gmuCallback != null) {
										if (myStockCodes != null) {
											refreshMyStocks();
											existMyStock = runtimeConfig.existMyStockThirdPart(stock, myStockCodes);
										}
									} else {
										existMyStock = runtimeConfig.existMyStock(stock);
									}
									// A member is removed through the activity when a callback
									// exists, or RuntimeConfig otherwise; the button then returns
									// to the add icon and the activity records the deletion.
									if (existMyStock) {
										// 执行删除操作
										if (gmuCallback != null) {
											activity.onItemDeleteStockButtonClick(stock);
										} else {
											runtimeConfig.deleteMyStock(stock);
										}
										holder.addStockButton.setVisibility(View.VISIBLE);
										holder.addStockButton.setImageResource(addIcon);
										activity.setHasDeletedMyStock(true);
									} else {
										// A non-member is added, and the button switches to the
										// exist icon only when the add reports success.
										boolean addResult = true;
										if (gmuCallback != null) {
											addResult = activity.onItemAddStockButtonClick(stock);
										} else {
											addResult = runtimeConfig.addMyStock(stock);
										}
										if (addResult) {
											activity.setHasAddedMyStock(true);
											holder.addStockButton.setVisibility(View.VISIBLE);
											holder.addStockButton.setImageResource(existIcon);
										}
									}
								} else {
									// Outside delete mode the tap always tries to add. The
									// analytics events are sent first, and any exception they
									// raise is only logged, so the add still runs.
									try {
										if (InformationCollection.getInstance() != null) {
											HashMap<String, String> infos = new HashMap<String, String>();
											infos.put("stockcode", stock.getStockCode());
											infos.put("maketcode", stock.getMarketType());
											InformationCollection.getInstance().sendEvent("search_mystock_add", infos);
										}
										HashMap<String, String> usdcInfo = new HashMap<String, String>();
										usdcInfo.put("stockcode", stock.getStockCode());
										usdcInfo.put("maketcode", stock.getMarketType());
										BuryingPointTool.getInstance().appEventBuryingPoint(context, "search_mystock_add", usdcInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									boolean bl_stockaddok = true;
									if (gmuCallback != null) {
										bl_stockaddok = activity.onItemAddStockButtonClick(stock);
									} else {
										bl_stockaddok = runtimeConfig.addMyStock(stock);
									}
									// On success this path shows the built-in exist drawable
									// regardless of existIcon.
									if (bl_stockaddok) {
										activity.setHasAddedMyStock(true);
										holder.addStockButton.setImageResource(R.drawable.hlkb_exist_stock);
									}
								}
							}
						}
					});
				}

				// Blocks and excluded code types cannot be added, so their button is hidden and
				// the mark is cleared.
				if (QWQuoteBase.isBlock(stock) || isExcludedType(stock)) {
					if (holder.addStockButton != null) {
						holder.addStockButton.setVisibility(View.GONE);
					}
					if (holder.existMark != null) {
						holder.existMark.setText("");
					}
				} else {
					// Membership uses the callback's code list when one is loaded, else
					// RuntimeConfig; custom icons replace the built-in exist and add drawables
					// when set.
					boolean isExisted = false;
					if (myStockCodes != null) {
						isExisted = runtimeConfig.existMyStockThirdPart(stock, myStockCodes);
					} else {
						isExisted = runtimeConfig.existMyStock(stock);
					}
					if (isExisted) {
						if (existIcon != 0) {
							if (holder.existMark != null)
								holder.existMark.setText("");
							if (holder.addStockButton != null) {
								holder.addStockButton.setImageResource(existIcon);
							}
						} else {
							if (holder.addStockButton != null) {
								holder.addStockButton.setImageResource(R.drawable.hlkb_exist_stock);
							}
						}
					} else {
						if (addIcon != 0) {
							if (holder.addStockButton != null)
								holder.addStockButton.setImageResource(addIcon);
							if (holder.existMark != null)
								holder.existMark.setText("");
						} else {
							if (holder.existMark != null)
								holder.existMark.setText("");
							if (holder.addStockButton != null) {
								holder.addStockButton.setImageResource(R.drawable.hlkb_add_stock);
							}
						}
					}
				}
			}
		} else {
			returnView = footerView;
		}
		return returnView;
	}

	/**
	 * Groups one row's views for binding; position and isFooter are recorded, but the holder is
	 * never attached to the view.
	 */
	class ViewHolder {
		TextView nameView;
		TextView codeView;
		ImageView addStockButton;
		TextView existMark;
		TextView marketIcon;
		TextView busiIcon1;
		TextView busiIcon2;
		int position;
		boolean isFooter;
	}

	/**
	 * Implemented by the host to react after the history is cleared and the dialog dismissed.
	 */
	public static interface OnCleanHistoryButtonClick {
		public void onClick();
	}
}
