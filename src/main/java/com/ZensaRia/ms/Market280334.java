/*
 * Opens the store page named by the Market280334_sublink resource through an Amazon,
 * alternate-store or Google Play route. Each route calls IntentHelper.openWithFallback, which
 * takes a store app link and a fallback link.
 */
package com.ZensaRia.ms;

import android.content.Context;
import android.widget.Toast;

public class Market280334 {

	
	public void runIntent(Context ctx)
	{
		String subLink = ctx.getApplicationContext().getResources().getString(R.string.Market280334_sublink);
		
		if (IntentHelper.isAmazonStore())
		{
			String parsedValue = IntentHelper.getAmazonPackageName(subLink);
			// An empty package name parsed from the sublink cannot form a link, so a toast is
			// shown instead.
			if (parsedValue.length() > 0)
			{
				IntentHelper.openWithFallback(ctx, 
					"amzn://apps/" + parsedValue, 
					"http://www.amazon.com/gp/mas/dl/" + parsedValue);
				return;
			}

			Toast.makeText(ctx, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
		}
		else if (IntentHelper.isAlternateStore())
		{
			String parsedValue = IntentHelper.getAlternateStoreLink(ctx, subLink);
			if (parsedValue != null && !parsedValue.equals(""))
				IntentHelper.openWithFallback(ctx, parsedValue, parsedValue);
		}
		else
		{
            String webLink = subLink;
            if (subLink.startsWith("details?") || subLink.startsWith("developer?"))
                webLink = "http://play.google.com/store/apps/" + subLink;
            else if (subLink.startsWith("dev?"))
                webLink = "https://play.google.com/store/apps/" + subLink;
            else
                webLink = "http://play.google.com/store/" + subLink;
			IntentHelper.openWithFallback(ctx, "market://" + subLink, webLink);
		}
	}
}
