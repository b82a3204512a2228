package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.MediaSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites a media playlist so that the player asks the local proxy for every segment: each
 * segment line becomes "/<source>_<sequence>.ts", mapped in UrlMapping to its original URL.
 */
public class HLSTransform {

    private static final String TAG_SEQUENCE = "#EXT-X-MEDIA-SEQUENCE:";
    private static final String TAG_INF = "#EXTINF:";

    public static String transform(String content, MediaSource source, List<HLSSegment> segments) {
        String prefix = "/" + Integer.toHexString(System.identityHashCode(source)) + "_";
        URI base = URI.create(source.getUrl());
        List<String> lines = new ArrayList<String>();
        List<Integer> segmentLines = new ArrayList<Integer>();
        List<String> urls = new ArrayList<String>();
        List<Integer> offsets = new ArrayList<Integer>();
        int sequence = 0;
        double offset = 0;
        double duration = 0;
        for (String line : content.split("\r?\n")) {
            line = line.trim();
            if (line.toUpperCase().startsWith(TAG_SEQUENCE)) {
                sequence = Integer.parseInt(line.substring(TAG_SEQUENCE.length()).trim());
            } else if (line.toUpperCase().startsWith(TAG_INF)) {
                String value = line.substring(TAG_INF.length());
                int comma = value.indexOf(',');
                duration = Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
            } else if (line.length() > 0 && !line.startsWith("#")) {
                segmentLines.add(lines.size());
                urls.add(base.resolve(line).toString());
                offsets.add((int) Math.round(offset * 1000));
                offset += duration;
                duration = 0;
            }
            lines.add(line);
        }
        for (int i = 0; i < urls.size(); i++) {
            HLSSegment segment = new HLSSegment(urls.get(i), source, sequence + i, offsets.get(i),
                    i == urls.size() - 1);
            String uri = prefix + segment.getSequenceNumber() + ".ts";
            UrlMapping.getUrlMapping().mapping(uri, segment);
            segments.add(segment);
            lines.set(segmentLines.get(i), uri);
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
