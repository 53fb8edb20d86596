package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Defines ICE-accept args.
 * Defines the offer answer and callbacks.
 */

class ICEAcceptArgs extends Dynamic
{
    private OfferAnswer _offerAnswer;

    /// The answer.
    public OfferAnswer getOfferAnswer()
    {
        return _offerAnswer;
    }

    private SingleAction _onComplete;

    /// A delegate to call on completion (success or failure).
    public SingleAction getOnComplete()
    {
        return _onComplete;
    }

    private SingleAction _onFailure;

    /// A delegate to call when ICE fails.
    public SingleAction getOnFailure()
    {
        return _onFailure;
    }

    private SingleAction _onSuccess;

    /// A delegate to call when ICE succeeds.
    public SingleAction getOnSuccess()
    {
        return _onSuccess;
    }


    /// Initializes a new instance of the <see cref="ICEAcceptArgs"/> class.
    /// The answer.

    public ICEAcceptArgs(OfferAnswer offerAnswer)
    {
        try
        {
            // Only the constructor rejects null; setOfferAnswer can still set null later.
            if (offerAnswer == null)
            {
                throw new Exception("offerAnswer cannot be null.");
            }


            this.setOfferAnswer(offerAnswer);
        }
        catch (Throwable e)
        {
            // The checked Exception reaches the caller unchanged, not wrapped, even though the
            // constructor declares no throws clause.
            throw sneakyThrow(e);
        }
    }

    public void setOfferAnswer(OfferAnswer value)
    {
        _offerAnswer = value;
    }

    public void setOnComplete(SingleAction value)
    {
        _onComplete = value;
    }

    public void setOnFailure(SingleAction value)
    {
        _onFailure = value;
    }

    public void setOnSuccess(SingleAction value)
    {
        _onSuccess = value;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
