/*
 * Describes one selectable stream by its definition string, with VIP, Dolby and H.265 flags. Every
 * constructor and reset replace an invalid definition with Tools.getDefaultDefinition(). weight is
 * then parsed from the definition, with Integer.MAX_VALUE passed as the fallback. Equality and
 * hashing use definition, weight, dolby and h265, while ordering uses vip and definition.
 */
package com.ju.video.play.model;

import android.text.TextUtils;

import com.ju.video.util.Tools;

import java.io.Serializable;

public class Stream implements Comparable<Stream>, Serializable {
    public String definition;
    public int weight;
    public boolean vip;
    public boolean dolby;
    public boolean h265;

    /**
     * This package-private no-arg constructor builds a default placeholder, as StreamInfo does for
     * its switched and switching slots.
     */
    Stream() {
        this(Tools.getDefaultDefinition());
    }

    public Stream(String definition) {
        this(definition, false);
    }

    public Stream(String definition, boolean vip) {
        this(definition, vip, false, false);
    }

    public Stream(String definition, boolean vip, boolean dolby, boolean h265) {
        if (Tools.isValidDefinition(definition)) {
            this.definition = definition;
        } else {
            this.definition = Tools.getDefaultDefinition();
        }
        // weight is derived from the stored definition, after any fallback to the default.
        this.weight = Tools.parseInt(this.definition, Integer.MAX_VALUE);
        this.vip = vip;
        this.dolby = dolby;
        this.h265 = h265;
    }

    public Stream reset() {
        this.definition = Tools.getDefaultDefinition();
        this.weight = Tools.parseInt(this.definition, Integer.MAX_VALUE);
        this.vip = false;
        this.dolby = false;
        this.h265 = false;
        return this;
    }

    public Stream set(Stream stream) {
        if (stream != this) {
            if (stream == null) {
                reset();
            } else {
                if (Tools.isValidDefinition(stream.definition)) {
                    this.definition = stream.definition;
                } else {
                    this.definition = Tools.getDefaultDefinition();
                }
                // weight is copied from the source as it stands, not re-derived from the
                // definition stored above.
                this.weight = stream.weight;
                this.vip = stream.vip;
                this.dolby = stream.dolby;
                this.h265 = stream.h265;
            }
        }
        return this;
    }

    public boolean isValid() {
        return Tools.isValidDefinition(this.definition);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            Stream stream = (Stream) o;
            // vip is not compared, so streams that differ only in vip are equal and hash alike.
            result = TextUtils.equals(this.definition, stream.definition) &&
                this.weight == stream.weight &&
                this.dolby == stream.dolby &&
                this.h265 == stream.h265;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = this.definition != null ? this.definition.hashCode() : 0;
        result = 31 * result + this.weight;
        result = 31 * result + (this.dolby ? 1 : 0);
        result = 31 * result + (this.h265 ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Stream{");
        sb.append("definition='").append(definition).append('\'');
        sb.append(", weight=").append(weight);
        sb.append(", vip=").append(vip);
        sb.append(", dolby=").append(dolby);
        sb.append(", h265=").append(h265);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int compareTo(Stream another) {
        // VIP streams sort first; ties are broken by String.compareTo on definition, so "1080"
        // sorts before "720" because '1' < '7'.
        return this.vip == another.vip ? this.definition.compareTo(another.definition) : this.vip ? -1 : 1;
    }
}
