package com.zalmevik.hitv.payment.util;

import java.math.BigDecimal;

/**
 * Sums of money without the errors of binary fractions (0.3 - 0.1 is 0.2, not 0.19999999999999998).
 */
public class DoubleOperationUtil {

	public static double sub(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}
}
