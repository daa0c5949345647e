package welmefen.constants;

/**
 * Marks the table layout classes. The codes are used as literals:
 * 1 left, 2 center, 3 right; 5 solid, 6 dashed, 7 none;
 * 10 top, 11 bottom, 12 baseline, 13 axis.
 */
public interface ArrayConstants {
}
