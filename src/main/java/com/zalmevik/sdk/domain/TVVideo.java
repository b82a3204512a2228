package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class TVVideo implements Serializable {
}
