package app.nativelibs;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds a native library inside the base and split APK files of the currently running application.
 */
public class ApkLibraryFinder implements LibraryFinder {
  /**
   * APKs are searched base first, then splits, and ABIs in the given order, so the preferred ABI
   * must come first. A returned ZipLibrary holds its ZipFile open for the caller. Returns null
   * when no APK contains the library.
   */
  public final ZipLibrary findLibrary(final Context context, final String[] supportedAbis,
      final String libraryName, final LibraryLogger logger) {

    // Search in the base and split APK files
    ZipFile zipFile = null;
    for (String apkFile : getApkPaths(context)) {
      zipFile = null;
      final int MAX_RETRIES = 4;
      // Up to MAX_RETRIES + 1 = 5 attempts to open each APK, with failures ignored.
      for (int i = 0; i < MAX_RETRIES + 1; i++) {
        try {
          zipFile = new ZipFile(new File(apkFile), ZipFile.OPEN_READ);
          break;
        } catch (IOException exception) {
          // Swallow the exception and retry
        }
      }
      if (zipFile != null) {
        for (int i = 0; i < MAX_RETRIES + 1; i++) {
          // Search through the ABIs supported by this device and return the first library found
          for (final String abi : supportedAbis) {
            // Example: abi "x86" and libraryName "libfoo.so" give "lib/x86/libfoo.so".
            final String libraryPath = new StringBuilder("lib").append(File.separatorChar).append(abi)
                .append(File.separatorChar).append(libraryName).toString();
            // The message is only formatted, nothing is logged
            String.format(Locale.US, "Looking for %s in APK %s...", libraryPath, apkFile);
            final ZipEntry zipEntry = zipFile.getEntry(libraryPath);

            if (zipEntry != null) {
              return new ZipLibrary(zipFile, zipEntry);
            }
          }
        }
        // The APK is closed only when nothing was found in it.
        try {
          zipFile.close();
        } catch (final IOException e) {
          // Ignore
        }
      }
    }
    return null;
  }

  public final String[] getSupportedAbis(Context context, final String libraryName) {
    // Group 1 captures the directory between "lib" and libraryName. Example: the entry
    // "lib/x86/libfoo.so" with libraryName "libfoo.so" yields "x86".
    final String libraryPathRegex =
        new StringBuilder("lib").append(File.separatorChar).append("([^\\").append(File.separatorChar)
            .append("]*)").append(File.separatorChar).append(libraryName).toString();

    // A set, so an ABI found in several APKs is listed once. Order is not defined.
    final Set<String> abis = new HashSet<>();
    final Pattern libraryPathPattern = Pattern.compile(libraryPathRegex);
    for (final String apkPath : getApkPaths(context)) {
      ZipFile baseZipFile = null;
      try {
        baseZipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
      } catch (IOException ex) {
        // Skip APK files that cannot be opened
        continue;
      }

      final Enumeration<? extends ZipEntry> entries = baseZipFile.entries();
      while (entries.hasMoreElements()) {
        final ZipEntry entry = entries.nextElement();
        final String entryName = entry.getName();

        final Matcher matcher = libraryPathPattern.matcher(entryName);
        if (matcher.matches()) {
          abis.add(matcher.group(1));
        }
      }
      try {
        baseZipFile.close();
      } catch (IOException ex) {
        // Nothing more is read from it
      }
    }
    return abis.toArray(new String[abis.size()]);
  }

  public final String[] getApkPaths(final Context context) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    // Without split APKs only the base APK is returned. Otherwise the base comes first, followed
    // by the splits in their given order.
    if (applicationInfo.splitSourceDirs == null || applicationInfo.splitSourceDirs.length == 0) {
      return new String[]{applicationInfo.sourceDir};
    } else {
      String[] splitPaths = new String[applicationInfo.splitSourceDirs.length + 1];
      splitPaths[0] = applicationInfo.sourceDir;
      System.arraycopy(applicationInfo.splitSourceDirs, 0, splitPaths, 1, applicationInfo.splitSourceDirs.length);
      return splitPaths;
    }
  }

  /**
   * Pairs an open ZipFile with the entry of the library found in it.
   */
  public static class ZipLibrary {
    /**
     * Zip file containing the sources of the library.
     */
    public ZipFile zipFile;

    /**
     * Zip entry inside the Zip file corresponding to the source for this library.
     */
    public ZipEntry zipEntry;

    public ZipLibrary(final ZipFile zipFile, final ZipEntry zipEntry) {
      this.zipFile = zipFile;
      this.zipEntry = zipEntry;
    }
  }
}
