package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class GetMediasResult implements Serializable {
}
