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
		// No context is ever created; callers of this method always receive null.
		return null;
	}

	public void dispose()
	{
	}
}
