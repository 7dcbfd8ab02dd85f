// Stand-in for AFreeChart's DefaultCategoryDataset, written for this project (the library is not
// served by any registry): keeps the values it is given, by series and category, in insertion order.
package org.afree.data.category;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultCategoryDataset implements CategoryDataset {
    private final Map<Comparable<?>, Map<Comparable<?>, Number>> rows =
            new LinkedHashMap<Comparable<?>, Map<Comparable<?>, Number>>();

    /** Adds the value, or replaces the one already there for that series and category. */
    public void addValue(double value, Comparable<?> rowKey, Comparable<?> columnKey) {
        Map<Comparable<?>, Number> row = rows.get(rowKey);
        if (row == null) {
            row = new LinkedHashMap<Comparable<?>, Number>();
            rows.put(rowKey, row);
        }
        row.put(columnKey, value);
    }

    @Override
    public Number getValue(Comparable<?> rowKey, Comparable<?> columnKey) {
        Map<Comparable<?>, Number> row = rows.get(rowKey);
        // An unknown key gives null here; AFreeChart throws UnknownKeyException.
        return row == null ? null : row.get(columnKey);
    }
}
