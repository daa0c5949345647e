/*
 * Builds a fixed table from characters to integer font indices when the class is loaded, and wraps
 * any char in an ExtendedChar that carries the char and its index. The static block fills the
 * shared public Hashtable tab in source order. After that, get only reads it, boxing the char into
 * a Character key and unboxing the Integer it finds. A character missing from the table gets index
 * 0. Characters stored with -1 come back with -1, so -1 and 0 are separate outcomes for callers.
 * Later puts replace earlier ones for the same key, so the order of entries in the block matters.
 */
package welmefen.constants;

import java.util.Hashtable;

import welmefen.fonts.ExtendedChar;

/**
 * Maps Unicode characters to ExtendedChars by looking up a font index
 * for each character.
 */
public class FontMapper implements CharConstants {

    /**
     * Shared, class-wide table: keys are Character objects and values are Integer font indices.
     * get casts every value it finds to Integer, so anything else put here would throw
     * ClassCastException on lookup. The constructor argument 206 * 2 = 412 is only the starting
     * capacity. Hashtable grows on its own once its entry count passes the load-factor threshold
     * (412 * 0.75 = 309 with the default factor). The static block puts more entries than that, so
     * the table rehashes while loading, but lookups are unaffected. Hashtable methods are
     * synchronized, so concurrent reads from get need no extra locking.
     */
    public static final Hashtable tab = new Hashtable(206 * 2);

    // Table: character -> ExtendedChar font index

