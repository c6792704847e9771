/*
 * Stores a sparse matrix as one list per row of value/column pairs and implements the SparseMatrix
 * operations on that layout. It converts from dense Jama arrays, from column-packed arrays and
 * from the compressed row form, and back to dense and packed forms. Lookups scan one row linearly.
 * set uses index to insert in ascending column order and deletes on a zero value, so rows built by
 * the array constructors and by set stay sorted and hold no zeros. Additive and element-wise
 * operations walk B's stored entries row by row through getColumnIndexes, getValues and nnzRow and
 * write through set. Solving and inversion go through SparseLSQRAlgorithm with tolerance 1.0e-6.
 */
package ZenviRia;

import Jama.Matrix;

import java.util.ArrayList;

/**
 * This class is a sparse matrix representation which uses ArrayList. Sparse
 * matrix is represented by m ArrayLists (rows), with varying size and
 * containing ValueAndIndex objects. ValueAndIndex objects have value and
 * columnIndex attributes, which explicitly describe each non-zero element.
 * Indexes are 0-based.
 * 
 * @see Matrix, SparseMatrix
 * 
 */
public class SparseMatrixDirectRS extends SparseMatrix {

    /**
     * Always holds exactly m lists after the sized constructors, one per row. Every method indexes
     * it as entries[row] and scans the list for a column. index and set assume each list is in
     * ascending column order.
     */
    private ArrayList<ValueAndIndex>[] entries; // ArrayLists for each row of
    // matrix. ValueAndIndex
    // elements of ArrayLists.

    private static class ValueAndIndex {
        double value;
        int columnIndex;

        public ValueAndIndex(double val, int col) {
            value = val;
            columnIndex = col;
        }
    }

    /**
     * Leaves entries null, so any method that reads a row fails until a different constructor has
     * built the matrix.
     */
    public SparseMatrixDirectRS() {
    }

    /**
     * Constructs empty m-by-n matrix of doubles.
     */
    public SparseMatrixDirectRS(int m, int n) {
        // Every row gets its own empty list, so nnz is 0 and every get returns 0 until set stores
        // values.
        this.m = m;
        this.n = n;
        entries = new ArrayList[m];

        for (int i = 0; i < m; i++) {
            entries[i] = new ArrayList<ValueAndIndex>();
        }
    }

    /**
     * Constructs matrix of given dimensions with given entries.
     */
    public SparseMatrixDirectRS(int m, int n, ArrayList<ValueAndIndex>[] entries) {
        // Adopts the caller's array as this matrix's storage rather than copying it. Later set or
        // delete calls change the caller's lists too, and index and set expect each list to be in
        // ascending column order.
        this.m = m;
        this.n = n;
        this.entries = entries;
    }

    /**
     * Constructs a SparseMatrixDirectRS from a given SparseMatrixCompressedRS.
     * 
     * @param compressed SparseMatrixCompressedRS that will be converted into a
     *        SparseMatrixDirectRS.
     */
    public SparseMatrixDirectRS(SparseMatrixCompressedRS compressed) {
        // Copies row by row in the order the compressed matrix reports its column indexes and
        // values, so the rows are ordered only as well as the source is.
        m = compressed.getRowDimension();
        n = compressed.getColumnDimension();
        entries = new ArrayList[m];
        for (int i = 0; i < m; i++) {
            entries[i] = new ArrayList<ValueAndIndex>();
            int[] indexes = compressed.getColumnIndexes(i);
            double[] val = compressed.getValues(i);
            for (int j = 0; j < indexes.length; j++) {
                ValueAndIndex entry = new ValueAndIndex(val[j], indexes[j]);
                entries[i].add(entry);
            }

        }
    }

