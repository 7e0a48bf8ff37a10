/*
 * Kafka producer settings for one broker cluster and destination, which build Kafka senders on
 * this model and offer no transactional sender.
 */
package com.ai.aif.msgframe.producer.mq.kafka;

import com.ai.aif.msgframe.common.IMsgForNormalProducer;
import com.ai.aif.msgframe.common.IMsgForTxProducerInner;
import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;
import com.ai.aif.msgframe.producer.mq.AProducerProviderModel;
import com.ai.aif.msgframe.producer.mq.kafka.api.KafkaMsgForNormalProducer;

public class KafkaProducerModel extends AProducerProviderModel implements ProducerModel {
    public KafkaProducerModel(BrokerModel cluster, DestinationInfo destinationInfo) {
        super(cluster, destinationInfo);
    }

    @Override
    public String getRealQueue() {
        // Any '*' in the inherited queue name becomes 'All', so a name of '*' is reported as
        // 'All'.
        String currentPartition = super.getRealQueue();
        return currentPartition.replace("*", "All");
    }

    public String generationUniqueKey() {
        // Subject, an underscore and the URL's hash code, so models for one subject on different
        // URLs get different keys unless the hashes collide; the hash may be negative.
        return getSubject() + "_" + getUrl().hashCode();
    }

    /**
     * 根据消息队列的配置实例化消息发送者
     * 
     * @return
     */
    public IMsgForNormalProducer getNormalProducer() {
        // A new sender is built on every call.
        return new KafkaMsgForNormalProducer(this);
    }

    public IMsgForTxProducerInner getTxProducer() {
        return null;
    }
}
