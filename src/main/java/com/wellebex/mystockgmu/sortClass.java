package com.wellebex.mystockgmu;

import java.util.Comparator;

/**
 * 按日期（yyyyMMdd）从新到旧排序，同一天的信号排在一起，保持原有先后
 */
public class sortClass implements Comparator<user> {
    @Override
    public int compare(user lhs, user rhs) {
        // The arguments are swapped so the newest date comes first. String order matches date
        // order only while every date is eight-digit yyyyMMdd.
        return rhs.getDate().compareTo(lhs.getDate());
    }
}