    /**
     * Constructs a sparse matrix directly from a two-dimensional array.
     * 
     * @param array Two-dimensional array of doubles.
     */
    public SparseMatrixDirectRS(double[][] array) {
        // n starts from the first row's length and is widened below to the longest row; an array
        // with no rows fails at array[0]. Shorter rows just contribute fewer entries, and zeros
        // are never stored. For {{0,2},{3,0,5}}, n becomes 3, row 0 holds (2, col 1), and row 1
        // holds (3, col 0) and (5, col 2).
        m = array.length;
        n = array[0].length;
        entries = new ArrayList[array.length];

        for (int i = 0; i < m; i++) {
            entries[i] = new ArrayList<ValueAndIndex>();
            if (array[i].length > n) {
                n = array[i].length;
            }
            for (int j = 0; j < array[i].length; j++) {
                if (array[i][j] != 0) {
                    ValueAndIndex entry = new ValueAndIndex(array[i][j], j);
                    entries[i].add(entry);
                }
            }

        }
    }

    /**
     * Constructs a sparse matrix with given dimension m and constructs n as
     * array.length/m.
     * 
     * @param array one-dimensional array of doubles packed by columns (ala Fortran).
     * @param m Number of rows.
     * @exception IllegalArgumentException Array length must be a multiple of m.
     */
    public SparseMatrixDirectRS(double[] array, int m) {
        // Element (i,j) sits at array[i + j*m] in column-packed order. With m = 2 and a length-6
        // array, n = 3 and element (1,2) is read from index 1 + 2*2 = 5. When m is 0, n is set to
        // 0, so the length check below accepts only an empty array.
        this.m = m;
        if (m != 0) {
            n = array.length / m;
        } else {
            n = 0;
        }
        // Catches lengths that are not a multiple of m. For m = 4 and length 10, n = 2 by integer
        // division, and 4*2 = 8 differs from 10.
        if (m * n != array.length) {
            throw new IllegalArgumentException("Array length must be a multiple of m.");
        }
        entries = new ArrayList[Math.max(m, array.length)];

        for (int i = 0; i < m; i++) {
            entries[i] = new ArrayList<ValueAndIndex>();
            for (int j = 0; j < n; j++) {
                if (array[i + j * m] != 0) {
                    ValueAndIndex entry = new ValueAndIndex(array[i + j * m], j);
                    entries[i].add(entry);
                }
            }
        }
    }

    @Override
    public int nnz() {
        int nonZeros = 0;
        for (int i = 0; i < m; i++) {
            nonZeros += entries[i].size();
        }
        return nonZeros;
    }

    @Override
    public int nnzRow(int i) {
        return entries[i].size();
    }

    /**
     * Converts a dense Jama matrix through its getArray view. Zero elements are skipped, so a
     * dense zero matrix gives empty rows.
     */
    public static SparseMatrixDirectRS toSparseMatrixRowDirectRS(Matrix B) {
        return new SparseMatrixDirectRS(B.getArray());
    }

