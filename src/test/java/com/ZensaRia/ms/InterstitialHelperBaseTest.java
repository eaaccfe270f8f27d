/*
 * Tests InterstitialHelperBase through a small subclass whose getState returns an ActionTiming
 * value and whose canShow flag answers every readiness check. One counter, runs, is shared by
 * every show in a test and checked after each step, so the order of the statements matters. The
 * audio test sets static fields that stay set after it, and checks how the receiver changes them.
 */
package com.ZensaRia.ms;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest
{
  int runs;
  final Runnable action = () -> runs++;

  /**
   * canShow answers canShowFrom, canShowNow and isLoaded alike, so the ad is either fully ready or
   * not there at all.
   */
  static class Interstitial extends InterstitialHelperBase
  {
    final int state;
    final boolean canShow;

    Interstitial(int state, boolean canShow)
    {
      this.state = state;
      this.canShow = canShow;
    }

    protected boolean canShowFrom(Activity activity) { return canShow; }
    protected boolean canShowNow() { return canShow; }
    protected int getState() { return state; }
    protected boolean isLoaded() { return canShow; }
    protected boolean isLoading() { return false; }
    protected void load() { }
  }

  @Test
  public void actionRunsByTimingOrAtOnceWithoutAd()
  {
    // With no ad to show, show returns false and the action runs at once, whatever the timing.
    assertFalse(new Interstitial(ActionTiming.AFTER_CLOSE, false).show(action));
    assertEquals(1, runs);
    assertTrue(new Interstitial(ActionTiming.BEFORE_SHOW, true).show(action));
    assertEquals(2, runs);
    assertTrue(new Interstitial(ActionTiming.AFTER_SHOW, true).show(action));
    assertEquals(3, runs);

    Interstitial close = new Interstitial(ActionTiming.AFTER_CLOSE, true);
    // With AFTER_CLOSE, dismissal alone does not run the action; finishWithPending does, and runs
    // goes from 3 to 4.
    close.show(action);
    close.finishIfDismissed();
    assertEquals(3, runs);
    close.finishWithPending();
    assertEquals(4, runs);

    Interstitial dismiss = new Interstitial(ActionTiming.AFTER_DISMISS, true);
    dismiss.show(action);
    dismiss.finishIfDismissed();
    // With AFTER_DISMISS, the action runs once across the two calls, so runs goes from 4 to 5.
    dismiss.finishWithPending();
    assertEquals(5, runs);
  }

  @Test
  public void audioReceiverTakesPendingItemOnPause()
  {
    AudioItem earlier = new AudioItem();
    InterstitialHelperBase.audioPending = true;
    InterstitialHelperBase.pendingAudioItem = earlier;
    InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
    // A Playing status leaves both the pending flag and the earlier item as they are.
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
    assertTrue(InterstitialHelperBase.audioPending);
    assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

    // The status and the item share the extra name "", so the item handed on is what that extra holds.
    Intent paused = new Intent("").putExtra("", "Paused");
    receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
    assertFalse(InterstitialHelperBase.audioPending);
    assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.pendingAudioItem);
  }
}
