/*
 * Holds the settings and running counters of one payment option. Its product, price, currency,
 * SMS, URL and channel-flag fields are filled by setters and read back by getters. Many getters
 * read a field whose name differs from the getter's name, so the mappings noted below matter when
 * either side is changed. Only the SMS count and the sent-money total are passed to
 * SUtils.setPreference when they change; every other setter just stores its value.
 */
package com.solsatra.android.HEP.GloftAIHP;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;

import java.util.ArrayList;

public final class PayConfig
{
    private String ipxCode;
    private String ipxName;
    private String ipxPrice;
    private String ipxCurrency;
    private String ipxDesc;
    private String ipxExtra;
    private int ipxType;
    private String orderId;
    private int payTypeIndex;
    private int moneyTotal;
    private int smsCount;
    private String displayPrice;
    private String smsCode;
    private String smsTitle;
    private String smsBody;
    private String smsKeyword;
    private String smsFooter;
    private String smsSuccessText;
    private String smsFailText;
    private String serverMessage;
    /**
     * The fields from here down have explicit defaults; the fields above keep Java's defaults,
     * null for strings and 0 for ints.
     */
    private int category = 0;
    private String countryCodes = null;
    private String mccCodes = null;
    private String payCountry = null;
    /**
     * Starts as an empty list, not null; getOperators hands out this same object, so a caller's
     * additions change this config.
     */
    private ArrayList operators = new ArrayList();
    /**
     * Like operators, it is created empty and returned directly by getOptionList.
     */
    private ArrayList optionList = new ArrayList();
    private int retryCount = 0;
    /**
     * Starts as a new LocalizedStrings and is returned directly by getBillingInfo.
     */
    private LocalizedStrings payRecord = new LocalizedStrings();
    private int pendingCount = 0;
    private String currency = null;
    private String channel = null;
    private String prefix = null;
    private String suffix = null;
    private int paidCount = 0;
    private int state = 0;
    private String smsPort = null;
    private String messageText = null;
    private String payLink = null;
    private String keyword = null;
    private String extraInfo = null;
    private String notifyUrl = null;
    private String reserveText = null;
    private boolean http = false;
    private boolean sms = false;
    private boolean creditCard = false;
    private boolean wap = false;
    private boolean ipx = false;
    private boolean ump = false;
    /**
     * Created empty, so getRewardCount returns 0 until the list from getRewardList gets entries.
     */
    private ArrayList rewardList = new ArrayList();
    private boolean mrc = false;
    
    final void setPayLink(final String link) {
        this.payLink = link;
    }
    
    public final String getCountryCodes() {
        return this.countryCodes;
    }
    
    public final String getMccCodes() {
        return this.mccCodes;
    }
    
    /**
     * Reads channel, which setChannel fills.
     */
    public final String getPayChannel() {
        return this.channel;
    }
    
    /**
     * Reads state, which setState writes; it starts at 0.
     */
    public final int getStatus() {
        return this.state;
    }
    
    /**
     * Reads payLink, whose only setter is the package-private setPayLink.
     */
    public final String getIpxUrl() {
        return this.payLink;
    }
    
    /**
     * Reads payTypeIndex, which setPayTypeIndex fills; there is no field named id.
     */
    public final int getId() {
        return this.payTypeIndex;
    }
    
    /**
     * Reads smsKeyword, which setSmsKeyword fills; the separate keyword field is read by
     * getKeyword.
     */
    public final String getPinCode() {
        return this.smsKeyword;
    }
    
    public final String getServerMessage() {
        return this.serverMessage;
    }
    
    private void setPayRecord(final LocalizedStrings payRecord) {
        this.payRecord = payRecord;
    }
    
    private void setOperators(final ArrayList operators) {
        this.operators = operators;
    }
    
    private void setOptionList(final ArrayList optionList) {
        this.optionList = optionList;
    }
    
    private void setRewardList(final ArrayList rewardList) {
        this.rewardList = rewardList;
    }
    
    public final void setState(final int state) {
        this.state = state;
    }
    
    public final String getOrderId() {
        return this.orderId;
    }
    
    public final void setSmsSuccessText(final String smsSuccessText) {
        this.smsSuccessText = smsSuccessText;
    }
    
    public final ArrayList getRewardList() {
        return this.rewardList;
    }
    
    public final void setSmsFailText(final String smsFailText) {
        this.smsFailText = smsFailText;
    }
    
    public final int getRewardCount() {
        return this.rewardList.size();
    }
    
    public final void setServerMessage(final String serverMessage) {
        this.serverMessage = serverMessage;
    }
    
    /**
     * Reads moneyTotal, which changes only through setSentMoney or addMoneyTotal.
     */
    public final int getSentMoney() {
        return this.moneyTotal;
    }
    
