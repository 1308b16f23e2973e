/*
 * Throwable subclass with only a private constructor, so code outside this class cannot create
 * one.
 */
package belbeRex;

public class belbeRexUninstantiableThrowable extends Throwable
{
    private belbeRexUninstantiableThrowable()
    {
    }
}
