package androidx.appsupport.mediapicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appsupport.mediapicker.PickerTestBase;
import androidx.appsupport.mediapicker.demo.ExampleActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaPickerActivityTest extends PickerTestBase {

    /** The demo's button 1 opens the image grid; a tap returns the image's path. */
    @Test
    public void imagePickReturnsTheTappedPath() throws Exception {
        grantStorage();
        final String older = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "old.png", 100);
        final String newer = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "new.png", 200);
        final ExampleActivity demo = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        demo.findViewById(R.id.button1).performClick();
        final ShadowActivity.IntentForResult request = shadowOf(demo).peekNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);

        final MediaPickerActivity picker = next(demo);
        final RecyclerView grid = picker.findViewById(R.id.mp_recycler_gridView);
        waitFor(() -> grid.getAdapter().getItemCount() == 3); // the camera tile, then newest first
        clickRow(grid, 2);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(older), shadowOf(picker).getResultIntent().getStringArrayListExtra("output"));
    }
}
