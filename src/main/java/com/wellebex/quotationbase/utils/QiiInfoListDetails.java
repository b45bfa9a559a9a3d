package com.wellebex.quotationbase.utils;

import java.io.Serializable;

/**
 * 资讯列表的一条（新闻、公告、研报）：编号、标题、日期、来源，所属证券和请求它的功能号、页码
 */
public class QiiInfoListDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String date;
	private String jsid;
	private String media;
	private String type;
	private String stockCode;
	private String stock_code;
	private String funcNo;
	private Integer pageNo;
	private Integer pageCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setJsid(String jsid) {
		this.jsid = jsid;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}

	public void setFuncNo(String funcNo) {
		this.funcNo = funcNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}
}
