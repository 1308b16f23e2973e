/*
 * Member-less annotation; with no @Retention it is invisible to reflection at runtime.
 */
package belbeRex;

public @interface belbeRexTag {}
