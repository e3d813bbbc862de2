/*
 * Empty marker; MainActivity starts a location fix when it is posted.
 */
package com.brilenex.xhsq.event;

public class LocationEvent {

    public LocationEvent() {
    }

}
