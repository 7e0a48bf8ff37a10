/*
 * Publishes framework messages to RabbitMQ over one channel per sender, opened lazily from a
 * connection obtained for the model. Whether the destination is a queue or a topic decides both
 * what is declared on the channel and how each message is routed: a queue gets the default
 * exchange with the queue name as routing key, a topic gets a fanout exchange of that name. Reply
 * and ordered sends are refused, and I/O failures become remote exceptions.
 */
package com.ai.aif.msgframe.producer.mq.rabbitma.api;

import com.ai.aif.msgframe.common.CompletionListener;
import com.ai.aif.msgframe.common.IMsgForNormalProducer;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.util.MessageCovertUtil;
import com.ai.aif.msgframe.producer.mq.BaseProducer;
import com.ai.aif.msgframe.producer.mq.rabbitmq.RabbitMQProducerModel;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import java.io.IOException;
import java.rmi.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RabbitMQMsgForNormalProducer extends BaseProducer<RabbitMQProducerModel, MsgFMessage> implements IMsgForNormalProducer {
    private static final Logger log = LoggerFactory.getLogger(RabbitMQMsgForNormalProducer.class);
    private static final RabbitMQResources RESOURCES = RabbitMQResources.getInstance();
    /**
     * Null until the first send, then reused; set back to null when opening or declaring fails so
     * the next send tries again.
     */
    private Channel channel;

    public RabbitMQMsgForNormalProducer(RabbitMQProducerModel modelInfo) {
        super(modelInfo);
    }

    @Override
    public void replySend(MsgFMessage message) throws MsgFrameClientException, RemoteException {
        throw new MsgFrameClientException("不支持向RabbitMQ发送reply消息!");
    }

    @Override
    public void sendOrderMsg(MsgFMessage message, String orderMsgGroupCode) throws MsgFrameClientException, RemoteException {
        throw new MsgFrameClientException("不支持向RabbitMQ发送顺序消息!");
    }

    private Channel getChannel() throws RemoteException {
        if (channel == null) {
            try {
                Connection conn = RESOURCES.getConnection(getModelInfo());
                channel = conn.createChannel();
                if (getModelInfo().getDestinationInfo().isQueueType()) {
                    // Durable, non-exclusive and auto-deleted: the queue survives a broker restart
                    // but is removed once its last consumer goes away.
                    channel.queueDeclare(this.getRealQueue(), true, false, true, null);
                }
                else {
                    // A durable fanout exchange that is not auto-deleted; fanout copies each
                    // message to every bound queue and ignores the routing key.
                    channel.exchangeDeclare(getRealQueue(), "fanout", true, false, null);
                }
            }
            catch (Exception e) {
                channel = null;
                throw new RemoteException("RabbitMQ网络错误" + getModelInfo(), e);
            }
        }
        return channel;
    }

    @Override
    protected void send0(MsgFMessage message, CompletionListener completionListener) throws MsgFrameClientException, RemoteException {
        try {
            if (getModelInfo().getDestinationInfo().isQueueType()) {
                // An empty exchange name means the default exchange, which routes by the queue
                // name given as routing key.
                getChannel().basicPublish("", getRealQueue(), null, MessageCovertUtil.transRabbitMQMessage(message));
            }
            else {
                getChannel().basicPublish(getRealQueue(), "", null, MessageCovertUtil.transRabbitMQMessage(message));
            }
        }
        catch (IOException exception) {
            // The completion listener is not used by this sender, so failures reach only the
            // caller.
            throw new RemoteException("RabbitMQ网络错误" + getModelInfo(), exception);
        }
    }

}
