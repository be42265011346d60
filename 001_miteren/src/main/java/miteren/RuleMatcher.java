package miteren;

import java.util.Iterator;

final class RuleMatcher implements Rule{
	private String prefix;
	private String suffix;
	private boolean matched;
	
	public RuleMatcher(String prefix,String suffix){
		this.prefix=prefix;
		this.suffix=suffix;
	}
	
	@Override
	public final boolean removeMatching(RuleContext context,MethodNodeBase method){
		// Removes at most one candidate per call and always returns false; a match is reported
		// only through isMatched until reset.
		for(Iterator invokesIterator=context.candidates.iterator();invokesIterator.hasNext();){
			Candidate invoke=(Candidate)invokesIterator.next();
			if(ReflectionUtils.matchesMember(context.target,invoke.owner,invoke.name,this.prefix,this.suffix)){
				invokesIterator.remove();
				this.matched=true;
				break;
			}
		}
		return false;
	}
	
	@Override
	public final boolean isMatched(){
		return this.matched;
	}
	
	@Override
	public final void reset(){
		this.matched=false;
	}
	
	@Override
	public final String toString(){
		return new StringBuilder().append("rf ").append(this.prefix).append(' ').append(this.suffix).toString();
	}
}
