/*
 * Empty marker; MainActivity removes and rebuilds all its tabs on receipt.
 */
package com.brilenex.xhsq.event;

public class LogoutEvent {

    public LogoutEvent() {
    }

}
