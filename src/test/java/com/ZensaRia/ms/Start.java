/*
 * Runs the app under Robolectric as the launcher would and prints what the screen does. System
 * properties set the device maker to Amazon, make every start fail, pick a start page, and list
 * the links to tap, separated by whitespace. Each link goes to the WebViewClient first and is
 * loaded in the WebView when not taken over; report then prints new loads, toasts, dialogs and
 * started activities. A started Html108475 is opened as a new screen, and later taps go to that
 * screen.
 */
package com.ZensaRia.ms;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher does, under Robolectric, taps the given links as the WebView
 * hands them on, and prints what the screen shows and does. Not a test; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
  private final Application app = RuntimeEnvironment.getApplication();
  private Html108475 screen;
  /**
   * toasts, loaded and dialog hold what was last printed, so report prints only what has changed
   * since then.
   */
  private int toasts;
  private String loaded;
  private AlertDialog dialog;

  @Test
  public void start()
  {
    // These settings must be in place before the screen starts, since it may start activities as
    // soon as it opens.
    if (System.getProperty("amazon") != null)
      ShadowBuild.setManufacturer("Amazon");
    if (System.getProperty("noApps") != null)
      shadowOf(app).checkActivities(true);

    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (System.getProperty("page") != null)
      launch.putExtra("com.ZensaRia.ms.NAVIGATION_PAGE", System.getProperty("page"));
    open(launch, true);

    // An unset or blank property splits into a single empty string, which the empty check skips.
    for (String link : System.getProperty("links", "").trim().split("\\s+"))
    {
      if (link.isEmpty())
        continue;
      System.out.println("tap " + link);
      WebView webView = screen.webView;
      // A link that is not taken over is loaded, just as the WebView would load it.
      if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link))
        webView.loadUrl(link);
      report();
    }
  }

  private void open(Intent intent, boolean taskRoot)
  {
    ActivityController<Html108475> controller = Robolectric.buildActivity(Html108475.class, intent);
    // Screens opened from within the app are not task roots, so they show Up.
    shadowOf(controller.get()).setIsTaskRoot(taskRoot);
    screen = controller.setup().get();
    // Cleared so that the new screen's first load is printed.
    loaded = null;
    ActionBar actionBar = screen.getActionBar();
    System.out.println("screen: " + screen.getTitle() + (actionBar != null
      && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0 ? ", with Up" : ""));
    Menu menu = shadowOf(screen).getOptionsMenu();
    for (int i = 0; menu != null && i < menu.size(); i++)
      System.out.println("menu: " + menu.getItem(i).getTitle());
    report();
  }

  private void report()
  {
    WebView webView = screen.webView;
    if (webView != null)
    {
      String url = shadowOf(webView).getLastLoadedUrl();
      if (!url.equals(loaded))
      {
        System.out.println("loaded: " + (loaded = url));
        // The page callbacks are called by hand, once for each new URL, so the screen's loading
        // state follows each load.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
      }
    }
    if (ShadowToast.shownToastCount() > toasts)
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    toasts = ShadowToast.shownToastCount();
    // Compared by identity, so each newly shown dialog is printed once.
    if (ShadowAlertDialog.getLatestAlertDialog() != dialog)
    {
      dialog = ShadowAlertDialog.getLatestAlertDialog();
      System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
    }
    Intent started;
    // Drains every recorded start; opening a screen here replaces screen and prints its report in
    // turn.
    while ((started = shadowOf(app).getNextStartedActivity()) != null)
    {
      System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getShortClassName()
        : started.getAction() + " " + started.getData())
        + (started.getExtras() != null ? " " + started.getExtras() : ""));
      if (started.getComponent() != null && started.getComponent().getClassName().equals(Html108475.class.getName()))
        open(started, false);
    }
  }
}
