// Stand-in for the Adobe AIR runtime API (com.adobe.fre): the entry point of a native extension.
package com.adobe.fre;

/**
 * What a native extension offers the runtime: it is initialized once, hands out contexts and is
 * disposed at the end.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
