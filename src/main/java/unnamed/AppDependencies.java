/*
 * Creating one does not set instance, so whoever creates it must assign the static field.
 */
package unnamed;

/**
 * Process-wide singleton slot that MyApplication fills once. It holds no services of its own.
 */
public final class AppDependencies {
    public static AppDependencies instance;

    public AppDependencies() {
    }
}
