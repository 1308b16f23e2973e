/*
 * Adds one MemberValidationError to the list when the member is not public, and nothing otherwise.
 */
package belbeRex;

import java.util.List;

final class PublicMemberValidator implements MemberValidator {
   private PublicMemberValidator() {
   }

    public final void validate(org.junit.runners.model.FrameworkMember member, Class annotation, List errors) {
      if (!member.isPublic()) {
         errors.add(new MemberValidationError(member, annotation, "must be public."));
      }

   }

   /**
    * The byte argument is ignored; this simply runs the private constructor.
    */
   PublicMemberValidator(byte unused) {
      this();
   }
}
