package com.ZensaRia.ms;

import android.net.Uri;

/**
 * Hands links on to outside apps as they are; the number a caller passes is not read.
 */
public class UriTransformer
{
  public static Uri transform(Uri uri, int key)
  {
    return uri;
  }

  /**
   * The same Uri object comes back, with nothing encoded or rewritten.
   */
  public static Uri toExternalUri(Uri uri)
  {
    return uri;
  }
}
