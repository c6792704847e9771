/*
 * Factors a 4×4 symmetric positive definite matrix with and without a row and column permutation,
 * checks the factor L against the matrix and solves a system whose answer is known, then expects a
 * non-square matrix to be rejected and, for an indefinite matrix, the definiteness check and the
 * decomposition check to fail and solve to throw.
 */
package ZenviRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SparseCholeskyDecompositionTest {

	@Test
	public void decomposesAndSolvesWithAndWithoutPermutation() {
		SparseMatrixCompressedRS a = new SparseMatrixCompressedRS(
				new double[][] { { 4, 2, 0, 1 }, { 2, 5, 0, 0 }, { 0, 0, 3, 0 }, { 1, 0, 0, 6 } });
		double[] x = { 1, -2, 3, 0.5 };
		// b is built from x, so the exact solution of the system is known.
		double[] b = a.mult(x);
		for (SparseCholeskyDecomposition chol : new SparseCholeskyDecomposition[] { a.chol(),
				new SparseCholeskyDecomposition(a, true) }) {
			assertTrue(chol.isSymmetricAndPosDef());
			assertTrue(chol.checkCorrectDecomposition());
			assertArrayEquals(x, chol.solve(b), 1e-12);
			SparseMatrixCompressedRS l = chol.getDecomposition();
			SparseMatrixCompressedRS p = chol.getPermutationMatrix();
			// When p is null, L·L^t must equal A itself; otherwise it must equal P·A·P^t.
			SparseMatrixCompressedRS pap = p == null ? a : p.multSparseMatrix(a).multSparseMatrix(p.transpose());
			assertTrue(pap.equals(l.multSparseMatrix(l.transpose())));
		}
		// the permutation orders the columns by their number of non-zeros: 2, 1, 3, 0
		assertArrayEquals(new double[] { 0, 0, 1, 0 },
				new SparseCholeskyDecomposition(a, true).getPermutationMatrix().toMatrix().getArray()[0], 0.0);

		try {
			new SparseCholeskyDecomposition(new SparseMatrixCompressedRS(2, 3));
			throw new AssertionError("non-square matrix accepted");
		} catch (IllegalArgumentException expected) {
		}
		// [[1, 2], [2, 1]] is symmetric but has eigenvalues 3 and −1, so it has no Cholesky
		// factor.
		SparseCholeskyDecomposition notSpd = new SparseMatrixDirectRS(new double[][] { { 1, 2 }, { 2, 1 } }).chol();
		assertFalse(notSpd.isSymmetricAndPosDef());
		try {
			notSpd.solve(new double[] { 1, 1 });
			throw new AssertionError("solve of a matrix that is not positive definite accepted");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void checksTheDecompositionOfDirectRowStorage() {
		double[][] a = { { 4, 1, 0 }, { 1, 3, 0 }, { 0, 0, 2 } };
		assertTrue(new SparseMatrixDirectRS(a).chol().checkCorrectDecomposition());
		assertFalse(new SparseMatrixDirectRS(new double[][] { { 1, 2 }, { 2, 1 } }).chol().checkCorrectDecomposition());
	}
}
