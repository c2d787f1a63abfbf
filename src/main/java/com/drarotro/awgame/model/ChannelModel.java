/*
 * An immutable pair of channel ids, uid and suid, such as CommUtils.getChannel builds from
 * manifest meta-data.
 */
package com.drarotro.awgame.model;

/**
 * 渠道信息
 */
public class ChannelModel {
    private final String uid;
    private final String suid;

    public ChannelModel(String uid, String suid) {
        this.uid = uid;
        this.suid = suid;
    }

    public String getUid() {
        return uid;
    }

    public String getSuid() {
        return suid;
    }
}
