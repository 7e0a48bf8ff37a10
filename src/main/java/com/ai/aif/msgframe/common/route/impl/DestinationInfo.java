package com.ai.aif.msgframe.common.route.impl;

import com.asiainfo.msgframe.Destination;

public class DestinationInfo {
    private final String name;
    private final String filterTag;
    private Destination destination;
    private boolean queueType;

    public DestinationInfo(String name, String filterTag) {
        this.name = name;
        this.filterTag = filterTag;
    }

    public DestinationInfo(Destination destination, boolean queueType) {
        this(destination.getName(), null);
        this.destination = destination;
        this.queueType = queueType;
    }

    public String getName() {
        return name;
    }

    public String getFilterTag() {
        return filterTag;
    }

    public boolean isQueueType() {
        return queueType;
    }

    public Destination getDestination() {
        return destination;
    }
}