    @Override
    public Matrix toMatrix() {
        // Starts from a zero-filled dense array and scatters only the stored entries into it.
        // Positions not stored remain 0.0.
        double[][] b = new double[m][n];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < entries[i].size(); j++) {
                b[i][entries[i].get(j).columnIndex] = entries[i].get(j).value;
            }
        }
        return new Matrix(b);
    }

    @Override
    public boolean isZeroRow(int i) {
        // A row with no stored entries counts as all zeros. This holds as long as no explicit zero
        // has been stored in the row.
        return entries[i].size() == 0;
    }

    @Override
    public boolean exists(int i, int j) {
        // Linear scan of row i. Unlike get, it does no bounds check on j, so a column outside the
        // matrix simply returns false.
        for (int k = 0; k < entries[i].size(); k++) {
            if (entries[i].get(k).columnIndex == j) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns location as index in row i, where <code>this</code>'s
     * columnIndex(k) >= j, or nnzRow if location might be at end of row i.
     */
    public int index(int i, int j) {
        // Returns the insertion point that keeps row i in ascending column order. With stored
        // columns [1,4,7], j = 5 gives 2, j = 4 gives 1 and j = 8 gives 3, the row size. set
        // relies on this being the position of column j when j is already present.
        if (i < 0 || i >= m || j < 0 || j >= n) {
            throw new IllegalArgumentException("Check row and column indices.");
        }
        for (int k = 0; k < entries[i].size(); k++) {
            if (entries[i].get(k).columnIndex >= j) {
                return k;
            }
        }
        return entries[i].size();
    }

    @Override
    public boolean isSymmetric() {

        // A non-square matrix cannot be symmetric.
        if (m != n) {
            return false;
        }
        // Checking only the stored positions is enough: in any asymmetric pair at least one side
        // is nonzero and therefore stored. Its mirror then reads 0 through get and the comparison
        // fails. For example, (0,2) = 4 with nothing at (2,0) compares 4 against 0 and returns
        // false.
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < entries[i].size(); j++) {
                if (entries[i].get(j).value != get(entries[i].get(j).columnIndex, i)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isDiagonal() {
        // Each row must hold exactly one stored entry, and that entry must lie in its own column.
        // A row with no entries, meaning a zero on the diagonal, or any off-diagonal value makes
        // the result false.
        for (int i = 0; i < m; i++) {
            if (entries[i].size() != 1) {
                return false;
            }
            if (entries[i].get(0).columnIndex != i) {
                return false;
            }
        }
        return true;
    }

    @Override
    public double get(int i, int j) {
        // Throws for indices outside 0..m-1 and 0..n-1. Otherwise it scans row i and returns 0 for
        // any column that is not stored.
        if (i < 0 || i >= m || j < 0 || j >= n) {
            throw new IllegalArgumentException("Check row and column indices.");
        }

        for (int k = 0; k < entries[i].size(); k++) {
            if (entries[i].get(k).columnIndex == j) {
                return entries[i].get(k).value;
            }
        }
        return 0;
    }

    @Override
    public SparseMatrixDirectRS getSparseMatrix(int i0, int i1, int j0, int j1) {
        // Result row i - i0 holds source row i, and column indices are renumbered to j - j0. With
        // i0 = 1, i1 = 2, j0 = 3 and j1 = 5 the result is 2x3, and source (2,4) lands at (1,1).
        // Each element is read twice through get, and each get scans the row.
        ArrayList<ValueAndIndex>[] ent = new ArrayList[i1 - i0 + 1];

        try {
            for (int i = i0; i <= i1; i++) {
                ent[i - i0] = new ArrayList<ValueAndIndex>();
                for (int j = j0; j <= j1; j++) {
                    if (get(i, j) != 0) {
                        ValueAndIndex entry = new ValueAndIndex(get(i, j), j - j0);
                        ent[i - i0].add(entry);
                    }
                }
            }

        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("SubSparsematrixindices.");
        }
        return new SparseMatrixDirectRS(i1 - i0 + 1, j1 - j0 + 1, ent);
    }

    @Override
    public SparseMatrixDirectRS getSparseMatrix(int[] r, int[] c) {
        // Result element (i,j) is source (r[i], c[j]). The stored column is the position j in c,
        // which the loop visits in increasing order, so result rows come out sorted whatever order
        // c is in. Repeated indices in r or c copy the same row or column again.
        ArrayList<ValueAndIndex>[] ent = new ArrayList[r.length];

        try {
            for (int i = 0; i < r.length; i++) {
                ent[i] = new ArrayList<ValueAndIndex>();
                for (int j = 0; j < c.length; j++) {
                    if (get(r[i], c[j]) != 0) {
                        ValueAndIndex entry = new ValueAndIndex(get(r[i], c[j]), j);
                        ent[i].add(entry);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("SubSparsematrix indices.");
        }
        return new SparseMatrixDirectRS(r.length, c.length, ent);
    }

    @Override
    public SparseMatrixDirectRS getSparseMatrix(int i0, int i1, int[] c) {
        // Mixes the two forms: a contiguous row range i0..i1, with columns taken from c by
        // position.
        ArrayList<ValueAndIndex>[] ent = new ArrayList[i1 - i0 + 1];

        try {
            for (int i = i0; i <= i1; i++) {
                ent[i - i0] = new ArrayList<ValueAndIndex>();
                for (int j = 0; j < c.length; j++) {
                    if (get(i, c[j]) != 0) {
                        ValueAndIndex entry = new ValueAndIndex(get(i, c[j]), j);
                        ent[i - i0].add(entry);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("SubSparsematrix indices.");
        }
        return new SparseMatrixDirectRS(i1 - i0 + 1, c.length, ent);
    }

    @Override
    public SparseMatrixDirectRS getSparseMatrix(int[] r, int j0, int j1) {
        // Rows come from the listed indices in r, and columns from the range j0..j1 renumbered to
        // j - j0.
        ArrayList<ValueAndIndex>[] ent = new ArrayList[r.length];

        try {
            for (int i = 0; i < r.length; i++) {
                ent[i] = new ArrayList<ValueAndIndex>();
                for (int j = j0; j <= j1; j++) {
                    if (get(r[i], j) != 0) {
                        ValueAndIndex entry = new ValueAndIndex(get(r[i], j), j - j0);
                        ent[i].add(entry);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("SubSparsematrix indices.");
        }
        return new SparseMatrixDirectRS(r.length, j1 - j0 + 1, ent);
    }

    // set ----------

    @Override
    public void set(int i, int j, double s) {
        // A zero value is routed to delete, so explicit zeros are never stored through set. For a
        // nonzero value, index gives the insertion point that keeps the row sorted.
        if (i < 0 || i >= m || j < 0 || j >= n) {
            throw new IllegalArgumentException("Check row and column indices.");
        }
        if (s == 0) {
            delete(i, j);
        } else {
            int ind = index(i, j);

            // When column j is already stored, it sits exactly at ind because the row is sorted,
            // so the value is overwritten in place. Otherwise the new entry is inserted at ind,
            // which keeps ascending column order. For columns [1,4,7], setting column 5 inserts at
            // position 2.
            if (exists(i, j)) {
                entries[i].get(ind).value = s;
            } else {
                ValueAndIndex entry = new ValueAndIndex(s, j);
                entries[i].add(ind, entry);
            }
        }
    }

    // Removes the entry (i, j) if it is stored; otherwise does nothing.
    @Override
    public void delete(int i, int j) {
        if (i < 0 || i >= m || j < 0 || j >= n) {
            throw new IllegalArgumentException("Check row and column indices.");
        }
        // Removes only the first entry found for column j and returns. It does nothing when j is
        // not stored.
        for (int k = 0; k < entries[i].size(); k++) {
            if (entries[i].get(k).columnIndex == j) {
                entries[i].remove(k);
                return;
            }
        }

    }

    // ---- end set

    @Override
    public SparseMatrixDirectRS copy() {
        // Builds new row lists and new ValueAndIndex objects, so changing the copy's values never
        // reaches this matrix.
        ArrayList<ValueAndIndex>[] ent = new ArrayList[m];

        for (int i = 0; i < m; i++) {
            ent[i] = new ArrayList<ValueAndIndex>();
            for (int j = 0; j < entries[i].size(); j++) {
                ValueAndIndex entry = new ValueAndIndex(entries[i].get(j).value, entries[i].get(j).columnIndex);
                ent[i].add(entry);
            }
        }
        return new SparseMatrixDirectRS(m, n, ent);
    }

    @Override
    public Object clone() {
        // Returns a full copy through copy, so the clone shares no row lists or entries with this
        // matrix.
        return copy();
    }

    @Override
    public int[] getColumnIndexes(int i) {
        // The arrays from this method and getValues are parallel: position k of each describes the
        // same stored entry, in row order. Other matrices' plus, minus and element-wise methods
        // consume them in this pairing.
        int[] indexes = new int[nnzRow(i)];
        for (int j = 0; j < indexes.length; j++) {
            indexes[j] = entries[i].get(j).columnIndex;
        }
        return indexes;
    }

    @Override
    public double[] getValues(int i) {
        double[] val = new double[nnzRow(i)];
        for (int j = 0; j < val.length; j++) {
            val[j] = entries[i].get(j).value;
        }
        return val;
    }

    @Override
    public double[] getColumnPackedCopy() {
        // Element (i,c) goes to i + c*m. With m = 2, element (1,2) goes to 1 + 4 = 5. Positions
        // with nothing stored stay 0.0.
        double[] valArray = new double[m * n];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < entries[i].size(); j++) {
                valArray[i + entries[i].get(j).columnIndex * m] = entries[i].get(j).value;
            }
        }
        return valArray;
    }

    @Override
    public double[] getRowPackedCopy() {
        // Element (i,c) goes to i*n + c. With n = 3, element (1,2) goes to 3 + 2 = 5.
        double[] valArray = new double[m * n];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < entries[i].size(); j++) {
                valArray[i * n + entries[i].get(j).columnIndex] = entries[i].get(j).value;
            }
        }
        return valArray;
    }

    @Override
    public double normInf() {
        // Computes the largest absolute row sum, read straight from each row list. An empty matrix
        // gives 0.
        double norm = 0;
        double s;
        for (int i = 0; i < m; i++) {
            s = 0;
            for (int j = 0; j < entries[i].size(); j++) {
                s += Math.abs(entries[i].get(j).value);
            }
            norm = Math.max(norm, s);
        }
        return norm;
    }

    @Override
    public double normf() {
        // Accumulates with Math.hypot, which avoids overflow and underflow in the intermediate
        // squares. Stored values 3 then 4 give hypot(0,3) = 3 and then hypot(3,4) = 5.
        double norm = 0;

        for (int i = 0; i < m; i++) {
            for (int j = 0; j < entries[i].size(); j++) {
                norm = Math.hypot(norm, entries[i].get(j).value);
            }
        }
        return norm;
    }

    /**
     * Constructs an m-by-n Sparsematrix identity.
     * 
     * @return Identity Sparsematrix A, such that A[i][j] = 1 if i == j, else 0.
     */
    public static SparseMatrixDirectRS identity(int m, int n) {
        // Places ones on the first min(m,n) diagonal positions. For m = 3 and n = 2, rows 0 and 1
        // get a one and row 2 stays empty. Entries are appended directly because each row is still
        // empty.
        SparseMatrixDirectRS mat = new SparseMatrixDirectRS(m, n);

        for (int i = 0; i < Math.min(m, n); i++) {
            ValueAndIndex entry = new ValueAndIndex(1, i);
            mat.entries[i].add(entry);
        }

        return mat;
    }

    @Override
    public SparseMatrixDirectRS uminus() {
        // Negates each stored value into new lists. The sparsity pattern is unchanged because a
        // nonzero value never becomes zero when its sign flips.
        ArrayList<ValueAndIndex>[] ent = new ArrayList[m];

        for (int i = 0; i < m; i++) {
            ent[i] = new ArrayList<ValueAndIndex>();
            for (int j = 0; j < entries[i].size(); j++) {
                ValueAndIndex entry = new ValueAndIndex(-entries[i].get(j).value, entries[i].get(j).columnIndex);
                ent[i].add(entry);
            }
        }

        return new SparseMatrixDirectRS(m, n, ent);
    }

    @Override
    public SparseMatrixDirectRS transpose() {
        // Each stored (i,c) is written to (c,i) through set. Because i rises in the outer loop,
        // every target row receives its columns in ascending order.
        SparseMatrixDirectRS trans = new SparseMatrixDirectRS(n, m);

        for (int i = 0; i < m; i++) {
            for (int j = 0; j < entries[i].size(); j++) {
                trans.set(entries[i].get(j).columnIndex, i, entries[i].get(j).value);
            }
        }
        return trans;
    }

    @Override
    public SparseMatrixDirectRS plus(SparseMatrix B) {

        // Checks B's fields m and n directly; any difference in shape throws before work begins.
        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }
        // Starts from a copy of this matrix and updates only the positions where B stores a value.
        // A sum that cancels to zero goes through set and deletes the entry: 2 at (0,1) plus -2
        // gives 0, and the entry is removed.
        SparseMatrixDirectRS plus = copy();

        for (int i = 0; i < m; i++) {

            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                plus.set(i, indexes[j], get(i, indexes[j]) + val[j]);
            }
        }
        return plus;
    }

    @Override
    public SparseMatrixDirectRS plusEquals(SparseMatrix B) {

        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }
        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            // Reads this matrix's current value with get and writes the sum back with set. Each
            // position is visited once per stored entry of B.
            for (int j = 0; j < B.nnzRow(i); j++) {
                set(i, indexes[j], get(i, indexes[j]) + val[j]);
            }
        }
        return this;
    }

    @Override
    public SparseMatrixDirectRS minus(SparseMatrix B) {

        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }
        // Like plus but subtracts. Positions stored only in this matrix keep their copied value.
        SparseMatrixDirectRS minus = copy();

        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                minus.set(i, indexes[j], get(i, indexes[j]) - val[j]);
            }
        }
        return minus;
    }

    @Override
    public SparseMatrixDirectRS minusEquals(SparseMatrix B) {

        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }

        // Subtracting a matrix from itself gives zero everywhere, so every row is replaced with an
        // empty list instead of updating entry by entry.
        if (this == B) {
            entries = new ArrayList[m];

            for (int i = 0; i < m; i++) {
                entries[i] = new ArrayList<ValueAndIndex>();
            }
            return this;
        }

        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                set(i, indexes[j], get(i, indexes[j]) - val[j]);
            }
        }
        return this;
    }

    @Override
    public SparseMatrixDirectRS arrayRightDivide(SparseMatrix B) {
        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }
        // Only positions stored in B are divided. Where B stores nothing, the copied value of this
        // matrix is left as it was instead of being divided by zero. Where this matrix is 0 and B
        // is not, 0/val is 0, and set deletes it.
        SparseMatrixDirectRS res = copy();

        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                res.set(i, indexes[j], get(i, indexes[j]) / val[j]);
            }
        }
        return res;
    }

    /**
     * WARNING! This operation may cause initially zero elements to be non-zero.
     */
    @Override
    public SparseMatrixDirectRS arrayRightDivideEquals(SparseMatrix B) {
        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }

        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                set(i, indexes[j], get(i, indexes[j]) / val[j]);
            }
        }
        return this;
    }

    @Override
    public SparseMatrixDirectRS arrayLeftDivide(SparseMatrix B) {
        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }
        // entries where B is zero stay zero
        SparseMatrixDirectRS res = new SparseMatrixDirectRS(m, n);

        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                res.set(i, indexes[j], val[j] / get(i, indexes[j]));
            }
        }
        return res;
    }

    /**
     * WARNING! This operation may cause initially zero elements to be non-zero.
     */
    @Override
    public SparseMatrixDirectRS arrayLeftDivideEquals(SparseMatrix B) {
        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }
        // Builds the quotient in a separate matrix and then adopts its rows. Positions not stored
        // in B must end up empty, and updating in place would leave them holding their old values.
        SparseMatrixDirectRS res = new SparseMatrixDirectRS(m, n);

        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                res.set(i, indexes[j], val[j] / get(i, indexes[j]));
            }
        }
        entries = res.entries;
        return this;
    }

    @Override
    public SparseMatrixDirectRS arrayTimes(SparseMatrix B) {
        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }
        // entries where B is zero stay zero
        SparseMatrixDirectRS res = new SparseMatrixDirectRS(m, n);

        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                res.set(i, indexes[j], get(i, indexes[j]) * val[j]);
            }
        }
        return res;
    }

    @Override
    public SparseMatrixDirectRS arrayTimesEquals(SparseMatrix B) {
        if ((B.m != m) || (B.n != n)) {
            throw new IllegalArgumentException("SparseMatrix dimensions must agree.");
        }
        // Collects the products in a fresh matrix and swaps its rows in, so entries of this matrix
        // at positions B does not store are discarded.
        SparseMatrixDirectRS res = new SparseMatrixDirectRS(m, n);

        for (int i = 0; i < m; i++) {
            int[] indexes = B.getColumnIndexes(i);
            double[] val = B.getValues(i);
            for (int j = 0; j < B.nnzRow(i); j++) {
                res.set(i, indexes[j], get(i, indexes[j]) * val[j]);
            }
        }
        entries = res.entries;
        return this;
    }

    @Override
    public SparseMatrixDirectRS times(double s) {

        // Multiplying by zero returns a new empty matrix instead of filling rows with stored
        // zeros.
        if (s == 0) {
            return new SparseMatrixDirectRS(m, n);
        }
        ArrayList<ValueAndIndex>[] ent = new ArrayList[m];

        for (int i = 0; i < m; i++) {
            ent[i] = new ArrayList<ValueAndIndex>();
            for (int j = 0; j < entries[i].size(); j++) {
                ValueAndIndex entry = new ValueAndIndex(s * entries[i].get(j).value, entries[i].get(j).columnIndex);
                ent[i].add(entry);
            }

        }
        return new SparseMatrixDirectRS(m, n, ent);
    }

    @Override
    public SparseMatrixDirectRS timesEquals(double s) {

        // Zero scaling replaces every row with an empty list, which keeps the no-stored-zeros
        // rule. Any other factor updates values in place.
        if (s == 0) {
            entries = new ArrayList[m];

            for (int i = 0; i < m; i++) {
                entries[i] = new ArrayList<ValueAndIndex>();
            }
            return this;
        }
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < entries[i].size(); j++) {
                entries[i].get(j).value *= s;
            }
        }
        return this;
    }

    @Override
    public double[] mult(double[] x) {
        // Computes y = A x, using only the stored entries of each row. With row 0 = {(2, col 1)}
        // and x = {5, 7}, y[0] = 2*7 = 14.
        double[] y = new double[m];
        if (n != x.length) {
            throw new IllegalArgumentException("Dimensions must agree.");
        }

        for (int i = 0; i < m; i++) {
            ArrayList<ValueAndIndex> rowi = entries[i];
            for (int j = 0; j < rowi.size(); j++) {
                y[i] += rowi.get(j).value * x[rowi.get(j).columnIndex];
            }
        }
        return y;
    }

    @Override
    public double[] multTranspose(double[] x) {
        // Computes y = A^T x by scattering: each stored (i,c) adds value * x[i] into y[c]. This
        // uses the row layout without building the transpose.
        double[] y = new double[n];
        if (m != x.length) {
            throw new IllegalArgumentException("Dimensions must agree.");
        }

        for (int i = 0; i < m; i++) {
            ArrayList<ValueAndIndex> rowi = entries[i];
            for (int j = 0; j < rowi.size(); j++) {
                y[rowi.get(j).columnIndex] += rowi.get(j).value * x[i];
            }
        }
        return y;
    }

    @Override
    public SparseMatrixDirectRS multSparseMatrix(SparseMatrix B) {

        // Needs B to have n rows. For each row i of this matrix and each column j of B, it forms
        // the dot product from this row's stored entries and B.get. Zero sums are not stored, and
        // j rises, so result rows come out sorted.
        if (B.m != n) {
            throw new IllegalArgumentException("Matrix inner dimensions must agree.");
        }
        ArrayList<ValueAndIndex>[] ent = new ArrayList[m];

        for (int i = 0; i < m; i++) {
            ArrayList<ValueAndIndex> Arowi = entries[i];
            ent[i] = new ArrayList<ValueAndIndex>();
            for (int j = 0; j < B.n; j++) {
                double s = 0;
                for (int k = 0; k < Arowi.size(); k++) {
                    s += Arowi.get(k).value * B.get(Arowi.get(k).columnIndex, j);
                }
                if (s != 0) {
                    ValueAndIndex entry = new ValueAndIndex(s, j);
                    ent[i].add(entry);
                }
            }
        }
        // The result's column count comes from B.getColumnDimension, while the loop above bounds j
        // by the field B.n.
        return new SparseMatrixDirectRS(m, B.getColumnDimension(), ent);
    }

    @Override
    public SparseCholeskyDecomposition chol() {
        // Hands this matrix to SparseCholeskyDecomposition and returns that object.
        return new SparseCholeskyDecomposition(this);
    }

    @Override
    public double[] solve(double[] b) {
        // Passes this matrix, the right-hand side and tolerance 1.0e-6 to SparseLSQRAlgorithm and
        // returns what its getSolution gives.
        return new SparseLSQRAlgorithm(this, b, 1.0e-6).getSolution();
    }

    @Override
    public SparseMatrixDirectRS inverse() {

        // Requires a square matrix. Column i of the result is the solution for the i-th unit
        // vector.
        if (m != n) {
            throw new IllegalArgumentException("SparseMatrix must be quadratic");
        }
        SparseMatrixDirectRS inv = new SparseMatrixDirectRS(n, n);
        // i-th column of A^-1
        for (int i = 0; i < n; i++) {
            double[] b = new double[n]; // i-th unit vector
            b[i] = 1;
            SparseLSQRAlgorithm lsqr = new SparseLSQRAlgorithm(this, b, 1.0e-6);
            double[] coli = lsqr.getSolution();
            // Writes the solved vector into column i. Components that are exactly 0 go to set,
            // which deletes instead of storing.
            for (int j = 0; j < n; j++) {
                inv.set(j, i, coli[j]);
            }
        }
        return inv;
    }

    @Override
    public boolean equals(Object obj) {

        // Only another SparseMatrixDirectRS of the same shape can be equal. Other SparseMatrix
        // subclasses are rejected even when their values match.
        if ((obj == null) || (!(obj instanceof SparseMatrixDirectRS))) {
            return false;
        }
        SparseMatrixDirectRS b = (SparseMatrixDirectRS) obj;

        if ((b.m != m) || (b.n != n)) {
            return false;
        }
        // Compares with tolerance 1e-6 at every position stored on either side, so an entry
        // present in only one matrix is compared against 0. A stored 0.5 against nothing fails. A
        // NaN difference also fails, because !(NaN < 1e-6) is true.
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < entries[i].size(); j++) {
                if (!(Math.abs(get(i, entries[i].get(j).columnIndex) - b.get(i, entries[i].get(j).columnIndex)) < 1e-6)) {
                    return false;
                }
            }
            for (int j = 0; j < b.entries[i].size(); j++) {
                if (!(Math.abs(get(i, b.entries[i].get(j).columnIndex) - b.get(i, b.entries[i].get(j).columnIndex)) < 1e-6)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Depends only on the dimensions, so matrices that equals accepts as equal always hash the
        // same despite its tolerance. A 3x4 matrix hashes to 3*8069 + 4 = 24211.
        return getRowDimension() * 8069 + getColumnDimension();
    }

    /**
     * Permutes two rows in matrix.
     * @param row1 Index of row to permute with row2.
     * @param row2 Index of row to permute with row1. 
     * @exception Index of row greater than number of rows in Sparse matrix.
     */
    @Override
    public void permuteRows(int row1, int row2) {
        // Both indices must lie in 0..m-1. Swapping the two list references exchanges the rows in
        // constant time with no entry copied.
        if (row1 > m - 1 || row2 > m - 1) {
            throw new IllegalArgumentException("Index of row to permute is greater than the number of rows in matrix.");
        }
        if (row1 < 0 || row2 < 0) {
            throw new IllegalArgumentException("Index of row to permute is less than 0.");
        }
        if (row1 == row2) {
            return; // nothing to do
        }

        ArrayList<ValueAndIndex> temp = entries[row1];
        entries[row1] = entries[row2];
        entries[row2] = temp;
    }

    /**
     * Permutes two columns in matrix. This operation may cause initially zero
     * elements to be non-zero.
     * @param col1 Index of column to permute with col2.
     * @param col2 Index of column to permute with col1. 
     * @exception Index of column greater than number of columns in Sparse matrix.
     */
    @Override
    public void permuteColumns(int col1, int col2) {
        // Both indices must lie in 0..n-1.
        if (col1 > n - 1 || col2 > n - 1) {
            throw new IllegalArgumentException("Index of column to permute is greater than the number of columns in matrix.");
        }
        if (col1 < 0 || col2 < 0) {
            throw new IllegalArgumentException("Index of column to permute is less than 0.");
        }
        if (col1 == col2) {
            return; // nothing to do
        }

        // Swaps the columns by transposing, exchanging the two rows there and transposing back.
        // The second transpose rebuilds every row through set, so the adopted rows come out sorted
        // by column. The cost grows with nnz instead of being constant, as a row swap is.
        SparseMatrixDirectRS transM = transpose();
        transM.permuteRows(col1, col2);
        transM = transM.transpose();
        entries = transM.entries;
    }

}
