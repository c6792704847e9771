/*
 * Checks eigenvalues and eigenvectors of a 3×3 matrix on the JAMA and jblas backends, building
 * each test matrix in both forms and switching the backend through setters on throwaway instances,
 * relying on the selection being shared by all instances. The @After method puts both selections
 * back to JAMA so later tests are not left on jblas.
 */
package jmat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import Jama.Matrix;

import jmat.AbstractMatrix.AglebraManipulator;

import org.jblas.DoubleMatrix;
import org.junit.After;
import org.junit.Test;

public class AbstractEigenvalueDecompositionTest {

	static AbstractMatrix matrix(double[][] a, AglebraManipulator backend) {
		AbstractMatrix A = new AbstractMatrix();
		A.setAlgebraManipulator(backend);
		A.setJAMA_Matrix(new Matrix(a));
		A.setJBLAS_Matrix(new DoubleMatrix(a));
		return A;
	}

	@After
	public void backToJama() {
		new AbstractMatrix().setAlgebraManipulator(AglebraManipulator.JAMA);
		new AbstractEigenvalueDecomposition().setAlgebraManipulator(AglebraManipulator.JAMA);
	}

	@Test
	public void eigenvaluesAndVectorsOnBothBackends() {
		// eigenvalues 2, i and -i; the eigenvector of 2 is the first unit vector
		double[][] a = { { 2, 0, 0 }, { 0, 0, -1 }, { 0, 1, 0 } };
		for (AglebraManipulator backend : AglebraManipulator.values()) {
			AbstractMatrix A = matrix(a, backend);
			new AbstractEigenvalueDecomposition().setAlgebraManipulator(backend);
			AbstractEigenvalueDecomposition eig = AbstractEigenvalueDecomposition.EigenDescomposition(A);
			assertTrue(eig.checkCompatibility(A));
			double[] re = eig.getRealEigenvalues(), im = eig.getImagEigenvalues();
			// If no real part equals 2 exactly, real stays −1 and im[real] throws, failing the
			// test.
			int real = -1;
			for (int i = 0; i < 3; i++)
				if (re[i] == 2)
					real = i;
			assertEquals(0, im[real], 1e-12);
			Arrays.sort(re);
			Arrays.sort(im);
			assertArrayEquals(backend.name(), new double[] { 0, 0, 2 }, re, 1e-12);
			assertArrayEquals(backend.name(), new double[] { -1, 0, 1 }, im, 1e-12);
			AbstractMatrix V = eig.getV();
			double[][] v = backend == AglebraManipulator.JAMA ? V.getJAMA_Matrix().getArray() : V.getJBLAS_Matrix().toArray2();
			assertEquals(3, V.getRowDimension());
			// An eigenvector may come back with either sign, so only the magnitude of its first
			// component, 1, is checked.
			assertEquals(1, Math.abs(v[0][real]), 1e-12);
		}
	}
}
