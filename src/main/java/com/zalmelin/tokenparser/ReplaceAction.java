/*
 * Base for replacement values: getValue(String) ignores its argument and delegates to getValue(),
 * which defaults to empty.
 */
package com.zalmelin.tokenparser;

/**
 * Token replacement action
 */
public abstract class ReplaceAction
{
   public ReplaceAction()
   {
      super();
   }

   public String getValue()
   {
      return "";
   }

   public String getValue(String s)
   {
      return getValue();
   }
}
