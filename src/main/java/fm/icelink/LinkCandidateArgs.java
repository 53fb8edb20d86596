package fm.icelink;

/**
 * Link arguments carrying a candidate.
 */
public class LinkCandidateArgs extends BaseLinkArgs {
    /**
     * Creates a new instance of <c>LinkCandidateArgs</c> from JSON.
     * @param json The JSON string.
     */
    public static LinkCandidateArgs fromJson(String json) {
        // The result is whatever the serializer produces for this JSON; this method adds no checks
        // of its own.
        return Serializer.deserializeLinkCandidateArgs(json);
    }

    /**
     * Gets the candidate.
     * @return The candidate.
     */
    public Candidate getCandidate() {
        return _candidate;
    }
    private Candidate _candidate;
    /**
     * Package-private, so only code in fm.icelink can attach the candidate; outside callers only
     * read it.
     */
    void setCandidate(Candidate value) {
        _candidate = value;
    }

    /**
     * Creates a new instance of <c>LinkCandidateArgs</c>.
     */
    public LinkCandidateArgs() {
    }

    /**
     * Converts the object to JSON.
     * @return The JSON string.
     */
    public String toJson() {
        // Delegates to the static form so both entry points share one serializer path.
        return LinkCandidateArgs.toJson(this);
    }
    /**
     * Converts the object to JSON.
     * @param obj The object to convert.
     * @return The JSON string.
     */
    public static String toJson(LinkCandidateArgs obj) {
        return Serializer.serializeLinkCandidateArgs(obj);
    }
}
