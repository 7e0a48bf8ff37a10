package com.ai.aif.msgframe.common.message;

import java.io.Serializable;

public class MsgFMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private Serializable body;
    private String sendMode;
    private String filterTag;

    public Serializable getBody() {
        return body;
    }

    public void setBody(Serializable body) {
        this.body = body;
    }

    public String getSendMode() {
        return sendMode;
    }

    public void setSendMode(String sendMode) {
        this.sendMode = sendMode;
    }

    public String getFilterTag() {
        return filterTag;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }
}
