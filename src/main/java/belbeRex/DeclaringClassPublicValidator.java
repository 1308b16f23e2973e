/*
 * Member check that appends an error, instead of throwing, when the class declaring the member is
 * not public. The test class passed in is only recorded in the error.
 */
package belbeRex;

import java.lang.reflect.Modifier;
import java.util.List;

final class DeclaringClassPublicValidator implements MemberValidator {
   private DeclaringClassPublicValidator() {
   }

    public final void validate(org.junit.runners.model.FrameworkMember method, Class testClass, List errors) {
      if (!Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
         errors.add(new MemberValidationError(method, testClass, "must be declared in a public class."));
      }

   }

   /**
    * Package code constructs it through this overload because the no-argument constructor is
    * private. The byte is ignored.
    */
   DeclaringClassPublicValidator(byte unused) {
      this();
   }
}
