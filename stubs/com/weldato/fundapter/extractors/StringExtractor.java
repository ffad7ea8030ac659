// Stand-in for FunDapter's StringExtractor: gives the text (or image URL) of one row's item.
package com.weldato.fundapter.extractors;

public interface StringExtractor<T> {
    String getStringValue(T item, int position);
}
