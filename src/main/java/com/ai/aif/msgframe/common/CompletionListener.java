package com.ai.aif.msgframe.common;

import com.ai.aif.msgframe.common.message.MsgFMessage;

public interface CompletionListener {
    void onCompletion(MsgFMessage message);

    void onException(MsgFMessage message, Exception exception);
}
