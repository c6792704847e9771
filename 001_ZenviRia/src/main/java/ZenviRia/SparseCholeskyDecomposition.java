package ZenviRia;

import java.util.ArrayList;

/**
 Cholesky algorithm for real symmetric, positive definite matrix. 
 Optionally the matrix is permuted before the decomposition.
 */
public class SparseCholeskyDecomposition {

	/**
	   The (possibly permuted) matrix to decompose.
	   */
	private SparseMatrix a;

	/**
	   Row and column dimension (square matrix).
	   */
	private int n;

	/**
	   Symmetric and positive definite flag.
	   */
	private boolean symmPosDef;
	
	/**
	   Lower triangular factor.
	   */
	private SparseMatrixCompressedRS l;
	
	/**
	   Permutation matrix.
	   */
	private SparseMatrixCompressedRS p;
	
	private boolean usePermutation;

	/**
    Cholesky algorithm for symmetric and positive definite matrix.
    Structure to access l and isspd flag.
    @param  Arg    real symmetric matrix to decompose
	 */

	public SparseCholeskyDecomposition (SparseMatrix Arg) {
		this(Arg,false);
	}

	
	
	public SparseCholeskyDecomposition (SparseMatrix Arg, boolean usePermutation) {

		if (Arg.getRowDimension() != Arg.getColumnDimension()) {
			throw new IllegalArgumentException("Matrix must be quadratic.");
		}
		this.a = Arg;
		n = Arg.getRowDimension();
		symmPosDef = true;
		this.usePermutation = usePermutation;
		// if permutation is set to true: build permutation matrix p and change Matrix this.a and a
		if (usePermutation) {
			p=createPermutationMatrix();
			// The matrix is reordered as P*A*P^t, so L factors the permuted matrix. solve applies
			// the same permutation to the right-hand side and undoes it on the result.
			this.a=p.multSparseMatrix(Arg).multSparseMatrix(p.transpose());
			Arg=this.a;

		}

		ArrayList<Double> val = new ArrayList<Double>();
		ArrayList<Integer> col = new ArrayList<Integer>();
		int[] rowp = new int[n+1];
		double[] diag = new double[n];

		// Main loop. l(j)j
		for (int j = 0; j < n; j++) {
			double d = 0.0;
			double[] lRowj = new double[n];

			// l(jk)
			for (int k = 0; k < j; k++) {
				double s = 0.0;
				// Row k of L is held in val and col from rowp[k] to rowp[k+1], and s accumulates
				// its dot product with the part of row j built so far.
				for(int i = rowp[k]; i < rowp[k+1]; i++)
					s += val.get(i) * lRowj[col.get(i)];

				s = (Arg.get(j,k) - s)/diag[k];
				lRowj[k] = s;
				// Zero entries are left out, so L keeps the sparsity pattern of its nonzeros.
				if(s != 0){
					val.add(s);
					col.add(k);
				}
				d = d + s*s;

				symmPosDef = symmPosDef & (Arg.get(k,j) == Arg.get(j,k)); // note: this only checks symmetry
			}
			d = Arg.get(j, j) - d;
			symmPosDef = symmPosDef & (d > 0);
			// A non-positive pivot is clamped to 0 so the square root stays real; the flag already
			// records the failure.
			double ljj = Math.sqrt(Math.max(d,0.0));
			// A zero diagonal is stored in diag and later divided by, which can give infinite
			// values. solve refuses to run in that case because the flag is false.
			diag[j] = ljj;
			if(ljj != 0){
				val.add(ljj);
				col.add(j);
			}
			// rowp[j+1] marks the end of row j, so row j is held in val from rowp[j] to rowp[j+1].
			rowp[j+1] = val.size();
		}
		
		l = new SparseMatrixCompressedRS(n, n, val, col, rowp);
	}
	
	public SparseMatrixCompressedRS createPermutationMatrix() {
		
		// create vector for the number of nonzero entries in the original matrix in every column
		int[] countNonzeros = new int[n];
		for (int i = 0; i < n; i++) {
			int[] indexes = a.getColumnIndexes(i);
			for (int j = 0; j < indexes.length; j++) {
				countNonzeros[indexes[j]]++;
			}
		}

		ArrayList<Double> val = new ArrayList<Double>();
		ArrayList<Integer> col = new ArrayList<Integer>();
		int[] rowp = new int[n+1];
		for (int i = 0; i < n; i++) {
			val.add(1.0);
			rowp[i+1] = i + 1;
		}
		
		// go through the countNonZeros vector and add the index of the column to col if the element is equal to 0/1/2/.../n
		int countPermutedColumns = 0;
		int nonzeros = 0;
		// Columns are placed in ascending order of nonzero count, e.g. counts {2,0,1} give the
		// order 1,2,0. Each row holds a single 1.0, so the result is a permutation matrix.
		while (countPermutedColumns < n) {
			for (int i = 0; i < n; i++) {
				if (countNonzeros[i] == nonzeros) {
					col.add(i);
					countPermutedColumns++;
				}
			}
			nonzeros++;
		}
		return new SparseMatrixCompressedRS(n, n, val, col, rowp);
	}
	
	public SparseMatrixCompressedRS getPermutationMatrix() {
		return p;
	}
	
	public boolean checkCorrectDecomposition() {
		SparseMatrixCompressedRS llt = l.multSparseMatrix(l.transpose());
		// equals needs both matrices in the same storage
		return a instanceof SparseMatrixDirectRS ? a.equals(new SparseMatrixDirectRS(llt)) : a.equals(llt);
	}

	/** 
    Is the matrix symmetric and positive definite?
    @return     true if A is symmetric and positive definite.
	 */

	public boolean isSymmetricAndPosDef () {
		return symmPosDef;
	}

	/**
    Return triangular factor.
    @return     L
	 */
	public SparseMatrixCompressedRS getDecomposition () {
		return l;
	}

	/**
    Solve A*x = B
    @param  B   Right-hand side vector with as many entries as A has rows.
    @return     x so that L*L'*x = B
    @exception  IllegalArgumentException  Matrix row dimensions must agree.
    @exception  RuntimeException  Matrix is not symmetric positive definite.
	 */

	public double [] solve(double [] B) {

		if (B.length != n) {
			throw new IllegalArgumentException("Row dimensions must agree.");
		}
		if (!symmPosDef) {
			throw new RuntimeException("SparseMatrix is not symmetric, positive definite.");
		}

		// Copy right hand side.
		double [] B1 = new double [B.length];
		for (int j = 0; j < B.length; j++) {
			B1[j] = B[j];
		}

		if (usePermutation) {
			B1 = p.mult(B1);
		}

		// Solve L*Y = B;
		double[] y = new double[n];
		for(int i = 0; i < n; i++){
			int[] indexes = l.getColumnIndexes(i);
			double[] values = l.getValues(i);
			
			// the last entry of each row is the diagonal element
			for(int j = 0; j < indexes.length-1; j++){
				B1[i] -= values[j]*y[indexes[j]];
			}
			y[i] = B1[i]/l.get(i, i);
		}


		// Solve L'*X = Y;
		double[] x = new double[n];
		for (int i = n-1; i >= 0; i--) {
			// This back substitution reads L^t entry by entry through get, so it costs on the
			// order of n squared lookups.
			for (int j = n-1; j > i; j--) {
				y[i] -= l.get(j, i)*x[j];
			}
			x[i] = y[i]/l.get(i,i);
		}
		if (usePermutation) {
			x = p.transpose().mult(x);
		}
		return x;
	}
}
