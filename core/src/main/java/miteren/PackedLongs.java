/*
 * A plain holder of ten long fields.
 */
package miteren;

final class PackedLongs{
	public long part0;
	public long part1;
	public long part2;
	public long part3;
	public long part4;
	public long part5;
	public long part6;
	public long part7;
	public long part8;
	public long part9;
	
	public PackedLongs(){}
	
	/**
	 * The parameters run in a shuffled order, and each is stored to the field of the same name.
	 * Callers must match arguments by parameter position, not by field number.
	 */
	public PackedLongs(long part5,long part6,long part3,long part9,long part8,long part7,long part1,long part4,long part2,long part0){
		this.part5=part5;
		this.part6=part6;
		this.part3=part3;
		this.part9=part9;
		this.part8=part8;
		this.part7=part7;
		this.part1=part1;
		this.part4=part4;
		this.part2=part2;
		this.part0=part0;
	}
}
