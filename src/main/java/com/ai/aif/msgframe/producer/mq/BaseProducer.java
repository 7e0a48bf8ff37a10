package com.ai.aif.msgframe.producer.mq;

import com.ai.aif.msgframe.common.CompletionListener;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;

import java.rmi.RemoteException;

public abstract class BaseProducer<M extends AProducerProviderModel, T extends MsgFMessage> {
    private final M modelInfo;

    public BaseProducer(M modelInfo) {
        this.modelInfo = modelInfo;
    }

    public M getModelInfo() {
        return modelInfo;
    }

    public String getRealQueue() {
        return modelInfo.getRealQueue();
    }

    public void send(T message) throws MsgFrameClientException, RemoteException {
        send0(message, null);
    }

    public void send(T message, CompletionListener completionListener) throws MsgFrameClientException, RemoteException {
        send0(message, completionListener);
    }

    protected abstract void send0(T message, CompletionListener completionListener) throws MsgFrameClientException, RemoteException;
}
