package com.zalmevik.hicloud.edca.eventbus.event;

/**
 * Posted after a card exchange added classes, so "my classes" reloads.
 */
public class ClassExchangeEvent {
}
