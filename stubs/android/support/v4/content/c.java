// Stand-in for the support library's LocalBroadcastManager type under its shortened name; the app
// calls none of its members.
package android.support.v4.content;

public class c
{
}
