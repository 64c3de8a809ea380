package com.zalmelin.tokenparser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class TokenParser
{
   private static final char DEFAULT_SYMBOL = '#';

   private final Map actions;
   private final char symbol;
   private ReplaceAction defaultAction;

   public TokenParser()
   {
      this(DEFAULT_SYMBOL);
   }

   public TokenParser(char pSymbol)
   {
      super();
      symbol = pSymbol;
      actions = new HashMap();
   }

   /**
    * Constructor
    * @param pSymbol char
    * @param newActions Map  <String, ReplaceAction>
    */
   public TokenParser(char pSymbol, Map newActions)
   {
      super();
      symbol = pSymbol;
      actions = newActions;

      for(final Object key : actions.keySet())
         if( !( key instanceof String ) )
            throw new IllegalArgumentException("Key is not a String");

      for(final Object value : actions.values())
         if( !( value instanceof ReplaceAction ) )
            throw new IllegalArgumentException("Value is not a ReplaceAction");
   }

   /**
    * Constructor
    * @param newActions Map  <String, ReplaceAction>
    */
   public TokenParser(Map newActions)
   {
      this(DEFAULT_SYMBOL, newActions);
   }

   /**
    *
    * @param token String
    * @return ReplaceAction
    */
   public ReplaceAction getAction(String token)
   {
      ReplaceAction replaceAction = (ReplaceAction) actions.get(token);

      if (null == replaceAction)
         return defaultAction;
      else
         return replaceAction;
   }

   private final char getSymbol()
   {
      return symbol;
   }

   /**
    * File parsing
    * @param reader
    * @return out String
    * @throws ParseTokenException
    * @throws IOException
    */
   public String parse(BufferedReader reader) throws ParseTokenException, IOException
   {
      String in;
      StringBuffer out = new StringBuffer();

      while(null != (in = reader.readLine()))
      {
         out.append(parse(in));
         out.append('\n');
      }

      return out.toString();
   }

   /**
    *
    * @param str String
    * @return out String
    * @throws ParseTokenException
    */
   public String parse(String str) throws ParseTokenException
   {
      final int length = str.length();

      int state = 0;
      StringBuffer raw = new StringBuffer();
      StringBuffer out = new StringBuffer((int)(length * 1.1));

      // parse all the character of str
      for(int i = 0; i < length; i++)
      {
         char c = str.charAt(i);

         if (getSymbol() == c)
         {
            // token symbol ?
            if (0 == state)
            {
               // beginning token
               state = 1;
               raw.setLength(0);
            }
            else
            {
               // ending token
               state = 0;

               if (0 != raw.length())
               {
                  // we have a token
                  ReplaceAction replaceAction = getAction(raw.toString());

                  if (null == replaceAction)
                     throw new ParseTokenException(raw.toString());

                  out.append(replaceAction.getValue(raw.toString()));
               }
               else
                  // empty token case
                  // write the symbol itself
                  out.append(getSymbol());
            }
         }
         else
         {
            if (0 == state)
               out.append(c);
            else
               raw.append(c);
         }
      }

      if (0 != state)
         // end of token missing
         throw new ParseTokenException(raw.toString());

      return out.toString();
   }

   /**
    * Register a custom action
    * @param token String
    * @param replaceAction ReplaceAction
    */
   @SuppressWarnings("unchecked")
   public void register(String token, ReplaceAction replaceAction)
   {
      actions.put(token, replaceAction);
   }

   /**
    * Register a custom action for default token
    *
    * @param replaceAction ReplaceAction
    */
   public void registerDefaultAction(ReplaceAction replaceAction)
   {
      defaultAction = replaceAction;
   }
}
