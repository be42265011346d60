package miteren;

import java.util.Map;

public final class IntTag extends Tag{
	public int value;
	
	public IntTag(int id,int value){
		super(id);
		this.value=value;
	}
	
	@Override
	public final int getTypeId(){
		// Type id 2 identifies int tags; writers and readers must agree on it.
		return 2;
	}
	
	@Override
	public final void writeTo(TagWriter writer){
		writer.writeInt(this.id,this.value);
		ReflectionUtils.writeAttachments(this,writer);
	}
	
	@Override
	public final Tag copyWith(Map map){
		// The map argument is not used.
		return ReflectionUtils.copyAttachments(new IntTag(this.id,this.value),this);
	}
}
