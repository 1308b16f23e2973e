package belbeRex;

/**
 * Every method dereferences <code>null</code> and so throws a
 * {@link NullPointerException}.
 */
public final class belbeRexNullValueProvider extends belbeRexSupport implements belbeRexValueProvider {

    /**
     * Every call throws NullPointerException through the null cast; no value is ever returned.
     */
    public final int getValue() {
        return ((belbeRexValueProvider) null).getValue();
    }

    public final void setContext(belbeRexContext context) {
        ((belbeRexValueProvider) null).setContext(context);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        // Even toString throws, so printing this object fails.
        return ((Object) null).toString();
    }
}
