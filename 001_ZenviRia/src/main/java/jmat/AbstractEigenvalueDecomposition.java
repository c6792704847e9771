package jmat;

import Jama.EigenvalueDecomposition;

import jmat.AbstractMatrix.AglebraManipulator;

import org.jblas.ComplexDoubleMatrix;
import org.jblas.Eigen;

/**
 * Wraps either a JAMA or a jblas eigen decomposition. The shared static backend picks which one at
 * construction, and the getters keep to the backend the object was built with.
 */
public class AbstractEigenvalueDecomposition {

	/**
	 * what algebra manipulator is inuse (determined by AbstractMatrix)
	 */
	private static AglebraManipulator theAlgManipul = AbstractMatrix.AglebraManipulator.JAMA;
	/**
	 * what algebra manipulator this object was built with
	 */
	private AglebraManipulator usedAlgManipul = theAlgManipul;
	/**
	 * temporary matrix used for eigenvector decomposition of JAMA objects
	 */
	private EigenvalueDecomposition JAMA_Eigen = null;
	/**
	 * temporary matrix used for eigenvector decomposition of JBLAS objects
	 */
	private ComplexDoubleMatrix [] JBLAS_EigenVectors = null;

	/**
	 * get algebra mainulator
	 * @return enum that identifies algebra manipulator
	 */

	public AglebraManipulator getAglebraManipulator() {
		return theAlgManipul;
	}
	/**
	 * check compatibility with other objects  
	 * @param someAbstractMatrix AbstractMatrix to check compatibility with
	 * @return true if both use the same backend
	 */
	public boolean checkCompatibility(AbstractMatrix someAbstractMatrix){
		return (theAlgManipul == someAbstractMatrix.getAglebraManipulator());
	}

	/**
	 * set the way that all AbstractEigenvalueDecomposition objects built afterwards will do computations
	 * @param someAlgManipul what algebra manipulator to use 
	 */
	public void setAlgebraManipulator(AglebraManipulator someAlgManipul) {
		// The field is static, so this changes every instance built afterwards; one already built
		// keeps the backend it was built with.
		theAlgManipul = someAlgManipul;

	}

	/**
	 * constuctor does nothing
	 */
	public AbstractEigenvalueDecomposition(){
		;
	}

	/**
	 * factory that does Eigen decomposition
	 * 
	 * @param A matrix to get decomposition for
	 * @return the decomposition of A
	 */
	public static AbstractEigenvalueDecomposition EigenDescomposition(AbstractMatrix A){
		return new AbstractEigenvalueDecomposition(A);
	}
	
	public AbstractEigenvalueDecomposition(AbstractMatrix A){
		switch (theAlgManipul) {
		case JAMA:
			JAMA_Eigen = new EigenvalueDecomposition(A.getJAMA_Matrix());
			break;
		case JBLAS:
			// jblas returns two matrices: index 0 holds the eigenvectors and index 1 a diagonal
			// matrix of the eigenvalues.
			JBLAS_EigenVectors = Eigen.eigenvectors(A.getJBLAS_Matrix());
			break;
		default:
			System.err.println("error in Abstrcat Matrix");
			// Any other backend value ends the whole process with status 1.
			System.exit(1);
		}
	}

	/**
	 * return the imaginary part of the eigenvalues
	 * @return the imaginary part of the eigenvalues 
	 */
	public double[] getImagEigenvalues(){
		double [] retVal = null;
		switch (usedAlgManipul) {
		case JAMA:
			retVal = JAMA_Eigen.getImagEigenvalues();
			break;
		case JBLAS:
			// Eigenvalues are read off the diagonal of index 1, one per row.
			retVal = new double[JBLAS_EigenVectors[1].rows];
			for( int i=0; i< retVal.length; i++){
				retVal[i] =  JBLAS_EigenVectors[1].get(i, i).imag();
			}
			break;
		default:
			System.err.println("error in Abstrcat Matrix");
			System.exit(1);
		}
		return retVal;
	}

	/**
	 * return the real part of the eigenvalues
	 * @return the real part of the eigenvalues 
	 */

	public double[] getRealEigenvalues(){
		double [] retVal = null;
		switch (usedAlgManipul) {
		case JAMA:
			retVal = JAMA_Eigen.getRealEigenvalues();
			break;
		case JBLAS:
			retVal = new double[JBLAS_EigenVectors[1].rows];
			for( int i=0; i< retVal.length; i++){
				retVal[i] =  JBLAS_EigenVectors[1].get(i, i).real();
			}
			break;
		default:
			System.err.println("error in Abstrcat Matrix");
			System.exit(1);
		}
		return retVal;
	}

	/**
	 * return the eiginvectors
	 * @return the eiginvector 
	 */
	public AbstractMatrix getV(){
		AbstractMatrix X = null;
		switch (usedAlgManipul) {
		case JAMA:
			X = new AbstractMatrix();
			X.setJAMA_Matrix(JAMA_Eigen.getV());
			break;
		case JBLAS:
			X = new AbstractMatrix();
			// Only the real parts of the eigenvectors are kept.
			X.setJBLAS_Matrix(JBLAS_EigenVectors[0].real());
			break;
		default:
			System.err.println("error in Abstrcat Matrix");
			System.exit(1);
		}

		return X;
	}
}
