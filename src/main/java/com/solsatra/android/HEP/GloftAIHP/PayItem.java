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
    private String keyword;

    public PayItem()
    {
    }

    public final String getAddress()
    {
        return address;
    }

    public final void setAmount(int i)
    {
        amount = i;
    }

    public final void setAddress(String s)
    {
        address = s;
    }

    public final void setCount(int i)
    {
        count = i;
    }

    public final void setMessage(String s)
    {
        message = s;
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

    public final void setKeyword(String s)
    {
        keyword = s;
    }

    public final String getKeyword()
    {
        return keyword;
    }
}
