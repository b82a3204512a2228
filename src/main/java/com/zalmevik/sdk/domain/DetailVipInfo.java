/*
 * Groups four lists of OrderPostBean on top of BasicInfo: interim and over experience orders, and
 * interim and overdue fee orders. Each getter returns the stored list itself, or null if its
 * setter never ran, so callers check for null before iterating.
 */
package com.zalmevik.sdk.domain;

import java.util.List;

/**
 * VipInfo的Bean
 */
public class DetailVipInfo extends BasicInfo {

  /**
   * No code here moves orders between the interim and expired lists; each list is set on its own.
   */
  private List<OrderPostBean> interimExperinceOrder;
  /**过期体验定购集合*/
  private List<OrderPostBean> overExperinceOrder;

  private List<OrderPostBean> interimFeeOrder;
  /**过期定购集合*/
  private List<OrderPostBean> overdueFeeOrder;

  public List<OrderPostBean> getInterimExperinceOrder() {
    return interimExperinceOrder;
  }

  public void setInterimExperinceOrder(
      List<OrderPostBean> interimExperinceOrder) {
    this.interimExperinceOrder = interimExperinceOrder;
  }

  public List<OrderPostBean> getInterimFeeOrder() {
    return interimFeeOrder;
  }

  public void setInterimFeeOrder(List<OrderPostBean> interimFeeOrder) {
    this.interimFeeOrder = interimFeeOrder;
  }

  public List<OrderPostBean> getOverdueFeeOrder() {
    return overdueFeeOrder;
  }

  public void setOverdueFeeOrder(List<OrderPostBean> overdueFeeOrder) {
    this.overdueFeeOrder = overdueFeeOrder;
  }

  public List<OrderPostBean> getOverExperinceOrder() {
    return overExperinceOrder;
  }

  public void setOverExperinceOrder(List<OrderPostBean> overExperinceOrder) {
    this.overExperinceOrder = overExperinceOrder;
  }
}
