package com.ai.aif.msgframe.producer.mq;

import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;

public abstract class AProducerProviderModel {
    private final BrokerModel cluster;
    private final DestinationInfo destinationInfo;

    public AProducerProviderModel(BrokerModel cluster, DestinationInfo destinationInfo) {
        this.cluster = cluster;
        this.destinationInfo = destinationInfo;
    }

    public String getSubject() {
        return destinationInfo.getName();
    }

    public String getRealQueue() {
        return destinationInfo.getName();
    }

    public String getUrl() {
        return cluster.getUrl();
    }

    public DestinationInfo getDestinationInfo() {
        return destinationInfo;
    }
}
