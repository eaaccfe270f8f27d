package com.ZensaRia.ms;

/**
 * interstitialActionTiming is static and mutable, so a change applies to every later interstitial.
 */
public class AdSettings
{
  public enum Placement
  {
    CONTENT
  }

  /**
   * The ActionTiming of an interstitial's action.
   */
  public static int interstitialActionTiming = ActionTiming.AFTER_CLOSE;
}
