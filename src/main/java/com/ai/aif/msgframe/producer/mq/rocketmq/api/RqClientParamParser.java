package com.ai.aif.msgframe.producer.mq.rocketmq.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * rqclient.properties' ROLE.property keys, grouped by role
 */
public final class RqClientParamParser {
    public static Map<String, HashMap<String, String>> allParamMap = new HashMap<>();

    static {
        Properties props = new Properties();
        try (InputStream in = RqClientParamParser.class.getResourceAsStream("/rqclient.properties")) {
            props.load(in);
        }
        catch (IOException e) {
            throw new IllegalStateException("加载rqclient.properties失败", e);
        }
        for (String key : props.stringPropertyNames()) {
            int dot = key.indexOf('.');
            allParamMap.computeIfAbsent(key.substring(0, dot), role -> new HashMap<>()).put(key.substring(dot + 1), props.getProperty(key));
        }
    }
}
