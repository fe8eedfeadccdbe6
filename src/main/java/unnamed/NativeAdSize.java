/*
 * Lists three native ad size choices: small, medium and large.
 */
package unnamed;

public enum NativeAdSize {
    NATIVE_SMALL,
    NATIVE_MEDIUM,
    NATIVE_LARGE;
}
