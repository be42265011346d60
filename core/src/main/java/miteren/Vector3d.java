/*
 * A mutable three-component double vector whose equality allows a small tolerance.
 */
package miteren;

public final class Vector3d{
	public double x;
	public double y;
	public double z;
	
	public Vector3d(){}
	
	public Vector3d(double x,double y,double z){
		this.x=x;
		this.y=y;
		this.z=z;
	}
	
	@Override
	public final boolean equals(Object o){
		if(!(o instanceof Vector3d)){
			return false;
		}else if(o==this){
			return true;
		}else{
			Vector3d other=(Vector3d)o;
			// Each axis must differ by less than 1E-5: (0,0,0) equals (0.000009,0,0) but not
			// (0.00001,0,0). A NaN component makes a vector unequal to any other, though the
			// identity check above still returns true for itself.
			return Math.abs(this.x-other.x)<1E-5&&Math.abs(this.y-other.y)<1E-5&&Math.abs(this.z-other.z)<1E-5;
		}
	}
	
	@Override
	public final String toString(){
		// Prints as v3[ x, y, z ].
		return new StringBuilder().append("v3[ ").append(this.x).append(", ").append(this.y).append(", ").append(this.z).append(" ]").toString();
	}
	
	static{
		Vector3d.class.desiredAssertionStatus();
		new Vector3d(0,1,0);
		new Vector3d(0,-1,0);
		new Vector3d(0,0,0);
	}
}
