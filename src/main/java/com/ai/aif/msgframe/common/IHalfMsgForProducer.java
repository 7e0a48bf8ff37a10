package com.ai.aif.msgframe.common;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;

import org.apache.rocketmq.client.producer.SendResult;

public interface IHalfMsgForProducer {
    SendResult send(String topic, MsgFMessage message) throws MsgFrameClientException;

    boolean commitMessage(SendResult sendResult);

    boolean rollbackMessage(SendResult sendResult);
}
