/*
 * Holds fixed tables of integer attribute IDs for reading styled view attributes by position. Each
 * array is in ascending order and is named after its first entry. The named aliases below point at
 * some of these arrays, and they are the same array objects rather than copies, so a write through
 * either name is seen through both. Reading code indexes by position, so inserting or reordering
 * an entry shifts every index the alias comments cite.
 */
package app.di.note;

/**
 * Declared abstract with only static members, so it is used as a holder and never instantiated.
 */
public abstract class AttrIds {
    public static final int[] ATTRS_2130968739 = {2130968739, 2130968740, 2130968741, 2130968742};
    public static final int[] ATTRS_2130969415 = {2130969415, 2130969417, 2130969524, 2130969696, 2130969697, 2130969698, 2130969772,
            2130969773, 2130969774, 2130969810, 2130969811};
    public static final int[] ATTRS_2130968711 = {2130968711, 2130969181, 2130969213, 2130969214, 2130969215, 2130969216, 2130969670,
            2130969917, 2130969918, 2130969919, 2130969920, 2130969921};
    /**
     * Seven entries, so the valid indexes run from 0 to 6.
     */
    public static final int[] ATTRS_2130968664 = {2130968664, 2130968858, 2130969249, 2130969794, 2130969799, 2130969896, 2130970135};
    /**
     * Eight consecutive IDs, so entry i equals 2130969111 + i.
     */
    public static final int[] ATTRS_2130969111 = {2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
            2130969118};
    /**
     * Two runs of four consecutive IDs, at indexes 0 to 3 and 4 to 7, with a gap between the runs.
     */
    public static final int[] ATTRS_2130969191 = {2130969191, 2130969192, 2130969193, 2130969194, 2130970163, 2130970164, 2130970165,
            2130970166};
    /**
     * A single entry, so index 0 is the only valid position.
     */
    public static final int[] ATTRS_2130969425 = {2130969425};
    public static final int[] ATTRS_2130968792 = {2130968792, 2130969219, 2130969916, 2130969969, 2130970115};
    public static final int[] ATTRS_2130968634 = {2130968634, 2130969221, 2130969706, 2130969707, 2130969708, 2130969709};
    public static final int[] ATTRS_2130969251 = {2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969800, 2130969801,
            2130969802, 2130969803, 2130969804, 2130969805, 2130969852, 2130970132, 2130970133, 2130970150};
    /**
     * Thirty-two consecutive IDs, so entry i equals 2130969625 + i; for example, index 5 holds
     * 2130969630 and index 31 holds 2130969656.
     */
    public static final int[] ATTRS_2130969625 = {2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631,
            2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640,
            2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649,
            2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656};
    public static final int[] ATTRS_2130968629 = {2130968629, 2130968715, 2130968717, 2130969753, 2130969754, 2130969755, 2130969756,
            2130969757, 2130969758, 2130970086, 2130970087};
    /**
     * Five consecutive IDs, so entry i equals 2130969406 + i.
     */
    public static final int[] ATTRS_2130969406 = {2130969406, 2130969407, 2130969408, 2130969409, 2130969410};
    public static final int[] ATTRS_2130968662 = {2130968662, 2130968784, 2130968785, 2130968786, 2130969023, 2130969438, 2130969439,
            2130969440, 2130969441, 2130969516, 2130969517, 2130969830};
    public static final int[] ATTRS_2130968780 = {2130968780, 2130969388, 2130969389, 2130969807};

    /** BottomToolBar's attributes: background, color, elevation, dark. */
    public static final int[] bottomToolBar = ATTRS_2130968739;

    /** ColorView's attributes: 1 color, 2 selected radius, 3 select colour, 4 ring gap, 5 stroke width, 6 normal radius. */
    public static final int[] colorViewAttrs = ATTRS_2130968664;

    /** ColorPickerView's attributes (colorPicker*): 0 shadow offset, 1 bottom gap, 2 slider start offset, 6 thumb shadow width, 7 bar thickness. */
    public static final int[] attrGroupC = ATTRS_2130968711;

    /** MRadioButton's attributes: 0 checked, 1 icon, 2 summary, 3 title, 4 whether the icon area shows. */
    public static final int[] attrGroupH = ATTRS_2130968792;

    /** RoundCornerFrameLayout's attributes (roundCorner*): 0 radius, 9 top left, 10 top right. */
    public static final int[] attrGroupL = ATTRS_2130968629;

    /** LottieAnimationViewExt's attribute: lottieColorOverrides. */
    public static final int[] lottieAnimationViewExt = ATTRS_2130969425;

    /** DrawScrollbarsView's attributes (scrollbar paddings), by the indexes it reads. */
    public static final int[] DRAW_SCROLLBARS_VIEW = ATTRS_2130969191;
}
