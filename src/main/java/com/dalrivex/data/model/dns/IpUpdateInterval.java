/*
 * Immutable pairing of a UI identifier with an interval length in milliseconds; neither value can
 * change after construction.
 */
package com.dalrivex.data.model.dns;

public class IpUpdateInterval {

    private int uiIdentifier;
    private long intervalMillis;

    public IpUpdateInterval(int uiIdentifier, long intervalMillis) {
        this.uiIdentifier = uiIdentifier;
        this.intervalMillis = intervalMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getUiIdentifier() {
        return uiIdentifier;
    }
}
