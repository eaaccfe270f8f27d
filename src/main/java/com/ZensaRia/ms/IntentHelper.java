package com.ZensaRia.ms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentHelper
{
  /**
   * Link prefix of an alternate app store; null sends store links to Google Play or Amazon.
   */
  public static String alternateStoreUrl = null;

  public static void openInBrowser(Context context, String url)
  {
    // Throws ActivityNotFoundException when no app takes the link; openWithFallback depends on
    // that.
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  /**
   * Opens andromo://Class/page: a screen of activity_000_classes, showing page, or the store link
   * of Market280334. Returns false when the class is not one of them.
   */
  public static boolean openAndromoUri(final Activity activity, Uri uri)
  {
    final String className = uri.getHost();
    final String page = uri.getPath();
    // An unlisted host returns false before any interstitial is shown.
    if (!Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes)).contains(className))
      return false;

    // ActionTiming decides whether the screen opens before or after the ad.
    AdManager.showInterstitial(activity, new Runnable()
    {
      public void run()
      {
        if ("Market280334".equals(className))
        {
          new Market280334().runIntent(activity);
          return;
        }
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + className);
        intent.putExtra("com.ZensaRia.ms.NAVIGATION_PAGE", page);
        activity.startActivity(intent);
      }
    });
    return true;
  }

  public static Intent createSmsIntent(Uri uri, String scheme)
  {
    return new Intent(Intent.ACTION_SENDTO, uri);
  }

  public static boolean isAmazonStore()
  {
    return "Amazon".equals(Build.MANUFACTURER);
  }

  /**
   * The package of a sublink such as details?id=PKG, as Amazon's links name it (android?p=PKG), or
   * "" when the sublink names none.
   */
  public static String getAmazonPackageName(String subLink)
  {
    // details?id=com.example.app&hl=en gives android?p=com.example.app, because the match stops at
    // the next &.
    Matcher matcher = Pattern.compile("[?&]id=([^&]+)").matcher(subLink);
    return matcher.find() ? "android?p=" + matcher.group(1) : "";
  }

  public static boolean isAlternateStore()
  {
    return alternateStoreUrl != null;
  }

  public static String getAlternateStoreLink(Context context, String subLink)
  {
    return alternateStoreUrl + subLink;
  }

  public static void openWithFallback(Context context, String url, String fallbackUrl)
  {
    try
    {
      openInBrowser(context, url);
    }
    catch (ActivityNotFoundException e)
    {
      // Only when both links fail does the toast show.
      try
      {
        openInBrowser(context, fallbackUrl);
      }
      catch (ActivityNotFoundException e2)
      {
        Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
