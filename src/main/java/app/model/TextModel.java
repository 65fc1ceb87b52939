/*
 * Holds an immutable pair of strings, a text and a color, made only through its Builder, whose
 * build rejects a null or empty color; equals and hashCode compare both strings by value, treating
 * a null text as a value of its own.
 */
package app.model;

import android.text.TextUtils;

public class TextModel {

    private final String text;
    private final String color;

    private TextModel(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public static TextModel.Builder builder() {
        return new TextModel.Builder();
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TextModel)) {
            return false;
        }

        TextModel other = (TextModel) obj;

        // Early exit: unequal hash codes mean the fields differ, so the string comparisons below
        // are skipped.
        if (hashCode() != other.hashCode()) {
            return false;
        }

        if ((text == null && other.text != null) || (text != null && !text.equals(other.text))) {
            return false;
        }

        // color is never null here, since build refuses a null or empty color.
        if (!color.equals(other.color)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
       // Adds the two string hashes; a null text adds nothing, so it hashes the same as empty
       // text, which equals then tells apart.
       return text != null ? text.hashCode() + color.hashCode() : color.hashCode();
    }

    public static class Builder {
        private String text;
        private String color;

        /**
         * Throws IllegalArgumentException when color is null or empty; text may stay null.
         */
        public TextModel build() {
            if (TextUtils.isEmpty(color)) {
                throw new IllegalArgumentException("Text model must have a color");
            }
            return new TextModel(text, color);
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}
