package com.norvilia.withme.module.telchat.model;

import java.io.Serializable;

/**
 * One entry of the angel list; it travels to the detail screen in the Intent.
 */
public class VoiceAngel implements Serializable {

    private long id;
    private String photo;
    private String nickName;
    private int goodEvaluate;
    /** Minutes spent in calls. */
    private int onlineTime;
    /** 1: can be called, 2: in a call, anything else: resting. */
    private int callStatus;

    public VoiceAngel(long id, String photo, String nickName, int goodEvaluate, int onlineTime, int callStatus) {
        this.id = id;
        this.photo = photo;
        this.nickName = nickName;
        this.goodEvaluate = goodEvaluate;
        this.onlineTime = onlineTime;
        this.callStatus = callStatus;
    }

    public long getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGoodEvaluate() {
        return goodEvaluate;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public int getCallStatus() {
        return callStatus;
    }
}
