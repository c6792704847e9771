package ZenviRia;

/**
 * This class implements the preconditioned conjugate gradient method to solve
 * symmetrical, positive definite linear systems. It offers an unpreconditioned and a preconditioned 
 * version of this algorithm.
 * In the current version only symmetrical (positive semidefinite) preconditioners are allowed.
 * <P>
 * The matrix of the linear system must be stored in a SparseMatrix object on construction of a CGMethod
 * class. The stopping criterion can be chosen by the constructor as an argument.  
 */
public class CGMethod {

	
	private double tol;

	private SparseMatrix a;

	private double[] b;

	private double[] x;

	private int n;
	
	private boolean preConditioning;
	
	private PreconditionerCG precond;

	
	/**
	Construct a new CGMethod class for non-preconditioned CG. Here 
	the linear system must be symmetric positive (semi-)definite.
	With an unsymmetric system it can happen that the algorithm  
	terminates successfully without finding a solution.
	@param A Linear system matrix. Must be quadratic.
	@param b Right-hand side of the linear system. length(b)=length(rows of A)
	@param tol Tolerance for algorithm.
	 */
	public CGMethod(SparseMatrix A, double[] b, double tol) {
		this(A, b, tol, false);
	}

	/**
	Construct a new CGMethod class. Here the linear system must be
	symmetric positive definite.
	With an unsymmetric system it can happen that the algorithm  
	terminates successfully without finding a solution.
	@param A Linear system matrix. Must be quadratic.
	@param b Right-hand side of the linear system. length(b)=length(rows of A)
	@param tol Tolerance for algorithm.
	@param preConditioning Do you want to use a (symmetric) preconditioner?
	 */
	public CGMethod(SparseMatrix A, double[] b, double tol, boolean preConditioning) {
		
		if (A.getRowDimension() != A.getColumnDimension()) {
			throw new IllegalArgumentException("Matrix must be quadratic.");
		}
		if (A.getRowDimension() != b.length) {
			throw new IllegalArgumentException("Dimensions must agree.");
		}
		this.a = A;
		this.b = b;
		this.n = A.getColumnDimension();
		this.tol = tol;
		this.preConditioning=preConditioning;
	}

	/**
	 * Run the CGMethod algorithm and store the result.
	 * @throws Exception if preconditioning is enabled but no preconditioner is set,
	 *             or if the preconditioner fails.
	 */
	public void run() throws Exception {	
		
		// Preconditioning without a preconditioner is rejected before any work is done.
		if(preConditioning && precond==null){
			throw new Exception("No preConditioner object defined.");
		}
			
		// random first iterate x<0>
		x = new double[n];
		for (int i = 0; i < x.length; i++) {
			x[i] = Math.random();
		}
		
		// first residual vector
		double[] z = a.mult(x); // z is used as temporal vector
		double[] r = new double[n];
		double[] w = new double[n];
		for (int i = 0; i < n; i++) {
			r[i] = b[i] - z[i];
			w[i]=r[i];
		}
		
		//preconditioning
		if(preConditioning)
			w=precond.preconditioner(a, w);

		// basis vector
		double[] p = new double[n];

		// initial values for iteration
		double sigma = SparseMatrix.dotProduct(w, r);
		// With p still all zeros, beta 1.0 makes the first search direction equal to w.
		double beta = 1.0;
		double so = sigma;
		double su = sigma;
		// CG iteration
		while (Math.abs(sigma / so) > (tol * tol)) {
			for (int i = 0; i < n; i++)
				p[i] = w[i] + beta * p[i];
			z = a.mult(p);
			// A zero value of z·p gives an infinite or NaN step, which then spreads through x.
			double alpha = (su / SparseMatrix.dotProduct(z, p));
			for (int i = 0; i < n; i++) {
				x[i] += alpha * p[i];
				r[i] -= alpha * z[i];
				// The preconditioner receives a fresh copy of the residual each time, so r itself
				// is never overwritten by it.
				w[i]=r[i];
			}
			
			//preconditioning
			if(preConditioning)
				w=precond.preconditioner(a, w);
			
			sigma = SparseMatrix.dotProduct(w, r);
			// beta is the ratio of the new to the old value of w·r, and su keeps the old value for
			// the next step length.
			beta = (sigma / su);
			su = sigma;
		}
	}


	/**
	 * Check whether the calculated solution is good. The algorithm can get stuck in a local minimum
	 * if the convergence parameter is too small (i.e. the stopping criterion is too big) or the 
	 * matrix is not symmetric. Of course it's good to check if the solution of the CGMethod can be
	 * trusted. Use this method to check the given solution.
	 * @return True if the solution is correct.
	 */
	public boolean checkCorrectSolution() {
		double[] solution = a.mult(x);
		for (int i = 0; i < n; i++) {
			// Each component of A*x must match b to within tol itself, which is a stricter test
			// than the loop's ratio criterion.
			if (Math.abs(solution[i] - b[i]) > tol)
				return false;
		}
		return true;
	}
	
	/**
	 * Get the solution vector of the linear system.
	 * @return The solution vector of the linear system.
	 */
	public double[] getSolution() {
		// This is null until run has been called.
		return x;
	}

	public PreconditionerCG getPrecond() {
		return precond;
	}

	public void setPrecond(PreconditionerCG precond) {
		this.precond = precond;
	}
	
}
