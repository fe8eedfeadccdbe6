package androidx.appsupport.internal.ads.app;

/**
 * The link between the native-ad screens and AdActivity; the network order is set by the
 * subclasses, which know the networks to use.
 */
public class FlexAdActivity extends AdActivity {

    /** No controller to give an order to at this level. */
    void setDefaultCleverAdPriority() {
    }
}
