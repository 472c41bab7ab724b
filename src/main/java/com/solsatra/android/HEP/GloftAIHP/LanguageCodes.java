/*
 * Keeps eleven lowercase three-letter language code strings and ten int indexes in private static
 * fields, with no methods that read them.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class LanguageCodes
{

    private static String frenchCode = "fra";
    private static String germanCode = "deu";
    private static String italianCode = "ita";
    private static String spanishCode = "spa";
    private static String japaneseCode = "jpn";
    private static String englishCode = "eng";
    private static String brazilianCode = "bra";
    private static String portugueseCode = "por";
    private static String koreanCode = "kor";
    private static String chineseCode = "zho";
    private static String russianCode = "rus";
    /**
     * The indexes are not in name order and skip 0, 2, 4 and 7: langIndexR is 12 while langIndexS
     * is 10.
     */
    private static int langIndexL = 1;
    private static int langIndexM = 3;
    private static int langIndexN = 5;
    private static int langIndexO = 6;
    private static int langIndexP = 8;
    private static int langIndexQ = 9;
    private static int langIndexR = 12;
    private static int langIndexS = 10;
    private static int langIndexT = 13;
    private static int langIndexU = 11;

    public LanguageCodes()
    {
    }
}
