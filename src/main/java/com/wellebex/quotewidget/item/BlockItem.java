package com.wellebex.quotewidget.item;

/**
 * 板块，带成份股的上涨、平盘、下跌家数
 */
public class BlockItem extends Stock {
	private static final long serialVersionUID = 1L;

	/**
	 * The counts are held as strings here, while Realtime holds the same counts as ints.
	 */
	private String riseCount;
	private String flatCount;
	private String fallCount;

	public BlockItem() {
	}

	public BlockItem(String stockCode, String codeType) {
		super(stockCode, codeType);
	}

	public String getRiseCount() {
		return riseCount;
	}

	public void setRiseCount(String riseCount) {
		this.riseCount = riseCount;
	}

	public String getFlatCount() {
		return flatCount;
	}

	public void setFlatCount(String flatCount) {
		this.flatCount = flatCount;
	}

	public String getFallCount() {
		return fallCount;
	}

	public void setFallCount(String fallCount) {
		this.fallCount = fallCount;
	}
}
