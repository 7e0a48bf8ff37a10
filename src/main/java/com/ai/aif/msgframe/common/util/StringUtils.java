package com.ai.aif.msgframe.common.util;

public final class StringUtils {
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
