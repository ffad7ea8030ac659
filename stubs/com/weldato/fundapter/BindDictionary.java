// Stand-in for FunDapter's BindDictionary: the list of row views a FunDapter fills, each with the
// extractor that gives its value (text with an optional typeface, image URL, or shown/not shown).
package com.weldato.fundapter;

import android.graphics.Typeface;

import com.weldato.fundapter.extractors.BooleanExtractor;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BindDictionary<T> {
    final List<StringField<T>> stringFields = new ArrayList<>();
    final List<ImageField<T>> imageFields = new ArrayList<>();
    final List<VisibilityField<T>> visibilityFields = new ArrayList<>();

    public StringField<T> addStringField(int viewId, StringExtractor<T> extractor) {
        StringField<T> field = new StringField<>(viewId, extractor);
        stringFields.add(field);
        return field;
    }

    public void addDynamicImageField(int viewId, StringExtractor<T> extractor, DynamicImageLoader loader) {
        imageFields.add(new ImageField<>(viewId, extractor, loader));
    }

    /** True shows the view; false gives it falseVisibility. */
    public void addConditionalVisibilityField(int viewId, BooleanExtractor<T> extractor, int falseVisibility) {
        visibilityFields.add(new VisibilityField<>(viewId, extractor, falseVisibility));
    }

    public static class StringField<T> {
        final int viewId;
        final StringExtractor<T> extractor;
        Typeface typeface;

        StringField(int viewId, StringExtractor<T> extractor) {
            this.viewId = viewId;
            this.extractor = extractor;
        }

        public StringField<T> typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }
    }

    static class ImageField<T> {
        final int viewId;
        final StringExtractor<T> extractor;
        final DynamicImageLoader loader;

        ImageField(int viewId, StringExtractor<T> extractor, DynamicImageLoader loader) {
            this.viewId = viewId;
            this.extractor = extractor;
            this.loader = loader;
        }
    }

    static class VisibilityField<T> {
        final int viewId;
        final BooleanExtractor<T> extractor;
        final int falseVisibility;

        VisibilityField(int viewId, BooleanExtractor<T> extractor, int falseVisibility) {
            this.viewId = viewId;
            this.extractor = extractor;
            this.falseVisibility = falseVisibility;
        }
    }
}
