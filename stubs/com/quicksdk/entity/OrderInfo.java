/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves.
 * Only what this app calls is here; see README.md.
 */
package com.quicksdk.entity;

/** One order handed to Payment.pay. */
public class OrderInfo {
	private String cpOrderID;
	private String goodsName;
	private int count;
	private double amount;
	private String goodsID;
	private String goodsDesc;
	private double price;
	private String extrasParams;

	public void setCpOrderID(String value) { cpOrderID = value; }
	public void setGoodsName(String value) { goodsName = value; }
	public void setCount(int value) { count = value; }
	public void setAmount(double value) { amount = value; }
	public void setGoodsID(String value) { goodsID = value; }
	public void setGoodsDesc(String value) { goodsDesc = value; }
	public void setPrice(double value) { price = value; }
	public void setExtrasParams(String value) { extrasParams = value; }

	public String getCpOrderID() { return cpOrderID; }
	public String getExtrasParams() { return extrasParams; }
}
