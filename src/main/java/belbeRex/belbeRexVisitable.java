package belbeRex;

/**
 * An element that hands itself to the matching method of a visitor.
 */
public interface belbeRexVisitable {
    /**
     * Each class picks its own visitor method, so overriding accept changes the dispatch.
     */
    public void accept(belbeRexVisitor visitor);
}
