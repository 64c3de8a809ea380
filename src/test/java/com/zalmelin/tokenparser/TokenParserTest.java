/*
 * Tests token replacement. Text between two marker characters (# by default, or the character
 * given) is replaced with the value of the action registered under that name. A doubled marker
 * yields one literal marker, and a default action serves names with no action.
 */
package com.zalmelin.tokenparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TokenParserTest
{
    @Test
    public void replacesTokensFromAStringAndAReader() throws Exception
    {
        Map actions = new HashMap();
        actions.put("name", new ConstAction("Ann"));
        TokenParser parser = new TokenParser(actions);
        parser.register("n", new CountAction());
        parser.register("none", new ConstAction(null));
        parser.register("today", ConstAction.getDateAction());
        // CountAction gives 0 then 1, so it counts across calls. "####" becomes "##" and the
        // closing "##" becomes "#".
        assertEquals("Ann: 0, 1 ## 100%#", parser.parse("#name#: #n#, #n# #### 100%##"));
        // A null value is written as nothing, leaving "[]". The date action formats today with the
        // pattern EEEE d MMMM yyyy.
        assertEquals("[]" + new SimpleDateFormat("EEEE d MMMM yyyy").format(new Date()), parser.parse("[#none#]#today#"));

        parser.registerDefaultAction(new ReplaceAction() {
            public String getValue(String token)
            {
                return token.toUpperCase();
            }
        });
        // Reader input comes back with every line ended by \n, the last one included. #n# gives 2
        // because the same CountAction keeps counting.
        assertEquals("Ann says HI\n2 OTHER\n", parser.parse(new BufferedReader(new StringReader("#name# says #hi#\n#n# #other#"))));

        TokenParser dollars = new TokenParser('$');
        dollars.register("x", new ConstAction("1"));
        // With $ as marker, # is plain text and "$$" gives one $.
        assertEquals("1 # $", dollars.parse("$x$ # $$"));
    }

    @Test
    public void unknownOrUnclosedTokensAreRefused()
    {
        TokenParser parser = new TokenParser();
        // Without a default action, both an unknown name and a marker left open are refused with
        // ParseTokenException.
        for (String text : new String[] {"#unknown#", "open #name"}) {
            try {
                parser.parse(text);
                fail(text);
            } catch (ParseTokenException expected) {
            }
        }
        // Map values must be actions; a String value is rejected when the parser is built.
        Map wrong = new HashMap();
        wrong.put("key", "not an action");
        try {
            new TokenParser(wrong);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
