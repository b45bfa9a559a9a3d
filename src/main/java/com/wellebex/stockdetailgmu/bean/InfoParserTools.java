/*
 * Turns JSON response strings into list rows and detail beans for stock information. The
 * parserInfo overloads and parserInfoV3 build QiiInfoListDetails rows for news, notices and
 * research reports. Each row is stamped with a function number, a stock code and the page values
 * from the request map. The Activity overload uses an InfoType to pick which of them runs.
 * parserMeansInfo and parserFinalsInfo walk every function-number section of the data array and
 * fill one bean for a single stock code, after parserInfoException has checked for an error reply
 * and posted code 2343 to the caller's Handler. The parsers catch JSON failures themselves and
 * return empty, partially filled or null results instead of throwing.
 */
package com.wellebex.stockdetailgmu.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.item.StockMeansInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields, so nothing is stored between calls and the
 * methods can be called in any order.
 */
public class InfoParserTools {
	
	/**
	 * Within this class, only News, Notice and StudyReport pick a parse path in the Activity
	 * overload of parserInfo; any other constant passed there leaves its result null.
	 */
	public enum InfoType {
		News, // 新闻
		Notice, // 公告
		StudyReport, // 研报
		Means,//基本信息
		Finals,//财务信息
		RecommendStock,//推荐数据
		Quote,//行情
		FundFlow,
		FansiF10, // 大众f10
		FansiFundNotice, // 基金公告
		FansiFundF10, // 基金f10
		FansiNews, //基金新闻
		FansiNotice, //基金公告
		FansiStudyReport, //基金研报
		usNews,//美股新闻
		usFinals,//美股财务
		usCompCanyinfo,//美股公司信息
		HSh5News, // H5新闻
		HSh5Notice, // H5公告 
		HSh5Study,// H5研报
		HSh5FundFlow,
		other
	}

