/*
 * Spells a non-negative int in words by recursion: counts below 100 are looked up or joined with a
 * hyphen, and larger ones are split at the largest scale that fits, the quotient and remainder
 * each spelled by the same method.
 */
package com.sydalin.austincrossings;

/**
 * Spells a count in lower-case English words, e.g. 21 gives "twenty-one" and 105 gives
 * "one hundred five".
 */
public final class NumberWords
{
    private static final String[] SMALL = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen",
            "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty",
            "ninety"};
    private static final int[] SCALES = {1000000000, 1000000, 1000, 100};
    private static final String[] SCALE_NAMES = {"billion", "million", "thousand", "hundred"};

    /**
     * Counts below twenty index SMALL directly, so the count must not be negative.
     */
    public static String toWords(final int number)
    {
        if (number < 20)
            return SMALL[number];
        if (number < 100)
            return TENS[number / 10] + (number % 10 == 0 ? "" : "-" + SMALL[number % 10]);

        // Finds the largest scale not above the count; for 105 it passes billion, million and
        // thousand and stops at hundred, giving "one" + " hundred" + " five". Since the count is
        // at least 100 here, the loop always stops by the last entry.
        int i = 0;
        while (number < SCALES[i])
            i++;
        final int rest = number % SCALES[i];
        return toWords(number / SCALES[i]) + " " + SCALE_NAMES[i] + (rest == 0 ? "" : " " + toWords(rest));
    }
}
