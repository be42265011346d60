package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

final class FlowAnalyzer extends MethodNodeBase{
	public FlowAnalyzer(int api,int access,String name,String descriptor,TagWriter outputSink){
		super(api,access,name,descriptor,null,null);
		this.outputSink=outputSink;
	}
	
	// checks the method's data flow, then passes it on to the sink
	@Override
	public final void computeFlow(){
		MethodAnalyzer methodAnalyzer=new MethodAnalyzer(new TypeTracker());
		try{
			ReflectionUtils.analyze(methodAnalyzer,"dummy",this);
		}catch(IndexOutOfBoundsException exception){
			// An index error with zero maxLocals and maxStack is reported as missing frame sizes
			// rather than as a flow error.
			if(this.maxLocals==0&&this.maxStack==0){
				throw new IllegalArgumentException("Data flow checking option requires valid, non zero maxLocals and maxStack.");
			}else{
				this.rethrowWithContext(methodAnalyzer,exception);
			}
		}catch(AnalyzerException exception){
			this.rethrowWithContext(methodAnalyzer,exception);
		}
		// Runs only when analysis succeeded, since every failure path throws.
		ReflectionUtils.acceptMethod(this,this.outputSink);
	}
	
	private void rethrowWithContext(MethodAnalyzer analyzer,Exception exception){
		StringWriter stringWriter=new StringWriter();
		PrintWriter printWriter=new PrintWriter(stringWriter,true);
		ReflectionUtils.printFrames(this,analyzer,printWriter);
		printWriter.close();
		// The original exception is kept as the cause, and the frame dump is appended to its
		// message.
		throw new IllegalArgumentException(new StringBuilder().append(exception.getMessage()).append(' ').append(stringWriter.toString()).toString(),exception);
	}
	
	private TagWriter outputSink;
}
