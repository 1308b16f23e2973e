package belbeRex;

/**
 * Relocation entry that also carries an explicit addend.
 */
public interface belbeRexRelocationAddend extends belbeRexRelocation {

    /**
     * Returns the addend to compute the value to relocate.
     *
     * @return the addend to compute the value to relocate
     */
    public int getAddend();
}
