/*
 * Transactional sender for a Kafka producer model that performs no work: sends and reply sends do
 * nothing, commit, rollback and isUsed return false, setUsed ignores its argument, and
 * sendMessageInTransaction and getMessage return null.
 */
package com.ai.aif.msgframe.producer.mq.kafka.api;

import com.ai.aif.msgframe.common.CompletionListener;
import com.ai.aif.msgframe.common.IMsgForTxProducerInner;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFMessageTX;
import com.ai.aif.msgframe.producer.mq.BaseProducer;
import com.ai.aif.msgframe.producer.mq.kafka.KafkaProducerModel;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.rocketmq.client.producer.LocalTransactionExecuter;
import org.apache.rocketmq.client.producer.SendResult;

public class KafkaMsgForTxProducer extends BaseProducer<KafkaProducerModel, MsgFMessageTX> implements IMsgForTxProducerInner {
    public KafkaMsgForTxProducer(KafkaProducerModel modelInfo) {
        super(modelInfo);
    }

    @Override
    public void send0(MsgFMessageTX message, CompletionListener completionListener) throws MsgFrameClientException, RemoteException {
    }

    @Override
    public boolean commit() throws MsgFrameClientException {
        // Both commit and rollback give false, so callers read either outcome as not done.
        return false;
    }

    @Override
    public boolean rollback() throws MsgFrameClientException {
        return false;
    }

    @Override
    public void replySend(MsgFMessage message) throws MsgFrameClientException, RemoteException {
    }

    @Override
    public SendResult sendMessageInTransaction(MsgFMessage msg, LocalTransactionExecuter executor) throws Exception {
        // The executer is never run and no send result is produced.
        return null;
    }

    @Override
    public boolean isUsed() {
        // The used flag is never stored, so setUsed followed by isUsed still gives false.
        return false;
    }

    @Override
    public void setUsed(boolean isUsed) {
    }

    @Override
    public List<MsgFMessageTX> getMessage(String id) throws Exception {
        return null;
    }
}
