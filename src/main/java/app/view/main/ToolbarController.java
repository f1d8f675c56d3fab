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

    void startPaymentSession();

    void refreshCartBadge(boolean pulse);

    void openLogin();

    void showFragment(Fragment fragment);

}
