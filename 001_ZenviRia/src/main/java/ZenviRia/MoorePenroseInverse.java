package ZenviRia;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for sparse Moore-Penrose inverses of sparse matrices. The matrix must
 * have full column rank.
 */

public class MoorePenroseInverse {

	private SparseMatrixCompressedRS interpolationMatrix;
	
	private SparseMatrixCompressedRS restrictMatrix = null;

	// the matrix must be m x n
	private int m;

	private int n;

	/**
	 * Construct new class for the MoorePenrose inverse of a sparse matrix of full
	 * column rank.
	 * 
	 * @param interpolationMatrix
	 *            The sparse matrix. Must have full column rank.
	 * @throws IllegalArgumentException
	 *            if the matrix is singular.
	 */
	public MoorePenroseInverse(SparseMatrixCompressedRS interpolationMatrix) {
		this(interpolationMatrix, false);
	}
	
	/**
	 * Construct new class for the MoorePenrose inverse of a sparse matrix of full
	 * column rank.
	 * 
	 * @param interpolationMatrix
	 *            The sparse matrix. Must have full column rank.
	 * @param useBlocks
	 *            Invert A^t*A block by block, using the clusters of connected columns.
	 * @throws IllegalArgumentException
	 *            if the matrix is singular.
	 */
	public MoorePenroseInverse(SparseMatrixCompressedRS interpolationMatrix, boolean useBlocks) {

		this.interpolationMatrix = interpolationMatrix;

		m = interpolationMatrix.getRowDimension();

		n = interpolationMatrix.getColumnDimension();

		SparseMatrixCompressedRS interpolationMatrixTrans = interpolationMatrix.transpose();

		// S = A^t*A
		SparseMatrixCompressedRS S = interpolationMatrixTrans.multSparseMatrix(interpolationMatrix);

		// check full rank
		for (int i = 0; i < S.getRowDimension(); i++) {
			// A zero row of A^t*A means a column of A is entirely zero, so A cannot have full
			// column rank.
			if (S.isZeroRow(i)) {
				throw new IllegalArgumentException("Matrix is singular.");
			}
		}

		// case that you have a block diagonal matrix
		if (useBlocks) {

			Hashtable<Integer, Integer> clusterHash = getClusterHash();

			Enumeration<Integer> keyEnum = clusterHash.keys();
			int[] keys = new int[clusterHash.size()];
			int count = 0;
			while (keyEnum.hasMoreElements()) {
				keys[count] = keyEnum.nextElement();
				count++;
			}
			// Sorting the keys means the columns inside each cluster end up in ascending order, so
			// the row and column index arrays of each sub block share one order.
			Arrays.sort(keys);

			Hashtable<Integer, Vector<Integer>> clusterElements = new Hashtable<Integer, Vector<Integer>>();
			Vector<Integer> vecOfEl = new Vector<Integer>();

			// now we construct the clusterElements hashtable
			// this hash table has the cluster numbers as keys
			// and to each key a vector of all
			// columns belonging to that cluster
			for (int i = 0; i < keys.length; i++) {
				// Each column is appended to the vector of its cluster, and a new vector is
				// created the first time a cluster number appears.
				if (clusterElements.containsKey(clusterHash.get(keys[i]))) {
					vecOfEl = clusterElements.get(clusterHash.get(keys[i]));
					vecOfEl.add(keys[i]);
					clusterElements.put(clusterHash.get(keys[i]), vecOfEl);
				} else if (!clusterElements.containsKey(clusterHash.get(keys[i]))) {
					vecOfEl = new Vector<Integer>();
					vecOfEl.add(keys[i]);
					clusterElements.put(clusterHash.get(keys[i]), vecOfEl);
				}

			}

			// now we want to get an arraylist of all different available
			// clusters
			ArrayList<Integer> differentClusterList = new ArrayList<Integer>();
			Enumeration<Integer> keysOfClusterElements = clusterElements.keys();
			while (keysOfClusterElements.hasMoreElements()) {
				int currentKey = keysOfClusterElements.nextElement();
				differentClusterList.add(currentKey);
			}

			// now we need the arraylist of all elements in each cluster
			for (int i = 0; i < differentClusterList.size(); i++) {
				ArrayList<Integer> currentClusterList = new ArrayList<Integer>();
				Vector<Integer> currentElementsVec = clusterElements.get(differentClusterList.get(i));
				for (int j = 0; j < currentElementsVec.size(); j++) {
					currentClusterList.add(currentElementsVec.get(j));
				}

				// get the cluster to a normal array
				int[] currentClusterArray = arrayListToArray(currentClusterList);
				// cut out the sub matrix of S
				SparseMatrixCompressedRS subSparseMat = S.getSparseMatrix(currentClusterArray, currentClusterArray);
				// now we want to check if subSparseMat is a diagonal matrix

				if (subSparseMat.isDiagonal()) {
					// A diagonal block is inverted entry by entry, with no dense inversion.
					for (int j = 0; j < subSparseMat.getRowDimension(); j++) {
						S.set(currentClusterArray[j], currentClusterArray[j],
								1.0 / S.get(currentClusterArray[j], currentClusterArray[j]));
					}
				} else {
					// in this case we have an invertible block matrix
					Matrix subMatrix = subSparseMat.toMatrix();
					// A non-diagonal block is copied to a dense matrix and inverted there, so the
					// cost grows with the cube of the cluster size.
					subMatrix = subMatrix.inverse();

					subSparseMat = SparseMatrixCompressedRS.toSparseMatrixCompressedRS(subMatrix);
					S.setSparseMatrix(currentClusterArray, currentClusterArray, subSparseMat);

				}

			}

		} else {

			// construct pseudo inverse: pseudoInverse = S' * A^t
			// S' is easily generated: diagonal elements 1/(element of S) other
			// entries zero
			// S = A^t*A
			
			// check, if S is a diagonal matrix
			if (S.isDiagonal()) {
				for (int i = 0; i < n; i++)
					S.set(i, i, 1.0 / S.get(i, i));
			}
			else{
				// rows with more than one entry are inverted together as a whole matrix,
				// the remaining diagonal elements are inverted by themselves
				int[] indices = subSparseMatrixIndices(S);
				SparseMatrixCompressedRS subSparseMat = S.getSparseMatrix(indices, indices);
				Matrix subMatrix = subSparseMat.toMatrix();
				subMatrix = subMatrix.inverse();

				subSparseMat = SparseMatrixCompressedRS.toSparseMatrixCompressedRS(subMatrix);
				S.setSparseMatrix(indices, indices, subSparseMat);
			
				ArrayList<Integer> indicesList = new ArrayList<Integer>();
				for(int i=0; i<indices.length; i++)
					indicesList.add(indices[i]);
			
				for(int i=0; i<S.getRowDimension(); i++){
					// contains scans the list on each call, so this loop costs rows times block
					// size.
					if (!indicesList.contains(i))
						S.set(i, i, 1.0/S.get(i, i));
				}			
			
			}
		}
			
		
		//Multiply S^-1 by interpolationMatrixTranspose
		restrictMatrix = S.multSparseMatrix(interpolationMatrixTrans);
	}
	
