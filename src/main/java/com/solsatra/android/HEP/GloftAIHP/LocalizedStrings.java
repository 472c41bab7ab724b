/*
 * Holds billing and account strings together with a language tag. The constructor sets the
 * language to "EN" and every other field to null. The language can change only through the private
 * setLanguage, while the other fields have public setters. No setter checks its argument, so the
 * getters return null or empty strings exactly as they were stored.
 */
package com.solsatra.android.HEP.GloftAIHP;

final class LocalizedStrings
{

    private String language;
    private String billingName;
    private String billingPrice;
    private String billingCode;
    private String billingKey;
    private String operatorCode;
    private String accountName;
    private String accountPassword;
    private String accountToken;
    private String spare;
    private String productCode;

    public final String getBillingKey()
    {
        return billingKey;
    }

    /**
     * Because this setter is private, only code in this class can change the language from "EN".
     */
    private void setLanguage(String value)
    {
        language = value;
    }

    /**
     * Each getter returns null until its setter has run, so callers must check for null; for
     * example, getAccountToken returns null before any setAccountToken call.
     */
    LocalizedStrings()
    {
        language = "EN";
        billingName = null;
        billingPrice = null;
        billingCode = null;
        billingKey = null;
        operatorCode = null;
        accountName = null;
        accountPassword = null;
        accountToken = null;
        spare = null;
        productCode = null;
    }

    public final String getLanguage()
    {
        return language;
    }

    public final void setBillingName(String value)
    {
        billingName = value;
    }

    public final String getBillingName()
    {
        return billingName;
    }

    public final void setBillingPrice(String value)
    {
        billingPrice = value;
    }

    public final String getBillingPrice()
    {
        return billingPrice;
    }

    public final void setBillingCode(String value)
    {
        billingCode = value;
    }

    public final String getBillingCode()
    {
        return billingCode;
    }

    public final void setBillingKey(String value)
    {
        billingKey = value;
    }

    public final String getOperatorCode()
    {
        return operatorCode;
    }

    public final void setOperatorCode(String value)
    {
        operatorCode = value;
    }

    public final String getAccountName()
    {
        return accountName;
    }

    public final void setAccountName(String value)
    {
        accountName = value;
    }

    public final String getAccountPassword()
    {
        return accountPassword;
    }

    public final void setAccountPassword(String value)
    {
        accountPassword = value;
    }

    public final String getAccountToken()
    {
        return accountToken;
    }

    public final void setAccountToken(String value)
    {
        accountToken = value;
    }

    public final String getProductCode()
    {
        return productCode;
    }

    public final void setProductCode(String value)
    {
        productCode = value;
    }
}
