/*
 * Solves A·X = B on both backends, with B built from a known X through JAMA, then checks that a
 * singular matrix makes the LU constructor print its rank to standard output and makes solve
 * throw.
 */
package jmat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import Jama.Matrix;

import jmat.AbstractMatrix.AglebraManipulator;

import org.junit.After;
import org.junit.Test;

public class AbstractLUDecompositionTest {

	@After
	public void backToJama() {
		new AbstractMatrix().setAlgebraManipulator(AglebraManipulator.JAMA);
		new AbstractLUDecomposition().setAlgebraManipulator(AglebraManipulator.JAMA);
	}

	@Test
	public void solvesOnBothBackendsAndReportsRankOfSingular() {
		// the zero in the corner makes both backends pivot
		double[][] a = { { 0, 2, 1 }, { 1, 1, 0 }, { 3, 0, 4 } };
		double[][] x = { { 1, 2 }, { -1, 0 }, { 2, 1 } };
		double[][] b = new Matrix(a).times(new Matrix(x)).getArray();
		for (AglebraManipulator backend : AglebraManipulator.values()) {
			new AbstractLUDecomposition().setAlgebraManipulator(backend);
			AbstractLUDecomposition lu = new AbstractLUDecomposition(AbstractEigenvalueDecompositionTest.matrix(a, backend));
			assertTrue(lu.checkCompatibility(new AbstractMatrix()));
			AbstractMatrix X = lu.solve(AbstractEigenvalueDecompositionTest.matrix(b, backend));
			// jblas toArray lists entries column by column, so transposing first yields the same
			// row-by-row order as JAMA getRowPackedCopy.
			double[] solved = backend == AglebraManipulator.JAMA ? X.getJAMA_Matrix().getRowPackedCopy()
					: X.getJBLAS_Matrix().transpose().toArray();
			assertArrayEquals(backend.name(), new Matrix(x).getRowPackedCopy(), solved, 1e-12);
		}

		// The loop ends on jblas, the last value of AglebraManipulator, so JAMA is selected again
		// before the singular case.
		new AbstractLUDecomposition().setAlgebraManipulator(AglebraManipulator.JAMA);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured while the constructor runs and restored in the finally block
		// even if it throws.
		System.setOut(new PrintStream(printed));
		AbstractLUDecomposition singular;
		try {
			// Row 1 is twice row 0, so the rank is 2 with one dependent equation.
			singular = new AbstractLUDecomposition(AbstractEigenvalueDecompositionTest.matrix(
					new double[][] { { 1, 2, 3 }, { 2, 4, 6 }, { 1, 0, 1 } }, AglebraManipulator.JAMA));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("rank of matrix = 2, of dimension = 3, number depended equations = 1"));
		try {
			singular.solve(AbstractEigenvalueDecompositionTest.matrix(b, AglebraManipulator.JAMA));
			throw new AssertionError("solve of a singular matrix accepted");
		} catch (RuntimeException expected) {
		}
	}
}
