/*
 * Runs BeanShell code, either from a string (eval) or from a file (executeScript), through one
 * shared singleton. Each run drops the previous interpreter, lazily creates a fresh one, binds the
 * map entries as script variables, then evaluates. Failures are logged, never thrown. All runs
 * synchronize on the singleton, so two scripts never execute at once.
 */
package com.zalmelin.script;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.TargetError;

import com.zalmelin.log.Category;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class BeanShellScript
{
   private static final Category LOG = Category.getInstance("com.zalmelin.script.BeanShellScript");
   /**
    * Created on first use by getInterpreter and cleared before each run, so variables from one
    * script cannot leak into the next.
    */
   private Interpreter interpreter;
   private static BeanShellScript instance = null;

   private BeanShellScript()
   {
      super();
   }

   public static synchronized BeanShellScript getInstance()
   {
      if (null == instance)
         instance = new BeanShellScript();

      return instance;
   }

   private synchronized Interpreter getInterpreter()
   {
      if (null == interpreter)
         interpreter = new Interpreter();

      return interpreter;
   }

   private synchronized void resetInterpreter()
   {
      interpreter = null;
   }

   private void setParameters(Map parameters) throws EvalError
   {
      if (null != parameters)
      {
         Interpreter interpreter = getInterpreter();
         // Each key is cast to String. Any other key type throws ClassCastException, which the
         // callers' Throwable handler logs. A null map binds nothing.
         for (Iterator iterator = parameters.entrySet().iterator(); iterator.hasNext(); )
         {
            Map.Entry entry = (Map.Entry) iterator.next();
            interpreter.set((String) entry.getKey(), entry.getValue());
         }
      }
   }

   /**
    * @see #executeScript(String,Map)
    * @param script String
    * @param parameters Map
    */
   public synchronized void eval(String script, Map parameters)
   {
      // Order matters: reset first and then bind, so the parameters land in the same fresh
      // interpreter that eval then uses.
      try
      {
         // on efface tout
         resetInterpreter();

         // on definit les variables
         setParameters(parameters);

         // on execute
         getInterpreter().eval(script);
      }
      catch (TargetError e)
      {
         // TargetError is a subclass of EvalError and must be caught first. It wraps an exception
         // thrown by the script itself, so its target is logged.
         LOG.error("Error in script: " + e.getTarget());
      }
      catch (EvalError e)
      {
         LOG.error("Script syntax error: " + e);
      }
      catch(Throwable t)
      {
         LOG.error("Unknow error in script: " + t);
      }
   }

   public synchronized void executeScript(String filename, Map parameters)
   {
      try
      {
         // on reset tout
         resetInterpreter();

         // on definit les variables
         setParameters(parameters);

         // on execute
         getInterpreter().source(filename);
      }
      catch (TargetError e)
      {
         LOG.error("Error in script: " + e.getTarget());
      }
      catch (EvalError e)
      {
         LOG.error("Script syntax error: " + e);
      }
      catch (IOException e)
      {
         // Raised by source when the file cannot be read.
         LOG.error("File not found: " + e);
      }
      catch(Throwable t)
      {
         LOG.error("Unknow error in script: " + t);
      }
   }
}
