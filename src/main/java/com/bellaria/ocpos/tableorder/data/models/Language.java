/*
 * Immutable description of a selectable language with a numeric id, two names, a code and a sort
 * position; getLabel picks the text to show, and equals and hashCode compare every field.
 */
package com.bellaria.ocpos.tableorder.data.models;

public final class Language {
    public final int id;
    public final String text;
    public final String nativeName;
    public final String code;
    public final int sortOrder;

    public Language(int id, String text, String nativeName, String code, int sortOrder) {
        this.id = id;
        this.text = text;
        this.nativeName = nativeName;
        this.code = code;
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return "Language(" +
                "id=" + id +
                ", text=" + text +
                ", nativeName=" + nativeName +
                ", code=" + code +
                ", sortOrder=" + sortOrder +
                ")";
    }

    /**
     * The three strings are dereferenced on this side, so they must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other instanceof Language) {
            Language otherLang = (Language) other;

            return this.id == otherLang.id
                    && this.text.equals(otherLang.text)
                    && this.nativeName.equals(otherLang.nativeName)
                    && this.code.equals(otherLang.code)
                    && this.sortOrder == otherLang.sortOrder;
        }
        return false;
    }

    /**
     * Falls back from nativeName to text to code, skipping only empty strings: with nativeName ""
     * and text "German" the label is "German"; if both are empty, code is returned even when it is
     * also empty.
     */
    public String getLabel() {
        return nativeName.length() != 0 ? nativeName :
                (text.length() != 0 ? text : code);
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + text.hashCode();
        result = 31 * result + nativeName.hashCode();
        result = 31 * result + code.hashCode();
        result = 31 * result + sortOrder;
        return result;
    }
}
