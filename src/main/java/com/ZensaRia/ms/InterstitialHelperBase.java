/*
 * Runs a caller's action around an interstitial ad, timed by comparing getState() with
 * ActionTiming constants. show stores the action and runs it at once when the state is BEFORE_SHOW
 * or AFTER_SHOW, or when canShowNow is false. Otherwise it waits for a subclass to call
 * finishWithPending or finishIfDismissed. Every path calls AdManager.onInterstitialFinished. A
 * static broadcast receiver stores an AudioItem from the audio service's Paused status while
 * audioPending is set.
 */
package com.ZensaRia.ms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase
{
  public static class AudioServiceReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Listen for status updates from the audio service
      if (intent != null && "".equals(intent.getAction()))
      {

        String statusName = intent.getStringExtra("");
        // valueOf needs the extra to name an AudioPlayback.Status constant exactly.
        AudioPlayback.Status status = AudioPlayback.Status.valueOf(statusName);
        switch (status)
        {
          case Paused:
            {
              // Only the first Paused status after audioPending is set stores the item, because
              // the flag is cleared here.
              if (audioPending)
              {
                pendingAudioItem = intent.getParcelableExtra("");
                audioPending = false;
              }
              break;
            }
          default:
            break;
        }
      }
    }
  }

  static Context appContext;
  boolean enabled = true;
  private Runnable pendingAction;

  public final boolean show(Runnable action)
  {
    pendingAction = action;
    // With BEFORE_SHOW and canShowNow false, both blocks run; the action still runs once because
    // runPendingAction clears it, but onInterstitialFinished is called twice.
    if (getState() == ActionTiming.BEFORE_SHOW)
    {
      runPendingAction();
      AdManager.onInterstitialFinished();
    }

    boolean canShow = canShowNow();

    if (!canShow || getState() == ActionTiming.AFTER_SHOW)
    {
      runPendingAction();
      AdManager.onInterstitialFinished();
    }

    // The result only says whether the ad may show; the action may already have run.
    return canShow;
  }

  private void runPendingAction()
  {
    if (pendingAction != null)
    {
      pendingAction.run();
      // Cleared after running so each stored action runs at most once.
      pendingAction = null;
    }
  }

  protected abstract boolean canShowFrom(Activity activity);

  protected abstract boolean canShowNow();

  protected abstract int getState();

  protected abstract boolean isLoaded();

  protected abstract boolean isLoading();

  protected abstract void load();

  protected void onDismissed()
  {
    // should be overriden by subclasses that need it
  }

  protected final void finishWithPending()
  {
    // AFTER_CLOSE and AFTER_DISMISS both run the action here, while finishIfDismissed runs it only
    // for AFTER_DISMISS.
    if (getState() == ActionTiming.AFTER_CLOSE || getState() == ActionTiming.AFTER_DISMISS)
      runPendingAction();
    AdManager.onInterstitialFinished();
  }

  protected final void finishIfDismissed()
  {
    if (getState() == ActionTiming.AFTER_DISMISS)
      runPendingAction();
    AdManager.onInterstitialFinished();
  }

  static boolean audioPending;
  static AudioItem pendingAudioItem;
  static AudioServiceReceiver audioReceiver;
  static LocalBroadcastManager localBroadcastManager;
}
