/*
 * Runs the app's single-window shell: a content frame whose fragment is swapped by showFragment, a
 * toolbar whose widgets are switched by style, a lateral menu built from the root categories, a
 * search view, and the entry point for deep links and search intents. The singleton SyncManager,
 * OrderManager's order header and CustomUser.findCurrent() are the shared state most methods read;
 * sync callbacks and login results lead to refreshMenu, which rebuilds the menu, the login bar and
 * the cart badge. Payment works in two requests: startPaymentSession asks for a session, and
 * sendPaymentPayload sends the payment result, which is first stored on the order header. The sync
 * manager, both presenters, the drawer and the analytics tracker hold references to this activity;
 * onResume registers them and onPause clears them.
 */
package com.braberel.ecommerce.view;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.PriceUtils;

import com.adobe.marketing.mobile.MobileCore;
import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.adyen.checkout.core.internal.model.DeviceFingerprint;
import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.view.access.MainAccess;
import com.braberel.ecommerce.view.account.MainAccountFragment;
import com.braberel.ecommerce.view.categories.CategoriesFragment;
import com.braberel.ecommerce.view.comparator.ComparatorFragment;
import com.braberel.ecommerce.view.mylists.MyListDetailFragment;
import com.braberel.ecommerce.view.mylists.MyListFragment;
import com.braberel.ecommerce.view.myorders.MyOrdersFragment;
import com.braberel.ecommerce.view.news.NewsFragment;
import com.braberel.ecommerce.view.product.ProductListFragment;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;
import com.braberel.ecommerce.view.promotions.PromotionDetailFragment;
import com.braberel.ecommerce.view.promotions.PromotionsFragment;
import com.braberel.ecommerce.view.purchase.PurchaseSucceedFragment;
import com.braberel.ecommerce.view.search.SearchFragment;
import com.braberel.ecommerce.view.search.SearchResultsFragment;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.cart.AnalyticsTracker;
import app.cart.ComparableProductReset;
import app.cart.OrderManager;
import app.sync.data.SyncManager;
import app.endpoint.ServiceUrls;
import app.checkout.PaymentSessionCallback;
import app.checkout.PurchaseSucceedCallback;
import app.view.main.ToolbarController;
import app.purchase.UsualPurchaseFragment;
import app.webview.WebFragment;

import app.common.ui.dialog.DialogUtils;

import io.realm.Realm;

