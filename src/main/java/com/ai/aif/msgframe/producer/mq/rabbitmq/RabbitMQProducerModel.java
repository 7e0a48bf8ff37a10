/*
 * RabbitMQ producer settings for one cluster and destination, which keep a single normal sender
 * for their lifetime and offer no transactional sender.
 */
package com.ai.aif.msgframe.producer.mq.rabbitmq;

import com.ai.aif.msgframe.common.IMsgForNormalProducer;
import com.ai.aif.msgframe.common.IMsgForTxProducerInner;
import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;
import com.ai.aif.msgframe.producer.mq.AProducerProviderModel;
import com.ai.aif.msgframe.producer.mq.rabbitma.api.RabbitMQMsgForNormalProducer;

public class RabbitMQProducerModel extends AProducerProviderModel implements ProducerModel {

    private IMsgForNormalProducer producer;

    private IMsgForTxProducerInner txProducer;

    public RabbitMQProducerModel(BrokerModel cluster, DestinationInfo destinationInfo) {
        super(cluster, destinationInfo);
    }

    public IMsgForNormalProducer getNormalProducer() {
        // The first call builds the sender and later calls return the same one, so every caller of
        // this model shares its channel.
        if (null == producer) {
            producer = new RabbitMQMsgForNormalProducer(this);
        }
        return producer;
    }

    @Override
    public IMsgForTxProducerInner getTxProducer() throws MsgFrameClientException {
        // Null tells callers there is no transactional sender for RabbitMQ.
        return null;
    }

}
