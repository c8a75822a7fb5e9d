package pl.alrovik.apps.lie.scanner;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
