/*
 * Process-wide count of detail screens shown, held in a static field and lost when the process
 * ends.
 */
package com.brimeria.android.topeleven;

public class TempData
{
  private static int playCount = 0;
  public static void incPlayCount()
  {
    playCount ++;
  }
  
  public static void resetPlayCount()
  {
    playCount = 0;
  }

  public static int getPlayCount()
  {
    return playCount;
  }
  
}
