/*
 * Solves the system with b = (3, 2, 3), whose solution is (1, 1, 1), by sparse conjugate gradients
 * with a diagonal preconditioner, by sparse Cholesky, and by dense JAMA conjugate gradients,
 * printing each result.
 */
import java.util.Arrays;

import Jama.ConjugateGradient;
import Jama.Matrix;
import ZenviRia.CGMethod;
import ZenviRia.PreconditionerDiagonal;
import ZenviRia.SparseMatrixCompressedRS;

/**
 * Solves one sparse symmetric positive definite system three ways and prints the solutions.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		double[][] a = { { 4, -1, 0 }, { -1, 4, -1 }, { 0, -1, 4 } };
		double[] b = { 3, 2, 3 };
		SparseMatrixCompressedRS A = new SparseMatrixCompressedRS(a);

		CGMethod cg = new CGMethod(A, b, 1e-10, true);
		cg.setPrecond(new PreconditionerDiagonal());
		cg.run();
		System.out.println("CG with diagonal preconditioner: " + Arrays.toString(cg.getSolution()));

		System.out.println("sparse Cholesky:                 " + Arrays.toString(A.chol().solve(b)));

		// new Matrix(b, 3) packs b into a 3×1 column, and the column-packed copy turns the result
		// back into a plain array.
		Matrix x = new ConjugateGradient(3, 1e-10, 100).CGMethod(new Matrix(a), new Matrix(b, 3));
		System.out.println("dense CG:                        " + Arrays.toString(x.getColumnPackedCopy()));
	}
}
