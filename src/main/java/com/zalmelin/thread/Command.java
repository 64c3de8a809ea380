/*
 * A named operation that can be run with one untyped parameter.
 */
package com.zalmelin.thread;

public interface Command
{
   void execute(Object param);

   String getName();
}
