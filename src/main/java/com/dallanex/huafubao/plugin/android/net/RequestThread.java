package com.dallanex.huafubao.plugin.android.net;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;

/**
 * Posts the JSON packet to the plug-in server and hands the reply to the handler: what is the HTTP
 * status and obj the reply body, or what 100 and obj a text to show when the server can't be read.
 */
public class RequestThread extends Thread {

	public static final int ERROR = 100;
	private static String serverUrl = "http://plugin.example/remotebilling/check";

	private Handler handler;
	private String packet;

	public RequestThread(Handler handler, String packet) {
		this.handler = handler;
		this.packet = packet;
	}

	public void run() {
		Message msg;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(SUtils.serverUrl(serverUrl))
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(packet.getBytes("UTF-8"));
			os.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				msg = handler.obtainMessage(ERROR, "服务器返回错误：" + code);
			} else {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = is.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				is.close();
				msg = handler.obtainMessage(code, bos.toString("UTF-8"));
			}
		} catch (Exception e) {
			msg = handler.obtainMessage(ERROR, "网络连接失败，请稍后再试。");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		handler.sendMessage(msg);
	}
}
