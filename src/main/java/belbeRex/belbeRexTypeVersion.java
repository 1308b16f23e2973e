/*
 * Annotation pairing a class with a long version number, kept in class files only.
 */
package belbeRex;

public @interface belbeRexTypeVersion {

    Class type();

    long version();
}
