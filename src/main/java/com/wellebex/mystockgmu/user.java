package com.wellebex.mystockgmu;

/**
 * 一条历史信号：显示文本和信号日期（yyyyMMdd）
 */
public class user {
    private String item;
    private String date;

    public user(String item, String date) {
        this.item = item;
        this.date = date;
    }

    public String getItem() {
        return item;
    }

    public String getDate() {
        return date;
    }
}
