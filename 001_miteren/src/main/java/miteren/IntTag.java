package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class IntTag extends Tag{
	public int var;
	
	public IntTag(int opcode,int var){
		super(opcode);
		this.var=var;
	}
	
	@Override
	public final int getType(){
		return AbstractInsnNode.VAR_INSN;
	}
	
	@Override
	public final void accept(MethodVisitor methodVisitor){
		methodVisitor.visitVarInsn(this.opcode,this.var);
		ReflectionUtils.acceptAnnotations(this,methodVisitor);
	}
	
	@Override
	public final Tag clone(Map clonedLabels){
		// The map argument is not used.
		return ReflectionUtils.cloneAnnotations(new IntTag(this.opcode,this.var),this);
	}
}
