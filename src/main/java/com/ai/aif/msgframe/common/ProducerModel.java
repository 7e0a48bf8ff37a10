package com.ai.aif.msgframe.common;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;

public interface ProducerModel {
    IMsgForNormalProducer getNormalProducer();

    IMsgForTxProducerInner getTxProducer() throws MsgFrameClientException;
}
