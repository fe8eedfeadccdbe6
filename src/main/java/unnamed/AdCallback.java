package unnamed;

/**
 * The render callback the banner and native loaders (MadAdLoader, the Dfp loaders) report to.
 */
public abstract class AdCallback extends AdRenderCallback {
}
