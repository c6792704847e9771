/*
 * Checks that conjugate gradients reach (1, 1, 1), since 4 − 1 = 3 and −1 + 4 − 1 = 2, both
 * unpreconditioned on compressed storage and with a diagonal preconditioner on direct storage, and
 * that requesting preconditioning without setting a preconditioner makes run throw an exception
 * whose message starts with "No preConditioner".
 */
package ZenviRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CGMethodTest {

	static final double[][] SPD = { { 4, -1, 0 }, { -1, 4, -1 }, { 0, -1, 4 } };
	static final double[] B = { 3, 2, 3 };
	static final double[] X = { 1, 1, 1 };

	@Test
	public void solvesWithAndWithoutDiagonalPreconditioner() throws Exception {
		SparseMatrix a = new SparseMatrixCompressedRS(SPD);
		CGMethod plain = new CGMethod(a, B, 1e-10);
		plain.run();
		assertArrayEquals(X, plain.getSolution(), 1e-8);
		assertTrue(plain.checkCorrectSolution());

		CGMethod preconditioned = new CGMethod(new SparseMatrixDirectRS(SPD), B, 1e-10, true);
		preconditioned.setPrecond(new PreconditionerDiagonal());
		preconditioned.run();
		assertArrayEquals(X, preconditioned.getSolution(), 1e-8);
		assertTrue(preconditioned.checkCorrectSolution());

		try {
			new CGMethod(a, B, 1e-10, true).run();
			throw new AssertionError("preconditioning without a preconditioner accepted");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().startsWith("No preConditioner"));
		}
	}
}
