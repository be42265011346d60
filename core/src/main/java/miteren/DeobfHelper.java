package miteren;

import LZMA.LzmaInputStream;

import miteren.asm.Attribute;
import miteren.asm.ClassReader;
import miteren.asm.ClassVisitor;
import miteren.asm.FieldVisitor;
import miteren.asm.Handle;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.Type;
import miteren.asm.tree.AnnotationNode;
import miteren.asm.tree.ParameterNode;
import miteren.asm.tree.TypeAnnotationNode;
import miteren.launch.LaunchHelper;
import miteren.launch.LauncherClassLoader;
import miteren.launch.Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;

import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import net.minecraftforge.fml.common.patcher.ClassPatchManager;
import net.minecraftforge.fml.relauncher.FMLInjectionData;

import org.apache.logging.log4j.Level;

public final class DeobfHelper extends LazyMap {
   // Breadth-first search through the super types of the given types.
   private static boolean hasSuperType(String[] sourceTypes, String targetType) {
      // With no start types there is nothing to search, so the target is never found.
      if (sourceTypes.length == 0) {
         return false;
      } else {
         // The visited set stops repeat visits to a type reached along several paths, such as an
         // interface implemented twice, so the search ends even when the hierarchy revisits a
         // type.
         Queue pending = new ArrayDeque();
         Set visited = new ObjectHashSet();
         int count = sourceTypes.length;

         int index;
         String parent;
         String type;
         for(index = 0; index < count; ++index) {
            // Parent arrays hold null at index 0 when the super class is Object or a java class,
            // so nulls are skipped here and when walking.
            if ((type = sourceTypes[index]) != null) {
               if (type.equals(targetType)) {
                  return true;
               }

               pending.add(type);
               visited.add(type);
            }
         }

         // poll returns null once the queue is empty, which ends the search with no match.
         while((type = (String)pending.poll()) != null) {
            String[] parents = getParents(type);
            count = parents.length;

            for(index = 0; index < count; ++index) {
               // add returns false for a type already seen, so each type is checked and queued at
               // most once.
               if ((parent = parents[index]) != null && visited.add(parent)) {
                  if (parent.equals(targetType)) {
                     return true;
                  }

                  pending.add(parent);
               }
            }
         }

         return false;
      }
   }

   public static String mapFieldName(String owner, String fieldName) {
      // Owners must be internal names with slashes; a dotted name fails only when assertions are
      // on.
      if (!DeobfData.assertionsOff && owner.indexOf('.') != -1) {
         throw new AssertionError();
      } else {
         // A null descriptor is passed, so the lookup is by owner and name alone.
         return DeobfData.remapper.mapFieldName(owner, fieldName, null);
      }
   }

   /**
    * Returns the mapped name for the first owner in the hierarchy that has one, else the given
    * name instance itself; callers test for a miss by reference.
    */
   public static String resolveFieldName(DeobfRemapper mapper, String owner, String name) {
      String mapped;
      // Interfaces are searched recursively, the super class chain in this loop.
      while((mapped = (String)DeobfData.fieldMap.get(owner + '/' + name)) == null) {
         String[] parents;
         // emptyParents is a shared sentinel compared by identity; it means the class has no
         // non-java super class or interface, so the search ends here.
         if ((parents = getParents(owner)) == DeobfData.emptyParents) {
            return name;
         }

         // Index 0 is the super class, which the outer loop follows below; interfaces from index 1
         // are searched by recursion.
         for(int i = 1; i < parents.length; ++i) {
            String resolved;
            // A miss returns the same name instance, so reference inequality means a mapping was
            // found.
            if ((resolved = resolveFieldName(mapper, parents[i], name)) != name) {
               return resolved;
            }
         }

         // A null super class slot means only interfaces remained, and they were already searched.
         if ((owner = parents[0]) == null) {
            return name;
         }
      }

      return mapped;
   }

   // Cached super class (first entry) and interfaces of a class.
   private static String[] getParents(String name) {
      String[] cached;
      // Cached arrays are returned as is and shared between callers, so they must not be modified.
      if ((cached = (String[])DeobfData.parentCache.get(name)) != null) {
         return cached;
      } else {
         cached = readParentTypes(name);
         String[] existing;
         // If an entry was stored for this name in the meantime, that array is returned instead,
         // so every caller of a name gets the one cached array.
         return (existing = (String[])DeobfData.parentCache.putIfAbsent(name, cached)) != null ? existing : cached;
      }
   }

