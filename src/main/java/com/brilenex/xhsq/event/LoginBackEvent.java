/*
 * Carries no data; posting this type is the whole message.
 */
package com.brilenex.xhsq.event;

public class LoginBackEvent {

    public LoginBackEvent() {
    }

}
