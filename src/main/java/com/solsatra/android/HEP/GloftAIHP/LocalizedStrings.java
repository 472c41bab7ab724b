package com.solsatra.android.HEP.GloftAIHP;

/**
 * Text fields start null and stay null until their setter runs, so every text getter here may
 * return null.
 */
final class LocalizedStrings
{

    private String language;
    private String header;
    private String footer;
    private String message;
    private String okLabel;
    private String cancelLabel;
    private String hint;
    private String caption;
    private String note;
    private String spare;
    private String extra;

    public final String getBillingKey()
    {
        return okLabel;
    }

    /**
     * This is the only writer of language and it is private, so outside this class the value stays
     * "EN" as set by the constructor.
     */
    private void setLanguage(String s)
    {
        language = s;
    }

    LocalizedStrings()
    {
        language = "EN";
        header = null;
        footer = null;
        message = null;
        okLabel = null;
        cancelLabel = null;
        hint = null;
        caption = null;
        note = null;
        spare = null;
        extra = null;
    }

    public final String getLanguage()
    {
        return language;
    }

    public final void setHeader(String s)
    {
        header = s;
    }

    public final String getBillingName()
    {
        return header;
    }

    public final void setFooter(String s)
    {
        footer = s;
    }

    public final String getBillingPrice()
    {
        return footer;
    }

    public final void setMessage(String s)
    {
        message = s;
    }

    public final String getBillingCode()
    {
        return message;
    }

    public final void setOkLabel(String s)
    {
        okLabel = s;
    }

    public final String getOperatorCode()
    {
        return cancelLabel;
    }

    public final void setCancelLabel(String s)
    {
        cancelLabel = s;
    }

    public final String getAccountName()
    {
        return hint;
    }

    public final void setHint(String s)
    {
        hint = s;
    }

    public final String getAccountPassword()
    {
        return caption;
    }

    public final void setCaption(String s)
    {
        caption = s;
    }

    public final String getAccountToken()
    {
        return note;
    }

    public final void setNote(String s)
    {
        note = s;
    }

    public final String getProductCode()
    {
        return extra;
    }

    public final void setExtra(String s)
    {
        extra = s;
    }
}
