package com.dallanex.huafubao.plugin.android.model;

/**
 * The order fields Huafubao checks and passes to the billing activity. A field left unset is null.
 */
public class PaymentParams {

	public String merId;
	public String goodsId;
	public String orderId;
	public String merDate;
	public String amount;
	public String merPriv;
	public String expand;
	public boolean isNetResult = false;
}
