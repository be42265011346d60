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
 * Collects module details; each list stays null until its first element is added.
 */
public class ModuleInfoBuilder extends ModuleVisitor
{
	public String mainClass;
	public List provides;
	public String version;
	public List requires;
	public String name;
	public List exports;
	public List packages;
	public List opens;
	public List uses;
	public int access;

	@Override
	public final void visitExport(String name, int access, String... modules) {
		if(this.exports == null) {
			this.exports = new ArrayList(5);
		}

		this.exports.add(new ModuleExportNode(name, access, ReflectionUtils.toList(modules)));
	}

	public ModuleInfoBuilder(String name, int access, String version) {
		super(Opcodes.ASM9);
		// Subclasses are rejected at construction time.
		if(this.getClass() != ModuleInfoBuilder.class) {
			throw new IllegalStateException();
		} else {
			this.name = name;
			this.access = access;
			this.version = version;
		}
	}

	@Override
	public final void visitOpen(String name, int access, String... modules) {
		if(this.opens == null) {
			this.opens = new ArrayList(5);
		}

		this.opens.add(new ModuleOpenNode(name, access, ReflectionUtils.toList(modules)));
	}

	@Override
	public final void visitPackage(String name) {
		if(this.packages == null) {
			this.packages = new ArrayList(5);
		}

		this.packages.add(name);
	}

	@Override
	public final void visitEnd() {}

	@Override
	public final void visitUse(String service) {
		if(this.uses == null) {
			this.uses = new ArrayList(5);
		}

		this.uses.add(service);
	}

	@Override
	public final void visitMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	@Override
	public final void visitRequire(String module, int access, String version) {
		if(this.requires == null) {
			this.requires = new ArrayList(5);
		}

		this.requires.add(new ModuleRequireNode(module, access, version));
	}

	@Override
	public final void visitProvide(String service, String... providers) {
		if(this.provides == null) {
			this.provides = new ArrayList(5);
		}

		// Each entry keeps its service with the providers turned into a list.
		this.provides.add(new ModuleProvideNode(service, ReflectionUtils.toList(providers)));
	}
}
