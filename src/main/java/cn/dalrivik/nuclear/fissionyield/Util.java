/*
 * Holds static helpers for building query text and for converting between element symbols and
 * atomic numbers. Both conversions go through ELEMENTS, where index z - 1 holds the symbol of z.
 */
package cn.dalrivik.nuclear.fissionyield;

/**
 * Helpers shared by the query screens and FYDBHelper.
 */
public class Util {

    /**
     * Element symbols in order of Z: ELEMENTS[z - 1] is the symbol of z.
     */
    private static final String[] ELEMENTS = {
            "H", "He", "Li", "Be", "B", "C", "N", "O", "F", "Ne",
            "Na", "Mg", "Al", "Si", "P", "S", "Cl", "Ar", "K", "Ca",
            "Sc", "Ti", "V", "Cr", "Mn", "Fe", "Co", "Ni", "Cu", "Zn",
            "Ga", "Ge", "As", "Se", "Br", "Kr", "Rb", "Sr", "Y", "Zr",
            "Nb", "Mo", "Tc", "Ru", "Rh", "Pd", "Ag", "Cd", "In", "Sn",
            "Sb", "Te", "I", "Xe", "Cs", "Ba", "La", "Ce", "Pr", "Nd",
            "Pm", "Sm", "Eu", "Gd", "Tb", "Dy", "Ho", "Er", "Tm", "Yb",
            "Lu", "Hf", "Ta", "W", "Re", "Os", "Ir", "Pt", "Au", "Hg",
            "Tl", "Pb", "Bi", "Po", "At", "Rn", "Fr", "Ra", "Ac", "Th",
            "Pa", "U", "Np", "Pu", "Am", "Cm", "Bk", "Cf", "Es", "Fm",
            "Md", "No", "Lr", "Rf", "Db", "Sg", "Bh", "Hs", "Mt", "Ds",
            "Rg", "Cn", "Nh", "Fl", "Mc", "Lv", "Ts", "Og"};

    /**
     * Builds an AND-joined fragment, each term with a trailing space: (null, "A=1") gives "A=1 ",
     * then ("A=1 ", "Z=2") gives "A=1 and Z=2 ".
     */
    public static String addAndClause(String clause, String columnAndValue) {
        // A null clause marks the first term. Because every term ends in a space, the next "and "
        // needs no leading space of its own.
        if (clause == null) {
            return columnAndValue + " ";
        } else {
            return clause + "and " + columnAndValue + " ";
        }
    }

    /**
     * The element symbol of z: 54 gives "Xe".
     */
    public static String GetElementfromZ(int z) {
        // Only 1 to 118 are in range; 0, a negative z or anything above the table's length throws
        // ArrayIndexOutOfBoundsException.
        return ELEMENTS[z - 1];
    }

    /**
     * Z of an element symbol in any case ("xe" and "Xe" give 54), or -1 for an unknown symbol.
     */
    public static int GetZfromElement(String symbol) {
        // Linear scan of the 118 symbols; a null symbol matches nothing, because equalsIgnoreCase
        // returns false for null, and so gives -1, as does "Qq".
        for (int i = 0; i < ELEMENTS.length; i++) {
            if (ELEMENTS[i].equalsIgnoreCase(symbol)) {
                return i + 1;
            }
        }
        return -1;
    }
}