import lib.data.remote.download.DownloadManager;
import lib.data.remote.download.ObserverEvent;
import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements

        DownloadManager.FragmentCallbacks,
        MainFragment.OnMainFragmentListener,
        ToolbarController,
        PaymentSessionCallback.PaymentSessionView,
        PurchaseSucceedCallback.PurchaseView,
        DrawerLayout.DrawerListener,

        View.OnFocusChangeListener,
        SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener,

        LifecycleObserver,
        AnalyticsTracker.AnalyticsListener {

    /**
     * Shared sync engine. Its isSyncing(), lastSyncOk, blocking, failureCode and listeners decide
     * whether this screen shows a progress dialog, a retry dialog or nothing.
     */
    public final SyncManager syncManager = SyncManager.INSTANCE;
    @BindView(R.id.loginBar)
    public ConstraintLayout loginBar;
    @BindView(R.id.imgLogo)
    public ImageView imgLogo;
    @BindView(R.id.layTrolley)
    public ConstraintLayout layTrolley;
    @BindView(R.id.trolleyBtn)
    public Button trolleyBtn;
    @BindView(R.id.trolleyCountItems)
    public TextView trolleyCountItems;
    @BindView(R.id.comparatorBar)
    public ConstraintLayout comparatorBar;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.nav_view)
    public NavigationView mNavigationView;
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.searchView)
    public SearchView mSearchView;
    @BindView(R.id.btBack)
    public Button backButton;
    @BindView(R.id.searchBtn)
    public Button searchBtn;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    /**
     * Replaced on every setupNavigationMenu call. onPostCreate and onOptionsItemSelected use
     * whichever instance is current, so setupNavigationMenu must have run in onCreate before
     * onPostCreate calls syncState.
     */
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Created in onCreate and given to each session request. Its listener points to this activity
     * only between onResume and onPause.
     */
    public PaymentSessionCallback checkoutPresenter;
    /**
     * Receives the response to the payload PUT. Its view field is set in onResume and cleared in
     * onPause, as with checkoutPresenter.
     */
    public PurchaseSucceedCallback payloadPresenter;

    /**
     * Registered on the process lifecycle in onCreate, so this runs when the whole app comes to
     * the foreground, not on every activity start. Sync restarts unless the last one failed or one
     * is already running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        // Both conditions must hold: a running sync is not started twice, and after a failed sync
        // the retry is left to the error dialog.
        if (!syncManager.isSyncing() && syncManager.lastSyncOk) {
            syncManager.startSync();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        // Do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The process lifecycle outlives this activity: it must not keep it
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }


    @Override
    public void startPaymentSession() {
        try {
            String token = DeviceFingerprint.generateSdkToken(this, "quick");
            CustomUser user = CustomUser.findCurrent();
            String orderCode = OrderManager.getInstance().getOrderHeader().getId();
            String userId = String.valueOf(user.resolveClientId());
            // The format receives the client id first and the order id second, so the placeholders
            // in sessionUrl must be in that order.
            String url = String.format(ServiceUrls.sessionUrl, userId, orderCode);
            HttpRequest.RequestOptions builder = new HttpRequest.RequestOptions();
            builder.url = url;
            builder.user = user;
            HashMap<String, String> params = new HashMap<>();
            params.put("channel", "Android");
            params.put("token", token);
            builder.params = params;
            builder.method = "GET";
            // The request answers asynchronously through checkoutPresenter, not through this
            // method's return.
            new RemoteRequest(checkoutPresenter).send(builder);
        } catch (CheckoutException e) {
            DialogUtils.dismiss(DialogUtils.progressDialog);
            DialogUtils.showMessage(this, getString(R.string.adyen_error));
        }
    }

    // The sync engine's callbacks (DownloadManager.FragmentCallbacks).

    @Override
    public void onUpdate() {
        // A finished sync update reuses the post-login refresh: placeholders go away if a user now
        // exists, and the menu is rebuilt.
        refreshAfterLogin();
    }

    @Override
    public void onMessage(String message) {
        showSyncError(message);
    }

    @Override
    public void onStateChanged(boolean loading) {
        setLoading(loading);
    }

    @Override
    public void onEvent(ObserverEvent event) {
        onCustomerChanged(event);
    }

    /**
     * Reacts only while the sync is blocking; a background sync failure leaves the screen
     * untouched. It closes the progress dialog and clears stored data with the flag set to false,
     * while logout passes true.
     */
    public void showSyncError(String failureCode) {

        if (syncManager.blocking) {
            DialogUtils.dismiss(DialogUtils.progressDialog);
            PriceUtils.clearStoredData(false);

            // The null check keeps a second failure from stacking another dialog. The retry button
            // restarts the sync and resets the field, so a later failure can open a new dialog.
            if (syncErrorDialog == null) {
                syncErrorDialog = DialogUtils.showAlert(this,
                        getString(R.string.dialog_error),
                        getString(R.string.sync_error),
                        getString(R.string.sync_btn), (dialog, which) -> {
                            syncManager.startSync();
                            syncErrorDialog = null;
                        });
            }
        }
    }

    /**
     * Non-null only while the sync error dialog is open; the retry handler sets it back to null.
     */
    public AlertDialog syncErrorDialog;

    @Override
    public void setToolbar(ToolbarStyle style, String title) {
        switch (style) {
            case MAIN_TOOLBAR:
                mToolbar.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                searchBtn.setVisibility(View.GONE);
                toolbarTitle.setVisibility(View.GONE);
                comparatorBar.setVisibility(View.GONE);
                break;
            case MINIMAL_TOOLBAR:
                mToolbar.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.GONE);
                imgLogo.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                searchBtn.setVisibility(View.GONE);
                toolbarTitle.setVisibility(View.GONE);
                comparatorBar.setVisibility(View.GONE);
                break;
            case FRAGMENT_TOOLBAR:
                // A null title leaves the toolbar exactly as the previous call left it, rather
                // than showing an empty title.
                if (title != null) {
                    mToolbar.setVisibility(View.VISIBLE);
                    mSearchView.setVisibility(View.GONE);
                    imgLogo.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.VISIBLE);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    toolbarTitle.setText(title);
                    comparatorBar.setVisibility(View.GONE);
                }
                break;
            case FRAGMENT_SEARCH_TOOLBAR:
                if (title != null) {
                    mToolbar.setVisibility(View.VISIBLE);
                    mSearchView.setVisibility(View.VISIBLE);
                    imgLogo.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.GONE);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    toolbarTitle.setText(title);
                    comparatorBar.setVisibility(View.GONE);
                }
                break;
            case COMPARATOR_FRAGMENT:
                // Only three widgets are set here, so the logo, back button, search button and
                // title keep the state of the previous style, hidden together with the toolbar.
                mToolbar.setVisibility(View.GONE);
                mSearchView.setVisibility(View.VISIBLE);
                comparatorBar.setVisibility(View.VISIBLE);
                break;
            default:
                throw new IllegalArgumentException("Ilegal option");
        }
    }


    @Override
    public void onItemSelected(int fragmentCode) {
        Fragment fragmentToShow;

        switch (fragmentCode) {
            case R.id.fragment_main_my_list:
                fragmentToShow = guardFragment(new MyListFragment(), NoUserNoDataFragment.NoDataCase.LISTS);
                break;
            case R.id.fragment_main_favourites:
                fragmentToShow = guardFragment(MyListDetailFragment.newInstance(-1), NoUserNoDataFragment.NoDataCase.FAVORITE);
                break;
            case R.id.fragment_main_usual_purchase:
                fragmentToShow = guardFragment(new UsualPurchaseFragment(), NoUserNoDataFragment.NoDataCase.USUAL_PURCHASE);
                break;
            case R.id.fragment_main_my_orders:
                fragmentToShow = guardFragment(new MyOrdersFragment(), NoUserNoDataFragment.NoDataCase.MY_ORDERS);
                break;
            case R.id.fragment_main_promotions:
                fragmentToShow = guardFragment(new PromotionsFragment(), NoUserNoDataFragment.NoDataCase.PROMOTIONS);
                break;
            case R.id.fragment_main_new:
                fragmentToShow = new NewsFragment();
                break;
            case R.id.fragment_main_products:
                fragmentToShow = new CategoriesFragment();
                break;
            default:
                fragmentToShow = new MainFragment();
        }
        showFragment(fragmentToShow);
    }

    public void refreshAfterLogin() {
        // Placeholders are removed only once a user exists. Otherwise they stay, because the guest
        // still has no data for them.
        if (CustomUser.findCurrent() != null) {
            FragmentManager fm = getSupportFragmentManager();
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof NoUserNoDataFragment) {
                    fm.beginTransaction().remove(fragment).commit();
                }
            }
        }
        // Posting the menu rebuild runs it as a later main-thread message instead of inside the
        // caller, after the removal transactions above have been queued.
        new Handler(Looper.getMainLooper()).post(this::refreshMenu);
        DialogUtils.dismiss(DialogUtils.progressDialog);
    }

    @Override
    public void openLogin() {
        Intent loginActivityIntent = new Intent(this, MainAccess.class);
        // The request code 1001 is what onActivityResult matches to treat the result as a login
        // return.
        startActivityForResult(loginActivityIntent, 1001);
    }

    public void setLoading(boolean isLoading) {
        // Only the true case acts. Hiding the dialog is left to refreshAfterLogin, showSyncError
        // and onPause, so onStateChanged(false) on its own leaves a progress dialog open.
        if (isLoading) {
            DialogUtils.showProgress(this);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Each fragment replaces the content frame and is added to the back stack. For
        // MainFragment the whole stack is popped first, so after Home, then Promotions, then Home,
        // the stack holds a single home entry and Back leaves the screen instead of returning to
        // Promotions.
        FragmentManager fm = getSupportFragmentManager();
        if (fragment.getClass() == MainFragment.class) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fm.beginTransaction()
                .replace(R.id.main_content_frame, fragment)
                .addToBackStack(null)
                .commit();
        // Any navigation, from the menu or elsewhere, also closes the drawer.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Action to confirm a comparator clear
     *
     * @param dialog The dialog object
     * @param which  The button clicked
     */
    public void onComparatorClearConfirmed(final DialogInterface dialog, final int which) {
        // The comparable flags are reset across the board before the visible fragment is checked.
        // The parameters match DialogInterface.OnClickListener, so this method can serve as a
        // dialog button handler.
        ComparableProductReset.INSTANCE.resetComparableFlags();
        // The comparison is redrawn only when the comparator is the fragment currently in the
        // frame. Otherwise clearing the flags is enough, because the comparator will read them
        // when it is next shown.
        final Fragment comparatorFragment = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        if (comparatorFragment instanceof ComparatorFragment) {
            ((ComparatorFragment) comparatorFragment).clearComparison();
        }
    }

    @Override
    public void refreshMenu() {

        TextView txtAccountButton = mNavigationView.getHeaderView(0).findViewById(R.id.header_menu_my_account_text);

        if (CustomUser.findCurrent() != null) {
            String msg = getString(R.string.lateral_menu_my_account_logged) + " | " + CustomUser.findCurrent().getName();
            txtAccountButton.setText(msg);
            loginBar.setVisibility(View.GONE);
        } else {
            loginBar.setVisibility(View.VISIBLE);
            // For a guest the whole login bar acts as a login button and starts the same request
            // as openLogin.
            loginBar.setOnClickListener(v -> openLogin());
            imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.img_braberel_black, null));
            txtAccountButton.setText(R.string.lateral_menu_my_account_no_logged);
        }

        // Rebuilding the menu also replaces the drawer toggle and the category rows, so the
        // visibility of the logout item follows the current user.
        setupNavigationMenu();
        // Toolbar
        refreshCartBadge(false);

        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        if (fr instanceof MainFragment && fr.isVisible()) {
            ((MainFragment) fr).updateViews();
        }
    }

    @Override
    public void refreshCartBadge(boolean refreshPulse) {
        int itemCount = OrderManager.getInstance().getItemCount();
        if (itemCount == 0) {
            trolleyBtn.setBackground(getDrawable(R.drawable.ic_shopping_car));
            trolleyCountItems.setVisibility(View.GONE);
        } else {
            trolleyBtn.setBackground(getDrawable(R.drawable.ic_shopping_car_full));
            trolleyCountItems.setVisibility(View.VISIBLE);
            // String.format without a locale formats the count with the device's default locale.
            trolleyCountItems.setText(String.format("%d", itemCount));
        }
        if (refreshPulse) {
            layTrolley.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));
        }
    }


    /**
     * Runs after a successful login screen. It hides the login bar if a user now exists and shows
     * progress; the dialog stays until it is dismissed, for example by refreshAfterLogin when the
     * sync reports an update.
     */
    public void onLoginReturn() {
        if (CustomUser.findCurrent() != null) {
            loginBar.setVisibility(View.GONE);
        }
        DialogUtils.showProgress(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the login screen started by openLogin. Only RESULT_OK triggers onLoginReturn,
        // and it is deferred to a later main-thread message.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            new Handler().post(this::onLoginReturn);
        } else if (requestCode == 9090) {
            switch (resultCode) {
                case RESULT_OK:
                    String payload = PaymentMethodHandler.Util.getPaymentResult(data).getPayload();
                    OrderHeader orderHeader = OrderManager.getInstance().getOrderHeader();

                    // A missing order header ends here with a NullPointerException instead of a
                    // silently dropped payload.
                    if (orderHeader == null) {
                        throw new NullPointerException();
                    }

                    // The header change is made inside a write transaction on the default Realm,
                    // and that instance is closed right after the commit.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    orderHeader.setExtraInfo(payload);
                    realm.commitTransaction();
                    realm.close();

                    sendPaymentPayload(payload);
                    break;
                case RESULT_CANCELED:
                    break;
                default:
                    DialogUtils.dismiss(DialogUtils.progressDialog);
                    DialogUtils.showMessage(this, getString(R.string.adyen_error));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing focus first means a later focus gain opens the search screen again; losing
        // focus does nothing in onFocusChange.
        mSearchView.clearFocus();
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        if (fragment instanceof WebFragment) {
            WebFragment webFragment = (WebFragment) fragment;
            // Navigate back inside the web view before leaving the screen
            if (webFragment.webView.canGoBack()) {
                webFragment.webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else if (!(fragment instanceof PurchaseSucceedFragment)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AnalyticsTracker.getInstance().listener = this;

        // A recreated activity gets its fragments back from the saved state, so the home fragment
        // is added only on a fresh start. It is added without a back-stack entry, so it stays at
        // the bottom of the stack.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_content_frame, new MainFragment())
                    .commit();
        }

        // The launch intent goes through the same routing as later intents, so a deep link that
        // starts the app opens its target.
        onNewIntent(getIntent());

        // Toolbar
        setSupportActionBar(mToolbar);

        // The built-in title is hidden because setToolbar shows titles in toolbarTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // MenuLateral
        setupNavigationMenu();

        // Toolbar
        refreshCartBadge(false);

        syncManager.listeners.add(this);

        final OrderHeader orderHeader = OrderManager.getInstance().getOrderHeader();

        // A payload left on the order header means an earlier payment result was never confirmed
        // by a send. The user is asked to accept, and accepting sends it again.
        if (orderHeader != null) {
            String payload = orderHeader.getExtraInfo();

            if (payload != null) {
                DialogUtils.showAlert(MainActivity.this,
                        "",
                        getString(R.string.adyen_message),
                        getString(R.string.dialog_acceptar), (dialogInterface, i) -> sendPaymentPayload(payload));
            }
        }

        // View Presenters
        checkoutPresenter = new PaymentSessionCallback();
        payloadPresenter = new PurchaseSucceedCallback();

        // searchView
        mSearchView.setOnQueryTextFocusChangeListener(this);
        mSearchView.setOnSuggestionListener(this);
        mSearchView.setOnQueryTextListener(this);


        // The suggestions come from this activity's searchable configuration. A tapped suggestion
        // comes back as an ACTION_SEARCH intent handled in onNewIntent.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
        mSearchView.setSearchableInfo(info);
        mSearchView.setQueryRefinementEnabled(true);

        // The push token is forwarded to MobileCore only on success. A failed task is ignored.
        // Without a Firebase configuration (no FirebaseApp) there is no token to ask for.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            task.getException();
                            return;
                        }
                        MobileCore.setPushIdentifier(task.getResult());
                    });
        }

        // Written out in full because the imported AnalyticsTracker is a different class, from
        // app.cart.
        app.sync.data.AnalyticsTracker.getInstance().logDeliveryPoint();
    }


    @Override
    public void onDrawerClosed(View drawerView) {
        NavigationView navigationView = (NavigationView) drawerView;
        NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        navigationMenuView.scrollToPosition(0);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Do nothing
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Do nothing
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Do nothing
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        boolean isSearchResultsFragment = (fr instanceof SearchResultsFragment && fr.isVisible());

        if (hasFocus && !isSearchResultsFragment) {
            showFragment(new SearchFragment());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.listener = this;

        // A tapped search suggestion: the search view sends its product's code as the data.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) && intent.getData() != null) {
            showFragment(ProductDetailMainFragment.newInstance(intent.getDataString()));
        }

        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            String uri = extras.getString("uri");
            if (uri != null) {
                // The target code is the last segment of a four-segment uri
                String[] segments = uri.split("/");
                String code;
                if (segments.length - 1 == 3) {
                    code = segments[segments.length - 1];
                } else {
                    code = "";
                }
                AnalyticsTracker.DeepLinkType linkType = AnalyticsTracker.DeepLinkType.DEFAULT;
                // The checks are substring tests taken in order, so the first match wins. A uri
                // containing both "category" and "product" goes to categories, and "products" also
                // matches "product".
                if (uri.contains("category")) {
                    linkType = AnalyticsTracker.DeepLinkType.CATEGORIES;
                } else if (uri.contains("product")) {
                    linkType = AnalyticsTracker.DeepLinkType.PRODUCTS;
                } else if (uri.contains("news")) {
                    linkType = AnalyticsTracker.DeepLinkType.NEWS;
                } else if (uri.contains("promotions")) {
                    linkType = AnalyticsTracker.DeepLinkType.PROMOTIONS;
                }
                switch (linkType) {
                    case CATEGORIES:
                        // An empty code opens the full list, while an unknown code opens the
                        // no-data screen for that case instead of an empty product list.
                        if (code.isEmpty()) {
                            showFragment(new CategoriesFragment());
                        } else {
                            Categories categories = Categories.findByCode(code);
                            if (categories == null) {
                                showFragment(
                                        NoUserNoDataFragment.newInstance(NoUserNoDataFragment.NoDataCase.NO_CATEGORY));
                            } else {
                                showFragment(
                                        ProductListFragment.newInstance(categories.getCode()));
                            }
                        }
                        break;
                    case PRODUCTS:
                        Product product = Product.findByCode(code);
                        if (product == null) {
                            showFragment(
                                    NoUserNoDataFragment.newInstance(NoUserNoDataFragment.NoDataCase.NO_PRODUCTS));
                        } else {
                            showFragment(
                                    ProductDetailMainFragment.newInstance(product.getProductCode()));
                        }
                        break;
                    case NEWS:
                        showFragment(new NewsFragment());
                        break;
                    case PROMOTIONS:
                        if (code.isEmpty()) {
                            showFragment(new PromotionsFragment());
                        } else {
                            Promotion promotion = Promotion.findByCode(code);
                            if (promotion == null) {
                                showFragment(
                                        NoUserNoDataFragment.newInstance(NoUserNoDataFragment.NoDataCase.NO_PROMOTIONS));
                            } else {
                                String promotionCode = promotion.getCode();
                                // The promotion code is passed under the "promotionCode" argument
                                // key, which PromotionDetailFragment reads.
                                Fragment promotionFragment = new PromotionDetailFragment();
                                Bundle arguments = new Bundle();
                                arguments.putString("promotionCode", promotionCode);
                                promotionFragment.setArguments(arguments);
                                showFragment(promotionFragment);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Open and click are both recorded for any intent that carries extras, whether or not
            // it had a routable uri.
            tracker.trackDeliveryAction(extras, AnalyticsTracker.ActionType.OPEN);
            tracker.trackDeliveryAction(extras, AnalyticsTracker.ActionType.CLICK);
        }
    }

    public void onCustomerChanged(ObserverEvent eventType) {
        // Do nothing
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item, so the home button opens or closes
        // the drawer before any other handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        DialogUtils.dismiss(DialogUtils.progressDialog);
        syncManager.listeners.remove(this);
        checkoutPresenter.listener = null;
        payloadPresenter.view = null;
        AnalyticsTracker.getInstance().listener = null;

        mDrawerLayout.removeDrawerListener(this);
        MobileCore.lifecyclePause();

        // isFinishing separates really leaving the screen from being backgrounded or recreated.
        // Only then are a non-remembered user's stored data cleared, with the same flag as logout.
        if (isFinishing() && CustomUser.findCurrent() != null && !CustomUser.findCurrent().isRemembered()) {
            PriceUtils.clearStoredData(true);
        }

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the hamburger icon in line with the drawer's restored open or closed state. This
        // needs the toggle that onCreate built.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu is refreshed on every return, because a login, logout or sync may have happened
        // while the screen was paused.
        refreshMenu();

        // A blocking sync still running shows the loading state again. A blocking sync that has
        // stopped on a failure is shown as an error.
        if (syncManager.isSyncing()) {
            // A blocking sync still running shows its progress dialog again, since onPause closed
            // it.
            if (syncManager.blocking) {
                DialogUtils.showProgress(this);
            }
        } else if (!syncManager.lastSyncOk && syncManager.blocking) {
            showSyncError(syncManager.failureCode);
        }

        // These registrations pair with the removals in onPause.
        syncManager.listeners.add(this);
        checkoutPresenter.listener = this;
        payloadPresenter.view = this;

        mDrawerLayout.addDrawerListener(this);

        MobileCore.setApplication(this.getApplication());
        // Adobe lifecycle tracking resumes here and is paused in onPause, so a session covers the
        // time the screen is in front.
        MobileCore.lifecycleStart(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The drawer is closed when the screen stops, so returning does not land on an open menu.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Rebuilds the drawer from the current root categories. It replaces the drawer toggle, trims
     * the header back to its first three rows, inserts one row per category, shows the logout item
     * only for a user and attaches click handling to every header row. It is safe to call again,
     * which refreshMenu does.
     */
    public final void setupNavigationMenu() {
        final List<Categories> listCategories = Categories.findRoots();
        final int navMenuSubjectCount = listCategories.size();

        @SuppressWarnings("unchecked")
        HashMap<String, String>[] navMenuSubjects = new HashMap[navMenuSubjectCount];
        for (int index = 0; index < listCategories.size(); index++) {
            HashMap<String, String> dict = new HashMap<>();
            dict.put("menuCategoryName", listCategories.get(index).getName());
            dict.put("menuCategoryCode", listCategories.get(index).getCode());
            navMenuSubjects[index] = dict;
        }

        // the menu is set up again on every refresh: the previous toggle goes first
        if (drawerToggle != null) mDrawerLayout.removeDrawerListener(drawerToggle);
        // The custom toggle also invalidates the options menu on each open and close, so menu
        // items are prepared again for the new drawer state.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.lateral_menu_open, R.string.lateral_menu_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Call onPrepareOptionsMenu()
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Call onPrepareOptionsMenu()
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.addDrawerListener(drawerToggle);

        LayoutInflater inflater = LayoutInflater.from(this);

        // A single listener type serves both the menu items and the header rows that are clicked.
        mNavigationView.setNavigationItemSelectedListener(new MenuClickListener());

        LinearLayout linearLayout = (LinearLayout) mNavigationView.getHeaderView(0);

        // Children past index 2 are removed, so only the first three remain and category rows left
        // by an earlier build do not pile up.
        while (linearLayout.getChildCount() > 3) {
            linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
        }

        for (int i = 0; i < navMenuSubjectCount; i++) {
            View convertView = inflater.inflate(R.layout.cell_header_menu, null, false);
            TextView txtMenuCategoryName = convertView.findViewById(R.id.header_cell_category);
            // The hidden TextView holds the category code, which MenuClickListener.onClick reads
            // back to open that category's products.
            TextView txtMenuCategoryCode = convertView.findViewById(R.id.header_cell_category_code_invisible);
            String categoryName = navMenuSubjects[i].get("menuCategoryName");
            String categoryCode = navMenuSubjects[i].get("menuCategoryCode");
            txtMenuCategoryName.setText(categoryName);
            txtMenuCategoryCode.setText(categoryCode);

            // Inserting at 3 + i keeps the categories in findRoots order right after the fixed
            // rows. With two roots, they land at indexes 3 and 4.
            linearLayout.addView(convertView, 3 + i);
        }


        // Hide "Cerrar sesion" button if no user
        mNavigationView.getMenu().findItem(R.id.menu_item_logout).setVisible(CustomUser.findCurrent() != null);

        // Every header child gets a new listener, the fixed rows included; onClick tells them
        // apart by view id.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setOnClickListener(new MenuClickListener());
        }
    }

    public final Fragment guardFragment(Fragment protectedFragment, NoUserNoDataFragment.NoDataCase noDataCase) {
        // The protected fragment is built by the caller even when a guest gets the placeholder
        // instead.
        return CustomUser.findCurrent() != null ? protectedFragment : NoUserNoDataFragment.newInstance(noDataCase);
    }

    /**
     * PUTs the payment payload to ServiceUrls.ordersUrl for the current client and order, with the
     * payload as a parameter and an empty JSON body. The response goes to payloadPresenter. A
     * current user and an order header are required, and the progress dialog shown here is left
     * for the response handling to close.
     */
    public final void sendPaymentPayload(String payload) {
        DialogUtils.showProgress(this);
        CustomUser user = CustomUser.findCurrent();
        String orderCode = OrderManager.getInstance().getOrderHeader().getId();
        String userId = String.valueOf(user.resolveClientId());
        String url = String.format(ServiceUrls.ordersUrl, userId, orderCode);
        HttpRequest.RequestOptions builder = new HttpRequest.RequestOptions();
        builder.url = url;
        builder.user = user;
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", "Android");
        params.put("payload", payload);
        builder.params = params;
        builder.body = new JSONObject();
        builder.method = "PUT";
        new RemoteRequest(payloadPresenter).send(builder);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        boolean isSearchResultsFragment = (fr instanceof SearchResultsFragment && fr.isVisible());

        if (!isSearchResultsFragment) {
            showFragment(SearchResultsFragment.newInstance(query));
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Trims the text and appends a wildcard, so " milk " becomes "milk*" and an empty field
        // becomes "*". Only a visible SearchFragment receives it; other screens ignore typing.
        StringBuilder queryString = new StringBuilder(newText.trim());
        queryString.append("*");

        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);

        boolean isSearchFragment = (fr instanceof SearchFragment && fr.isVisible());

        if (isSearchFragment) {
            ((SearchFragment) fr).refreshTable(queryString.toString());
        }

        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        return false;
    }

    /**
     * Menu Lateral Listener
     */
    public class MenuClickListener implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Contact and logout are the only menu items this listener handles.
            if (item.getItemId() == R.id.menu_item_contact) {
                showFragment(new ContactFragment());
                return true;
            }
            // Signing out clears the user and every stored row, then loads a guest's data.
            if (item.getItemId() == R.id.menu_item_logout) {
                PriceUtils.clearStoredData(true);
                showFragment(new MainFragment());
                refreshMenu();
                syncManager.startSync();
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.header_menu_home:
                    showFragment(new MainFragment());
                    break;
                case R.id.header_menu_my_account:
                    if (CustomUser.findCurrent() == null) {
                        openLogin();
                    } else {
                        showFragment(new MainAccountFragment());
                    }

                    break;
                default:
                    final TextView textView = view.findViewById(R.id.header_cell_category_code_invisible);
                    if (textView == null) {
                        break;
                    }
                    final String categoryCode = textView.getText().toString();
                    showFragment(ProductListFragment.newInstance(categoryCode));
                    break;
            }
        }
    }
}
