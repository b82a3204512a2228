package com.zalmevik.hitv.hicloud.bean.global;

import java.io.Serializable;

/**
 * Base of the SDK's beans and of the callers' own info classes.
 */
public class BaseInfo implements Serializable {
}
