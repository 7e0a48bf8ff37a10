package com.ai.aif.msgframe.producer.mq.rabbitma.api;

import com.ai.aif.msgframe.producer.mq.rabbitmq.RabbitMQProducerModel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * One connection per url
 */
public final class RabbitMQResources {
    private static final RabbitMQResources INSTANCE = new RabbitMQResources();

    private final Map<String, Connection> connections = new HashMap<>();

    private RabbitMQResources() {
    }

    public static RabbitMQResources getInstance() {
        return INSTANCE;
    }

    public synchronized Connection getConnection(RabbitMQProducerModel model) throws Exception {
        Connection conn = connections.get(model.getUrl());
        if (conn == null) {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setUri(model.getUrl());
            conn = factory.newConnection();
            connections.put(model.getUrl(), conn);
        }
        return conn;
    }
}
