// Stand-in for the support library's AlertDialog under its shortened names: the builder a keeps
// its button settings in the fields the app sets, and builds an android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c
{
  public static class Params
  {
    public final Context a;
    public CharSequence i;
    public DialogInterface.OnClickListener k;
    public CharSequence l;
    public DialogInterface.OnClickListener n;
    public DialogInterface.OnCancelListener s;

    Params(Context context)
    {
      a = context;
    }
  }

  public static class a
  {
    public final Params a;
    private final AlertDialog.Builder builder;

    public a(Context context)
    {
      a = new Params(context);
      builder = new AlertDialog.Builder(context);
    }

    public a a(CharSequence title)
    {
      builder.setTitle(title);
      return this;
    }

    public a b(CharSequence message)
    {
      builder.setMessage(message);
      return this;
    }

    public a a(CharSequence text, DialogInterface.OnClickListener listener)
    {
      a.i = text;
      a.k = listener;
      return this;
    }

    public a b(CharSequence text, DialogInterface.OnClickListener listener)
    {
      a.l = text;
      a.n = listener;
      return this;
    }

    public AlertDialog a()
    {
      return builder.setPositiveButton(a.i, a.k).setNegativeButton(a.l, a.n).setOnCancelListener(a.s).create();
    }
  }
}
