/*
 * Declares the lifecycle hooks an ad component receives: create, resume, pause, save and restore
 * of a Bundle, and destroy.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AdLifecycle {

    void onCreate(@Nullable Bundle savedInstanceState);
    void onResume();

    void onPause();
    void onSaveInstanceState(@NonNull Bundle outState);
    void onRestoreInstanceState(@NonNull Bundle savedInstanceState);
    void onDestroy();
}
