package com.wellebex.mystockgmu;

/**
 * 历史信号列表的一行：日期标题（SECTION）或信号（ITEM，文本为“名称<>指标<>买卖标志”）
 */
public class Bean {
    int type;
    String text;

    public Bean(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
