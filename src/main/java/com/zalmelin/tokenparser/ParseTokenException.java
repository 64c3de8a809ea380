/*
 * A checked exception type with an optional message and no extra fields.
 */
package com.zalmelin.tokenparser;

public final class ParseTokenException extends Exception
{
   private static final long serialVersionUID = 520L;

   public ParseTokenException()
   {
      super();
   }

   public ParseTokenException(String s)
   {
      super(s);
   }
}
