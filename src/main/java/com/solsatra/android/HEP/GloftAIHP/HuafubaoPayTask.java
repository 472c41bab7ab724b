/*
 * Runnable that starts one Huafubao payment for an order built from five values fixed at
 * construction. run creates the plugin client from PayTypeChina.huafubaoHost, fills the parameter
 * map and calls pay, swallowing any exception so the caller gets no failure signal.
 */
package com.solsatra.android.HEP.GloftAIHP;

import com.dallanex.huafubao.plugin.android.intf.Huafubao;

import java.util.HashMap;
import java.util.Map;

final class HuafubaoPayTask
implements Runnable
{
private String amount;
private String goodsId;
private String merDate;
private String merId;
private String orderId;

HuafubaoPayTask(String merId, String goodsId, String orderId, String merDate, String amount)
{
	this.merId = merId;
	this.goodsId = goodsId;
	this.orderId = orderId;
	this.merDate = merDate;
	this.amount = amount;
}

@Override
public final void run()
{
	try
	{
		// The same host value is passed as both constructor arguments.
		Huafubao huafubao = new Huafubao(PayTypeChina.huafubaoHost, PayTypeChina.huafubaoHost);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("merId", this.merId);
		parameters.put("goodsId", this.goodsId);
		parameters.put("orderId", this.orderId);
		parameters.put("merDate", this.merDate);
		parameters.put("amount", this.amount);
		// merPriv and expand always carry the fixed value "vendor", whatever the order is.
		parameters.put("merPriv", "vendor");
		parameters.put("expand", "vendor");
		huafubao.pay(parameters, true);
	}
	catch (Exception e) {}
}
}
