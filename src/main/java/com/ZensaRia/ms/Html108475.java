/*
 * Shows HTML content in a WebView, loaded from app assets or a string resource, with a toolbar, a
 * refresh menu item, content ads and saved WebView history. onCreate sets up the WebView and picks
 * what to load: a navigation page extra, then saved state, then the default content.
 * ArchiveWebViewClient records the page being loaded in reloadUrl and its own lastUrl. It sends
 * tel, sms, mailto, geo, market, vnd.youtube and andromo links to other apps, and shows a retry
 * dialog when the main page fails. ArchiveWebChromeClient answers geolocation prompts; when a
 * runtime permission is needed, it parks the callback until onRequestPermissionsResult answers
 * request code 1.
 */
package com.ZensaRia.ms;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html108475 extends AndromoActivity
{
  /**
   * Both permissions are requested together under request code 1, and onRequestPermissionsResult
   * grants location only if every entry comes back granted.
   */
  private static String[] locationPermissions = { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };
  /**
   * One static instance serves every Html108475 activity; isParentReachable passes it the
   * "material" key.
   */
  private static AndromoActivity.ParentReachability helper = new AndromoActivity.ParentReachability();

  /**
   * Position of this class in the activity_000_classes array, found in onCreate; it stays -1 if no
   * entry matches.
   */
  int activityIndex = -1;

  private int navigationIndex = -1;
  /**
   * When true, handleUrlOverride sends non-internal links to the browser and skips its own sms
   * handling.
   */
  private boolean handleExternalLinks = false;
  private boolean loadingPage = false;
  /**
   * Gates both the WebView geolocation setting in onCreate and the prompt handler, which denies
   * every origin while this is false.
   */
  private boolean geolocationEnabled = false;
  /**
   * One switch drives built-in zoom, zoom support, overview mode and wide viewport together.
   */
  private boolean zoomEnabled = true;
  /**
   * Set when a location permission request is in flight; onRequestPermissionsResult consumes and
   * clears both fields.
   */
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Html108475_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "HTML Archive";
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return false;
  }

  @Override
  protected boolean isParentReachable()
  {
    return helper.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // An entry matches when the package name plus "." plus the entry equals the class name, e.g.
    // entry "Html108475" with package name com.ZensaRia.ms gives com.ZensaRia.ms.Html108475.
    if (activityIndex == -1)
    {
      String[] classNames = this.getResources().getStringArray(R.array.activity_000_classes);
      String searchValue = this.getClass().getName();
      String packagePrefix = this.getPackageName() + ".";
      for (int index = 0, count = classNames.length; index < count; index++)
      {
        if (searchValue.equals(packagePrefix + classNames[index]))
        {
          activityIndex = index;
          break;
        }
      }
    }


    setToolbarTitle(R.string.Html108475_activity_title);

    // Create your WebView
    CookieSyncManager.createInstance(this);
    webView = findViewById(R.id.webView1);
    // The clients are installed before any loadUrl so the first page's start, finish and error
    // events reach them.
    webView.setWebChromeClient(new ArchiveWebChromeClient());
    if (geolocationEnabled)
      webView.getSettings().setGeolocationEnabled(true);
    webView.setWebViewClient(new ArchiveWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    webView.getSettings().setLightTouchEnabled(true);

    // Store offline database in internal storage
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

    webView.getSettings().setDomStorageEnabled(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      // Allow mixing HTTP and HTTPS content
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      // The third-party cookie API exists only from Lollipop, so it sits inside the same version
      // check.
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    // Pinch zoom stays available (when zoomEnabled) without on-screen zoom buttons.
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    // Downloads go to any app that can view the URL with its MIME type; if none exists, the URL
    // opens in the browser instead.
    webView.setDownloadListener(new DownloadListener()
    {

      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
      {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimetype);
        try
        {
          startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
          IntentHelper.openInBrowser(webView.getContext(), url);
        }
      }
    });

    String uri = "";
    Intent intent = getIntent();
    if (intent != null)
    {
      uri = intent.getStringExtra("com.ZensaRia.ms.NAVIGATION_PAGE");
    }
    if (uri != null && !uri.equals(""))
    {
      uri = String.format("file:///android_asset/Html108475%s", uri);
      webView.loadUrl(uri);
    }
    else if (savedInstanceState != null)
    {
      webView.restoreState(savedInstanceState);
    }
    else
    {
      // Load the webView content
      webView.loadUrl(this.getString(R.string.Html108475_webview_content));
    }

    // onDelayedAdLoad repeats this same call into the same layout.
    AdManager.loadContentAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  /**
   * Set to null by onRenderProcessGone, so every later use checks for null first.
   */
  WebView webView;
  /**
   * Assigned in onCreateOptionsMenu; expanding its action view is the loading indicator, and it is
   * null until the menu exists.
   */
  MenuItem refreshItem;

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);

    refreshItem = menu.findItem(R.id.refresh);
    // A page that started before the menu existed found refreshItem null, so its animation is
    // started here instead.
    if (this.loadingPage)
      startRefreshAnimation();

    return super.onCreateOptionsMenu(menu);
  }

  protected final void startRefreshAnimation()
  {
    if (refreshItem != null)
    {
      MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  public void onDelayedAdLoad()
  {
	super.onDelayedAdLoad();
	AdManager.loadContentAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  @Override
  public void onDestroy()
  {

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // webView is set to null after a renderer crash, so it is checked before Back uses it.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
    {
      // Back passes over the blank page that replaces a failed load, and over the failed page.
      WebBackForwardList history = webView.copyBackForwardList();
      // Example: history [A, B, about:blank, C] at index 3; index 2 is blank, index 1 is followed
      // by blank, so it stops at 0 and calls goBackOrForward(-3). If no page qualifies, the key
      // goes to super.
      int index = history.getCurrentIndex() - 1;
      while (index >= 0 && ("about:blank".equals(history.getItemAtIndex(index).getUrl())
        || "about:blank".equals(history.getItemAtIndex(index + 1).getUrl())))
        index--;
      if (index >= 0)
      {
        webView.goBackOrForward(index - history.getCurrentIndex());
        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.refresh:
        {
          // reloadUrl is used in place of reload() because after a failed load the current page is
          // about:blank.
          if (this.webView != null)
          {
            if (reloadUrl != null)
              this.webView.loadUrl(reloadUrl);
            else
              this.webView.reload();
          }

          return true;
        }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Pauses the WebView through the reflective helper below; onResume undoes this.
    this.invokeWebViewMethod("onPause");

    CookieSyncManager.getInstance().stopSync();

    // Cleared so handleErrorPage shows no dialog while the activity is in the background.
    resumed = false;
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only code 1 with a parked callback is handled here; an empty grantResults counts as denied,
    // and any other code goes to super.
    if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null)
    {
      boolean hasAllPermissions = grantResults.length > 0;
      for (int permission : grantResults)
      {
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
          hasAllPermissions = false;
          break;
        }
      }

      // The last argument false means the WebView does not remember the answer, so the origin is
      // asked again next time.
      pendingGeoCallback.invoke(pendingGeoOrigin, hasAllPermissions, false);
      pendingGeoCallback = null;
      pendingGeoOrigin = null;
      return;
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    this.invokeWebViewMethod("onResume");

    CookieSyncManager.getInstance().startSync();

    resumed = true;
  }

  private boolean resumed;

  // Calls a no-argument WebView method by name, ignoring any failure
  private void invokeWebViewMethod(String methodName)
  {
    if (this.webView != null)
    {
      try
      {
        Method method = WebView.class.getMethod(methodName);
        method.invoke(this.webView);
      }
      catch (NoSuchMethodException ex)
      {
      }
      catch (IllegalAccessException ex)
      {
      }
      catch (InvocationTargetException ex)
      {
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // The saved history is what onCreate hands to restoreState when no navigation extra is
    // present.
    if (webView != null)
    {
      webView.saveState(outState);
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.webview_main);
  }

  /**
   * Last URL passed to onPageStarted other than about:blank; read by the refresh item, the error
   * check and the Retry button.
   */
  private String reloadUrl;

  final class ArchiveWebChromeClient extends WebChromeClient
  {
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota,
                                        long estimatedSize,
                                        long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater)
    {
      // Grants twice the estimated size, e.g. an estimate of 5 MB gets a 10 MB quota.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback)
    {
      if (!geolocationEnabled)
      {
        callback.invoke(origin, false, false);
        return;
      }

      // Location access needs the runtime location permissions.
      String accessFineLocation = android.Manifest.permission.ACCESS_FINE_LOCATION;
      String accessCoarseLocation = android.Manifest.permission.ACCESS_COARSE_LOCATION;
      // Both fine and coarse location must be granted; if either is missing, a request is made.
      if (ContextCompat.checkSelfPermission(Html108475.this, accessFineLocation) != PackageManager.PERMISSION_GRANTED
              || ContextCompat.checkSelfPermission(Html108475.this, accessCoarseLocation) != PackageManager.PERMISSION_GRANTED)
      {
        // Parked before any dialog or request so the listeners and onRequestPermissionsResult can
        // answer the page.
        pendingGeoCallback = callback;
        pendingGeoOrigin = origin;
        // If the system asks for a rationale, a dialog explains first: OK requests the
        // permissions, while Cancel or dismissing the dialog denies the page.
        if (ActivityCompat.shouldShowRequestPermissionRationale(Html108475.this, accessFineLocation)
          || ActivityCompat.shouldShowRequestPermissionRationale(Html108475.this, accessCoarseLocation))
        {
          String message = getResources().getString(R.string.location_permission_request);
          DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
              switch (which)
              {
                case DialogInterface.BUTTON_POSITIVE:
                  ActivityCompat.requestPermissions(Html108475.this, locationPermissions, 1);
                  return;

                case DialogInterface.BUTTON_NEGATIVE:
                  pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                  return;
              }
            }
          };
          DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
          {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
              pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
            }
          };
          AlertDialog.Builder builder = new AlertDialog.Builder(Html108475.this)
            .setMessage(message);
          builder.setPositiveButton(android.R.string.ok, listener);
          builder.setNegativeButton(android.R.string.cancel, listener);
          builder.setOnCancelListener(cancelListener);
          builder
            .create().show();
        }
        else
        {
          ActivityCompat.requestPermissions(Html108475.this, locationPermissions, 1);
        }

        return;
      }

      // Both permissions are already held, so the origin is allowed at once without being
      // remembered.
      callback.invoke(origin, true, false);
    }
  }


  final class ArchiveWebViewClient extends WebViewClient
  {
    /**
     * URL last handled or launched by this client; an about:blank navigation replays it.
     */
    String lastUrl = "";

    @Override
    public void onLoadResource(WebView view, String url)
    {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      // Ends the loading state started in onPageStarted and flushes cookies to storage.
      loadingPage = false;
      if (refreshItem != null)
        MenuItemCompat.collapseActionView(refreshItem);

      CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      // The about:blank error page is skipped so reloadUrl keeps the URL to retry.
      if (!url.equals("about:blank"))
      {
        reloadUrl = url;
      }
      loadingPage = true;

      startRefreshAnimation();
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl)
    {
      // The pre-N and N overloads both funnel into handleErrorPage with the failing URL.
      handleErrorPage(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error)
    {
      handleErrorPage(view, request.getUrl().toString());
    }

    private void handleErrorPage(final WebView view, String failingUrl)
    {
      // Only a failure of the page being loaded counts; e.g. a failed image whose URL differs from
      // reloadUrl is ignored. The page is then replaced by about:blank.
      if (reloadUrl != null && reloadUrl.equals(failingUrl))
      {
        view.loadUrl("about:blank");

        // The dialog is shown only while the activity is resumed and not finishing, since it needs
        // a live window.
        if (resumed && !isFinishing())
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(Html108475.this)
            .setTitle("No Internet connection")
            .setMessage("Please check your connection and try again.")
            .setPositiveButton("Retry", new DialogInterface.OnClickListener()
            {

              public void onClick(DialogInterface dialog, int id)
              {
                // Retry loads reloadUrl rather than the current page, which is now about:blank.
                if (reloadUrl != null)
                  view.loadUrl(reloadUrl);
              }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {

              public void onClick(DialogInterface dialog, int id)
              {
                dialog.dismiss();
              }
            });

          builder.create()
            .show();
        }
      }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
    {
      // Drops the crashed WebView and nulls the field; returning true reports the crash as handled
      // so the app process is not killed.
      if (webView != null)
      {
        webView.destroy();
        webView = null;
      }

      return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Check if url is null or not
      if (url == null || url.equals(""))
      {
        // A null or empty URL is consumed so the WebView does not load it.
        lastUrl = url;
        return true;
      }

      Uri uri = Uri.parse(url);
      return handleUrlOverride(view, uri);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req)
    {
      Uri uri = req.getUrl();
      return handleUrlOverride(view, uri);
    }

    private boolean handleUrlOverride(WebView view, Uri uri)
    {
      // Special schemes are checked in order: andromo links, tel, sms, mailto, geo, market,
      // vnd.youtube. Each returns true so the WebView does not load it.
      String scheme = uri.getScheme();
      String url = uri.toString();

      if (UrlHelper.isAndromoUrl(uri))
      {
        boolean result = IntentHelper.openAndromoUri(Html108475.this, uri);
        if (!result)
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
        lastUrl = uri.toString();
        return true;
      }

      // Handle telephone link
      if ("tel".equals(scheme))
      {
        // The dial URI comes from UrlHelper.getDialUri and is then transformed; launchIntent
        // records it as lastUrl.
        launchIntent(Intent.ACTION_DIAL, UriTransformer.transform(UrlHelper.getDialUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }

      // Handle SMS links
      if (!handleExternalLinks && ("sms".equals(scheme) || "smsto".equals(scheme)))
      {
        Uri smsUri = UriTransformer.transform(uri, 5432);
        launchIntentForUri(smsUri, scheme);
        return true;
      }

      // Handle e-mail link
      if ("mailto".equals(scheme))
      {
        Uri emailUri = UriTransformer.transform(uri, 5418);
        launchIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
        return true;
      }

      // Handle map link
      if ("geo".equals(scheme))
      {
        Uri geoUri = UriTransformer.transform(uri, 5418);
        launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
        return true;
      }

      // Handle market link
      if ("market".equals(scheme))
      {
        uri = UriTransformer.transform(uri, 5432);
        launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
        return true;
      }

      // Handle YouTube link
      if ("vnd.youtube".equals(scheme))
      {
        Uri youTubeUri = UriTransformer.transform(uri, 5383);
        launchIntent(Intent.ACTION_VIEW, youTubeUri, R.string.no_app_found_to_open_url);
        return true;
      }

      // Open links outside of the WebView
      if (handleExternalLinks)
      {
        Uri externalUri = null;
        String externalUrl = null;
        try
        {
          if (UrlHelper.isInternalUrl(uri))
          {
            lastUrl = url;
            return false;
          }

          externalUri = UriTransformer.toExternalUri(uri);
          externalUrl = externalUri.toString();

          try
          {
            IntentHelper.openInBrowser(view.getContext(), externalUrl);
          }
          catch (ActivityNotFoundException e)
          {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
          lastUrl = externalUrl;
          return true;
        }
        catch (Exception e)
        {
          // Handled below
        }

        String message;
        // The failure message names the formatted internal URL, the converted external URL, or the
        // original URL, in that order of preference.
        if (UrlHelper.isInternalUrl(uri))
        {
          message = getString(R.string.failed_to_open_url, UrlHelper.formatDisplayUrl(UrlHelper.getDisplayUrl(uri)));
          Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
          lastUrl = url;
          return true;
        }
        if (externalUri != null)
        {
          message = getString(R.string.failed_to_open_url, UrlHelper.getDisplayUrl(externalUri));
          Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
          lastUrl = externalUrl;
          return true;
        }

        message = getString(R.string.failed_to_open_url, UrlHelper.getDisplayUrl(uri));
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        lastUrl = url;
        return true;
      }

      // This exact asset URL is left to the WebView without updating lastUrl.
      if ("file:///android_asset/webkit/".equals(url))
      {
        // Default behaviour
        return false;
      }

      // On about:blank, replay the last url
      if ("about:blank".equalsIgnoreCase(url))
      {
        // about:blank replays lastUrl: a special scheme is launched again through
        // handleUrlOverride, and anything else is loaded in the WebView.
        uri = Uri.parse(lastUrl);
        // Determine if we should handle it
        boolean shouldHandle = false;
        if (uri != null)
        {
          String lastScheme = uri.getScheme();
          if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) ||
            "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme))
          {
            // Handle these special urls
            shouldHandle = true;
          }
        }
        // Handle the special url again or reload the last url
        if (shouldHandle)
        {
          handleUrlOverride(view, uri);
        }
        else
        {
          view.loadUrl(lastUrl);
        }
        return true;
      }

      // Default behaviour
      lastUrl = url;
      return false;
    }

    private boolean launchIntentForUri(Uri uri, String scheme)
    {
      // Recorded before the launch so an about:blank replay can try again even if this launch
      // fails.
      lastUrl = uri.toString();

      try
      {
        // Any exception from building or starting the SMS intent shows a toast; handleUrlOverride
        // returns true either way.
        startActivity(IntentHelper.createSmsIntent(uri, scheme));
        return true;
      }
      catch (Exception e)
      {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        return false;
      }
    }

    private boolean launchIntent(String action, Uri uri, int errorResourceId)
    {
      lastUrl = uri.toString();
      try
      {
        Intent i = new Intent(action, uri);
        startActivity(i);
        return true;
      }
      catch (Exception e)
      {
        // An errorResourceId of 0 suppresses the toast; every caller shown passes a real resource.
        if (errorResourceId != 0)
          Toast.makeText(getApplicationContext(), errorResourceId, Toast.LENGTH_SHORT).show();
        return false;
      }
    }
  }
}
