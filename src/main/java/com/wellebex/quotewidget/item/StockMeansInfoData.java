package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/**
 * 个股基本信息（资讯服务的公司概况、股本和十大股东）
 */
public class StockMeansInfoData {
	private String chi_name;
	private String reg_addr;
	private String indurstry;
	private String brief_intro;
	private String capitalStockTotal;
	private String capitalStockCirculateA;
	private String capitalStockCirculateARadio;
	private ArrayList<StockFinalInfoTenShareHolder> tenShareHolderLists;

	public void setChi_name(String chi_name) {
		this.chi_name = chi_name;
	}

	public void setReg_addr(String reg_addr) {
		this.reg_addr = reg_addr;
	}

	public void setIndurstry(String indurstry) {
		this.indurstry = indurstry;
	}

	public void setBrief_intro(String brief_intro) {
		this.brief_intro = brief_intro;
	}

	public void setCapitalStockTotal(String capitalStockTotal) {
		this.capitalStockTotal = capitalStockTotal;
	}

	public void setCapitalStockCirculateA(String capitalStockCirculateA) {
		this.capitalStockCirculateA = capitalStockCirculateA;
	}

	public void setCapitalStockCirculateARadio(String capitalStockCirculateARadio) {
		this.capitalStockCirculateARadio = capitalStockCirculateARadio;
	}

	public void setTenShareHolderLists(ArrayList<StockFinalInfoTenShareHolder> tenShareHolderLists) {
		this.tenShareHolderLists = tenShareHolderLists;
	}
}
