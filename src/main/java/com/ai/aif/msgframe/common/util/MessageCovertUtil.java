package com.ai.aif.msgframe.common.util;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.rocketmq.common.message.Message;

/**
 * The bytes sent are the Java-serialized MsgFMessage.
 */
public final class MessageCovertUtil {
    public static ProducerRecord<String, byte[]> transKafkaMessage(String topic, MsgFMessage message) throws MsgFrameClientException {
        return transKafkaMessage(topic, message, null);
    }

    public static ProducerRecord<String, byte[]> transKafkaMessage(String topic, MsgFMessage message, String orderMsgGroupCode)
            throws MsgFrameClientException {
        return new ProducerRecord<>(topic, orderMsgGroupCode, toBytes(message));
    }

    public static byte[] transRabbitMQMessage(MsgFMessage message) throws MsgFrameClientException {
        return toBytes(message);
    }

    public static Message transRocketMQMessage(DestinationInfo destinationInfo, MsgFMessage message) throws MsgFrameClientException {
        return new Message(destinationInfo.getName(), destinationInfo.getFilterTag(), toBytes(message));
    }

    private static byte[] toBytes(MsgFMessage message) throws MsgFrameClientException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        }
        catch (IOException e) {
            throw new MsgFrameClientException("消息序列化失败", e);
        }
        return bytes.toByteArray();
    }
}
