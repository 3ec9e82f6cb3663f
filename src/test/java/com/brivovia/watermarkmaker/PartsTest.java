/*
 * Checks that the manifest's application class is LogoApplication, and that the grid item measures
 * its image square while ViewHolder1 binds the views found by their ids.
 */
package com.brivovia.watermarkmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.brivovia.watermarkmaker.application.LogoApplication;
import com.brivovia.watermarkmaker.holder.ViewHolder1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the application class, the grid item and its holder. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void theAppIsALogoApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LogoApplication);
    }

    @Test
    public void aGridItemIsSquareAndItsHolderFindsItsViews() {
        View item = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_grid, null);
        // Width is fixed at 120 and height left unspecified, so the 120 height asserted below
        // comes from the image keeping itself square, not from the parent.
        item.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewHolder1 holder = new ViewHolder1(item);
        // assertSame checks the holder keeps the very views the layout holds, not others with the
        // same id.
        assertSame(item.findViewById(R.id.image), holder.image);
        assertSame(item.findViewById(R.id.iv_lock), holder.lock);
        assertEquals(120, holder.image.getMeasuredWidth());
        assertEquals(120, holder.image.getMeasuredHeight());
    }
}
