package app.nativelibs;

/**
 * Receiver of a library finder's log lines; ApkLibraryFinder takes one but logs nothing to it.
 */
public interface LibraryLogger {
}
