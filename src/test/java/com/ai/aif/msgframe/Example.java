package com.ai.aif.msgframe;

import static com.ai.aif.msgframe.ProducersTest.cluster;

import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.model.impl.ContainerModel;
import com.ai.aif.msgframe.producer.mq.kafka.KafkaProducerModel;
import com.ai.aif.msgframe.producer.mq.kafka.api.KafkaResources;
import com.ai.aif.msgframe.producer.mq.rabbitmq.RabbitMQProducerModel;
import com.ai.aif.msgframe.producer.mq.rocketmq.RocketMQTranMsgForProducer;

/**
 * Sends through each producer as msgframe.xml configures it; start the brokers first (brokers/start).
 */
public class Example {
    public static void main(String[] args) throws Exception {
        ContainerModel container = ContainerModel.getInstance();
        MsgFMessage message = new MsgFMessage();
        message.setBody("hello msgframe");

        KafkaProducerModel kafka = new KafkaProducerModel(new BrokerModel(cluster("kafka")), container.findDestination(ProducersTest.TOPIC));
        System.out.println("kafka: sending to " + kafka.getSubject());
        kafka.getNormalProducer().send(message, new ProducersTest.Heard());
        kafka.getNormalProducer().sendOrderMsg(message, "group-1");
        // Kafka sends asynchronously: flush before the JVM ends
        KafkaResources.getInstance().getProducerByCache(kafka).flush();
        System.out.println("kafka: ordered message with key group-1 sent and flushed");

        for (String name : new String[] {ProducersTest.QUEUE, ProducersTest.TOPIC}) {
            RabbitMQProducerModel rabbit = new RabbitMQProducerModel(new BrokerModel(cluster("rabbitmq")), container.findDestination(name));
            rabbit.getNormalProducer().send(message);
            System.out.println("rabbitmq: published to " + name);
        }

        RocketMQTranMsgForProducer halfProducer = new RocketMQTranMsgForProducer(cluster("rocketmq"), ProducersTest.CHECK);
        System.out.println("rocketmq: half-message producer started; send returned " + halfProducer.send(ProducersTest.TOPIC, message));
        // The RabbitMQ and RocketMQ clients keep threads that would hold the JVM open
        System.exit(0);
    }
}
