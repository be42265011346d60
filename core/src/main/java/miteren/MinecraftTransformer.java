/*
 * Rewrites the bytecode of specific launcher, Forge and library classes as they load, choosing the
 * edit by the dotted class name in name; any other class gets its input buffer back unchanged.
 * Most cases read the bytes into a ClassNode through ReflectionUtils, find a method by name, edit
 * its instruction list with a ListIterator driven by a small state counter, and write the node
 * back. The Launch and vanilla tweaker cases also pass the class through a ClassLoaderRedirector.
 * The descriptors built at class initialization point rewritten code at LauncherClassLoader, and
 * several cases act only when atLeastJava9 holds.
 */
package miteren;

import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.AnnotationNode;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.FieldInsnNode;
import miteren.asm.tree.FieldNode;
import miteren.asm.tree.InsnNode;
import miteren.asm.tree.LabelNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.TypeInsnNode;
import miteren.asm.tree.VarInsnNode;
import miteren.launch.BytecodeTransformer;
import miteren.launch.ClassOrigin;
import miteren.launch.LauncherClassLoader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class MinecraftTransformer implements BytecodeTransformer
{
    // true when the specification version is not of the form "1.x", i.e. Java 9 or newer
    static final boolean atLeastJava9;
    
    /**
     * Slash-separated name of LauncherClassLoader, used as a CHECKCAST operand;
     * classLoaderDescriptor wraps it in L and ; for field and method descriptors.
     */
    public static final String classLoaderInternalName;
    public static final String classLoaderDescriptor;
    
    public static final String fieldMarkerDescriptor = "Lmiteren/FieldMarker;";
    
    static
    {
        classLoaderInternalName = LauncherClassLoader.class.getName().replace('.', '/');
        classLoaderDescriptor = 'L' + MinecraftTransformer.classLoaderInternalName + ';';
        
        final String specificationVersion = System.getProperty("java.specification.version");
        // Examples: "1.8" has length 3 and starts with "1.", giving false; "11" and "9" both fail
        // the length check, giving true; a missing property also gives true.
        atLeastJava9 = (specificationVersion == null || specificationVersion.length() != 3 || !specificationVersion.startsWith("1."));
    }
    
    /**
     * Names pass through unchanged in both directions.
     */
    @Override
    public final String toExternalName(final String internalName)
    {
        return internalName;
    }
    
    @Override
    public final String toInternalName(final String externalName)
    {
        return externalName;
    }
    
    @Override
    public final ByteBuffer transform(final String name, final String className, final ByteBuffer originalBytes, final ClassOrigin phase)
    {
        // A class with no bytes comes back as null and never reaches the switch.
        if(originalBytes == null)
        {
            return null;
        }
        
        ClassNode context;
        MethodNode method;
        
        switch(name)
        {
            case "net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer":
            {
                context = ReflectionUtils.readContext(originalBytes);
                method = ReflectionUtils.findMethod(context, "<init>");
                
                int state = 0;
                
                final ListIterator iterator = ReflectionUtils.iteratorAt(method.instructions, 0);
                
                while(iterator.hasNext())
                {
                    final AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
                    
                    if(state == 0)
                    {
                        // The first INVOKESPECIAL ends the kept prefix, so it and every
                        // instruction before it stay in place.
                        if(insn.getOpcode() == Opcodes.INVOKESPECIAL)
                        {
                            state = 1;
                        }
                        
                        continue;
                    }
                    
                    // after the super constructor call, drop everything except LabelInsn entries up to and including the first PUTSTATIC
                    if(!(insn instanceof LabelNode))
                    {
                        iterator.remove();
                    }
                    
                    // The PUTSTATIC test runs after the removal, so the PUTSTATIC itself is
                    // removed before the loop stops. Label nodes survive because they do not
                    // execute and other parts of the method may still refer to them.
                    if(insn.getOpcode() == Opcodes.PUTSTATIC)
                    {
                        break;
                    }
                }
                
                return ReflectionUtils.writeContext(context, originalBytes);
            }
            
            case "net.minecraftforge.fml.relauncher.CoreModManager":
            {
                context = ReflectionUtils.readContext(originalBytes);
                method = ReflectionUtils.findMethod(context, "handleCascadingTweak");
                
                int state = 0;
                
                // Example: for ALOAD, GETSTATIC, LDC, INVOKEVIRTUAL Method.invoke, POP, RETURN,
                // the ALOAD and RETURN stay and the four instructions between them are removed.
                // Any other INVOKEVIRTUAL in that span is removed like the rest.
                ListIterator iterator = ReflectionUtils.iteratorAt(method.instructions, 0);
                
                // remove everything from the first GETSTATIC through the Method.invoke call and the instruction after it
                while(iterator.hasNext())
                {
                    final AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
                    
                    // Instructions before the first GETSTATIC are skipped. Once state becomes 1,
                    // the GETSTATIC falls through to the removal at the bottom of the loop.
                    if(state == 0)
                    {
                        if(insn.getOpcode() != Opcodes.GETSTATIC)
                        {
                            continue;
                        }
                        
                        state = 1;
                    }
                    else
                    {
                        if(insn.getOpcode() == Opcodes.INVOKEVIRTUAL)
                        {
                            final MethodInsnNode call = (MethodInsnNode)insn;
                            
                            if(call.owner.equals("java/lang/reflect/Method") && call.name.equals("invoke"))
                            {
                                // Removes the invoke call, then steps to the next instruction and
                                // removes it too. This needs an instruction after the call,
                                // because otherwise next() throws NoSuchElementException.
                                iterator.remove();
                                iterator.next();
                                iterator.remove();
                                
                                break;
                            }
                        }
                    }
                    
                    iterator.remove();
                }
                
                return ReflectionUtils.writeContext(context, originalBytes);
            }
            
            case "net.minecraft.launchwrapper.Launch":
            {
                context = ReflectionUtils.readContext(originalBytes);
                method = ReflectionUtils.findMethod(context, "<init>");
                
                int state = 0;
                
                final ListIterator iterator = ReflectionUtils.iteratorAt(method.instructions, 0);
                
                while(iterator.hasNext())
                {
                    final AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
                    
                    // State 0 keeps every instruction up to and including the first INVOKESPECIAL.
                    if(state == 0)
                    {
                        if(insn.getOpcode() == Opcodes.INVOKESPECIAL)
                        {
                            ++state;
                        }
                    }
                    else if(state == 1)
                    {
                        // State 1 deletes everything between that call and the next PUTSTATIC. The
                        // PUTSTATIC is kept, but its descriptor now names LauncherClassLoader.
                        if(insn.getOpcode() == Opcodes.PUTSTATIC)
                        {
                            ((FieldInsnNode)insn).desc = classLoaderDescriptor;
                            
                            // previous() returns the PUTSTATIC again and leaves the cursor before
                            // it, so both adds land ahead of it in order: the call, then the
                            // CHECKCAST. next() then steps past the PUTSTATIC so the loop resumes
                            // after it, and the stored value becomes LaunchHooks.getClassLoader()
                            // cast to LauncherClassLoader.
                            iterator.previous();
                            iterator.add(ReflectionUtils.createStaticCall("miteren/LaunchHooks/getClassLoader", "()Ljava/lang/ClassLoader;"));
                            iterator.add(new TypeInsnNode(Opcodes.CHECKCAST, classLoaderInternalName));
                            iterator.next();
                            
                            ++state;
                        }
                        else
                        {
                            iterator.remove();
                        }
                    }
                    else if(state == 2)
                    {
                        // State 2 keeps instructions through the next PUTSTATIC. State 3 then
                        // deletes everything after it up to and including the first INVOKEVIRTUAL,
                        // which ends the scan.
                        if(insn.getOpcode() == Opcodes.PUTSTATIC)
                        {
                            ++state;
                        }
                    }
                    else if(state == 3)
                    {
                        iterator.remove();
                        
                        if(insn.getOpcode() == Opcodes.INVOKEVIRTUAL)
                        {
                            break;
                        }
                    }
                }
                
                // The constructor loses its signature attribute and gets a stack limit of 1. The
                // inserted sequence holds one value at a time: the call result is cast in place
                // and then consumed by PUTSTATIC.
                method.signature = null;
                method.maxStack = 1;
                
                method = ReflectionUtils.findMethod(context, "launch");
                // The LaunchHooks.launch() call goes at the very start of launch, so it runs
                // before any of the original body.
                ReflectionUtils.prependInsn(method.instructions, ReflectionUtils.createStaticCall("miteren/LaunchHooks/launch", "()V"));
                
                // Only the classLoader field's descriptor is switched here. The redirector then
                // rewrites LaunchClassLoader in the other field and method descriptors and passes
                // each method through its method remapper.
                ReflectionUtils.findField(context, "classLoader").desc = classLoaderDescriptor;
                
                return ReflectionUtils.writeWithVisitor(context, new ClassLoaderRedirector(), originalBytes);
            }
            
            case "net.minecraft.launchwrapper.ITweaker":
            {
                context = ReflectionUtils.readContext(originalBytes);
                method = ReflectionUtils.findMethod(context, "injectIntoClassLoader");
                
                // Only this method's descriptor changes. The vanilla tweaker cases below rewrite
                // the same type in their own method descriptors, so the two stay consistent.
                method.desc = method.desc.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", classLoaderDescriptor);
                
                return ReflectionUtils.writeContext(context, originalBytes);
            }
            
            case "net.minecraft.launchwrapper.VanillaTweaker":
            case "net.minecraft.launchwrapper.AlphaVanillaTweaker":
            case "net.minecraft.launchwrapper.IndevVanillaTweaker":
            {
                // No tree edits happen here: the redirector alone swaps the loader type in
                // descriptors and wraps each method visitor.
                ClassLoaderRedirector redirector = new ClassLoaderRedirector();
                
                return ReflectionUtils.writeWithVisitor(ReflectionUtils.readContext(originalBytes), redirector, originalBytes);
            }
            
            case "net.minecraft.launchwrapper.LaunchClassLoader":
            {
                // constructor becomes: super(new URL[0], LaunchHooks.getClassLoader()); return;
                context = ReflectionUtils.readContext(originalBytes);
                method = ReflectionUtils.findMethod(context, "<init>");
                
                ReflectionUtils.stripBody(method);
                
                // Peak stack is 3: this, the empty URL array, and the parent loader. ICONST_0 is
                // consumed by ANEWARRAY, so it does not add to the peak, and the total matches
                // maxStack below.
                ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 0));
                ReflectionUtils.appendInsn(method.instructions, new InsnNode(Opcodes.ICONST_0));
                ReflectionUtils.appendInsn(method.instructions, new TypeInsnNode(Opcodes.ANEWARRAY, "java/net/URL"));
                ReflectionUtils.appendInsn(method.instructions, ReflectionUtils.createStaticCall("miteren/LaunchHooks/getClassLoader", "()Ljava/lang/ClassLoader;"));
                ReflectionUtils.appendInsn(method.instructions, new MethodInsnNode(Opcodes.INVOKESPECIAL, "java/net/URLClassLoader", "<init>", "([Ljava/net/URL;Ljava/lang/ClassLoader;)V", false));
                ReflectionUtils.appendInsn(method.instructions, new InsnNode(Opcodes.RETURN));
                
                method.maxStack = 3;
                method.maxLocals = 3;
                method.signature = null;
                
                // keep only the rewritten constructor
                final Iterator iterator = context.methods.iterator();
                while(iterator.hasNext())
                {
                    // The comparison is by reference, so only the exact node edited above
                    // survives; every other method, including any other constructor, is removed.
                    if(iterator.next() != method)
                    {
                        iterator.remove();
                    }
                }
                
                return ReflectionUtils.writeContext(context, originalBytes);
            }
            
            case "net.minecraftforge.fml.common.Loader":
            {
                context = ReflectionUtils.readContext(originalBytes);
                method = ReflectionUtils.findMethod(context, "<init>");
                
                int state = 0;
                
                final ListIterator iterator = ReflectionUtils.iteratorAt(method.instructions, 0);
                
                // replace the instructions from before getClass() up to the next INVOKESPECIAL with Launch.classLoader
                while(iterator.hasNext())
                {
                    final AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
                    
                    // On getClass, that call is removed and previous() rewinds to the instruction
                    // before it. The next pass returns that instruction again in state 1 and
                    // removes it too, so for A, getClass, B, INVOKESPECIAL the first three go.
                    if(state == 0)
                    {
                        if(insn.getOpcode() == Opcodes.INVOKEVIRTUAL && ((MethodInsnNode)insn).name.equals("getClass"))
                        {
                            state = 1;
                            
                            iterator.remove();
                            iterator.previous();
                        }
                        
                        continue;
                    }
                    
                    // The INVOKESPECIAL itself stays, and the GETSTATIC of Launch.classLoader is
                    // placed relative to it through ReflectionUtils.insert.
                    if(insn.getOpcode() == Opcodes.INVOKESPECIAL)
                    {
                        ReflectionUtils.insert(method.instructions, insn, new FieldInsnNode(Opcodes.GETSTATIC, "net/minecraft/launchwrapper/Launch", "classLoader", classLoaderDescriptor));
                        
                        break;
                    }
                    
                    iterator.remove();
                }
                
                method.signature = null;
                
                return ReflectionUtils.writeContext(context, originalBytes);
            }
            
            case "net.minecraft.init.Items":
            case "net.minecraft.init.Blocks":
            {
                // Before Java 9 this case never parses the class and returns originalBytes as
                // given.
                if(MinecraftTransformer.atLeastJava9)
                {
                    context = ReflectionUtils.readContext(originalBytes);
                    
                    boolean changed = false;
                    
                    // isHolderClass flips the rule. In a holder class, public static final fields
                    // without the holder annotation are made non-final; elsewhere, static final
                    // fields that carry the annotation are.
                    final boolean isHolderClass = ReflectionUtils.isHolderClass(context.name);
                    
                    for(final Iterator<FieldNode> it = context.fields.iterator(); it.hasNext();)
                    {
                        final FieldNode field = it.next();
                        
                        // static final fields (ACC_STATIC | ACC_FINAL)
                        if((field.access & (Opcodes.ACC_STATIC | Opcodes.ACC_FINAL)) == (Opcodes.ACC_STATIC | Opcodes.ACC_FINAL))
                        {
                            if((isHolderClass && (field.access & Opcodes.ACC_PUBLIC) != 0 && !ReflectionUtils.hasHolderAnnotation(field.visibleAnnotations)) ||
                               (!isHolderClass && ReflectionUtils.hasHolderAnnotation(field.visibleAnnotations)))
                            {
                                // XOR clears ACC_FINAL only because the enclosing test already
                                // proved the bit is set. For example, a public static final field
                                // with access 0x19 becomes 0x09.
                                changed = true;
                                
                                // clear ACC_FINAL
                                field.access ^= Opcodes.ACC_FINAL;
                                
                                if(isHolderClass)
                                {
                                    if(field.visibleAnnotations == null)
                                    {
                                        field.visibleAnnotations = new ArrayList<>(1);
                                    }
                                    
                                    // Marks each field made writable in a holder class with
                                    // fieldMarkerDescriptor.
                                    field.visibleAnnotations.add(new AnnotationNode(MinecraftTransformer.fieldMarkerDescriptor));
                                }
                            }
                        }
                    }
                    
                    // If no field changed, the original buffer is returned and no rewrite takes
                    // place.
                    if(changed)
                    {
                        return ReflectionUtils.writeContext(context, originalBytes);
                    }
                }
                
                return originalBytes;
            }
            
            case "net.minecraftforge.common.util.EnumHelper":
            {
                if(MinecraftTransformer.atLeastJava9)
                {
                    /*
                     * testEnum becomes an empty method,
                     * setFailsafeFieldValue becomes: f.setAccessible(true); f.set(target, value);
                     * isSetup starts as 1
                     */
                    
                    context = ReflectionUtils.readContext(originalBytes);
                    
                    // With the static initializer removed, none of its assignments run; isSetup
                    // gets its starting value from the constant value set further down.
                    context.methods.remove(ReflectionUtils.findMethod(context, "<clinit>"));
                    
                    ReflectionUtils.stripBody(method = ReflectionUtils.findMethod(context, "testEnum"));
                    
                    // testEnum keeps its descriptor, but its whole body is now a single RETURN.
                    ReflectionUtils.appendInsn(method.instructions, new InsnNode(Opcodes.RETURN));
                    
                    ReflectionUtils.stripBody(method = ReflectionUtils.findMethod(context, "setFailsafeFieldValue"));
                    ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 0));
                    ReflectionUtils.appendInsn(method.instructions, new InsnNode(Opcodes.ICONST_1));
                    ReflectionUtils.appendInsn(method.instructions, new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/reflect/Field", "setAccessible", "(Z)V", false));
                    ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 0));
                    ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 1));
                    ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 2));
                    ReflectionUtils.appendInsn(method.instructions, new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/reflect/Field", "set", "(Ljava/lang/Object;Ljava/lang/Object;)V", false));
                    ReflectionUtils.appendInsn(method.instructions, new InsnNode(Opcodes.RETURN));
                    
                    // maxLocals 3 covers slots 0 to 2, the slots loaded by the instructions above.
                    method.maxLocals = 3;
                    
                    // For a static field, the JVM applies this constant value when the class is
                    // initialized, so the value no longer depends on the removed <clinit>.
                    ReflectionUtils.findField(context, "isSetup").value = 1;
                    
                    return ReflectionUtils.writeContext(context, originalBytes);
                }
                
                return originalBytes;
            }
            
            case "net.minecraftforge.registries.ObjectHolderRef$FinalFieldHelper":
            {
                if(MinecraftTransformer.atLeastJava9)
                {
                    context = ReflectionUtils.readContext(originalBytes);
                    
                    ReflectionUtils.stripBody(method = ReflectionUtils.findMethod(context, "makeWritable"));
                    
                    // maxLocals 1 here and 3 below match the argument slots each new body loads.
                    // Both bodies only forward to LaunchHooks and then return its result or
                    // nothing.
                    method.maxLocals = 1;
                    
                    ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 0));
                    ReflectionUtils.appendInsn(method.instructions, ReflectionUtils.createStaticCall("miteren/LaunchHooks/makeWritable", "(Ljava/lang/reflect/Field;)Ljava/lang/reflect/Field;"));
                    ReflectionUtils.appendInsn(method.instructions, new InsnNode(Opcodes.ARETURN));
                    
                    ReflectionUtils.stripBody(method = ReflectionUtils.findMethod(context, "setField"));
                    
                    method.maxLocals = 3;
                    
                    ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 0));
                    ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 1));
                    ReflectionUtils.appendInsn(method.instructions, new VarInsnNode(Opcodes.ALOAD, 2));
                    ReflectionUtils.appendInsn(method.instructions, ReflectionUtils.createStaticCall("miteren/LaunchHooks/setField", "(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V"));
                    ReflectionUtils.appendInsn(method.instructions, new InsnNode(Opcodes.RETURN));
                    
                    return ReflectionUtils.writeContext(context, originalBytes);
                }
                
                return originalBytes;
            }
            
            case "net.minecraftforge.registries.ObjectHolderRegistry":
            {
                if(MinecraftTransformer.atLeastJava9)
                {
                    context = ReflectionUtils.readContext(originalBytes);
                    method = ReflectionUtils.findMethod(context, "scanClassForFields");
                    
                    final ListIterator iterator = ReflectionUtils.iteratorAt(method.instructions, 0);
                    
                    while(iterator.hasNext())
                    {
                        final AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
                        
                        // Any static call named isFinal matches, whatever its owner, but the break
                        // below limits the change to the first one found.
                        if(insn.getOpcode() == Opcodes.INVOKESTATIC)
                        {
                            final MethodInsnNode call = (MethodInsnNode)insn;
                            
                            if(call.name.equals("isFinal"))
                            {
                                iterator.set(ReflectionUtils.createStaticCall("miteren/LaunchHooks/isFinal", "(Ljava/lang/reflect/Field;)Z"));
                                
                                // replace the instruction before the call with ALOAD 9
                                iterator.previous();
                                // Two previous() calls are needed because the first returns the
                                // call that was just set. set() then acts on the instruction the
                                // second call returned.
                                iterator.previous();
                                iterator.set(new VarInsnNode(Opcodes.ALOAD, 9));
                                
                                break;
                            }
                        }
                    }
                    
                    return ReflectionUtils.writeContext(context, originalBytes);
                }
                
                return originalBytes;
            }
            
            case "org.objectweb.asm.ClassWriter":
            {
                // getCommonSuperClass is named to redirectMethods; the rest of the class is passed
                // along.
                return ReflectionUtils.redirectMethods(originalBytes, new String[]{"getCommonSuperClass"});
            }
            
            case "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor":
            {
                // redirect isJavaVersionAtLeast calls in visit to LaunchHooks
                if(MinecraftTransformer.atLeastJava9)
                {
                    context = ReflectionUtils.readContext(originalBytes);
                    method = ReflectionUtils.findMethod(context, "visit");
                    
                    final ListIterator iterator = ReflectionUtils.iteratorAt(method.instructions, 0);
                    
                    while(iterator.hasNext())
                    {
                        final AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
                        
                        if(insn.getOpcode() == Opcodes.INVOKESTATIC)
                        {
                            final MethodInsnNode call = (MethodInsnNode)insn;
                            
                            // Unlike the isFinal case there is no break, so every static
                            // isJavaVersionAtLeast call in visit is redirected, matched by name
                            // alone.
                            if(call.name.equals("isJavaVersionAtLeast"))
                            {
                                iterator.set(ReflectionUtils.createStaticCall("miteren/LaunchHooks/isJavaVersionAtLeast", "(Lorg/apache/commons/lang3/JavaVersion;)Z"));
                            }
                        }
                    }
                    
                    return ReflectionUtils.writeContext(context, originalBytes);
                }
                
                return originalBytes;
            }
            
            // Classes without a case come back as the same buffer object, untouched.
            default:
            {
                return originalBytes;
            }
        }
    }
}
