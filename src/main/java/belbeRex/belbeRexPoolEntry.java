package belbeRex;

/**
 * Name offset and index of a symbol.
 */
final class belbeRexPoolEntry {
	/**
	 * -1 until buildPools assigns a value.
	 */
	public int offset = -1;
	public int index = -1;
}
