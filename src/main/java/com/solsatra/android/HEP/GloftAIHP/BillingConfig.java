package com.solsatra.android.HEP.GloftAIHP;

import java.util.ArrayList;
import java.util.HashMap;

public final class BillingConfig
{

    private int versionCode;
    private int pageCount;
    private int slotCount;
    private String mainLabel;
    private String subLabel;
    private ArrayList itemList;
    private HashMap textMap;
    private int priority;

    public BillingConfig()
    {
        // -1 marks an int that has not been set yet.
        versionCode = -1;
        pageCount = -1;
        slotCount = -1;
        mainLabel = null;
        subLabel = null;
        itemList = null;
        textMap = null;
        priority = -1;
        // itemList ends up as an empty list, so getProfiles returns null only after
        // setItemList(null).
        itemList = new ArrayList();
    }

    public final int getStatus()
    {
        return priority;
    }

    public final void setPriority(int i)
    {
        priority = i;
    }

    public final void setBillingType(String s)
    {
        mainLabel = s;
    }

    public final void putText(String s, String s1)
    {
        // The map is created on the first call; a repeated key replaces the earlier text.
        if(textMap == null)
            textMap = new HashMap();
        textMap.put(s, s1);
    }

    public final void setItemList(ArrayList arraylist)
    {
        itemList = arraylist;
    }

    public final int getCode()
    {
        return versionCode;
    }

    public final void setVersionCode(int i)
    {
        versionCode = i;
    }

    public final void setSubLabel(String s)
    {
        subLabel = s;
    }

    public final int getMajor()
    {
        return pageCount;
    }

    // Falls back to the English text, then to an empty string.
    public final String getMessage(String s)
    {
        // Needs at least one putText call first: before that textMap is null and this throws
        // NullPointerException. Keys match exactly, and a null stored under a key comes back as
        // null.
        if(textMap.containsKey(s))
            return (String)textMap.get(s);
        if(textMap.containsKey("en"))
            return (String)textMap.get("en");
        else
            return "";
    }

    public final void setPageCount(int i)
    {
        pageCount = i;
    }

    public final String getBillingType()
    {
        return mainLabel;
    }

    public final void setSlotCount(int i)
    {
        slotCount = i;
    }

    public final int getMinor()
    {
        return slotCount;
    }

    public final String getName()
    {
        return subLabel;
    }

    public final ArrayList getProfiles()
    {
        return itemList;
    }

    public final HashMap getMessages()
    {
        return textMap;
    }
}