    public final int getSmsCount() {
        return this.smsCount;
    }
    
    public final boolean isMrc() {
        return this.mrc;
    }
    
    public final String getDisplayPrice() {
        return this.displayPrice;
    }
    
    /**
     * Reads smsCode, which setSmsCode fills.
     */
    public final String getSmsNumber() {
        return this.smsCode;
    }
    
    /**
     * Reads smsTitle, which setSmsTitle fills.
     */
    public final String getUsername() {
        return this.smsTitle;
    }
    
    /**
     * Reads smsBody, which setSmsBody fills.
     */
    public final String getPassword() {
        return this.smsBody;
    }
    
    /**
     * Reads smsFooter, which setSmsFooter fills.
     */
    public final String getTax() {
        return this.smsFooter;
    }
    
    /**
     * Reads smsSuccessText, which setSmsSuccessText fills; getDescription reads a different field.
     */
    public final String getPayDescription() {
        return this.smsSuccessText;
    }
    
    /**
     * Reads smsFailText, which setSmsFailText fills.
     */
    public final String getOpCode() {
        return this.smsFailText;
    }
    
    public final boolean isHttp() {
        return this.http;
    }
    
    public final boolean isSms() {
        return this.sms;
    }
    
    public final boolean isCreditCard() {
        return this.creditCard;
    }
    
    public final boolean isWap() {
        return this.wap;
    }
    
    public final boolean isIpx() {
        return this.ipx;
    }
    
    public final int getCategory() {
        return this.category;
    }
    
    public final void setCategory(final int category) {
        this.category = category;
    }
    
    public final void setCountryCodes(final String countryCodes) {
        this.countryCodes = countryCodes;
    }
    
    public final void setUmp(final boolean ump) {
        this.ump = ump;
    }
    
    public final String getPayCountry() {
        return this.payCountry;
    }
    