    static {
//<editor-fold defaultstate="collapsed" desc=" PUT ">
        tab.put(new Character('\u221a'), new Integer(-1));
        tab.put(new Character('\u2016'), new Integer(-1));
        tab.put(new Character('|'), new Integer(-1));
        tab.put(new Character('\u00af'), new Integer(-1));
        tab.put(new Character('\u02dc'), new Integer(-1));
        tab.put(new Character('\u0302'), new Integer(-1));
        tab.put(new Character('\u2713'), new Integer(-1));
        tab.put(new Character('\ue1c0'), new Integer(-1));
        tab.put(new Character('\u02d9'), new Integer(-1));
        tab.put(new Character('\u00a8'), new Integer(-1));
        tab.put(new Character('\uf612'), new Integer(-1));
        tab.put(new Character('\uf613'), new Integer(-1));
        tab.put(new Character('\u230a'), new Integer(-1));
        tab.put(new Character('\u230b'), new Integer(-1));
        tab.put(new Character('\u2308'), new Integer(-1));
        tab.put(new Character('\u2309'), new Integer(-1));
        tab.put(new Character('\u3008'), new Integer(-1));
        tab.put(new Character('\u3009'), new Integer(-1));
        tab.put(new Character('\ue190'), new Integer(-1));
        tab.put(new Character('\ue191'), new Integer(-1));
        tab.put(new Character('\ue192'), new Integer(-1));
        tab.put(new Character('\ue193'), new Integer(-1));
        tab.put(new Character('\ue194'), new Integer(-1));
        tab.put(new Character('\ue195'), new Integer(-1));
        tab.put(new Character('\u2009'), new Integer(-1));
        tab.put(new Character('\u00a0'), new Integer(-1));
        tab.put(new Character('\u2003'), new Integer(-1));
        tab.put(new Character('\uf365'), new Integer(-1));
        tab.put(new Character('\uf380'), new Integer(-1));
        tab.put(new Character('\uf382'), new Integer(-1));
        tab.put(new Character('\uf383'), new Integer(-1));
        tab.put(new Character('\uf384'), new Integer(-1));
        tab.put(new Character('\uf385'), new Integer(-1));
        tab.put(new Character('\uf386'), new Integer(-1));
        tab.put(new Character('\uf387'), new Integer(-1));
        tab.put(new Character('\uf388'), new Integer(-1));
        tab.put(new Character('\uf389'), new Integer(-1));
        tab.put(new Character('\ufffd'), new Integer(-1));
        tab.put(new Character('\ufffb'), new Integer(-1));
        tab.put(new Character('\ufffc'), new Integer(-1));
        tab.put(new Character('\ufffe'), new Integer(-1));
        tab.put(new Character('\ufffa'), new Integer(-1));
        tab.put(new Character('\u03b1'), new Integer(1));
        tab.put(new Character('\u03b2'), new Integer(1));
        tab.put(new Character('\u03b3'), new Integer(1));
        tab.put(new Character('\u03b4'), new Integer(1));
        tab.put(new Character('\u03b5'), new Integer(1));
        tab.put(new Character('\u03b6'), new Integer(1));
        tab.put(new Character('\u03b7'), new Integer(1));
        tab.put(new Character('\u03b8'), new Integer(1));
        tab.put(new Character('\u03b9'), new Integer(1));
        tab.put(new Character('\u03ba'), new Integer(1));
        tab.put(new Character('\u03bb'), new Integer(1));
        tab.put(new Character('\u03bc'), new Integer(1));
        tab.put(new Character('\u03bd'), new Integer(1));
        tab.put(new Character('\u03be'), new Integer(1));
        tab.put(new Character('\u03bf'), new Integer(1));
        tab.put(new Character('\u03c0'), new Integer(1));
        tab.put(new Character('\u03c1'), new Integer(1));
        tab.put(new Character('\u03c3'), new Integer(1));
        tab.put(new Character('\u03c4'), new Integer(1));
        tab.put(new Character('\u03c5'), new Integer(1));
        tab.put(new Character('\u03c6'), new Integer(1));
        tab.put(new Character('\u03c7'), new Integer(1));
        tab.put(new Character('\u03c8'), new Integer(1));
        tab.put(new Character('\u03c9'), new Integer(1));
        tab.put(new Character('\u025b'), new Integer(1));
        tab.put(new Character('\u03f0'), new Integer(1));
        tab.put(new Character('\u03d1'), new Integer(1));
        tab.put(new Character('\u03c2'), new Integer(1));
        tab.put(new Character('\u03d5'), new Integer(1));
        tab.put(new Character('\u03d6'), new Integer(1));
        tab.put(new Character('\u03f1'), new Integer(1));
        tab.put(new Character('\u0391'), new Integer(2));
        tab.put(new Character('\u0392'), new Integer(2));
        tab.put(new Character('\u0393'), new Integer(2));
        tab.put(new Character('\u0394'), new Integer(2));
        tab.put(new Character('\u0395'), new Integer(2));
        tab.put(new Character('\u0396'), new Integer(2));
        tab.put(new Character('\u0397'), new Integer(2));
        tab.put(new Character('\u0398'), new Integer(2));
        tab.put(new Character('\u0399'), new Integer(2));
        tab.put(new Character('\u039a'), new Integer(2));
        tab.put(new Character('\u039b'), new Integer(2));
        tab.put(new Character('\u039c'), new Integer(2));
        tab.put(new Character('\u039d'), new Integer(2));
        tab.put(new Character('\u039e'), new Integer(2));
        tab.put(new Character('\u039f'), new Integer(2));
        tab.put(new Character('\u03a0'), new Integer(2));
        tab.put(new Character('\u03a1'), new Integer(2));
        tab.put(new Character('\u03a3'), new Integer(2));
        tab.put(new Character('\u03a4'), new Integer(2));
        tab.put(new Character('\u03d2'), new Integer(2));
        tab.put(new Character('\u03a6'), new Integer(2));
        tab.put(new Character('\u03a7'), new Integer(2));
        tab.put(new Character('\u03a8'), new Integer(2));
        tab.put(new Character('\u03a9'), new Integer(2));
        tab.put(new Character('\u2190'), new Integer(3));
        tab.put(new Character('\u2191'), new Integer(3));
        tab.put(new Character('\u2192'), new Integer(3));
        tab.put(new Character('\u2193'), new Integer(3));
        tab.put(new Character('\u21d2'), new Integer(3));
        tab.put(new Character('\u21d4'), new Integer(3));
        tab.put(new Character('\u21aa'), new Integer(3));
        tab.put(new Character('\u21a6'), new Integer(3));
        tab.put(new Character('\u2205'), new Integer(4));
        tab.put(new Character('\u2229'), new Integer(4));
        tab.put(new Character('\u222a'), new Integer(4));
        tab.put(new Character('\u2282'), new Integer(4));
        tab.put(new Character('\u2286'), new Integer(4));
        tab.put(new Character('\u2208'), new Integer(4));
        tab.put(new Character('\u2283'), new Integer(4));
        tab.put(new Character('\u2287'), new Integer(4));
        tab.put(new Character('\u2209'), new Integer(4));
        tab.put(new Character('\u2270'), new Integer(4));
        tab.put(new Character('\u2271'), new Integer(4));
        tab.put(new Character('\ue28a'), new Integer(4));
        tab.put(new Character('\ue28b'), new Integer(4));
        tab.put(new Character('\ue284'), new Integer(4));
        tab.put(new Character('\ue285'), new Integer(4));
        tab.put(new Character('\u221e'), new Integer(5));
        tab.put(new Character('\u2211'), new Integer(5));
        tab.put(new Character('\u220f'), new Integer(5));
        tab.put(new Character('\u222b'), new Integer(5));
        tab.put(new Character('\u222e'), new Integer(5));
        tab.put(new Character('\u2295'), new Integer(5));
        tab.put(new Character('\u2297'), new Integer(5));
        tab.put(new Character('\u2227'), new Integer(5));
        tab.put(new Character('\u2202'), new Integer(5));
        tab.put(new Character('\u222c'), new Integer(5));
        tab.put(new Character('\u222d'), new Integer(5));
        tab.put(new Character('\u2212'), new Integer(5));
        tab.put(new Character('+'), new Integer(5));
        tab.put(new Character('\u00d7'), new Integer(5));
        tab.put(new Character('='), new Integer(5));
        tab.put(new Character('\u00b7'), new Integer(6));
        tab.put(new Character('\u2026'), new Integer(6));
        tab.put(new Character('\u22ee'), new Integer(6));
        tab.put(new Character('\u22ef'), new Integer(6));
        tab.put(new Character('\u22f1'), new Integer(6));
        tab.put(new Character('\u00b1'), new Integer(6));
        tab.put(new Character('\u00f7'), new Integer(6));
        tab.put(new Character('\u2218'), new Integer(6));
        tab.put(new Character('\u2216'), new Integer(6));
        tab.put(new Character('\ue216'), new Integer(6));
        tab.put(new Character('\u22a5'), new Integer(6));
        tab.put(new Character('\u2220'), new Integer(6));
        tab.put(new Character('\u2207'), new Integer(6));
        tab.put(new Character('<'), new Integer(7));
        tab.put(new Character('>'), new Integer(7));
        tab.put(new Character('\u2264'), new Integer(7));
        tab.put(new Character('\u2265'), new Integer(7));
        tab.put(new Character('\u2261'), new Integer(7));
        tab.put(new Character('\u223c'), new Integer(7));
        tab.put(new Character('\u2248'), new Integer(7));
        tab.put(new Character('\u2245'), new Integer(7));
        tab.put(new Character('\u221d'), new Integer(7));
        tab.put(new Character('\u226a'), new Integer(7));
        tab.put(new Character('\u226b'), new Integer(7));
        tab.put(new Character('\u2200'), new Integer(8));
        tab.put(new Character('\u2203'), new Integer(8));
        tab.put(new Character('\u00ac'), new Integer(8));
        tab.put(new Character('\u2204'), new Integer(8));
        tab.put(new Character('\u25aa'), new Integer(8));
        tab.put(new Character('\u22a4'), new Integer(8));
        tab.put(new Character('\u211c'), new Integer(8));
        tab.put(new Character('\u2111'), new Integer(8));
        tab.put(new Character('\u210f'), new Integer(8));
        tab.put(new Character('\u2135'), new Integer(8));
        tab.put(new Character('\u03dc'), new Integer(8));
        tab.put(new Character('\u2032'), new Integer(9));
        tab.put(new Character('\u0131'), new Integer(9));
        tab.put(new Character('\ue132'), new Integer(9));
        tab.put(new Character('\u2225'), new Integer(9));
        tab.put(new Character('\u2223'), new Integer(9));
        tab.put(new Character('\u220b'), new Integer(9));
        tab.put(new Character('\u22c9'), new Integer(9));
        tab.put(new Character('\u22ca'), new Integer(9));
        tab.put(new Character('\u2243'), new Integer(9));
        tab.put(new Character('\u2260'), new Integer(10));
        tab.put(new Character('\u226e'), new Integer(10));
        tab.put(new Character('\u226f'), new Integer(10));
        tab.put(new Character('\ue270'), new Integer(10));
        tab.put(new Character('\ue271'), new Integer(10));
        tab.put(new Character('\u2288'), new Integer(10));
        tab.put(new Character('\u2289'), new Integer(10));
        tab.put(new Character('\u2284'), new Integer(10));
        tab.put(new Character('\u2285'), new Integer(10));
        tab.put(new Character('\u2226'), new Integer(10));
        tab.put(new Character('\u2247'), new Integer(10));
        tab.put(new Character('\u2224'), new Integer(10));
        tab.put(new Character('\ue211'), new Integer(11));
        tab.put(new Character('\ue20f'), new Integer(11));
        tab.put(new Character('\ue22b'), new Integer(11));
        tab.put(new Character('\ue22e'), new Integer(11));
        tab.put(new Character('\ue997'), new Integer(11));
        tab.put(new Character('\ue295'), new Integer(11));
        tab.put(new Character('\u22c2'), new Integer(11));
        tab.put(new Character('\u22c3'), new Integer(11));
        tab.put(new Character('\u22c0'), new Integer(11));
        tab.put(new Character('\ue210'), new Integer(11));
        tab.put(new Character('\ue22c'), new Integer(11));
        tab.put(new Character('\ue22d'), new Integer(11));
        tab.put(new Character('\u219a'), new Integer(12));
        tab.put(new Character('\u219b'), new Integer(12));
        tab.put(new Character('\u21ae'), new Integer(12));
        tab.put(new Character('\u21cd'), new Integer(12));
        tab.put(new Character('\u21cf'), new Integer(12));
        tab.put(new Character('\u21ce'), new Integer(12));
        tab.put(new Character('\u21c0'), new Integer(12));
        tab.put(new Character('\u21bc'), new Integer(12));
        tab.put(new Character('\u22b8'), new Integer(12));
        tab.put(new Character('\u21dd'), new Integer(12));
        tab.put(new Character('\u21ad'), new Integer(12));
        tab.put(new Character('\u2296'), new Integer(13));
        tab.put(new Character('\u2299'), new Integer(13));
        tab.put(new Character('\u2298'), new Integer(13));
        tab.put(new Character('\u229e'), new Integer(13));
        tab.put(new Character('\u229f'), new Integer(13));
        tab.put(new Character('\u22a0'), new Integer(13));
        tab.put(new Character('\u22a1'), new Integer(13));
        tab.put(new Character('\u2214'), new Integer(13));
        tab.put(new Character('\u2240'), new Integer(13));
        tab.put(new Character('\ue299'), new Integer(13));
        tab.put(new Character('\ue261'), new Integer(13));
        tab.put(new Character('\ue538'), new Integer(14));
        tab.put(new Character('\ue539'), new Integer(14));
        tab.put(new Character('\ue53a'), new Integer(14));
        tab.put(new Character('\ue53b'), new Integer(14));
        tab.put(new Character('\ue53c'), new Integer(14));
        tab.put(new Character('\ue53d'), new Integer(14));
        tab.put(new Character('\ue53e'), new Integer(14));
        tab.put(new Character('\ue53f'), new Integer(14));
        tab.put(new Character('\ue540'), new Integer(14));
        tab.put(new Character('\ue541'), new Integer(14));
        tab.put(new Character('\ue542'), new Integer(14));
        tab.put(new Character('\ue543'), new Integer(14));
        tab.put(new Character('\ue544'), new Integer(14));
        tab.put(new Character('\ue545'), new Integer(15));
        tab.put(new Character('\ue546'), new Integer(15));
        tab.put(new Character('\ue547'), new Integer(15));
        tab.put(new Character('\ue548'), new Integer(15));
        tab.put(new Character('\ue549'), new Integer(15));
        tab.put(new Character('\ue54a'), new Integer(15));
        tab.put(new Character('\ue54b'), new Integer(15));
        tab.put(new Character('\ue54c'), new Integer(15));
        tab.put(new Character('\ue54d'), new Integer(15));
        tab.put(new Character('\ue54e'), new Integer(15));
        tab.put(new Character('\ue54f'), new Integer(15));
        tab.put(new Character('\ue550'), new Integer(15));
        tab.put(new Character('\ue551'), new Integer(15));
        tab.put(new Character('\u224d'), new Integer(16));
        tab.put(new Character('\u2257'), new Integer(16));
        tab.put(new Character('\u2259'), new Integer(16));
        tab.put(new Character('\u225a'), new Integer(16));
        tab.put(new Character('\u225b'), new Integer(16));
        tab.put(new Character('\u225c'), new Integer(16));
        tab.put(new Character('\u225f'), new Integer(16));
        tab.put(new Character('\u22d4'), new Integer(16));
        tab.put(new Character('\u22d6'), new Integer(16));
        tab.put(new Character('\u22d7'), new Integer(16));
        tab.put(new Character('\u22d8'), new Integer(16));
        tab.put(new Character('\u22d9'), new Integer(16));
        tab.put(new Character('\u22cb'), new Integer(16));
        tab.put(new Character('\u22cc'), new Integer(16));
        tab.put(new Character('\u22b4'), new Integer(16));
        tab.put(new Character('\u22b5'), new Integer(16));
        tab.put(new Character('\u22a3'), new Integer(16));
        tab.put(new Character('\u22a2'), new Integer(16));
        tab.put(new Character('\u22a8'), new Integer(16));
        tab.put(new Character('\u22a9'), new Integer(16));
        tab.put(new Character('\u226d'), new Integer(17));
        tab.put(new Character('\u2268'), new Integer(17));
        tab.put(new Character('\u2269'), new Integer(17));
        tab.put(new Character('\u2241'), new Integer(17));
        tab.put(new Character('\u2244'), new Integer(17));
        tab.put(new Character('\u2246'), new Integer(17));
        tab.put(new Character('\u2249'), new Integer(17));
        tab.put(new Character('\u2262'), new Integer(17));
        tab.put(new Character('\u22ea'), new Integer(17));
        tab.put(new Character('\u22eb'), new Integer(17));
        tab.put(new Character('\u22ec'), new Integer(17));
        tab.put(new Character('\u22ed'), new Integer(17));
        tab.put(new Character('\u220c'), new Integer(17));
        tab.put(new Character('\u228a'), new Integer(17));
        tab.put(new Character('\u228b'), new Integer(17));
        tab.put(new Character('\u22ac'), new Integer(17));
        tab.put(new Character('\u22ad'), new Integer(17));
        tab.put(new Character('\u22ae'), new Integer(17));
        tab.put(new Character('\u22af'), new Integer(17));
        tab.put(new Character('\ue504'), new Integer(18));
        tab.put(new Character('\ue505'), new Integer(18));
        tab.put(new Character('\ue506'), new Integer(18));
        tab.put(new Character('\ue507'), new Integer(18));
        tab.put(new Character('\ue508'), new Integer(18));
        tab.put(new Character('\ue509'), new Integer(18));
        tab.put(new Character('\ue50a'), new Integer(18));
        tab.put(new Character('\ue50b'), new Integer(18));
        tab.put(new Character('\ue50c'), new Integer(18));
        tab.put(new Character('\ue50d'), new Integer(18));
        tab.put(new Character('\ue50e'), new Integer(18));
        tab.put(new Character('\ue50f'), new Integer(18));
        tab.put(new Character('\ue510'), new Integer(18));
        tab.put(new Character('\ue511'), new Integer(19));
        tab.put(new Character('\ue512'), new Integer(19));
        tab.put(new Character('\ue513'), new Integer(19));
        tab.put(new Character('\ue514'), new Integer(19));
        tab.put(new Character('\ue515'), new Integer(19));
        tab.put(new Character('\ue516'), new Integer(19));
        tab.put(new Character('\ue517'), new Integer(19));
        tab.put(new Character('\ue518'), new Integer(19));
        tab.put(new Character('\ue519'), new Integer(19));
        tab.put(new Character('\ue51a'), new Integer(19));
        tab.put(new Character('\ue51b'), new Integer(19));
        tab.put(new Character('\ue51c'), new Integer(19));
        tab.put(new Character('\ue51d'), new Integer(19));
        tab.put(new Character('\ue51e'), new Integer(20));
        tab.put(new Character('\ue51f'), new Integer(20));
        tab.put(new Character('\ue520'), new Integer(20));
        tab.put(new Character('\ue521'), new Integer(20));
        tab.put(new Character('\ue522'), new Integer(20));
        tab.put(new Character('\ue523'), new Integer(20));
        tab.put(new Character('\ue524'), new Integer(20));
        tab.put(new Character('\ue525'), new Integer(20));
        tab.put(new Character('\ue526'), new Integer(20));
        tab.put(new Character('\ue527'), new Integer(20));
        tab.put(new Character('\ue528'), new Integer(20));
        tab.put(new Character('\ue529'), new Integer(20));
        tab.put(new Character('\ue52a'), new Integer(20));
        tab.put(new Character('\ue52b'), new Integer(21));
        tab.put(new Character('\ue52c'), new Integer(21));
        tab.put(new Character('\ue52d'), new Integer(21));
        tab.put(new Character('\ue52e'), new Integer(21));
        tab.put(new Character('\ue52f'), new Integer(21));
        tab.put(new Character('\ue530'), new Integer(21));
        tab.put(new Character('\ue531'), new Integer(21));
        tab.put(new Character('\ue532'), new Integer(21));
        tab.put(new Character('\ue533'), new Integer(21));
        tab.put(new Character('\ue534'), new Integer(21));
        tab.put(new Character('\ue535'), new Integer(21));
        tab.put(new Character('\ue536'), new Integer(21));
        tab.put(new Character('\ue537'), new Integer(21));
        tab.put(new Character('\ue49c'), new Integer(22));
        tab.put(new Character('\ue49d'), new Integer(22));
        tab.put(new Character('\ue49e'), new Integer(22));
        tab.put(new Character('\ue49f'), new Integer(22));
        tab.put(new Character('\ue4a0'), new Integer(22));
        tab.put(new Character('\ue4a1'), new Integer(22));
        tab.put(new Character('\ue4a2'), new Integer(22));
        tab.put(new Character('\ue4a3'), new Integer(22));
        tab.put(new Character('\ue4a4'), new Integer(22));
        tab.put(new Character('\ue4a5'), new Integer(22));
        tab.put(new Character('\ue4a6'), new Integer(22));
        tab.put(new Character('\ue4a7'), new Integer(22));
        tab.put(new Character('\ue4a8'), new Integer(22));
        tab.put(new Character('\ue4a9'), new Integer(23));
        tab.put(new Character('\ue4aa'), new Integer(23));
        tab.put(new Character('\ue4ab'), new Integer(23));
        tab.put(new Character('\ue4ac'), new Integer(23));
        tab.put(new Character('\ue4ad'), new Integer(23));
        tab.put(new Character('\ue4ae'), new Integer(23));
        tab.put(new Character('\ue4af'), new Integer(23));
        tab.put(new Character('\ue4b0'), new Integer(23));
        tab.put(new Character('\ue4b1'), new Integer(23));
        tab.put(new Character('\ue4b2'), new Integer(23));
        tab.put(new Character('\ue4b3'), new Integer(23));
        tab.put(new Character('\ue4b4'), new Integer(23));
        tab.put(new Character('\ue4b5'), new Integer(23));
        tab.put(new Character('\u21a9'), new Integer(24));
        tab.put(new Character('\u2194'), new Integer(24));
        tab.put(new Character('\u2195'), new Integer(24));
        tab.put(new Character('\u2197'), new Integer(24));
        tab.put(new Character('\u2198'), new Integer(24));
        tab.put(new Character('\u2199'), new Integer(24));
        tab.put(new Character('\u2196'), new Integer(24));
        tab.put(new Character('\u2a3f'), new Integer(24));
        tab.put(new Character('\u2210'), new Integer(24));
        tab.put(new Character('\u21d0'), new Integer(25));
        tab.put(new Character('\u21d1'), new Integer(25));
        tab.put(new Character('\u21d3'), new Integer(25));
        tab.put(new Character('\u21d5'), new Integer(25));
        tab.put(new Character('\u25b5'), new Integer(25));
        tab.put(new Character('\u25bf'), new Integer(25));
        tab.put(new Character('\u2228'), new Integer(25));
        tab.put(new Character('\u2022'), new Integer(25));
        tab.put(new Character('\u25a1'), new Integer(25));
        tab.put(new Character('\u2118'), new Integer(26));
        tab.put(new Character('\u266d'), new Integer(26));
        tab.put(new Character('\u266f'), new Integer(26));
        tab.put(new Character('\u266e'), new Integer(26));
        tab.put(new Character('\u2113'), new Integer(26));
        tab.put(new Character('\u2234'), new Integer(26));
        tab.put(new Character('\u2235'), new Integer(26));
        tab.put(new Character('\u227a'), new Integer(27));
        tab.put(new Character('\u227b'), new Integer(27));
        tab.put(new Character('\u2aaf'), new Integer(27));
        tab.put(new Character('\u227d'), new Integer(27));
        tab.put(new Character('\u2280'), new Integer(27));
        tab.put(new Character('\u2281'), new Integer(27));
        tab.put(new Character('\ueaaf'), new Integer(27));
        tab.put(new Character('\ueab0'), new Integer(27));
        tab.put(new Character('\u25c3'), new Integer(27));
        tab.put(new Character('\u25b9'), new Integer(27));
        tab.put(new Character('\u2221'), new Integer(28));
        tab.put(new Character('\u2222'), new Integer(28));
        tab.put(new Character('\u2201'), new Integer(28));
        tab.put(new Character('\u22a5'), new Integer(28));
        tab.put(new Character('\u25c2'), new Integer(28));
        tab.put(new Character('\u25b8'), new Integer(28));
        tab.put(new Character('\u25b4'), new Integer(28));
        tab.put(new Character('\u25be'), new Integer(28));
        tab.put(new Character('\u231c'), new Integer(28));
        tab.put(new Character('\u231d'), new Integer(28));
        tab.put(new Character('\u231e'), new Integer(28));
        tab.put(new Character('\u231f'), new Integer(28));
//</editor-fold>
    }

    /**
     * Maps Unicode characters to ExtendedChars.
     *
     * @param c the Unicode character
     * @return an appropriate ExtendedChar, using font index 0 if
     * the character is not in the table
     */
    public static ExtendedChar get(char c) {
        // Receives the boxed index, or null when c has no entry. Each call also allocates a new
        // Character key and a new ExtendedChar, so callers get a fresh object rather than a cached
        // one.
        Integer ix;
        // lookup, get ExtendedChar index for this character
        ix = (Integer) tab.get(new Character(c));
        if (ix != null) {
            // found char, return extended char
            return new ExtendedChar(c, ix.intValue());
        } else {
            // not found, fall back to the default index
            return new ExtendedChar(c, 0);
        }
    }
}
