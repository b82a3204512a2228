package com.zalmevik.httpclient;

public final class R {
}
