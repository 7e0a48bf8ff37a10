package com.ai.aif.msgframe.common;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;

import java.rmi.RemoteException;

public interface IMsgForNormalProducer {
    void send(MsgFMessage message) throws MsgFrameClientException, RemoteException;

    void send(MsgFMessage message, CompletionListener completionListener) throws MsgFrameClientException, RemoteException;

    void replySend(MsgFMessage message) throws MsgFrameClientException, RemoteException;

    void sendOrderMsg(MsgFMessage message, String orderMsgGroupCode) throws MsgFrameClientException, RemoteException;
}
