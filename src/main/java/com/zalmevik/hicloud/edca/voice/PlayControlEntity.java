package com.zalmevik.hicloud.edca.voice;

/**
 * A play-control command from the voice assistant (the detail page keeps the last one).
 */
public class PlayControlEntity {
}
