/*
 * Runnable that registers the device IMEI with a validation endpoint in one blocking request. It
 * signs the request with XPlayer.hmacSha1, sends it through its own XPlayer, waits for the reply
 * and then reads the reply text from XPlayer's shared WHTTP holder.
 */
package com.solsatra.android.HEP.GloftAIHP;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;

final class ImeiRegistrationTask
implements Runnable
{
XPlayer xplayer;

ImeiRegistrationTask(){}

@Override
public final void run()
{
	this.xplayer = new XPlayer(P2CBilling.getDevice());
	
	final String url = "https://billing.example/unlock_cn/validation.php";
	
	String imei = P2CBilling.getDevice().getIMEI();
	
	String product = "YOUR_PRODUCT_ID";
	
	String keyABC = "YOUR_HMAC_KEY";
	// The signed text joins parameter names and values with no separators, in the same order as
	// the posted body on the next lines.
	String hmacdata = "method"+"reg"+"imei"+imei+"product"+product;
	String hmac = XPlayer.hmacSha1(keyABC, hmacdata);
	
	String paceoo = "method=reg&imei="+imei+"&product="+product+"&sign="+hmac;
	this.xplayer.sendRequest(url, paceoo);

	// Blocks the running thread, checking every 50 ms, until XPlayer reports a response, so run
	// must not be called on a thread that has to stay responsive.
	while (!this.xplayer.isResponseReady())
	{
		try
		{
			Thread.sleep(50L);
		}
		catch (Exception e) {}
	}
	// The reply comes from the static WHTTP holder rather than from this.xplayer, so it is the
	// last response stored there.
	String output = XPlayer.getWHTTP().response;
	if (output != null){
		if(output.contains("success"))
		{
		}
	}
}
}
