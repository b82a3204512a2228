/*
 * Lists the available streams and tracks two separate Stream slots, one switched and one
 * switching. Setting either slot resets the other, so at most one holds a non-default value.
 */
package com.ju.video.play.model;

import java.util.ArrayList;

public class StreamInfo extends ArrayList<Stream> {
    private Stream switched;
    private Stream switching;

    {
        switched = new Stream();
        switching = new Stream();
    }

    public StreamInfo reset() {
        this.clear();
        switched.reset();
        switching.reset();
        return this;
    }

    public void setSwitched(Stream stream) {
        switched.set(stream);
        switching.reset();
    }

    public Stream getSwitched() {
        // The getters return a fresh copy, so changing the returned Stream leaves the internal
        // slot unchanged.
        return new Stream().set(switched);
    }

    public void setSwitching(Stream stream) {
        switched.reset();
        switching.set(stream);
    }

    public Stream getSwitching() {
        return new Stream().set(switching);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StreamInfo{");
        sb.append("list=").append(super.toString());
        sb.append("switched=").append(switched);
        sb.append(", switching=").append(switching);
        sb.append('}');
        return sb.toString();
    }
}
