package miteren;

import miteren.asm.MethodVisitor;

import java.util.Map;

public final class IntTag extends Tag{
	public int value;
	
	public IntTag(int id,int value){
		super(id);
		this.value=value;
	}
	
	@Override
	public final int getSize(){
		// Type id 2 identifies int tags; writers and readers must agree on it.
		return 2;
	}
	
	@Override
	public final void visit(MethodVisitor writer){
		writer.visitVarInsn(this.order,this.value);
		ReflectionUtils.writeExtras(this,writer);
	}
	
	@Override
	public final Tag transform(Map map){
		// The map argument is not used.
		return ReflectionUtils.copyExtras(new IntTag(this.order,this.value),this);
	}
}
