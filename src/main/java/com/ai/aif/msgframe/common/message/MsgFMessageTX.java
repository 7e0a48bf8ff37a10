package com.ai.aif.msgframe.common.message;

public class MsgFMessageTX extends MsgFMessage {
}
