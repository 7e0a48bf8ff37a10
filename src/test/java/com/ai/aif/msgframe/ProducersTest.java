package com.ai.aif.msgframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ai.aif.msgframe.common.CompletionListener;
import com.ai.aif.msgframe.common.IMsgForNormalProducer;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.SendMode;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.model.impl.ContainerModel;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;
import com.ai.aif.msgframe.common.util.RocketMqUtil;
import com.ai.aif.msgframe.producer.mq.kafka.KafkaProducerModel;
import com.ai.aif.msgframe.producer.mq.rabbitmq.RabbitMQProducerModel;
import com.ai.aif.msgframe.producer.mq.rocketmq.RocketMQTranMsgForProducer;
import com.asiainfo.msgframe.Clusters;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.rmi.RemoteException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.LocalTransactionState;
import org.apache.rocketmq.client.producer.TransactionCheckListener;
import org.apache.rocketmq.client.producer.TransactionMQProducer;
import org.junit.Test;

/**
 * Through msgframe.xml; all but the rules need brokers/start.
 */
public class ProducersTest {
    static final String TOPIC = "msgframe_topic";
    static final String QUEUE = "msgframe_queue";
    static final TransactionCheckListener CHECK = message -> LocalTransactionState.COMMIT_MESSAGE;

    /**
     * Prints and keeps what it heard
     */
    static class Heard implements CompletionListener {
        MsgFMessage completed;
        Exception failure;

        public void onCompletion(MsgFMessage message) {
            System.out.println("listener heard onCompletion: " + message.getBody());
            completed = message;
        }

        public void onException(MsgFMessage message, Exception exception) {
            System.out.println("listener heard onException: " + exception);
            failure = exception;
        }
    }

    static Clusters.Cluster cluster(String name) {
        return Arrays.stream(ContainerModel.getInstance().getCfg().getClusters().getClusterArray())
                .filter(cluster -> cluster.getName().equals(name)).findFirst().get();
    }

    private static Clusters.Cluster cluster(String name, String url) {
        Clusters.Cluster cluster = Clusters.Cluster.Factory.newInstance();
        cluster.setName(name);
        cluster.addNewUrl().setStringValue(url);
        return cluster;
    }

    private static String url(String name) {
        return new BrokerModel(cluster(name)).getUrl();
    }

    private static KafkaProducerModel kafka(Clusters.Cluster cluster) {
        return new KafkaProducerModel(new BrokerModel(cluster), ContainerModel.getInstance().findDestination(TOPIC));
    }

    private static RabbitMQProducerModel rabbit(Clusters.Cluster cluster, String destination) {
        return new RabbitMQProducerModel(new BrokerModel(cluster), ContainerModel.getInstance().findDestination(destination));
    }

    private static MsgFMessage message() {
        MsgFMessage message = new MsgFMessage();
        message.setBody(UUID.randomUUID().toString());
        return message;
    }

    private static boolean holds(byte[] bytes, MsgFMessage sent) throws Exception {
        return sent.getBody().equals(((MsgFMessage) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject()).getBody());
    }

    private static ConsumerRecord<String, byte[]> readBack(MsgFMessage sent) throws Exception {
        try (KafkaConsumer<String, byte[]> consumer = new KafkaConsumer<>(Map.of("bootstrap.servers", url("kafka"),
                "auto.offset.reset", "earliest"), new StringDeserializer(), new ByteArrayDeserializer())) {
            consumer.assign(consumer.partitionsFor(TOPIC).stream().map(p -> new TopicPartition(p.topic(), p.partition())).toList());
            for (int i = 0; i < 30; i++) {
                for (ConsumerRecord<String, byte[]> record : consumer.poll(Duration.ofSeconds(1))) {
                    if (holds(record.value(), sent)) {
                        return record;
                    }
                }
            }
        }
        throw new AssertionError("not read back: " + sent.getBody());
    }

