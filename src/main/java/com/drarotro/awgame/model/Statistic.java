/*
 * A mutable bag of start-up report fields that the caller fills one by one; os is the only field
 * with a default ("android"), and every other field starts null.
 */
package com.drarotro.awgame.model;

/**
 * 启动统计信息
 */
public class Statistic {
    public String gameid;
    public String gameName;
    public String deviceId;
    public String version;
    public String package_name;
    public String androidMac;
    public String androidIMEI;
    public String androidId;
    public String uid;
    public String suid;
    public String is_first;
    /**
     * 平台，作为 client_type 上报
     */
    public String os = "android";
    public String signature;
}