	public int[] arrayListToArray(ArrayList<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}
	
	public int[] subSparseMatrixIndices(SparseMatrixCompressedRS A) {
		ArrayList<Integer> indList = new ArrayList<Integer>();
		for (int i = 0; i < A.getRowDimension(); i++) {
			if (A.nnzRow(i) > 1) {
				indList.add(i);
			}
		}
		return arrayListToArray(indList);
	}


	/*
	 * The hash table that gets back is of the following key-value relationship
	 * key: column index value: number of the cluster the column belongs to
	 */
	public Hashtable<Integer, Integer> getClusterHash() {

		// Stores the to a particular cluster connected Integers
		Hashtable<Integer, Integer> clusterHash = new Hashtable<Integer, Integer>();
		int countCluster = 0;
		int clusterExistsNumber = 0;
		boolean exists = false;
		boolean change = false;

		// go through the rows of the input Matrix of the class
		for (int i = 0; i < m; i++) {
			// get all the indexes where this row has a non-zero entry
			ArrayList<Integer> yValues = new ArrayList<Integer>();

			for (int j = 0; j < interpolationMatrix.nnzRow(i); j++)
				yValues.add(interpolationMatrix.getColumnIndexes(i)[j]);

			// now we need to look on the x index values on which this row has
			// non-zero entries
			for (int j = 0; j < yValues.size(); j++) {

				// if we find yValues of that row in the clusterHash to a
				// particular cluster
				// we have to make sure that all x-Values with non-zero entries
				// in this row
				// belong to the same cluster. If not: the clusters have to
				// be merged
				if (clusterHash.containsKey(yValues.get(j))) {

					// A second existing cluster found in the same row marks the row for a merge
					// into the last cluster seen.
					if (exists) {
						// this means we found a different cluster already and
						// we have to merge the two clusters
						if (clusterExistsNumber != clusterHash.get(yValues.get(j)))
							change = true;

					}
					exists = true;
					clusterExistsNumber = clusterHash.get(yValues.get(j));

				}

			} // for all y vector elements in this row

			// check if this row x-elements exist in different clusters
			// or whether this row belongs to an existing cluster OR
			// create a new cluster
			if (change) {
				// now we have to merge the different clusters this row belongs
				// to
				// go trough all elements of the row where to merge
				for (int k = 0; k < yValues.size(); k++) {
					// check if you find the corresponding colum to the row
					// element
					if (clusterHash.containsKey(yValues.get(k))) {
						// ah we found a corresponding column to the row
						// element
						// so we have to merge this columns of a different
						// cluster
						// to the cluster of this row
						int clusterOld = clusterHash.get(yValues.get(k));
						Enumeration<Integer> clusterEnum = clusterHash.keys();
						while (clusterEnum.hasMoreElements()) {
							Integer nextKey = clusterEnum.nextElement();
							// Every column of the old cluster is relabelled, so a merge pulls in
							// columns that are not in the current row as well.
							if (clusterHash.get(nextKey) == clusterOld)
								clusterHash.put(nextKey, clusterExistsNumber);
						}
					} // if cluster Hash contains y values
					else {// this row has a new element which does not have an
							// entry yet
						clusterHash.put(yValues.get(k), clusterExistsNumber);
					}
				}

			}

			else if (exists) {
				// there is not a need to merge but a need to add non-existing
				// elements to the current cluster
				for (int k = 0; k < yValues.size(); k++) {
					if (!clusterHash.containsKey(yValues.get(k)))
						clusterHash.put(yValues.get(k), clusterExistsNumber);
				}
			} else {
				// the partial row vector does not have any entries yet: create
				// a new cluster and append all partial row vector values to it
				// while it is important to iterate countCluster by one
				for (int k = 0; k < yValues.size(); k++) {
					clusterHash.put(yValues.get(k), countCluster);
				}
				// The counter advances only when a new cluster is created, which keeps the numbers
				// unique.
				countCluster++;
			}
			// These flags are shared across rows, so they must be reset after each row.
			exists = false;
			change = false;

		}

		return clusterHash;

	}

	public boolean checkCorrectInverse(){
		// Moore-Penrose condition 1)
		boolean b;
		SparseMatrixCompressedRS leftMatrix= interpolationMatrix.multSparseMatrix(restrictMatrix.multSparseMatrix(interpolationMatrix));
		// The products are compared with equals, so rounding errors can make this check fail.
		b = leftMatrix.equals(interpolationMatrix);
		
		// Moore-Penrose condition 2)
		SparseMatrixCompressedRS rightMatrix = restrictMatrix.multSparseMatrix(interpolationMatrix.multSparseMatrix(restrictMatrix));
		b = b && rightMatrix.equals(restrictMatrix);
				
		return b;
	}

	public SparseMatrixCompressedRS multSparseVector(SparseMatrixCompressedRS sparseVector){
		return restrictMatrix.multSparseMatrix(sparseVector);
	}

	public SparseMatrixCompressedRS getMatrix() {
		return restrictMatrix;
	}

}
