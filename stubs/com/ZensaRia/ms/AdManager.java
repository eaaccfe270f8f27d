// Stand-in for the app's ad service, which is not part of this project: it shows no ads, so
// content ad space stays hidden and an interstitial runs its action at once.
package com.ZensaRia.ms;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdManager
{
  private static Activity shownFrom;

  public static void loadContentAd(Activity activity, LinearLayout layout, AdSettings.Placement placement)
  {
    layout.setVisibility(View.GONE);
  }

  public static void showInterstitial(Activity activity, Runnable action)
  {
    shownFrom = activity;
    new NoAdInterstitial().show(action);
  }

  /**
   * Tells the screen the interstitial was shown from, once, that it may load its ads again.
   */
  public static void onInterstitialFinished()
  {
    if (shownFrom instanceof AndromoActivity)
      ((AndromoActivity) shownFrom).onDelayedAdLoad();
    shownFrom = null;
  }

  static class NoAdInterstitial extends InterstitialHelperBase
  {
    protected boolean canShowFrom(Activity activity)
    {
      return false;
    }

    protected boolean canShowNow()
    {
      return false;
    }

    protected int getState()
    {
      return AdSettings.interstitialActionTiming;
    }

    protected boolean isLoaded()
    {
      return false;
    }

    protected boolean isLoading()
    {
      return false;
    }

    protected void load()
    {
    }
  }
}
