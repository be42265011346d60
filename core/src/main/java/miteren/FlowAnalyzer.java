/*
 * Buffers a method's bytecode as a MethodNode. When the method ends, it verifies the data flow
 * with an ASM Analyzer backed by BasicVerifier, then forwards the whole method to the wrapped
 * visitor. A verification failure becomes an IllegalArgumentException carrying the printed frames,
 * and in that case nothing reaches the sink.
 */
package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

import miteren.asm.MethodVisitor;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.analysis.Analyzer;
import miteren.asm.tree.analysis.AnalyzerException;
import miteren.asm.tree.analysis.BasicValue;
import miteren.asm.tree.analysis.BasicVerifier;

final class FlowAnalyzer extends MethodNode{
	public FlowAnalyzer(int api,int access,String name,String descriptor,MethodVisitor outputSink){
		// Signature and exceptions are passed as null.
		super(api,access,name,descriptor,null,null);
		this.outputSink=outputSink;
	}
	
	// checks the method's data flow, then passes it on to the sink
	@Override
	public final void visitEnd(){
		Analyzer<BasicValue> methodAnalyzer=new Analyzer<>(new BasicVerifier());
		try{
			ReflectionUtils.analyze(methodAnalyzer,"dummy",this);
		}catch(IndexOutOfBoundsException exception){
			// If the index error comes with both maxLocals and maxStack at zero, the method's
			// sizes were never given, so it is reported with a specific message instead of a frame
			// dump.
			if(this.maxLocals==0&&this.maxStack==0){
				throw new IllegalArgumentException("Data flow checking option requires valid, non zero maxLocals and maxStack.");
			}else{
				this.rethrowWithContext(methodAnalyzer,exception);
			}
		}catch(AnalyzerException exception){
			this.rethrowWithContext(methodAnalyzer,exception);
		}
		ReflectionUtils.acceptMethod(this,this.outputSink);
	}
	
	private void rethrowWithContext(Analyzer<BasicValue> analyzer,Exception exception){
		StringWriter stringWriter=new StringWriter();
		PrintWriter printWriter=new PrintWriter(stringWriter,true);
		ReflectionUtils.printFrames(this,analyzer,printWriter);
		printWriter.close();
		// The message is the original message, a space, then the frame dump; the original
		// exception stays attached as the cause.
		throw new IllegalArgumentException(new StringBuilder().append(exception.getMessage()).append(' ').append(stringWriter.toString()).toString(),exception);
	}
	
	private MethodVisitor outputSink;
}
