/*
 * Carries one payment's details: an int amount and count, plus address, message and keyword
 * strings, each reached through a plain getter and setter.
 */
package com.solsatra.android.HEP.GloftAIHP;

/**
 * Plain holder with no checks: a new instance has amount and count 0 and a null address and message
 * until set.
 */
public final class PayItem
{

    private int amount;
    private int count;
    private String address;
    private String message;
    /**
     * Like address and message, keyword is null until its setter runs.
     */
    private String keyword;

    public PayItem()
    {
    }

    public final String getAddress()
    {
        return address;
    }

    /**
     * No setter checks its range, so zero or negative amounts and counts are stored as given.
     */
    public final void setAmount(int value)
    {
        amount = value;
    }

    public final void setAddress(String value)
    {
        address = value;
    }

    public final void setCount(int value)
    {
        count = value;
    }

    public final void setMessage(String value)
    {
        message = value;
    }

    public final int getAmount()
    {
        return amount;
    }

    public final int getCount()
    {
        return count;
    }

    public final String getMessage()
    {
        return message;
    }

    public final void setKeyword(String value)
    {
        keyword = value;
    }

    public final String getKeyword()
    {
        return keyword;
    }
}
