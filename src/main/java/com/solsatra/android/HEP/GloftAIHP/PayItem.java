package com.solsatra.android.HEP.GloftAIHP;

/**
 * Plain holder with no checks: a new instance has amount and count 0 and a null code and label
 * until set.
 */
public final class PayItem
{

    private int amount;
    private int count;
    private String code;
    private String label;
    private String keyword;

    public PayItem()
    {
    }

    public final String getAddress()
    {
        return code;
    }

    public final void setAmount(int i)
    {
        amount = i;
    }

    public final void setCode(String s)
    {
        code = s;
    }

    public final void setCount(int i)
    {
        count = i;
    }

    public final void setLabel(String s)
    {
        label = s;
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
        return label;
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
