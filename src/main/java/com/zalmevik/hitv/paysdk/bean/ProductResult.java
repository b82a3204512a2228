package com.zalmevik.hitv.paysdk.bean;

import java.util.List;

public class ProductResult extends ChcaDataReply {
	private static final long serialVersionUID = 1L;
	private List<ProductInfo> productList;

	public List<ProductInfo> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductInfo> productList) {
		this.productList = productList;
	}
}
