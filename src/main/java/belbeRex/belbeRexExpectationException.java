package belbeRex;

/** Exception that describes an optional message and an actual and expected value. */
public final class belbeRexExpectationException extends RuntimeException implements belbeRexDescribable {
    private String description;
    private boolean hasValues;
    private Object actual;
    private belbeRexDescribable expected;

    @Override
    public final String getMessage()
    {
        // The message comes from describeTo, so both texts always match.
        return belbeRexDescriber.describe(this);
    }

    public final void describeTo( final belbeRexPrinter printer  )
    {
        if ( description != null ) {
            printer.appendString(description);
        }

        if ( hasValues ) {
            // The separator appears only after a description, giving "msg: got: 3, expected: ...".
            if ( description != null ) {
                printer.appendString(": ");
            }
            printer.appendString("got: ");
            printer.appendObject(
                actual);
            // Without an expected value the text ends after the actual one.
            if ( expected != null ) {
                printer.appendString(", expected: ");
                printer.appendDescribable(expected);
            }
        }
    }
}
