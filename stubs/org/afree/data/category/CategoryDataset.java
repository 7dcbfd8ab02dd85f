// Stand-in for AFreeChart's CategoryDataset, written for this project (the library is not served
// by any registry): a table of values by series (row) and category (column).
package org.afree.data.category;

public interface CategoryDataset {
    /** The value for the series and category, or null when none was added. */
    Number getValue(Comparable<?> rowKey, Comparable<?> columnKey);
}
