/*
 * An instruction node for a local-variable opcode and its slot index. accept replays it as
 * visitVarInsn followed by its annotations. clone copies the opcode, the slot and the annotations,
 * and leaves the label map unused because the node refers to no labels.
 */
package miteren;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.AbstractInsnNode;

import java.util.Map;

public final class VarInstruction extends InstructionNode{
	public int var;
	
	public VarInstruction(int opcode,int var){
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
	public final InstructionNode clone(Map clonedLabels){
		return ReflectionUtils.cloneAnnotations(new VarInstruction(this.opcode,this.var),this);
	}
}
