/*
 * Checks that the diagonal preconditioner divides each entry by the matching diagonal element, 4/4
 * = 1, 4/8 = 0.5 and −4/2 = −2, and that preconditioned conjugate gradients then recover x from b
 * = A·x.
 */
package ZenviRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PreconditionerDiagonalTest {

	@Test
	public void preconditionsTheSparseConjugateGradient() throws Exception {
		double[][] spd = { { 4, -1, 0 }, { -1, 8, -1 }, { 0, -1, 2 } };
		SparseMatrix a = new SparseMatrixCompressedRS(spd);
		assertArrayEquals(new double[] { 1, 0.5, -2 }, new PreconditionerDiagonal().preconditioner(a, new double[] { 4, 4, -4 }),
				0.0);
		double[] x = { 1, 2, -1 };
		CGMethod cg = new CGMethod(a, a.mult(x), 1e-10, true);
		cg.setPrecond(new PreconditionerDiagonal());
		cg.run();
		assertArrayEquals(x, cg.getSolution(), 1e-8);
		assertTrue(cg.checkCorrectSolution());
	}
}
