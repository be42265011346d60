package miteren;

final class LogDelegate extends RemappingVisitor {
   @Override
   public final void log(String name, String desc, InvokeDynamicInfo bootstrap, Object... args) {
      // with no logger the call is dropped before any remapping work is done
      if (this.logger == null) {
         return;
      } else {
         // when the bootstrap is recognised as a lambda, the logged name becomes the remapped
         // implementation method name
         InvokeDynamicInfo lambdaInfo = DeobfHelper.createLambdaInfo(name, desc, bootstrap, args);
         if (lambdaInfo != null) {
            name = this.remapper.mapMethodName(lambdaInfo.owner, lambdaInfo.name, lambdaInfo.desc);
         }

         // rewrites the caller's args array in place, so the caller sees the remapped values
         // afterwards
         for(int i = 0; i < args.length; ++i) {
            args[i] = ReflectionUtils.remapValue(this.remapper, args[i]);
         }

         this.logger.log(name, ReflectionUtils.remapDescriptor(this.remapper, desc), (InvokeDynamicInfo)ReflectionUtils.remapValue(this.remapper, bootstrap), args);
      }
   }

   static final boolean assertionsOff = !DeobfData.class.desiredAssertionStatus();

   public LogDelegate(TagWriter writer, Remapper remapper) {
      super(writer, remapper);
   }
}