   public static String getSideOnlyDescriptor() {
      return CoreConstants.SIDE_ONLY_DESCRIPTOR;
   }

   /**
    * Checks the signature stored in the jar and then registers the core; on any failure it logs
    * and throws, so the later registration steps run only for a valid jar or when no jar file is
    * found.
    */
   public static void verifyAndLoadCore() {
      Path jarPath = ReflectionUtils.locateJar(Main.class);
      boolean valid = true;
      // The check is skipped when the jar can't be located or is a directory, as when running from
      // unpacked classes.
      if (jarPath != null && !Files.isDirectory(jarPath)) {
         try {
            byte[] key = KeyData.KEY_BYTES;
            byte[] signatureData = ReflectionUtils.readBytes(jarPath.toFile());
            // Missing signature data counts as invalid, not as unsigned.
            if (signatureData == null) {
               valid = false;
            } else {
               // The data must start with "fcsig:", followed by the jar's signature.
               byte[] prefix = "fcsig:".getBytes("UTF-8");
               int prefixLength = prefix.length;
               // Data shorter than the prefix can't hold a signature.
               if (signatureData.length < prefixLength) {
                  valid = false;
               } else {
                  int index = 0;

                  // The loop compares the prefix byte by byte; once every prefix byte matches, the
                  // signature steps run and each path breaks out with its result.
                  while(true) {
                     if (index >= prefix.length) {
                        byte[] signature;
                        // The bytes after the prefix are parsed into the signature itself.
                        if ((signature = ReflectionUtils.parseSignature(Arrays.copyOfRange(signatureData, prefix.length, signatureData.length))) == null) {
                           valid = false;
                           break;
                        }

                        if (!ReflectionUtils.isValidSignature(signature)) {
                           valid = false;
                           break;
                        }

                        // The signed region is the whole file minus the signature data and two
                        // more bytes; for example, a 1000-byte jar with 100 bytes of signature
                        // data gives 898 signed bytes, read from offset 0.
                        int signedLength = (int)(Files.size(jarPath) - (long)signatureData.length - 2L);
                        // A zero or negative length, as with a file barely larger than its
                        // signature data, fails the check.
                        if (signedLength <= 0) {
                           valid = false;
                           break;
                        }

                        byte[] signedContent;
                        if ((signedContent = ReflectionUtils.readRange(jarPath.toFile(), 0L, signedLength)) == null) {
                           valid = false;
                           break;
                        }

                        // The result of the cryptographic check against the embedded key is the
                        // final verdict.
                        valid = ReflectionUtils.verifySignature(signedContent, signature, key);
                        break;
                     }

                     if (signatureData[index] != prefix[index]) {
                        valid = false;
                        break;
                     }

                     ++index;
                  }
               }
            }
         } catch (IOException e) {
            // A read failure is treated as an invalid jar.
            valid = false;
         }

         if (!valid) {
            // The error is logged five times before the fatal exception is thrown.
            for(int i = 0; i < 5; ++i) {
               ReflectionUtils.logError(Logging.GENERAL, "The Miteren jar is corrupted or it isn't installed properly. Please re-download.");
            }

            throw ReflectionUtils.fatal("The Miteren jar is corrupted or it isn't installed properly. Please re-download.");
         }
      }

      // These values are published on the launch blackboard before the core is marked enabled.
      Launch.blackboard.put("fcVersion", "2.0.148");
      Launch.blackboard.put("fcDisableQuirk", new DisableQuirkFlag());
      FMLInjectionData.containers.add("miteren.MiteRenModContainer");
      // checkCoreLoaded reads this flag, so it must be set only after registration succeeds.
      KeyData.enabled = true;
      ReflectionUtils.log(Logging.GENERAL, "Miteren core loaded.");
   }

