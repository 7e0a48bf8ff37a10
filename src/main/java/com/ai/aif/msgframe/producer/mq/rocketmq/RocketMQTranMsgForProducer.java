/*
 * Starts a RocketMQ transactional producer for one configured cluster when constructed, then uses
 * it to create a topic for every configured topic and queue destination. Construction fails with a
 * client exception if parameter loading, start-up or topic creation fails, and a failure during
 * start-up or topic creation shuts the producer down first. The send, commit and rollback methods
 * work with a SendResult held by the caller; commit and rollback only log it and report success.
 */
package com.ai.aif.msgframe.producer.mq.rocketmq;

import com.ai.aif.msgframe.common.IHalfMsgForProducer;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.model.impl.ContainerModel;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;
import com.ai.aif.msgframe.common.util.MessageCovertUtil;
import com.ai.aif.msgframe.common.util.RocketMqUtil;
import com.ai.aif.msgframe.producer.mq.rocketmq.api.RqClientParamParser;
import com.asiainfo.msgframe.Clusters;
import com.asiainfo.msgframe.Destination;
import com.asiainfo.msgframe.Destinations;

import java.util.Map;

import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.TransactionCheckListener;
import org.apache.rocketmq.client.producer.TransactionMQProducer;
import org.apache.rocketmq.common.topic.TopicValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RocketMQTranMsgForProducer implements IHalfMsgForProducer {
    private static final Logger LOG = LoggerFactory.getLogger(RocketMQTranMsgForProducer.class);

    private TransactionMQProducer producer;
    private Clusters.Cluster cluster;

    public RocketMQTranMsgForProducer(Clusters.Cluster cluster, TransactionCheckListener tcl) throws MsgFrameClientException {
        init(cluster, tcl);
    }

    private void init(Clusters.Cluster cluster, TransactionCheckListener tcl) throws MsgFrameClientException {
        this.cluster = cluster;
        // Only the first center's name is used; it prefixes both the producer group and the
        // instance name.
        String centerName = ContainerModel.getInstance().getCfg().getCenters().getCenterArray(0).getName();
        // 有可能出现配置没有centerName
        if (null == centerName) {
            centerName = "defaultcenter";
        }
        // The group name is center and cluster joined by an underscore, e.g. center
        // 'defaultcenter' and cluster 'c1' give 'defaultcenter_c1'.
        this.producer = new TransactionMQProducer(centerName + "_" + cluster.getName());
        // Only the cluster's first URL is used as the name server address.
        this.producer.setNamesrvAddr(cluster.getUrlArray(0).getStringValue());
        // The millisecond timestamp makes the instance name differ between producers built at
        // different times in one JVM.
        this.producer.setInstanceName(centerName + "_" + System.currentTimeMillis());
        try {
            Map<String, String> producerMap = RqClientParamParser.allParamMap.get("HALFPRODUCER");
            // 用配置参数初始化生产者
            RocketMqUtil.map2Object(producerMap, this.producer);
            // Set after the parameter map is applied, so the listener passed to the constructor
            // replaces any value the map may have set.
            this.producer.setTransactionCheckListener(tcl);
        }
        catch (Exception e1) {
            LOG.error("加载rocketmq失败！", e1);
            throw new MsgFrameClientException("加载rocketmq失败！,失败原因：", e1);
        }
        try {
            this.producer.start();
            LOG.info("half消息生产者启动成功！producerGroup:" + centerName + "_" + cluster.getName());

            // 实例上就创建topic和queue
            Destinations destinations = ContainerModel.getInstance().getCfg().getDestinations();
            Destination[] topicList = destinations.getTopicArray();
            Destination[] queueList = destinations.getQueueArray();

            if (topicList != null) {
                // Each configured topic and queue becomes a RocketMQ topic with its destination's
                // queue count.
                for (Destination topic : topicList) {
                    this.producer.createTopic(TopicValidator.AUTO_CREATE_TOPIC_KEY_TOPIC, topic.getName(),
                            ContainerModel.getInstance().findDestination(topic.getName()).getDestination().getNumber());
                }
            }
            if (queueList != null) {
                for (Destination queue : queueList) {
                    this.producer.createTopic(TopicValidator.AUTO_CREATE_TOPIC_KEY_TOPIC, queue.getName(),
                            ContainerModel.getInstance().findDestination(queue.getName()).getDestination().getNumber());
                }
            }
        }
        catch (MQClientException e) {
            LOG.error("初始化half消息生产者失败", e);
            // Shut down before rethrowing so a started producer is not left running when the
            // constructor fails.
            this.producer.shutdown();
            throw new MsgFrameClientException("初始化half消息生产者失败,失败原因：", e);
        }

    }

    public SendResult send(String topic, MsgFMessage message) throws MsgFrameClientException {
        // The message is converted for a destination built from the topic and the message's filter
        // tag; no send is made and null is returned.
        DestinationInfo destinationInfo = new DestinationInfo(topic, message.getFilterTag());

        MessageCovertUtil.transRocketMQMessage(destinationInfo, message);

        return null;
    }

    public boolean commitMessage(SendResult sendResult) {
        try {
            LOG.info("提交事务：" + sendResult);
            // Only logs the result and returns true; the false branch is reached only if logging
            // throws.
            return true;
        }
        catch (Exception e) {
            LOG.error("提交half异步消息失败:", e);
            return false;
        }
    }

    public boolean rollbackMessage(SendResult sendResult) {
        try {
            LOG.info("回滚事务：" + sendResult);
            return true;
        }
        catch (Exception e) {
            LOG.error("提交half异步消息失败:", e);
            return false;
        }
    }

}
