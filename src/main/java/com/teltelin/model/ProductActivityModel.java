/*
 * Holds one product's id, code, name, selling price, cost price, stock and inventory as strings
 * set once in the constructor; the list adapter reads name, code, prices and stock from it.
 */
package com.teltelin.model;

public class ProductActivityModel {
	private String productId, productCode, productName, sellingPrice, costPrice, stock, inventory;

	public ProductActivityModel(String productId, String productCode, String productName,
			String sellingPrice, String costPrice, String stock, String inventory) {
		this.productId = productId;
		this.productCode = productCode;
		this.productName = productName;
		this.sellingPrice = sellingPrice;
		this.costPrice = costPrice;
		this.stock = stock;
		this.inventory = inventory;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getSellingPrice() {
		return sellingPrice;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public String getStock() {
		return stock;
	}
}
