package tk.sollerio.pie2.tiles;

/**
 * Level of a menu.
 */
public enum MenuLevel {

    /**
     * Only two levels exist: the top menu and one sub menu.
     */
    TOP_MENU, SUB_MENU
}
