// Stand-in for FunDapter's BooleanExtractor: says whether a conditional-visibility view of one row shows.
package com.weldato.fundapter.extractors;

public interface BooleanExtractor<T> {
    boolean getBooleanValue(T item, int position);
}
