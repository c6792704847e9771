/*
 * Checks the Moore–Penrose inverse of a 4×3 matrix of full column rank, computed whole and by
 * blocks, against a dense reference, including its product with a column vector, and that a matrix
 * with a zero column is rejected with IllegalArgumentException.
 */
package ZenviRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import Jama.Matrix;

import org.junit.Test;

public class MoorePenroseInverseTest {

	@Test
	public void inverseOfFullColumnRankWholeAndByBlocks() {
		// columns 0 and 1 are joined by rows 0 and 3, column 2 stands alone
		double[][] a = { { 1, 1, 0 }, { 0, 1, 0 }, { 0, 0, 2 }, { 1, 0, 0 } };
		// For a non-square matrix JAMA inverse solves against the identity by QR least squares,
		// which for full column rank gives the pseudo-inverse.
		double[] pinv = new Matrix(a).inverse().getRowPackedCopy();
		SparseMatrixCompressedRS v = new SparseMatrixCompressedRS(new double[][] { { 1 }, { 2 }, { 3 }, { 4 } });
		for (boolean useBlocks : new boolean[] { false, true }) {
			MoorePenroseInverse inverse = new MoorePenroseInverse(new SparseMatrixCompressedRS(a), useBlocks);
			assertArrayEquals(pinv, inverse.getMatrix().getRowPackedCopy(), 1e-12);
			assertTrue(inverse.checkCorrectInverse());
			assertArrayEquals(new Matrix(a).inverse().times(new Matrix(new double[] { 1, 2, 3, 4 }, 4))
					.getColumnPackedCopy(), inverse.multSparseVector(v).getColumnPackedCopy(), 1e-12);
		}

		try {
			new MoorePenroseInverse(new SparseMatrixCompressedRS(new double[][] { { 1, 0 }, { 2, 0 } }));
			throw new AssertionError("matrix with a zero column accepted");
		} catch (IllegalArgumentException expected) {
		}
	}
}
