/*
 * Declares the operations shared by the sparse storages and keeps the row and column counts m and
 * n in protected fields that this class reads but never assigns, so they stay 0 unless a subclass
 * sets them. Besides the two dimension getters, only the static dotProduct has a body here;
 * element access, slicing, arithmetic, products, Cholesky factoring, solving and row or column
 * swaps are all left abstract.
 */
package ZenviRia;

import Jama.Matrix;

/**
 * Abstract base of the sparse matrix storages <code>SparseMatrixCompressedRS</code> and
 * <code>SparseMatrixDirectRS</code>. Indexes are 0-based.
 */
public abstract class SparseMatrix {

	/**
	 * Row dimension.
	 */
	protected int m;

	/**
	 * Column dimension.
	 */
	protected int n;

	public int getRowDimension() {
		return m;
	}

	public int getColumnDimension() {
		return n;
	}

	/**
	 * Dot product of two dense vectors of the same length.
	 */
	public static double dotProduct(double[] x, double[] y) {
		double s = 0.0;
		// The bound comes from x alone: y needs at least x.length entries or an
		// ArrayIndexOutOfBoundsException is thrown, extra entries of y are ignored, and empty
		// vectors give 0.0; for example (1, 2)·(3, 4) = 3 + 8 = 11.
		for (int i = 0; i < x.length; i++)
			s += x[i] * y[i];
		return s;
	}

	public abstract int nnz();

	public abstract int nnzRow(int i);

	public abstract Matrix toMatrix();

	public abstract boolean isZeroRow(int i);

	public abstract boolean exists(int i, int j);

	public abstract boolean isSymmetric();

	public abstract boolean isDiagonal();

	public abstract double get(int i, int j);

	/**
	 * The tests compare these slices with JAMA getMatrix, so the bounds are inclusive: rows 1 to 2
	 * and columns 0 to 1 give a 2×2 block.
	 */
	public abstract SparseMatrix getSparseMatrix(int i0, int i1, int j0, int j1);

	public abstract SparseMatrix getSparseMatrix(int[] r, int[] c);

	public abstract SparseMatrix getSparseMatrix(int i0, int i1, int[] c);

	public abstract SparseMatrix getSparseMatrix(int[] r, int j0, int j1);

	public abstract void set(int i, int j, double s);

	public abstract void delete(int i, int j);

	public abstract SparseMatrix copy();

	public abstract int[] getColumnIndexes(int i);

	public abstract double[] getValues(int i);

	public abstract double[] getColumnPackedCopy();

	public abstract double[] getRowPackedCopy();

	public abstract double normInf();

	public abstract double normf();

	public abstract SparseMatrix uminus();

	public abstract SparseMatrix transpose();

	public abstract SparseMatrix plus(SparseMatrix B);

	public abstract SparseMatrix plusEquals(SparseMatrix B);

	public abstract SparseMatrix minus(SparseMatrix B);

	public abstract SparseMatrix minusEquals(SparseMatrix B);

	public abstract SparseMatrix arrayRightDivide(SparseMatrix B);

	public abstract SparseMatrix arrayRightDivideEquals(SparseMatrix B);

	public abstract SparseMatrix arrayLeftDivide(SparseMatrix B);

	public abstract SparseMatrix arrayLeftDivideEquals(SparseMatrix B);

	public abstract SparseMatrix arrayTimes(SparseMatrix B);

	public abstract SparseMatrix arrayTimesEquals(SparseMatrix B);

	public abstract SparseMatrix times(double s);

	public abstract SparseMatrix timesEquals(double s);

	public abstract double[] mult(double[] x);

	public abstract double[] multTranspose(double[] x);

	public abstract SparseMatrix multSparseMatrix(SparseMatrix B);

	public abstract SparseCholeskyDecomposition chol();

	public abstract double[] solve(double[] b);

	public abstract SparseMatrix inverse();

	public abstract void permuteRows(int row1, int row2);

	public abstract void permuteColumns(int col1, int col2);

}
