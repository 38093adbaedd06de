package applock.parttern.locker.password;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
