package com.privelia.csmart;

import android.view.View;

import com.csmart.privelia.R;
import com.privelia.csmart.fragment.HomeOptionFragment;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void startShowsHomeUnderTheOverlayUntilThreeSecondsPass() {
        start();
        assertTrue(screen() instanceof HomeOptionFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_splashScreen).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_splashScreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_loading).getVisibility());
    }
}
