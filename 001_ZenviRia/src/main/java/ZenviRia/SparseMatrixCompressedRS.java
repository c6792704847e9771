package ZenviRia;

import Jama.Matrix;

import java.util.ArrayList;

/**
 * Class of sparse matrix in <code>Compressed Row Storage (CRS)</code> format
 *
 */
public class SparseMatrixCompressedRS extends SparseMatrix {

	private ArrayList<Double> values;
	private ArrayList<Integer> columnIndexes;
	private int[] rowPointer;

	/**
	 * Constructs an empty sparse matrix
	 */
	public SparseMatrixCompressedRS() {
	}

	/**
	 * Constructs an empty m x n sparse matrix
	 *
	 * @param m the 1st dimension of the matrix
	 * @param n the 2nd dimension of the matrix
	 */
	public SparseMatrixCompressedRS(final int m, final int n) {
		this.m = m;
		this.n = n;
		this.values = new ArrayList<>();
		this.columnIndexes = new ArrayList<>();
		this.rowPointer = new int[m + 1];
	}

	/**
	 * Constructs an m x n sparse matrix with given values
	 *
	 * @param m              the 1st dimension of the matrix
	 * @param n              the 2nd dimension of the matrix
	 * @param values         the non-zero elements of the matrix
	 * @param columnIndexes  the column indexes of non-zero elements
	 * @param rowPointer     the row pointer with non-zero elements
	 */
	public SparseMatrixCompressedRS(final int m, final int n, final ArrayList<Double> values, final ArrayList<Integer> columnIndexes, final int[] rowPointer) {
		this.m = m;
		this.n = n;
		this.values = values;
		this.columnIndexes = columnIndexes;
		this.rowPointer = rowPointer;
	}

	/**
	 * Constructs a CRS sparse matrix from a SparseMatrixDirectRS sparse matrix
	 *
	 * @param source the SparseMatrixDirectRS to copy
	 */
	public SparseMatrixCompressedRS(final SparseMatrixDirectRS source) {
		this.m = source.getRowDimension();
		this.n = source.getColumnDimension();
		this.values = new ArrayList<Double>();
		this.columnIndexes = new ArrayList<Integer>();
		this.rowPointer = new int[this.m + 1];
		for (int i = 0; i < this.m; ++i) {
			int[] indexes = source.getColumnIndexes(i);
			double[] val = source.getValues(i);
			for (int j = 0; j < indexes.length; ++j) {
				this.values.add(val[j]);
				this.columnIndexes.add(indexes[j]);
			}
			// rowPointer[0] stays 0 from array creation; each later entry is the running count, so
			// row i occupies slots rowPointer[i] up to rowPointer[i + 1].
			this.rowPointer[i + 1] = this.values.size();
		}
	}

	/**
	 * Constructs a CRS sparse matrix using a 2D array
	 *
	 * @param array 2D array containing elements
	 */
	public SparseMatrixCompressedRS(final double[][] array) {
		this.m = array.length;
		// An array with no rows throws here because array[0] does not exist.
		this.n = array[0].length;
		this.values = new ArrayList<>();
		this.columnIndexes = new ArrayList<>();
		this.rowPointer = new int[this.m + 1];
		for (int i = 0; i < this.m; ++i) {
			if (array[i].length != this.n) {
				throw new IllegalArgumentException("All rows must have the same length.");
			}
			for (int j = 0; j < this.n; ++j) {
				if (array[i][j] != 0) {
					this.values.add(array[i][j]);
					this.columnIndexes.add(j);
				}
			}
			this.rowPointer[i + 1] = this.values.size();
		}
	}

