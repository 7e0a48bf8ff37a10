package com.ai.aif.msgframe.common.util;

import java.lang.reflect.Method;
import java.util.Map;

public final class RocketMqUtil {
    /**
     * Calls each property's setter, the value converted to a String, int, long or boolean
     */
    public static void map2Object(Map<String, String> map, Object obj) throws Exception {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            for (Method method : obj.getClass().getMethods()) {
                if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                    Class<?> type = method.getParameterTypes()[0];
                    String value = entry.getValue();
                    method.invoke(obj, type == int.class ? Integer.valueOf(value) : type == long.class ? Long.valueOf(value)
                            : type == boolean.class ? Boolean.valueOf(value) : value);
                    break;
                }
            }
        }
    }
}
