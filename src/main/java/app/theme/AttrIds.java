/*
 * Groups attribute resource ids into public int arrays by use: theme, layout, text, padding and
 * size. The arrays are final references, but their elements can still be overwritten by any
 * caller.
 */
package app.theme;

// Arrays of styleable attribute ids
public final class AttrIds {

    /**
     * Ascending order, like every array here; Android's styled-attribute lookup expects styleable
     * arrays sorted this way.
     */
    public static final int[] themeAttrs = {
        16843173,
        16843551,
        16844359,
        2130968629,
        2130969317,
    };

    public static final int[] layoutAttrs = {
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
    };

    public static final int[] textAttrs = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969181,
        2130969191,
        2130969192,
        2130969193,
        2130970091,
    };

    public static final int[] paddingAttrs = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };

    /**
     * Its first id is also the first entry of themeAttrs.
     */
    public static final int[] sizeAttrs = {
        16843173,
        16844052,
    };
}
