package com.solsatra.android.HEP.GloftAIHP.billing.common;

import java.util.Calendar;

/**
 * Values of the card and account fields as last read from a purchase screen, with the rules that
 * decide whether each one may be sent. A field never read is null and counts as invalid.
 */
public final class CreditCardForm
{
    private String email;
    private String password;
    private String name;
    private String cardNumber1;
    private String cardNumber2;
    private String cardNumber3;
    private String cardNumber4;
    private String expirationMonth;
    private String expirationYear;
    private String secureCode;

    public CreditCardForm()
    {
    }

    private static boolean isDigits(String s, int minLength, int maxLength)
    {
        if (s == null || s.length() < minLength || s.length() > maxLength) return false;
        for (int i = 0; i < s.length(); i++)
            if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }

    // A name needs at least one character that is not a space.
    public boolean isNameValid()
    {
        return name != null && name.trim().length() > 0;
    }

    // The number is typed in four groups of four digits.
    public boolean isCardNumberValid()
    {
        return isDigits(cardNumber1, 4, 4) && isDigits(cardNumber2, 4, 4)
                && isDigits(cardNumber3, 4, 4) && isDigits(cardNumber4, 4, 4);
    }

    /**
     * Month 1 to 12 and a year of two digits (20YY) or four. A card expiring this month is still
     * valid; an earlier month is not.
     */
    public boolean isExpirationValid()
    {
        if (!isDigits(expirationMonth, 1, 2) || !(isDigits(expirationYear, 2, 2) || isDigits(expirationYear, 4, 4)))
            return false;
        int month = Integer.parseInt(expirationMonth);
        int year = Integer.parseInt(expirationYear);
        if (expirationYear.length() == 2) year += 2000;
        if (month < 1 || month > 12) return false;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && month >= thisMonth);
    }

    // Three or four digits.
    public boolean isSecureCodeValid()
    {
        return isDigits(secureCode, 3, 4);
    }

    // One @ with a name before it and a dotted domain after it, no spaces.
    public boolean isEmailValid()
    {
        return email != null && email.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");
    }

    // At least six characters.
    public boolean isPasswordValid()
    {
        return password != null && password.length() >= 6;
    }

    // The card part of the form: name, number, expiration and secure code.
    public boolean isCardDataValid()
    {
        return isNameValid() && isCardNumberValid() && isExpirationValid() && isSecureCodeValid();
    }

    // A new account needs the card part, the email and the password.
    public boolean isAccountDataValid()
    {
        return isCardDataValid() && isEmailValid() && isPasswordValid();
    }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCardNumber1() { return cardNumber1; }
    public void setCardNumber1(String cardNumber1) { this.cardNumber1 = cardNumber1; }
    public String getCardNumber2() { return cardNumber2; }
    public void setCardNumber2(String cardNumber2) { this.cardNumber2 = cardNumber2; }
    public String getCardNumber3() { return cardNumber3; }
    public void setCardNumber3(String cardNumber3) { this.cardNumber3 = cardNumber3; }
    public String getCardNumber4() { return cardNumber4; }
    public void setCardNumber4(String cardNumber4) { this.cardNumber4 = cardNumber4; }
    public String getExpirationMonth() { return expirationMonth; }
    public void setExpirationMonth(String expirationMonth) { this.expirationMonth = expirationMonth; }
    public String getExpirationYear() { return expirationYear; }
    public void setExpirationYear(String expirationYear) { this.expirationYear = expirationYear; }
    public String getSecureCode() { return secureCode; }
    public void setSecureCode(String secureCode) { this.secureCode = secureCode; }
}
