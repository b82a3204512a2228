package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class VendersValue implements Serializable {
}
