package com.solsatra.android.HEP.GloftAIHP.billing.common;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * The billing server's answer as the game uses it: the profile list it sent and the profile
 * selected in it. ServerInfo is the one implementation.
 */
public abstract class AServerInfo {
	protected SAXParserFactory saxFactory;
	protected SAXParser saxParser;
	protected XMLReader xmlReader;
	protected Device device;
	protected XPlayer xplayer;

	/** Asks the server for the profiles and selects one; true when an answer was parsed. */
	public abstract boolean requestProfiles();

	public abstract boolean selectProfileByType(String billingType);

	public abstract boolean hasProfile();

	public abstract String getBillingType();

	public abstract String getPrice();

	public abstract String getProfileId();

	public abstract String getMessageText();

	public abstract int getConfigStatus();

	public abstract String getConfigName();

	public abstract String getConfigCode();

	public abstract String getProductName();

	public abstract String getBillingCode();

	public abstract String getBillingKey();

	public abstract String getProfileCategory();

	public abstract String getSentMoneyText();

	public abstract int getSentMoney();

	public abstract String getExtraText();

	/** True once a profile of the server's answer is selected. */
	public boolean isLoaded() {
		return hasProfile();
	}

	/** The text shown in bold on the purchase question: the selected profile's message. */
	public String getBillingMessage() {
		return getMessageText();
	}

	/** The profile's extra text, shown in place of the charge text when there is one. */
	public String getAlternateMessage() {
		return getExtraText();
	}

	public boolean useAlternateMessage() {
		String message = getAlternateMessage();
		return message != null && message.length() > 0;
	}
}
