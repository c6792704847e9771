/*
 * Solves A x = b for an n-by-1 right-hand side by plain conjugate gradient, steepest descent or a
 * preconditioned variant. Each solver loads its start from the stored initial vector and keeps the
 * residual g = Ax - b. It steps x against a search direction until the Frobenius norm of g drops
 * to the tolerance or maxIter steps are done. The work vectors are fields shared by the three
 * solvers, and A must be n by n.
 */
package Jama;

public class ConjugateGradient {
	/**
	 * The default stop asks for a residual norm at rounding level, and maxIter defaults to 10.
	 */
	private double tolerance = MachinePrecision.getMachinePrecision();
	private int maxIter = 10;
	private Matrix xn;
	private Matrix xp;
	private Matrix gn;
	private Matrix gp;
	private Matrix p;
	double alpha;
	double beta;
	private boolean dbg = false;
	private Matrix zn;
	private Matrix zp;
	private Matrix M;
	/**
	 * Zero from the constructor until setInitial fills it; toInitial copies it into xp.
	 */
	private Matrix initial;

	public ConjugateGradient(int n) {
		xn = new Matrix(n, 1);
		xp = new Matrix(n, 1);
		gn = new Matrix(n, 1);
		gp = new Matrix(n, 1);
		p = new Matrix(n, 1);
		initial = new Matrix(n, 1);
	}

	public ConjugateGradient(int n, double tol, int maxIt) {
		this(n);
		tolerance = tol;
		maxIter = maxIt;
	}

	public void setTol(double tol) {
		tolerance = tol;
	}

	public void setMaxIter(int maxIt) {
		maxIter = maxIt;
	}

	/**
	 * Example with A = [2], b = [4], start 0: g = -4, p = -4, alpha = 16/32 = 0.5, x = 0 -
	 * 0.5*(-4) = 2, new g = 0, so the loop ends after one step with x = 2.
	 */
	public Matrix CGMethod(Matrix A, Matrix b) {
		toInitial(xp);// initial
		gp = (A.times(xp)).minus(b);// Ax-b

		for (int i = 0; i < A.getColumnDimension(); i++) // p=gp;
			p.set(i, 0, gp.get(i, 0));

		int k = 0;

		double norm_gp = gp.normF();

		while (norm_gp > tolerance && k < maxIter) {
			// Because g is Ax - b rather than b - Ax, x moves by minus alpha times p.
			alpha = (norm_gp * norm_gp) / (p.transpose().times(A).times(p))
					.get(0, 0);// a=(gp.T*gp)/(p.T*A*p)

			xn = xp.minus(p.times(alpha));// xn=xp-alpha*p

			gn = gp.minus(A.times(alpha).times(p));// gn=gp-alpha*A*p

			double norm_gn = gn.normF();

			beta = (norm_gn * norm_gn) / (norm_gp * norm_gp);// beta=(gn.T*gn)/(gp.T*gp)

			p = gn.plus(p.times(beta));// p=gn+beta*p

			k++;
			norm_gp = gn.normF();
			// A zero denominator in alpha or beta is not checked.
			for (int i = 0; i < A.getColumnDimension(); i++) {
				xp.set(i, 0, xn.get(i, 0));
				gp.set(i, 0, gn.get(i, 0));
			}
		}
		if (dbg) {
			System.out.println("norm_gp = " + norm_gp + " iter = " + k
					+ " of maximum iterations = " + maxIter);
		}
		// xp holds the last iterate, or the start if it already meets the tolerance.
		return xp.copy();
	}

	public void setDebug(boolean f) {
		dbg = f;
	}

	public Matrix SDMethod(Matrix A, Matrix b) {
		toInitial(xp);
		// The vector set by toInitial is replaced here, so steepest descent always starts from
		// zero.
		xp = new Matrix(xp.getRowDimension(), 1, 0.0);// start from zero
		gp = (A.times(xp)).minus(b);// Ax-b

		int k = 0;

		double norm_gp = gp.normF();
		while (norm_gp > tolerance && k < maxIter) {
			// The residual itself is the search direction, with no conjugation step.
			alpha = (norm_gp * norm_gp)
					/ (gp.transpose().times(A).times(gp)).get(0, 0);// a=(gp.T*gp)/(gp.T*A*gp)

			xn = xp.minus(gp.times(alpha));// xn=xp-alpha*gp

			gn = gp.minus(A.times(alpha).times(gp));// gn=gp-alpha*A*gp

			norm_gp = gn.normF();

			k++;
			for (int i = 0; i < A.getColumnDimension(); i++) {
				xp.set(i, 0, xn.get(i, 0));
				gp.set(i, 0, gn.get(i, 0));
			}
		}
		if (dbg) {
			System.out.println("norm_gp = " + norm_gp + " iter = " + k
					+ " of maximum iterations = " + maxIter);
		}
		return xp.copy();
	}

	public Matrix PCGMethod(Matrix A, Matrix b) {
		// With M the identity, z equals g, so alpha and beta reduce to the plain conjugate
		// gradient ones.
		M = Matrix.identity(A.getColumnDimension(), A.getColumnDimension());
		toInitial(xp);
		gp = (A.times(xp)).minus(b);

		zp = M.times(gp);

		for (int i = 0; i < A.getColumnDimension(); i++)
			p.set(i, 0, zp.get(i, 0));

		int k = 0;

		double norm_gp = gp.normF();

		while (norm_gp > tolerance && k < maxIter) {
			alpha = (zp.transpose().times(gp)).get(0, 0)
					/ (p.transpose().times(A).times(p)).get(0, 0);// alpha=(gp.T*zp)/(p.T*A*p)

			xn = xp.minus(p.times(alpha));// xn=xp-alpha*p

			gn = gp.minus(A.times(alpha).times(p));// gn=gp-alpha*A*p

			zn = M.times(gn);// zn=M*gn

			beta = (zn.transpose().times(gn)).get(0, 0)
					/ (zp.transpose().times(gp)).get(0, 0);// beta=(zn.T*gn)/(zp.T*gp)

			p = zn.plus(p.times(beta));// p=zn+beta*p

			k++;
			norm_gp = gn.normF();
			for (int i = 0; i < A.getColumnDimension(); i++) {
				xp.set(i, 0, xn.get(i, 0));
				gp.set(i, 0, gn.get(i, 0));
				zp.set(i, 0, zn.get(i, 0));
			}
		}
		if (dbg) {
			System.out.println("norm_gp = " + norm_gp + " iter = " + k
					+ " of maximum iterations = " + maxIter);
		}
		return xp.copy();
	}

	/**
	 * Only column 0 of in is read, and it needs at least n rows.
	 */
	public void setInitial(Matrix in) {
		for (int i = 0; i < initial.getRowDimension(); i++)
			initial.set(i, 0, in.get(i, 0));
	}

	private void toInitial(Matrix xm) {
		for (int i = 0; i < initial.getRowDimension(); i++)
			xm.set(i, 0, initial.get(i, 0));
	}
}
