/*
 * Tests Market280334.runIntent on a real Html108475 screen: which store link it tries first and
 * which web link it falls back to, depending on the device maker, an alternate store prefix and
 * the apps that can take the intent. opened runs it once and returns the data of the started
 * activity, or null when nothing started. Test order matters within a method, since onlyBrowser
 * and noApps stay in effect and the static alternateStoreUrl must be reset.
 */
package com.ZensaRia.ms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Market280334Test
{
  final Activity activity = Robolectric.buildActivity(Html108475.class).setup().get();

  String opened()
  {
    new Market280334().runIntent(activity);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent == null ? null : intent.getDataString();
  }

  @Test
  public void playLinkFallsBackToWebLink() throws Exception
  {
    // With every intent resolvable, the market scheme link is opened first.
    assertEquals("market://details?id=com.example.app", opened());
    Html108475Test.onlyBrowser();
    // With only a browser, the market link cannot be opened, so the web fallback is opened
    // instead.
    assertEquals("http://play.google.com/store/apps/details?id=com.example.app", opened());
  }

  @Test
  public void amazonDeviceOpensAmazonLinks() throws Exception
  {
    ShadowBuild.setManufacturer("Amazon");
    // The details?id= sublink is turned into the android?p= form by
    // IntentHelper.getAmazonPackageName.
    assertEquals("amzn://apps/android?p=com.example.app", opened());
    Html108475Test.onlyBrowser();
    assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.example.app", opened());
  }

  @Test
  public void amazonSublinkWithoutPackageShowsToast()
  {
    ShadowBuild.setManufacturer("Amazon");
    // A context whose application resources return a sublink with no id parameter, so no package
    // name can be found.
    Context noPackage = new ContextWrapper(activity)
    {
      public Context getApplicationContext()
      {
        return new ContextWrapper(activity)
        {
          public Resources getResources()
          {
            Resources resources = activity.getResources();
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration())
            {
              public String getString(int id)
              {
                return "developer?name=Example";
              }
            };
          }
        };
      }
    };
    new Market280334().runIntent(noPackage);
    // Nothing starts, which is checked on the screen, since that context hands its starts on to
    // it.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("Unable to open the market link", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void alternateStoreAndNoAppAtAll()
  {
    IntentHelper.alternateStoreUrl = "https://store.example.com/";
    try
    {
      assertEquals("https://store.example.com/details?id=com.example.app", opened());
    }
    finally
    {
      // Reset in finally, so a failed check cannot leave the static prefix set for later tests.
      IntentHelper.alternateStoreUrl = null;
    }
    Html108475Test.noApps();
    // Both the store link and its fallback fail, so a toast is shown and nothing starts.
    assertNull(opened());
    assertEquals("Unable to open the market link", ShadowToast.getTextOfLatestToast());
  }
}
