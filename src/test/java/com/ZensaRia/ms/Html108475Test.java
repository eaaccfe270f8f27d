/*
 * Robolectric tests that drive the Html108475 screen through the parts the WebView hands events
 * to: its WebViewClient, WebChromeClient, download listener, options menu and keys. Every test
 * begins with launch or start, which builds a fresh screen and fills the shared fields. Because
 * the shadow WebView only records loads, each page callback the screen needs is called by hand.
 * noApps and onlyBrowser change the application's package manager, so every start after them sees
 * that change.
 */
package com.ZensaRia.ms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Html108475Test
{
  static final String INDEX = "file:///android_asset/Html108475/index.html";
  /**
   * The archive's first page, and the page that a NAVIGATION_PAGE extra of /page.html is expected
   * to resolve to.
   */
  static final String PAGE = "file:///android_asset/Html108475/page.html";

  /**
   * Each start overwrites these four fields, so after a second start they refer to the newer
   * screen.
   */
  ActivityController<Html108475> controller;
  Html108475 activity;
  WebView webView;
  WebViewClient client;

  void start(Intent intent, boolean taskRoot)
  {
    controller = Robolectric.buildActivity(Html108475.class, intent);
    // The task-root flag has to be set before setup, since onCreate is where the screen decides
    // whether to show Up.
    shadowOf(controller.get()).setIsTaskRoot(taskRoot);
    activity = controller.setup().get();
    webView = activity.webView;
    client = shadowOf(webView).getWebViewClient();
    // Reports the first load as started, so the screen's loading state matches a page that is
    // really on its way.
    client.onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
  }

  void launch()
  {
    // The launcher intent of the package, started as the root of its task in the same way the
    // launcher starts it.
    start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ZensaRia.ms"), true);
  }

  Intent tap(String url)
  {
    // The link must be taken over rather than loaded; the result is whatever activity that caused
    // to be started, or null when nothing started.
    assertTrue(client.shouldOverrideUrlLoading(webView, url));
    return shadowOf(activity).getNextStartedActivity();
  }

  static void noApps()
  {
    // With checkActivities on, startActivity throws ActivityNotFoundException for any intent that
    // no registered activity resolves.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
  }

  /** Leaves a web browser as the only outside app. */
  static void onlyBrowser() throws Exception
  {
    noApps();
    ComponentName browser = new ComponentName("com.example.browser", "Browser");
    // The filter matches ACTION_VIEW on http with no data type, so market links and typed intents
    // still find no app.
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addDataScheme("http");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
  }

  @Test
  public void launcherStartShowsArchiveAndNavigationPageAndRestoresState()
  {
    launch();
    assertEquals("HTML Archive", activity.getTitle());
    assertEquals(INDEX, shadowOf(webView).getLastLoadedUrl());
    assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    shadowOf(webView).pushEntryToHistory(PAGE);
    controller.recreate();
    // After recreate, the screen comes back on the history entry it last showed, not on its first
    // page.
    assertEquals(PAGE, controller.get().webView.getUrl());

    // A screen started from inside the app with a page extra, so it is not the task root.
    start(new Intent(activity, Html108475.class).putExtra("com.ZensaRia.ms.NAVIGATION_PAGE", "/page.html"), false);
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void specialLinksStartTheirApps()
  {
    launch();
    // The dial intent's data is expected to equal UrlHelper.getDialUri's output for this link, as
    // the next check shows.
    Intent dial = tap("tel://5550100");
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:5550100", dial.getDataString());
    assertEquals(Intent.ACTION_SENDTO, tap("smsto:5550100").getAction());
    for (String url : new String[] { "mailto:a@example.com", "geo:1,2", "market://details?id=x", "vnd.youtube:abc" })
    {
      Intent view = tap(url);
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals(url, view.getDataString());
    }
    // A plain web link is not taken over, so the WebView loads it itself.
    assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
  }

  @Test
  public void specialLinkWithoutAppShowsItsToast()
  {
    launch();
    noApps();
    // tap still expects the link to be taken over; because the start fails, no activity is
    // recorded and a toast is shown instead.
    assertNull(tap("mailto:a@example.com"));
    assertEquals("No e-mail client is configured", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void emptyLinkIsCancelledAndAboutBlankReplaysLastLink()
  {
    launch();
    // An empty link is taken over and starts nothing.
    assertNull(tap(""));
    tap("tel:5550100");
    // about:blank starts again whatever the last special link opened, here the dial intent.
    assertEquals("tel:5550100", tap("about:blank").getDataString());

    // Once the last link is a page the WebView loads itself, about:blank starts no app and that
    // page is loaded again.
    assertFalse(client.shouldOverrideUrlLoading(webView, PAGE));
    assertNull(tap("about:blank"));
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void appLinksOpenScreensAndStoreAndLoadAdsAgain()
  {
    launch();
    View adLayout = activity.findViewById(R.id.contentAdLayout);
    // The layout is made visible by hand, so finding it GONE afterwards shows that the content ad
    // load ran again once the interstitial was done.
    adLayout.setVisibility(View.VISIBLE);
    Intent screen = tap("andromo://Html108475/page.html");
    assertEquals(Html108475.class.getName(), screen.getComponent().getClassName());
    assertEquals("/page.html", screen.getStringExtra("com.ZensaRia.ms.NAVIGATION_PAGE"));
    assertEquals(View.GONE, adLayout.getVisibility());
    assertEquals("market://details?id=com.example.app", tap("andromo://Market280334").getDataString());

    // Unknown is not among the app's screen classes, so the link is not opened and the failure is
    // reported in a toast.
    assertNull(tap("andromo://Unknown/x.html"));
    assertEquals("Failed to open andromo://Unknown/x.html", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void refreshReloadsLastPageAndSpinsWhileLoading()
  {
    launch();
    MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
    // The refresh item's action view stays expanded from the start of a load until it finishes.
    client.onPageStarted(webView, "about:blank", null);
    assertTrue(refresh.isActionViewExpanded());
    client.onPageFinished(webView, "about:blank");
    assertFalse(refresh.isActionViewExpanded());

    // With about:blank as the last load, refresh goes back to the last real page, INDEX, rather
    // than to the blank one.
    webView.loadUrl("about:blank");
    assertTrue(activity.onOptionsItemSelected(refresh));
    assertEquals(INDEX, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void failedMainPageShowsRetryDialogWhileResumedAndBackPassesOverIt()
  {
    launch();
    // An error for a file the page uses, and not for the page itself, leads to no dialog.
    client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "failed", "http://example.com/style.css");
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    // When the page itself fails, the screen shows about:blank and a retry dialog.
    client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "failed", INDEX);
    assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("No Internet connection", shadowOf(dialog).getTitle());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Retry takes effect only once the main looper has been run.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(INDEX, shadowOf(webView).getLastLoadedUrl());

    controller.pause();
    // While paused, a new error leaves the latest dialog as it was, so no second dialog is shown.
    client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "failed", INDEX);
    assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

    for (String url : new String[] { INDEX, PAGE, "about:blank" })
      shadowOf(webView).pushEntryToHistory(url);
    client.onPageFinished(webView, "about:blank");
    // Back passes over the about:blank entry and the failed page in front of it and lands on
    // INDEX.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(INDEX, webView.getUrl());

    for (String url : new String[] { PAGE, "about:blank", PAGE })
      shadowOf(webView).pushEntryToHistory(url);
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(INDEX, webView.getUrl());
  }

  @Test
  public void downloadOpensViewerElseBrowser() throws Exception
  {
    launch();
    String url = "http://example.com/file.pdf";
    shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
    // A download is first offered to a viewer for its MIME type.
    assertEquals("application/pdf", shadowOf(activity).getNextStartedActivity().getType());

    onlyBrowser();
    // With only the browser left, the typed intent no longer resolves, so the download URL is
    // opened with no type.
    shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
    Intent browser = shadowOf(activity).getNextStartedActivity();
    assertNull(browser.getType());
    assertEquals(url, browser.getDataString());
  }

  @Test
  public void backGoesThroughHistoryThenLeavesAndUpShowsOnlyWhenReached()
  {
    launch();
    // A screen that is the root of its task shows no Up.
    assertEquals(0, activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP);
    shadowOf(webView).pushEntryToHistory(INDEX);
    shadowOf(webView).pushEntryToHistory(PAGE);
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    // With history to go back to, back is handled through a single goBack call.
    assertEquals(1, shadowOf(webView).getGoBackInvocations());

    // Once the render process is gone there is no WebView any more, so a full back press finishes
    // the screen.
    client.onRenderProcessGone(webView, null);
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(activity.isFinishing());

    start(new Intent(activity, Html108475.class), false);
    assertNotEquals(0, activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP);
    shadowOf(activity).clickMenuItem(android.R.id.home);
    // Up is handled by AndromoActivity.onOptionsItemSelected, which finishes the screen.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void webViewCare()
  {
    launch();
    WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
    long[] quota = new long[1];
    chrome.onExceededDatabaseQuota(INDEX, "db", 0, 1000, 0, size -> quota[0] = size);
    // The quota asked for is twice the estimated size: 1000 gives 2000.
    assertEquals(2000, quota[0]);

    int[] answers = new int[1];
    boolean[] allowed = { true };
    GeolocationPermissions.Callback callback = (origin, allow, retain) -> { answers[0]++; allowed[0] = allow; };
    chrome.onGeolocationPermissionsShowPrompt("file://", callback);
    // Without the location permission granted, the prompt is answered at once with allow false,
    // which is the first count in answers.
    assertFalse(allowed[0]);

    ReflectionHelpers.setField(activity, "pendingGeoCallback", callback);
    ReflectionHelpers.setField(activity, "pendingGeoOrigin", "file://");
    // The result is delivered twice, yet answers only goes from 1 to 2: the pending callback is
    // answered once, with allow true, and then dropped.
    activity.onRequestPermissionsResult(1, new String[0], new int[] { 0, 0 });
    activity.onRequestPermissionsResult(1, new String[0], new int[] { 0, 0 });
    assertEquals(2, answers[0]);
    assertTrue(allowed[0]);

    controller.pause();
    assertTrue(shadowOf(webView).wasOnPauseCalled());
    controller.resume();
    assertTrue(shadowOf(webView).wasOnResumeCalled());

    // The lost render process is handled: the WebView is destroyed and its field cleared, while
    // the screen stays open.
    assertTrue(client.onRenderProcessGone(webView, null));
    assertTrue(shadowOf(webView).wasDestroyCalled());
    assertNull(activity.webView);
    assertFalse(activity.isFinishing());
  }

  @Test
  public void layoutRootRecordsTextureSizeFromHardwareDrawOnly()
  {
    launch();
    MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    TextureSize.maxWidth = 0;
    // A plain Canvas is not hardware accelerated, so nothing is recorded and the 0 set above
    // remains.
    root.onDraw(new Canvas());
    assertEquals(0, TextureSize.maxWidth);
    assertTrue(root.willNotDraw());

    // A canvas that reports hardware acceleration has its bitmap limits recorded, 4096 by 2048.
    root.onDraw(new Canvas()
    {
      public boolean isHardwareAccelerated()
      {
        return true;
      }

      public int getMaximumBitmapWidth()
      {
        return 4096;
      }

      public int getMaximumBitmapHeight()
      {
        return 2048;
      }
    });
    assertEquals(4096, TextureSize.maxWidth);
    assertEquals(2048, TextureSize.maxHeight);
  }
}
