package info.belledor.mydoctor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
