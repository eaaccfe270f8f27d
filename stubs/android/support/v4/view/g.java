// Stand-in for the support library's MenuItemCompat under its shortened name: a shows a menu item
// collapsed, b expands it to its action view, handing on to the real MenuItemCompat.
package android.support.v4.view;

import android.view.MenuItem;

public class g
{
  public static boolean a(MenuItem item)
  {
    return MenuItemCompat.collapseActionView(item);
  }

  public static boolean b(MenuItem item)
  {
    return MenuItemCompat.expandActionView(item);
  }
}
