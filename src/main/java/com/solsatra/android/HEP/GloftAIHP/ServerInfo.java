/*
 * Holds billing profiles parsed from XML, either from the bundled hdprofiles resource or from a
 * server response, and tracks one selected profile by its index. A profile is selected by the
 * config's own billing type, by an explicit type, or by matching the SIM country, MCC, MNC and
 * operator name. Most getters then read a field of the selected profile, or of the whole config,
 * and return null or -1 while selectedIndex is below zero. Network calls go through XPlayer and
 * block the calling thread, polling every 50 ms, until a response is ready.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.Context;
import android.util.Xml;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.OperatorInfo;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftAIHP.billing.common.AServerInfo;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

public final class ServerInfo extends AServerInfo {

	/**
	 * SAX content handler fed by xmlReader. After a parse, getBillingConfig supplies the new
	 * config.
	 */
	private MyXMLParser xmlParser;
	private String TAG = "ServerInfo";
	
	/**
	 * Position in profiles.getProfiles() of the chosen profile. -1 means none is selected, and
	 * each guarded getter checks this first.
	 */
	private int selectedIndex = -1;
	/**
	 * Stays null until a parse succeeds. A parse that throws leaves the previous value in place.
	 */
	private BillingConfig profiles = null;

	/**
	 * Builds the SAX pipeline, with xmlParser as the handler, and the Device and XPlayer pair. Any
	 * exception is swallowed, so fields after the failing step stay unset.
	 */
	public ServerInfo() {
		try {
			this.saxFactory = SAXParserFactory.newInstance();
			this.saxParser = this.saxFactory.newSAXParser();
			this.xmlReader = this.saxParser.getXMLReader();
			this.xmlParser = new MyXMLParser();
			this.xmlReader.setContentHandler(this.xmlParser);
			this.device = new Device();
			this.xplayer = new XPlayer(this.device);
		} catch (Exception e) {
		}
	}

	/**
	 * Chooses by the config's own billing type. A non-empty list first defaults to index 0, then
	 * the first profile whose flag fits that type is selected and true is returned. Example: type
	 * "SMS" with profiles [HTTP, SMS] selects index 1. With only [HTTP] it returns false but
	 * leaves index 0 selected. A missing config or list returns false with the index unchanged.
	 */
	private boolean selectPayProfile() {
		boolean ret = false;
		if (this.profiles == null || this.profiles.getProfiles() == null)
			return false;
		if (this.profiles.getProfiles().size() > 0)
			selectedIndex = 0;
		for (int i = 0; i < this.profiles.getProfiles().size(); i++) {
			PayConfig profile = (PayConfig) this.profiles.getProfiles().get(i);
			if (this.profiles.getBillingType().equals("HTTP")) {
				if (!profile.isHttp())
					continue;
				selectedIndex = i;
				return true;
			} else if (this.profiles.getBillingType().equals("CC")) {
				if (!profile.isCreditCard())
					continue;
				selectedIndex = i;
				return true;
			} else if (this.profiles.getBillingType().equals("SMS")) {
				if (!profile.isSms())
					continue;
				selectedIndex = i;
				return true;
			} else if (this.profiles.getBillingType().equals("WAP")) {
				if (!profile.isWap())
					continue;
				selectedIndex = i;
				return true;
			} else if (this.profiles.getBillingType().equals("IPX")) {
				if (!profile.isIpx())
					continue;
				selectedIndex = i;
				return true;
			}
			else if (this.profiles.getBillingType().equals("UMP")) {
				if (!profile.isUmp())
					continue;
				selectedIndex = i;
				return true;
			}
		}
		return ret;
	}

	
	
	/**
	 * All three SIM values must be non-empty, otherwise the selection is cleared. The first
	 * profile that matches on country, MCC and an operator entry is selected. When nothing
	 * matches, the method returns false and keeps the previous index. profiles must already be
	 * loaded, because it is not null-checked here.
	 */
	private boolean selectProfileBySim() {

		
		final String simCountryISO = Device.getSimCountryIso();
		final String simOperatorCode = Device.getSimOperator();
		final String simOperatorName = Device.getSimOperatorName();

		if (simCountryISO == null || simCountryISO.length() == 0
				|| simOperatorCode == null || simOperatorCode.length() == 0
				|| simOperatorName == null || simOperatorName.length() == 0) {
			this.selectedIndex = -1;
			return false;
		}

		// The operator code splits after three characters, so "20801" gives MCC "208" and MNC
		// "01". A shorter code makes substring throw.
		final String mcc = simOperatorCode.substring(0, 3);
		final String mnc = simOperatorCode.substring(3,
				simOperatorCode.length());

		boolean ret = false;

		for (int i = 0; i < this.profiles.getProfiles().size(); i++) {
			PayConfig profile = (PayConfig) this.profiles.getProfiles().get(i);
			// The SIM country is upper-cased before the lookup, so a SIM reporting "fr" matches a
			// profile that lists "FR".
			if (!profile.getCountryCodes().contains(simCountryISO.toUpperCase()))
				continue;
			if (!profile.getMccCodes().contains(mcc))
				continue;
			for (int j = 0; j < profile.getOperators().size(); j++) {
				final OperatorInfo operator = (OperatorInfo) profile.getOperators().get(j);
				// One operator entry must list both the SIM operator name and the MNC. Matching
				// the name in one entry and the MNC in another is not enough.
				if (operator.getOperatorNames().contains(simOperatorName)
						&& operator.getMncCodes().contains(mnc)) {
					this.selectedIndex = i;
					return true;
				}

			}
		}

		return ret;
	}

	/**
	 * True only when a profile is selected and that profile is flagged as SMS.
	 */
	private boolean isSmsProfile() {
		if (this.selectedIndex < 0)
			return false;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).isSms();
	}

	/**
	 * There is no selection guard here. With selectedIndex -1 the list lookup throws, so callers
	 * need a selected profile. The display price is passed through StringCurrencytoChar.
	 */
	private String getEncodedPrice() {

	    return StringCurrencytoChar((((PayConfig) this.profiles.getProfiles().get(
				this.selectedIndex)).getDisplayPrice()));
	}

	private String getOperatorCode() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getBillingInfo().getOperatorCode();
	}

	private String getAccountName() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getBillingInfo().getAccountName();
	}

	private String getAccountPassword() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getBillingInfo().getAccountPassword();
	}

	private String getAccountToken() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getBillingInfo().getAccountToken();
	}

	private String getProductCode() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getBillingInfo().getProductCode();
	}

	/**
	 * Like getEncodedPrice, this method and the next one need a selected profile. They HTML-encode
	 * the billing info's product code or billing price.
	 */
	private String getEncodedProductCode() {
	    return StringCurrencytoChar(((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getBillingInfo().getProductCode());
	}

	private String getEncodedBillingPrice() {
	    return StringCurrencytoChar(((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getBillingInfo().getBillingPrice());
	}

	/**
	 * Minor and major come from the whole config, yet both still report -1 while nothing is
	 * selected.
	 */
	private int getProfileMinor() {
		if (this.selectedIndex < 0)
			return -1;
		return this.profiles.getMinor();
	}

	private int getProfileMajor() {
		if (this.selectedIndex < 0)
			return -1;
		return this.profiles.getMajor();
	}

	private String getCurrency() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getCurrency();
	}

	public final String getTNC() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getServerMessage();
	}

	// Replaces currency symbols with HTML character references
	private static String StringCurrencytoChar(String s) {
	    // A null input throws inside the first try and is returned as is. An exception in the
	    // second block keeps whatever the first block produced. The dollar sign uses literal
	    // replace, because as a regular expression "$" would match the end of input instead.
	    // Example: "5$" becomes "5&#36".
	    String sReturn = s; 
	    try {
	        if (sReturn.contains("\uFFFD"))
	            sReturn = sReturn.replaceAll("\uFFFD", "&#8364");

	    } catch (Exception e) {
	        return s;
	        }

	    try {
	        if (sReturn.contains("\uFFFD"))
	            sReturn = sReturn.replaceAll("\uFFFD", "&#163");
	        if (sReturn.contains("$"))
	            sReturn = sReturn.replace("$", "&#36");
	    } catch (Exception e) {}
	    
return sReturn;
	}

	
	private String getSmsNumber() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getSmsNumber();
	}

	private String getSmsPort() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getSmsPort();
	}

	private String getPayUsername() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getUsername();
	}

	private String getPayPassword() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getPassword();
	}

	private String getPayUrl() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getIpxUrl();
	}

	private String getPayProductId() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getProductId();
	}

	private String getPayPinCode() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getPinCode();
	}

	/**
	 * Parses the bundled raw resource and then tries a SIM match. Any failure, including a short
	 * operator code, is swallowed, leaving whatever was loaded or selected up to that point.
	 */
	private void loadProfiles(Context ctx) {
		try {
			parseProfiles(new InputSource(ctx.getResources().openRawResource(
					R.raw.hdprofiles)));
			matchSimProfile((Device.getSimCountryIso()), (Device
					.getSimOperator()), (Device.getSimOperatorName()));
		} catch (Exception e) {
		}
	}

	private void setProfiles(BillingConfig p) {
		this.profiles = p;
	}

	/**
	 * The reader pushes parse events into xmlParser. profiles is replaced only when parse returns
	 * without throwing.
	 */
	private void parseProfiles(InputSource is) {
		try {
			this.xmlReader.parse(is);
			this.profiles = this.xmlParser.getBillingConfig();
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the same matching rules as selectProfileBySim, but takes the SIM values as arguments.
	 * Empty or null values clear the selection, and no match keeps the old index.
	 */
	private boolean matchSimProfile(String simCountryISO, String simOperatorCode, String simOperatorName) {
		if (simCountryISO == null || simCountryISO.length() == 0
				|| simOperatorCode == null || simOperatorCode.length() == 0
				|| simOperatorName == null || simOperatorName.length() == 0) {
			this.selectedIndex = -1;
			return false;
		}

		String mcc = simOperatorCode.substring(0, 3);
		String mnc = simOperatorCode.substring(3, simOperatorCode.length());
		boolean ret = false;

		for (int i = 0; i < this.profiles.getProfiles().size(); i++) {
			PayConfig profile = (PayConfig) this.profiles.getProfiles().get(i);
			if (!profile.getCountryCodes().contains(simCountryISO.toUpperCase()))
				continue;
			if (!profile.getMccCodes().contains(mcc))
				continue;
			for (int j = 0; j < profile.getOperators().size(); j++) {
				OperatorInfo operator = (OperatorInfo) profile.getOperators().get(j);
				if (operator.getOperatorNames().contains(simOperatorName) && operator.getMncCodes().contains(mnc)) {
					selectedIndex = i;
					return true;
				}
			}
		}

		return ret;
	}

	private String getPayDescription() {
		if(selectedIndex < 0)
			return null;
		return ((PayConfig) profiles.getProfiles().get(selectedIndex)).getPayDescription();
	}
	
	private String getPayCurrency() {
		if(selectedIndex < 0)
			return null;
		return ((PayConfig) profiles.getProfiles().get(selectedIndex)).getPayCurrency();
	}
	
	private String getPayCountry() {
		if(selectedIndex < 0)
			return null;
		return ((PayConfig) profiles.getProfiles().get(selectedIndex)).getPayCountry();
	}
	
	private String getPayChannel() {
		if(selectedIndex < 0)
			return null;
		return ((PayConfig) profiles.getProfiles().get(selectedIndex)).getPayChannel();
	}

	private String getPayAmount() {
		if(selectedIndex < 0)
			return null;
		return ((PayConfig) profiles.getProfiles().get(selectedIndex)).getPayAmount();
	}
	
	/**
	 * Selects the first profile whose flag fits the given type, accepting HTTP, MRC, CC, SMS, UMP
	 * and IPX. WAP and any other name match nothing. On no match it returns false and keeps the
	 * previous selection. The config must already be loaded.
	 */
	@Override
	public final boolean selectProfileByType(String billing_type) {
		boolean ret = false;
		for (int i = 0; i < this.profiles.getProfiles().size(); i++) {
			PayConfig profile = (PayConfig) this.profiles.getProfiles().get(i);
			if (billing_type.equals("HTTP")) {
				if (!profile.isHttp())
					continue;
				this.selectedIndex = i;
				return true;
			} else if (billing_type.equals("MRC")) {
                if (!profile.isMrc())
                	continue;
                this.selectedIndex = i;
                return true;
            }else if (billing_type.equals("CC")) {
				if (!profile.isCreditCard())
					continue;
				this.selectedIndex = i;
				return true;
			} else if (billing_type.equals("SMS")) {
				if (!profile.isSms())
					continue;
				this.selectedIndex = i;
				return true;
			} else if (billing_type.equals("UMP")) {
				if (!profile.isUmp())
					continue;
				this.selectedIndex = i;
				return true;
			} else if (billing_type.equals("IPX")) {
                if (!profile.isIpx())
                	continue;
                this.selectedIndex = i;
                return true;
            }
		}
		return ret;
	}

	/**
	 * Returns the first profile of the given type without touching selectedIndex. It knows HTTP,
	 * CC, SMS, WAP, IPX and UMP. Any other type, or a missing config, gives null.
	 */
	public final PayConfig findProfile(String billing_type) {
		if (this.profiles == null || this.profiles.getProfiles() == null)
			return null;
		for (int i = 0; i < this.profiles.getProfiles().size(); i++) {
			PayConfig profile = (PayConfig) this.profiles.getProfiles().get(i);
			if (billing_type.equals("HTTP")) {
				if (!profile.isHttp())
					continue;
				return profile;
			} else if (billing_type.equals("CC")) {
				if (!profile.isCreditCard())
					continue;
				return profile;
			} else if (billing_type.equals("SMS")) {
				if (!profile.isSms())
					continue;
				return profile;
			} else if (billing_type.equals("WAP")) {
				if (!profile.isWap())
					continue;
				return profile;
			} else if (billing_type.equals("IPX")) {
	            if (!profile.isIpx())
	                continue;
	            return profile;
			} else if (billing_type.equals("UMP")) {
				if (!profile.isUmp())
					continue;
				return profile;
			}
		}
		return null;
	}

	@Override
	public final boolean requestProfiles() {
		boolean ret = false;
		XPlayer.sendProfileRequest();
		// Blocks the caller, sleeping 50 ms between checks, until XPlayer reports that the profile
		// response is ready.
		while (!this.xplayer.isProfileResponseReady())
			try {
				Thread.sleep(50L);
			} catch (Exception e) {
			}
		if (XPlayer.getLastErrorCode() == 0) {
			// Cleared before reparsing so that an index into the old list is never applied to the
			// new one.
			this.selectedIndex = -1;
			parseProfiles(new InputSource(new ByteArrayInputStream(XPlayer
					.getWHTTP().response.getBytes())));

			// For IPX billing, the sent-money value stored in the PayTypeChinaWrapperPreferences
			// store (default 0) is copied into the IPX profile first. That matters because
			// sendIpxPayment subtracts it from the price.
			if(this.profiles.getBillingType().equals("IPX")){
                PayConfig profile = findProfile("IPX");

                int index = this.profiles.getProfiles().indexOf(profile);

                int preferenceSentMoney = SUtils.getPreferenceInt("PayTypeChinaWrapperPreferences", 0, "PREFERENCES_SMS_IPX_MONEY");
                ((PayConfig) this.profiles.getProfiles().get(index)).setSentMoney(preferenceSentMoney);
                

                
                sendIpxPayment();

			}
			// Runs after the optional IPX payment, so selection happens against the freshly parsed
			// list.
			selectPayProfile();
			ret = true;
		}
		return ret;
	}

	@Override
	public final String getPrice() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getPrice();
	}

	public final String getDisplayPrice() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getDisplayPrice();
	}

	@Override
	public final String getProfileId() {
		if (this.selectedIndex < 0)
			return null;
		// Appending "" turns the numeric id into a String.
		return ((PayConfig) this.profiles.getProfiles()
				.get(this.selectedIndex)).getId()
				+ "";
	}

	@Override
	public final String getMessageText() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getMessageText();
	}

	@Override
	public final int getConfigStatus() {
		if (this.selectedIndex < 0)
			return -1;
		return this.profiles.getStatus();
	}

	@Override
	public final String getConfigName() {
		if (this.selectedIndex < 0)
			return null;
		return this.profiles.getName();
	}

	@Override
	public final String getProductName() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles()
				.get(this.selectedIndex)).getProductName();
	}

	/**
	 * Returns the whole config whether or not a profile is selected. It is null before any
	 * successful parse.
	 */
	public final BillingConfig getProfileInfo() {
		return this.profiles;
	}

	@Override
	public final String getBillingCode() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getBillingInfo().getBillingCode();
	}
	
	/**
	 * A profile counts as valid only when one is selected and its enabled flag equals exactly 1.
	 */
	public final boolean isValid(){
		if(this.selectedIndex < 0)
			return false;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex)).getEnabledFlag() == 1; 
	}

	@Override
	public final String getBillingKey() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getBillingInfo().getBillingKey();
	}

	@Override
	public final String getProfileCategory() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getCategory() + "";
	}

	public final String getBillingName() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getBillingInfo().getBillingName();
	}

	public final String getBillingPrice() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getBillingInfo().getBillingPrice();
	}

	@Override
	public final String getConfigCode() {
		if (this.selectedIndex < 0)
			return null;
		return this.profiles.getCode() + "";
	}

	@Override
	public final String getSentMoneyText() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles()
				.get(this.selectedIndex)).getSentMoney()
				+ "";
	}

	@Override
	public final int getSentMoney() {
		if (this.selectedIndex < 0)
			return -1;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getSentMoney();
	}

	@Override
	public final String getExtraText() {
		if (this.selectedIndex < 0)
			return null;
		return ((PayConfig) this.profiles.getProfiles().get(this.selectedIndex))
				.getExtraText();
	}

	@Override
	public final String getBillingType() {
		if (this.selectedIndex < 0)
			return null;
		return this.profiles.getBillingType();
	}

	@Override
	public final boolean hasProfile() {
		return (this.selectedIndex >= 0);
	}

	/**
	 * Works on the first IPX profile, not on the selected one. It returns false when there is no
	 * such profile or when the request fails.
	 */
	public final boolean sendIpxPayment() {
		boolean ret  = false;
        PayConfig profile = findProfile("IPX");
        if(profile != null) {
        	String ipxPrice = profile.getPrice();
        	// The price must be an integer string, or NumberFormatException escapes this method.
        	int price = Integer.parseInt(ipxPrice);
        	int receivedMoney = profile.getSentMoney(); 
        	// Only the remainder is requested. Example: price "500" with sent money 200 gives
        	// TotalPrice=300.
        	int sendMoney = price - receivedMoney;

        	String ipxUrl = profile.getIpxUrl();
        	String params = "?IPAddress=NULL&Username=" + profile.getUsername() + "&Password=" + profile.getPassword() 
        			+ "&ProductId=" + profile.getProductId()+"&PinCode="+profile.getPinCode() + "&TotalPrice=" + sendMoney;
        	
        	this.xplayer.sendRequest(ipxUrl, params);
        	
        	// Blocks the caller, polling every 50 ms, until XPlayer has a response.
        	while (!this.xplayer.isResponseReady()) {
        		try {
        			Thread.sleep(50L);
        		} catch (Exception e) {}
        	}

        	// Returns true whenever the request itself succeeded, even if parsing the reply below
        	// throws.
        	if (XPlayer.getLastErrorCode() == 0) {
        		// parse response
                   int index = this.profiles.getProfiles().indexOf(profile);

                   try {
                       ByteArrayInputStream Astr = new ByteArrayInputStream(XPlayer.getWHTTP().response.getBytes());

                       XmlPullParser parser = Xml.newPullParser();
                       parser.setInput(Astr, "utf-8");
                       // The pull parser writes fields from the reply into the profile object
                       // itself.
                       MyXMLParser.parseIPXpull(parser, profile);
                       
                       // Writes the profile back at its own index, then resets its state to 0.
                       this.profiles.getProfiles().set(index, profile);
                       ((PayConfig) this.profiles.getProfiles().get(index)).setState(0);
                   } catch (Exception e) {
					
				}
                   ret = true;
        	}	
		}
        
		return ret;
	}
	
	public PayConfig getSelectedProfile(){
		// There is no guard here, so with selectedIndex -1 the lookup throws. getPayConfig is the
		// checked form.
		return (PayConfig) this.profiles.getProfiles().get(this.selectedIndex);
	}

	/** The selected profile, or null when none is selected. */
	public final PayConfig getPayConfig() {
		return hasProfile() ? getSelectedProfile() : null;
	}

	/** Switches the billing type and selects the first profile of that type. */
	public final void setBillingType(String billingType) {
		// If no profile has the new type, the config's type still changes but the old profile
		// stays selected.
		this.profiles.setBillingType(billingType);
		selectProfileByType(billingType);
	}

	/**
	 * Uses the type names known to findProfile, so "MRC" reports false even though
	 * selectProfileByType accepts it.
	 */
	public final boolean supportsBilling(String billingType) {
		return findProfile(billingType) != null;
	}
}
