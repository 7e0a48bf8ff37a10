package com.ai.aif.msgframe.common.model.impl;

import com.ai.aif.msgframe.common.route.impl.DestinationInfo;
import com.asiainfo.msgframe.CfgDocument;
import com.asiainfo.msgframe.Destination;

import java.io.InputStream;

/**
 * msgframe.xml from the classpath, parsed once
 */
public final class ContainerModel {
    private static final ContainerModel INSTANCE = new ContainerModel();

    private final CfgDocument.Cfg cfg;

    private ContainerModel() {
        try (InputStream in = ContainerModel.class.getResourceAsStream("/msgframe.xml")) {
            cfg = CfgDocument.Factory.parse(in).getCfg();
        }
        catch (Exception e) {
            throw new IllegalStateException("加载msgframe.xml失败", e);
        }
    }

    public static ContainerModel getInstance() {
        return INSTANCE;
    }

    public CfgDocument.Cfg getCfg() {
        return cfg;
    }

    /**
     * The configured topic or queue of that name, or null
     */
    public DestinationInfo findDestination(String name) {
        for (Destination topic : cfg.getDestinations().getTopicArray()) {
            if (topic.getName().equals(name)) {
                return new DestinationInfo(topic, false);
            }
        }
        for (Destination queue : cfg.getDestinations().getQueueArray()) {
            if (queue.getName().equals(name)) {
                return new DestinationInfo(queue, true);
            }
        }
        return null;
    }
}
