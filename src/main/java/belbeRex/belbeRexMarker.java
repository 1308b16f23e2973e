/*
 * Marker annotation with no members and no @Retention, so it is not readable through reflection at
 * runtime.
 */
package belbeRex;

public @interface belbeRexMarker {}
