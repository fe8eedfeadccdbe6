/*
 * Base listener whose isEnabled result is fixed to false; subclasses cannot override it.
 */
package unnamed;

public abstract class AbstractAdListener extends AdShowListener {
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
