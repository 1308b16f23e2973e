/*
 * Runtime exception that builds its message as a Hamcrest description, using an optional
 * description text and, when hasValues is set, the actual and expected values.
 */
package belbeRex;

/** Exception that describes an optional message and an actual and expected value. */
public final class belbeRexExpectationException extends RuntimeException implements org.hamcrest.SelfDescribing {
    private String description;
    private boolean hasValues;
    private Object actual;
    private org.hamcrest.SelfDescribing expected;

    @Override
    public final String getMessage()
    {
        // StringDescription.toString calls describeTo below, so the message always matches what
        // Hamcrest prints.
        return org.hamcrest.StringDescription.toString(this);
    }

    public final void describeTo( final org.hamcrest.Description printer  )
    {
        if ( description != null ) {
            printer.appendText(description);
        }

        // With description "count", actual 3 and an expected value that describes itself as <4>,
        // the text is "count: got: <3>, expected: <4>".
        if ( hasValues ) {
            if ( description != null ) {
                printer.appendText(": ");
            }
            printer.appendText("got: ");
            printer.appendValue(
                actual);
            if ( expected != null ) {
                printer.appendText(", expected: ");
                printer.appendDescriptionOf(expected);
            }
        }
    }
}
