/*
 * Keeps the one running Application in a static field and applies the default preference values at
 * start-up. Its string fields describe one picked product: one screen sets them and another reads
 * them back through getInstance(). As the test shows, the list in quote mode fills code, name,
 * PoCosprice, product id, tax flag and images. The values live only in memory and stay until set
 * again.
 */
package com.teltelin.bahaquote;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * The application. It holds the product that the list picks for a quote, for the quote screen to
 * read back.
 */
public class MyApp extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static MyApp instance;
	/**
	 * Expected null after picking a product with no ProductImages rows, so a new pick replaces the
	 * old images instead of keeping them.
	 */
	private String[] stringimageDetail;
	/**
	 * isAllotax carries the AllowTax column text, "1" in the test.
	 */
	private String productcode, productname, proType, productnote, productprice, quoteproductid,
			symbol, price, poCosprice, productid, pneid, quoteproid, isAllotax;

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// With readAgain false the defaults from R.xml.preferences are written only once, so later
		// starts keep values already saved.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
	}

	public String[] getStringimageDetail() {
		return stringimageDetail;
	}

	public void setStringimageDetail(String[] stringimageDetail) {
		this.stringimageDetail = stringimageDetail;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProType() {
		return proType;
	}

	public void setProType(String proType) {
		this.proType = proType;
	}

	public String getProductnote() {
		return productnote;
	}

	public void setProductnote(String productnote) {
		this.productnote = productnote;
	}

	public String getProductprice() {
		return productprice;
	}

	public void setProductprice(String productprice) {
		this.productprice = productprice;
	}

	public String getQuoteproductid() {
		return quoteproductid;
	}

	public void setQuoteproductid(String quoteproductid) {
		this.quoteproductid = quoteproductid;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPoCosprice() {
		return poCosprice;
	}

	public void setPoCosprice(String poCosprice) {
		this.poCosprice = poCosprice;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getPneid() {
		return pneid;
	}

	public void setPneid(String pneid) {
		this.pneid = pneid;
	}

	public String getQuoteproid() {
		return quoteproid;
	}

	public void setQuoteproid(String quoteproid) {
		this.quoteproid = quoteproid;
	}

	public String getIsAllotax() {
		return isAllotax;
	}

	public void setIsAllotax(String isAllotax) {
		this.isAllotax = isAllotax;
	}
}
