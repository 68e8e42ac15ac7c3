/*
 * Plain public-field record with an id, phone, cash and gold sums, a lapsed flag, several int
 * counters and profile fields, and no behavior.
 */
package com.obsalia.xianshi.kl.entity;

public class PrenticeEntity {
    public int id;
    public String phone;
    public int cashSum;
    public int goldSum;
    public boolean lapsed;
    public int leaveDays;
    public int remindCd;
    public int thankCd;
    public int recallCd;
    public String headImg;
    public String nickname;
    public int sex;
}
