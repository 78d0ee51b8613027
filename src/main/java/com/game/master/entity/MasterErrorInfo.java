/*
 * Immutable error value pairing an int code with a message; toString gives, for code 5 and msg
 * "x", the text "code:5,msg:x".
 */
package com.game.master.entity;

import java.io.Serializable;

/**
 * 错误信息：错误码和错误描述
 */
public class MasterErrorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int code;

    private final String msg;

    public MasterErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // DemoGame.await uses this text as its AssertionError message.
        return "code:" + code + ",msg:" + msg;
    }
}