   /**
    * Throws unless verifyAndLoadCore has completed, which happens only when the jar was loaded as
    * a core mod.
    */
   public static void checkCoreLoaded() {
      if (!KeyData.enabled) {
         Path jarPath = ReflectionUtils.locateJar(Main.class);
         byte[] data = null;
         int hash = 0;
         if (jarPath != null) {
            data = ReflectionUtils.readBytes(jarPath, null);
         }

         if (data != null) {
            // The hash of the jar's bytes is printed as eight hex digits; it stays 0 when the jar
            // can't be found or read.
            hash = Arrays.hashCode(data);
         }

         String message = String.format("[%s (%08x)]: The core mod component of Miteren isn't loaded. Do not add Miteren to another jar or install it as a \"jar mod\".", jarPath != null ? jarPath.getFileName().toString() : "null", hash);
         System.err.println(message);
         throw ReflectionUtils.fatal(message);
      }
   }

   public static AbstractVisitor newSideStripper(String name, ClassVisitor delegate) {
      return new SideOnlyStripper(name, delegate);
   }

   /**
    * Builds the parent array for a bytecode class name: index 0 holds the super class or null,
    * then come the interfaces, with names under java left out and each remaining name passed
    * through mapClassName.
    */
   private static String[] readParentTypes(String bytecodeName) {
      // The class is loaded under its mapped name, since that is the name loaded classes carry.
      String mcpName = DeobfData.remapper.map(bytecodeName);
      String binaryName = mcpName.replace('/', '.');

      Class type;
      try {
         // The system loader is tried first, then a class the launcher loader has already defined;
         // the lookup there may return null, which falls through to reading the class file.
         type = ClassLoader.getSystemClassLoader().loadClass(binaryName);
      } catch (ClassNotFoundException e) {
         type = LauncherClassLoader.getLoadedClass(LaunchHelper.getClassLoader(), binaryName);
      }

      int resultIndex = 1;
      String[] result;
      int i;
      if (type == null) {
         // The class isn't loadable yet, so its class file is read directly.
         try {
            byte[] classBytes = ClassBytesLoader.loadBytes(bytecodeName);
            // Patches are applied before parsing so the parents match the class as it will be
            // defined; a null result means there is nothing to read.
            if ((classBytes = ClassPatchManager.INSTANCE.applyPatch(bytecodeName, mcpName, classBytes)) == null) {
               return DeobfData.emptyParents;
            }

            ClassReader reader = new ClassReader(classBytes);
            // interfaces_count follows access_flags, this_class and super_class
            int interfaceCount = reader.readUnsignedShort(reader.header + 6);
            String[] interfaceNames = new String[interfaceCount];
            if (interfaceCount > 0) {
               char[] buffer = new char[reader.getMaxStringLength()];

               for(int index = 0; index < interfaceCount; ++index) {
                  // Each interface index is two bytes and follows the two-byte count.
                  int offset = reader.header + 6 + 2 + index * 2;
                  interfaceNames[index] = reader.readClass(offset, buffer);
               }
            }

            char[] chars = new char[reader.getMaxStringLength()];
            String superName;
            String mappedSuper;
            // A null super name, as for Object, and java super classes both leave index 0 empty,
            // so walks stop at the platform's classes.
            if ((superName = reader.readClass(reader.header + 4, chars)) != null && !superName.startsWith("java/")) {
               mappedSuper = mapClassName(superName);
            } else {
               // With neither a super class nor interfaces left, the shared sentinel is returned.
               if (interfaceNames.length == 0) {
                  return DeobfData.emptyParents;
               }

               mappedSuper = null;
            }

            // The array is sized for every interface; resultIndex counts the filled slots, and
            // java interfaces leave trailing slots unused.
            result = new String[1 + interfaceNames.length];
            result[0] = mappedSuper;

            for(i = 0; i < interfaceNames.length; ++i) {
               String superInterface;
               if (!(superInterface = interfaceNames[i]).startsWith("java/")) {
                  result[resultIndex++] = mapClassName(superInterface);
               }
            }
         } catch (IOException e) {
            // A failure to read the class file is treated as a class with no parents.
            e.printStackTrace();
            return DeobfData.emptyParents;
         }
      } else {
         Class[] interfaces = type.getInterfaces();
         Class superclass;
         String superName;
         String mappedSuper;
         // Object, a null super class (interfaces and Object itself) and java super classes all
         // leave index 0 null.
         if ((superclass = type.getSuperclass()) != Object.class && superclass != null && !(superName = superclass.getName()).startsWith("java.")) {
            mappedSuper = mapClassName(superName.replace('.', '/'));
         } else {
            if (interfaces.length == 0) {
               return DeobfData.emptyParents;
            }

            mappedSuper = null;
         }

         String[] parents = new String[1 + interfaces.length];
         parents[0] = mappedSuper;

         for(i = 0; i < interfaces.length; ++i) {
            String superInterfaceName;
            if (!(superInterfaceName = interfaces[i].getName()).startsWith("java.")) {
               // Loaded names use dots, so they are turned back into internal names before
               // mapping.
               parents[resultIndex++] = mapClassName(superInterfaceName.replace('.', '/'));
            }
         }

         result = parents;
      }

      // For example, a class extending a java class and implementing only a java interface ends
      // with resultIndex 1 and a null super class, giving the sentinel; three interfaces with one
      // java among them fill 3 of 4 slots and are trimmed to 3.
      if (resultIndex == 1 && result[0] == null) {
         return DeobfData.emptyParents;
      } else if (resultIndex == result.length) {
         return result;
      } else {
         return Arrays.copyOf(result, resultIndex);
      }
   }

