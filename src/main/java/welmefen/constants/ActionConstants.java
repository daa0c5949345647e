package welmefen.constants;

/**
 * Marks the classes that handle maction. The action types are used as
 * literals: 0 link, 1 statusline, 2 toggle, 4 fghilight, 5 bghilight,
 * 6 highlight.
 */
public interface ActionConstants {
}
