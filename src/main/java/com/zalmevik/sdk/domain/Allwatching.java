package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class Allwatching implements Serializable {
}
