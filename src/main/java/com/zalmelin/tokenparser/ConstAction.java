/*
 * A ReplaceAction that returns a fixed string, plus a factory that fixes that string to the
 * current date written out in words.
 */
package com.zalmelin.tokenparser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Constant replace action
 */
public final class ConstAction extends ReplaceAction
{
   private final String value;

   public ConstAction(String newValue)
   {
      super();

      // A null value is stored as the empty string, so getValue never returns null.
      if (null != newValue)
         this.value = newValue;
      else
         this.value = "";
   }

   public static ReplaceAction getDateAction()
   {
      // example: lundi 23 septembre 1976
      SimpleDateFormat sdf = new SimpleDateFormat("EEEE d MMMM yyyy");
      // The date is read once, at creation, so the action keeps returning that day's date; names
      // follow the default locale.
      Date date = new Date();
      return new ConstAction(sdf.format(date));
   }

   /* (non-Javadoc)
    * @see com.zalmelin.tokenparser.ReplaceAction#getValue()
    */

   @Override
   public String getValue()
   {
      return value;
   }
}
