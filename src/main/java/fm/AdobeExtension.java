/*
 * Extension entry point: createContext returns a new fm.icelink.AdobeLink whatever the id, and
 * initialize and dispose do nothing.
 */
package fm;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdobeExtension implements FREExtension
{
	public AdobeExtension()
	{
		
	}

	public void initialize()
	{
	}

	public FREContext createContext(String extId)
	{
		return new fm.icelink.AdobeLink();
	}

	public void dispose()
	{
	}
}
