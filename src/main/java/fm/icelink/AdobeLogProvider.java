/*
 * Routes the logging library's output to the app. Loading this class installs a Debug-level
 * instance as the global provider. Each log line or writeLine call becomes an asynchronous status
 * event on the oldest registered context, or is dropped when none is registered; AdobeLink adds
 * and removes contexts.
 */
package fm.icelink;

import com.adobe.fre.FREContext;

import fm.Log;
import fm.LogLevel;
import fm.LogProvider;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class AdobeLogProvider extends LogProvider 
{
    private static List contexts = new ArrayList();
    private static Object contextsLock = new Object();

    /**
     * Runs on first use of the class, e.g. the first addContext call.
     */
    static
    {
        Log.setProvider(new AdobeLogProvider(LogLevel.Debug));
    }

    private AdobeLogProvider(LogLevel level)
    {
        super();
        this.setLevel(level);
    }

    private static FREContext getContext()
    {
        synchronized(contextsLock)
        {
            if (contexts.size() > 0)
            {
                return (FREContext)contexts.get(0);
            }
            else
            {
                return null;
            }
        }
    }

    public static void addContext(FREContext context)
    {
        synchronized(contextsLock)
        {
           contexts.add(context);
        }
    }

    public static void removeContext(FREContext context)
    {
        synchronized(contextsLock)
        {
           contexts.remove(context);
        }
    }

    @Override
    protected void log(LogLevel level, String message)
    {
        synchronized(contextsLock)
        {
            // getContext takes the same lock again, which works because Java monitors are
            // reentrant.
            FREContext context = getContext();
            if (context != null)
            {
               // The payload joins the level's numeric value and the message with a pipe, e.g.
               // value 3 with "hi" gives "3|hi".
               context.dispatchStatusEventAsync("log", String.format("%d|%s", level.getAssignedValue(), message));
            }
        }
    }

    @Override
    protected void log(LogLevel level, String message, Exception ex)
    {
        StringWriter sw = new StringWriter();
        // The stack trace goes after a newline and is sent as one log event.
        ex.printStackTrace(new PrintWriter(sw));
        log(level, String.format("%s\n%s", message, sw.toString()));
    }

    @Override
    public void writeLine(String value)
    {
        synchronized(contextsLock)
        {
            FREContext context = getContext();
            if (context != null)
            {
               context.dispatchStatusEventAsync("writeLine", value);
            }
        }
    }

}