	/**
	 * Constructs a CRS sparse matrix with given sizes and a 1D array
	 *
	 * @param array 1D array containing elements
	 * @param m     the 1st dimension of the matrix
	 */
	public SparseMatrixCompressedRS(final double[] array, final int m) {
		this.m = m;
		// m == 0 is guarded so the division below cannot fail; an empty array then yields a 0 x 0
		// matrix.
		if (m != 0) {
			this.n = array.length / m;
		} else {
			this.n = 0;
		}
		// Example: length 7 with m 2 gives n 3 and 2*3 != 7, so it throws.
		if (m * this.n != array.length) {
			throw new IllegalArgumentException("Array length must be a multiple of m.");
		}
		this.values = new ArrayList<>();
		this.columnIndexes = new ArrayList<>();
		this.rowPointer = new int[m + 1];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < this.n; j++) {
				// The input is column-major, so element (i,j) lives at i + j*m; with m 2, (1,2) is
				// at 5.
				if (array[i + j * m] != 0) {
					this.values.add(array[i + j * m]);
					this.columnIndexes.add(j);
				}
			}
			this.rowPointer[i + 1] = this.values.size();
		}
	}

	/**
	 * Returns the number of non-zero elements in the matrix
	 *
	 * @return number of non-zero elements in the matrix
	 */
	public int nnz() {
		// The last row pointer is always the total number of stored entries.
		return this.rowPointer[this.m];
	}

	/**
	 * Returns the number of non-zero elements in the row i
	 *
	 * @param i the row index
	 * @return number of non-zero elements in row i
	 */
	public int nnzRow(final int i) {
		return this.rowPointer[i + 1] - this.rowPointer[i];
	}

	/**
	 * Converts a dense matrix B to a CRS sparse matrix
	 *
	 * @param B the dense matrix
	 * @return the resulting CRS
	 */
	public static SparseMatrixCompressedRS toSparseMatrixCompressedRS(final Matrix B) {
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		int[] rowp = new int[B.getRowDimension() + 1];
		double[][] a = B.getArray();
		for (int i = 0; i < B.getRowDimension(); ++i) {
			for (int j = 0; j < B.getColumnDimension(); ++j) {
				if (a[i][j] != 0) {
					val.add(a[i][j]);
					col.add(j);
				}
			}
			rowp[i + 1] = val.size();
		}
		return new SparseMatrixCompressedRS(B.getRowDimension(), B.getColumnDimension(), val, col, rowp);
	}

	/**
	 * Converts to a dense matrix
	 *
	 * @return the resulting dense matrix
	 */
	public Matrix toMatrix() {
		double[][] b = new double[this.m][this.n];
		for (int i = 0; i < this.m; ++i) {
			for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
				b[i][this.columnIndexes.get(j)] = this.values.get(j);
			}
		}
		return new Matrix(b);
	}

	/**
	 * Determines if row i is the zero row
	 *
	 * @param i the row index
	 * @return true if row i is zero and false otherwise
	 */
	public boolean isZeroRow(final int i) {
		return (this.rowPointer[i + 1] == this.rowPointer[i]);
	}

	/**
	 * Determines if the element <code>(i,j)</code> exists
	 *
	 * @param i the row index
	 * @param j the column index
	 * @return true if element <code>(i,j)</code> exists and false otherwise
	 */
	public boolean exists(final int i, final int j) {
		for (int k = this.rowPointer[i]; k < this.rowPointer[i + 1]; ++k) {
			if (this.columnIndexes.get(k) == j) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets index of the element <code>(i,j)</code>
	 *
	 * @param i the row index
	 * @param j the column index
	 * @return index of the element <code>(i,j)</code>
	 */
	public int index(final int i, final int j) {
		if (i < 0 || i >= this.m || j < 0 || j >= this.n) {
			throw new IllegalArgumentException("Check row and column indices.");
		}
		for (int k = this.rowPointer[i]; k < this.rowPointer[i + 1]; ++k) {
			// Returns the first entry at or past column j, which is the insertion point used by
			// set when (i,j) is absent.
			if (this.columnIndexes.get(k) >= j) {
				return k;
			}
		}
		return this.rowPointer[i + 1];
	}

	/**
	 * Determines if the matrix is symmetric
	 *
	 * @return true if the matrix is symmetric and false otherwise
	 */
	public boolean isSymmetric() {
		if (this.m != this.n) {
			return false;
		}
		for (int i = 0; i < this.m; ++i) {
			for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
				// Checking only stored entries is enough: any non-zero (j,i) with a zero (i,j) is
				// found when row j is scanned.
				if (get(i, this.columnIndexes.get(j)) != get(this.columnIndexes.get(j), i)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Determines if the matrix is diagonal
	 *
	 * @return true if the matrix is diagonal and false otherwise
	 */
	public boolean isDiagonal() {
		// A diagonal here means entry k sits at column k and every row holds exactly one entry, so
		// rowPointer[j] must equal j; a zero on the diagonal therefore makes the matrix count as
		// not diagonal.
		for (int i = 0; i < this.columnIndexes.size(); ++i) {
			if (this.columnIndexes.get(i) != i) {
				return false;
			}
		}
		for (int j = 0; j < this.rowPointer.length; ++j) {
			if (this.rowPointer[j] != j) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns value of the element <code>(i,j)</code>
	 *
	 * @param i the row index
	 * @param j the column index
	 * @return value of the element <code>(i,j)</code>
	 */
	public double get(final int i, final int j) {
		if (i < 0 || i >= this.m || j < 0 || j >= this.n) {
			throw new IllegalArgumentException("Check row and column indices.");
		}
		for (int k = this.rowPointer[i]; k < this.rowPointer[i + 1]; ++k) {
			if (this.columnIndexes.get(k) == j) {
				return this.values.get(k);
			}
		}
		return 0.0;
	}

	/**
	 * Gets a subsparse matrix
	 *
	 * @param i0 the minimum row index
	 * @param i1 the maximum row index
	 * @param j0 the minimum column index
	 * @param j1 the maximum column index
	 * @return subsparse matrix
	 */
	public SparseMatrixCompressedRS getSparseMatrix(final int i0, final int i1, final int j0, final int j1) {
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		// rowp needs one more slot than the row count; rowp[0] stays 0.
		int[] rowp = new int[i1 - i0 + 2];
		try {
			for (int i = i0; i <= i1; ++i) {
				for (int j = j0; j <= j1; ++j) {
					if (get(i, j) != 0) {
						val.add(get(i, j));
						col.add(j - j0);
					}
				}
				rowp[i - i0 + 1] = val.size();
			}
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("SubSparsematrix indices.");
		}
		return new SparseMatrixCompressedRS(i1 - i0 + 1, j1 - j0 + 1, val, col, rowp);
	}

	/**
	 * Gets a subsparse matrix
	 *
	 * @param r the row indexes
	 * @param c the column indexes
	 * @return subsparse matrix
	 */
	public SparseMatrixCompressedRS getSparseMatrix(final int[] r, final int[] c) {
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		int[] rowp = new int[r.length + 1];
		try {
			for (int i = 0; i < r.length; ++i) {
				for (int j = 0; j < c.length; ++j) {
					if (get(r[i], c[j]) != 0) {
						val.add(get(r[i], c[j]));
						col.add(j);
					}
				}
				rowp[i + 1] = val.size();
			}
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("SubSparsematrix indices.");
		}
		return new SparseMatrixCompressedRS(r.length, c.length, val, col, rowp);
	}

	/**
	 * Sets a subsparse matrix
	 *
	 * @param r the row indexes
	 * @param c the column indexes
	 * @param X the subsparse matrix, X(i,j) is written to <code>(r[i],c[j])</code>
	 */
	public void setSparseMatrix(final int[] r, final int[] c, final SparseMatrixCompressedRS X) {
		for (int i = 0; i < r.length; ++i) {
			for (int j = 0; j < c.length; ++j) {
				set(r[i], c[j], X.get(i, j));
			}
		}
	}

	/**
	 * Gets a subsparse matrix
	 *
	 * @param i0 the minimum row index
	 * @param i1 the maximum row index
	 * @param c  the column indexes
	 * @return subsparse matrix
	 */
	public SparseMatrixCompressedRS getSparseMatrix(final int i0, final int i1, final int[] c) {
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		int[] rowp = new int[i1 - i0 + 2];
		try {
			for (int i = i0; i <= i1; ++i) {
				for (int j = 0; j < c.length; ++j) {
					if (get(i, c[j]) != 0) {
						val.add(get(i, c[j]));
						col.add(j);
					}
				}
				rowp[i - i0 + 1] = val.size();
			}
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("SubSparsematrix indices.");
		}
		return new SparseMatrixCompressedRS(i1 - i0 + 1, c.length, val, col, rowp);
	}

	/**
	 * Gets a subsparse matrix
	 *
	 * @param r  the row indexes
	 * @param j0 the minimum column index
	 * @param j1 the maximum column index
	 * @return subsparse matrix
	 */
	public SparseMatrixCompressedRS getSparseMatrix(final int[] r, final int j0, final int j1) {
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		int[] rowp = new int[r.length + 1];
		try {
			for (int i = 0; i < r.length; ++i) {
				for (int j = j0; j <= j1; ++j) {
					if (get(r[i], j) != 0) {
						val.add(get(r[i], j));
						col.add(j - j0);
					}
				}
				rowp[i + 1] = val.size();
			}
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("SubSparsematrix indices.");
		}
		return new SparseMatrixCompressedRS(r.length, j1 - j0 + 1, val, col, rowp);
	}

	/**
	 * Sets value of element <code>(i,j)</code>
	 *
	 * @param i the row index
	 * @param j the column index
	 * @param s the value to set
	 */
	public void set(final int i, final int j, final double s) {
		if (i < 0 || i >= this.m || j < 0 || j >= this.n) {
			throw new IllegalArgumentException("Check row and column indices.");
		} else if (s == 0) {
			delete(i, j);
		} else {
			// index returns the first slot in row i whose column is >= j, or the row end, so
			// inserting there keeps column indexes ascending within the row as long as they were
			// ascending already.
			final int ind = index(i, j);
			if (this.exists(i, j)) { // replace the existing value
				this.values.set(ind, s);
			} else { // insert a new value
				this.values.add(ind, s);
				this.columnIndexes.add(ind, j);
				// Every row after i starts one slot later after the insert, so all later pointers,
				// including the final nnz entry, are bumped.
				for (int k = i + 1; k < this.rowPointer.length; ++k) {
					this.rowPointer[k]++;
				}
			}
		}
	}

	/**
	 * Deletes the element <code>(i,j)</code> if it exists
	 *
	 * @param i the row index
	 * @param j the column index
	 */
	public void delete(final int i, final int j) {
		if (i < 0 || i >= this.m || j < 0 || j >= this.n) {
			throw new IllegalArgumentException("Check row and column indices.");
		}
		for (int k = this.rowPointer[i]; k < this.rowPointer[i + 1]; ++k) {
			if (this.columnIndexes.get(k) == j) {
				this.values.remove(k);
				this.columnIndexes.remove(k);
				// The mirror of the insert in set: every later row pointer moves down by one after
				// the removal.
				for (int l = i + 1; l < this.rowPointer.length; ++l) {
					this.rowPointer[l]--;
				}
				break;
			}
		}
	}

	/**
	 * Makes a deep copy of the matrix
	 *
	 * @return the resulting copy of the matrix
	 */
	public SparseMatrixCompressedRS copy() {
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		for (int i = 0; i < this.values.size(); ++i) {
			val.add(i, this.values.get(i));
			col.add(i, this.columnIndexes.get(i));
		}
		int[] rowp = new int[this.m + 1];
		for (int k = 0; k < this.rowPointer.length; ++k) {
			rowp[k] = this.rowPointer[k];
		}
		return new SparseMatrixCompressedRS(this.m, this.n, val, col, rowp);
	}

	/**
	 * Clones the matrix
	 *
	 * @return the resulting clone of the sparse matrix
	 */
	public Object clone() {
		return this.copy();
	}

	/**
	 * Gets array of column indexes of non-zero elements for row i
	 *
	 * @param i the row index
	 * @return array of column indexes of non-zero elements
	 */
	public int[] getColumnIndexes(final int i) {
		int[] indexes = new int[nnzRow(i)];
		int startRow = this.rowPointer[i];
		for (int j = 0; j < indexes.length; ++j) {
			indexes[j] = this.columnIndexes.get(startRow + j);
		}
		return indexes;
	}

	/**
	 * Gets array of non-zero values for row i
	 *
	 * @param i the row index
	 * @return array of non-zero values
	 */
	public double[] getValues(final int i) {
		double[] val = new double[nnzRow(i)];
		int startRow = this.rowPointer[i];
		for (int j = 0; j < val.length; ++j) {
			val[j] = this.values.get(startRow + j);
		}
		return val;
	}

	/**
	 * Makes a one-dimensional column packed copy of the matrix
	 *
	 * @return matrix elements stored in column-major order
	 */
	public double[] getColumnPackedCopy() {
		double[] valArray = new double[this.m * this.n];
		for (int i = 0; i < this.m; ++i) {
			for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
				// Column-major slot of (i,c) is i + c*m; for m 3, (2,1) goes to 5.
				valArray[i + (this.columnIndexes.get(j) * this.m)] = this.values.get(j);
			}
		}
		return valArray;
	}

	/**
	 * Makes a one-dimensional row packed copy of the matrix
	 *
	 * @return matrix elements stored in row-major order
	 */
	public double[] getRowPackedCopy() {
		double[] valArray = new double[this.m * this.n];
		for (int i = 0; i < this.m; ++i) {
			for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
				// Row-major slot of (i,c) is i*n + c; for n 4, (2,1) goes to 9.
				valArray[i * this.n + this.columnIndexes.get(j)] = this.values.get(j);
			}
		}
		return valArray;
	}

	/**
	 * Returns infinity norm of the matrix
	 *
	 * @return infinity norm of the matrix
	 */
	public double normInf() {
		double norm = 0.0;
		for (int i = 0; i < this.m; ++i) {
			double s = 0.0;
			for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
				s += Math.abs(this.values.get(j));
			}
			norm = Math.max(norm, s);
		}
		return norm;
	}

	/**
	 * Returns Frobenius norm of the matrix
	 *
	 * @return Frobenius norm of the matrix
	 */
	public double normf() {
		double norm = 0.0;
		for (int i = 0; i < this.m; ++i) {
			for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
				// hypot accumulates the square root of the sum of squares while avoiding
				// intermediate overflow.
				norm = Math.hypot(norm, this.values.get(j));
			}
		}
		return norm;
	}

	/**
	 * Generates the identity sparse matrix
	 *
	 * @param m the 1st dimension of the matrix
	 * @param n the 2nd dimension of the matrix
	 * @return identity sparse matrix
	 */
	public static SparseMatrixCompressedRS identity(final int m, final int n) {
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		int[] rowp = new int[m + 1];
		// Only min(m, n) rows get a one; for m > n the rows past n are empty, their rowp entries n.
		for (int i = 0; i < Math.min(m, n); ++i) {
			val.add(1.0);
			col.add(i);
			rowp[i + 1] = i + 1;
		}
		for (int i = n; i < m; ++i) {
			rowp[i + 1] = n;
		}
		return new SparseMatrixCompressedRS(m, n, val, col, rowp);
	}

	/**
	 * Computes <code>-A</code> (unary minus)
	 *
	 * @return <code>-A</code>
	 */
	public SparseMatrixCompressedRS uminus() {
		ArrayList<Double> val = new ArrayList<>();
		for (int i = 0; i < this.values.size(); ++i) {
			val.add(-this.values.get(i));
		}
		// The result gets its own copies of columnIndexes and rowPointer, so a later set or delete
		// on either one leaves the other as it was.
		return new SparseMatrixCompressedRS(this.m, this.n, val, new ArrayList<>(this.columnIndexes), this.rowPointer.clone());
	}

	/**
	 * Computes <code>A^T</code> (transpose)
	 *
	 * @return the transpose <code>A^T</code>
	 */
	public SparseMatrixCompressedRS transpose() {
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		int[] rowp = new int[this.n + 1];
		// Scanning columns outer and rows inner emits each new row in ascending column order, at
		// the cost of m*n get calls.
		for (int j = 0; j < this.n; ++j) {
			for (int i = 0; i < this.m; ++i) {
				double element = get(i, j);
				if (element != 0) {
					val.add(element);
					col.add(i);
				}
			}
			rowp[j + 1] = val.size();
		}
		return new SparseMatrixCompressedRS(this.n, this.m, val, col, rowp);
	}

	/**
	 * Computes <code>A+B</code>
	 *
	 * @param B another sparse matrix
	 * @return the sum A+B
	 */
	public SparseMatrixCompressedRS plus(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			SparseMatrixCompressedRS plus = copy();
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				// set on a copy keeps the sum in CRS order; results of exactly zero are deleted
				// rather than stored.
				for (int j = 0; j < B.nnzRow(i); ++j) {
					plus.set(i, indexes[j], get(i, indexes[j]) + val[j]);
				}
			}
			return plus;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes <code>A += B</code>
	 *
	 * @param B another sparse matrix
	 * @return A + B
	 */
	public SparseMatrixCompressedRS plusEquals(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				for (int j = 0; j < B.nnzRow(i); ++j) {
					set(i, indexes[j], get(i, indexes[j]) + val[j]);
				}
			}
			return this;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes <code>A-B</code>
	 *
	 * @param B another sparse matrix
	 * @return the difference A-B
	 */
	public SparseMatrixCompressedRS minus(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			SparseMatrixCompressedRS minus = copy();
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				for (int j = 0; j < B.nnzRow(i); ++j) {
					minus.set(i, indexes[j], get(i, indexes[j]) - val[j]);
				}
			}
			return minus;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes <code>A -= B</code>
	 *
	 * @param B another sparse matrix
	 * @return A - B
	 */
	public SparseMatrixCompressedRS minusEquals(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			// Subtracting a matrix from itself is handled separately because B's rows would change
			// under set while being read; the result is simply the empty matrix.
			if (this == B) { // the same object
				this.values = new ArrayList<>();
				this.columnIndexes = new ArrayList<>();
				this.rowPointer = new int[this.m + 1];
				return this;
			} else {
				for (int i = 0; i < this.m; ++i) {
					int[] indexes = B.getColumnIndexes(i);
					double[] val = B.getValues(i);
					for (int j = 0; j < B.nnzRow(i); ++j) {
						set(i, indexes[j], get(i, indexes[j]) - val[j]);
					}
				}
				return this;
			}
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes element-by-element right division <code>A./B</code>
	 *
	 * @param B another sparse matrix
	 * @return A <code>./</code> B
	 */
	public SparseMatrixCompressedRS arrayRightDivide(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			SparseMatrixCompressedRS res = copy();
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				for (int j = 0; j < B.nnzRow(i); ++j) {
					// Only positions stored in B are divided, so entries of this matrix where B is
					// zero are left unchanged rather than becoming infinite.
					res.set(i, indexes[j], get(i, indexes[j]) / val[j]);
				}
			}
			return res;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes element-by-element right division in place <code>A ./= B</code>
	 *
	 * @param B another sparse matrix
	 * @return A <code>./</code> B
	 */
	public SparseMatrixCompressedRS arrayRightDivideEquals(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				for (int j = 0; j < B.nnzRow(i); ++j) {
					set(i, indexes[j], get(i, indexes[j]) / val[j]);
				}
			}
			return this;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes element-by-element left division <code>A.\B</code>
	 *
	 * @param B another sparse matrix
	 * @return B <code>./</code> A
	 */
	public SparseMatrixCompressedRS arrayLeftDivide(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			// entries where B is zero stay zero
			SparseMatrixCompressedRS res = new SparseMatrixCompressedRS(this.m, this.n);
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				for (int j = 0; j < B.nnzRow(i); ++j) {
					// Only B's stored positions are visited; where this matrix holds zero the
					// quotient is infinite or NaN and is stored.
					res.set(i, indexes[j], val[j] / get(i, indexes[j]));
				}
			}
			return res;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes element-by-element left division in place <code>A = A.\B</code>
	 *
	 * @param B another sparse matrix
	 * @return B <code>./</code> A
	 */
	public SparseMatrixCompressedRS arrayLeftDivideEquals(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			SparseMatrixCompressedRS res = new SparseMatrixCompressedRS(this.m, this.n);
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				for (int j = 0; j < B.nnzRow(i); ++j) {
					res.set(i, indexes[j], val[j] / get(i, indexes[j]));
				}
			}
			// The structure is replaced in one step after the whole result is built, so reads
			// inside the loop see the original values.
			this.values = res.values;
			this.columnIndexes = res.columnIndexes;
			this.rowPointer = res.rowPointer;
			return this;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes element-by-element multiplication <code>A.*B</code>
	 *
	 * @param B another sparse matrix
	 * @return A <code>.*</code> B
	 */
	public SparseMatrixCompressedRS arrayTimes(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			// entries where B is zero stay zero
			SparseMatrixCompressedRS res = new SparseMatrixCompressedRS(this.m, this.n);
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				for (int j = 0; j < B.nnzRow(i); ++j) {
					res.set(i, indexes[j], get(i, indexes[j]) * val[j]);
				}
			}
			return res;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes element-by-element multiplication in place <code>A .*= B</code>
	 *
	 * @param B another sparse matrix
	 * @return A <code>.*</code> B
	 */
	public SparseMatrixCompressedRS arrayTimesEquals(final SparseMatrix B) {
		if (B.m == this.m && B.n == this.n) {
			SparseMatrixCompressedRS res = new SparseMatrixCompressedRS(this.m, this.n);
			for (int i = 0; i < this.m; ++i) {
				int[] indexes = B.getColumnIndexes(i);
				double[] val = B.getValues(i);
				for (int j = 0; j < B.nnzRow(i); ++j) {
					res.set(i, indexes[j], get(i, indexes[j]) * val[j]);
				}
			}
			// The structure is replaced in one step after the whole result is built, so reads
			// inside the loop see the original values.
			this.values = res.values;
			this.columnIndexes = res.columnIndexes;
			this.rowPointer = res.rowPointer;
			return this;
		}
		throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
	}

	/**
	 * Computes <code>s*A</code>
	 *
	 * @param s multiplier
	 * @return s*A
	 */
	public SparseMatrixCompressedRS times(final double s) {
		// A zero multiplier returns an empty matrix so that no explicit zeros are stored.
		if (s == 0.0) {
			return new SparseMatrixCompressedRS(this.m, this.n);
		}
		ArrayList<Double> val = new ArrayList<>();
		for (int i = 0; i < this.values.size(); ++i) {
			val.add(s * this.values.get(i));
		}
		// As in uminus, the result gets its own copies of the structure.
		return new SparseMatrixCompressedRS(this.m, this.n, val, new ArrayList<>(this.columnIndexes), this.rowPointer.clone());
	}

	/**
	 * Computes <code>A = s*A</code>
	 *
	 * @param s multiplier
	 * @return s*A
	 */
	public SparseMatrixCompressedRS timesEquals(double s) {
		// Zeroing replaces the structure outright instead of scaling each value to 0, keeping nnz
		// at 0.
		if (s == 0.0) {
			this.values = new ArrayList<>();
			this.columnIndexes = new ArrayList<>();
			this.rowPointer = new int[this.m + 1];
		} else {
			for (int i = 0; i < this.values.size(); ++i) {
				this.values.set(i, s * this.values.get(i));
			}
		}
		return this;
	}

	/**
	 * Computes sparse matrix multiplies dense vector <code>A*x</code>
	 *
	 * @param x dense vector
	 * @return dense vector A*x
	 */
	public double[] mult(final double[] x) {
		// y starts as all zeros, so rows with no entries return 0.
		double[] y = new double[this.m];
		if (this.n != x.length) {
			throw new IllegalArgumentException("Dimensions must agree.");
		}
		for (int i = 0; i < this.m; ++i) {
			for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
				y[i] += this.values.get(j) * x[this.columnIndexes.get(j)];
			}
		}
		return y;
	}

	/**
	 * Computes transposed sparse matrix multiplies dense vector <code>A^T*x</code>
	 *
	 * @param x dense vector
	 * @return dense vector A^T*x
	 */
	public double[] multTranspose(final double[] x) {
		double[] y = new double[this.n];
		if (this.m != x.length) {
			throw new IllegalArgumentException("Dimensions must agree.");
		}
		for (int i = 0; i < this.m; ++i) {
			for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
				// Each stored entry (i,c) adds to y[c], which gives A^T*x without building the
				// transpose.
				y[this.columnIndexes.get(j)] += this.values.get(j) * x[i];
			}
		}
		return y;
	}

	/**
	 * Computes the sparse matrix product <code>A*B</code>
	 *
	 * @param B another sparse matrix
	 * @return A*B
	 */
	public SparseMatrixCompressedRS multSparseMatrix(final SparseMatrix B) {
		if (B.m != this.n) {
			throw new IllegalArgumentException("Matrix inner dimensions must agree.");
		}
		ArrayList<Double> val = new ArrayList<>();
		ArrayList<Integer> col = new ArrayList<>();
		int[] rowp = new int[this.m + 1];
		for (int i = 0; i < this.m; ++i) {
			double[] Arowi = getValues(i);
			int[] colIndexesRowi = getColumnIndexes(i);
			for (int j = 0; j < B.n; ++j) {
				double s = 0;
				// Only the non-zeros of row i contribute, and sums that come out exactly zero are
				// not stored.
				for (int k = 0; k < Arowi.length; ++k) {
					s += Arowi[k] * B.get(colIndexesRowi[k], j);
				}
				if (s != 0) {
					val.add(s);
					col.add(j);
				}
			}
			rowp[i + 1] = val.size();
		}
		return new SparseMatrixCompressedRS(this.m, B.n, val, col, rowp);
	}

	/**
	 * Computes sparse Cholesky decomposition
	 *
	 * @return sparse Cholesky decomposition
	 */
	public SparseCholeskyDecomposition chol() {
		return new SparseCholeskyDecomposition(this);
	}

	/**
	 * Computes solution x of <code>A</code>x=b using LSQR algorithm
	 *
	 * @param b the right hand side, a column vector
	 * @return x the solution
	 */
	public double[] solve(final double[] b) {
		// The 1.0e-6 passed to the solver is also used by inverse below.
		return new SparseLSQRAlgorithm(this, b, 1.0e-6).getSolution();
	}

	/**
	 * Computes the sparse matrix inverse
	 *
	 * @return the sparse matrix inverse
	 */
	public SparseMatrixCompressedRS inverse() {
		if (this.m != this.n) {
			throw new IllegalArgumentException("SparseMatrix must be quadratic");
		}
		SparseMatrixCompressedRS inv = new SparseMatrixCompressedRS(this.n, this.n);
		for (int i = 0; i < this.n; i++) {
			double[] b = new double[this.n];
			b[i] = 1;
			SparseLSQRAlgorithm lsqr = new SparseLSQRAlgorithm(this, b, 1.0e-6);
			double[] coli = lsqr.getSolution();
			for (int j = 0; j < this.n; j++) {
				// Column i of the inverse is the solution for the i-th unit vector; set drops its
				// exact zeros.
				inv.set(j, i, coli[j]);
			}
		}
		return inv;
	}

	/**
	 * Determines equality of two sparse matrices
	 *
	 * @param obj the Object to compare to
	 * @return true if the object is the same as the obj argument and false
	 *         otherwise
	 */
	public boolean equals(final Object obj) {
		if (obj == null || !(obj instanceof SparseMatrixCompressedRS)) {
			return false;
		} else {
			SparseMatrixCompressedRS b = (SparseMatrixCompressedRS) obj;
			if (b.m != this.m || b.n != this.n) {
				return false;
			}
			for (int i = 0; i < this.m; ++i) {
				for (int j = this.rowPointer[i]; j < this.rowPointer[i + 1]; ++j) {
					// Both stored patterns are checked so an entry present in only one matrix is
					// compared against 0; values within 1.0e-6 count as equal.
					if (!(Math.abs(get(i, this.columnIndexes.get(j))
							- b.get(i, this.columnIndexes.get(j))) < 1.0e-6))
						return false;
				}
				for (int j = b.rowPointer[i]; j < b.rowPointer[i + 1]; ++j) {
					if (!(Math.abs(get(i, b.columnIndexes.get(j))
							- b.get(i, b.columnIndexes.get(j))) < 1.0e-6))
						return false;
				}
			}
			return true;
		}
	}

	/**
	 * Generates a hash code for the SparseMatrixCompressedRS instance
	 *
	 * @return the hash code for the hash table entry
	 */
	public int hashCode() {
		// The hash depends only on the dimensions, so equal matrices, which must share dimensions,
		// share a hash even under the tolerance equals uses.
		return getRowDimension() * 7283 + getColumnDimension();
	}

	/**
	 * Permutes rows row1 and row2 of the sparse matrix
	 *
	 * @param row1 row to permute
	 * @param row2 row to permute
	 */
	public void permuteRows(int row1, int row2) {
		if (row1 > this.m - 1 || row2 > this.m - 1) {
			throw new IllegalArgumentException("Index of row to permute is greater than the number of rows in matrix.");
		} else if (row1 < 0 || row2 < 0) {
			throw new IllegalArgumentException("Index of row to permute is less than 0.");
		} else if (row1 == row2) {
			return;
		} else {
			int r1 = row1;
			if (row1 > row2) {
				row1 = row2;
				row2 = r1;
			}
			// Row lengths are taken before any element moves; both loops below shift list
			// positions but never touch rowPointer, so these counts and rowPointer[row1],
			// rowPointer[row2] stay the pre-swap offsets until the final loop.
			int lengthRow1 = this.rowPointer[row1 + 1] - this.rowPointer[row1];
			int lengthRow2 = this.rowPointer[row2 + 1] - this.rowPointer[row2];
			// Each element of row2 is inserted at the front of the row1 block, which shifts
			// everything after it by one, so the original copy now sits one slot later and is
			// removed at offset + i + 1.
			for (int i = 0; i < lengthRow2; ++i) {
				this.values.add(this.rowPointer[row1] + i, this.values.get(this.rowPointer[row2] + i));
				this.values.remove(this.rowPointer[row2] + i + 1);
				this.columnIndexes.add(this.rowPointer[row1] + i, this.columnIndexes.get(this.rowPointer[row2] + i));
				this.columnIndexes.remove(this.rowPointer[row2] + i + 1);
			}
			// After the first loop row1's old elements start at rowPointer[row1] + lengthRow2;
			// each pass moves the first of them to just before row2's old offset plus lengthRow2,
			// keeping their order.
			for (int j = 0; j < lengthRow1; ++j) {
				this.values.add(this.rowPointer[row2] + lengthRow2, this.values.get(this.rowPointer[row1] + lengthRow2));
				this.values.remove(this.rowPointer[row1] + lengthRow2);
				this.columnIndexes.add(this.rowPointer[row2] + lengthRow2,
						this.columnIndexes.get(this.rowPointer[row1] + lengthRow2));
				this.columnIndexes.remove(this.rowPointer[row1] + lengthRow2);
			}
			// Only pointers strictly between the two rows change; rowPointer[row1] and
			// rowPointer[row2 + 1] bound the same span before and after. Example: row lengths 1
			// and 3 give a shift of +2 for rows row1+1 through row2.
			for (int k = row1; k < row2; ++k) {
				this.rowPointer[k + 1] = this.rowPointer[k + 1] + lengthRow2 - lengthRow1;
			}
		}
	}

	/**
	 * Permutes columns col1 and col2 of the sparse matrix
	 *
	 * @param col1 column to permute
	 * @param col2 column to permute
	 */
	public void permuteColumns(int col1, int col2) {
		if (col1 > this.n - 1 || col2 > this.n - 1) {
			throw new IllegalArgumentException(
					"Index of column to permute is greater than the number of columns in matrix.");
		} else if (col1 < 0 || col2 < 0) {
			throw new IllegalArgumentException("Index of column to permute is less than 0.");
		} else if (col1 == col2) {
			return;
		}
		// Columns are swapped by transposing, swapping rows, and transposing back, which costs
		// about m*n get calls but reuses the row swap logic.
		SparseMatrixCompressedRS transM = transpose();
		transM.permuteRows(col1, col2);
		transM = transM.transpose();
		// The three arrays are taken from the temporary result rather than copied, which is fine
		// because transM is not used afterwards.
		this.columnIndexes = transM.columnIndexes;
		this.values = transM.values;
		this.rowPointer = transM.rowPointer;
	}

}
