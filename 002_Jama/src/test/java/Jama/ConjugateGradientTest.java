/*
 * Checks the dense conjugate gradient, steepest descent and preconditioned solvers on a 2×2
 * symmetric positive definite system whose solution is (1/11, 7/11), single steps worked by hand,
 * and that a start already meeting the tolerance is returned unchanged.
 */
package Jama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConjugateGradientTest {

	static final Matrix A = new Matrix(new double[][] { { 4, 1 }, { 1, 3 } });
	static final Matrix B = new Matrix(new double[] { 1, 2 }, 2);
	static final double[] X = { 1.0 / 11, 7.0 / 11 };

	@Test
	public void conjugateGradientSteepestDescentAndPreconditioned() {
		ConjugateGradient solver = new ConjugateGradient(2, 1e-12, 50);
		assertArrayEquals(X, solver.CGMethod(A, B).getColumnPackedCopy(), 1e-10);
		assertArrayEquals(X, solver.SDMethod(A, B).getColumnPackedCopy(), 1e-10);
		assertArrayEquals(X, solver.PCGMethod(A, B).getColumnPackedCopy(), 1e-10);

		// one step from the start (1, 1): the exact line search along the residual (4, 2)
		ConjugateGradient oneStep = new ConjugateGradient(2);
		oneStep.setMaxIter(1);
		oneStep.setTol(1e-12);
		oneStep.setInitial(new Matrix(new double[] { 1, 1 }, 2));
		// The step length is r·r / r·A·r with r = (4, 2): 16 + 4 = 20 over (4, 2)·(18, 10) = 72 +
		// 20 = 92.
		double alpha = 20.0 / 92;
		assertArrayEquals(new double[] { 1 - 4 * alpha, 1 - 2 * alpha }, oneStep.CGMethod(A, B).getColumnPackedCopy(),
				1e-12);
		// steepest descent ignores the start and begins at zero, with the residual -b
		alpha = 5.0 / 20;
		assertArrayEquals(new double[] { alpha, 2 * alpha }, oneStep.SDMethod(A, B).getColumnPackedCopy(), 1e-12);
		oneStep.setMaxIter(10);
		assertEquals(X[1], oneStep.PCGMethod(A, B).get(1, 0), 1e-10);
	}

	@Test
	public void startThatMeetsTheToleranceIsReturned() {
		Matrix solution = new Matrix(new double[] { 1, 2 }, 2);
		ConjugateGradient solver = new ConjugateGradient(2);
		solver.setInitial(solution);
		assertArrayEquals(solution.getColumnPackedCopy(), solver.CGMethod(A, A.times(solution)).getColumnPackedCopy(), 0.0);
		assertArrayEquals(solution.getColumnPackedCopy(), solver.PCGMethod(A, A.times(solution)).getColumnPackedCopy(), 0.0);

		ConjugateGradient fromZero = new ConjugateGradient(2, 1e-12, 50);
		fromZero.CGMethod(A, A.times(solution));
		// After a solve of a non-zero system, a zero right-hand side is expected to give exactly
		// zero, so no earlier result may carry over as the next start.
		assertArrayEquals(new double[2], fromZero.CGMethod(A, new Matrix(2, 1)).getColumnPackedCopy(), 0.0);
		fromZero.SDMethod(A, A.times(solution));
		assertArrayEquals(new double[2], fromZero.SDMethod(A, new Matrix(2, 1)).getColumnPackedCopy(), 0.0);
	}
}
