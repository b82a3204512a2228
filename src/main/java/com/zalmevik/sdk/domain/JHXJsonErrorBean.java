package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class JHXJsonErrorBean implements Serializable {
    public String error;
}
