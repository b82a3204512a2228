package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class New7days implements Serializable {
}
