package unnamed;

public abstract class AbstractAdListener extends AdListener2 {
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