	/**
	 * 根据接口协议解析资讯数据,功能号作为key直接对应资讯条目列表
	 * @param parserHandler 用于解析的handler
	 * @param result 被解析的数据
	 * @param requestParam 请求时设置的参数
	 * @return QiiInfoListDetails列表
	 */
	public static ArrayList<QiiInfoListDetails> parserInfo(Handler parserHandler,
													 String result, HashMap<String, Object> requestParam) {
		// The list is returned even when parsing fails, so rows added before an exception stay in
		// it and the caller never receives null from this overload.
		ArrayList<QiiInfoListDetails> infoDetailsList = new ArrayList<QiiInfoListDetails>();

		try {

			JSONObject infoObject = new JSONObject(result);

			// getJSONArray throws when "data" is absent or is not an array; the catch below then
			// returns the empty list.
			JSONArray dataArray = infoObject.getJSONArray("data");

			if (dataArray != null) {
				// Only the first element of data is read; each key of that object is taken as a
				// function number whose value must be an array of item objects.
				JSONObject funcObject = dataArray.getJSONObject(0);
				String key;
				Iterator<String> i = funcObject.keys();
				while (i.hasNext()) {
					key = i.next();
					// A key whose value is not an array throws, which ends the whole walk and
					// leaves the keys after it unparsed.
					JSONArray infoItemArray = funcObject.getJSONArray(key);

					if (infoItemArray != null && infoItemArray.length() > 0) {
						int length = infoItemArray.length();
						for (int n = 0; n < length; n++) {
							JSONObject infoItemObject = infoItemArray
									.getJSONObject(n);
							String date = "";
							String title = "";
							String jsid = "";
							String media = "";
							String id = "";
							String stockCode = "";
							// Fields absent from an item stay "", and getString turns numeric JSON
							// values into their text, so every field ends up as a string.
							if (infoItemObject.has("id")) {
								id = infoItemObject.getString("id");
							}
							if (infoItemObject.has("date")) {
								date = infoItemObject.getString("date");
							}
							if (infoItemObject.has("title")) {
								title = infoItemObject.getString("title");
							}
							if (infoItemObject.has("jsid")) {
								jsid = infoItemObject.getString("jsid");
							}

							if (infoItemObject.has("media")) {
								media = infoItemObject.getString("media");
							}

							if (infoItemObject.has("stock_code")) {
								stockCode = infoItemObject.getString("stock_code");
							}

							QiiInfoListDetails details = new QiiInfoListDetails();
							details.setId(id);
							details.setMedia(media);
							details.setStock_code(stockCode);
							details.setDate(date);
							details.setTitle(title);
							details.setJsid(jsid);
							// Here the map key is stored both as stock code and as function
							// number, unlike the JSONArray overload, where the key is a stock code
							// and the function number comes from the caller.
							details.setStockCode(key);
							details.setStock_code(stockCode);
							details.setFuncNo(key);
							// Page values are copied from the request map; a value that is not an
							// Integer throws ClassCastException, which this method's catch of
							// Exception absorbs.
							if(requestParam != null){
								details.setPageNo((Integer)requestParam.get("page_no"));
								details.setPageCount((Integer)requestParam.get("page_count"));
							}
							infoDetailsList.add(details);
						}

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return infoDetailsList;

	}

	/**
	 * 根据接口协议解析资讯数据
	 * @param act 上下文
	 * @param dataHandler 解析完成并打包成Message后调用自己的hander提供消息通知处理
	 * @param inType 资讯类型:新闻、公告、研报
	 * @param result 被解析的数据
	 * @param requestParam 请求时设置的参数
	 * @return QiiInfoListDetails列表
	 */
	public static ArrayList<QiiInfoListDetails> parserInfo(Activity act, Handler dataHandler,
			InfoType inType, String result, HashMap<String, Object> requestParam) {
		// null is this method's "nothing to show" result, used for blank input, for failures and
		// for types that have no branch below.
		ArrayList<QiiInfoListDetails> infoDetailsList = null;	
		Message msg = null;

		// Input that is null, empty or the literal text "null" is rejected before any parsing. For
		// example, result "null" posts code 2343 with the no-more text and returns null.
		if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
		} else {
			// 返回数据错误
			msg = new Message();
			msg.what = 2343;
			msg.obj = "没有更多了";
			dataHandler.sendMessage(msg);
			return infoDetailsList;
		}

		try {

			JSONObject infoJB= new JSONObject(result);
			// The error check has to run before data is read, because an error reply carries
			// error_no and has no "data" key.
			boolean hasError = parserInfoException(dataHandler, infoJB);

			if (!hasError) {
				JSONArray dataArray = infoJB.getJSONArray("data");
				// This is read before the type switch, so an empty data array throws here for
				// every type, including Notice; the catch then returns null without posting any
				// message.
				JSONObject funcObject = dataArray.getJSONObject(0);

				// 解析新闻数据
				if (InfoType.News == inType) {
					// News expects data[0]["20103001"] to be an array of objects keyed by stock
					// code; a missing key throws and the method returns null.
					JSONArray funcArray = funcObject.getJSONArray("20103001");
					infoDetailsList = parserInfo(funcArray, "20103001", requestParam);
				} else if (InfoType.Notice == inType) { // 解析公告数据
					// Notices take the whole data array, whose elements are the items themselves,
					// and tag every row with "notice_info" as its function number.
					infoDetailsList = parserInfoV3(dataArray, "notice_info", requestParam);

				} else if (InfoType.StudyReport == inType) { // 解析研报数据
					JSONArray funcArray = funcObject.getJSONArray("20103004");
					infoDetailsList = parserInfo(funcArray, "20103004", requestParam);
					// Only research reports tell the handler about an empty result; empty news
					// comes back as an empty list and no message is posted.
					if (funcArray == null || funcArray.length() <= 0 || infoDetailsList == null || infoDetailsList.size() <= 0) { // 没有数据
						msg = new Message();
						msg.what = 2343;
						msg.obj = "没有更多了";
						dataHandler.sendMessage(msg);
						// Cleared so the caller gets null, the same result as blank input, after
						// the handler has been told.
						infoDetailsList = null;
					}
				}
			}


		} catch (Exception e) {

			e.printStackTrace();

		}

		return infoDetailsList;
	}
	
	public static boolean parserInfoException(Handler dataHandler, JSONObject infoJB) throws JSONException {
		// Returns true only when "data" is absent and error_no is present, is not empty and is not
		// "0". For example, {"error_no":"-1"} gives true, {"error_no":"0"} gives false, and
		// {"data":[],"error_no":"-1"} gives false because error_no is ignored once data exists.
		boolean hasError = false;
		String error_no;
		Message msg;
		// A reply with neither key returns false; the caller's later getJSONArray("data") then
		// throws and its own catch handles it.
		if (!infoJB.has("data")) {
			// 没有数据
			// 错误处理
			if (infoJB.has("error_no")) { // 是否返回错误
				error_no = infoJB.getString("error_no");
				// Only a non-empty error_no other than "0" counts as an error.
				if (!TextUtils.isEmpty(error_no) && !"0".equals(error_no)) {
					// 返回错误
					msg = new Message();
					msg.what = 2343;
					msg.obj = "无数据";
					// The message goes through sendMessage, so it is handled on the Handler's
					// thread; dataHandler is only used on this error path.
					dataHandler.sendMessage(msg);
					hasError = true;
				}
			}

		}
		return hasError;
	}
	/**
	 * 根据接口协议解析资讯数据,适用于有分股票代码的情况
	 * @param funcArray 功能
	 * @param funcNo 功能号
	 * @param requestParam 请求时设置的参数
	 * @return QiiInfoListDetails列表
	 */
	public static ArrayList<QiiInfoListDetails> parserInfo(JSONArray funcArray, String funcNo, HashMap<String, Object> requestParam) {
		// Expects each array element to map stock codes to arrays of items. For example,
		// [{"600000":[{...},{...}]}] gives two rows whose stock code is "600000", both tagged with
		// funcNo.
		ArrayList<QiiInfoListDetails> infoDetailsList = new ArrayList<QiiInfoListDetails>();

		// A null or empty funcArray skips all parsing and returns the empty list.
		if (funcArray != null && funcArray.length() > 0) {
			try {

				int funLength = funcArray.length();
				for (int funItem = 0; funItem < funLength; funItem++) {

					JSONObject codeObject = funcArray.getJSONObject(funItem);
					String key;
					Iterator<String> i = codeObject.keys();
					while (i.hasNext()) {
						key = i.next();
						JSONArray codeArray = codeObject.getJSONArray(key);
						if (codeArray != null && codeArray.length() > 0) {
							int length = codeArray.length();
							for (int codeItem = 0; codeItem < length; codeItem++) {
								JSONObject myStockObject = codeArray
										.getJSONObject(codeItem);
								String date = "";
								String title = "";
								String jsid = "";
								String media = "";
								String id = "";
								String stockCode = "";
								if (myStockObject.has("id")) {
									id = myStockObject.getString("id");
								}
								if (myStockObject.has("date")) {
									date = myStockObject.getString("date");
								}
								if (myStockObject.has("title")) {
									title = myStockObject.getString("title");
								}
								if (myStockObject.has("jsid")) {
									jsid = myStockObject.getString("jsid");
								}

								if (myStockObject.has("media")) {
									media = myStockObject.getString("media");
								}

								if (myStockObject.has("stock_code")) {
									stockCode = myStockObject.getString("stock_code");
								}

								QiiInfoListDetails details = new QiiInfoListDetails();
								details.setId(id);
								details.setMedia(media);
								details.setStock_code(stockCode);
								details.setDate(date);
								details.setTitle(title);
								details.setJsid(jsid);
								// The map key is stored as the stock code, and the item's own
								// "stock_code" field is stored separately through setStock_code.
								details.setStockCode(key);
								details.setStock_code(stockCode);
								details.setFuncNo(funcNo);
								// Only JSONException is caught in this method, so a page value
								// that is not an Integer throws ClassCastException out to the
								// caller; the Activity overload catches it there.
								if(requestParam != null){
									details.setPageNo((Integer)requestParam.get("page_no"));
									details.setPageCount((Integer)requestParam.get("page_count"));
								}
								infoDetailsList.add(details);

							}

						}
					}
				}

			} catch (JSONException e) {

				// Rows added before the failing item stay in the returned list.
				e.printStackTrace();
			}
		}

		return infoDetailsList;

	}

	/**
	 * 根据接口协议解析资讯数据,数组中直接为资讯条目
	 * @param  funcArray 股票信息
	 * @param  requestParam 请求资讯的传递的参数
	 * @return QiiInfoListDetails列表
	 */
	public static ArrayList<QiiInfoListDetails> parserInfoV3(JSONArray funcArray, String funcNo, HashMap<String, Object> requestParam) {
		// Each array element is one item, with no stock-code level. The item's "prod_code" fills
		// Stock_code, while StockCode comes from the request's "symbols" entry, which must be a
		// String.
		ArrayList<QiiInfoListDetails> infoDetailsList = new ArrayList<>();

		if (funcArray != null && funcArray.length() > 0) {
			try {

				int length = funcArray.length();
				for (int codeItem = 0; codeItem < length; codeItem++) {
					JSONObject myStockObject = funcArray.getJSONObject(codeItem);
					String date = "";
					String title = "";
					String jsid = "";
					String media = "";
					String id = "";
					String stockCode = "";
					String type = "";
					if (myStockObject.has("id")) {
						id = myStockObject.getString("id");
					}
					if (myStockObject.has("date")) {
						date = myStockObject.getString("date");
					}
					if (myStockObject.has("title")) {
						title = myStockObject.getString("title");
					}
					if (myStockObject.has("jsid")) {
						jsid = myStockObject.getString("jsid");
					}

					if (myStockObject.has("media")) {
						media = myStockObject.getString("media");
					}

					if (myStockObject.has("prod_code")) {
						stockCode = myStockObject.getString("prod_code");
					}
					// Among the list parsers, only this one keeps the item's "type" field.
					if (myStockObject.has("type")) {
						type = myStockObject.getString("type");
					}

					QiiInfoListDetails details = new QiiInfoListDetails();
					details.setId(id);
					details.setMedia(media);
					details.setDate(date);
					details.setTitle(title);
					details.setJsid(jsid);
					details.setStockCode(requestParam != null ? (String) requestParam.get("symbols") : null);
					details.setStock_code(stockCode);
					details.setFuncNo(funcNo);
					details.setType(type);
					if (requestParam != null) {
						details.setPageNo((Integer) requestParam.get("page_no"));
						details.setPageCount((Integer) requestParam.get("page_count"));
					}

					infoDetailsList.add(details);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		return infoDetailsList;

	}

	/**
	 * 解析股票的基本信息
	 * @param infoType 信息类型
	 * @param msg 要解析的数据
	 */
	public static StockMeansInfoData parserMeansInfo(Handler dataHandler, InfoType infoType, String msg, String stockCode) {

		// The bean is always returned and is never null; any section that is missing or fails to
		// parse leaves its fields at the bean's defaults.
		StockMeansInfoData means = new StockMeansInfoData();

		try {
			boolean hasError = false;
			JSONArray dataArray=null;
			JSONObject infoJB= new JSONObject(msg);
			// On an error reply the handler has already been told, and an empty bean is returned.
			hasError=parserInfoException(dataHandler, infoJB);
			if (!hasError) {
				dataArray = infoJB.getJSONArray("data");
				if (dataArray != null && dataArray.length() > 0) {
					int lenth = dataArray.length();
					// Every element of data and every key in it is visited, so sections can arrive
					// in one object or spread over several.
					for (int g = 0; g < lenth; g++) {
						JSONObject funcObject = dataArray.getJSONObject(g);
						String key;
						Iterator<String> funcIt = funcObject.keys();
						while (funcIt.hasNext()) {
							key = funcIt.next();
							JSONArray funcArray = funcObject.getJSONArray(key);
							if (funcArray != null && funcArray.length() > 0) {
								// Each section reads funcArray[0][stockCode] and uses only its
								// first item. A missing stockCode key throws, which stops the
								// walk, but fields already set on means stay set.
								if (key.equals("20101002")) {// 获取股票基本信息的功能号
									JSONObject stockCode1002Obj = funcArray.getJSONObject(0);
									JSONArray stockCode1002Arr = stockCode1002Obj
											.getJSONArray(stockCode);
										if (stockCode1002Arr != null
												&& stockCode1002Arr.length() > 0) {
											JSONObject stockCode1002ItemObj = stockCode1002Arr
													.getJSONObject(0);
											String chi_name = "";
											String reg_addr = "";
											String indurstry = "";
											String brief_intro = "";
											if (stockCode1002ItemObj.has("chi_name")) {
												chi_name = stockCode1002ItemObj
														.getString("chi_name");
											}
											if (stockCode1002ItemObj.has("reg_addr")) {
												reg_addr = stockCode1002ItemObj
														.getString("reg_addr");
											}
											if (stockCode1002ItemObj.has("indurstry")) {
												indurstry = stockCode1002ItemObj
														.getString("indurstry");
											}
											if (stockCode1002ItemObj.has("brief_intro")) {
												brief_intro = stockCode1002ItemObj
														.getString("brief_intro");
											}
											means.setChi_name(chi_name);
											means.setIndurstry(indurstry);
											means.setBrief_intro(brief_intro);
											means.setReg_addr(reg_addr);
										}
								} else if (key.equals("20101004")) {
									JSONObject stockCode1004Obj = funcArray.getJSONObject(0);
									JSONArray stockCode1004Arr = stockCode1004Obj
											.getJSONArray(stockCode);
										if (stockCode1004Arr != null
												&& stockCode1004Arr.length() > 0) {
											JSONObject stockCode1004ItemObj = stockCode1004Arr
													.getJSONObject(0);
											if (stockCode1004ItemObj.has("industry")) {
												stockCode1004ItemObj
														.getString("industry");
											}
										}
								} else if (key.equals("20101005")) {
									JSONObject stockCode1005Obj = funcArray.getJSONObject(0);
									JSONArray stockCode1005Arr = stockCode1005Obj
											.getJSONArray(stockCode);
									if (stockCode1005Arr != null
											&& stockCode1005Arr.length() > 0) {
										JSONObject stockCode1005ItemObj = stockCode1005Arr
												.getJSONObject(0);
										String capitalStockTotal = "";
										String capitalStockCirculateA = "";
										if (stockCode1005ItemObj.has("total_shares")) {
											capitalStockTotal = stockCode1005ItemObj
													.getString("total_shares");
										}
										if (stockCode1005ItemObj.has("a_floats_shares")) {
											capitalStockCirculateA = stockCode1005ItemObj
													.getString("a_floats_shares");
										}
										// Share counts are stored as the raw text from the reply,
										// commas included.
										means.setCapitalStockTotal(capitalStockTotal);
										means.setCapitalStockCirculateA(capitalStockCirculateA);
										// 流通占比
										String capitalStockCirculateARadio = getCapitalStockCirculateARadio(
												capitalStockTotal, capitalStockCirculateA);
										means.setCapitalStockCirculateARadio(capitalStockCirculateARadio);
									}
								} else if (key.equals("20101011")) {// 十大股东
									JSONObject stockCode_20101011_obj = funcArray.getJSONObject(0);
									// Unlike the other sections, every item in the stock's array
									// is read, giving one holder per item in reply order.
									JSONArray stockCodes = stockCode_20101011_obj.getJSONArray(stockCode);
									ArrayList<StockFinalInfoTenShareHolder> pctLists = new ArrayList<StockFinalInfoTenShareHolder>();
									if (stockCodes != null && stockCodes.length() > 0) {
										int lengths = stockCodes.length();
										for (int k = 0; k < lengths; k++) {
											StockFinalInfoTenShareHolder pct = new StockFinalInfoTenShareHolder();
											JSONObject stockCode20101011ItemObj = (JSONObject) stockCodes.get(k);
											String sh_lst = "";// 股东名称
											String hold_sum = "";// 持股数
											String is_insti = "";// 股东类型
											String pct_of_total_shares = "";// 占总股本比例
											if (stockCode20101011ItemObj.has("sh_list"))
												sh_lst = stockCode20101011ItemObj.getString("sh_list");
											if (stockCode20101011ItemObj.has("hold_sum"))
												hold_sum = stockCode20101011ItemObj.getString("hold_sum");
											if (stockCode20101011ItemObj.has("is_insti"))
												is_insti = stockCode20101011ItemObj.getString("is_insti");
											if (stockCode20101011ItemObj.has("pct_of_total_shares"))
												pct_of_total_shares = stockCode20101011ItemObj.getString("pct_of_total_shares");
											pct.setShLst(sh_lst);
											pct.setHoldSum(hold_sum);
											pct.setPctOfTotalShares(pct_of_total_shares);
											// Only the exact text "1" marks an institutional
											// holder; "0", other values, "" or a missing field all
											// give false.
											pct.setInsti(!TextUtils.isEmpty(is_insti) && is_insti.equals("1"));
											pctLists.add(pct);
										}
										// The list is set only when the stock's array has items,
										// so an empty array leaves the bean's holder list
										// unchanged.
										means.setTenShareHolderLists(pctLists);
									}
								}
								
							}
						}
					}

				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return means;
	
	}

	/**
	 * 解析股票财务信息
	 */
	public static StockFinalInfoData parserFinalsInfo(Handler dataHandler, InfoType infoType,
													  String msg, String stockCode) {
		// Same walk as parserMeansInfo but for financial figures: only sections 20101009 and
		// 20101010 are read, each from the first item under stockCode, and other keys are skipped.
		StockFinalInfoData finals = new StockFinalInfoData();
	
		try {
			boolean hasError = false;
			JSONArray dataArray=null;
			JSONObject infoJB= new JSONObject(msg);
			// An error reply returns the empty bean after the handler has been notified.
			hasError=parserInfoException(dataHandler, infoJB);
			if (!hasError) {
				dataArray = infoJB.getJSONArray("data");
				if (dataArray != null && dataArray.length() > 0) {
					int lenth = dataArray.length();
					for (int g = 0; g < lenth; g++) {
						JSONObject funcObject = dataArray.getJSONObject(g);
						String key;
						Iterator<String> funcIt = funcObject.keys();
						while (funcIt.hasNext()) {
							key = funcIt.next();
							JSONArray funcArray = funcObject.getJSONArray(key);
							if (funcArray != null && funcArray.length() > 0) {
								// 功能号:20101009 主要财务指标
								if (key.equals("20101009")) {
									JSONObject stockCode_20101009_obj = funcArray.getJSONObject(0);
									JSONArray stockCodes = stockCode_20101009_obj
											.getJSONArray(stockCode);
									// All four per-share figures are stored as text; a field
									// missing from the item is stored as "".
									if (stockCodes != null && stockCodes.length() > 0) {
										JSONObject stockCode20101009ItemObj = stockCodes
												.getJSONObject(0);
										String basic_eps = "";
										String total_oper_revenueps = "";
										String ebitps = "";
										String naps = "";
										if (stockCode20101009ItemObj.has("basic_eps")) {
											basic_eps = stockCode20101009ItemObj
													.getString("basic_eps");
										}
										if (stockCode20101009ItemObj.has("total_oper_revenueps")) {
											total_oper_revenueps = stockCode20101009ItemObj
													.getString("total_oper_revenueps");
										}
										if (stockCode20101009ItemObj.has("ebitps")) {
											ebitps = stockCode20101009ItemObj.getString("ebitps");

										}
										if (stockCode20101009ItemObj.has("naps")) {
											naps = stockCode20101009ItemObj.getString("naps");

										}
										// 每股净资产
										finals.setNaps(naps);
										// 基本每股收益
										finals.setBasicEps(basic_eps);
										// 每股营业总收入
										finals.setTotalOperRevenueps(total_oper_revenueps);
										// 每股息税前利润
										finals.setEbitps(ebitps);
									}
								} else if (key.equals("20101010")) {
									// 功能号:20101010 资产负债
									JSONObject stockCode_20101010_obj = funcArray.getJSONObject(0);
									JSONArray stockCodes = stockCode_20101010_obj
											.getJSONArray(stockCode);
									if (stockCodes != null && stockCodes.length() > 0) {
										// Only the first item under the stock code is used, so one
										// reply fills one set of balance-sheet totals.
										JSONObject stockCode20101010ItemObj = stockCodes
												.getJSONObject(0);

										String total_non_current_assets = ""; //长期资产合计
										String total_current_assets = "";
										String total_assets = "";
										String total_current_liability = "";
										String total_liability = "";
										String total_shareholder_equity = "";

										if (stockCode20101010ItemObj
												.has("total_non_current_assets")) {
											total_non_current_assets = stockCode20101010ItemObj
													.getString("total_non_current_assets");

										}
										if (stockCode20101010ItemObj
												.has("total_current_assets")) {
											total_current_assets = stockCode20101010ItemObj
													.getString("total_current_assets");

										}
										if (stockCode20101010ItemObj.has("total_assets")) {
											total_assets = stockCode20101010ItemObj
													.getString("total_assets");

										}
										if (stockCode20101010ItemObj
												.has("total_current_liability")) {
											total_current_liability = stockCode20101010ItemObj
													.getString("total_current_liability");

										}
										if (stockCode20101010ItemObj
												.has("total_liability")) {
											total_liability = stockCode20101010ItemObj
													.getString("total_liability");

										}
										if (stockCode20101010ItemObj
												.has("total_shareholder_equity")) {
											total_shareholder_equity = stockCode20101010ItemObj
													.getString("total_shareholder_equity");

										}
										// 流动资产合计
										finals.setTotalCurrentAssets(total_current_assets);
										// 非流动资产合计
										finals.setTotalNonCurrentAssets(total_non_current_assets);
										// 总资产
										finals.setTotalAssets(total_assets);
										// 流动负债合计
										finals.setTotalCurrentLiability(total_current_liability);
										// 总负债
										finals.setTotalLiability(total_liability);
										// 股东权益合计
										finals.setTotalShareHolderEquity(total_shareholder_equity);

									}
								}
								
							}
						}
					}

				}
			}
		}

		catch (Exception e) {

			e.printStackTrace();

		}

		return finals;
	
	}

	/**
	 * 获得流通占比
	 *
	 * @param capitalStockTotal 总股本
	 * @param capitalStockCirculateA 流通A股
	 * @return 流通A股占总股本的百分比
	 */
	private static String getCapitalStockCirculateARadio(
			String capitalStockTotal, String capitalStockCirculateA) {

		// Both values default to 1, so a missing count is treated as 1; with both strings empty
		// the result is 1/1*100, giving "100.0%".
		double capitalStockTotal_d = 1;
		double capitalStockCirculateA_d = 1;
		if (!TextUtils.isEmpty(capitalStockTotal)) {

			// Thousands separators are removed before parsing, so "1,000" parses as 1000.
			if (capitalStockTotal.contains(",")) {
				capitalStockTotal = capitalStockTotal.replace(",", "");
			}

			// Text that is still not numeric throws NumberFormatException out to parserMeansInfo.
			capitalStockTotal_d = Double.parseDouble(capitalStockTotal);
		}
		if (!TextUtils.isEmpty(capitalStockCirculateA)) {
			if (capitalStockCirculateA.contains(",")) {
				capitalStockCirculateA = capitalStockCirculateA.replace(",",
						"");
			}
			capitalStockCirculateA_d = Double
					.parseDouble(capitalStockCirculateA);
		}
		// A total of zero, such as "0", returns "0.0" with no percent sign, which avoids dividing
		// by zero.
		String value = "0.0";
		if (capitalStockTotal_d != 0) {
			double radio = capitalStockCirculateA_d / capitalStockTotal_d;
			// Example: total "400" and circulating "300" give 300/400 = 0.75, times 100 is 75.0,
			// so the result is "75.0%". No rounding is applied, so some ratios give long decimal
			// text.
			value = radio * 100 + "%";
		}

		return value;
	}

}
