package com.ai.aif.msgframe.common.model.impl;

import com.asiainfo.msgframe.Clusters;

public class BrokerModel {
    private final Clusters.Cluster cluster;

    public BrokerModel(Clusters.Cluster cluster) {
        this.cluster = cluster;
    }

    public String getUrl() {
        return cluster.getUrlArray(0).getStringValue();
    }
}
