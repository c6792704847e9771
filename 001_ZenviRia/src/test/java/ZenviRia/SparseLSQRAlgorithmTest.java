/*
 * Checks the least squares solution and residual norm of a 4×2 system worked out by hand, the
 * solve and inverse of square compressed storage to 1e-6, and that a right-hand side whose length
 * is not the row count is rejected.
 */
package ZenviRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import Jama.Matrix;

import org.junit.Test;

public class SparseLSQRAlgorithmTest {

	@Test
	public void leastSquaresSolutionAndResidual() {
		SparseMatrix a = new SparseMatrixDirectRS(new double[][] { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } });
		// normal equations: A^t*A = 3*I and A^t*b = (4, 6); the residual is (-1/3, 0, 1/6, 1/6)
		SparseLSQRAlgorithm lsqr = new SparseLSQRAlgorithm(a, new double[] { 1, 2, 3.5, -0.5 }, 1e-8);
		assertArrayEquals(new double[] { 4.0 / 3, 2 }, lsqr.getSolution(), 1e-8);
		// The norm squares to 1/9 + 1/36 + 1/36 = 6/36 = 1/6.
		assertEquals(Math.sqrt(1.0 / 6), lsqr.getResiduumNorm(), 1e-8);

		SparseMatrixCompressedRS square = new SparseMatrixCompressedRS(CGMethodTest.SPD);
		assertArrayEquals(CGMethodTest.X, square.solve(CGMethodTest.B), 1e-6);
		assertArrayEquals(new Matrix(CGMethodTest.SPD).inverse().getRowPackedCopy(), square.inverse().getRowPackedCopy(),
				1e-6);

		try {
			new SparseLSQRAlgorithm(a, new double[] { 1, 2 }, 1e-8);
			throw new AssertionError("right-hand side of the wrong length accepted");
		} catch (IllegalArgumentException expected) {
		}
	}
}
