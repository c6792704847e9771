package jmat;

import Jama.LUDecomposition;

import jmat.AbstractMatrix.AglebraManipulator;

import org.jblas.Decompose;
import org.jblas.DoubleMatrix;

/**
 * Uses the same static backend scheme as the eigen wrapper, so setAlgebraManipulator affects all
 * instances built afterwards; solve keeps to the backend the object was built with.
 */
public class AbstractLUDecomposition {

	/**
	 * what algebra manipulator is inuse (determined by AbstractMatrix)
	 */
	private static AglebraManipulator theAlgManipul = AbstractMatrix.AglebraManipulator.JAMA;
	/**
	 * what algebra manipulator this object was built with
	 */
	private AglebraManipulator usedAlgManipul = theAlgManipul;
	
	/**
	 * temporary matrix used for LU decomposition of JAMA objects
	 */
	private LUDecomposition JAMA_LU = null;
	/**
	 * temporary matrix used for LU decomposition of JBLAS objects
	 */
	private Decompose.LUDecomposition<DoubleMatrix> JBLAS_LU = null;
	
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

	public AbstractLUDecomposition(){
		;
	}
	/**
	 * set the way that all AbstractLUDecomposition objects built afterwards will do computations (default JAMA)
	 * @param someAlgManipul what algebra manipulator to use 
	 */
	public void setAlgebraManipulator(AglebraManipulator someAlgManipul) {
		theAlgManipul = someAlgManipul;

	}

	
	public AbstractLUDecomposition(AbstractMatrix A){
		switch (theAlgManipul) {
		case JAMA:
			JAMA_LU = new LUDecomposition(A.getJAMA_Matrix());
			if( !JAMA_LU.isNonsingular()){
				// A singular matrix is only reported, not rejected. For example, a 3x3 matrix of
				// rank 2 prints 1 dependent equation.
				int rank = A.getJAMA_Matrix().rank();
				System.out.println("rank of matrix = "+rank + ", of dimension = "+A.getJAMA_Matrix().getRowDimension() + ", number depended equations = "+(A.getJAMA_Matrix().getRowDimension() -rank));
			}
			break;
		case JBLAS:
			JBLAS_LU = Decompose.lu(A.getJBLAS_Matrix());
			break;
		default:
			System.err.println("error in Abstrcat Matrix");
			System.exit(1);
		}
	}

	public AbstractMatrix solve(AbstractMatrix B){
		AbstractMatrix Xmat = null;
		switch (usedAlgManipul) {
		case JAMA:
			Xmat = new  AbstractMatrix();
			Xmat.setJAMA_Matrix(JAMA_LU.solve(B.getJAMA_Matrix()));
			break;
		case JBLAS:
			Xmat = new  AbstractMatrix();
			Xmat.setJBLAS_Matrix(solveJBLASLU(B.getJBLAS_Matrix()));
			break;
		default:
			System.err.println("error in Abstrcat Matrix");
			System.exit(1);
		}
		return Xmat;
	}

	/**
	 * solves P*L*U*X = B by forward substitution with L, then back substitution with U
	 */
	private DoubleMatrix solveJBLASLU(DoubleMatrix B) {
		double val=0;
		DoubleMatrix Xmat = new DoubleMatrix(B.getRows(),B.getColumns());
		// jblas factors A = P*L*U, so multiplying B by P transposed leaves L*U*X = P^T*B.
		B =JBLAS_LU.p.transpose().mmul(B);
		for( int f=0; f< B.getColumns(); f++){
			for( int i=0; i< Xmat.getRows(); i++){
				val = (B.get(i, f) - forwardSum(i-1, Xmat, f))/JBLAS_LU.l.get(i, i);
				Xmat.put(i, f, val);
				// Storing y back in B lets back substitution read it after Xmat is overwritten.
				B.put(i, f, val);
			}
			// Runs bottom-up so that backSum only reads rows already solved for x.
			for( int i=Xmat.getRows()-1; i>=0; i--){
				// A zero on the diagonal of U gives Infinity or NaN rather than an exception.
				val = (B.get(i, f) - backSum(i+1, Xmat, f))/JBLAS_LU.u.get(i, i);
				Xmat.put(i, f, val);
			}
		}

		return Xmat;
	}
	/**
	 * Sums row from-1 of U over columns from..last. For example, from=2 with 3 rows gives
	 * u(1,2)*x2.
	 */
	private double backSum(int from, DoubleMatrix Xmat, int col) {
		double val=0;
		int to = Xmat.getRows()-1;
		if( from <= to){
			for( int j=from; j<=to; j++){
				val += JBLAS_LU.u.get(from-1, j)*Xmat.get(j,col);
			}
		}
		return val;
	}
	/**
	 * Sums row to+1 of L over columns 0..to. Callers pass i-1, so the row is i and only earlier y
	 * values are used.
	 */
	private double forwardSum(int to, DoubleMatrix Xmat, int col) {
		double val=0;
		if(0 <= to){
			for( int j=0; j<=to; j++){
				val += JBLAS_LU.l.get(to+1, j)*Xmat.get(j, col);
			}
		}
		return val;
	}



	
}
