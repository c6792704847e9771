/*
 * Runs one shared set of checks on both sparse storages, passing each storage's double[][]
 * constructor in, and compares the results with dense JAMA arithmetic on the same arrays. Further
 * tests cover conversions between the storages and from JAMA, a non-square identity, that changes
 * to the results of times and uminus on compressed storage do not reach the source, and
 * element-wise products and left divisions with zeros in the divisor.
 */
package ZenviRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.Function;

import Jama.Matrix;

import org.junit.Test;

public class SparseMatrixTest {

	static final double[][] A = { { 1, 2, 0 }, { 0, 3, 4 }, { 5, 0, 6 } };
	static final double[][] B = { { 0, 1, 0 }, { 2, 0, 0 }, { 0, 0, 3 } };

	static void assertDense(Matrix expected, SparseMatrix actual) {
		assertEquals(expected.getRowDimension(), actual.getRowDimension());
		assertEquals(expected.getColumnDimension(), actual.getColumnDimension());
		assertArrayEquals(expected.getRowPackedCopy(), actual.getRowPackedCopy(), 1e-12);
	}

	/** The surface both storages share, checked against dense JAMA results. */
	private void checkSurface(Function<double[][], SparseMatrix> make) {
		SparseMatrix a = make.apply(A), b = make.apply(B);
		Matrix dA = new Matrix(A), dB = new Matrix(B);
		assertEquals(4.0, a.get(1, 2), 0.0);
		// A holds six non-zeros: 1, 2, 3, 4, 5 and 6.
		assertEquals(6, a.nnz());
		assertDense(dA, a);
		assertArrayEquals(dA.getColumnPackedCopy(), a.getColumnPackedCopy(), 0.0);
		assertArrayEquals(A[2], a.toMatrix().getArray()[2], 0.0);
		assertDense(dA.plus(dB), a.plus(b));
		assertDense(dA.minus(dB), a.minus(b));
		assertDense(dA.times(2), a.times(2));
		assertDense(dA.uminus(), a.uminus());
		assertDense(dA.transpose(), a.transpose());
		assertDense(dA.times(dB), a.multSparseMatrix(b));
		double[][] d = { { 2, 4, 1 }, { 1, 3, 8 }, { 5, 1, 2 } };
		// d has no zero, so each quotient A./d is finite, and 0/d stays 0.
		assertDense(dA.arrayRightDivide(new Matrix(d)), a.arrayRightDivide(make.apply(d)));
		double[] x = { 1, -1, 2 };
		assertArrayEquals(dA.times(new Matrix(x, 3)).getColumnPackedCopy(), a.mult(x), 1e-12);
		assertArrayEquals(dA.transpose().times(new Matrix(x, 3)).getColumnPackedCopy(), a.multTranspose(x), 1e-12);
		// The largest absolute row sum of A is 5 + 6 = 11; the Frobenius norm is sqrt(1 + 4 + 9 +
		// 16 + 25 + 36) = sqrt(91).
		assertEquals(dA.normInf(), a.normInf(), 1e-12);
		assertEquals(dA.normF(), a.normf(), 1e-12);
		// Ranges are inclusive, as in JAMA: getSparseMatrix(1, 2, 0, 1) is the 2×2 block of rows
		// 1–2 and columns 0–1.
		int[] r = { 0, 2 }, c = { 1, 2 };
		assertDense(dA.getMatrix(r, c), a.getSparseMatrix(r, c));
		assertDense(dA.getMatrix(1, 2, c), a.getSparseMatrix(1, 2, c));
		assertDense(dA.getMatrix(r, 0, 1), a.getSparseMatrix(r, 0, 1));
		assertDense(dA.getMatrix(1, 2, 0, 1), a.getSparseMatrix(1, 2, 0, 1));

		SparseMatrix e = a.copy();
		e.set(0, 2, 7);
		e.set(0, 1, 8);
		// delete removes entry (0, 0), so exists turns false; setting (1, 1) to 0 only has to read
		// back as zero.
		e.delete(0, 0);
		e.set(1, 1, 0);
		Matrix dE = new Matrix(new double[][] { { 0, 8, 7 }, { 0, 0, 4 }, { 5, 0, 6 } });
		assertDense(dE, e);
		assertTrue(e.exists(0, 2) && !e.exists(0, 0));
		// a is unchanged, so set and delete on the copy do not reach the original.
		assertDense(dA, a);
		SparseMatrix f = e.copy();
		assertDense(dE.plus(dB), f.plusEquals(b));
		assertTrue(f.minusEquals(b).equals(e));
		assertFalse(f.equals(a));

		SparseMatrix p = a.copy();
		p.permuteRows(0, 2);
		p.permuteColumns(0, 1);
		// Swapping rows 0 and 2 gives [[5, 0, 6], [0, 3, 4], [1, 2, 0]]; swapping columns 0 and 1
		// then gives this matrix.
		assertDense(new Matrix(new double[][] { { 0, 5, 6 }, { 3, 0, 4 }, { 2, 1, 0 } }), p);
		try {
			// The 2×3 slice cannot be added to the 3×3 matrix.
			a.plus(a.getSparseMatrix(0, 1, 0, 2));
			throw new AssertionError("dimension mismatch accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void compressedRowStorage() {
		checkSurface(SparseMatrixCompressedRS::new);
		SparseMatrixCompressedRS a = new SparseMatrixCompressedRS(A);
		assertTrue(a.equals(new SparseMatrixCompressedRS(new Matrix(A).getColumnPackedCopy(), 3)));
		assertTrue(a.equals(SparseMatrixCompressedRS.toSparseMatrixCompressedRS(new Matrix(A))));
		assertTrue(a.equals(new SparseMatrixCompressedRS(new SparseMatrixDirectRS(A))));
		assertTrue(SparseMatrixCompressedRS.identity(3, 3).multSparseMatrix(a).equals(a));
	}

	@Test
	public void directRowStorage() {
		checkSurface(SparseMatrixDirectRS::new);
		SparseMatrixDirectRS a = new SparseMatrixDirectRS(A);
		assertTrue(a.equals(new SparseMatrixDirectRS(new Matrix(A).getColumnPackedCopy(), 3)));
		assertTrue(a.equals(SparseMatrixDirectRS.toSparseMatrixRowDirectRS(new Matrix(A))));
		assertTrue(a.equals(new SparseMatrixDirectRS(new SparseMatrixCompressedRS(A))));
		assertTrue(SparseMatrixDirectRS.identity(3, 3).multSparseMatrix(a).equals(a));
	}

	@Test
	public void compressedIdentityWithMoreRowsThanColumns() {
		// A 3×2 identity has ones only at (0, 0) and (1, 1), so row 2 has no column indexes and
		// its product with its own transpose is 3×3 with a zero last diagonal entry.
		SparseMatrixCompressedRS i32 = SparseMatrixCompressedRS.identity(3, 2);
		assertEquals(2, i32.nnz());
		assertEquals(0, i32.getColumnIndexes(2).length);
		assertDense(new Matrix(new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 0 } }),
				i32.multSparseMatrix(i32.transpose()));
	}