    private static Channel channel() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setUri(url("rabbitmq"));
        return factory.newConnection().createChannel();
    }

    private static void assertHolds(Channel channel, String queue, MsgFMessage sent) throws Exception {
        for (int i = 0; i < 100; i++) {
            GetResponse response = channel.basicGet(queue, true);
            if (response == null) {
                Thread.sleep(100);
            }
            else if (holds(response.getBody(), sent)) {
                return;
            }
        }
        throw new AssertionError(queue + " does not hold " + sent.getBody());
    }

    @Test
    public void map2ObjectSetsTypedProperties() throws Exception {
        TransactionMQProducer producer = new TransactionMQProducer();
        RocketMqUtil.map2Object(Map.of("producerGroup", "g1", "sendMsgTimeout", "1234", "vipChannelEnabled", "true",
                "pullTimeDelayMillsWhenException", "77"), producer);
        assertEquals("g1", producer.getProducerGroup());
        assertEquals(1234, producer.getSendMsgTimeout());
        assertTrue(producer.isVipChannelEnabled());
        assertEquals(77L, producer.getPullTimeDelayMillsWhenException());
    }

    @Test
    public void kafkaRealQueueMapsEveryWildcard() {
        assertEquals("aAllbAll", new KafkaProducerModel(new BrokerModel(cluster("kafka")), new DestinationInfo("a*b*", null)).getRealQueue());
    }

    @Test
    public void kafkaRefusesOneway() {
        IMsgForNormalProducer producer = kafka(cluster("kafka")).getNormalProducer();
        MsgFMessage message = message();
        message.setSendMode(SendMode.ONEWAY.getValue());
        assertThrows(MsgFrameClientException.class, () -> producer.send(message));
        assertThrows(MsgFrameClientException.class, () -> producer.sendOrderMsg(message, "g1"));
    }

    @Test
    public void kafkaSendReachesTopicAndListener() throws Exception {
        IMsgForNormalProducer producer = kafka(cluster("kafka")).getNormalProducer();
        MsgFMessage message = message();
        Heard heard = new Heard();
        producer.send(message, heard);
        readBack(message);
        assertSame(message, heard.completed);
        message.setBody(new byte[2 << 20]);
        heard = new Heard();
        producer.send(message, heard);
        assertNull(heard.completed);
    }

    @Test
    public void kafkaOrderedSendKeysRecordByGroupCode() throws Exception {
        MsgFMessage message = message();
        kafka(cluster("kafka")).getNormalProducer().sendOrderMsg(message, "group-1");
        assertEquals("group-1", readBack(message).key());
    }

    @Test
    public void kafkaClientFailureIsRemoteExceptionAfterListener() {
        Heard heard = new Heard();
        RemoteException e = assertThrows(RemoteException.class,
                () -> kafka(cluster("bad", "no-port")).getNormalProducer().send(message(), heard));
        assertSame(e.getCause(), heard.failure);
    }

    @Test
    public void rabbitMQRefusesReplyAndOrderedSends() {
        IMsgForNormalProducer producer = rabbit(cluster("rabbitmq"), QUEUE).getNormalProducer();
        assertThrows(MsgFrameClientException.class, () -> producer.replySend(message()));
        assertThrows(MsgFrameClientException.class, () -> producer.sendOrderMsg(message(), "g1"));
    }

    @Test
    public void rabbitMQQueueSendIsHeldByQueue() throws Exception {
        Channel channel = channel();
        channel.queueDelete(QUEUE);
        channel.queueDeclare(QUEUE, false, false, false, null);
        IMsgForNormalProducer producer = rabbit(cluster("rabbitmq"), QUEUE).getNormalProducer();
        MsgFMessage message = message();
        assertThrows(RemoteException.class, () -> producer.send(message));
        channel.queueDelete(QUEUE);
        producer.send(message);
        assertHolds(channel, QUEUE, message);
    }

    @Test
    public void rabbitMQTopicSendReachesBoundQueue() throws Exception {
        Channel channel = channel();
        channel.exchangeDeclare(TOPIC, "fanout", true, false, null);
        String queue = channel.queueDeclare().getQueue();
        channel.queueBind(queue, TOPIC, "");
        MsgFMessage message = message();
        rabbit(cluster("rabbitmq"), TOPIC).getNormalProducer().send(message);
        assertHolds(channel, queue, message);
    }

    @Test
    public void rabbitMQUnansweredUrlIsRemoteException() {
        assertThrows(RemoteException.class, () -> rabbit(cluster("bad", "amqp://guest:guest@127.0.0.1:1"), QUEUE)
                .getNormalProducer().send(message()));
    }

    @Test
    public void rocketMQStartCreatesConfiguredTopicsAndQueues() throws Exception {
        new RocketMQTranMsgForProducer(cluster("rocketmq"), CHECK);
        DefaultMQProducer reader = new DefaultMQProducer("msgframe_test");
        reader.setNamesrvAddr(url("rocketmq"));
        reader.start();
        for (String name : new String[] {TOPIC, QUEUE}) {
            assertEquals(ContainerModel.getInstance().findDestination(name).getDestination().getNumber(), reader.fetchPublishMessageQueues(name).size());
        }
        reader.shutdown();
    }

    @Test
    public void rocketMQUnansweredNameServerFailsStart() {
        assertThrows(MsgFrameClientException.class, () -> new RocketMQTranMsgForProducer(cluster("bad", "127.0.0.1:1"), CHECK));
    }
}
