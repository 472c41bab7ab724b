/*
 * Receives the RequestThread result on the owner's handler thread. For ERROR it shows the message
 * text; otherwise it reads URL from the JSON reply into the owner's downloadInfo and asks whether
 * to install, with InstallClickListener opening the URL.
 */
package com.dallanex.huafubao.plugin.android.intf;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.dallanex.huafubao.plugin.android.model.DownloadInfo;
import com.dallanex.huafubao.plugin.android.net.RequestThread;

class MessageHandler extends Handler {

	Huafubao owner;
	
	MessageHandler(Huafubao owner){
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		// Dismissed first so the progress dialog closes on every outcome, including parse
		// failures.
		owner.progressDialog.dismiss();
		if (msg.what == RequestThread.ERROR) {
			Builder dialog = new AlertDialog.Builder(owner.activity);
			dialog.setTitle("提示")
					.setMessage(msg.obj.toString()).setPositiveButton("确定",
							null);
			dialog.create().show();
		} else {
			owner.downloadInfo = new DownloadInfo();
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				// only required to be present in the reply
				jsonObject.getString("retCode");
				owner.downloadInfo.url = jsonObject.getString("URL");
			} catch (JSONException e) {
				Builder dialog = new AlertDialog.Builder(owner.activity);
				dialog.setTitle("提示").setMessage("解析服务器数据错误。")
						.setPositiveButton("确定", null);
				dialog.create().show();
				e.printStackTrace();
				return;
			}
			Builder dialog = new AlertDialog.Builder(owner.activity);
			dialog
					.setTitle("提示")
					.setMessage("您手机上没有安装安全支付服务，是否安装？")
					.setPositiveButton("确定", new InstallClickListener(this));
			dialog
					.setNegativeButton("取消", null);

			dialog.create().show();
			super.handleMessage(msg);
		}
	}
	

}
