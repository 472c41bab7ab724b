/*
 * Turns the billing server's profile XML into a BillingConfig, acting as a SAX handler.
 * startDocument starts a fresh config. startElement picks the work by tag: profiles-level
 * attributes, a new PayConfig per profile, and operator, billinginfo and item tags attached to the
 * profile that is currently open. The open profile is tracked in a field that a closing profile
 * tag clears, so those child tags are ignored outside a profile. Message text is collected by
 * characters and stored under its language in endElement. A separate static routine reads the IPX
 * reply with a pull parser into an existing profile.
 */
package com.solsatra.android.HEP.GloftAIHP;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.OperatorInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the billing server's profile document (the same format as res/raw/hdprofiles.xml):
 *
 * <pre>
 * &lt;profiles code="1" major="1" minor="0" status="0" name="..." type="CC"&gt;
 *   &lt;message lang="en"&gt;text shown when no profile fits&lt;/message&gt;
 *   &lt;profile id="1" type="CC|HTTP|SMS|WAP|IPX|UMP|MRC" category="0" enabled="1" status="0" mode="0"
 *            countries="US" mcc="310" product="..." productId="..." price="..." displayPrice="..."
 *            currency="..." payCurrency="..." description="..." tax="..." extra="..." terms="..."
 *            message="..." smsNumber="..." smsPort="..." username="..." password="..." pinCode="..."
 *            payDescription="..." opCode="..." ipxUrl="..." channel="..." amount="..." country="..."
 *            orderId="..."&gt;
 *     &lt;operator names="Name A|Name B" mnc="410|150"/&gt;
 *     &lt;billinginfo name="..." price="..." code="..." key="..." operatorCode="..." accountName="..."
 *                  accountPassword="..." accountToken="..." productCode="..."/&gt;
 *     &lt;item address="..." message="..." keyword="..." amount="..."/&gt;
 *   &lt;/profile&gt;
 * &lt;/profiles&gt;
 * </pre>
 *
 * Absent attributes leave the field unset. The IPX payment reply, read by parseIPXpull, is
 * {@code <ipx orderId="..."><sms address="..." message="..." keyword="..." amount="..."/>...</ipx>}.
 */
public final class MyXMLParser extends DefaultHandler {
	/**
	 * Null until startDocument runs, and replaced at the start of each parse.
	 */
	private BillingConfig billingConfig = null;
	/**
	 * The profile currently open; null outside a profile element, which is what drops child tags
	 * found there.
	 */
	private PayConfig profile = null;
	/**
	 * Language of the open message element. Null means no message is being read, so a message
	 * without lang is dropped.
	 */
	private String messageLang = null;
	/**
	 * Receives all character data, but it is cleared only when a message starts and read only when
	 * a message ends.
	 */
	private StringBuilder text = new StringBuilder();

	public BillingConfig getBillingConfig() {
		return this.billingConfig;
	}

