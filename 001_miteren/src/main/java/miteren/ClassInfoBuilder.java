package miteren;

import java.util.ArrayList;
import java.util.List;

import miteren.asm.ModuleVisitor;
import miteren.asm.Opcodes;
import miteren.asm.tree.ModuleExportNode;
import miteren.asm.tree.ModuleOpenNode;
import miteren.asm.tree.ModuleProvideNode;
import miteren.asm.tree.ModuleRequireNode;

/**
 * Collects class details; each list stays null until its first element is added.
 */
public class ClassInfoBuilder extends ModuleVisitor
{
	public String sourceFile;
	public List fieldList;
	public String superName;
	public List methodList;
	public String name;
	public List annotationList;
	public List interfaceList;
	public List methodAnnotationList;
	public List nestMembers;
	public int access;

	@Override
	public final void visitExport(String name, int access, String... args) {
		if(this.annotationList == null) {
			this.annotationList = new ArrayList(5);
		}

		this.annotationList.add(new ModuleExportNode(name, access, ReflectionUtils.toList(args)));
	}

	public ClassInfoBuilder(String name, int access, String superName) {
		super(Opcodes.ASM9);
		// Subclasses are rejected at construction time.
		if(this.getClass() != ClassInfoBuilder.class) {
			throw new IllegalStateException();
		} else {
			this.name = name;
			this.access = access;
			this.superName = superName;
		}
	}

	@Override
	public final void visitOpen(String name, int access, String... args) {
		if(this.methodAnnotationList == null) {
			this.methodAnnotationList = new ArrayList(5);
		}

		this.methodAnnotationList.add(new ModuleOpenNode(name, access, ReflectionUtils.toList(args)));
	}

	@Override
	public final void visitPackage(String name) {
		if(this.interfaceList == null) {
			this.interfaceList = new ArrayList(5);
		}

		this.interfaceList.add(name);
	}

	@Override
	public final void visitEnd() {}

	@Override
	public final void visitUse(String name) {
		if(this.nestMembers == null) {
			this.nestMembers = new ArrayList(5);
		}

		this.nestMembers.add(name);
	}

	@Override
	public final void visitMainClass(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	/**
	 * Fields are stored in methodList and methods in fieldList; readers must use these same
	 * crossed names.
	 */
	@Override
	public final void visitRequire(String name, int access, String desc) {
		if(this.methodList == null) {
			this.methodList = new ArrayList(5);
		}

		this.methodList.add(new ModuleRequireNode(name, access, desc));
	}

	@Override
	public final void visitProvide(String name, String... args) {
		if(this.fieldList == null) {
			this.fieldList = new ArrayList(5);
		}

		// Each entry keeps its name with the args turned into a list.
		this.fieldList.add(new ModuleProvideNode(name, ReflectionUtils.toList(args)));
	}
}
