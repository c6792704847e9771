package ZenviRia;

public class PreconditionerDiagonal implements PreconditionerCG {
    public double[] preconditioner(SparseMatrix a, double[] x) throws Exception {
        /*
         * Pre-conditioner for conjugate gradient algorithm. Pre conditioner is the
         * diagonal of the matrix A.
         */

        double[] w = new double[a.getRowDimension()];
        // Scales each entry by the inverse diagonal; a zero diagonal entry yields infinity or NaN.
        for (int i = 0; i < a.getRowDimension(); i++) {
            w[i] = x[i] / a.get(i,i);
        }
        return w;
    }
}
