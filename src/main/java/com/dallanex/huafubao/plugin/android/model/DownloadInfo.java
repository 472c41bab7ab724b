package com.dallanex.huafubao.plugin.android.model;

/**
 * The install link from the plug-in server's reply. url stays null until MessageHandler sets it.
 */
public class DownloadInfo {

	public String url;
}
