package com.zalmevik.hvodproxy;

public final class R {
}
