/*
 * Checks the StringUtil text helpers by comparing their results on short literal inputs.
 */
package com.zalmelin.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StringUtilTest
{
    @Test
    public void replaceOnlyWhereNoLetterOrDigitFollows()
    {
        // A match is replaced only when no letter or digit follows it: the a in "ax" and the v in
        // "v1" stay, while an a before a dot or at the end is replaced. An empty search string
        // leaves the text unchanged.
        assertEquals("b ax b.b", StringUtil.replace("a ax a.a", "a", "b"));
        assertEquals("aa+aa", StringUtil.replace("a+a", "a", "aa"));
        assertEquals("val v1", StringUtil.replace("v v1", "v", "val"));
        assertEquals("same", StringUtil.replace("same", "", "x"));
    }

    @Test
    public void replaceFirstAndRemoveLeadingSpaces()
    {
        assertEquals("x-a-a", StringUtil.replaceFirst("a-a-a", "a", "x"));
        assertEquals("abc", StringUtil.replaceFirst("abc", "z", "x"));
        assertEquals("text  ", StringUtil.removeLeadingSpaces("   text  "));
        String plain = "plain";
        // Text without leading spaces comes back as the same String instance, not a copy.
        assertSame(plain, StringUtil.removeLeadingSpaces(plain));
    }
}
