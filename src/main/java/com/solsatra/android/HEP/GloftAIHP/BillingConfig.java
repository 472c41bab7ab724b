package com.solsatra.android.HEP.GloftAIHP;

import java.util.ArrayList;
import java.util.HashMap;

public final class BillingConfig
{

    private int code;
    private int major;
    private int minor;
    private String billingType;
    private String name;
    private ArrayList profiles;
    private HashMap messages;
    private int status;

    public BillingConfig()
    {
        // -1 marks an int that has not been set yet.
        code = -1;
        major = -1;
        minor = -1;
        billingType = null;
        name = null;
        profiles = null;
        messages = null;
        status = -1;
        // profiles ends up as an empty list, so getProfiles returns null only after
        // setProfiles(null).
        profiles = new ArrayList();
    }

    public final int getStatus()
    {
        return status;
    }

    public final void setStatus(int value)
    {
        status = value;
    }

    public final void setBillingType(String value)
    {
        billingType = value;
    }

    public final void putText(String lang, String text)
    {
        // The map is created on the first call; a repeated key replaces the earlier text.
        if(messages == null)
            messages = new HashMap();
        messages.put(lang, text);
    }

    public final void setProfiles(ArrayList value)
    {
        profiles = value;
    }

    public final int getCode()
    {
        return code;
    }

    public final void setCode(int value)
    {
        code = value;
    }

    public final void setName(String value)
    {
        name = value;
    }

    public final int getMajor()
    {
        return major;
    }

    // Falls back to the English text, then to an empty string.
    public final String getMessage(String lang)
    {
        // Needs at least one putText call first: before that messages is null and this throws
        // NullPointerException. Keys match exactly, and a null stored under a key comes back as
        // null.
        if(messages.containsKey(lang))
            return (String)messages.get(lang);
        if(messages.containsKey("en"))
            return (String)messages.get("en");
        else
            return "";
    }

    public final void setMajor(int value)
    {
        major = value;
    }

    public final String getBillingType()
    {
        return billingType;
    }

    public final void setMinor(int value)
    {
        minor = value;
    }

    public final int getMinor()
    {
        return minor;
    }

    public final String getName()
    {
        return name;
    }

    public final ArrayList getProfiles()
    {
        return profiles;
    }

    public final HashMap getMessages()
    {
        return messages;
    }
}
