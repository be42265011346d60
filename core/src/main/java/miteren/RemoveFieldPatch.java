/*
 * A class-transform task that deletes the first field of a class passing the prefix and suffix
 * test in ReflectionUtils.matchesMember. The matched flag persists across calls and classes until
 * reset, so callers read isApplied to learn whether any removal happened.
 */
package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.FieldNode;

import java.util.Iterator;

final class RemoveFieldPatch implements Task{
	private String prefix;
	private String suffix;
	private boolean matched;
	
	public RemoveFieldPatch(String prefix,String suffix){
		this.prefix=prefix;
		this.suffix=suffix;
	}
	
	@Override
	public final boolean apply(ClassNode classNode,MethodNode methodNode){
		// Removes at most one candidate per call and always returns false; a match is reported
		// only through isApplied until reset.
		for(Iterator iterator=classNode.fields.iterator();iterator.hasNext();){
			FieldNode field=(FieldNode)iterator.next();
			if(ReflectionUtils.matchesMember(classNode.name,field.name,field.desc,this.prefix,this.suffix)){
				// Removing through the iterator keeps the loop valid while the field list changes.
				iterator.remove();
				this.matched=true;
				break;
			}
		}
		return false;
	}
	
	@Override
	public final boolean isApplied(){
		return this.matched;
	}
	
	@Override
	public final void reset(){
		this.matched=false;
	}
	
	@Override
	public final String toString(){
		// Renders as rf, the prefix and the suffix, separated by spaces.
		return new StringBuilder().append("rf ").append(this.prefix).append(' ').append(this.suffix).toString();
	}
}
