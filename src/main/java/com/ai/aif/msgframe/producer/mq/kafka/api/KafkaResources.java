package com.ai.aif.msgframe.producer.mq.kafka.api;

import com.ai.aif.msgframe.producer.mq.kafka.KafkaProducerModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * One producer per KafkaProducerModel.generationUniqueKey()
 */
public final class KafkaResources {
    private static final KafkaResources INSTANCE = new KafkaResources();

    private final Map<String, Producer<String, byte[]>> producers = new ConcurrentHashMap<>();

    private KafkaResources() {
    }

    public static KafkaResources getInstance() {
        return INSTANCE;
    }

    public Producer<String, byte[]> getProducerByCache(KafkaProducerModel model) {
        return producers.computeIfAbsent(model.generationUniqueKey(), key -> new KafkaProducer<>(
                Map.<String, Object>of(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, model.getUrl()), new StringSerializer(),
                new ByteArraySerializer()));
    }
}
