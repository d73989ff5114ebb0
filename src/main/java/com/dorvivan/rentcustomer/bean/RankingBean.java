/*
 * Plain Serializable data holder with no logic: each getter returns its field and each setter
 * stores the given value, so any field never set reads as null. The same type serves both as the
 * reply and as its entries, nesting through rankList.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Ranking reply {rownum, rankList} or one ranked broker.
 */
public class RankingBean implements Serializable {
    private String rownum;
    /**
     * Entries are RankingBean objects themselves. The getter hands out this same list, not a copy,
     * so changes made by a caller show in the bean.
     */
    private List<RankingBean> rankList;
    private String nickname;
    private String dealCount;
    private String headPath;

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public List<RankingBean> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankingBean> rankList) {
        this.rankList = rankList;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDealCount() {
        return dealCount;
    }

    public void setDealCount(String dealCount) {
        this.dealCount = dealCount;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }
}