	@Test
	public void compressedTimesAndUminusOwnTheirStructure() {
		SparseMatrixCompressedRS a = new SparseMatrixCompressedRS(new double[][] { { 1, 2 }, { 0, 3 } });
		Matrix dA = a.toMatrix();
		SparseMatrixCompressedRS b = a.times(2);
		// Setting a new entry in b must not show in a.
		b.set(1, 0, 7);
		assertDense(dA, a);
		assertDense(new Matrix(new double[][] { { 2, 4 }, { 7, 6 } }), b);
		SparseMatrixCompressedRS c = a.uminus();
		c.set(0, 1, 0);
		assertDense(dA, a);
		assertDense(new Matrix(new double[][] { { -1, 0 }, { 0, -3 } }), c);
	}

	@Test
	public void compressedElementWiseProductsAndLeftDivisionsAreZeroWhereBIsZero() {
		double[][] a = { { 2, 4 }, { 0, 5 } }, b = { { 6, 0 }, { 3, 10 } };
		// Products: 2·6 = 12, 4·0 = 0, 0·3 = 0, 5·10 = 50; left division is B over A, giving 6/2 =
		// 3, 0/4 = 0, 3/0 = infinity and 10/5 = 2.
		Matrix times = new Matrix(new double[][] { { 12, 0 }, { 0, 50 } });
		Matrix leftDivide = new Matrix(new double[][] { { 3, 0 }, { Double.POSITIVE_INFINITY, 2 } });
		SparseMatrixCompressedRS B = new SparseMatrixCompressedRS(b);
		assertDense(times, new SparseMatrixCompressedRS(a).arrayTimes(B));
		assertDense(times, new SparseMatrixCompressedRS(a).arrayTimesEquals(B));
		assertDense(leftDivide, new SparseMatrixCompressedRS(a).arrayLeftDivide(B));
		assertDense(leftDivide, new SparseMatrixCompressedRS(a).arrayLeftDivideEquals(B));
	}
}
