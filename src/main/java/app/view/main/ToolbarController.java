package app.view.main;

import androidx.fragment.app.Fragment;

/**
 * Interface that describes the actions than can be accomplished over the toolbars.
 */
public interface ToolbarController {

    void refreshMenu();

    enum ToolbarStyle {
        MAIN_TOOLBAR,
        MINIMAL_TOOLBAR,
        FRAGMENT_TOOLBAR,
        FRAGMENT_SEARCH_TOOLBAR,
        COMPARATOR_FRAGMENT
    }

    void setToolbar(ToolbarStyle style, String text);

    /** The name some screens use for ToolbarStyle: the same constants. */
    interface ToolbarType {
        ToolbarStyle MAIN_TOOLBAR = ToolbarStyle.MAIN_TOOLBAR;
        ToolbarStyle MINIMAL_TOOLBAR = ToolbarStyle.MINIMAL_TOOLBAR;
        ToolbarStyle FRAGMENT_TOOLBAR = ToolbarStyle.FRAGMENT_TOOLBAR;
        ToolbarStyle FRAGMENT_SEARCH_TOOLBAR = ToolbarStyle.FRAGMENT_SEARCH_TOOLBAR;
        ToolbarStyle COMPARATOR_FRAGMENT = ToolbarStyle.COMPARATOR_FRAGMENT;
    }

    // The other names screens call setToolbar by.

    default void setToolbarStyle(ToolbarStyle style, String text) {
        setToolbar(style, text);
    }

    default void setStyle(ToolbarStyle style, String text) {
        setToolbar(style, text);
    }

    default void updateToolbar(ToolbarStyle style, String text) {
        setToolbar(style, text);
    }

    default void showTitle(ToolbarStyle style, String text) {
        setToolbar(style, text);
    }

    default void configure(ToolbarStyle style, String text) {
        setToolbar(style, text);
    }

    default void configureToolbar(ToolbarStyle style, String text) {
        setToolbar(style, text);
    }

    default void setTitle(ToolbarStyle style, String text) {
        setToolbar(style, text);
    }

    default void setToolbarTitle(ToolbarStyle style, String text) {
        setToolbar(style, text);
    }

    void hideToolbar();

    void setToolbarVisible(boolean enabled);

    void closeSearch();

    void showFragment(Fragment fragment);

}