   // Field mappings grouped by owner, keyed as "name:null".
   @Override
   public final Map createMap() {
      // Regroups the flat field map by owner; for example, key "abc/d" with value "x" becomes
      // entry "d:null" to "x" inside the map for owner "abc".
      Map outerMap = new ObjectHashMap();
      Iterator iterator = DeobfData.fieldMap.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry;
         String key = (String)(entry = (Entry)iterator.next()).getKey();
         String value = (String)entry.getValue();
         // The last slash splits owner from field name, so package paths stay in the owner.
         int separator = key.lastIndexOf('/');
         String owner = key.substring(0, separator);
         Map ownerMap;
         if ((ownerMap = (Map)outerMap.get(owner)) == null) {
            ownerMap = new ObjectHashMap();
            outerMap.put(owner, ownerMap);
         }

         // Each field key ends with ":null", pairing the name with a null descriptor.
         key = key.substring(separator + 1).concat(":null");
         ownerMap.put(key, value);
      }

      return outerMap;
   }

   /**
    * Finds a common super type of two internal names, as a class writer needs when merging frames;
    * anything unresolved gives java/lang/Object.
    */
   public static String commonSuperType(String type1, String type2) {
      if (type1.equals(type2)) {
         return type1;
      } else if (!type1.equals("java/lang/Object") && !type2.equals("java/lang/Object")) {
         String[] parents1;
         // Direct parents are checked first, as a cheap test before the breadth-first searches.
         int count1 = (parents1 = getParents(type1)).length;

         String parent;
         int i;
         for(i = 0; i < count1; ++i) {
            if ((parent = parents1[i]) != null && parent.equals(type2)) {
               return type2;
            }
         }

         String[] parents2;
         int count2 = (parents2 = getParents(type2)).length;
         for(i = 0; i < count2; ++i) {
            if ((parent = parents2[i]) != null && parent.equals(type1)) {
               return type1;
            }
         }

         // A full search of each side's super types covers the case where one type descends from
         // the other.
         if (hasSuperType(parents1, type2)) {
            return type2;
         } else if (hasSuperType(parents2, type1)) {
            return type1;
         } else if (parents1.length > 0 && parents2.length > 0 && parents1[0] != null && parents2[0] != null) {
            // Walk up the super classes of type1 until one is also a super type of type2.
            do {
               // For example, with A and C both extending B, neither is a super type of the other,
               // so the walk starts at B; B is a super type of C, so B is returned.
               parent = parents1[0];
               if (hasSuperType(parents2, parent)) {
                  return parent;
               }

               // The walk moves one super class up each step and stops at a class whose super
               // class is Object or a java class.
               parents1 = getParents(parent);
            } while(parents1.length > 0 && parents1[0] != null);

            return "java/lang/Object";
         } else {
            return "java/lang/Object";
         }
      } else {
         return "java/lang/Object";
      }
   }

   public static Map getFieldMap() {
      return DeobfData.fieldMap;
   }

   public static String mapMethodName(String owner, String methodName, String methodDesc) {
      // Like mapFieldName, this expects internal names and passes the descriptor on to the
      // remapper.
      if (!DeobfData.assertionsOff && owner.indexOf('.') != -1) {
         throw new AssertionError();
      } else {
         return DeobfData.remapper.mapMethodName(owner, methodName, methodDesc);
      }
   }

   public static boolean hasMappings() {
      // classMap may be null. The member maps are expected to be non-null.
      return DeobfData.classMap != null && !DeobfData.classMap.isEmpty() || !DeobfData.methodMap.isEmpty() || !DeobfData.fieldMap.isEmpty();
   }

   public static boolean usesForgeData() {
      return DeobfData.forgeData;
   }

   public static String getClassName(SideOnlyStripper stripper) {
      return stripper.owner;
   }

   public static Map getMethodMap() {
      return DeobfData.methodMap;
   }

   /**
    * Drops the buffered field data once it has been replayed; access and the ended flag are left
    * as they are.
    */
   public static void resetFieldEntry(DeferredFieldVisitor entry) {
      entry.name = null;
      entry.desc = null;
      entry.signature = null;
      entry.value = null;
      entry.visibleAnnotations = null;
      entry.invisibleAnnotations = null;
      entry.visibleTypeAnnotations = null;
      entry.invisibleTypeAnnotations = null;
      entry.attrs = null;
   }

   /**
    * Drops the buffered method data once it has been replayed; access and the started flag are
    * left as they are.
    */
   public static void resetMethodEntry(DeferredMethodVisitor entry) {
      entry.name = null;
      entry.desc = null;
      entry.signature = null;
      entry.exceptions = null;
      entry.parameters = null;
      entry.annotationDefault = null;
      entry.invisibleAnnotations = null;
      entry.invisibleTypeAnnotations = null;
      entry.visibleParameterAnnotations = null;
      entry.invisibleParameterAnnotations = null;
      entry.visibleTypeAnnotations = null;
      entry.visibleAnnotations = null;
      entry.attrs = null;
   }

   /**
    * Stores the method header for a later linkMethodEntry and clears started, so the next link
    * call replays this entry.
    */
   public static void initMethodEntry(DeferredMethodVisitor entry, int access, String name, String descriptor, String signature, String[] exceptions) {
      entry.access = access;
      entry.name = name;
      entry.desc = descriptor;
      entry.signature = signature;
      entry.exceptions = exceptions;
      entry.started = false;
   }

   /**
    * Maps a name through the reverse class map, falling back to an enclosing class; returns the
    * name unchanged when the reverse map is null or nothing matches.
    */
   public static String mapClassName(String name) {
      if (!DeobfData.assertionsOff && name.indexOf('.') != -1) {
         throw new AssertionError();
      } else if (DeobfData.reverseClassMap == null) {
         return name;
      } else {
         String mapped;
         // A direct entry for the full name wins over any enclosing class match.
         if ((mapped = (String)DeobfData.reverseClassMap.get(name)) != null) {
            return mapped;
         } else {
            // Nested classes fall back to the mapping of an enclosing class.
            for(int separator = name.lastIndexOf('$'); separator > 0; separator = name.lastIndexOf('$', separator - 1)) {
               // For example, "ab$c$d" tries "ab$c" and then "ab"; a match on "ab" to "Foo" gives
               // "Foo$c$d". The loop stops at a '$' in the first position, so no empty prefix is
               // looked up.
               if ((mapped = (String)DeobfData.reverseClassMap.get(name.substring(0, separator))) != null) {
                  return mapped.concat(name.substring(separator));
               }
            }

            return name;
         }
      }
   }

   /**
    * Translates the program's own log levels to Log4j levels one to one.
    */
   public static Level toLog4jLevel(LogLevel from) {
      switch(from) {
      case ERROR:
         return Level.ERROR;
      case WARN:
         return Level.WARN;
      case INFO:
         return Level.INFO;
      case DEBUG:
         return Level.DEBUG;
      case TRACE:
         return Level.TRACE;
      default:
         // A level not listed here fails loudly and is never mapped to a default.
         throw new IllegalArgumentException("unknown log level: " + from);
      }
   }

   public static void setDescriptorAndVisible(SideAnnotationVisitor visitor, String descriptor, boolean visible) {
      visitor.descriptor = descriptor;
      visitor.visible = visible;
   }

   public static String getCurrentSide() {
      return CoreConstants.SIDE;
   }

   /**
    * Looks up a method by owner, name and descriptor, then searches parents depth first, super
    * class before interfaces, and returns the given name instance itself when none match.
    */
   public static String findMethodInHierarchy(String owner, String name, String desc) {
      String mapped;
      // Keys join owner, slash, name and descriptor, as in "abc/d(I)V".
      if ((mapped = (String)DeobfData.methodMap.get(owner + '/' + name + desc)) != null) {
         return mapped;
      } else {
         String[] parents;
         if ((parents = getParents(owner)) == DeobfData.emptyParents) {
            return name;
         } else {
            int count = parents.length;

            for(int i = 0; i < count; ++i) {
               String resolved;
               // Null slots are skipped, and a result that differs by reference from name means a
               // match was found deeper in the hierarchy.
               if ((resolved = parents[i]) != null && (resolved = findMethodInHierarchy(resolved, name, desc)) != name) {
                  return resolved;
               }
            }

            return name;
         }
      }
   }

   public static String mapInternalName(String name) {
      if (!DeobfData.assertionsOff && name.indexOf('.') != -1) {
         throw new AssertionError();
      } else {
         return DeobfData.remapper.map(name);
      }
   }

   public static DeobfData getDeobfData() {
      return DeobfData.instance;
   }

   // A LambdaMetafactory call site becomes an interface handle on the implemented functional interface.
   public static Handle resolveLambdaHandle(String name, String desc, Handle bootstrap, Object... bootstrapArgs) {
      // Only a static, non-interface call to either LambdaMetafactory bootstrap with its standard
      // descriptor is recognized.
      if (bootstrap.getTag() == Opcodes.H_INVOKESTATIC && bootstrap.getOwner().equals("java/lang/invoke/LambdaMetafactory") && (bootstrap.getName().equals("metafactory")
            && bootstrap.getDesc().equals("(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodHandle;Ljava/lang/invoke/MethodType;)Ljava/lang/invoke/CallSite;")
            || bootstrap.getName().equals("altMetafactory")
            && bootstrap.getDesc().equals("(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;[Ljava/lang/Object;)Ljava/lang/invoke/CallSite;"))
            && !bootstrap.isInterface()) {
         // The call site descriptor must return an object type, which ends in a semicolon.
         if (!DeobfData.assertionsOff && !desc.endsWith(";")) {
            throw new AssertionError();
         }

         // The owner is the call site's return type without "L" and ";": for
         // "(Ljava/lang/String;)Ljava/util/function/Supplier;" it is
         // "java/util/function/Supplier". The first bootstrap argument holds the erased type of
         // the implemented method, used as the handle's descriptor.
         return new Handle(Opcodes.H_INVOKEINTERFACE, desc.substring(desc.lastIndexOf(')') + 2, desc.length() - 1), name, ((Type)bootstrapArgs[0]).getDescriptor(), true);
      } else {
         // Any other bootstrap method is reported on standard output and yields null.
         System.out.printf("unknown invokedynamic bsm: %s/%s%s (tag=%d iif=%b)%n", bootstrap.getOwner(), bootstrap.getName(), bootstrap.getDesc(), bootstrap.getTag(), bootstrap.isInterface());
         return null;
      }
   }

   /**
    * Stores the field header for a later linkFieldEntry and clears ended, so the next link call
    * replays this entry.
    */
   public static void initFieldEntry(DeferredFieldVisitor entry, int access, String name, String descriptor, String signature, Object value) {
      entry.access = access;
      entry.name = name;
      entry.desc = descriptor;
      entry.signature = signature;
      entry.value = value;
      entry.ended = false;
   }

   public static Map getClassMap() {
      return DeobfData.classMap;
   }

   /**
    * Runs at most once per entry, guarded by started: opens the method on the owner's delegate and
    * replays everything buffered since initMethodEntry.
    */
   public static void linkMethodEntry(DeferredMethodVisitor holder) {
      if (!holder.started) {
         holder.started = true;
         // Buffered parts are replayed on the real writer in a fixed order: parameters, the
         // annotation default, the annotation lists, then pending items.
         MethodVisitor writer = holder.owner.getDelegate().visitMethod(holder.access, holder.name, holder.desc, holder.signature, holder.exceptions);
         // The entry now forwards further visits straight to the writer, so later calls aren't
         // buffered.
         holder.setDelegate(writer);
         // A null writer means the delegate dropped the method, so the buffered parts are
         // discarded.
         if (writer != null) {
            Iterator iterator;
            if (holder.parameters != null) {
               iterator = holder.parameters.iterator();

               while(iterator.hasNext()) {
                  ((ParameterNode)iterator.next()).accept(writer);
               }
            }

            if (holder.annotationDefault != null) {
               // Each buffered annotation is handed to bindTarget together with the visitor the
               // writer returns for it.
               ReflectionUtils.bindTarget(holder.annotationDefault, writer.visitAnnotationDefault());
            }

            AnnotationNode annotation;
            if (holder.visibleAnnotations != null) {
               iterator = holder.visibleAnnotations.iterator();

               while(iterator.hasNext()) {
                  annotation = (AnnotationNode)iterator.next();
                  ReflectionUtils.bindTarget(annotation, writer.visitAnnotation(annotation.desc, true));
               }
            }

            if (holder.invisibleAnnotations != null) {
               iterator = holder.invisibleAnnotations.iterator();

               while(iterator.hasNext()) {
                  annotation = (AnnotationNode)iterator.next();
                  ReflectionUtils.bindTarget(annotation, writer.visitAnnotation(annotation.desc, false));
               }
            }

            int param;
            if (holder.visibleParameterAnnotations != null) {
               // The array index is the parameter position passed back to the writer.
               for(param = 0; param < holder.visibleParameterAnnotations.length; ++param) {
                  List annotations;
                  if ((annotations = holder.visibleParameterAnnotations[param]) != null) {
                     iterator = annotations.iterator();

                     while(iterator.hasNext()) {
                        annotation = (AnnotationNode)iterator.next();
                        ReflectionUtils.bindTarget(annotation, writer.visitParameterAnnotation(param, annotation.desc, true));
                     }
                  }
               }
            }

            if (holder.invisibleParameterAnnotations != null) {
               for(param = 0; param < holder.invisibleParameterAnnotations.length; ++param) {
                  List annotations;
                  if ((annotations = holder.invisibleParameterAnnotations[param]) != null) {
                     iterator = annotations.iterator();

                     while(iterator.hasNext()) {
                        annotation = (AnnotationNode)iterator.next();
                        ReflectionUtils.bindTarget(annotation, writer.visitParameterAnnotation(param, annotation.desc, false));
                     }
                  }
               }
            }

            TypeAnnotationNode typeAnnotation;
            if (holder.visibleTypeAnnotations != null) {
               iterator = holder.visibleTypeAnnotations.iterator();

               while(iterator.hasNext()) {
                  typeAnnotation = (TypeAnnotationNode)iterator.next();
                  ReflectionUtils.bindTarget(typeAnnotation, writer.visitTypeAnnotation(typeAnnotation.typeRef, typeAnnotation.typePath, typeAnnotation.desc, true));
               }
            }

            if (holder.invisibleTypeAnnotations != null) {
               iterator = holder.invisibleTypeAnnotations.iterator();

               while(iterator.hasNext()) {
                  typeAnnotation = (TypeAnnotationNode)iterator.next();
                  ReflectionUtils.bindTarget(typeAnnotation, writer.visitTypeAnnotation(typeAnnotation.typeRef, typeAnnotation.typePath, typeAnnotation.desc, false));
               }
            }

            if (holder.attrs != null) {
               iterator = holder.attrs.iterator();

               while(iterator.hasNext()) {
                  writer.visitAttribute((Attribute)iterator.next());
               }
            }
         }

         // Buffers are cleared whether or not anything was replayed.
         resetMethodEntry(holder);
      }

   }

   public static void loadDeobfData() {
      try {
         String mappingFile;
         // When this system property is set it names a mapping file, which replaces the bundled
         // data.
         if ((mappingFile = System.getProperty("net.minecraftforge.gradle.GradleStart.srg.srg-mcp")) != null) {
            // Mappings of the development environment
            try (InputStream stream = new FileInputStream(new File(mappingFile))) {
               ReflectionUtils.parseMappings(stream, DeobfData.classMap, DeobfData.methodMap, DeobfData.fieldMap, true, true);
            }
         } else {
            try (InputStream stream = DeobfData.class.getClassLoader().getResourceAsStream("deobfuscation_data-1.12.2.lzma")) {
               if (stream == null) {
                  // With no bundled resource the method returns at once, so the reverse class map
                  // and the remapper fields are left untouched.
                  return;
               }

               // The bundled data is LZMA-compressed and is unpacked while it is parsed.
               ReflectionUtils.parseMappings(new LzmaInputStream(stream), DeobfData.classMap, DeobfData.methodMap, DeobfData.fieldMap, true, true);
            }
         }
      } catch (IOException e) {
         // On a read error, partially filled maps are cleared so lookups behave as if no mappings
         // were loaded.
         e.printStackTrace();
         if (DeobfData.classMap != null) {
            DeobfData.classMap.clear();
         }

         DeobfData.methodMap.clear();
         DeobfData.fieldMap.clear();
      }

      if (DeobfData.classMap != null) {
         // Each classMap value becomes a key leading back to its classMap key, which mapClassName
         // uses.
         Iterator iterator = DeobfData.classMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry;
            // The reverse class map is filled by inverting classMap, keyed by each entry's value.
            DeobfData.reverseClassMap.put((String)(entry = (Entry)iterator.next()).getValue(), (String)entry.getKey());
         }
      }

      // Private fields of the shared remapper are replaced through reflection; the field map is a
      // new instance of this class, whose createMap groups fields by owner.
      ReflectionUtils.replaceField(FMLDeobfuscatingRemapper.class, "rawMethodMaps", FMLDeobfuscatingRemapper.INSTANCE, new NameMapBuilder());
      ReflectionUtils.replaceField(FMLDeobfuscatingRemapper.class, "rawFieldMaps", FMLDeobfuscatingRemapper.INSTANCE, new DeobfHelper());
   }

   /**
    * Runs at most once per entry, guarded by ended: opens the field on the owner's delegate and
    * replays buffered annotations and attributes in a fixed order.
    */
   public static void linkFieldEntry(DeferredFieldVisitor entry) {
      if (!entry.ended) {
         entry.ended = true;
         FieldVisitor visitor = entry.owner.getDelegate().visitField(entry.access, entry.name, entry.desc, entry.signature, entry.value);
         // Further visits go directly to the real field visitor, or nowhere when it is null.
         entry.setDelegate(visitor);
         if (visitor != null) {
            AnnotationNode annotation;
            Iterator iterator;
            if (entry.visibleAnnotations != null) {
               iterator = entry.visibleAnnotations.iterator();

               while(iterator.hasNext()) {
                  annotation = (AnnotationNode)iterator.next();
                  ReflectionUtils.bindTarget(annotation, visitor.visitAnnotation(annotation.desc, true));
               }
            }

            if (entry.invisibleAnnotations != null) {
               iterator = entry.invisibleAnnotations.iterator();

               while(iterator.hasNext()) {
                  annotation = (AnnotationNode)iterator.next();
                  ReflectionUtils.bindTarget(annotation, visitor.visitAnnotation(annotation.desc, false));
               }
            }

            TypeAnnotationNode typeAnnotation;
            if (entry.visibleTypeAnnotations != null) {
               iterator = entry.visibleTypeAnnotations.iterator();

               while(iterator.hasNext()) {
                  typeAnnotation = (TypeAnnotationNode)iterator.next();
                  ReflectionUtils.bindTarget(typeAnnotation, visitor.visitTypeAnnotation(typeAnnotation.typeRef, typeAnnotation.typePath, typeAnnotation.desc, true));
               }
            }

            if (entry.invisibleTypeAnnotations != null) {
               iterator = entry.invisibleTypeAnnotations.iterator();

               while(iterator.hasNext()) {
                  typeAnnotation = (TypeAnnotationNode)iterator.next();
                  ReflectionUtils.bindTarget(typeAnnotation, visitor.visitTypeAnnotation(typeAnnotation.typeRef, typeAnnotation.typePath, typeAnnotation.desc, false));
               }
            }

            if (entry.attrs != null) {
               iterator = entry.attrs.iterator();

               while(iterator.hasNext()) {
                  visitor.visitAttribute((Attribute)iterator.next());
               }
            }
         }

         // Buffers are cleared whether or not a visitor was returned.
         resetFieldEntry(entry);
      }

   }
}
