package unnamed;

import android.os.Bundle;

import java.util.List;

public interface PlayerCallback {
   public void onAttach();
   public void onItemChanged(AdListener2 audioItem, int index);
   public void onItemRemoved(SimpleAdCallback audioTrackItem);
   public void onItemToggled(AdListener2 audioItem, boolean isChecked);



   boolean canSelect(int position);

   public void clear();
   /**
    * saveState and restoreState exchange state through a Bundle, so saved values must be
    * Bundle-storable types.
    */
   public void saveState(Bundle state);
   public void restoreState(Bundle state);
   public void setEnabled(boolean enabled);
   public void setItems(List<AdNetwork> items);
   public void stop();
   public boolean isActive();
   public boolean isReady();

}
