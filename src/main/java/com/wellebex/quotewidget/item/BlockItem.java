package com.wellebex.quotewidget.item;

/**
 * 板块
 */
public class BlockItem extends Stock {
	private static final long serialVersionUID = 1L;

	public BlockItem() {
	}

	public BlockItem(String stockCode, String codeType) {
		super(stockCode, codeType);
	}
}
