package com.ZensaRia.ms;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
public class ActionTiming
{
  /**
   * Plain int codes, not an enum; AdSettings.interstitialActionTiming holds one of them.
   */
  public static final int BEFORE_SHOW = 0;
  public static final int AFTER_SHOW = 1;
  public static final int AFTER_CLOSE = 2;
  public static final int AFTER_DISMISS = 3;
}
