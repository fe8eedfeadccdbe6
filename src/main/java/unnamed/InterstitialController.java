/*
 * Declares what an interstitial ad component must provide: loading with a callback, showing
 * through a listener with an int millisecond value or a boolean flag, enabling, network selection,
 * stopping, and saving and restoring state through a Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public interface InterstitialController {
   public void init();
   public void showAd(AdShowListener listener, int millis);
   public void loadAd(SimpleAdCallback callback);
   public void showAdForced(AdShowListener listener, boolean show);



   boolean canShow(int millis);

   public void clear();
   public void saveState(Bundle state);
   public void restoreState(Bundle state);
   public void setEnabled(boolean enabled);
   public void setNetworks(List<AdNetwork> networks);
   public void stop();
   public boolean isLoaded();
   public boolean isReady();

}
