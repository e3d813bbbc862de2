/*
 * Carries no data; subscribers react to its type alone.
 */
package com.brilenex.xhsq.event;

public class LoginFinishEvent {

    public LoginFinishEvent() {
    }

}
