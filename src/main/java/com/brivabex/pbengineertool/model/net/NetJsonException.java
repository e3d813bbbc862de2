package com.brivabex.pbengineertool.model.net;

/**
 * Thrown when the server answers with a non-success code; carries the server's message and its
 * message type.
 */
public class NetJsonException extends RuntimeException {

    /**
     * Null when the server sent no message type; callers must check before comparing it.
     */
    private String msgType;

    public NetJsonException(String msg, String msgType) {
        // The server's message becomes getMessage(), and msgType is only reachable through
        // getMsgType().
        super(msg);
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }
}