    public final void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }
    
    public final void setMccCodes(final String mccCodes) {
        this.mccCodes = mccCodes;
    }
    
    public final void setMrc(final boolean mrc) {
        this.mrc = mrc;
    }
    
    public final ArrayList getOperators() {
        return this.operators;
    }
    
    public final void setPendingCount(final int pendingCount) {
        this.pendingCount = pendingCount;
    }
    
    public final void setPayCountry(final String payCountry) {
        this.payCountry = payCountry;
    }
    
    public final void setHttp(final boolean http) {
        this.http = http;
    }
    
    public final ArrayList getOptionList() {
        return this.optionList;
    }
    
    public final void setPaidCount(final int paidCount) {
        this.paidCount = paidCount;
    }
    
    public final void setCurrency(final String currency) {
        this.currency = currency;
    }
    
    public final void setSms(final boolean sms) {
        this.sms = sms;
    }
    
    /**
     * Reads retryCount, the int given to setRetryCount; it starts at 0.
     */
    public final int getEnabledFlag() {
        return this.retryCount;
    }
    
    public final void setIpxType(final int ipxType) {
        this.ipxType = ipxType;
    }
    
    public final void setChannel(final String channel) {
        this.channel = channel;
    }
    
    public final void setCreditCard(final boolean creditCard) {
        this.creditCard = creditCard;
    }
    
    /**
     * Reads payRecord and returns the held object itself, not a copy.
     */
    public final LocalizedStrings getBillingInfo() {
        return this.payRecord;
    }
    
    public final void setPayTypeIndex(final int payTypeIndex) {
        this.payTypeIndex = payTypeIndex;
    }
    
    public final void setPrefix(final String prefix) {
        this.prefix = prefix;
    }
    
    public final void setWap(final boolean wap) {
        this.wap = wap;
    }
    
    public final int getPendingCount() {
        return this.pendingCount;
    }
    
    public final void setSuffix(final String suffix) {
        this.suffix = suffix;
    }
    
    /**
     * The field is updated before the preference call, so the new value is what gets passed; e.g.
     * setSentMoney(300) passes 300 under the key PREFERENCES_SMS_IPX_MONEY in the
     * PayTypeChinaWrapperPreferences group.
     */
    public final void setSentMoney(final int moneyTotal) {
        this.moneyTotal = moneyTotal;
        SUtils.setPreference("PayTypeChinaWrapperPreferences", this.moneyTotal, "PREFERENCES_SMS_IPX_MONEY");
    }
    
    public final void setIpx(final boolean ipx) {
        this.ipx = ipx;
    }
    
    public final String getCurrency() {
        return this.currency;
    }
    
    public final void setKeyword(final String keyword) {
        this.keyword = keyword;
    }
    
    /**
     * A negative n lowers the total. The sum is int arithmetic, so it wraps past
     * Integer.MAX_VALUE. The result is stored through setSentMoney.
     */
    public final void addMoneyTotal(final int n) {
        // For example, with 500 stored, addMoneyTotal(200) passes 700 to setSentMoney.
        this.setSentMoney(this.moneyTotal + n);
    }
    
    /**
     * Reads prefix, the value given to setPrefix, which getPrefixedCurrency also uses.
     */
    public final String getPayAmount() {
        return this.prefix;
    }
    
    public final void setNotifyUrl(final String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
    
    /**
     * Like setSentMoney, it stores the value first, then passes the count under
     * PREFERENCES_SMS_IPX_COUNT in the same preferences group.
     */
    public final void setSmsCount(final int smsCount) {
        this.smsCount = smsCount;
        SUtils.setPreference("PayTypeChinaWrapperPreferences", this.smsCount, "PREFERENCES_SMS_IPX_COUNT");
    }
    
    /**
     * Returns null unless both prefix and currency are set; e.g. prefix "10" and currency "USD"
     * give "10USD", with no separator.
     */
    public final String getPrefixedCurrency() {
        String s = null;
        if (this.prefix != null && this.currency != null) {
            s = this.prefix + this.currency;
        }
        return s;
    }
    
    public final void incrementSmsCount(final int n) {
        this.setSmsCount(this.smsCount + 1);
    }
    
    public final void setReserveText(final String reserveText) {
        this.reserveText = reserveText;
    }
    
    public final String getSuffix() {
        return this.suffix;
    }
    
    public final void setExtraInfo(final String extraInfo) {
        this.extraInfo = extraInfo;
    }
    
    public final int getPaidCount() {
        return this.paidCount;
    }
    
    public final void setSmsPort(final String smsPort) {
        this.smsPort = smsPort;
    }
    
    public final String getKeyword() {
        return this.keyword;
    }
    
    public final void setMessageText(final String messageText) {
        this.messageText = messageText;
    }
    
    public final String getNotifyUrl() {
        return this.notifyUrl;
    }
    
    public final void setIpxCode(final String ipxCode) {
        this.ipxCode = ipxCode;
    }
    
    public final String getReserveText() {
        return this.reserveText;
    }
    
    public final void setIpxName(final String ipxName) {
        this.ipxName = ipxName;
    }
    
    public final String getExtraInfo() {
        return this.extraInfo;
    }
    
    public final void setIpxPrice(final String ipxPrice) {
        this.ipxPrice = ipxPrice;
    }
    
    public final String getSmsPort() {
        return this.smsPort;
    }
    
    public final void setIpxCurrency(final String ipxCurrency) {
        this.ipxCurrency = ipxCurrency;
    }
    
    public final String getMessageText() {
        return this.messageText;
    }
    
    public final void setIpxDesc(final String ipxDesc) {
        this.ipxDesc = ipxDesc;
    }
    
    public final void setIpxExtra(final String ipxExtra) {
        this.ipxExtra = ipxExtra;
    }
    
    public final boolean isUmp() {
        return this.ump;
    }
    
    /**
     * Reads ipxCode, which setIpxCode fills.
     */
    public final String getProductId() {
        return this.ipxCode;
    }
    
    public final void setOrderId(final String orderId) {
        this.orderId = orderId;
    }
    
    /**
     * Reads ipxName, which setIpxName fills.
     */
    public final String getProductName() {
        return this.ipxName;
    }
    
    public final void setDisplayPrice(final String displayPrice) {
        this.displayPrice = displayPrice;
    }
    
    /**
     * Reads ipxPrice, not displayPrice, which getDisplayPrice returns.
     */
    public final String getPrice() {
        return this.ipxPrice;
    }
    
    public final void setSmsCode(final String smsCode) {
        this.smsCode = smsCode;
    }
    
    /**
     * Reads ipxCurrency, which is separate from the currency field used by getCurrency and
     * getPrefixedCurrency.
     */
    public final String getPayCurrency() {
        return this.ipxCurrency;
    }
    
    public final void setSmsTitle(final String smsTitle) {
        this.smsTitle = smsTitle;
    }
    
    /**
     * Reads ipxDesc; getPayDescription reads smsSuccessText instead.
     */
    public final String getDescription() {
        return this.ipxDesc;
    }
    
    public final void setSmsBody(final String smsBody) {
        this.smsBody = smsBody;
    }
    
    /**
     * Reads ipxExtra; getExtraInfo reads extraInfo instead.
     */
    public final String getExtraText() {
        return this.ipxExtra;
    }
    
    public final void setSmsKeyword(final String smsKeyword) {
        this.smsKeyword = smsKeyword;
    }
    
    /**
     * Reads the int ipxType given to setIpxType.
     */
    public final int getBillingMode() {
        return this.ipxType;
    }
    
    public final void setSmsFooter(final String smsFooter) {
        this.smsFooter = smsFooter;
    }
}
