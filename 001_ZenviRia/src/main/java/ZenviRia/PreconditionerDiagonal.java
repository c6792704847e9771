/*
 * Divides each entry of x by the matching diagonal entry of A into a new vector; zero diagonals
 * give infinity or NaN.
 */
package ZenviRia;

public class PreconditionerDiagonal implements PreconditionerCG {

	@Override
	public double[] preconditioner(SparseMatrix A, double[] x) throws Exception {

		double[] w=new double[A.getRowDimension()];
		
		for(int i=0; i<A.getRowDimension(); i++)
			w[i]=x[i]/A.get(i, i);
				
		return w;
	}

}
