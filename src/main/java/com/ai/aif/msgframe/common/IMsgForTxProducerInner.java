package com.ai.aif.msgframe.common;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFMessageTX;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.rocketmq.client.producer.LocalTransactionExecuter;
import org.apache.rocketmq.client.producer.SendResult;

public interface IMsgForTxProducerInner {
    boolean commit() throws MsgFrameClientException;

    boolean rollback() throws MsgFrameClientException;

    void replySend(MsgFMessage message) throws MsgFrameClientException, RemoteException;

    SendResult sendMessageInTransaction(MsgFMessage msg, LocalTransactionExecuter executor) throws Exception;

    boolean isUsed();

    void setUsed(boolean isUsed);

    List<MsgFMessageTX> getMessage(String id) throws Exception;
}
