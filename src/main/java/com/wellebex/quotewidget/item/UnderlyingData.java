/*
 * Holds one Stock together with a list of records that addUnderlyingItem builds field by field
 * from its arguments and keeps in insertion order.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;

public class UnderlyingData {
    /**
     * Non-static, so each record belongs to an enclosing UnderlyingData instance; outside code
     * must create it through such an instance.
     */
    public class UnderlyingItem {
        public long type;
        public String uitem;
        public String prod_name;
        public String stockcode;
        public long exercise_date;
        public long exercise_price;
        public String call_put;
        public long expire_date;
    }

    /**
     * Null until setStock is called.
     */
    private Stock stock;
    private ArrayList<UnderlyingItem> underlyingList = new ArrayList<>();

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up here.
     */
    public ArrayList<UnderlyingItem> getUnderlyingList() {
        return underlyingList;
    }

    public void addUnderlyingItem(long type, String uitem, String prod_name, String stockcode, long exercise_date, long exercise_price, String call_put, long expire_date) {
        UnderlyingItem underlyingItem = new UnderlyingItem();
        underlyingItem.type = type;
        underlyingItem.uitem = uitem;
        underlyingItem.prod_name = prod_name;
        underlyingItem.stockcode = stockcode;
        underlyingItem.exercise_date = exercise_date;
        underlyingItem.exercise_price = exercise_price;
        underlyingItem.call_put = call_put;
        underlyingItem.expire_date = expire_date;

        // Appends without checking for duplicates or null arguments.
        underlyingList.add(underlyingItem);
    }
}