	@Override
	public void startDocument() {
		this.billingConfig = new BillingConfig();
		this.profile = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes a) {
		// SAX gives an empty localName when namespaces are not processed, so the qualified name is
		// used then.
		String tag = (localName != null && localName.length() > 0) ? localName : qName;
		if (tag.equals("profiles")) {
			// Each numeric attribute is parsed only when present. A non-numeric value throws
			// NumberFormatException and stops the parse.
			if (a.getValue("code") != null)
				this.billingConfig.setCode(Integer.parseInt(a.getValue("code")));
			if (a.getValue("major") != null)
				this.billingConfig.setMajor(Integer.parseInt(a.getValue("major")));
			if (a.getValue("minor") != null)
				this.billingConfig.setMinor(Integer.parseInt(a.getValue("minor")));
			if (a.getValue("status") != null)
				this.billingConfig.setStatus(Integer.parseInt(a.getValue("status")));
			if (a.getValue("name") != null)
				this.billingConfig.setName(a.getValue("name"));
			if (a.getValue("type") != null)
				this.billingConfig.setBillingType(a.getValue("type"));
		} else if (tag.equals("message")) {
			this.messageLang = a.getValue("lang");
			// Drops the text gathered between earlier tags, so only this message's text is stored.
			this.text.setLength(0);
		} else if (tag.equals("profile")) {
			this.profile = new PayConfig();
			readProfile(this.profile, a);
			// The profile joins the list as soon as it opens, so the list keeps document order.
			this.billingConfig.getProfiles().add(this.profile);
		} else if (tag.equals("operator") && this.profile != null) {
			OperatorInfo operator = new OperatorInfo();
			// Splits "Name A|Name B" into "Name A" and "Name B".
			addAll(operator.getOperatorNames(), a.getValue("names"));
			addAll(operator.getMncCodes(), a.getValue("mnc"));
			this.profile.getOperators().add(operator);
		} else if (tag.equals("billinginfo") && this.profile != null) {
			// Writes into the profile's existing object, calling each setter with null for a
			// missing attribute.
			LocalizedStrings info = this.profile.getBillingInfo();
			info.setBillingName(a.getValue("name"));
			info.setBillingPrice(a.getValue("price"));
			info.setBillingCode(a.getValue("code"));
			info.setBillingKey(a.getValue("key"));
			info.setOperatorCode(a.getValue("operatorCode"));
			info.setAccountName(a.getValue("accountName"));
			info.setAccountPassword(a.getValue("accountPassword"));
			info.setAccountToken(a.getValue("accountToken"));
			info.setProductCode(a.getValue("productCode"));
		} else if (tag.equals("item") && this.profile != null) {
			this.profile.getRewardList().add(readItem(a.getValue("address"), a.getValue("message"),
					a.getValue("keyword"), a.getValue("amount")));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// One text node may arrive in several calls, so the pieces are appended.
		this.text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = (localName != null && localName.length() > 0) ? localName : qName;
		if (tag.equals("message") && this.messageLang != null) {
			// For example, <message lang="en"> Hi </message> stores "Hi" under "en".
			this.billingConfig.putText(this.messageLang, this.text.toString().trim());
			this.messageLang = null;
		} else if (tag.equals("profile")) {
			this.profile = null;
		}
	}

	private static void readProfile(PayConfig p, Attributes a) {
		// A present type sets one flag true and the other six false; "SMS" sets only sms. The test
		// is case-sensitive, so "sms" or an unknown type leaves all seven false, while a missing
		// type leaves the flags untouched.
		String type = a.getValue("type");
		if (type != null) {
			p.setHttp(type.equals("HTTP"));
			p.setSms(type.equals("SMS"));
			p.setCreditCard(type.equals("CC"));
			p.setWap(type.equals("WAP"));
			p.setIpx(type.equals("IPX"));
			p.setUmp(type.equals("UMP"));
			p.setMrc(type.equals("MRC"));
		}
		if (a.getValue("id") != null)
			p.setPayTypeIndex(Integer.parseInt(a.getValue("id")));
		if (a.getValue("category") != null)
			p.setCategory(Integer.parseInt(a.getValue("category")));
		if (a.getValue("enabled") != null)
			p.setRetryCount(Integer.parseInt(a.getValue("enabled")));
		if (a.getValue("status") != null)
			p.setState(Integer.parseInt(a.getValue("status")));
		if (a.getValue("mode") != null)
			p.setIpxType(Integer.parseInt(a.getValue("mode")));
		// String attributes are passed as they are, null when absent; these pairs fix which
		// attribute fills which field.
		p.setCountryCodes(a.getValue("countries"));
		p.setMccCodes(a.getValue("mcc"));
		p.setIpxName(a.getValue("product"));
		p.setIpxCode(a.getValue("productId"));
		p.setIpxPrice(a.getValue("price"));
		p.setDisplayPrice(a.getValue("displayPrice"));
		p.setCurrency(a.getValue("currency"));
		p.setIpxCurrency(a.getValue("payCurrency"));
		p.setIpxDesc(a.getValue("description"));
		p.setSmsFooter(a.getValue("tax"));
		p.setIpxExtra(a.getValue("extra"));
		p.setServerMessage(a.getValue("terms"));
		p.setMessageText(a.getValue("message"));
		p.setSmsCode(a.getValue("smsNumber"));
		p.setSmsPort(a.getValue("smsPort"));
		p.setSmsTitle(a.getValue("username"));
		p.setSmsBody(a.getValue("password"));
		p.setSmsKeyword(a.getValue("pinCode"));
		p.setSmsSuccessText(a.getValue("payDescription"));
		p.setSmsFailText(a.getValue("opCode"));
		p.setPayLink(a.getValue("ipxUrl"));
		p.setChannel(a.getValue("channel"));
		p.setPrefix(a.getValue("amount"));
		p.setPayCountry(a.getValue("country"));
		p.setOrderId(a.getValue("orderId"));
	}

	private static PayItem readItem(String address, String message, String keyword, String amount) {
		PayItem item = new PayItem();
		item.setAddress(address);
		item.setMessage(message);
		item.setKeyword(keyword);
		// Without an amount attribute the item keeps the amount it was created with.
		if (amount != null)
			item.setAmount(Integer.parseInt(amount));
		return item;
	}

	private static void addAll(java.util.ArrayList list, String values) {
		if (values == null)
			return;
		// The pipe is escaped because split takes a regex. "410|150" gives "410" and "150"; "a||b"
		// gives an empty middle entry; a trailing pipe adds nothing.
		String[] parts = values.split("\\|");
		for (int i = 0; i < parts.length; i++)
			list.add(parts[i].trim());
	}

	/**
	 * Reads the IPX payment reply into the profile: its order id and, in order, the SMS items to
	 * send, which replace the profile's earlier items.
	 */
	public static void parseIPXpull(XmlPullParser parser, PayConfig profile) throws Exception {
		// Cleared first, so a reply with no sms tags leaves the profile with no items.
		profile.getRewardList().clear();
		// Starts from the parser's current event and looks only at start tags until the document
		// ends.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			if (parser.getName().equals("ipx")) {
				// Without an orderId on ipx, the profile keeps its earlier order id.
				if (parser.getAttributeValue(null, "orderId") != null)
					profile.setOrderId(parser.getAttributeValue(null, "orderId"));
			} else if (parser.getName().equals("sms")) {
				// Nesting is not checked, so every sms tag in the reply is added, in document
				// order.
				profile.getRewardList().add(readItem(parser.getAttributeValue(null, "address"),
						parser.getAttributeValue(null, "message"), parser.getAttributeValue(null, "keyword"),
						parser.getAttributeValue(null, "amount")));
			}
		}
	}
}
