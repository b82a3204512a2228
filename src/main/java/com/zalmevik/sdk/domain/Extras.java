package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class Extras implements Serializable {
}
