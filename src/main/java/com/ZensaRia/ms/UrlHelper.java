/*
 * Sorts links by scheme, andromo for app links and file for local pages, and shapes them for
 * display and dialling; the display helpers hand the text back unchanged.
 */
package com.ZensaRia.ms;

import android.net.Uri;

public class UrlHelper
{
  public static boolean isAndromoUrl(Uri uri)
  {
    return "andromo".equals(uri.getScheme());
  }

  public static boolean isInternalUrl(Uri uri)
  {
    return "file".equals(uri.getScheme());
  }

  public static String getDisplayUrl(Uri uri)
  {
    return uri.toString();
  }

  public static String formatDisplayUrl(String displayUrl)
  {
    return displayUrl;
  }

  /**
   * A tel: link as WebView may pass it, tel://number, becomes tel:number.
   */
  public static Uri getDialUri(Uri uri)
  {
    return Uri.parse("tel:" + uri.getSchemeSpecificPart().replaceFirst("^//", ""));
  }
}
