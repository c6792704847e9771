/*
 * CGMethod calls preconditioner on each residual, once before its loop and once per iteration.
 */
package ZenviRia;

public interface PreconditionerCG {

	public double[] preconditioner(SparseMatrix A, double[] x) throws Exception;

}
