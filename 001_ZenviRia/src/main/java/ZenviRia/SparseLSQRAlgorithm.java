package ZenviRia;

/**
 * 
 * The LSQR algorithm to solve (symmetric) positive definite linear systems. The
 * LSQR algorithm can handle linear systems that the CG algorithm cant't but, as
 * in every CG-like algorithm, an unsymmetric and not diagonal dominant matrix
 * can lead to false results.
 * 
 * The algorithm can get stuck in a local minimum if the convergence parameter
 * is too small (i.e. the stopping criterion is too big) or the matrix is not
 * symmetric.
 * 
 */

public class SparseLSQRAlgorithm {

	// calculated solution x
	private double[] x;

	// row and column dimension
	private int m;
	private int n;
	private double phiquer;

	

	/**
	 * Run the LSQR algorithm for A*x = b and store the result.
	 * 
	 * @param A
	 *            Rectangular matrix with m rows =length(b)
	 * @param b
	 *            Right-hand side of the linear system.
	 * @param tol
	 *            Tolerance for the stopping criterion.
	 */

	public SparseLSQRAlgorithm(SparseMatrix A, double[] b, double tol) {

		if (A.getRowDimension() != b.length) {
			throw new IllegalArgumentException("Dimensions must agree.");
		}

		// Initialise data structures.
		m = A.getRowDimension();
		n = A.getColumnDimension();

		// u, uquer are of the same shape as b along axis 0
		double[] u = new double[m];
		double[] uquer = new double[m];

		// A zero right-hand side gives beta 0, and the division turns u into NaN.
		double beta = norm2(b);
		for (int i = 0; i < m; i++)
			u[i] = 1 / beta * b[i];

		// v, vquer and w are of the same shape as x along axis 0
		double[] v = new double[n];
		double[] vquer = A.multTranspose(u);
		double[] w = new double[n];

		double alpha = norm2(vquer);
		for (int i = 0; i < n; i++) {
			v[i] = 1 / alpha * vquer[i];
			w[i] = v[i];
		}

		x = new double[n];
		phiquer = beta;
		double rhoquer = alpha;
		double frobNormOfA = A.normf();
		double relativeError = 1;
		

		// The loop ends when either the estimated relative error or phiquer falls below tol
		// squared.
		while (relativeError > tol * tol && phiquer > tol * tol) {
			
			// uquer = A*v - alpha*u
			uquer = A.mult(v);
			for (int j = 0; j < m; j++)
				uquer[j] = uquer[j] - alpha * u[j];

			// u = uquer * 1/beta
			beta = norm2(uquer);
			for (int j = 0; j < m; j++)
				u[j] = uquer[j] / beta;

			// vquer = A'*u - beta*v
			vquer = A.multTranspose(u);
			for (int j = 0; j < n; j++)
				vquer[j] = vquer[j] - beta * v[j];

			// v = vquer * 1/alpha
			alpha = norm2(vquer);
			for (int j = 0; j < n; j++)
				v[j] = vquer[j] / alpha;

			// apply orthogonal factorisation matrix
			// (for this case it is enough to do it in sequence)
			double rho = Math.hypot(rhoquer, beta);
			double c = rhoquer / rho;
			double s = beta / rho;
			double theta = s * alpha;
			rhoquer = -c * alpha;
			double phi = c * phiquer;
			phiquer = s * phiquer;

			for (int j = 0; j < n; j++) {
				x[j] = x[j] + (phi / rho) * w[j];
				w[j] = v[j] - (theta / rho) * w[j];
			}

			// phiquer appears in both the numerator and the denominator, so it cancels as long as
			// it is nonzero.
			relativeError = (phiquer * alpha * Math.abs(c)) / (frobNormOfA * phiquer);

		}
	}

	public double norm2(double[] x) {
		return Math.sqrt(SparseMatrix.dotProduct(x, x));
	}

	public double[] getSolution() {
		return x;
	}

	public double getResiduumNorm() {
		// This is the residual estimate taken from the iteration, not a recomputed norm of b minus
		// A*x.
		return phiquer;
	}
}
