package jmat;

import Jama.Matrix;

import org.jblas.DoubleMatrix;

/**
 * Holds a matrix of either the JAMA or the jblas backend. The shared static backend decides which
 * of the two is read.
 */
public class AbstractMatrix {

	/**
	 * the algebra manipulators that can be used
	 */
	public enum AglebraManipulator {
		JAMA, JBLAS
	}

	/**
	 * what algebra manipulator is inuse
	 */
	private static AglebraManipulator theAlgManipul = AglebraManipulator.JAMA;
	/**
	 * matrix used by the JAMA backend
	 */
	private Matrix JAMA_Matrix = null;
	/**
	 * matrix used by the JBLAS backend
	 */
	private DoubleMatrix JBLAS_Matrix = null;

	/**
	 * constuctor does nothing
	 */
	public AbstractMatrix(){
		;
	}

	/**
	 * get algebra mainulator
	 * @return enum that identifies algebra manipulator
	 */
	public AglebraManipulator getAglebraManipulator() {
		return theAlgManipul;
	}

	/**
	 * set the way that all AbstractMatrix objects will do computations (default JAMA)
	 * @param someAlgManipul what algebra manipulator to use 
	 */
	public void setAlgebraManipulator(AglebraManipulator someAlgManipul) {
		// This is an instance method, but it writes the static field, so it switches every
		// AbstractMatrix at once. Tests set it back to JAMA afterwards.
		theAlgManipul = someAlgManipul;
	}

	public Matrix getJAMA_Matrix() {
		return JAMA_Matrix;
	}

	public void setJAMA_Matrix(Matrix someMatrix) {
		JAMA_Matrix = someMatrix;
	}

	public DoubleMatrix getJBLAS_Matrix() {
		return JBLAS_Matrix;
	}

	public void setJBLAS_Matrix(DoubleMatrix someMatrix) {
		JBLAS_Matrix = someMatrix;
	}

	/**
	 * @return the number of rows of the matrix of the backend in use
	 */
	public int getRowDimension() {
		// Only the matrix of the active backend is read. If that one is null, this throws
		// NullPointerException even when the other backend's matrix is set.
		switch (theAlgManipul) {
		case JBLAS:
			return JBLAS_Matrix.getRows();
		default:
			return JAMA_Matrix.getRowDimension();
		}
	}

	/**
	 * @return the number of columns of the matrix of the backend in use
	 */
	public int getColumnDimension() {
		switch (theAlgManipul) {
		case JBLAS:
			return JBLAS_Matrix.getColumns();
		default:
			return JAMA_Matrix.getColumnDimension();
		}
	}
}
