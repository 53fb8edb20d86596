// Stand-in for the Adobe AIR runtime API (com.adobe.fre): a native function callable from the app.
package com.adobe.fre;

/**
 * A native function; the runtime calls it with the context and the app's arguments.
 */
public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
