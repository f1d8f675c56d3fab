package app.nativelibs;

import android.content.Context;

/**
 * Finds a native library file for one of the given ABIs.
 */
public interface LibraryFinder {
    ApkLibraryFinder.ZipLibrary findLibrary(Context context, String[] supportedAbis, String libraryName,
            LibraryLogger logger);
}
