/*
 * Sends framework messages to Kafka through a producer looked up by this sender's model,
 * converting each message to a Kafka record for the model's subject. Plain sends report the
 * broker's outcome to an optional listener, while ordered sends pass a group code into the
 * conversion and report nothing. Both refuse one-way mode, and failures thrown during the send
 * call are rethrown as client or remote exceptions.
 */
package com.ai.aif.msgframe.producer.mq.kafka.api;

import com.ai.aif.msgframe.common.CompletionListener;
import com.ai.aif.msgframe.common.IMsgForNormalProducer;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.SendMode;
import com.ai.aif.msgframe.common.util.MessageCovertUtil;
import com.ai.aif.msgframe.common.util.StringUtils;
import com.ai.aif.msgframe.producer.mq.BaseProducer;
import com.ai.aif.msgframe.producer.mq.kafka.KafkaProducerModel;

import java.rmi.RemoteException;

import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.common.KafkaException;

public class KafkaMsgForNormalProducer extends BaseProducer<KafkaProducerModel, MsgFMessage> implements IMsgForNormalProducer {
    public KafkaMsgForNormalProducer(KafkaProducerModel modelInfo) {
        super(modelInfo);
    }

    /**
     * Static, so every sender of this class fetches its producer from the same holder.
     */
    private static final KafkaResources RESOURCES = KafkaResources.getInstance();

    @Override
    protected void send0(MsgFMessage message, CompletionListener completionListener) throws MsgFrameClientException, RemoteException {
        // One-way mode is rejected before any producer is fetched; a blank send mode counts as a
        // normal send.
        if (StringUtils.isNotBlank(message.getSendMode()) && SendMode.ONEWAY.getValue().equals(message.getSendMode())) {
            throw new MsgFrameClientException("send exception:Oneway delivery mode for kafka does not support temporarily");
        }

        try {
            Producer producer = RESOURCES.getProducerByCache(getModelInfo());
            // The listener hears once the broker has acknowledged the record or its send failed.
            producer.send(MessageCovertUtil.transKafkaMessage(getModelInfo().getSubject(), message), (metadata, exception) -> {
                // With a null listener the outcome is ignored; otherwise exactly one of
                // onException or onCompletion fires per record.
                if (null != completionListener && null != exception) {
                    completionListener.onException(message, exception);
                }
                else if (null != completionListener) {
                    completionListener.onCompletion(message);
                }
            });
        }
        catch (MsgFrameClientException mfEx) {
            // Errors thrown before the record is queued go to the listener and then to the caller,
            // so one failed send can be reported twice.
            if (null != completionListener) {
                completionListener.onException(message, mfEx);
            }
            throw new MsgFrameClientException(mfEx.getMessage(), mfEx);
        }
        catch (KafkaException e) {
            // 执行异步通知
            if (null != completionListener) {
                completionListener.onException(message, e);
            }
            // Kafka client failures surface as RemoteException, the same type the RabbitMQ sender
            // uses for network errors.
            throw new RemoteException("kafka网络异常", e);
        }
    }

    /**
     * 发送二次确认消息方法
     */
    @Override
    public void replySend(MsgFMessage message) throws MsgFrameClientException, RemoteException {
    }

    /**
     * Unlike send0 there is no listener and the returned future is not kept, so only errors thrown
     * during the send call reach the caller.
     */
    public void sendOrderMsg(MsgFMessage message, String orderMsgGroupCode) throws MsgFrameClientException, RemoteException {
        if (StringUtils.isNotBlank(message.getSendMode()) && SendMode.ONEWAY.getValue().equals(message.getSendMode())) {
            throw new MsgFrameClientException("send exception:Oneway delivery mode for kafka does not support temporarily");
        }

        try {
            Producer producer = RESOURCES.getProducerByCache(getModelInfo());
            producer.send(MessageCovertUtil.transKafkaMessage(getModelInfo().getSubject(), message, orderMsgGroupCode));
        }
        catch (MsgFrameClientException mfEx) {
            throw new MsgFrameClientException(mfEx.getMessage(), mfEx);
        }
        catch (KafkaException e) {
            throw new RemoteException("kafka网络异常", e);
        }
    }
}
