package com.zalmelin.tokenparser;

/**
 * Replaces a token with an increasing counter
 */
public final class CountAction extends ReplaceAction
{
   private int count = 0;

   /* (non-Javadoc)
    * @see com.zalmelin.tokenparser.ReplaceAction#getValue()
    */
   @Override
   public String getValue()
   {
      return Integer.toString(count++);
   }
}
