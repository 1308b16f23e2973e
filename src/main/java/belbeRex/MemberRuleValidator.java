/*
 * Checks members of a test class that carry a given JUnit annotation by running an ordered list of
 * member validators over each one. Four preset instances are built once at class initialization
 * through MemberRuleValidatorBuilder. Each preset combines an annotation, a choice between fields
 * and methods, and its validators. validate itself only passes the caller's error list to each
 * validator, which adds its findings there.
 */
package belbeRex;

import java.util.Iterator;
import java.util.List;

public final class MemberRuleValidator {
   /**
    * Looks at fields annotated with ClassRule and runs four validators in this order.
    */
   public static final MemberRuleValidator DEFAULT_VALIDATORS = builderForTests().addValidator(new DeclaringClassPublicValidator((byte) 0)).addValidator(new StaticMemberValidator((byte) 0)).addValidator(new PublicMemberValidator((byte) 0)).addValidator(new TestFieldTypeValidator((byte) 0)).build();
   /**
    * Looks at fields annotated with Rule.
    */
   public static final MemberRuleValidator STATIC_VALIDATORS = builderForSuites().addValidator(new NonStaticMemberValidator((byte) 0)).addValidator(new PublicMemberValidator((byte) 0)).addValidator(new SuiteFieldTypeValidator((byte) 0)).build();
   /**
    * includeInherited switches validate to methods annotated with ClassRule.
    */
   public static final MemberRuleValidator PUBLIC_VALIDATORS = builderForTests().includeInherited().addValidator(new DeclaringClassPublicValidator((byte) 0)).addValidator(new StaticMemberValidator((byte) 0)).addValidator(new PublicMemberValidator((byte) 0)).addValidator(new TestMethodTypeValidator((byte) 0)).build();
   /**
    * Looks at methods annotated with Rule.
    */
   public static final MemberRuleValidator FULL_VALIDATORS = builderForSuites().includeInherited().addValidator(new NonStaticMemberValidator((byte) 0)).addValidator(new PublicMemberValidator((byte) 0)).addValidator(new SuiteMethodTypeValidator((byte) 0)).build();
   private final Class testClass;
   private final boolean includeInherited;
   private final List validators;

   MemberRuleValidator(MemberRuleValidatorBuilder builder) {
      this.testClass = builder.testClass;
      this.includeInherited = builder.includeInherited;
      // The builder's own list is stored without copying, so adding to that builder afterwards
      // would change this validator.
      this.validators = builder.validators;
   }

   public final void validate(org.junit.runners.model.TestClass holder, List errors) {
      // includeInherited decides the member kind: true reads annotated methods, false reads
      // annotated fields.
      List methods = this.includeInherited ? holder.getAnnotatedMethods(this.testClass) : holder.getAnnotatedFields(this.testClass);
      Iterator memberIterator = methods.iterator();

      while(memberIterator.hasNext()) {
         org.junit.runners.model.FrameworkMember each = (org.junit.runners.model.FrameworkMember)memberIterator.next();
         Iterator validatorIterator = this.validators.iterator();

         // Every validator sees every member, so a member failing two checks gets both errors
         // added, in validator order.
         while(validatorIterator.hasNext()) {
            MemberValidator validator = (MemberValidator)validatorIterator.next();
            validator.validate(each, this.testClass, errors);
         }
      }

   }

   private static MemberRuleValidatorBuilder builderForTests() {
      // Test presets key on ClassRule.
      return new MemberRuleValidatorBuilder(org.junit.ClassRule.class, (byte) 0);
   }

   private static MemberRuleValidatorBuilder builderForSuites() {
      // Suite presets key on Rule.
      return new MemberRuleValidatorBuilder(org.junit.Rule.class, (byte) 0);
   }

   static boolean isTestRule(org.junit.runners.model.FrameworkMember method) {
      // True when the member's declared type is TestRule or a subtype of it.
      return org.junit.rules.TestRule.class.isAssignableFrom(method.getType());
   }

    static boolean isMethodRule(org.junit.runners.model.FrameworkMember method) {
      return org.junit.rules.MethodRule.class.isAssignableFrom(method.getType());
   }

   static boolean isMethodOrTestRule(org.junit.runners.model.FrameworkMember method) {
      // True if the type fits either rule interface.
      return isMethodRule(method) || isTestRule(method);
   }
}
