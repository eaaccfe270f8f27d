package com.ZensaRia.ms;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view and shows Up when the screen was reached from
 * another screen of the app.
 */
public abstract class AndromoActivity extends Activity
{
  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  protected abstract boolean getHandleCustomWindowColor();

  protected abstract void setContentView();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Subclasses build their screen in setContentView(). getActionBar() may return null before the
    // content view installs the window decor, so this order matters.
    super.onCreate(savedInstanceState);
    setContentView();

    ActionBar actionBar = getActionBar();
    // Null when the theme has no action bar, and then no Up is shown.
    if (actionBar != null)
      actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
  }

  protected void setToolbarTitle(int resId)
  {
    setTitle(resId);
  }

  /**
   * Called when an interstitial shown from this screen has finished.
   */
  public void onDelayedAdLoad()
  {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Up finishes this screen, going back to whichever screen started it, rather than starting a
    // parent.
    if (item.getItemId() == android.R.id.home)
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static class ParentReachability
  {
    /**
     * A screen is reachable from a parent when it is not the root of its task, as the launcher's
     * first screen is.
     */
    public boolean isReachable(Activity activity, String style)
    {
      // style is not read.
      return !activity.isTaskRoot();
    }
  }
}
