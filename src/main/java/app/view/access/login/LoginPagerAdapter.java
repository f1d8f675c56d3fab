package app.view.access.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.access.SignInFragment;

import xyz.santeri.wvp.WrappingViewPager;

/**
 * Adaptador para ViewPager que realiza el intercambio de los Fragments de inicio de sesión
 * y registro de usuario.
 *
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {

    public Context context;

    /**
     * Stays -1 until a page with a view has been applied, so the first call always passes the
     * position check.
     */
    public int currentPosition = -1;

    public LoginPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Always two pages; getPageTitle and getItem accept only positions 0 and 1 and throw for any other.
        return 2;
    }

    /**
     * Devolver el titulo de cada página del Pager en función de la posición.
     * 0 - TAB de Login.
     * 1 - TAB de Registrarse.
     * @param position posición de la página en el ViewPager.
     * @return Título de la pestaña del tab.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.login_tab);

            case 1:
                return context.getResources().getString(R.string.sigin_tab);

            default:
                throw new IllegalStateException("Option no valid.");
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (container instanceof WrappingViewPager) {
            WrappingViewPager wvp = (WrappingViewPager) container;
            // Solo si el fragmento visible tiene vista, y este ha cambiado.
            if (position != currentPosition) {
                Fragment f = (Fragment) object;
                View fragmentView = f.getView();

                // If the fragment has no view yet, currentPosition stays unchanged, so a later
                // call for the same position tries again.
                if (fragmentView != null){
                    currentPosition = position;
                    // Stores this page's view on the pager and requests a new layout; this happens
                    // only for a WrappingViewPager container.
                    wvp.onPageChanged(fragmentView);
                    wvp.requestLayout();
                }

            }
        }
    }

    /**
     * Obtener los fragment cada una de las pestañas de la colección.
     * 0 - Fragmento de Login de usuario.
     * 1 - Fragmento de Registro de usuario.
     * @param position Posición del TAB.
     * @return Fragmento correspondiente a la posición del Pager.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LoginFragment();

            case 1:
                return new SignInFragment();

            default:
                throw new IllegalStateException("Option no valid.");
        }
    }
}
