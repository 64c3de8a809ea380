package com.zalmelin.misc;

public final class Util {

  private Util() {
  }

  /**
   * Sleeps the given number of milliseconds.
   */
  public static void pause( final long milli ) {
    try {
      Thread.sleep( milli );
    } catch ( InterruptedException e ) {
      Thread.currentThread().interrupt();
    }
  }
}
